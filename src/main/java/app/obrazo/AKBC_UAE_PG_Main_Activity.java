/*
 * Shows a screen for choosing how to pay an amount in AED, then opens a card, instalment or other
 * gateway screen. onCreate reads the amount and convenience charge from the launching Intent, adds
 * the charge, and shows the total. It also fills a trip summary from the newest stored search.
 * Meanwhile GetActivePG asks a server in the background which gateway codes are active and
 * rewrites payTypeCc and payTypeEMI. Taps on the card or EMI rows, their radio buttons, or the pay
 * button pick an activity from those codes and pass it the total, charge and chosen mode as
 * extras, while back navigation closes the screen only through a confirmation dialog.
 */
package app.obrazo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ellerix.activity.AKBC_Home_Activity;
import app.ellerix.activity.AKBC_More_Details_Activity;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.util.FontTextView;
import app.ellerix.util.TravellerDetailsLayout;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_ui.Constants;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Radio state is set by hand in setCreditCard, setEMI and setCashPayment, each checking one button
 * and clearing the other two, so a new option has to be cleared in all of them.
 */
public class AKBC_UAE_PG_Main_Activity extends AppCompatActivity {
    private Context context;
    private Activity activity;
    /**
     * Static, so these values outlive this instance and are shared with any code that reads them;
     * getIntentData fills them from the Intent and replaces amountTotal with the total including
     * the charge.
     */
    public static String amountTotal = "", pgcrg = "", txId = "", cameFrom = "", DomOrInt = "";
    private DatabaseHelper helper;
    private SharedPreferences preferences;
    private String utl = "", country_selected = "";
    private FontTextView txtFromCity, txtToCity, tv_date, tvMoreDetails;
    private FontTextView txtamount, txtInclusive, tv_travellers_count;
    private RadioButton btn_Credit_Cards, btn_cash_payment, btn_Emi;
    private Button btnPay;
    private String uID;
    private ProgressDialog progressDialog;
    Toolbar toolbar;
    /**
     * Whole-AED total after the convenience charge, set in getIntentData and read by setData and
     * emiClick, so getIntentData must run before either; a value of 1000 or more unlocks
     * instalments.
     */
    private int amountwith_charge = 0;
    private List<Resent_History> mSearchList = new ArrayList<>();
    AppCompatImageView img_sector;
    private String paxCount_All;
    private int customRadioButtonSize = 0;
    /**
     * Time of the last accepted pay tap on the elapsedRealtime clock, which counts from boot and
     * does not jump when the wall clock changes.
     */
    private long mLastClickTime = 0;
    private String screenName = "UAEPGScreen";
    private FirebaseAnalytics mFirebaseAnalytics;
    private RelativeLayout flight_details_layout, rel_credit, rel_emi, rel_cash_payment;
    private FontTextView txt_below_emi, txt_below_cash_payment;
    private ImageView imgInfo;
    /**
     * Card and EMI gateway codes; these defaults stay in force until GetActivePG finishes, so a
     * tap made while the request is still running uses them.
     */
    private String payTypeCc="PYF_CC";
    private String payTypeEMI="PYF_EMI";
    /**
     * Mode code of the last chosen option, forwarded as the selected_Payment extra; it stays empty
     * until an option is tapped.
     */
    private String selected_Payment="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pg_payfort_activity);
        context = this;
        activity = this;
        Fabric.with(this, new Crashlytics());
        // Order matters: InitUI finds the views that getIntentData writes the amount into, and
        // getIntentData sets amountwith_charge and the preferences that setData reads.
        InitUI();
        getIntentData();
        // Runs in the background, so the screen is usable before it returns; its result only
        // changes payTypeCc and payTypeEMI.
        new GetActivePG().execute();
        setData();
        setListener();
        setGA();
        setFirebaseDetails();

        // Attaches the utl value and stored email id, both read from preferences in getIntentData,
        // to crash logs for this screen.
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        cleverTap.pageVisited(context, "PaymentScreen");
    }

    /**
     * Sends one screen-view hit to the application's default tracker; the application object must
     * be an AppController or the cast throws.
     */
    private void setGA(){
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails(){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        // An empty or missing id falls back to a fixed placeholder, so the event is sent either
        // way.
        if(uID != null && !uID.equals("")){
            Utils.setFirebase_Event(uID, screenName, utl,"UAE Payment Main page", mFirebaseAnalytics);
        }else{
            Utils.setFirebase_Event("default@default.com", screenName, utl,"UAE Payment Main page", mFirebaseAnalytics);
        }
    }

    private void setData() {
        // The info icon is visible only when fare breakup rows exist, the same condition its click
        // listener checks again.
        if(Constants.mFareBreakupArrayList.size()>0){
            imgInfo.setVisibility(View.VISIBLE);
        }else {
            imgInfo.setVisibility(View.GONE);
        }

        // Shows a monthly figure over six instalments using integer division, e.g. 1260 gives 210
        // a month; below 1000 a notice about the minimum is shown instead.
        if(amountwith_charge >= 1000){
            int emiAmount = amountwith_charge/6;
            txt_below_emi.setText(context.getString(R.string.str_emistartingfromaed)+" "+emiAmount+"/month");
        }else {
            txt_below_emi.setText(context.getString(R.string.str_emifromaed1000));
        }

        // Utility payments have no trip, so the flight summary is hidden and the database is not
        // read.
        if (cameFrom.contains("Utility")) {
            flight_details_layout.setVisibility(View.GONE);
        } else {
            // Any failure here, such as an empty history list making get(0) throw, is caught and
            // reported, leaving the summary views as the layout defines them.
            try
            {
                helper = new DatabaseHelper(context);
                mSearchList.clear();
                mSearchList = helper.getResent_HistoryData();
                // After sorting, index 0 is the search with the highest id.
                Collections.sort(mSearchList, new MySearchComp());

                String fcity = mSearchList.get(0).getFromCity();
                String tcity = mSearchList.get(0).getToCity();
                String ddate = Utils.convertDateDefault(context, mSearchList.get(0).getFromDate());
                String mTrip = mSearchList.get(0).getmTrip();

                // Only one-way trips set the sector icon and a single date; any other trip type
                // keeps the layout's icon and shows departure and return dates joined by a dash.
                if (mTrip.equalsIgnoreCase("ONE WAY")) {
                    img_sector.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_ow_section));
                    txtFromCity.setText(fcity);
                    txtToCity.setText(tcity);
                    tv_date.setText(ddate);
                } else {
                    txtFromCity.setText(fcity);
                    txtToCity.setText(tcity);
                    String rdate = Utils.convertDateDefault(context, mSearchList.get(0).getToDate());
                    tv_date.setText(ddate + " - " + rdate);
                }

                // The singular label is used only for the exact text 1.
                if (mSearchList.get(0).getTotalTravellersCount().contentEquals("1")) {
                    tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + context.getString(R.string.str_headertraveler));
                } else {
                    tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + context.getString(R.string.str_travellers));
                }

                // Rewrites the stored adult plus child count from the newest search; paxCount_All
                // was already read in getIntentData, so this does not change the charge split
                // shown there.
                int adultChildCount = Integer.parseInt(mSearchList.get(0).getAdultCount()) + Integer.parseInt(mSearchList.get(0).getChildCount());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(getString(R.string.str_preference_adult_child_count), "" + adultChildCount);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);
            }
        }
    }

    private void setListener() {
        tvMoreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent moreDetail = new Intent(context, AKBC_More_Details_Activity.class);
                startActivity(moreDetail);
            }
        });

        // Tapping the row or its button opens the card gateway at once, without pressing pay and
        // without the one-second tap guard.
        rel_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_Payment = payTypeCc;
                creditCardClick();
            }
        });
        btn_Credit_Cards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_Payment = payTypeCc;
                creditCardClick();
            }
        });

        // Row and button both route to emiClick, which may refuse and fall back to card selection.
        rel_emi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_Payment = payTypeEMI;
                emiClick();
            }
        });
        btn_Emi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_Payment = payTypeEMI;
                emiClick();
            }
        });

        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Constants.mFareBreakupArrayList.size()>0){
                    // Built only when breakup rows exist; country_selected is INR when no
                    // preference is stored.
                    TravellerDetailsLayout travellerDetailsLayout = new TravellerDetailsLayout(context,activity,country_selected,"pg");
                    travellerDetailsLayout.createTravellerDetailsLayout();
                }
            }
        });

        // Toolbar back and the system back key both end in the same confirmation dialog.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialogBack_Normal(context,getString(R.string.str_transcancel),getString(R.string.str_currenttranscancel));
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Cash is neither card nor EMI, so with cash checked the flow reaches the toast
                // and nothing opens.
                if (btn_Credit_Cards.isChecked()) {
                    selected_Payment = payTypeCc;
                } else if (btn_Emi.isChecked()){
                    // Instalments have their own page, as when the EMI row is tapped.
                    selected_Payment = payTypeEMI;
                    emiClick();
                    return;
                } else{
                    Toast.makeText(activity, "Please Choose Payment Option!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent  cardDetails = null;

                // Gateway screen follows the card code from GetActivePG: PYF_CC opens Payfort,
                // CHK_CC opens the card details screen, and any other code, such as CBR, opens
                // Cybersource.
                if (payTypeCc.equals("PYF_CC")){
                    cardDetails = new Intent(context, AKBC_Payfort_CC_Activity.class);
                }else if(payTypeCc.equals("CHK_CC")){
                    cardDetails = new Intent(context, AKBC_UAE_Card_Details_Activity.class);
                }else {
                    cardDetails = new Intent(context, AKBC_Cybersource_Activity.class);
                }

                // Same extras as creditCardClick, with DomOrInt fixed to INT rather than taken
                // from the Intent.
                cardDetails.putExtra("pgcrg", pgcrg);
                cardDetails.putExtra("DomOrInt", "INT");
                cardDetails.putExtra("amountTxt", amountTotal);
                cardDetails.putExtra("selected_Payment",selected_Payment);
                // The page extra is Utility for utility payments and Details for every other
                // cameFrom, including one that contains neither word.
                if (cameFrom.contains("Utility")) {
                    cardDetails.putExtra("page", "Utility");
                } else
                    cardDetails.putExtra("page", "Details");

                startActivity(cardDetails);
            }
        });

        // Cash only changes radio state; no screen is opened from here.
        rel_cash_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCashPayment();
            }
        });

        btn_cash_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCashPayment();
            }
        });
    }

    private void setCreditCard() {
        btn_Credit_Cards.setChecked(true);
        btn_Emi.setChecked(false);
        btn_cash_payment.setChecked(false);
    }

    private void setEMI() {
        btn_Credit_Cards.setChecked(false);
        btn_Emi.setChecked(true);
        btn_cash_payment.setChecked(false);
    }

    private void setCashPayment(){
        btn_Credit_Cards.setChecked(false);
        btn_Emi.setChecked(false);
        btn_cash_payment.setChecked(true);
    }

    private void InitUI() {
        img_sector = findViewById(R.id.img_sector);
        View view2 = findViewById(R.id.v_right_margin_2);
        View view7 = findViewById(R.id.v_right_margin_7);
        View view8 = findViewById(R.id.v_right_margin_8);

        txtFromCity = findViewById(R.id.tv_from_sector);
        tvMoreDetails = findViewById(R.id.txtDetails);
        txtToCity = findViewById(R.id.tv_to_sector);
        tv_date = findViewById(R.id.tv_date);
        tv_travellers_count = findViewById(R.id.tv_travellers_count);
        txtamount = findViewById(R.id.txtamount);
        btnPay = findViewById(R.id.btnSecurepay);
        txtInclusive = findViewById(R.id.txtInclusive);
        imgInfo = findViewById(R.id.imgInfo);

        rel_credit = findViewById(R.id.rel_credit);
        rel_emi = findViewById(R.id.rel_emi);
        rel_cash_payment = findViewById(R.id.rel_cash_payment);

        btn_Credit_Cards = findViewById(R.id.btn_Credit_Cards);
        btn_cash_payment = findViewById(R.id.btn_cash_payment);
        btn_Emi = findViewById(R.id.btn_emi);

        flight_details_layout = findViewById(R.id.flight_details_layout);

        txt_below_emi = findViewById(R.id.txt_below_emi);
        txt_below_cash_payment = findViewById(R.id.txt_below_cash_payment);

        toolbar = findViewById(R.id.i_toolbar);
        FontTextView mTitle = toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        mTitle.setText(getString(R.string.str_payment_header));

        // Side length used for each radio button's custom icon on Lollipop and later.
        customRadioButtonSize = Utils.getScreenInfo(activity);

        // Below Lollipop the buttons keep their layout look and the spacer views keep their layout
        // visibility.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RadioButton[] radioButtons = new RadioButton[]{
                    btn_Credit_Cards, btn_Emi, btn_cash_payment};

            View[] views = new View[]{view2, view7, view8};
            setCustomIconToRadioButton(radioButtons, views);
        }

        // Created once here and reused by GetActivePG; InitUI must run before the task starts,
        // otherwise show and hide find it null and do nothing.
        progressDialog = Utils.getProgressDialog(context, getString(R.string.str_loading), true);
    }

    /**
     * Replaces each button's layout params with a square LinearLayout size, so each button's
     * parent must accept LinearLayout params; the spacer views are then made visible.
     */
    private void setCustomIconToRadioButton(RadioButton[] btns, View[] views) {
        for (RadioButton btn : btns) {
            btn.setLayoutParams(new LinearLayout.LayoutParams(customRadioButtonSize, customRadioButtonSize));
            btn.setBackgroundResource(R.drawable.radio_button_status);
        }

        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects amount as a decimal string, pgcrg as a whole number or empty, and cameFrom present;
     * a missing value or a non-number throws here and onCreate fails.
     */
    private void getIntentData() {
        amountTotal = getIntent().getStringExtra("amount");
        pgcrg = getIntent().getStringExtra("pgcrg");
        txId = getIntent().getStringExtra("txId");
        cameFrom = getIntent().getStringExtra("cameFrom");
        DomOrInt = getIntent().getStringExtra("DomOrInt");

        helper = new DatabaseHelper(context);
        mSearchList.clear();
        mSearchList = helper.getResent_HistoryData();
        Collections.sort(mSearchList, new MySearchComp());

        // Passenger count is 1 unless cameFrom contains Details, in which case it is adults plus
        // children of the newest search; that stored value is then used below to split the charge.
        int adultChildCount = 1;

        if (cameFrom.contains("Details")) {
            adultChildCount = Integer.parseInt(mSearchList.get(0).getAdultCount()) + Integer.parseInt(mSearchList.get(0).getChildCount());
        }

        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = preferences.edit();
        mEditor.putString(getString(R.string.str_preference_adult_child_count), adultChildCount + "");
        mEditor.apply();

        // Set from the raw amount first, then overwritten with the charged total further down.
        app.selmero.payment_constant.Utils.actualamount = Double.parseDouble(amountTotal);

        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");

        paxCount_All = preferences.getString(getString(R.string.str_preference_adult_child_count), "");
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");

        // Truncates toward zero, so 1200.75 becomes 1200 before the charge is added.
        int usd = (int) Double.valueOf(amountTotal).doubleValue();
        int amtdue_others = 0;
        // Example: amount 1200.75, pgcrg 60 and two passengers give a per-passenger charge of 30
        // and a total of 1260, and amountTotal becomes 1260. Integer division drops remainders, so
        // a charge of 61 also shows 30.
        if (!pgcrg.isEmpty() && !pgcrg.equals("0")) {
            amtdue_others = Integer.parseInt(pgcrg) / Integer.parseInt(paxCount_All);
            amountwith_charge = Integer.valueOf(usd) + Integer.valueOf(Integer.parseInt(pgcrg));
            amountTotal = String.valueOf(amountwith_charge);
            txtInclusive.setText(getString(R.string.str_noteaed) + amtdue_others + " " + getString(R.string.str_conveniencecharge));
        } else if (pgcrg.equals("0")) {
            amountwith_charge = usd;
            amountTotal = String.valueOf(usd);
            txtInclusive.setVisibility(View.GONE);
        } else {
            // Only an empty pgcrg reaches here, so the per-passenger charge is always 0 and the
            // total is the truncated amount, shown with a bracketed note.
            amtdue_others = pgcrg.isEmpty() ? 0 : Integer.parseInt(pgcrg) / Integer.parseInt(paxCount_All);
            amountwith_charge = usd;
            txtInclusive.setText("(" + getString(R.string.str_noteaed) + " " + amtdue_others + " " + getString(R.string.str_conveniencecharge) + " )");
            amountTotal = String.valueOf(amountwith_charge);

        }

        app.selmero.payment_constant.Utils.actualamount = Double.valueOf(amountwith_charge);
        // Displays the total with thousands separators, prefixed by the AED currency code.
        String amount = Utils.getAmountCommaSeperated(amountwith_charge);

        txtamount.setText("AED " + amount);
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is not called; the screen closes only through the dialog's OK
        // button.
        if(uID != null && !uID.equals("")){
            Utils.setFirebase_Event(uID, screenName, utl,"Back press UAE Payment Main page", mFirebaseAnalytics);
        }else{
            Utils.setFirebase_Event("default@default.com", screenName, utl,"Back press UAE Payment Main page", mFirebaseAnalytics);
        }
        showAlertDialogBack_Normal(context,getString(R.string.str_transcancel),getString(R.string.str_currenttranscancel));
    }

    /**
     * Builds a dialog 95% of the screen width that ignores back presses and outside taps, so only
     * its two buttons dismiss it; the font is loaded from assets for both buttons.
     */
    public void showAlertDialogBack_Normal(final Context mContext, String msg , String msg1) {
        final Dialog mDialog = new Dialog(mContext, R.style.CustomAlertDialog);
        final View view = getLayoutInflater().inflate(R.layout.dialog_log_out, null);
        final FontTextView txtTitle = view.findViewById(R.id.tv_title);
        final FontTextView txtMsg = view.findViewById(R.id.tv_msg);
        final Button ok = view.findViewById(R.id.bt_ok);
        final Button cancel = view.findViewById(R.id.bt_cancel);

        ok.setTypeface(Utils.getTypeFace(mContext, "fonts/Uniform Condensed.otf"));
        cancel.setTypeface(Utils.getTypeFace(mContext, "fonts/Uniform Condensed.otf"));

        txtTitle.setText(msg);
        txtMsg.setText(msg1);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        Double width = (double) mContext.getResources().getDisplayMetrics().widthPixels;
        mDialog.getWindow().setLayout((int) (width * .95), WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // With fare breakup rows present, the first row's charge is reset to 0 and the
                // screen just finishes, returning to the one below it. Otherwise the home screen
                // is brought forward with CLEAR_TOP, which removes activities above it if it is
                // already in the stack.
                if(Constants.mFareBreakupArrayList.size()>0){
                    Constants.mFareBreakupArrayList.get(0).setPgcrg("0");
                }else {
                    Intent mintent = new Intent(mContext, AKBC_Home_Activity.class);
                    mintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mintent);
                }
                finish();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Opens a gateway screen straight away using payTypeCc as it stands, which may still be the
     * default if GetActivePG has not answered yet.
     */
    private void creditCardClick() {
        setCreditCard();
        Intent  cardDetails = null;

        if (payTypeCc.equals("PYF_CC")){
        cardDetails = new Intent(context, AKBC_Payfort_CC_Activity.class);
        }else if(payTypeCc.equals("CHK_CC")){
            cardDetails = new Intent(context, AKBC_UAE_Card_Details_Activity.class);
        }else {
            cardDetails = new Intent(context, AKBC_Cybersource_Activity.class);
        }

        cardDetails.putExtra("DomOrInt", "INT");
        cardDetails.putExtra("amountTxt", amountTotal);
        cardDetails.putExtra("selected_Payment",selected_Payment);
        cardDetails.putExtra("pgcrg", pgcrg);
        if (cameFrom.contains("Utility")) {
            cardDetails.putExtra("page", "Utility");
        } else
            cardDetails.putExtra("page", "Details");

        startActivity(cardDetails);
    }

    private void emiClick() {
        // The threshold applies to the charged total: 999 falls back to card selection with a
        // toast, while 1000 opens the instalment screen for a result.
        if(amountwith_charge >= 1000) {
            setEMI();
            Intent  cardDetails = new Intent(context, AKBC_Payfort_Installment_Activity.class);
            // Unlike the card screens, DomOrInt and cameFrom are passed through from the Intent,
            // and the amount is sent as the integer total.
            cardDetails.putExtra("DomOrInt", DomOrInt);
            cardDetails.putExtra("cameFrom", cameFrom);
            cardDetails.putExtra("pgcrg", pgcrg);
            cardDetails.putExtra("amountTxt", "" + amountwith_charge);
            cardDetails.putExtra("selected_Payment",selected_Payment);
            startActivityForResult(cardDetails, 1);
        }else {
            btn_Emi.setChecked(false);
            btn_Credit_Cards.setChecked(true);
            btn_cash_payment.setChecked(false);
            Utils.showToast(context,getString(R.string.str_transamtgreaterthan1000));
        }
    }

    private void showProgressDialog() {
        try {
            // Skipped while the activity is finishing, since showing a dialog on a closing window
            // can throw; any exception is only printed.
            if (!isFinishing() && progressDialog != null) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgressDialog() {
        try {
            // Dismisses only a dialog that is showing, so calling this after a skipped show does
            // nothing.
            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fetches the active payment gateways and picks the card and EMI gateway codes
    private class GetActivePG extends AsyncTask<String, Void, String> {

        /**
         * Built for each task instance with 45-second connect and write timeouts and a 60-second
         * read timeout; a timeout throws inside doInBackground.
         */
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(45, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... strings) {
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            // Fixed JSON body naming the currency AED and a fixed aui value.
            RequestBody body = RequestBody.create(mediaType, "{\"aui\":\"507\",\"currency\":\"AED\"}");

            Request request = new Request.Builder()
                    .url("https://payments.example/services/api/gateways")
                    .post(body)
                    .build();

            Response response = null;
            String strResponse = null;
            // Any network or read failure leaves strResponse null, which onPostExecute treats as
            // no change.
            try {
                response = client.newCall(request).execute();
                strResponse = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return strResponse;
        }

        @Override
        protected void onPostExecute(String strResponse) {
            // Hidden before parsing, so the spinner goes away even when the response is missing or
            // malformed.
            hideProgressDialog();
            if (strResponse != null) {
                try {
                    JSONObject jsonObject = new JSONObject(strResponse);
                    int len;
                    // Codes are read only when the top-level status is 200 and data is an array of
                    // strings; any other status leaves the defaults in place.
                    if (jsonObject.getInt("status") == 200){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null) {
                            len = jsonArray.length();
                            // Codes are checked in turn, so with several card codes the last one
                            // in the array wins, e.g. data [CBR, PYF_CC] leaves payTypeCc as
                            // PYF_CC; unknown codes are ignored.
                            for (int j = 0; j < len; j++) {
                                String paymodename = jsonArray.getString(j);
                                if (paymodename.contentEquals("PYF_CC")){
                                    payTypeCc = paymodename;
                                }
                                if (paymodename.contentEquals("CBR")){
                                    payTypeCc = paymodename;
                                }
                                if (paymodename.contentEquals("CHK_CC")){
                                    payTypeCc = paymodename;
                                }
                                if (paymodename.contentEquals("PYF_EMI")){
                                    payTypeEMI = paymodename;
                                }
                            }
                            Log.e("payTypeCc-- ", payTypeCc);
                            Log.e("payTypeEMI-- ", payTypeEMI);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    // Orders search history newest first (highest id first)
    class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History s1, Resent_History s2) {
            // Returns 1 when s1 has the smaller id, which places larger ids first.
            return s1.getId() < s2.getId() ? 1 : -1;
        }
    }

}
