/*
 * Collects a traveller's name, net fare, transaction ID, phone and e-mail, checks them, and hands
 * a single payment entry to a region-specific payment screen chosen by the stored currency.
 * onCreate builds the screen in a fixed order: InitUI loads saved values through getIntentData
 * before the currency prefix is set, the analytics helpers then log the utl and uID that load
 * produced, and setData fills the payment-mode spinner and prefills fields for non-guest users.
 * The Book Now listener checks fields one at a time, writes the entered values back to the
 * preference file, resets shared static payment lists and starts the next activity with the amount
 * and trimmed transaction ID as extras.
 */
package app.ellerix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.ellerix.cleverTap.cleverTap;
import app.ellerix.model.AKBC_Payment_Amount;
import app.ellerix.util.ConnectionDetector;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.PrefixedEditText;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_ui.AKBC_PG_Main_Activity;
import app.selmero.payment_ui.Constants;
import app.fenrarix.AKBC_Kuwait_PG_Main_Activity;
import app.zenvero.AKBC_Saudi_PG_Main_Activity;
import app.obrazo.AKBC_UAE_PG_Main_Activity;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AKBC_TravelUtility_Activity extends AppCompatActivity {

    /**
     * Refreshed from cd on each Book Now tap, so it reflects connectivity at the moment of the
     * tap, not at screen creation.
     */
    Boolean isInternetPresent = false;
    ImageView btnBack;
    ConnectionDetector cd;
    FontTextView txtonlinepaymentdesc, txtcontactdetails,tv_spinner;
    SharedPreferences preferences;
    FontEditText edtfullnm, edtTransId;
    private PrefixedEditText et_title;
    private PrefixedEditText edtnetfr, edtContactdetails, edtEmaildetails,et_phone,et_email_id;
    Button btnBooknow;
    private Spinner paymentMode;
    RelativeLayout relbtnBack;
    private Context context;
    private FirebaseAnalytics mFirebaseAnalytics;
    private String utl;
    /**
     * country_selected starts empty here, but getIntentData replaces it with the stored currency
     * code, falling back to "INR" when none is stored.
     */
    private String fullName,MobileNumber,uID,country_selected = "";
    private String user_active = "";
    /**
     * The same object is reused on every Book Now tap; Utils.mList_payment is cleared before it is
     * added, so that list holds just this one entry.
     */
    AKBC_Payment_Amount paymentObj = new AKBC_Payment_Amount();

    private String[] title_list = {"Mr", "Ms", "Mrs"};
    /**
     * Index into title_list used as the preselected row of the title dialog and saved with the
     * title on Book Now.
     */
    private int titleCheck = 0;
    private String title = "";


    /**
     * Counts onItemSelected calls so that the spinner's initial selection can be told apart from
     * later user choices.
     */
    int check=0;
    private String screenName = "TravelUtilityScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = AKBC_TravelUtility_Activity.this;
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Fabric.with(context, new Crashlytics());
        setContentView(R.layout.travel_utility);
        // InitUI goes first because every later step uses its views or the preference values it
        // loads.
        InitUI();
        setFontStyle();
        setFirebaseDetails();
        setListeners();
        setGA();
        setData();
        // Logs utl and uID as loaded from preferences at start-up; a new utl is only fetched when
        // Book Now succeeds.
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s",screenName, utl, uID));
    }


    private void setGA() {
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s",screenName, utl, uID));
        Utils.setFirebase_Event(uID, screenName, "", "AKBC_TravelUtility", mFirebaseAnalytics);
    }

    private void InitUI() {
        et_title = findViewById(R.id.et_title);
        txtonlinepaymentdesc = findViewById(R.id.txtonlinepaymentdesc);
        txtcontactdetails = findViewById(R.id.txtcontactdetails);
        tv_spinner = findViewById(R.id.tv_spinner);
        btnBooknow = findViewById(R.id.btnBooknow);
        edtfullnm = findViewById(R.id.edtfullnm);
        edtnetfr = findViewById(R.id.edtnetfr);
        edtTransId = findViewById(R.id.edtTransId);
        edtContactdetails = findViewById(R.id.edtContactdetails);
        et_phone = findViewById(R.id.et_phone);
        et_email_id = findViewById(R.id.et_email_id);
        edtEmaildetails = findViewById(R.id.edtEmaildetails);
        cd = new ConnectionDetector(getApplicationContext());
        paymentMode = findViewById(R.id.paymentMode);
        btnBack = findViewById(R.id.btnBack);
        relbtnBack = findViewById(R.id.relbtnBack);

        // TYPE_NULL keeps the soft keyboard from opening on these fields; the title is picked
        // through createTitleSpinnerDialog, not typed.
        et_title.setInputType(InputType.TYPE_NULL);
        et_email_id.setInputType(InputType.TYPE_NULL);
        et_phone.setInputType(InputType.TYPE_NULL);
        // Must run before the prefix setup below, because the currency symbol depends on
        // country_selected loaded here.
        getIntentData();

        et_title.setPrefix("Mr");
        et_title.setTextColor(getResources().getColor(R.color.darkest_grey));
        // The trailing spaces put a gap between the currency symbol and the typed amount.
        edtnetfr.setPrefix(Utils.getCurrencySymbol(country_selected) +"    ");
        edtContactdetails.setPrefix("Phone     ");
        edtEmaildetails.setPrefix("E-mail     ");

        et_phone.setPrefix("Phone     ");
        et_email_id.setPrefix("E-mail     ");

        // The phone and e-mail prefixes are drawn in the transparent colour, while the fare prefix
        // stays visible in dark blue.
        edtEmaildetails.setPrefixTextColor(getResources().getColor(R.color.transparent));
        edtContactdetails.setPrefixTextColor(getResources().getColor(R.color.transparent));
        edtnetfr.setPrefixTextColor(getResources().getColor(R.color.dark_blue));
        Typeface faRegularTypeface = Utils.getTypeface(context, "fonts/fontawesome-webfont.ttf");
        tv_spinner.setTypeface(faRegularTypeface);
        tv_spinner.setText(getResources().getString(R.string.fa_down_arrow));
    }

    /**
     * Blanks the stored name, e-mail and mobile number; setData calls it only for a non-guest user
     * with no stored mobile number.
     */
    private void clearSharepreerence() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getString(R.string.str_preference_username), "");
        editor.putString(getString(R.string.str_preference_EmailId), "");
        editor.putString(getString(R.string.str_preference_Mobile_Number), "");
        editor.apply();
    }

    private void setFontStyle() {

        et_title.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        edtfullnm.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        edtnetfr.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        edtTransId.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        edtContactdetails.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        edtEmaildetails.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        btnBooknow.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        et_phone.setTypeface(Utils.getTypeFace_itemUniformCondensedBold());
        et_email_id.setTypeface(Utils.getTypeFace_itemUniformCondensedBold());
    }

    /**
     * Reads everything from the shared preference file rather than from the launching Intent.
     */
    private void getIntentData() {
        preferences = context.getSharedPreferences(context.getString(R.string.str_preference_file), 0);

        // Clears any stored deep-link URL each time this screen is built.
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_deepLinkURL), "");

        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        fullName = preferences.getString(getString(R.string.str_preference_username), "");
        MobileNumber = preferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        country_selected = preferences.getString(context.getString(R.string.str_preference_country_selected), "INR");
        user_active = preferences.getString(context.getString(R.string.str_preference_user_active), "Guest");
        title = preferences.getString(getString(R.string.str_preference_Title), "");
        titleCheck = preferences.getInt(getString(R.string.str_preference_Title_Position), 0);
        // Payment mode and transaction ID are reset so values from an earlier payment are not left
        // in preferences until Book Now writes new ones.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(context.getString(R.string.str_preference_payment_mode), "");
        editor.putString(context.getString(R.string.str_preference_transactionID), "");
        editor.apply();
    }

    private void setListeners() {

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.setFirebase_Event("Travellers Utility Activity_Back", "Travellers Utility Activity_Back", "", "AKBC_TravelUtility_back", mFirebaseAnalytics);
                finish();
            }
        });
        relbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.setFirebase_Event("Travellers Utility Activity_Back", "Travellers Utility Activity_Back", "", "AKBC_TravelUtility_back", mFirebaseAnalytics);
                finish();
            }
        });

        btnBooknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.setFirebase_Event("Travellers Utility Activity_btnBooknow", "Travellers Utility Activity_btnBooknow", "", "AKBC_TravelUtility_Booknow", mFirebaseAnalytics);

                // The e-mail format is checked up front, but its result is only used after the
                // empty-e-mail check has passed.
                Boolean issEmailValid = Utils.isValidEmailAddress(edtEmaildetails
                        .getText().toString());
                isInternetPresent = cd.isConnectingToInternet();
                // Only the first failing field gets an error per tap, in this order: name, fare,
                // transaction ID, phone (empty or under 10 characters, so "98765" fails), e-mail
                // empty, e-mail format, then a zero fare.
                if (edtfullnm.getText().toString().equals("")) {
                    edtfullnm.setError(getString(R.string.err_msg_name));
                } else if (edtnetfr.getText().toString().equals("")) {
                    edtnetfr.setError(getString(R.string.str_edtnetfrenter));
                } else if (edtTransId.getText().toString().equals("")) {
                    edtTransId.setError(getString(R.string.str_edttransid_utility));
                } else if (edtContactdetails.getText().toString().equals("")|| (edtContactdetails.getText().toString().length()< 10)) {
                    edtContactdetails.setError(getString(R.string.str_phonenoalert));
                } else if (edtEmaildetails.getText().toString().equals("")) {

                    edtEmaildetails.setError(getString(R.string.emailid));

                } else if (!issEmailValid) {
                    edtEmaildetails.setError(getString(R.string.str_invalidemailid));
                    edtEmaildetails.requestFocus();

                    Toast.makeText(getApplicationContext(),getString(R.string.str_invalidemailid),Toast.LENGTH_LONG).show();
                }
                else if (Integer.parseInt(edtnetfr.getText().toString()) == 0) {

                edtnetfr.setError(getString(R.string.str_netfareval));

            }
                else {
                    // Connectivity is checked only after every field has passed; without it, only
                    // a toast is shown and nothing is saved.
                    if (isInternetPresent) {

                        // A fresh utl is fetched and written to preferences below, replacing the
                        // value loaded at start-up.
                        utl = Utils.GetUtl(context);

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString(getString(R.string.str_preference_Mobile_Number), edtContactdetails.getText().toString());
                        editor.putString(getString(R.string.str_preference_EmailId), edtEmaildetails.getText().toString());
                        editor.putString(getString(R.string.str_preference_username), edtfullnm.getText().toString());
                        editor.putString(context.getString(R.string.str_preference_payment_mode), paymentMode.getSelectedItem().toString());
                        // The stored transaction ID is trimmed like the intent extra below and gets
                        // the "X1" attempt suffix the payment screens strip and count on. For
                        // example, " AB12" is stored as "AB12X1" and sent as "AB12".
                        editor.putString(context.getString(R.string.str_preference_transactionID), edtTransId.getText().toString().trim() + "X1");
                        editor.putString(getString(R.string.str_preference_utl), utl);
                        editor.putString(getString(R.string.str_preference_Title),title);
                        editor.putInt(getString(R.string.str_preference_Title_Position),titleCheck);
                        editor.apply();

                        // Utils.mList_payment is a static list shared with the payment screens;
                        // after this it holds one entry with pgcrg 0 and the parsed fare, for
                        // example "1500" becomes 1500.
                        Utils.mList_payment.clear();
                        paymentObj.setPgcrg(0);
                        paymentObj.setNetFare(Integer.parseInt(edtnetfr.getText().toString()));
                        Utils.mList_payment.add(paymentObj);
                        Intent gotoNextScreen;

                        // The INR path also resets the bank and EMI lists, the stored customer id,
                        // the BIN list and sets the promo option to "ALL"; the other branches only
                        // clear the fare breakup list.
                        if(country_selected.equals("INR")) {
                            gotoNextScreen = new Intent(context, AKBC_PG_Main_Activity.class);
                            List<String> mList_Bin = new ArrayList<>();
                            gotoNextScreen.putExtra("promo_payment_option", "");
                            gotoNextScreen.putExtra("discount_promo", "");
                            gotoNextScreen.putExtra("mList_Bin", (Serializable) mList_Bin);
                            Constants.mList_bank.clear();
                            Constants.mList_bank_emi.clear();
                            Constants.Razorpay_Customer_Id = "";
                            Constants.mList_bank_razorpay.clear();
                            Constants.mFareBreakupArrayList.clear();
                            Utils.promo_payment_option = "ALL";
                            Utils.mList_Bin.clear();
                        }
                        else if(country_selected.equals("AED")) {
                            gotoNextScreen = new Intent(context, AKBC_UAE_PG_Main_Activity.class);
                            Constants.mFareBreakupArrayList.clear();
                        }
                        else if(country_selected.equals("SAR")) {
                            gotoNextScreen = new Intent(context, AKBC_Saudi_PG_Main_Activity.class);
                            Constants.mFareBreakupArrayList.clear();
                        }
                        else {
                            gotoNextScreen = new Intent(context, AKBC_Kuwait_PG_Main_Activity.class);
                            Constants.mFareBreakupArrayList.clear();
                        }
                        // The amount goes as the raw text while Utils.mList_payment holds the
                        // parsed integer; the "pgcrg" extra of "0" matches setPgcrg(0) above.
                        gotoNextScreen.putExtra("txId", edtTransId.getText().toString().trim());
                        gotoNextScreen.putExtra("amount", edtnetfr.getText().toString());
                        gotoNextScreen.putExtra("pgcrg", "0");
                        gotoNextScreen.putExtra("sid", "");
                        gotoNextScreen.putExtra("cameFrom", "Travel Utility");
                        // The static cleverTap.CAMEFROM is set to the same source string as the
                        // "cameFrom" extra.
                        cleverTap.CAMEFROM = "Travel Utility";
                        startActivity(gotoNextScreen);
                    } else {
                        Toast.makeText(context, getString(R.string.str_networkalert), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

         et_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createTitleSpinnerDialog();
            }
        });

        tv_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createTitleSpinnerDialog();
            }
        });

        // Pressing Next on the fare keyboard hides the keyboard and opens the payment-mode
        // spinner, so the mode is chosen before the phone number; returning true consumes the
        // action.
        edtnetfr.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i ==EditorInfo.IME_ACTION_NEXT) {
                    edtnetfr.clearFocus();
                    Utils.hideSoftKeyboard(AKBC_TravelUtility_Activity.this);
                    paymentMode.performClick();
                    return true;
                }
                return false;
            }
        });

        paymentMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // the first call comes from the initial selection, not from the user
                check++;
                // From the second selection on, each choice moves focus to the phone field and
                // opens the keyboard, leading the user to the next input.
                if (check > 1) {
                    edtContactdetails.requestFocus();
                    Utils.showSoftKeyboard(AKBC_TravelUtility_Activity.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // If the selection is cleared, focus still moves on to the phone field so the form
                // flow continues.
                edtContactdetails.requestFocus();
                Utils.showSoftKeyboard(AKBC_TravelUtility_Activity.this);

            }
        });

    }



    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The dialog preselects titleCheck; a choice updates the prefix, index and title at once, but
     * they reach preferences only when Book Now succeeds.
     */
    private void createTitleSpinnerDialog() {
        final ArrayAdapter fareTypeAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, title_list);

        new AlertDialog.Builder(context)
                .setTitle("Select Title")
                .setSingleChoiceItems(fareTypeAdapter, titleCheck, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        et_title.setPrefix(title_list[which]);
                        titleCheck = which;
                        title = title_list[which];
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void setData() {

        // Picks the description text by currency code; any code not listed leaves the text as set
        // in the layout.
        if(country_selected.equals("INR")) {

            txtonlinepaymentdesc.setText(getString(R.string.utility_msg));
        }
        else if(country_selected.equals("AED")) {
            txtonlinepaymentdesc.setText(getString(R.string.utility_msg_uae));
        }
        else if (country_selected.equals("KWD")) {
            txtonlinepaymentdesc.setText(getString(R.string.utility_msg_kwd));
        }
        else if (country_selected.equals("SAR")) {
            txtonlinepaymentdesc.setText(getString(R.string.utility_msg_sar));
        }


        // The adapter is attached after setListeners has run, so its initial selection already
        // goes through the listener and is counted by check.
        ArrayAdapter<CharSequence> adapter_token = ArrayAdapter.createFromResource(context, R.array.paymentMode, R.layout.layout_spinner_radio_button);
        adapter_token.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentMode.setAdapter(adapter_token);

        // Fields are prefilled only for signed-in users; a "Guest" value, which is also the
        // default, leaves the form empty.
        if (!user_active.equals("Guest")) {

            // The e-mail field is filled from uID, the stored e-mail, with the cursor placed at
            // its end.
            if (!uID.equals("")) {

                edtEmaildetails.setText(uID);
                edtEmaildetails.setSelection(uID.length());
                edtContactdetails.clearFocus();
            }

            // A stored title overrides the "Mr" prefix set in InitUI; an empty one falls back to
            // "Mr" again.
            if(title != null && !title.equals("")) {
                et_title.setPrefix(title);
            }
            else {
                et_title.setPrefix("Mr");
            }

            // When a name is stored, the name field gets focus after the e-mail field is filled.
            if (!fullName.equals("")) {

                edtfullnm.setText(fullName);
                edtfullnm.setSelection(fullName.length());
                edtfullnm.requestFocus();
            }
            if (!MobileNumber.equals("")) {

                // Setting the stored number and moving the cursor is wrapped so any exception is
                // only printed and the rest of the screen still loads.
                try {

                    edtContactdetails.setText(MobileNumber);
                    edtContactdetails.setSelection(edtContactdetails.getText().length());
                    edtContactdetails.clearFocus();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no stored mobile number, the stored name, e-mail and mobile are blanked,
                // though text already placed in the fields above stays on screen.
                clearSharepreerence();
            }
        }
    }

}
