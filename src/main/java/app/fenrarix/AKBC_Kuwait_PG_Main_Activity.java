/*
 * Shows the Kuwait payment-method screen and passes the user's choice on to the redirection
 * activity. onCreate sets up analytics and looks up the views. It then reads the intent extras and
 * preferences, fills in the trip summary, attaches listeners and finally fetches the active
 * gateways in the background. The intent amount plus any convenience charge is rounded to three
 * decimals and written to the static amountTotal and the shared actualamount. The row with the
 * highest id in the recent-search table supplies the trip, dates and traveller count. The gateway
 * response decides whether the card and knet rows stay visible, and the pay button forwards
 * whichever radio is checked.
 */
package app.fenrarix;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment method screen for Kuwait bookings. It shows the amount including any convenience charge
 * and the latest searched trip, lets the user pick card or knet, and hands the choice on to
 * AKBC_Payfort_Redirection_Activity.
 */
public class AKBC_Kuwait_PG_Main_Activity extends AppCompatActivity {
    /*
    ##########################################
    #         Activity Name:Payment          #
    #     Work: Payment screen of app        #
    ##########################################
    */
    public static String DomOrInt = "", amountTotal = "", cameFrom = "", pgcrg = "";
    private ImageView imgInfo;
    private FontTextView txtFromCity, txtToCity, tv_date, txtamount, tv_travellers_count, tvMoreDetails;
    private RelativeLayout rel_Knet, rel_mada, rel_credit, rel_cash_payment, flight_details_layout;
    private FontTextView txtInclusive, txt_below_emi, txt_below_cash_payment;
    private RadioButton btn_Knet, btn_Credit_Cards, btn_cash_payment;
    /**
     * selected_Payment holds "payfort_cc" or "knet". It is set by the row and radio listeners and
     * again by the pay click just before forwarding.
     */
    private String paxCount_All, country_selected, uID, selected_Payment;
    private String utl = "", transID_preference = "";
    /**
     * The amount from the intent plus any non-zero charge, rounded to three decimals in
     * getIntentData.
     */
    private double amountwith_charge = 0.0;
    private SharedPreferences preferences;
    private DatabaseHelper helper;
    private List<Resent_History> mSearchList = new ArrayList<Resent_History>();
    /**
     * Time of the last accepted pay tap, from SystemClock.elapsedRealtime. It is used for the
     * one-second tap guard.
     */
    private long mLastClickTime = 0;
    private Button btnPay;
    private Context context;
    private Activity activity;
    private AppCompatImageView img_sector;
    private Toolbar toolbar;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ProgressDialog progressDialog;
    /**
     * Filled from Utils.getScreenInfo in initUI and used as both the width and the height of each
     * custom radio button.
     */
    private int customRadioButtonSize = 0;
    private String screenName = "KuwaitPGScreen";

    /**
     * This starts at "PYF_CC", so the credit card row stays visible unless a successful response
     * is parsed; such a response shows it only when it lists "PYF_CC". payTypeKNET starts empty,
     * so knet is shown only when the server lists it.
     */
    private String payTypeCc = "PYF_CC";
    private String payTypeKNET = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = AKBC_Kuwait_PG_Main_Activity.this;
        activity = AKBC_Kuwait_PG_Main_Activity.this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.kuwait_pg_main_activity);
        setGA();
        setFirebaseDetails();
        initUI(); // initUI is used to initialize the all the declared variables which are used to all over the class
        // Must follow initUI, because it writes into txtInclusive and txtamount.
        getIntentData();
        // Must follow getIntentData, because it uses cameFrom and the preferences object that
        // getIntentData assigns.
        setData();
        setListener();
        // Starts only after the views exist: onPreExecute shows the progressDialog built in
        // initUI, and onPostExecute toggles rel_credit and rel_Knet.
        new GetActivePG().execute();
        // Placed after getIntentData, so utl and uID here carry the values read from preferences.
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        cleverTap.pageVisited(context, "PaymentScreen");
    }

    private void setGA() {
        // Sends one screen view under screenName to the application's default analytics tracker.
        Tracker t = ((AppController) getApplication()).getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        // An empty or null uID is replaced by a fixed default address so that the event is still
        // sent.
        if (uID != null && !uID.equals(""))
            Utils.setFirebase_Event(uID, screenName, utl, "Kuwait Payment Main page", mFirebaseAnalytics);
        else
            Utils.setFirebase_Event("default@default.com", screenName, utl, "Kuwait Payment Main page", mFirebaseAnalytics);
    }

    private void initUI() {
        img_sector = findViewById(R.id.img_sector);
        View view2 = findViewById(R.id.v_right_margin_2);
        View view7 = findViewById(R.id.v_right_margin_7);
        View view8 = findViewById(R.id.v_right_margin_8);
        // These margin views are made visible only on Lollipop and above, together with the custom
        // radio styling.
        View view9 = findViewById(R.id.v_right_margin_9);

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
        rel_Knet = findViewById(R.id.rel_emi);
        // The layout is shared with the Saudi screen: mada is not offered in Kuwait, and knet only
        // once the gateway list names it.
        rel_mada = findViewById(R.id.rel_mada);
        rel_mada.setVisibility(View.GONE);
        rel_Knet.setVisibility(View.GONE);
        rel_cash_payment = findViewById(R.id.rel_cash_payment);

        btn_Credit_Cards = findViewById(R.id.btn_Credit_Cards);
        btn_cash_payment = findViewById(R.id.btn_cash_payment);
        btn_Knet = findViewById(R.id.btn_emi);

        flight_details_layout = findViewById(R.id.flight_details_layout);

        txt_below_emi = findViewById(R.id.txt_below_emi);
        txt_below_cash_payment = findViewById(R.id.txt_below_cash_payment);

        // Set an Toolbar
        toolbar = findViewById(R.id.i_toolbar);
        // The title view lives inside the toolbar layout, so it is looked up on the toolbar rather
        // than on the activity.
        FontTextView mToolbarTitle = toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        mToolbarTitle.setText(getString(R.string.str_payment_header));

        customRadioButtonSize = Utils.getScreenInfo(activity);

        // make sure Version is lollipop and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The cash-payment radio is styled too, although this screen never adds a listener for
            // it or reads its state.
            setCustomIconToRadioButton(new RadioButton[]{btn_Credit_Cards, btn_Knet, btn_cash_payment}, new View[]{view2, view7, view8, view9});
        }

        //Painting the progressDialog//
        progressDialog = Utils.getProgressDialog(context, getString(R.string.str_loading), true);
    }

    private void setCustomIconToRadioButton(RadioButton[] radioButtons, View[] views) {
        for (RadioButton radio : radioButtons) {
            // Each radio gets square LinearLayout params of customRadioButtonSize and the selector
            // drawable, replacing its default button look.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(customRadioButtonSize, customRadioButtonSize);
            radio.setLayoutParams(params);
            radio.setBackgroundResource(R.drawable.radio_button_status);
        }
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }


    // Reads the intent extras and preferences, stores the traveller count
    // and adds the convenience charge to the amount
    private void getIntentData() {
        // The caller must supply "amount", "pgcrg" and "cameFrom": amountTotal is parsed,
        // pgcrg.isEmpty and cameFrom.contains are called on them below, and a missing extra
        // throws.
        amountTotal = getIntent().getStringExtra("amount");
        pgcrg = getIntent().getStringExtra("pgcrg");
        cameFrom = getIntent().getStringExtra("cameFrom");
        DomOrInt = getIntent().getStringExtra("DomOrInt");
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        // Falls back to "INR" when nothing is stored; on this screen it is only passed to
        // TravellerDetailsLayout.
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        // Latest search entry comes first after sorting
        helper = new DatabaseHelper(context);
        mSearchList.clear();
        // The database returns a new list, so the clear on the line before only empties the old
        // one.
        mSearchList = helper.getResent_HistoryData();
        Collections.sort(mSearchList, new MySearchComp());
        int count = 1;
        // Flows whose cameFrom contains "Details" count the adults plus children of the newest
        // search (2 adults + 1 child gives 3); all other flows keep 1. The list must be non-empty
        // and the counts numeric.
        if (cameFrom.contains("Details"))
            count = Integer.parseInt(mSearchList.get(0).getAdultCount()) + Integer.parseInt(mSearchList.get(0).getChildCount());
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored as text such as "3" and read straight back into paxCount_All, the divisor for the
        // per-traveller charge.
        editor.putString(getString(R.string.str_preference_adult_child_count), count + "");
        editor.apply();

        // Temporarily holds the raw amount; it is overwritten with the charged total at the end of
        // this method.
        app.selmero.payment_constant.Utils.actualamount = Double.parseDouble(amountTotal);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");

        paxCount_All = preferences.getString(getString(R.string.str_preference_adult_child_count), "");
        double convfee = Double.valueOf(amountTotal);
        // A non-zero charge is added once to the total, but the note shows it split per traveller.
        // The total is kept to 3 decimals (fils), as the gateway and the result page count in fils.
        if (!pgcrg.isEmpty() && !(pgcrg.equals("0.0")) && !(pgcrg.equals("0"))) {
            // Worked example: amount "100", pgcrg "1.5", three travellers gives conv 0.5, so the
            // note reads 0.500. The total is Math.round(101.5 × 1000) / 1000.0 = 101.5.
            double conv = Double.parseDouble(pgcrg) / Double.parseDouble(paxCount_All);
            amountwith_charge = Math.round((convfee + Double.parseDouble(pgcrg)) * 1000) / 1000.0;
            txtInclusive.setText(getString(R.string.str_note_kwd) + String.format(Locale.ENGLISH, "%.3f", conv) + " " + getString(R.string.str_conveniencecharge));
        } else {
            // Rounds to three decimals even with no charge: "12.3456" becomes Math.round(12345.6)
            // = 12346, then 12.346.
            amountwith_charge = Math.round(convfee * 1000) / 1000.0;
            txtInclusive.setVisibility(View.GONE);
        }
        // String.valueOf drops trailing zeros, so 101.5 travels on as "101.5". This string is the
        // amountTxt sent by PayfortKnet.
        amountTotal = String.valueOf(amountwith_charge);

        app.selmero.payment_constant.Utils.actualamount = amountwith_charge;
        // The display always shows three decimals, e.g. "KWD 101.500".
        txtamount.setText("KWD " + String.format(Locale.ENGLISH, "%.3f", amountwith_charge));
    }


    // Get the mSearchList Data which have Details of Flights or cities
    //View are made visible or gone
    private void setData() {
        // The info icon appears only when a fare breakup exists, the same test its click listener
        // repeats before opening the traveller details.
        if (Constants.mFareBreakupArrayList.size() > 0)
            imgInfo.setVisibility(View.VISIBLE);
        else imgInfo.setVisibility(View.GONE);
        //showing the cities and dates of the latest search
        if (cameFrom.contains("Utility")) {
            // Utility flows show no trip card and never read the search table here.
            flight_details_layout.setVisibility(View.GONE);

        } else {
            // An empty search list or a non-numeric count throws inside this block. It is logged
            // and reported, and the card preselection after the block still runs.
            try {
                helper = new DatabaseHelper(context);

                mSearchList.clear();
                mSearchList = helper.getResent_HistoryData();
                Collections.sort(mSearchList, new MySearchComp());
                String mFromDate = Utils.convertDateDefault(context, mSearchList.get(0).getFromDate());
                // Only "ONE WAY" (ignoring case) gets the one-way icon and a single date; any
                // other trip keeps the layout's icon and shows "from - to".
                if (mSearchList.get(0).getmTrip().equalsIgnoreCase("ONE WAY")) {
                    img_sector.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_ow_section));
                    txtFromCity.setText(mSearchList.get(0).getFromCity());
                    txtToCity.setText(mSearchList.get(0).getToCity());
                    tv_date.setText(mFromDate);
                } else {
                    txtFromCity.setText(mSearchList.get(0).getFromCity());
                    txtToCity.setText(mSearchList.get(0).getToCity());
                    String mToDate = Utils.convertDateDefault(context, mSearchList.get(0).getToDate());
                    tv_date.setText(mFromDate + " - " + mToDate);
                }

                // singular or plural traveller label
                if (mSearchList.get(0).getTotalTravellersCount().contentEquals("1")) {
                    tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_headertraveler));
                } else {
                    tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_travellers));
                }

                // Rewrites the stored count for every non-Utility flow. getIntentData has already
                // split the charge by then, so only later readers of the preference see the new
                // value.
                int count = Integer.parseInt(mSearchList.get(0).getAdultCount()) + Integer.parseInt(mSearchList.get(0).getChildCount());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(getString(R.string.str_preference_adult_child_count), count + "");
                editor.apply();

            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);
            }
        }
        // Credit card starts checked. If the gateway list later drops it, GetActivePG unchecks it.
        setRadioButton("payfort_cc");

    }

    //When the User select different radio button and arrow button clicks
    private void setListener() {
        //back navigation
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow shows the same cancel dialog as the hardware back key.
                showAlertDialogBack_Normal(context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel));
            }
        });
        tvMoreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AKBC_More_Details_Activity.class);
                startActivity(intent);
            }
        });
        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.mFareBreakupArrayList.size() > 0) {
                    // The new TravellerDetailsLayout object is not kept; the static
                    // createTravellerDetailsLayout call follows it.
                    new TravellerDetailsLayout(context, activity, country_selected, "pg");
                    TravellerDetailsLayout.createTravellerDetailsLayout();
                }
            }
        });
        rel_credit.setOnClickListener(new View.OnClickListener() { //rel_credit (relative Layout) is set on click listener to check credit card
            public void onClick(View v) {
                // Row and radio both go through setRadioButton, so a tap on either checks card and
                // unchecks knet.
                setRadioButton("payfort_cc");
                selected_Payment = "payfort_cc";
            }
        });
        btn_Credit_Cards.setOnClickListener(new View.OnClickListener() { //btn_Credit_Cards (Radio Button) is set on click listener to check credit card
            public void onClick(View v) {
                setRadioButton("payfort_cc");
                selected_Payment = "payfort_cc";
            }
        });
        rel_Knet.setOnClickListener(new View.OnClickListener() { //rel_Knet is set on click listener to check knet
            public void onClick(View v) {
                // Mirrors the card listeners: knet is checked and card unchecked.
                setRadioButton("knet");
                selected_Payment = "knet";
            }
        });
        btn_Knet.setOnClickListener(new View.OnClickListener() { //btn_Knet is set on click listener to check knet
            public void onClick(View v) {
                setRadioButton("knet");
                selected_Payment = "knet";
            }
        });

        //Over here we check for double click of button
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks on buttons using threshold
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Card is tested first. If the server left card out, it was unchecked and the knet
                // or toast branches decide.
                if (btn_Credit_Cards.isChecked()) {
                    selected_Payment = "payfort_cc";
                    PayfortKnet();
                } else if (btn_Knet.isChecked()) {
                    selected_Payment = "knet";
                    PayfortKnet();
                } else {
                    // Reached when neither radio is checked, for example after GetActivePG hid and
                    // unchecked card and the user has not tapped knet.
                    Toast.makeText(activity, "Please Choose Payment Option!!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    // Opens the Payfort redirection screen with the selected payment option
    private void PayfortKnet() {
        Intent intent = new Intent(context, AKBC_Payfort_Redirection_Activity.class);
        // "INT" is always sent here, whatever the static DomOrInt field holds.
        intent.putExtra("DomOrInt", "INT");
        // The charged total from getIntentData, while pgcrg goes on unchanged as the raw charge.
        intent.putExtra("amountTxt", amountTotal);
        intent.putExtra("pgcrg", pgcrg);
        intent.putExtra("selected_Payment", selected_Payment);
        if (cameFrom.contains("Utility"))
            intent.putExtra("page", "Utility");
        else intent.putExtra("page", "Details");
        // This activity is not finished, so backing out of the redirection screen returns here.
        startActivity(intent);
    }

    //seting radio button
    private void setRadioButton(String btn_Credit) {
        // Any value other than "payfort_cc" or "knet" leaves both radios unchecked.
        if (btn_Credit.equals("payfort_cc"))
            btn_Credit_Cards.setChecked(true);
        else btn_Credit_Cards.setChecked(false);

        if (btn_Credit.equals("knet"))
            btn_Knet.setChecked(true);
        else btn_Knet.setChecked(false);
    }

    /*
  ----------------------------------------
  +++++++++++ Show Backpressed Alert  ++++++++++++++
  ----------------------------------------
  */
    public void showAlertDialogBack_Normal(Context context, String Title, String message) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_log_out, null);

        FontTextView mTitle = dialogView.findViewById(R.id.tv_title);
        FontTextView mMessage = dialogView.findViewById(R.id.tv_msg);
        Button bt_ok = dialogView.findViewById(R.id.bt_ok);
        Button btn_cancel = dialogView.findViewById(R.id.bt_cancel);
        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btn_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        mTitle.setText(Title);
        mMessage.setText(message);

        mDialog.setContentView(dialogView);
        // Not cancelable by back or outside touch, so only the two buttons close it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // Dialog width is 95% of the screen width, e.g. 1080 px gives 1026 px.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);
        mDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();


        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (Constants.mFareBreakupArrayList.size() > 0) {
                    // With a fare breakup present, OK zeroes the first entry's charge and simply
                    // finishes back to the previous screen. Otherwise it opens home with CLEAR_TOP
                    // first.
                    Constants.mFareBreakupArrayList.get(0).setPgcrg("0");
                } else {
                    Intent intent1 = new Intent(context, AKBC_Home_Activity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                }
                finish();
            }
        });

        // cancel button click of custom layout
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    //on back press code
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only through the dialog's OK
        // button.
        if (uID != null && !uID.equals(""))
            Utils.setFirebase_Event(uID, screenName, utl, "Back press Kuwait Payment Main page", mFirebaseAnalytics);
        else
            Utils.setFirebase_Event("default@default.com", screenName, utl, "Back press Kuwait Payment Main page", mFirebaseAnalytics);
        showAlertDialogBack_Normal(context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel));
    }

    private class GetActivePG extends AsyncTask<String, Void, String> {
        /**
         * Connect and write time out after 45 seconds and reads after 60 seconds. The client
         * belongs to this single task.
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
        protected String doInBackground(String... arg0) {

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // The request body is fixed, so the list of gateways is always asked for in KWD.
            RequestBody body = RequestBody.create(JSON, "{\"aui\":\"507\",\"currency\":\"KWD\"}");
            Request request = new Request.Builder()
                    .url("https://gateway-api.example/services/api/gateways")
                    .post(body)
                    .build();
            try {
                // Returns the body for any HTTP status. A network error or timeout returns null,
                // which leaves the defaults from initUI: card visible, knet hidden.
                return client.newCall(request).execute().body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String jsonData) {
            // Hidden before any parsing, so the dialog also closes when the response is null or
            // malformed.
            hideProgressDialog();
            if (null != jsonData) {
                try {
                    JSONObject Jobject = new JSONObject(jsonData);
                    // This is the status field inside the JSON, not the HTTP code; any value other
                    // than 200 leaves both rows as they are. A missing field throws JSONException,
                    // which is caught below.
                    int status = Jobject.getInt("status");
                    if (status == 200) {
                        JSONArray data_Array = Jobject.getJSONArray("data");
                        if (null != data_Array) {

                            // Only the exact codes "PYF_CC" and "PYF_KNET" are recognised.
                            // Other entries in the array are ignored, and an empty array hides
                            // the card and knet rows.
                            payTypeCc = "";
                            // Codes are matched exactly and case-sensitively, so "pyf_cc" would
                            // not count. Duplicates only assign the same value again.
                            for (int i = 0; i < data_Array.length(); i++) {
                                String data_list = data_Array.getString(i);
                                if (data_list.contentEquals("PYF_CC"))
                                    payTypeCc = data_list;
                                if (data_list.contentEquals("PYF_KNET"))
                                    payTypeKNET = data_list;
                            }
                            // Writes both results to the error log tag level regardless of
                            // outcome.
                            Log.e("payTypeCc-- ", payTypeCc);
                            Log.e("PYF_KNET-- ", payTypeKNET);
                            // set visibility credit card or not
                            if (payTypeCc.equals("PYF_CC"))
                                rel_credit.setVisibility(View.VISIBLE);
                            else {
                                rel_credit.setVisibility(View.GONE);
                                // Unchecking keeps a hidden card from being paid with. With data
                                // ["PYF_KNET"], card is hidden and knet shown, and nothing is
                                // checked until the user taps knet.
                                btn_Credit_Cards.setChecked(false);
                            }

                            // set visibility of knet or not
                            if (payTypeKNET.equals("PYF_KNET"))
                                rel_Knet.setVisibility(View.VISIBLE);
                            else rel_Knet.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    class MySearchComp implements Comparator<Resent_History> {

        @Override
        public int compare(Resent_History lhs, Resent_History rhs) {
            // Puts the row with the higher id first, so index 0 after sorting is the highest id.
            // It never returns 0.
            return lhs.getId() < rhs.getId() ? 1 : -1;
        }
    }

    //###############################################--Progress Dialog--#############################################################//
    //Method for set progress dialog. Display progress Dialog if not already showing progress.
    private void showProgressDialog() {
        try {
            // Skipped while the activity is finishing. Any exception from show is printed and
            // ignored.
            if (!this.isFinishing() && null != progressDialog)
                progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Method for set progress dialog. Hide progress Dialog if it is showing.
    private void hideProgressDialog() {
        try {
            // Dismisses only a dialog that is showing and only while the activity is not
            // finishing. Exceptions are printed and ignored.
            if (!this.isFinishing() && null != progressDialog) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
