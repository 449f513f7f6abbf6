/*
 * Collects card details for an AED payment and runs it in stages. onCreate reads the stored user
 * and the amount, fills the trip summary and expiry spinners, and wires the form. The pay button
 * validates the inputs, checks the amount against the first entry of Utils.mList_payment, then
 * posts a save-payment request through MakeVolley_API. Its success callback turns the card into a
 * token with the Checkout SDK client, a POST charges the token, a second POST verifies an approved
 * charge, and setResult_PG hands each charge or verify outcome to AKBC_Success_Page_UAE and closes
 * this screen. The shared inPayment flag makes back presses ask for confirmation while a payment
 * is under way.
 */
package app.obrazo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.ellerix.activity.AKBC_More_Details_Activity;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.TravellerDetailsLayout;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_api.MakeVolley_API;
import app.selmero.payment_interface.GetJsonResponse_Interface;
import app.selmero.payment_interface.VolleyError_Interface;
import app.selmero.payment_ui.Constants;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.checkout.android_sdk.CheckoutAPIClient;
import com.checkout.android_sdk.Models.BillingModel;
import com.checkout.android_sdk.Models.PhoneModel;
import com.checkout.android_sdk.Request.CardTokenisationRequest;
import com.checkout.android_sdk.Response.CardTokenisationFail;
import com.checkout.android_sdk.Response.CardTokenisationResponse;
import com.checkout.android_sdk.Utils.Environment;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both Volley callback interfaces so MakeVolley_API can report the save-payment result
 * back to onSuccess and onError, which tell requests apart by the endpoint string passed as the
 * request type.
 */
public class AKBC_UAE_Card_Details_Activity extends AppCompatActivity implements GetJsonResponse_Interface, VolleyError_Interface {
    private Context context;
    private MakeVolley_API volley_api;

    private FontTextView tvMoreDetails, tv_sp1, tv_sp2, txtFromCity, txtToCity, tv_date, tv_travellers_count;
    private AppCompatImageView img_sector;
    private ImageView imgInfo;
    private RelativeLayout relbtnBack, flight_details_layout;
    private ProgressDialog progressDialog;
    private FontTextView txtamount;

    /**
     * Time of the last accepted pay-button tap, from SystemClock.elapsedRealtime; taps less than
     * 1000 ms after it are dropped.
     */
    private long mLastClickTime = 0;
    private ScrollView scrroot;
    private Spinner spinner_ExpiryMonth, spinner_ExpiryYear;
    private FontEditText cardHolderNumber, cardHolderName, cardExpiryMonth, cardExpiryYear,
            cardCvv;

    /**
     * Trimmed snapshots of the card fields, taken on each accepted pay tap; savePaymentSuccess
     * builds the tokenisation request from these values later, after the save-payment round trip,
     * instead of re-reading the views.
     */
    private String strcardHolderNumber, strcardHolderName, strcardMonthExpiry, strcardYearExpiry, strcardCvv;


    /**
     * Expiry labels loaded from the same string arrays that setData gives the spinner adapters, so
     * a spinner position indexes straight into these arrays.
     */
    private String[] month_list, year_list;
    /**
     * country_selected defaults to AED when nothing is stored and is passed to
     * TravellerDetailsLayout; page and pgcrg come from the intent, and a page containing Utility
     * switches the screen, the request fields and the result extras to the utility flow.
     */
    private String country_selected = "", page, pgcrg;

    private Button btnPay;

    private List<Resent_History> mSearchList = new ArrayList<>();
    private DatabaseHelper helper;
    private String utl = "", status;
    /**
     * Replaced in getIntentData by the stored payment mode, or an empty string when none is
     * stored; it is sent as bnkCod only in the Utility flow.
     */
    private String payment_mode = "HDF";
    /**
     * amount starts as the intent amount formatted to two decimals; outside the Utility flow
     * setNetFare then replaces it with the whole-number net fare before any request is built.
     */
    private String DomOrInt = "", amount;

    private GetJsonResponse_Interface onSuccessInterface;
    private VolleyError_Interface onErrorInterface;
    private Activity activity;
    private SharedPreferences preferences;
    private CheckoutAPIClient mCheckoutAPIClient;
    /**
     * Session values, mostly read from preferences in getIntentData; txID is the stored
     * transaction id, shortened when it contains X or R, and amount_charge is the intent amount
     * times 100 as sent in the charge request.
     */
    private String transID_preference, txID, uID, chargeID, firstName, lastName, mobileNumber, emailId,
            user_active, fullName, custID, selected_Payment, amount_charge, passwrd,
            paymentStatus, verifyChargeID, value, redirectUrl, responseMessage;
    private CheckBox checkBoxSaveCard = null;
    /**
     * Counters for the month and year spinners; each listener ignores its first onItemSelected
     * call, which the spinner fires for its initial selection, so only later picks fill the expiry
     * fields and move focus.
     */
    private int check = 0, check_2 = 0;
    private int is3DModeEnabled = 2;
    /**
     * Set when tokenisation starts and cleared when the token listener reports an error; while
     * true, onBackPressed shows a cancel-confirmation dialog instead of leaving. On the charge
     * path it stays set because setResult_PG finishes the activity.
     */
    private boolean inPayment = false;
    /**
     * Screen name used in analytics events, crash logs and error-log API calls.
     */
    private String screenName = "UAECardDetailScreen";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must be assigned before InitUI, which passes context to MakeVolley_API, the progress
        // dialog and the font helper.
        context = this;
        // Crashlytics is set up here, ahead of the Crashlytics.log call at the end of onCreate.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.card_activity);
        // InitUI must come first because later steps use the views it finds; getIntentData must
        // come before setFirebaseDetails, setData and setNetFare, which read uID, utl, page and
        // amount from it.
        InitUI();
        getIntentData();
        setGA();
        setFirebaseDetails();
        setFontStyle();
        setListener();
        setData();
        setNetFare();
        // Logged after getIntentData so utl and uID hold the stored values rather than their
        // initial ones.
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
    }

    //setting google analytics for more inspection of the screen
    private void setGA() {
        // The cast requires the application class to be AppController, which supplies the shared
        // tracker; one screen-view hit is sent per onCreate.
        Tracker g_Tracker = ((AppController) getApplication()).getDefaultTracker();
        g_Tracker.setScreenName(screenName);
        g_Tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    //setting firebase analytics for the screen
    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName,
                String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        // When no email id is stored, a fixed default identifier is sent instead so the event
        // still carries a user id; the back, pay and info click events below use the same
        // fallback.
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "UAE Card Details page", mFirebaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "UAE Card Details page", mFirebaseAnalytics);
        }
    }

    //Set the font for all the UI's
    private void setFontStyle() {
        // Masks the CVV as it is typed.
        cardCvv.setTransformationMethod(new PasswordTransformationMethod());
        cardCvv.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        cardHolderNumber.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        cardHolderName.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
    }

    // Handle the all the UI initializations here
    private void InitUI() {
        // Set before MakeVolley_API is built; the API object gets this activity as both its
        // success and error callback.
        activity = this;
        onSuccessInterface = this;
        onErrorInterface = this;
        volley_api = new MakeVolley_API(context, this, this);
        View v_rightMargin = findViewById(R.id.v_right_margin);
        scrroot = findViewById(R.id.scrroot);
        btnPay = findViewById(R.id.btnSecurepay);
        tvMoreDetails = findViewById(R.id.txtDetails);
        tv_sp1 = findViewById(R.id.tv_sp1);
        tv_sp2 = findViewById(R.id.tv_sp2);
        txtFromCity = findViewById(R.id.tv_from_sector);
        txtToCity = findViewById(R.id.tv_to_sector);
        tv_date = findViewById(R.id.tv_date);
        tv_travellers_count = findViewById(R.id.tv_travellers_count);
        imgInfo = findViewById(R.id.imgInfo);
        txtamount = findViewById(R.id.txtamount);
        img_sector = findViewById(R.id.img_sector);
        flight_details_layout = findViewById(R.id.flight_details_layout);

        cardHolderNumber = findViewById(R.id.cardHolderNumber);
        cardHolderName = findViewById(R.id.cardHolderName);
        cardExpiryMonth = findViewById(R.id.cardExpiryMonth);
        cardExpiryYear = findViewById(R.id.cardExpiryYear);
        cardCvv = findViewById(R.id.cardCvv);

        tv_note = (TextView) findViewById(R.id.tv_note);
        tv_note.setText("you accept the terms and conditions on ae.travel-portal.example");

        checkBoxSaveCard = findViewById(R.id.checkboxSaveCard);
        // Utils.getScreenInfo supplies the side length for a square save-card checkbox on Lollipop
        // and later; older versions keep the layout size and hide the two icon views beside the
        // expiry spinners instead.
        int radio_size = Utils.getScreenInfo(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            checkBoxSaveCard.setLayoutParams(new LinearLayout.LayoutParams(radio_size, radio_size));
            checkBoxSaveCard.setBackgroundResource(R.drawable.radio_button_status);
            v_rightMargin.setVisibility(View.VISIBLE);
        } else {
            tv_sp1.setVisibility(View.GONE);
            tv_sp2.setVisibility(View.GONE);
        }
        relbtnBack = findViewById(R.id.relbtnBack);
        spinner_ExpiryMonth = findViewById(R.id.spinner_ExpiryMonth);
        spinner_ExpiryYear = findViewById(R.id.spinner_ExpiryYear);

        // set the regular font family for buttons
        btnPay.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

        // Typing is turned off in the expiry fields: they are filled only by the spinner
        // listeners, and focusing them opens the matching spinner.
        cardExpiryMonth.setInputType(InputType.TYPE_NULL);
        cardExpiryYear.setInputType(InputType.TYPE_NULL);

        Typeface font = Utils.getTypeface(context, "fonts/fontawesome-webfont.ttf");
        tv_sp1.setTypeface(font);
        tv_sp2.setTypeface(font);

        // These arrays must stay the same as the ones setData hands to the spinner adapters,
        // because the listeners read month_list[pos] and year_list[pos].
        month_list = getResources().getStringArray(R.array.credit_card_select_month);
        year_list = getResources().getStringArray(R.array.credit_card_select_year);

        // mTokenListener is a field initialised when the activity object is constructed, so it
        // already exists here; the client is set to the live environment.
        mCheckoutAPIClient = new CheckoutAPIClient(this, "pk_YOUR_PUBLIC_KEY", Environment.LIVE);
        mCheckoutAPIClient.setTokenListener(mTokenListener);

        // Built once and reused by showProgressDialog and hideProgressDialog.
        progressDialog = Utils.getProgressDialog(context, getString(R.string.str_loading), true);
    }

    //Get the stored user values and the intent extras from the previous activity
    public void getIntentData() {
        // Some defaults matter later: a user_active of Guest keeps credentials out of the
        // save-payment request, and uID and emailId read the same key, with uID defaulting to
        // empty so the analytics fallback applies.
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        fullName = preferences.getString(getString(R.string.str_preference_username), "Guest");
        mobileNumber = preferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        emailId = preferences.getString(getString(R.string.str_preference_EmailId), "guest@mail.example");
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        payment_mode = preferences.getString(getString(R.string.str_preference_payment_mode), "");
        firstName = preferences.getString(getString(R.string.str_preference_Firstnm), "Guest");
        lastName = preferences.getString(getString(R.string.str_preference_Lastnm), "User");
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "AED");

        // amountTxt must be a numeric string, since Double.parseDouble throws on null or
        // non-numeric input and nothing here catches it.
        DomOrInt = getIntent().getStringExtra("DomOrInt");
        amount = getIntent().getStringExtra("amountTxt");
        page = getIntent().getStringExtra("page");
        pgcrg = getIntent().getStringExtra("pgcrg");
        selected_Payment = getIntent().getStringExtra("selected_Payment");
        double aDoubleValue = Double.parseDouble(amount);
        // Example: amountTxt "1234.5" becomes "1234.50", and 1234.50 × 100 rounds to 123450 for
        // amount_charge; rounding rather than truncating keeps a value such as 19.99 × 100, which
        // is 1998.9999… as a double, at 1999.
        amount = String.format(Locale.ENGLISH, "%.2f", aDoubleValue);
        double formattedAmount = Double.parseDouble(amount);
        // amount in minor units for the checkout request
        int round = (int) Math.round(formattedAmount * 100.0);
        amount_charge = String.valueOf(round);

        // X or R anywhere in the id drops its last two characters, e.g. "10452X1" gives txID
        // "10452"; other ids are used as stored. The full stored id is still sent, prefixed with
        // AK, as cTxId.
        if (transID_preference.contains("X") || transID_preference.contains("R")) {
            txID = transID_preference.substring(0, transID_preference.length() - 2);
        } else {
            txID = transID_preference;
        }
    }

    //Handling all the listener events in the xml layout
    private void setListener() {
        tvMoreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, AKBC_More_Details_Activity.class);
                startActivity(in);
            }
        });

        // Next on the card-number keyboard starts a chain: the keyboard hides and the month
        // spinner opens, a month pick opens the year spinner, and a year pick focuses the CVV with
        // the keyboard shown.
        cardHolderNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    cardHolderNumber.clearFocus();
                    Utils.hideSoftKeyboard(activity);
                    spinner_ExpiryMonth.performClick();
                    return true;
                }
                return false;
            }
        });

        spinner_ExpiryMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The first call is the spinner's initial selection of position 0, the
                // placeholder; from the second call on, the picked label is copied into the
                // read-only month field and the year spinner opens.
                check = check + 1;
                if (check > 1) {
                    cardExpiryMonth.setText(month_list[pos]);
                    spinner_ExpiryYear.performClick();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_ExpiryYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Same first-call skip as the month spinner; a real pick fills the year field and
                // moves input to the CVV.
                check_2 = check_2 + 1;
                if (check_2 > 1) {
                    cardExpiryYear.setText(year_list[pos]);
                    cardCvv.requestFocus();
                    Utils.showSoftKeyboard(activity);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //handling onfocus changed listener for month spinner
        cardExpiryMonth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The field takes no typing, so focus hides the keyboard and opens the spinner to
                // choose a value.
                if (hasFocus) {
                    Utils.hideSoftKeyboard(activity);
                    spinner_ExpiryMonth.performClick();
                }
            }
        });

        //handling onfocus changed listener for year spinner
        cardExpiryYear.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    Utils.hideSoftKeyboard(activity);
                    spinner_ExpiryYear.performClick();
                }
            }
        });

        //handling clicklisteners for month spinner
        tv_sp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner_ExpiryMonth.performClick();
            }
        });

          //handling clicklisteners for Year spinner
        tv_sp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner_ExpiryYear.performClick();
            }
        });

        //handling ontextchangedlistener for the edittext
        cardHolderNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // handling onbackpressed listener for the event.
        relbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the back event and closes the screen directly, without going through
                // onBackPressed, so its inPayment check does not apply to this button.
                if (uID != null && !uID.equals("")) {
                    Utils.setFirebase_Event(uID, screenName, utl, "AKBC_Card_Details_Activity_back", mFirebaseAnalytics);
                } else {
                    Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_Card_Details_Activity_back", mFirebaseAnalytics);
                }
                finish();
            }
        });

        //pay routebutton click listener
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Checks run in order and stop at the first failure: card number length, month
                // spinner, year spinner, CVV, holder name.
                strcardHolderNumber = cardHolderNumber.getText().toString().trim();
                strcardHolderName = cardHolderName.getText().toString().trim();
                strcardMonthExpiry = cardExpiryMonth.getText().toString().trim();
                strcardYearExpiry = cardExpiryYear.getText().toString().trim();
                strcardCvv = cardCvv.getText().toString().trim();

                // Only the length is checked, 13 to 19 characters after trimming; a 12-digit entry
                // is rejected and a 16-digit one passes.
                if (strcardHolderNumber != null && (strcardHolderNumber.length() < 13 || strcardHolderNumber.length() > 19)) {
                    cardHolderNumber.setError(getString(R.string.card_numberval));
                    cardHolderNumber.requestFocus();
                    return;
                }
                // Position 0 of the month array is a placeholder whose text contains "Expiry
                // Month"; getChildAt(0) is the spinner's displayed row, given the error icon, and
                // the scroll to the top is posted so it runs after the current click handling.
                if (spinner_ExpiryMonth.getSelectedItem().toString().contains("Expiry Month")) {
                    Toast.makeText(context, getString(R.string.card_expiirymonth), Toast.LENGTH_LONG).show();
                    ((TextView) spinner_ExpiryMonth.getChildAt(0)).setError(getString(R.string.card_expiirymonth));
                    scrroot.post(new Runnable() {
                        @Override
                        public void run() {
                            scrroot.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                    return;
                }
                // Same placeholder check and top scroll for the year spinner.
                if (spinner_ExpiryYear.getSelectedItem().toString().contains("Expiry Year")) {
                    Toast.makeText(context, getString(R.string.card_expiryyr), Toast.LENGTH_LONG).show();
                    ((TextView) spinner_ExpiryYear.getChildAt(0)).setError(getString(R.string.card_expiryyr));
                    scrroot.post(new Runnable() {
                        @Override
                        public void run() {
                            scrroot.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                    return;
                }

                // An empty CVV gets a field error; a non-empty one outside 3 to 4 characters, such
                // as "12" or "12345", gets a toast instead.
                if (!strcardCvv.isEmpty()) {
                    if (strcardCvv.length() < 3 || strcardCvv.length() > 4) {
                        Utils.showToast(context, getString(R.string.strcvvvalidation));
                        cardCvv.requestFocus();
                        return;
                    }
                } else {
                    cardCvv.setError(getString(R.string.strentercvvcode));
                    cardCvv.requestFocus();
                    return;
                }

                if (strcardHolderName.isEmpty()) {
                    cardHolderName.setError(getString(R.string.card_name_hint));
                    cardHolderName.requestFocus();
                    return;
                }

                // The pay-click event is logged only after every check above has passed.
                if (uID != null && !uID.equals("")) {
                    Utils.setFirebase_Event(uID, screenName, utl, "AKBC_Card_Details_Activity_payBtn_click", mFirebaseAnalytics);
                } else {
                    Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_Card_Details_Activity_payBtn_click", mFirebaseAnalytics);
                }

                // The expiry values sent come from the two text fields filled by the spinner
                // listeners, not from the spinners, so they are checked for content here
                // separately.
                if (strcardHolderNumber != null && !strcardHolderNumber.equals("")
                        && strcardHolderName != null && !strcardHolderName.equals("")
                        && strcardMonthExpiry != null && !strcardMonthExpiry.equals("")
                        && strcardYearExpiry != null && !strcardYearExpiry.equals("")
                        && !strcardCvv.equals("")) {

                    // A month of at most 2 and a year of at most 4 characters starts the
                    // save-payment stage through getAPICall; longer values show a date error and
                    // nothing is sent.
                    if ((strcardMonthExpiry.length()) <= 2 && (strcardYearExpiry.length()) <= 4) {
                        getAPICall();
                        return;
                    } else {
                        Toast.makeText(context, getString(R.string.str_propercardexpdt), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.str_allinputparam), Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uID != null && !uID.equals("")) {
                    Utils.setFirebase_Event(uID, screenName, utl, "AKBC_PG_Main_Activity_info_click", mFirebaseAnalytics);
                } else {
                    Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_PG_Main_Activity_info_click", mFirebaseAnalytics);
                }
                // The fare breakup popup opens only when the shared fare list has entries; setData
                // hides this icon when it has none.
                if (Constants.mFareBreakupArrayList.size() > 0) {
                    TravellerDetailsLayout travellerDetailsLayout = new TravellerDetailsLayout(context, activity, country_selected, "pg");
                    travellerDetailsLayout.createTravellerDetailsLayout();
                }
            }
        });
    }

    //show the latest searched trip and fill the expiry spinners
    private void setData() {
        // Constants.mFareBreakupArrayList is static state shared with other screens; this screen
        // only reads it.
        if (Constants.mFareBreakupArrayList.size() > 0) {
            imgInfo.setVisibility(View.VISIBLE);
        } else {
            imgInfo.setVisibility(View.GONE);
        }
        //check whether page iu utility or not
        if (page != null && page.contains("Utility")) {
            flight_details_layout.setVisibility(View.GONE);
        } else {
            try {
                helper = new DatabaseHelper(context);
                mSearchList.clear();
                // The stored search history is sorted newest first so index 0 is the latest
                // search, which fills the panel.
                mSearchList = helper.getResent_HistoryData();
                if (mSearchList != null && mSearchList.size() > 0) {
                    Collections.sort(mSearchList, new MySearchComp());
                    String departuredt = Utils.convertDateDefault(context, mSearchList.get(0).getFromDate());
                    // ONE WAY, compared ignoring case, gets the one-way icon and a single date;
                    // any other trip type shows a departure and return range with the layout's
                    // icon.
                    if (mSearchList.get(0).getmTrip().equalsIgnoreCase("ONE WAY")) {
                        img_sector.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_ow_section));
                        tv_date.setText(departuredt);
                    } else {
                        String returndt = Utils.convertDateDefault(context, mSearchList.get(0).getToDate());
                        tv_date.setText(departuredt + " - " + returndt);
                    }
                    txtFromCity.setText(mSearchList.get(0).getFromCity());
                    txtToCity.setText(mSearchList.get(0).getToCity());
                    // The count is compared as a string, so only exactly "1" takes the singular
                    // label.
                    if (mSearchList.get(0).getTotalTravellersCount().contentEquals("1")) {
                        tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_headertraveler));
                    } else {
                        tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_travellers));
                    }
                    // Example: adult count "2" and child count "1" store "3"; a non-numeric count
                    // throws NumberFormatException, caught below, after the summary fields above
                    // are already filled.
                    int sum = Integer.parseInt(mSearchList.get(0).getAdultCount()) + Integer.parseInt(mSearchList.get(0).getChildCount());
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_adult_child_count), "" + sum);
                }
            } catch (Exception e) {
                // Any failure while reading history is only printed; the panel keeps whatever it
                // held before.
                e.printStackTrace();
            }
        }

        // Setting these adapters makes each spinner report its initial selection, which the check
        // and check_2 counters skip.
        MySpinnerAdapter my_adapter = new MySpinnerAdapter(context, android.R.layout.simple_spinner_dropdown_item, Arrays.asList(getResources().getStringArray(R.array.credit_card_select_month)));
        spinner_ExpiryMonth.setAdapter(my_adapter);

        MySpinnerAdapter my_adapter_2 = new MySpinnerAdapter(context, android.R.layout.simple_spinner_dropdown_item, Arrays.asList(getResources().getStringArray(R.array.credit_card_select_year)));
        spinner_ExpiryYear.setAdapter(my_adapter_2);
    }

    // comma seperated amount read from the fare breakup list
    private void setNetFare() {
        // The Utility flow shows the intent amount with two decimals; otherwise the total is built
        // from the first fare breakup entry.
        if (page != null && page.contains("Utility")) {
            txtamount.setText("AED " + amount);
        } else if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
            // Example: net fare 1000, insurance 50, seat 20, gateway charge 30, meal and baggage
            // 15.5 and promo 100 give 1015.5; the meal and baggage value is added without string
            // conversion.
            Double netFare = Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr()) +
                    Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare()) +
                    Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare()) +
                    Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg()) +
                    Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() -
                    Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());

            //converting to integer before further actions
            int value = netFare.intValue();
            // intValue truncates, so 1015.5 becomes "1015"; this replaces amount, which getAPICall
            // compares and the save-payment request sends as pAmt, while amount_charge keeps the
            // value computed in getIntentData.
            amount = String.valueOf(value);

            //converting to comma seperated values to show in ui
            String comma_fare = Utils.getAmountCommaSeperated(netFare.intValue());

            //setting the Net Fare for Error analytics Information
            app.selmero.payment_constant.Utils.actualamount = netFare;

            // A net fare of exactly zero hides the amount view instead of showing a zero price.
            if (netFare != 0) {
                txtamount.setText("AED " + comma_fare);
            } else {
                txtamount.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without a fare list the session data is treated as lost and a session-expired dialog
            // is shown.
            Utils.showAlertDialogSessionFailed(context, activity, getString(R.string.str_sessionout), getString(R.string.str_sessionmsg), false);
        }
    }

    /**
     * Confirmation dialog used by onBackPressed during payment; OK dismisses it and shows a
     * cancelled toast without finishing or clearing inPayment, and Cancel only dismisses it.
     */
    public void showAlertDialogBack_Normal(final Context context, String title, String message) {

        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);

        LayoutInflater mInflater = getLayoutInflater();
        View dialogView = mInflater.inflate(R.layout.dialog_log_out, null);
        FontTextView tvTitle = (FontTextView) dialogView.findViewById(R.id.tv_title);
        FontTextView tvMsg = (FontTextView) dialogView.findViewById(R.id.tv_msg);
        Button btnOk = (Button) dialogView.findViewById(R.id.bt_ok);
        Button btnCancel = (Button) dialogView.findViewById(R.id.bt_cancel);

        btnOk.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btnCancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

        tvTitle.setText(title);
        tvMsg.setText(message);

        mDialog.setContentView(dialogView);

        // Back and outside taps cannot close it, so the user must pick one of the two buttons.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);

        // Example: a 1080 px wide screen gives a dialog 1026 px wide.
        int screenSize = context.getResources().getDisplayMetrics().widthPixels;
        mDialog.getWindow().setLayout((int) (screenSize * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);

        mDialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
                Utils.showToast(context, getResources().getString(R.string.str_transcancelled));
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
    }

    // handling onBackpressed event to show a message regarding obsorting transaction
    @Override
    public void onBackPressed() {
        // While a payment is under way, back asks for confirmation instead of leaving.
        if (inPayment) {
            showAlertDialogBack_Normal(context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel));
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Font aware adapter which is applied to the month and year spinner
     */
    public class MySpinnerAdapter extends ArrayAdapter<String> {

        public MySpinnerAdapter(Context context, int resource, List<String> items) {
            super(context, resource, items);
        }

        /**
         * The closed row shows the placeholder at position 0 in grey with the normal face and any
         * picked value in dark grey with the medium face; text is 22 on tablets, per the
         * isDeviceTablet resource, and 16 otherwise.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            TextView tv = ((TextView) view);
            if (getResources().getBoolean(R.bool.isDeviceTablet)) {
                tv.setTextSize(22);
            } else {
                tv.setTextSize(16);
            }
            if (position == 0) {
                tv.setTextColor(getResources().getColor(R.color.grey));
                tv.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
            } else {
                tv.setTextColor(getResources().getColor(R.color.darkest_grey));
                tv.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
            }
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Dropdown rows, placeholder included, all use the medium face with the same
            // tablet-dependent sizes.
            View view = super.getDropDownView(position, convertView, parent);

            TextView tv = ((TextView) view);
            tv.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

            if (getResources().getBoolean(R.bool.isDeviceTablet)) {
                tv.setTextSize(22);
            } else {
                tv.setTextSize(16);
            }

            return view;
        }

    }

    /**
     * Terms note view, found and given its text in InitUI.
     */
    private TextView tv_note;

    //sorts the search history by id, newest first
    class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History lhs, Resent_History rhs) {
            // Returns 1 when lhs has the smaller id, so higher ids come first; e.g. ids 3, 7, 5
            // sort to 7, 5, 3.
            if (lhs.getId() < rhs.getId()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Receives the outcome of generateToken from savePaymentSuccess; a token moves on to the
     * charge request, while either failure clears inPayment, hides the progress dialog and shows a
     * retry alert, leaving the form open for another try.
     */
    CheckoutAPIClient.OnTokenGenerated mTokenListener = new CheckoutAPIClient.OnTokenGenerated() {
        @Override
        public void onTokenGenerated(CardTokenisationResponse cardTokenisationResponse) {
            // The token id becomes the payment source in the charge request.
            checkoutAPICall(cardTokenisationResponse.getId());
        }

        @Override
        public void onError(CardTokenisationFail cardTokenisationFail) {
            inPayment = false;
            hideProgressDialog();
            Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alerterrormsg), getString(R.string.str_tryagainmsg), false);
        }

        @Override
        public void onNetworkError(VolleyError volleyError) {
            inPayment = false;
            hideProgressDialog();
            Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alerterrormsg), getString(R.string.str_tryagainmsg), false);
        }
    };

    //* SAVE PAYMENT API CALL.....................*//

    // To save the journey related payment details
    private void getAPICall() {
        try {
            // Example: a netFare of 1500 against amount "1497" gives 3, a mismatch that shows an
            // alert and logs an error; "1498" gives 2 and proceeds, as does any negative
            // difference. Any exception, such as an empty payment list, is only printed and
            // nothing is sent.
            int unformatted_amount = Utils.mList_payment.get(0).getNetFare();
            int difference = unformatted_amount - ((Double.valueOf(Double.parseDouble(amount))).intValue());
            if (difference > 2) {
                Utils.showAlertDialogForPaymentScreens(context, activity, "Oops!", getString(R.string.str_transcan_mismatch), true);
                onAPIError("Amount mismatched in savepayment: createItinerary amount: " + String.valueOf(unformatted_amount) + " Savepayment amount: " + amount, "BeforeSavePayment");
            } else {
                makeJsonAPIFor_SavePayment();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void makeJsonAPIFor_SavePayment() {
        // The endpoint string is also the request type that onSuccess and onError compare against,
        // so all three must match.
        volley_api.makeJsonAPI_Call(makeSavePayment_Request(), "https://app-api.example/WPUtils.svc/CreatePayment");
    }

    public JSONObject makeSavePayment_Request() {
        // The full stored id goes out as cTxId with an AK prefix and the shortened txID as txId;
        // amount and pgcrg are sent as pAmt and pCrg, with currency AED.
        JSONObject job_request = new JSONObject();
        try {
            job_request.put("cTxId", "AK" + transID_preference);
            job_request.put("aui", Utils.auiVal);
            job_request.put("cdHAdr", "test");
            job_request.put("cdHEid", emailId);
            job_request.put("cdHMob", mobileNumber);
            job_request.put("cdHNam", fullName);
            job_request.put("cdHPh", mobileNumber);
            job_request.put("cpAmt", "0");
            job_request.put("cpTyp", "");
            job_request.put("cur", "AED");
            // bnkCod: the Utility flow sends the stored payment_mode with trvUtl T; otherwise the
            // selected method is sent, with anything other than PYF_CC or CHK_CC sent as CBR. page
            // must be non-null here.
            if (page.contains("Utility")) {
                job_request.put("bnkCod", payment_mode);
                job_request.put("trvUtl", "T");
            } else {
                if (selected_Payment.equals("PYF_CC")) {
                    job_request.put("bnkCod", "PYF_CC");
                    job_request.put("trvUtl", "N");
                } else if (selected_Payment.equals("CHK_CC")) {
                    job_request.put("bnkCod", "CHK_CC");
                    job_request.put("trvUtl", "N");
                } else {
                    job_request.put("bnkCod", "CBR");
                    job_request.put("trvUtl", "N");
                }
            }
            // prvCod follows selected_Payment in both flows, with the same CBR fallback.
            if (selected_Payment.equals("PYF_CC")) {
                job_request.put("prvCod", "PYF_CC");
            } else if (selected_Payment.equals("CHK_CC")) {
                job_request.put("prvCod", "CHK_CC");
            } else {
                job_request.put("prvCod", "CBR");
            }
            job_request.put("exngRt", 0);
            job_request.put("mId", "67");
            job_request.put("pAmt", amount);
            job_request.put("pCrg", pgcrg);
            job_request.put("resCod", "");
            job_request.put("resId", "");
            job_request.put("resMsg", "Payment Initiated");
            job_request.put("resStr", "Payment Initiated");
            job_request.put("sid", "UTLSAVEPAYREQNRM");
            job_request.put("trSts", "Y");
            job_request.put("txId", txID);
            job_request.put("utl", utl);
            job_request.put("txSt", "");
            // Guests send only uid; signed-in users also send custId and the stored password.
            if (user_active.equals("Guest")) {
                job_request.put("uid", uID);
            } else {
                job_request.put("custId", custID);
                job_request.put("uid", uID);
                job_request.put("pwd", passwrd);
            }

            return job_request;

        } catch (JSONException e) {
            // On a JSON error the exception is reported and the partly filled object is still
            // returned and sent.
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,
                    "makeJsonAPIFor_Savepayment catch");
            FirebaseCrash.report(e);

        }
        return job_request;
    }

    private void savePaymentSuccess(JSONObject response) {
        if (response != null) {
            try {
                // A status of "False" is the go-ahead path: the returned pId is stored, inPayment
                // is set and tokenisation starts with the card snapshot. Other statuses pick an
                // alert by the msg text and send msg to the error log. A missing key throws
                // JSONException, which is only printed.
                if (response.getString("status").equals("False")) {
                    String pId = response.getString("pId");
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_pId), pId);
                    inPayment = true;
                    mCheckoutAPIClient.generateToken(new CardTokenisationRequest(strcardHolderNumber,
                            strcardHolderName, strcardMonthExpiry, strcardYearExpiry, strcardCvv,
                            new BillingModel("address line 1", "address line 2", "postcode", "UK",
                                    "city", "state", new PhoneModel("+44", "07123456789"))));
                    // Shown once tokenisation is requested; hidden by the token error callbacks or
                    // by setResult_PG.
                    showProgressDialog();

                } else {
                    if (response.getString("msg").contains("Payment alreay done")) {
                        Utils.showAlertDialogForPaymentScreens(context, activity,
                                getString(R.string.str_alertmsg), getString(R.string.str_paymentalreadydone) + getString(R.string.str_uratno) + " " + txID +
                                        ". " + getString(R.string.str_supportteam), false);
                    } else if (response.getString("msg").contains("Please submit a valid reference number")) {
                        Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alerterrormsg), response.getString("msg"), false);
                    } else {
                        Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alerterrormsg), getString(R.string.str_tryagainmsg), false);
                    }
                    onAPIError(response.getString("msg"), "makeJsonAPIFor_SavePayment");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the message to the error-log API when a connection exists; offline, a no-internet
     * dialog is shown and the message is not kept.
     */
    private void onAPIError(String msg, String sPlace) {
        if (AppUtil.checkConnection(context)) {
            try {
                Utils.ErrorlogAPI_Call(context, screenName, msg, utl, sPlace);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    @Override
    public void onSuccess(JSONObject response, String requestType) {
        // Only save-payment responses are handled here; any other request type is ignored.
        if (requestType.equals("https://app-api.example/WPUtils.svc/CreatePayment")) {
            savePaymentSuccess(response);
        }
    }

    @Override
    public void onError(String message, String requestType) {
        if (requestType.equals("https://app-api.example/WPUtils.svc/CreatePayment")) {
            // A failed save-payment request only shows a retry alert; inPayment is not yet set at
            // this stage, so nothing else needs resetting.
            Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alerterrormsg), getString(R.string.str_tryagainmsg), false);
        }
    }

    private void checkoutAPICall(String tokenId) {
        // The charge request is sent only when a connection is found; otherwise a no-internet
        // dialog is shown.
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIFor_Checkout(tokenId);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName,
                        String.format(Locale.ENGLISH, "makeJsonAPIFor_Savepayment Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    public void makeJsonAPIFor_Checkout(String productToken) {
        JSONObject jo = new JSONObject();
        JSONObject source = new JSONObject();
        try {
            source.put("type", "token");
            source.put("token", productToken);
            jo.put("source", source);
            // amount_charge is the intent amount times 100, e.g. 123450 for 1234.50; txID is the
            // reference and the customer block carries the stored email and name.
            jo.put("amount", amount_charge);
            jo.put("currency", "AED");
            jo.put("reference", txID);

            JSONObject customer = new JSONObject();
            customer.put("email", emailId);
            customer.put("name", fullName);
            jo.put("customer", customer);

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,
                    String.format(Locale.ENGLISH, "JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, "https://mobility-api.example/services/api/checkout", jo,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String paymentId = response.getString("id");
                            String responsesummary = response.getString("response_summary");

                            // An Approved summary, ignoring case, moves on to verification with
                            // the payment id; any other summary ends as Failed with code 1, and a
                            // missing id or response_summary throws, ending as Failed with code 2.
                            if (paymentId != null && responsesummary.equalsIgnoreCase("Approved")) {
                                verifyPaymentAPI(paymentId);
                                Log.e("onResponse", response.getString("response_summary"));
                            } else {
                                setResult_PG(1, response, "Failed");
                                Log.e("onResponse", "fail");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            setResult_PG(2, response, "Failed");
                            FirebaseCrash.logcat(Log.ERROR, screenName,
                                    String.format(Locale.ENGLISH, "JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e);

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error", "Error: " + error.getMessage());
                hideProgressDialog();
                // A network error or timeout ends as Failed with code 3 and an empty response.
                setResult_PG(3, new JSONObject(), "Failed");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        int socketTimeout = 27000;
        // First timeout 27000 ms with one retry; with a backoff multiplier of 1, Volley's
        // DefaultRetryPolicy gives the retry a timeout of 54000 ms.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        jsonObjectRequest.setRetryPolicy(policy);
        // Queued on the app-wide Volley queue under this tag.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "jobj_req_rsf");
    }

    /**
     * Codes 1 and 2 forward the raw response JSON as bankResponse, 3 a fixed no-response text and
     * 4 a back-press text; any other code adds no bankResponse. The activity then starts the
     * result screen and finishes, so every charge and verify outcome leaves this screen.
     */
    private void setResult_PG(int resultCode, JSONObject response, String status) {
        Log.e("setResult_PG", response.toString());
        hideProgressDialog();
        Intent intentResult = new Intent(context, AKBC_Success_Page_UAE.class);
        switch (resultCode) {
            case 1:
            case 2:
                intentResult.putExtra("bankResponse", response.toString());
                break;
            case 3:
                intentResult.putExtra("bankResponse", "Null Response from bank");
                break;
            case 4:
                intentResult.putExtra("bankResponse", "Transaction Cancelled due to back press by user");
                break;
        }
        intentResult.putExtra("sid", "");

        // cameFrom combines the flow and the method: Utility or Details, and CHK_CC versus any
        // other selected method.
        if (page.contains("Utility")) {
            if (selected_Payment.equals("CHK_CC")) {
                intentResult.putExtra("cameFrom", "Checkout Utility");
            } else {
                intentResult.putExtra("cameFrom", "PayFort Utility");
            }
        } else if (selected_Payment.equals("CHK_CC")) {
            intentResult.putExtra("cameFrom", "Checkout Details");
        } else {
            intentResult.putExtra("cameFrom", "PayFort Details");
        }
        intentResult.putExtra("status", status);
        intentResult.putExtra("DomOrInt", DomOrInt);
        intentResult.putExtra("txId", txID);
        intentResult.putExtra("amount", amount + "");
        intentResult.putExtra("pgcrg", pgcrg);
        intentResult.putExtra("paymentOption", "Checkout");

        startActivity(intentResult);
        finish();
    }

    /**
     * Verification posts a verify command with the payment id to the same service as the charge,
     * with the same headers and retry policy.
     */
    private void verifyPaymentAPI(String paymentId) {
        JSONObject jo = new JSONObject();

        try {
            jo.put("command", "verify");
            jo.put("payment_id", paymentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, "https://mobility-api.example/services/api/checkout", jo,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String responsesummary = response.getString("status");
                            String id = response.getString("id");
                            boolean approved = response.getBoolean("approved");
                            // Success needs a status of Authorized or Captured, ignoring case,
                            // together with approved true; e.g. Captured with approved false ends
                            // as Failed with code 1, and a missing key ends as Failed with code 2.
                            if ((responsesummary.equalsIgnoreCase("Authorized") || responsesummary.equalsIgnoreCase("Captured")) && id != null && approved) {
                                setResult_PG(1, response, "SUCCESS");
                                Log.e("onResponse", responsesummary);
                            } else {
                                setResult_PG(1, response, "Failed");
                                Log.e("onResponse", responsesummary);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            setResult_PG(2, response, "Failed");
                            FirebaseCrash.logcat(Log.ERROR, screenName,
                                    String.format(Locale.ENGLISH, "JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e);

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error", "Error: " + error.getMessage());
                hideProgressDialog();
                setResult_PG(3, new JSONObject(), "Failed");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                java.util.HashMap<String, String> headers = new java.util.HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        int socketTimeout = 27000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        jsonObjectRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "jobj_req_rsf");
    }

    private void showProgressDialog() {
        try {
            // The dialog is shown only while the activity is not finishing; any exception from
            // showing it is printed and the payment flow continues.
            if (!isFinishing()) {
                if ((progressDialog != null)) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgressDialog() {
        try {
            if (!isFinishing()) {
                // Dismissed only when it is showing, so calling this on a path where the dialog
                // never opened does nothing.
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to the window of a
        // destroyed activity.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        hideProgressDialog();
    }
}
