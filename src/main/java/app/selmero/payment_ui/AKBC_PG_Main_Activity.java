package app.selmero.payment_ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ellerix.activity.AKBC_Home_Activity;
import app.ellerix.activity.AKBC_More_Details_Activity;
import app.ellerix.activity.PayUCustomerBrowser;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_Mcity_Promo;
import app.ellerix.model.AKBC_Routing_PG;
import app.ellerix.model.PGWiseConvenienceFee;
import app.ellerix.model.RoutingAndPgResponse;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.TravellerDetailsLayout;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.model.AKBC_BankList;
import app.selmero.model.AKBC_Save_cards_list;
import app.selmero.model.PayUStoredCard;
import app.selmero.model.UserInfo;
import app.selmero.payment_api.MakeOkHttp_API;
import app.selmero.payment_api.MakeVolley_API;
import app.selmero.payment_interface.GetJsonResponse_Interface;
import app.selmero.payment_interface.VolleyError_Interface;
import app.selmero.payment_interface.payu_interface.PayuCards;
import app.selmero.payment_sdk.payu.PayuClass;
import app.selmero.payment_sdk.razorpay.RazorPay;
import app.selmero.paypal.AKBC_PayPal_Activity;
import app.selmero.phonepe.AKBC_PhonePe_Activity;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PostData;
import com.payu.india.Payu.Payu;
import com.payu.india.PostParams.PaymentPostParams;
import com.valdano.intent.sdk.api.PhonePe;
import com.valdano.intent.sdk.api.PhonePeInitException;
import com.valdano.intent.sdk.api.ShowPhonePeCallback;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own callback target for three interfaces: MakeVolley_API and MakeOkHttp_API report
 * replies to onSuccess and failures to onError, and PayuClass reports prepared PayU parameters to
 * onPayUCardsResponse. InitUI stores this instance in errorInterface, bankListInterface and
 * payuCards, so every helper built later calls back into this same activity.
 */
public class AKBC_PG_Main_Activity extends AppCompatActivity implements VolleyError_Interface, GetJsonResponse_Interface, PayuCards {

    /**
     * Static flag read in onResume; when it is true on resume it is reset to false, the promo
     * entry layout is hidden and any applied promo is cleared through setPromoEmpty. Because it is
     * static, one value is shared by all instances, and InitUI resets it to false at start.
     */
    public static boolean isFinishActivity;
    private String TAG = AKBC_PG_Main_Activity.class.getSimpleName();
    /**
     * txId identifies the booking and is passed to every payment screen, request and the success
     * page. cameFrom decides the flow: values containing "Utility" hide the trip summary, the
     * convenience-fee note and the PhonePe row and change the codes sent to CreatePayment, while
     * values containing "Details" select the "Travel Details" page value and the "... Details"
     * cameFrom sent on success.
     */
    private String utl = "", pId = "", txId = "", cameFrom = "", DomOrInt = "", fullName = "", payment_mode = "", fareselector = "";
    /**
     * Discount returned by the promo service, kept as a string; "0" stands for no discount, and
     * setPromoEmpty puts it back to "0".
     */
    private String discount_promo = "0";
    private String PromoCode = "";
    /**
     * Gateway prefix for each option, filled by routingSuccess by stripping the option suffix from
     * a routed code, so "rzr_cc" gives payTypeCc "rzr" and "pyu_dc" gives payTypeDc "pyu". They
     * stay empty until the gateways reply arrives; the click handlers then use the non-rzr fee
     * key, and the card screens fall back to "rzr" before launching.
     */
    private String payTypeSc = "", payTypeCc = "", payTypeDc = "", payTypeUpi = "", payTypeEmi = "", payTypeNb = "";
    private Context context;
    private FirebaseAnalytics mFirebaseAnalytics;
    private String uID;
    private String custID;
    private String emailId;
    private String passwrd;
    private DatabaseHelper helper;
    private List<Resent_History> mSearchList = new ArrayList<>();
    private String user_active;
    //Razor pay
    private Razorpay razorpay;
    /**
     * Set true when a Razorpay submission starts; onBackPressed then opens the back dialog with
     * status false, whose OK blanks the payment web view and reports a cancelled payment instead
     * of simply leaving the screen.
     */
    private boolean inPayment = false;
    private WebView webview;
    private RazorPay getRazorPay;
    private int REQUEST_ID_MULTIPLE_PERMISSIONS = 101;
    /**
     * Request code for the card-details and wallet screens when they are started for result; a
     * RESULT_OK arriving with this code makes onActivityResult roll back the promo, set RESULT_OK
     * and finish this screen.
     */
    private int REQUEST_CODE = 124;
    boolean isRzr = true, isRzrEMI = true, isRzrNB = true;
    /**
     * Transaction id from preferences. Ids containing "R" or "X" count as repeat payments here:
     * the promo entry is hidden, getAPICall skips all promo checks, and the promo alert offers a
     * new search instead of going back to review. CleverTAPAPI reads its last character as the
     * repayment count when it contains "R".
     */
    private String transID_preference;
    private VolleyError_Interface errorInterface;
    private Activity activity;
    /**
     * amountTotal is the booking amount from the intent as a string that may hold decimals; pgcrg
     * is the convenience fee as an integer string, first from the intent and later replaced by
     * setPGWiseConvenienceFee.
     */
    public String amountTotal = "", pgcrg = "";
    private String country_selected = "";
    private SharedPreferences preferences;
    private String mobileNumber;
    public ArrayList<PayUStoredCard> storedCardList;
    private String screenName = "IndianPGScreen";
    /**
     * Payment option remembered while promo checks run, so updateItinerarySuccess and the
     * remove-promo dialog can call makeJsonAPIFor_Savepayment with the option the user picked
     * before the checks started.
     */
    private String payType_update = "";
    private String firstName;
    private String lastName;
    /**
     * Whole-rupee amount sent to CreatePayment, Razorpay (multiplied by 100), PayU and every
     * follow-up screen. setPrice sets it first, then setNetFare overwrites it from the fare
     * breakup whenever a breakup exists, so the fare breakup is the final source of the charged
     * amount.
     */
    private int amountwith_charge;
    /**
     * Side length in pixels for each radio button, taken from Utils.getScreenInfo; it is only
     * applied on Lollipop and later.
     */
    private int customRadioButtonSize = 0;
    private ArrayList<AKBC_FlightListItem> ArrayList_Total;
    /**
     * Per-leg provider, flight number and fare rows, read from the intent only for "Multicity";
     * makeJsonAPIFor_PromoCode joins them with " | " for the promo request.
     */
    private ArrayList<AKBC_Mcity_Promo> mList_Promocode_info = new ArrayList<>();
    /**
     * Android package name passed as upi_app_package_name so the Razorpay UPI intent flow of the
     * tez option targets that one app.
     */
    private final String tezPackageName = "com.google.android.apps.nbu.paisa.user";


    /**
     * Runs setup in a fixed order. InitUI must come first because it creates preferences, views,
     * volley_api and the callback references that getIntentData, InitRazorPay and getRoutingPG_API
     * use. getIntentData then fills utl, uID and country_selected, which the Crashlytics log, deep
     * link and analytics calls below read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws, so this call
        // precedes inflating the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the display on while the user pays, so the screen does not sleep during a gateway
        // hand-off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.pg_main_activity);
        InitUI();
        getIntentData();
        InitRazorPay();
        // Registers this context with the PayU SDK before initiatePayment_PayU can prepare a PayU
        // card payment.
        Payu.setInstance(context);
        setListener();
        // Sends the gateways request; its reply, through onSuccess and routingSuccess, decides
        // which option rows are visible and then triggers saved-card loading.
        getRoutingPG_API();
        setGA();
        setFirebaseDetails();
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        // Builds a payment deep link from the shared flight search data and the selected country,
        // and stores it under str_preference_deepLinkURL for later use.
        String deepLinkURL = cleverTap.createDeepLinkURLPayment(cleverTap.flightSearch, country_selected);
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_deepLinkURL), deepLinkURL);
        cleverTap.pageVisited(context, "PaymentScreen");
    }

    View selectedButton;
    RelativeLayout rl_frame;
    /**
     * One radio button per payment option; setRadioButton keeps only the one named by its short
     * code ("sv", "cc", "dc", "nb", "wl", "emi", "ppe", "pal", "upi", "tez") checked.
     */
    RadioButton cc, dc, nb, wl, emi, ppe, sv, pal, upi, tez;
    private FontTextView tvMoreDetails, txtInclusive, txtFromCity, txtToCity, tv_date, tv_travellers_count, txtamount;
    private FontTextView tv_card_number, tv_bank_name, txtPromodetails, txt_below_wallet;
    private TextView tv_card_type;
    private Button btn_apply_promo, btnChange, btnPay;
    private FontEditText promoCode;
    /**
     * pDialog_new covers the saved-card and customer-id requests; pDialog_promo covers the
     * promo-code request and is dismissed in both its reply and error paths.
     */
    ProgressDialog pDialog_new;
    ProgressDialog pDialog_promo;
    private RelativeLayout relbtnBack;
    private AppCompatImageView img_sector;
    private ImageView imgInfo;
    private RelativeLayout promo_availed_layout, flight_details_layout, promocode_layout;
    private RelativeLayout rel_save, rel_tez, rel_credit, rel_debit, rel_emi, rel_netbanking, rel_wallet, rel_upi, rel_phonepe, rel_paypal;

    /**
     * Binds views and creates helpers. It also stores this activity as the error, bank-list and
     * PayU callback, so every API helper created here or later reports back into this screen.
     */
    private void InitUI() {
        activity = this;
        context = this;
        errorInterface = this;
        bankListInterface = this;
        payuCards = this;
        // MakeVolley_API gets this activity as both its error and its response interface, so every
        // Volley reply ends in onSuccess or onError with the request URL.
        volley_api = new MakeVolley_API(activity, this, this);
        helper = new DatabaseHelper(context);
        // Named private preference file; getIntentData reads all user values from it, so it must
        // exist before that call.
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);


        // Progress dialogs are created once and reused; the false argument is passed to
        // Utils.getProgressDialog as-is.
        pDialog_new = Utils.getProgressDialog(context, getString(R.string.str_loading) + "...", false);
        pDialog_promo = Utils.getProgressDialog(context, getString(R.string.str_checkingpromocode) + "...", false);

        View mViewRightMargin = findViewById(R.id.v_right_margin_1);
        View mViewRightMargin2 = findViewById(R.id.v_right_margin_2);
        View mViewRightMargin3 = findViewById(R.id.v_right_margin_3);
        View mViewRightMargin4 = findViewById(R.id.v_right_margin_4);
        View mViewRightMargin5 = findViewById(R.id.v_right_margin_5);
        View mViewRightMargin6 = findViewById(R.id.v_right_margin_6);
        View mViewRightMargin7 = findViewById(R.id.v_right_margin_7);
        View mViewRightMargin8 = findViewById(R.id.v_right_margin_8);
        View mViewRightMargin9 = findViewById(R.id.v_right_margin_9);
        View mViewRightMargin10 = findViewById(R.id.v_right_margin_11);


        rl_frame = findViewById(R.id.rl_frame);
        // selectedButton starts out pointing at the frame layout.
        selectedButton = rl_frame;

        sv = findViewById(R.id.btn_Save_Cards);
        cc = findViewById(R.id.btn_Credit_Cards);
        dc = findViewById(R.id.btn_Debit_Cards);
        nb = findViewById(R.id.btn_netbanking);
        wl = findViewById(R.id.btn_wallet);
        emi = findViewById(R.id.btn_emi);
        ppe = findViewById(R.id.btn_phonepe);
        pal = findViewById(R.id.btn_paypal);
        upi = findViewById(R.id.btn_upi);
        tez = findViewById(R.id.btn_tez);
        txtPromodetails = findViewById(R.id.tv_promocode_apply_txt);
        txt_below_wallet = findViewById(R.id.txt_below_wallet);
        btn_apply_promo = findViewById(R.id.btn_apply_promo);
        btnChange = findViewById(R.id.btnChange);
        btnPay = findViewById(R.id.btnSecurepay);

        txtFromCity = findViewById(R.id.tv_from_sector);
        txtToCity = findViewById(R.id.tv_to_sector);
        tv_date = findViewById(R.id.tv_date);

        tv_card_number = findViewById(R.id.tv_card_number);
        tv_card_type = findViewById(R.id.tv_card_type);
        tv_bank_name = findViewById(R.id.tv_bank_name);
        tv_travellers_count = findViewById(R.id.tv_travellers_count);
        relbtnBack = findViewById(R.id.relbtnBack);
        txtInclusive = findViewById(R.id.txtInclusive);
        txtamount = findViewById(R.id.txtamount);
        flight_details_layout = findViewById(R.id.flight_details_layout);
        promo_availed_layout = findViewById(R.id.promo_availed_layout);
        imgInfo = findViewById(R.id.imgInfo);
        promoCode = findViewById(R.id.edtPromocde);
        tvMoreDetails = findViewById(R.id.txtDetails);

        promocode_layout = findViewById(R.id.promocode_layout);

        rel_tez = findViewById(R.id.rel_tez);
        rel_save = findViewById(R.id.rel_save);
        rel_upi = findViewById(R.id.rel_upi);
        rel_emi = findViewById(R.id.rel_emi);
        rel_credit = findViewById(R.id.rel_credit);
        rel_debit = findViewById(R.id.rel_debit);
        rel_netbanking = findViewById(R.id.rel_netbanking);
        rel_wallet = findViewById(R.id.rel_wallet);
        rel_phonepe = findViewById(R.id.rel_phonepe);
        rel_paypal = findViewById(R.id.rel_paypal);

        // Size is computed once here and used by setCustomIconToRadioButton below.
        customRadioButtonSize = Utils.getScreenInfo(activity);

        img_sector = findViewById(R.id.img_sector);

        promoCode.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());

        // Resets the static flag at start so a value left from an earlier instance does not clear
        // a promo on the first resume of this one.
        isFinishActivity = false;

        // Both lists exist before any request is sent, because routingSuccess and the saved-card
        // replies clear and refill them rather than creating them.
        mList_PG = new ArrayList<>();
        storedCardList = new ArrayList<>();

        // On Lollipop and later the ten radio buttons are resized to a square of
        // customRadioButtonSize with the radio_button_status background, and the matching margin
        // views are made visible; older versions keep the layout as inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RadioButton[] radioButtons = {sv, cc, dc, nb, wl, emi, ppe, pal, upi, tez};
            View[] views = {mViewRightMargin, mViewRightMargin2, mViewRightMargin3, mViewRightMargin4, mViewRightMargin5, mViewRightMargin6, mViewRightMargin7, mViewRightMargin8, mViewRightMargin9, mViewRightMargin10};
            setCustomIconToRadioButton(radioButtons, views);
        }
    }

    /**
     * Reads booking values from the intent and user values from preferences, adjusts the PhonePe
     * row, then fills the summary and the price. preferences must already be set by InitUI.
     */
    private void getIntentData() {
        // Extras are read with getSerializableExtra and cast; amount and pgcrg arrive as strings
        // and are parsed later by setPrice, so they must be numeric strings.
        amountTotal = (String) getIntent().getSerializableExtra("amount");
        txId = (String) getIntent().getSerializableExtra("txId");
        pgcrg = (String) getIntent().getSerializableExtra("pgcrg");
        cameFrom = (String) getIntent().getSerializableExtra("cameFrom");
        DomOrInt = (String) getIntent().getSerializableExtra("DomOrInt");
        fareselector = (String) getIntent().getSerializableExtra("fareselector");
        // Flight list of the booking; makeJsonAPIFor_PromoCode reads the provider of its first
        // item for non-multicity promos.
        ArrayList_Total = (ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("ArrayList_Total");

        // Multicity
        if (fareselector != null && fareselector.equals("Multicity")) {
            mList_Promocode_info = (ArrayList<AKBC_Mcity_Promo>) getIntent().getSerializableExtra("mList_Promocode_info");
        }
        // Defaults when a key is missing: country "INR", user_active "Guest", first and last name
        // "Guest" and "User", and an empty string for every other value.
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        mobileNumber = preferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        firstName = preferences.getString(getString(R.string.str_preference_Firstnm), "Guest");
        lastName = preferences.getString(getString(R.string.str_preference_Lastnm), "User");
        fullName = preferences.getString(getString(R.string.str_preference_username), "");
        emailId = preferences.getString(getString(R.string.str_preference_EmailId), "");
        payment_mode = preferences.getString(getString(R.string.str_preference_payment_mode), "");
        // cameFrom must be non-null here. "Utility" flows hide the convenience-fee note and the
        // PhonePe row; other flows ask the PhonePe SDK whether the row may be shown.
        if (cameFrom.contains("Utility")) {
            txtInclusive.setVisibility(View.GONE);
            rel_phonepe.setVisibility(View.GONE);
        } else {
            txtInclusive.setVisibility(View.VISIBLE);
            try {
                // The callback only ever makes the PhonePe row visible; when isShow is false the
                // row keeps whatever visibility it already has. A PhonePeInitException is printed
                // and likewise leaves the row unchanged.
                ShowPhonePeCallback phonePeCallback = new ShowPhonePeCallback() {
                    @Override
                    public void onResponse(boolean isShow) {
                        Log.e(TAG, "onResponse: " + isShow);
                        if (isShow) {
                            rel_phonepe.setVisibility(View.VISIBLE);
                        }
                    }
                };
                PhonePe.shouldShow(phonePeCallback);
            } catch (PhonePeInitException e) {
                e.printStackTrace();
            }
        }
        // setData must run before setPrice: setData writes the adult-plus-child count to
        // preferences, and setPrice reads it back as paxCount to split the convenience fee per
        // traveller.
        setData();
        setPrice();
    }

    /**
     * Builds the RazorPay wrapper with errorInterface and keeps its SDK instance in razorpay,
     * which initiatePayment_RazorPay submits to and onActivityResult forwards results to.
     */
    private void InitRazorPay() {
        getRazorPay = new RazorPay(activity, context, errorInterface);
        razorpay = getRazorPay.getRazorPay();
    }

    /**
     * Decides whether the fare-info icon and promo entry show, and fills the trip summary from the
     * newest search-history row, also storing the adult-plus-child count for fee splitting.
     */
    private void setData() {
        // The info icon shows only when a fare breakup exists, because its click builds
        // TravellerDetailsLayout from that breakup.
        if (Constants.mFareBreakupArrayList.size() > 0) {
            imgInfo.setVisibility(View.VISIBLE);
        } else {
            imgInfo.setVisibility(View.GONE);
        }
        // Repeat-payment ids (containing "R" or "X") hide the promo entry.
        if (transID_preference.contains("R") || transID_preference.contains("X")) {
            promocode_layout.setVisibility(View.GONE);
        } else {
            if (Constants.mFareBreakupArrayList.size() > 0 && Constants.mFareBreakupArrayList.get(0).getPromo().length() > 0) {
                promocode_layout.setVisibility(View.GONE);
            } else {
                promocode_layout.setVisibility(View.GONE);
            }
        }
        // "Utility" flows have no flight summary, so the whole flight details layout is hidden and
        // no traveller count is stored.
        if (cameFrom.contains("Utility")) {
            flight_details_layout.setVisibility(View.GONE);
        } else {
            try {
                // History is sorted with MySearchComp so index 0 is the row with the highest id.
                // An empty history makes get(0) throw; the catch below logs and reports it,
                // leaving the summary as laid out and the adult-plus-child count unwritten.
                mSearchList.clear();
                mSearchList = helper.getResent_HistoryData();
                Collections.sort(mSearchList, new MySearchComp());
                // Multicity rows keep cities joined by "-" and dates joined by "/". With fromCity
                // "DEL-BOM" and toCity "BOM-GOI" the summary shows DEL to GOI, and the date range
                // runs from the first to the last date in the list.
                if (mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                    String[] fromCityNames = mSearchList.get(0).getFromCity().split("-");
                    String[] toCityNames = mSearchList.get(0).getToCity().split("-");
                    String[] fromDates = mSearchList.get(0).getFromDate().split("/");
                    String startDate = Utils.convertDateDefault(context, fromDates[0]);
                    String endDate = Utils.convertDateDefault(context, fromDates[fromDates.length - 1]);
                    img_sector.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_ow_section));
                    txtFromCity.setText(fromCityNames[0]);
                    txtToCity.setText(toCityNames[toCityNames.length - 1]);
                    tv_date.setText(startDate + " - " + endDate);
                } else {
                    String fromDate = Utils.convertDateDefault(context, mSearchList.get(0).getFromDate());
                    // One-way trips show a single date with the one-way icon; any other trip type
                    // shows a from-to date range and keeps the sector icon from the layout.
                    if (mSearchList.get(0).getmTrip().equalsIgnoreCase("ONE WAY")) {
                        img_sector.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_ow_section));
                        tv_date.setText(fromDate);
                    } else {
                        String toDate = Utils.convertDateDefault(context, mSearchList.get(0).getToDate());
                        tv_date.setText(fromDate + " - " + toDate);
                    }
                    txtFromCity.setText(mSearchList.get(0).getFromCity());
                    txtToCity.setText(mSearchList.get(0).getToCity());
                }
                // A count of exactly "1" takes the singular traveller label; every other value
                // takes the plural one.
                if (mSearchList.get(0).getTotalTravellersCount().contentEquals("1")) {
                    tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_headertraveler));
                } else {
                    tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_travellers));
                }
                // Only adult and child counts are summed, e.g. 2 adults and 1 child store "3";
                // setPrice and setPGWiseConvenienceFee divide the fee by this number.
                int adultChildCount = Integer.parseInt(mSearchList.get(0).getAdultCount()) + Integer.parseInt(mSearchList.get(0).getChildCount());
                SharedPreferencesManager.writeString(context, getString(R.string.str_preference_adult_child_count), adultChildCount + "");
            } catch (Exception e) {
                // Any failure in the summary is printed, logged with the screen name, utl and
                // email, and reported to Firebase crash reporting without stopping setup.
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);
            }
        }
    }

    /**
     * Computes the payable amount from amountTotal and pgcrg, then refreshes the fee through
     * setPGWiseConvenienceFee, which may recompute the amount from the fare breakup before it is
     * shown.
     */
    private void setPrice() {
        // The shared actualamount first holds the raw booking amount; it is overwritten below once
        // the fee has been applied.
        app.selmero.payment_constant.Utils.actualamount = Double.parseDouble(amountTotal);
        // paxCount comes from the value setData just wrote; when setData could not write it, an
        // earlier value or the empty default is read.
        paxCount = preferences.getString(getString(R.string.str_preference_adult_child_count), "");
        // Decimals are dropped by the int cast, so "4500.75" becomes 4500.
        int amountWithoutcharge = (int) Double.valueOf(amountTotal).doubleValue();
        // A non-empty, non-zero fee is added to the base, e.g. 4500 plus "300" gives 4800. This
        // path needs pgcrg and paxCount to be integer strings, because Integer.parseInt throws
        // NumberFormatException otherwise.
        if (!TextUtils.isEmpty(pgcrg) && !pgcrg.equals("0")) {
            //add PG charge with amount
            int eachTravellerPgcrg = Integer.parseInt(pgcrg) / Integer.parseInt(paxCount);
            int pgcrgAmount = Integer.parseInt(pgcrg);
            amountwith_charge = Integer.valueOf(amountWithoutcharge) + Integer.valueOf(pgcrgAmount);
        } else {
            // A fee of "0" keeps the base amount and shows a zero per-pax fee; an empty fee also
            // keeps the base amount but leaves the fee label untouched.
            if (pgcrg.equals("0")) {
                amountwith_charge = amountWithoutcharge;
                txtInclusive.setText("Inclusive of " + "\u20B9" + " 0" + " conv. fee per pax.");
            } else {
                int eachTravellerPgcrg = pgcrg.isEmpty() ? 0 : Integer.parseInt(pgcrg) / Integer.parseInt(paxCount);
                amountwith_charge = amountWithoutcharge;
            }
        }
        // Loads the "rzr_upi" fee as the starting fee. When a fare breakup exists this also runs
        // setNetFare, which overwrites amountwith_charge from the breakup, so the value shown
        // below can differ from the sum computed above.
        setPGWiseConvenienceFee("rzr_upi");
        // Whatever setPGWiseConvenienceFee left in amountwith_charge becomes the final shared
        // amount and the displayed price.
        app.selmero.payment_constant.Utils.actualamount = Double.valueOf(amountwith_charge);
        String priceWithOutCharge = Utils.getAmountCommaSeperated(amountwith_charge);
        txtamount.setText(" " + "\u20B9" + " " + priceWithOutCharge);
    }

    /**
     * Gives each radio button a square LinearLayout size of customRadioButtonSize and the
     * radio_button_status background, then makes every margin view visible; the two arrays are
     * handled independently, so their lengths need not match.
     */
    private void setCustomIconToRadioButton(RadioButton[] radioButtons, View[] views) {
        for (RadioButton radioButton : radioButtons) {
            radioButton.setLayoutParams(new LinearLayout.LayoutParams(customRadioButtonSize, customRadioButtonSize));
            radioButton.setBackgroundResource(R.drawable.radio_button_status);
        }
        //setCustomPadding
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires each option row and its own radio button to the same logic, so tapping either checks
     * the option and reloads its fee. The Pay button then dispatches on whichever radio button is
     * checked.
     */
    private void setListener() {
        rel_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButton("sv");
                // Saved cards are charged at the credit-card fee: a "rzr" prefix gives "rzr_cc",
                // any other prefix, including an empty one, gives "pyu_cc".
                String paymentOption = payTypeSc.toLowerCase().equals("rzr") ? "rzr_cc" : "pyu_cc";
                setPGWiseConvenienceFee(paymentOption);
            }
        });

        rel_upi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButton("upi");
                // UPI uses "rzr_upi" for a "rzr" prefix and "pyu_upi" otherwise.
                String paymentOption = payTypeUpi.toLowerCase().equals("rzr") ? "rzr_upi" : "pyu_upi";
                setPGWiseConvenienceFee(paymentOption);
            }
        });

        rel_tez.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButton("tez");
                // The fee key is "rzr_tez" only when payTypeUpi equals "rzr_tez"; for every other
                // value it is "tez".
                String pgCode = payTypeUpi.toLowerCase().equals("rzr_tez") ? "rzr_tez" : "tez";
                setPGWiseConvenienceFee(pgCode);
            }
        });
        tvMoreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only txId is passed to the details screen.
                Intent intent = new Intent(context, AKBC_More_Details_Activity.class);
                intent.putExtra("txId", txId);
                startActivity(intent);
            }
        });

        rel_emi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButton("emi");
                // EMI uses "rzr_emi" for a "rzr" prefix and "cca_emi" otherwise.
                String pgCode = payTypeEmi.toLowerCase().equals("rzr") ? "rzr_emi" : "cca_emi";
                setPGWiseConvenienceFee(pgCode);
            }
        });

        rel_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButton("cc");
                // Credit card uses "rzr_cc" for a "rzr" prefix and "pyu_cc" otherwise.
                String paymentCode = payTypeCc.toLowerCase().equals("rzr") ? "rzr_cc" : "pyu_cc";
                setPGWiseConvenienceFee(paymentCode);
            }
        });

        rel_debit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButton("dc");
                // Debit card uses "rzr_dc" for a "rzr" prefix and "pyu_dc" otherwise.
                String payCode = payTypeDc.toLowerCase().equals("rzr") ? "rzr_dc" : "pyu_dc";
                setPGWiseConvenienceFee(payCode);
            }
        });

        rel_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallet row loads the "amp" fee and opens the wallet list at once, with no
                // Pay press needed; walletClick also checks the wallet radio button.
                setPGWiseConvenienceFee("amp");
                walletClick();
            }
        });

        rel_netbanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButton("nb");
                // Net banking uses "rzr_nb" for a "rzr" prefix and "cca_nb" otherwise.
                String pCode = payTypeNb.toLowerCase().equals("rzr") ? "rzr_nb" : "cca_nb";
                setPGWiseConvenienceFee(pCode);
            }
        });

        rel_phonepe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButton("ppe");
                setPGWiseConvenienceFee("ppe");
            }
        });

        rel_paypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButton("pal");
                setPGWiseConvenienceFee("pal");
            }
        });

        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The traveller details layout is built only when a fare breakup exists; otherwise
                // the tap does nothing.
                if (Constants.mFareBreakupArrayList.size() > 0) {
                    new TravellerDetailsLayout(context, activity, country_selected, "pg");
                    TravellerDetailsLayout.createTravellerDetailsLayout();
                }
            }
        });

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the saved-card list, where the user can pick a different stored card.
                goToSaveCard();
            }
        });

        relbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event carries the user's email, or the fixed default address for
                // users without one, then the back dialog opens with status true so confirming
                // leaves the screen.
                if (uID != null && !uID.equals("")) {
                    Utils.setFirebase_Event(uID, screenName, utl, "Back press India Payment Main page", mFirebaseAnalytics);
                } else {
                    Utils.setFirebase_Event("default@default.com", screenName, utl, "Back press India Payment Main page", mFirebaseAnalytics);
                }
                showAlertDialogBack_Normal(context, activity, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel), true);
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Debounce: a tap less than 1000 ms after the last accepted tap is ignored, so
                // taps at 5000 ms and 5600 ms of uptime start only one payment.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Checks run in this order. The saved-card option counts only when saved cards
                // exist; when none are loaded, a checked saved-card radio falls through to the
                // other checks and, with nothing else checked, ends in the choose-a-payment-mode
                // toast.
                if (mSaveCardsList.size() > 0 && sv.isChecked()) {
                    saveCardClick();
                } else if (cc.isChecked()) {
                    creditCardClick();
                } else if (dc.isChecked()) {
                    debitCardClick();
                } else if (nb.isChecked()) {
                    netBankingClick();
                } else if (wl.isChecked()) {
                    walletClick();
                } else if (emi.isChecked()) {
                    emiClick();
                } else if (ppe.isChecked()) {
                    phonePeClick();
                } else if (pal.isChecked()) {
                    payPalClick();
                } else if (upi.isChecked()) {
                    upiClick();
                } else if (tez.isChecked()) {
                    tezClick();
                } else {
                    Utils.showToast(context, getString(R.string.strpaymentmode));
                }
            }
        });


        // The radio buttons carry the same handlers as their rows, so a tap on the small button
        // itself also selects the option and reloads its fee.
        sv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButton("sv");
                String paymentOption = payTypeSc.toLowerCase().equals("rzr") ? "rzr_cc" : "pyu_cc";
                setPGWiseConvenienceFee(paymentOption);
            }
        });
        cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButton("cc");
                String paymentCode = payTypeCc.toLowerCase().equals("rzr") ? "rzr_cc" : "pyu_cc";
                setPGWiseConvenienceFee(paymentCode);
            }
        });
        dc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setRadioButton("dc");
                String payCode = payTypeDc.toLowerCase().equals("rzr") ? "rzr_dc" : "pyu_dc";
                setPGWiseConvenienceFee(payCode);
            }
        });
        nb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setRadioButton("nb");
                String pCode = payTypeNb.toLowerCase().equals("rzr") ? "rzr_nb" : "cca_nb";
                setPGWiseConvenienceFee(pCode);
            }
        });
        emi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButton("emi");
                String pgCode = payTypeEmi.toLowerCase().equals("rzr") ? "rzr_emi" : "cca_emi";
                setPGWiseConvenienceFee(pgCode);
            }
        });
        wl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Like the wallet row, the wallet radio loads the "amp" fee and opens the wallet
                // list at once.
                setPGWiseConvenienceFee("amp");
                walletClick();
            }
        });
        ppe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButton("ppe");
                setPGWiseConvenienceFee("ppe");
            }
        });

        pal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButton("pal");
                setPGWiseConvenienceFee("pal");
            }
        });
        upi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButton("upi");
                String paymentOption = payTypeUpi.toLowerCase().equals("rzr") ? "rzr_upi" : "pyu_upi";
                setPGWiseConvenienceFee(paymentOption);
            }
        });
        tez.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButton("tez");
                // Unlike the tez row, the tez radio always uses the fixed "tez" fee key.
                setPGWiseConvenienceFee("tez");
            }
        });
    }

    /**
     * Looks up the fee for a gateway key, updates pgcrg and the per-pax fee label, then writes the
     * fee into the first fare-breakup entry so setNetFare recomputes the total, amountwith_charge
     * and the amount label.
     */
    private void setPGWiseConvenienceFee(String code) {
        if (Utils.pgWiseConvenienceFeeList != null && Utils.pgWiseConvenienceFeeList.size() > 0) {
            for (PGWiseConvenienceFee pgWiseConvenienceFee : Utils.pgWiseConvenienceFeeList) {
                // Matching is a case-insensitive substring test on each list code and the first
                // hit wins, e.g. key "rzr_cc" matches code "RZR_CC". When nothing matches, pgcrg
                // and the label keep their previous values.
                if (pgWiseConvenienceFee.getGtcd().toLowerCase().contains(code)) {
                    pgcrg = pgWiseConvenienceFee.getGtcg();
                    // Per-pax fee uses integer division: "300" over 2 travellers gives 150, and
                    // "100" over 3 gives 33. paxCount must be a non-zero integer string here.
                    int eachTravellerPgcrg = Integer.parseInt(pgcrg) / Integer.parseInt(paxCount);
                    Log.e("PG", "Charge" + pgcrg + "Code- " + pgWiseConvenienceFee.getGtcd());
                    txtInclusive.setText("Inclusive of " + "\u20B9" + " " + eachTravellerPgcrg + "  conv. fee per pax.");
                    break;
                }
            }
        } else {
            // Without a fee list, only the label is refreshed from the current pgcrg and paxCount;
            // a non-numeric value is printed and the label left as it was.
            if (pgcrg != null && pgcrg.length() > 0 && paxCount != null && paxCount.length() > 0) {
                try {
                    int eachTravellerPgcrg = Integer.parseInt(pgcrg) / Integer.parseInt(paxCount);
                    txtInclusive.setText("Inclusive of " + "\u20B9" + " " + eachTravellerPgcrg + "  conv. fee per pax.");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        //Set PG charge also
        if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
            // Writes the fee into the first breakup entry; setNetFare then rebuilds the grand
            // total from that entry.
            Constants.mFareBreakupArrayList.get(0).setPgcrg(pgcrg);
            setNetFare();
        }
    }

    /**
     * Checks only the radio button whose code equals str and unchecks the other nine; an unknown
     * code leaves all ten unchecked.
     */
    private void setRadioButton(String str) {
        Log.e("setRadioButton", "rb--- " + str);
        if (str.equals("sv")) {
            sv.setChecked(true);
        } else {
            sv.setChecked(false);
        }
        if (str.equals("cc")) {
            cc.setChecked(true);
        } else {
            cc.setChecked(false);
        }
        if (str.equals("dc")) {
            dc.setChecked(true);
        } else {
            dc.setChecked(false);
        }
        if (str.equals("nb")) {
            nb.setChecked(true);
        } else {
            nb.setChecked(false);
        }
        if (str.equals("upi")) {
            upi.setChecked(true);
        } else {
            upi.setChecked(false);
        }
        if (str.equals("wl")) {
            wl.setChecked(true);
        } else {
            wl.setChecked(false);
        }
        if (str.equals("emi")) {
            emi.setChecked(true);
        } else {
            emi.setChecked(false);
        }
        if (str.equals("ppe")) {
            ppe.setChecked(true);
        } else {
            ppe.setChecked(false);
        }
        if (str.equals("pal")) {
            pal.setChecked(true);
        } else {
            pal.setChecked(false);
        }
        if (str.equals("tez")) {
            tez.setChecked(true);
        } else {
            tez.setChecked(false);
        }

    }

    /**
     * SaveCard click
     */
    private void saveCardClick() {
        // Checks the promo limit before asking for the CVV. With option "ALL" or "CARD" and a bin
        // list, the first saved card's first six digits must be in Utils.mList_Bin, unless the
        // list contains "ALL"; a pass opens the CVV dialog, whose Done runs getAPICall("sc").
        // Options "ALL CARD", "ALL" without bins, or any option containing "cc" open the dialog
        // without a bin check; every other option, including an empty one, shows the promo alert.
        setRadioButton("sv");
        if ((Utils.promo_payment_option.equals("ALL") || Utils.promo_payment_option.equals("CARD")) && Utils.mList_Bin.size() > 0) {
            if (!Utils.mList_Bin.contains(mSaveCardsList.get(0).getFirst_6_digit()) && !Utils.mList_Bin.contains("ALL")) {
                Utils.showAlertDialog(context, getString(R.string.strpromocodealerrt), getString(R.string.strappliedpromo), false);
            } else {
                showDialog(activity);
            }
        } else if (Utils.promo_payment_option.equals("ALL") || Utils.promo_payment_option.equals("ALL CARD") ||
                Utils.promo_payment_option.contains("cc")) {
            showDialog(activity);
        } else {
            showAlertDialog_PaymentAlert(getString(R.string.strpromoalert), getString(R.string.strpromocodenotapply));
        }
    }

    /**
     * Opens the saved-card list screen with booking, amount, fee and the loaded cards. payTypeSc
     * is defaulted to "rzr" when empty, and the Razorpay bank list is added only for "rzr". The
     * promo gate matches saveCardClick but without the bin comparison, and the screen is started
     * without expecting a result.
     */
    private void goToSaveCard() {
        setRadioButton("sv");
        Intent intent = new Intent(context, AKBC_Save_Cards_Activity.class);
        intent.putExtra("cameFrom", cameFrom);
        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("txId", txId);
        if (payTypeSc == null || payTypeSc.isEmpty()) {
            payTypeSc = "rzr";
        }
        intent.putExtra("payType", payTypeSc);
        intent.putExtra("amountwith_charge", amountwith_charge);
        intent.putExtra("pgcrg", pgcrg);
        intent.putExtra("mSaveCardsList", mSaveCardsList);
        intent.putExtra("cardType", "Save Card");
        if (payTypeSc != null && payTypeSc.equals("rzr")) {
            intent.putExtra("mList_bank_razorpay", Constants.mList_bank_razorpay);
        }
        if ((Utils.promo_payment_option.equals("ALL") || Utils.promo_payment_option.equals("CARD")) && Utils.mList_Bin.size() > 0) {
            startActivity(intent);
        } else if (Utils.promo_payment_option.equals("ALL") || Utils.promo_payment_option.equals("ALL CARD") ||
                Utils.promo_payment_option.contains("cc")) {
            startActivity(intent);
        } else {
            showAlertDialog_PaymentAlert(getString(R.string.strpromoalert), getString(R.string.strpromocodenotapply));
        }
    }

    /**
     * CreditCard click
     */
    private void creditCardClick() {
        setRadioButton("cc");
        Intent intent = new Intent(context, AKBC_Card_Details_Activity.class);
        intent.putExtra("cameFrom", cameFrom);
        intent.putExtra("DomOrInt", DomOrInt);
        // The card screen is opened in plain card mode: EMI off and an EMI amount of 0.
        intent.putExtra("isEMIApplecable", false);
        intent.putExtra("txId", txId);
        // An empty prefix is replaced by "rzr" and kept in payTypeCc, so later taps send the same
        // value.
        if (payTypeCc == null || payTypeCc.isEmpty()) {
            payTypeCc = "rzr";
        }
        intent.putExtra("payType", payTypeCc);
        intent.putExtra("pgcrg", pgcrg);
        intent.putExtra("amountwith_charge", amountwith_charge);
        intent.putExtra("amount_emi", 0);
        intent.putExtra("cardType", "Credit Card");
        intent.putExtra("mList_Bin", Utils.mList_Bin);

        // Allowed when the option is "ALL", empty, contains "CARD" (which also covers "ALL CARD")
        // or contains "cc". With a bin list the screen is started for result on REQUEST_CODE, so a
        // RESULT_OK from it closes this screen through onActivityResult; without bins it is
        // started plainly.
        if (Utils.promo_payment_option.equals("ALL") || Utils.promo_payment_option.equals("")
                || Utils.promo_payment_option.contains("CARD") || Utils.promo_payment_option.contains("cc")) {
            if (Utils.mList_Bin.size() > 0) {
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                startActivity(intent);
            }
        } else {
            showAlertDialog_PaymentAlert(getString(R.string.strpromoalert), getString(R.string.strpromocodenotapply));
        }
    }

    /**
     * DebitCard Action
     */
    private void debitCardClick() {
        setRadioButton("dc");
        Intent intent = new Intent(context, AKBC_Card_Details_Activity.class);
        intent.putExtra("cameFrom", cameFrom);
        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("isEMIApplecable", false);
        intent.putExtra("txId", txId);
        if (payTypeDc == null || payTypeDc.isEmpty()) {
            payTypeDc = "rzr";
        }
        intent.putExtra("payType", payTypeDc);
        intent.putExtra("pgcrg", pgcrg);
        intent.putExtra("amountwith_charge", amountwith_charge);
        intent.putExtra("amount_emi", 0);
        intent.putExtra("cardType", "Debit Card");
        intent.putExtra("mList_Bin", Utils.mList_Bin);
        // Same gate as credit cards: "ALL", empty, containing "CARD" or containing "cc"; bin lists
        // make the screen report back on REQUEST_CODE.
        if (Utils.promo_payment_option.equals("ALL") || Utils.promo_payment_option.equals("") || Utils.promo_payment_option.contains("CARD") || Utils.promo_payment_option.contains("cc")) {
            if (Utils.mList_Bin.size() > 0) {
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                startActivity(intent);
            }
        } else {
            showAlertDialog_PaymentAlert(getString(R.string.strpromoalert), getString(R.string.strpromocodenotapply));
        }
    }

    /**
     * NetBanking Action
     */
    private void netBankingClick() {
        setRadioButton("nb");
        Intent intent = new Intent(context, AKBC_NetBanking_Activity.class);
        intent.putExtra("cameFrom", cameFrom);
        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("txId", txId);
        intent.putExtra("pgcrg", pgcrg);
        intent.putExtra("amountwith_charge", amountwith_charge);
        intent.putExtra("cardType", "Net banking");

        // Net banking is allowed for options "ALL", empty, or containing "nb"; the screen is
        // always started without a result code.
        if (Utils.promo_payment_option.equals("ALL") || Utils.promo_payment_option.equals("") || Utils.promo_payment_option.contains("nb")) {
            startActivity(intent);
        } else {
            showAlertDialog_PaymentAlert(getString(R.string.strpromoalert), getString(R.string.strpromocodenotapply));
        }
    }

    /**
     * PayPal Action
     */
    private void payPalClick() {
        setRadioButton("pal");
        Intent intent = new Intent(context, AKBC_PayPal_Activity.class);
        intent.putExtra("cameFrom", cameFrom);
        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("txId", txId);
        intent.putExtra("pgcrg", pgcrg);
        intent.putExtra("amountwith_charge", amountwith_charge);
        intent.putExtra("cardType", "PhonePe");
        // The page value sent on is "Travel Details" for flows whose cameFrom contains "Details"
        // and "Travel Utility" for all others.
        if (cameFrom.contains("Details")) {
            intent.putExtra("page", "Travel Details");
        } else {
            intent.putExtra("page", "Travel Utility");
        }

        // PayPal is allowed for options "ALL", empty, or containing "pal".
        if (Utils.promo_payment_option.equals("ALL") || Utils.promo_payment_option.equals("") || Utils.promo_payment_option.contains("pal")) {
            //Paypal
            startActivity(intent);
        } else {
            showAlertDialog_PaymentAlert(getString(R.string.strpromoalert), getString(R.string.strpromocodenotapply));
        }
    }

    /**
     * PhonePe Action
     */
    private void phonePeClick() {
        setRadioButton("ppe");
        Intent intent = new Intent(context, AKBC_PhonePe_Activity.class);
        intent.putExtra("cameFrom", cameFrom);
        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("txId", txId);
        intent.putExtra("pgcrg", pgcrg);
        intent.putExtra("amountwith_charge", amountwith_charge);
        intent.putExtra("cardType", "PhonePe");
        if (cameFrom.contains("Details")) {
            intent.putExtra("page", "Travel Details");
        } else {
            intent.putExtra("page", "Travel Utility");
        }

        // PhonePe is allowed for options "ALL", empty, or containing "ppe".
        if (Utils.promo_payment_option.equals("ALL") || Utils.promo_payment_option.equals("") || Utils.promo_payment_option.contains("ppe")) {
            startActivity(intent);

        } else {
            showAlertDialog_PaymentAlert(getString(R.string.strpromoalert), getString(R.string.strpromocodenotapply));
        }
    }

    /**
     * EMI Action
     */
    private void emiClick() {
        // EMI needs a charged amount of at least 3000 after fees: 2999 only shows the
        // minimum-amount toast, 3000 continues. Options "EMI" or containing "emi" pass, as do
        // options starting with "ALL" (so "ALL CARD" too), an empty option, or one containing
        // "EMI".
        if (amountwith_charge >= 3000) {
            setRadioButton("emi");
            Intent intent = new Intent(context, AKBC_EMI_Activity.class);
            intent.putExtra("cameFrom", cameFrom);
            intent.putExtra("DomOrInt", DomOrInt);
            intent.putExtra("txId", txId);
            intent.putExtra("pgcrg", pgcrg);
            intent.putExtra("fareselector", fareselector);
            intent.putExtra("amountwith_charge", amountwith_charge);
            intent.putExtra("cardType", "EMI Card");
            if (Utils.promo_payment_option.equals("EMI") || Utils.promo_payment_option.contains("emi")) {
                startActivity(intent);
            } else if (Utils.promo_payment_option.startsWith("ALL") || Utils.promo_payment_option.equals("")
                    || Utils.promo_payment_option.contains("EMI")) {
                startActivity(intent);
            } else {
                showAlertDialog_PaymentAlert(getString(R.string.strpromoalert), getString(R.string.strpromocodenotapply));
            }
        } else {
            Utils.showToast(context, "Minimum amount should be Rs.3000");
        }
    }

    /**
     * UPI Action
     */
    private void upiClick() {
        setRadioButton("upi");
        Intent intent = new Intent(context, AKBC_UPIPaymentActivity.class);
        intent.putExtra("cameFrom", cameFrom);
        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("txId", txId);
        intent.putExtra("pgcrg", pgcrg);
        intent.putExtra("amountwith_charge", amountwith_charge);
        intent.putExtra("cardType", "upi");
        // payTypeUpi is passed as-is, so the UPI screen receives an empty string when the gateways
        // reply named no UPI gateway.
        intent.putExtra("payType", payTypeUpi);
        if (cameFrom.contains("Details")) {
            intent.putExtra("page", "Travel Details");
        } else {
            intent.putExtra("page", "Travel Utility");
        }

        if (Utils.promo_payment_option.equals("ALL") || Utils.promo_payment_option.equals("") || Utils.promo_payment_option.contains("upi")) {
            startActivity(intent);
        } else {
            showAlertDialog_PaymentAlert(getString(R.string.strpromoalert), getString(R.string.strpromocodenotapply));
        }
    }

    /**
     * Tez Action
     */
    private void tezClick() {
        // The tez option has no screen of its own: getAPICall("tez") goes through the amount and
        // promo checks to CreatePayment, and createPaymentSuccess then starts the Razorpay UPI
        // intent flow. Allowed options are "ALL", empty, or any containing "TEZ".
        setRadioButton("tez");

        if (Utils.promo_payment_option.equals("ALL") || Utils.promo_payment_option.equals("") || Utils.promo_payment_option.contains("TEZ")) {
            getAPICall("tez");
        } else {
            showAlertDialog_PaymentAlert(getString(R.string.strpromoalert), getString(R.string.strpromocodenotapply));
        }
    }

    /**
     * Wallet Action
     */
    private void walletClick() {
        setRadioButton("wl");
        Intent intent = new Intent(context, AKBC_WalletRList_Activity.class);
        intent.putExtra("cameFrom", cameFrom);
        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("txId", txId);
        intent.putExtra("pgcrg", pgcrg);
        // The routed gateway list goes to the wallet screen with the booking values.
        intent.putExtra("mList_PG", mList_PG);
        intent.putExtra("amountwith_charge", amountwith_charge);
        intent.putExtra("cardType", "Wallets");

        // Unlike the card options, an empty option is not accepted here: "ALL" starts the wallet
        // screen plainly, and any option containing "WALLET" (such as "WALLET_PYT") starts it for
        // result on REQUEST_CODE so a RESULT_OK closes this screen.
        if (Utils.promo_payment_option.equals("ALL") || Utils.promo_payment_option.contains("WALLET")) {
            if (Utils.promo_payment_option.contains("WALLET")) {
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                startActivity(intent);
            }
        } else {
            showAlertDialog_PaymentAlert(getString(R.string.strpromoalert), getString(R.string.strpromocodenotapply));
        }
    }

    /**
     * Submits a payment through the Razorpay SDK inside a web view from the RazorPay wrapper. The
     * listener sends success to setResult_PG with type 0 and a non-empty error to paymentError,
     * both of which open the result page and finish this screen.
     */
    private void initiatePayment_RazorPay(AKBC_Save_cards_list card, String paymentVia) {
        try {
            // Set before submitting so a back press during payment takes the cancel path of the
            // back dialog, which uses the web view created on the next line.
            inPayment = true;
            webview = getRazorPay.setRazorPayWebView();
            razorpay.setWebView(webview);
            JSONObject options = new JSONObject("{currency: 'INR'}");
            // Razorpay takes the amount in paise, so 4800 rupees is sent as "480000".
            options.put("amount", "" + amountwith_charge * 100);
            options.put("contact", mobileNumber);
            options.put("email", uID);
            options.put("notes[order_id]", transID_preference);
            options.put("description", "FLIGHT-507");
            // The tez option pays by UPI intent aimed at tezPackageName; every other call pays
            // with the first saved card's token, the Razorpay customer id and the CVV from the
            // dialog.
            if (paymentVia.equals("tez")) {
                options.put("method", "upi");
                options.put("_[flow]", "intent");
                options.put("upi_app_package_name", tezPackageName);
            } else {
                options.put("method", "card");
                options.put("customer_id", Constants.Razorpay_Customer_Id);
                options.put("token", card.getToken_id());
                options.put("card[cvv]", card.getCvv());
            }

            razorpay.submit(options, new PaymentResultListener() {
                @Override
                public void onPaymentSuccess(String s) {
                    setResult_PG(0, s, "Razorpay");
                }

                @Override
                public void onPaymentError(int i, String s) {
                    // Empty or null error messages are ignored, so no result page opens for them.
                    if (s != null && s.length() > 0) {
                        paymentError(s);
                    }
                }
            });
        } catch (Exception e) {
            // JSON or SDK failures during setup are only printed; no result page opens and
            // inPayment stays true.
            e.printStackTrace();
        }
    }

    /**
     * Runs after the gateways reply. A "pyu" saved-card gateway loads PayU stored cards; a "rzr"
     * one requests a Razorpay customer id, and with it the stored card tokens, only while
     * Constants.Razorpay_Customer_Id equals "", a value the create-customer reply replaces with
     * its Razorpayid. An empty payTypeSc loads nothing.
     */
    private void getRazorpayAPICall() {
        if (payTypeSc != null && !payTypeSc.isEmpty()) {
            if (payTypeSc.equalsIgnoreCase("pyu")) {
                makeJsonAPIFor_PayUSavedCard();
            } else if (payTypeSc.equalsIgnoreCase("rzr")) {
                if (Constants.Razorpay_Customer_Id.equals("")) {
                    makeJsonAPIFor_CreateCustomerID();
                }
            }
        }
    }

    /**
     * Opens the promo restriction alert naming the options the applied promo allows.
     * Repeat-payment ids offer a new search as the second button, others go back to review;
     * showCustomAlertDialog later compares this button text to pick what the button does.
     */
    public void showAlertDialog_PaymentAlert(String title, String msg) {
        String nagativeButtonText = "";
        if (transID_preference.contains("R") || transID_preference.contains("X")) {
            nagativeButtonText = getString(R.string.strnewsearch);
        } else {
            nagativeButtonText = getString(R.string.strbacktoreview);
        }
        String str = Utils.promo_applicable;
        // Any text starting with "Card", e.g. "Card payments", is shown as "Cards".
        if (str.startsWith("Card")) {
            str = "Cards";
        } else {
            str = Utils.promo_applicable;
        }
        // Comma lists are mapped part by part: "cc,nb,UPI" builds "Cards, Net banking, UPI, ",
        // which Utils.removeLastChar trims. Parts matching none of the four tests are dropped, and
        // a failure keeps the unmapped text.
        if (str.contains(",")) {
            StringBuilder mBuilder = new StringBuilder();
            try {
                String[] strings = str.split(",");
                for (String value : strings) {
                    if (value.contains("cc")) {
                        mBuilder.append("Cards").append(", ");
                    } else if (value.contains("nb")) {
                        mBuilder.append("Net banking").append(", ");
                    } else if (value.contains("Wallet")) {
                        mBuilder.append("Wallets").append(", ");
                    } else if (value.contains("UPI")) {
                        mBuilder.append("UPI").append(", ");
                    }
                }
                str = " " + Utils.removeLastChar(mBuilder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        showCustomAlertDialog(context, getString(R.string.strpromocodealerrt), getString(R.string.strpromocodeforpayment) + " " + str, nagativeButtonText);
    }

    /**
     * Fills the saved-card row from the first stored card or hides it when none are loaded; the
     * Pay button and the payment requests also use only this first card.
     */
    private void checkValidationsForRzr() {
        if (mSaveCardsList.size() > 0) {
            rel_save.setVisibility(View.VISIBLE);
            if (mSaveCardsList.get(0).getCard_number() != null && mSaveCardsList.get(0).getCard_number().length() > 0) {
                // Only the last four digits are stored, so "1234" shows as "XXXX-XXXX-XXXX-1234".
                String strMaskCardNumber = String.format(Locale.ENGLISH, "XXXX-XXXX-XXXX-%s", mSaveCardsList.get(0).getCard_number());
                tv_card_number.setText(strMaskCardNumber);
            }

            // A bank code that is empty or the literal text "null" is skipped; otherwise the first
            // Razorpay bank-list entry with the same code writes its bank code into the bank text.
            if (mSaveCardsList.get(0).getBank_code() != null && mSaveCardsList.get(0).getBank_code().length() > 0 &&
                    !mSaveCardsList.get(0).getBank_code().contentEquals("null")) {
                if (Constants.mList_bank_razorpay != null && Constants.mList_bank_razorpay.size() > 0) {
                    for (AKBC_BankList bankList : Constants.mList_bank_razorpay) {
                        if (mSaveCardsList.get(0).getBank_code().contentEquals(bankList.getBank_code())) {
                            tv_bank_name.setText(bankList.getBank_code());
                            break;
                        }
                    }
                }
            }
            if (mSaveCardsList.get(0).getCard_type() != null && mSaveCardsList.get(0).getCard_type().length() > 0) {
                tv_card_type.setText(mSaveCardsList.get(0).getCard_type());
            }
        } else {
            rel_save.setVisibility(View.GONE);
        }
    }

    /**
     * Alert with two buttons: OK just closes it, while the second button either returns RESULT_OK
     * to the review screen and finishes (when its text is the back-to-review string) or opens the
     * home screen with CLEAR_TOP and finishes.
     */
    public void showCustomAlertDialog(Context mContext, String title, String message, String ok_message) {
        final String finalNegativeButton = ok_message;
        final Dialog mDialog = new Dialog(mContext, R.style.CustomAlertDialog);
        LayoutInflater mInflater = getLayoutInflater();
        View view = mInflater.inflate(R.layout.dialog_alert_message, null);
        FontTextView textViewTitle = view.findViewById(R.id.tv_title);
        FontTextView txt_message = view.findViewById(R.id.tv_msg);
        Button btnOk = (Button) view.findViewById(R.id.bt_ok);
        Button btnCancel = (Button) view.findViewById(R.id.bt_cancel);
        btnCancel.setVisibility(View.VISIBLE);
        btnOk.setTypeface(Utils.getTypeFace(mContext, "fonts/Uniform Condensed.otf"));
        btnCancel.setTypeface(Utils.getTypeFace(mContext, "fonts/Uniform Condensed.otf"));
        textViewTitle.setText(title);
        txt_message.setText(message);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                if (finalNegativeButton.equals(getString(R.string.strbacktoreview))) {
                    setResultOkSoSecondActivityWontBeShown();
                    finish();
                } else {
                    Intent intent = new Intent(mContext, AKBC_Home_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        DisplayMetrics displaymetrics = mContext.getResources().getDisplayMetrics();
        int screenwidth = displaymetrics.widthPixels;
        // The dialog takes 95 percent of the screen width, e.g. 1026 px on a 1080 px display, and
        // wraps its height.
        mDialog.getWindow().setLayout((int) (screenwidth * .95), LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    /**
     * Back Button Alert Dialog Box
     */
    public void showAlertDialogBack_Normal(Context context, Activity activity, String title, String message, boolean status) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater mInflater = activity.getLayoutInflater();
        View view = mInflater.inflate(R.layout.dialog_log_out, null);
        FontTextView textViewTitle = view.findViewById(R.id.tv_title);
        FontTextView txt_message = view.findViewById(R.id.tv_msg);
        Button btnOk = (Button) view.findViewById(R.id.bt_ok);
        Button btnCancel = (Button) view.findViewById(R.id.bt_cancel);
        btnOk.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btnCancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        textViewTitle.setText(title);
        txt_message.setText(message);

        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        int screenwidth = displaymetrics.widthPixels;
        mDialog.getWindow().setLayout((int) (screenwidth * .95), LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // status false is only passed by onBackPressed while inPayment is true, and
                // initiatePayment_RazorPay sets webview before that flag can matter, so the web
                // view exists on that path.
                if (status) {
                    if (Constants.mFareBreakupArrayList.size() > 0) {
                        Constants.mFareBreakupArrayList.get(0).setPgcrg("0");
                        //reverting back pg charges from indian payment screen
                        if (!PromoCode.isEmpty()) {
                            setPromoEmpty();
                        }
                    } else {
                        Constants.mFareBreakupArrayList.clear();
                        Intent intent = new Intent(context, AKBC_Home_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    activity.finish();
                } else {
                    webview.loadUrl("about:blank");
                    Toast.makeText(context, getString(R.string.str_transcancelled), Toast.LENGTH_SHORT).show();
                    // Type 1 marks a failed or cancelled payment on the result page; setResult_PG
                    // also finishes this screen.
                    setResult_PG(1, "Transaction Cancelled due to back press by user", "Razorpay");
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Cvv dialog box
     */
    public void showDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.cvv_layout);

        final EditText cvvTxt = (EditText) dialog.findViewById(R.id.edtCvv);
        Button btnDone = (Button) dialog.findViewById(R.id.btnDone);
        ImageView img_croxx = (ImageView) dialog.findViewById(R.id.img_croxx);
        cvvTxt.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        btnDone.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

        // These calls override the setCancelable(true) above, so only the close icon or a valid
        // Done closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        int screenwidth = displaymetrics.widthPixels;
        dialog.getWindow().setLayout((int) (screenwidth * .95), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Opens the soft keyboard with the dialog so the CVV can be typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        img_croxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvv = cvvTxt.getText().toString();
                if (cvv.length() == 0) {
                    Toast.makeText(context, getString(R.string.strentercvvcode), Toast.LENGTH_SHORT).show();
                } else if (cvv.length() >= 3 && cvv.length() <= 4) {
                    getAPICall("sc");
                    dialog.dismiss();
                } else {
                    Utils.showToast(context, getString(R.string.strcvvvalidation));
                }
            }
        });
        dialog.show();

    }

    /**
     * Returns RESULT_OK to the caller before leaving. When the apply button shows the clear text,
     * an applied promo is rolled back first: net fare plus discount is restored (4500 plus 200
     * gives 4700), promo fields are reset to "ALL" and empty, and setNetFare refreshes the amount.
     */
    private void setResultOkSoSecondActivityWontBeShown() {
        Intent intent = new Intent();
        if (btn_apply_promo.getText().equals(getString(R.string.str_travellerclear))) {
            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("0");
            Constants.mFareBreakupArrayList.get(0).setPromo("");
            Utils.mList_payment.get(0).setPromocodeDiscount(0);
            Constants.mFareBreakupArrayList.get(0).setPromo_FirstSixNumber("");
            Constants.mFareBreakupArrayList.get(0).setPromo_LastFourNumber("");
            Constants.mFareBreakupArrayList.get(0).setKey("");
            Utils.promo_payment_option = "ALL";
            Utils.promo_applicable = "";
            int calculatenetFareWithoutPromoAmount = Utils.mList_payment.get(0).getNetFare() + Utils.mList_payment.get(0).getPromocodeDiscount();
            Utils.mList_payment.get(0).setPromocodeDiscount(0);
            Utils.mList_payment.get(0).setNetFare(calculatenetFareWithoutPromoAmount);
            setNetFare();
        }
        // When this screen is nested in a parent activity the result is set on the parent,
        // otherwise on this activity.
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            getParent().setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag is consumed here so the promo is cleared only once per time it is set.
        if (isFinishActivity) {
            isFinishActivity = false;
            promocode_layout.setVisibility(View.GONE);
            setPromoEmpty();
        }
    }

    /**
     * The three checks are independent, not else-if: every result, including REQUEST_CODE and 100,
     * is also forwarded to the Razorpay SDK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A card or wallet screen started for result finished with RESULT_OK; this screen rolls
        // back the promo, passes RESULT_OK up and closes.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            setResultOkSoSecondActivityWontBeShown();
            finish();
        }
        if (razorpay != null) {
            razorpay.onActivityResult(requestCode, resultCode, data);
        }
        // Request 100 is the PayU browser started by onPayUCardsResponse; missing data only shows
        // a toast.
        if (requestCode == 100) {
            if (data != null) {
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        String payuResponse = data.getStringExtra("payu_response");
                        if (payuResponse != null) {
                            // The payu_response extra is parsed as JSON and its "id" becomes the
                            // response string of a type 0 result.
                            JSONObject Jsonobject = new JSONObject(data.getStringExtra("payu_response"));
                            String txnId = Jsonobject.getString("id");
                            setResult_PG(0, txnId, "PayU");
                        }

                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        // On cancel the booking txId is sent as the response string with type 1.
                        setResult_PG(1, txId, "PayU");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, "could_not_receive_data", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the result page and finishes this screen; check is 0 for success and 1 for failure or
     * cancel in every call shown here. cardType is "Save Card" when the saved-card radio is
     * checked, "Google Pay" when tez is checked, and "UPI" otherwise.
     */
    private void setResult_PG(Integer check, String str, String pg_type) {
        Intent intent = new Intent(context, AKBC_Success_Page_Activity.class);
        intent.putExtra("Type", check);
        intent.putExtra("response_str", str);
        // AT_Nmuber receives the same string as response_str.
        intent.putExtra("AT_Nmuber", str);
        if (sv.isChecked()) {
            intent.putExtra("cardType", "Save Card");
        } else if (tez.isChecked()) {
            intent.putExtra("cardType", "Google Pay");
        } else {
            intent.putExtra("cardType", "UPI");
        }
        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("txId", txId);
        intent.putExtra("amount", amountwith_charge + "");
        intent.putExtra("pgcrg", pgcrg);
        intent.putExtra("sid", "");
        // cameFrom combines gateway and flow, e.g. a "Details" flow paid through Razorpay sends
        // "Razorpay Details"; a pg_type other than "PayU" or "Razorpay" sends no cameFrom.
        if (cameFrom.contains("Details")) {
            if (pg_type.equals("PayU")) {
                intent.putExtra("cameFrom", "PayU Details");
            } else if (pg_type.equals("Razorpay")) {
                intent.putExtra("cameFrom", "Razorpay Details");
            }
        } else {
            if (pg_type.equals("PayU")) {
                intent.putExtra("cameFrom", "PayU Utility");
            } else if (pg_type.equals("Razorpay")) {
                intent.putExtra("cameFrom", "Razorpay Utility");
            }
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS && grantResults.length == 1) {
            int grantResult = grantResults[0];
        }
    }

    /**
     * Orders search-history rows by id, higher id first, so index 0 after sorting is the row with
     * the largest id, which setData and the promo request read.
     */
    class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History o, Resent_History o1) {
            if (o.getId() < o1.getId())
                return 1;
            else
                return -1;
        }
    }


    /**
     * Shown when the bin check or the itinerary update rejects an applied promo, asking whether to
     * pay without it.
     */
    private void setDialog_RemovePromoDialog() {
        showAlertDialogForPromoValidation(context, activity, "Alert Message!", getString(R.string.str_removepromo), false);

    }

    /**
     * Promo-removal dialog. Yes strips the promo and restores the fare including the fee: net fare
     * 4500 plus discount 200 plus pgcrg "300" gives 5000, then CreatePayment runs with
     * payType_update. No resets the static flag and finishes without paying. pgcrg must be an
     * integer string for the Yes path.
     */
    public void showAlertDialogForPromoValidation(Context context, Activity activity, String title, String message, boolean status) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater mInflater = activity.getLayoutInflater();
        View view = mInflater.inflate(R.layout.dialog_log_out, null);
        FontTextView textViewTitle = view.findViewById(R.id.tv_title);
        FontTextView txt_message = view.findViewById(R.id.tv_msg);
        Button btnOk = (Button) view.findViewById(R.id.bt_ok);
        Button btnCancel = (Button) view.findViewById(R.id.bt_cancel);
        btnOk.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btnCancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btnOk.setText(getString(R.string.str_yes));
        btnCancel.setText(getString(R.string.str_no));
        textViewTitle.setText(title);
        txt_message.setText(message);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        int screenwidth = displaymetrics.widthPixels;
        mDialog.getWindow().setLayout((int) (screenwidth * .95), LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("0");
                Constants.mFareBreakupArrayList.get(0).setPromo("");
                Utils.mList_payment.get(0).setPromocodeDiscount(0);
                Constants.mFareBreakupArrayList.get(0).setPromo_FirstSixNumber("");
                Constants.mFareBreakupArrayList.get(0).setPromo_LastFourNumber("");
                Constants.mFareBreakupArrayList.get(0).setKey("");
                Utils.promo_payment_option = "ALL";
                Utils.promo_applicable = "";
                int calculatenetFareWithoutPromoAmount = (Utils.mList_payment.get(0).getNetFare() + Utils.mList_payment.get(0).getPromocodeDiscount()) + Integer.parseInt(pgcrg);
                Utils.mList_payment.get(0).setPromocodeDiscount(0);
                Utils.mList_payment.get(0).setNetFare(calculatenetFareWithoutPromoAmount);
                setNetFare();
                makeJsonAPIFor_Savepayment(payType_update);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                isFinishActivity = false;
                finish();
            }
        });
    }

    /**
     * Rebuilds the grand total from the first fare-breakup entry: net fare plus insurance, seat,
     * meal and baggage charges and the fee, minus the promo amount. Example: 4000 + 100 + 0 + 0 +
     * 300 - 200 gives 4200. With Constants.Inc "Y" and a promo amount other than "0" or empty, the
     * entry's discount is added as well. The list must hold at least one entry.
     */
    private void setNetFare() {
        Double grandTotal;
        if (Constants.Inc.equalsIgnoreCase("Y")) {
            if (!Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0") && !Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("")) {
                grandTotal = (Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr()) + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare()) +
                        Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare()) + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() +
                        Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg())) +
                        Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) -
                        Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            } else {
                grandTotal = (Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr()) + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare()) +
                        Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare()) + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() +
                        Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg())) -
                        Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            }
        } else {
            grandTotal = (Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr()) + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare()) +
                    Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare()) +
                    Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg()) + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare()) -
                    Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
        }

        // intValue drops decimals, so 4199.6 becomes 4199; that becomes amountwith_charge and is
        // sent to every gateway.
        amountwith_charge = grandTotal.intValue();
        app.selmero.payment_constant.Utils.actualamount = grandTotal;
        String priceWithOutCharge = Utils.getAmountCommaSeperated(amountwith_charge);
        // A total of exactly 0 hides the amount label instead of showing a zero price.
        if (grandTotal.doubleValue() != 0) {
            txtamount.setText(getResources().getString(R.string.rupees) + " " + priceWithOutCharge);
        } else {
            txtamount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Removes an applied promo everywhere: local code and discount, the fare-breakup promo fields
     * and key, the shared promo option ("ALL"), applicable text and bin list. Net fare gets the
     * discount back (4500 plus 200 gives 4700) before setNetFare recomputes the shown amount.
     */
    private void setPromoEmpty() {
        txtPromodetails.setText("");
        PromoCode = "";
        discount_promo = "0";
        Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("0");
        Constants.mFareBreakupArrayList.get(0).setPromo("");
        Constants.mFareBreakupArrayList.get(0).setPromo_FirstSixNumber("");
        Constants.mFareBreakupArrayList.get(0).setPromo_LastFourNumber("");
        Constants.mFareBreakupArrayList.get(0).setKey("");
        Utils.promo_payment_option = "ALL";
        Utils.promo_applicable = "";
        Utils.mList_Bin.clear();
        int calculatenetFareWithoutPromoAmount = Utils.mList_payment.get(0).getNetFare() + Utils.mList_payment.get(0).getPromocodeDiscount();
        Utils.mList_payment.get(0).setPromocodeDiscount(0);
        Utils.mList_payment.get(0).setNetFare(calculatenetFareWithoutPromoAmount);
        setNetFare();
        promo_availed_layout.setVisibility(View.GONE);

    }

    /**
     * Sends a promo code to the promo service with trip, fare, traveller and user details, then
     * applies the reply to the fare breakup and to Utils.promo_payment_option, which the option
     * click handlers use to allow or block each payment method.
     */
    public void makeJsonAPIFor_PromoCode(String promo, String employeeID) {
        if (AppUtil.checkConnection(context)) {
            pDialog_promo.show();
            String url;
            // Multicity promos go to a fixed multicity endpoint; all other trips use the URL built
            // by Utils.getSupportUrlService for "INR".
            if (fareselector.equals("Multicity")) {
                url = "https://b2cdiv1beta.bookingsite.example/App/ProcessPromoCode";
            } else {
                url = Utils.getSupportUrlService("INR", "App/ProcessPromoCode");
            }
            JSONObject promocode_searchRequest = new JSONObject();
            try {
                promocode_searchRequest.put("aui", Utils.auiVal);
                promocode_searchRequest.put("Promocode", promo);
                promocode_searchRequest.put("Service", "FLT");
                String classField = "E";
                // Cabin class mapping: "Economy" gives "E", "Business" gives "B", "Premium
                // Economy" gives "PE", and anything else stays "E". mSearchList must hold at least
                // one row here.
                if (mSearchList.get(0).getClassField().equals("Economy")) {
                    classField = "E";
                } else if (mSearchList.get(0).getClassField().equals("Business")) {
                    classField = "B";
                } else if (mSearchList.get(0).getClassField().equals("Premium Economy")) {
                    classField = "PE";
                }
                promocode_searchRequest.put("CabinClass", classField);

                boolean isMulticity = fareselector.equals("Multicity");
                // Multicity joins the leg values with " | ", e.g. providers "AI" and "6E" become
                // "AI | 6E". An empty leg list shows an error toast and returns before any request
                // is sent.
                if (isMulticity) {
                    //Provider, Fare, FlightNo, CabinClass
                    String provider = "", fare = "", flightNo = "", cabinClass = classField;
                    String deviderChar = " | ";
                    if (mList_Promocode_info.size() > 0) {
                        for (int i = 0; i < mList_Promocode_info.size(); i++) {
                            if (provider.isEmpty()) {
                                provider = mList_Promocode_info.get(i).getmCity_provider();
                            } else {
                                provider = provider + deviderChar + mList_Promocode_info.get(i).getmCity_provider();
                            }
                            if (flightNo.isEmpty()) {
                                flightNo = mList_Promocode_info.get(i).getmCity_flightno();
                            } else {
                                flightNo = flightNo + deviderChar + mList_Promocode_info.get(i).getmCity_flightno();
                            }
                            if (fare.isEmpty()) {
                                fare = mList_Promocode_info.get(i).getmCity_fare();
                            } else {
                                fare = fare + deviderChar + mList_Promocode_info.get(i).getmCity_fare();
                            }
                            if (i > 0) {
                                cabinClass = cabinClass + deviderChar + cabinClass;
                            }
                        }
                    } else {
                        Toast.makeText(context, "Some error occurred,please try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    promocode_searchRequest.put("Provider", provider);
                    promocode_searchRequest.put("Fare", fare);
                    promocode_searchRequest.put("FlightNo", flightNo);
                    promocode_searchRequest.put("CabinClass", cabinClass);
                } else {
                    // Non-multicity trips send the first flight's provider (or "") and a fare
                    // string "net,gross,base" from the first breakup entry, with no flight number.
                    if (ArrayList_Total.get(0).getMac() != null && !ArrayList_Total.get(0).getMac().equals("")) {
                        promocode_searchRequest.put("Provider", ArrayList_Total.get(0).getMac());
                    } else {
                        promocode_searchRequest.put("Provider", "");
                    }
                    promocode_searchRequest.put("Fare", Constants.mFareBreakupArrayList.get(0).getNetFare() + "," + Constants.mFareBreakupArrayList.get(0).getGrossFare() + "," + Constants.mFareBreakupArrayList.get(0).getBaseFare());
                    promocode_searchRequest.put("FlightNo", "");
                }
                // Trip and Journey: multicity sends "O" and "onward", "One Way" sends "O" and
                // "OneWay", and every other fare selector sends "R" and "RoundTrip".
                if (fareselector.equalsIgnoreCase("Multicity")) {
                    promocode_searchRequest.put("Trip", "O");
                    promocode_searchRequest.put("Journey", "onward");
                } else if (fareselector.equalsIgnoreCase("One Way")) {
                    promocode_searchRequest.put("Trip", "O");
                    promocode_searchRequest.put("Journey", "OneWay");
                } else {
                    promocode_searchRequest.put("Trip", "R");
                    promocode_searchRequest.put("Journey", "RoundTrip");
                }
                promocode_searchRequest.put("NoOfPax", Integer.parseInt(mSearchList.get(0).getTotalTravellersCount()));
                promocode_searchRequest.put("CheckInDate", "");
                promocode_searchRequest.put("CheckOutDate", "");
                promocode_searchRequest.put("UTL", utl);
                // Guest users send the fixed default credentials; signed-in users send their own
                // email and stored password.
                if (user_active.equals("Guest")) {
                    promocode_searchRequest.put("UserName", "default@default.com");
                    promocode_searchRequest.put("UserPwd", "default");
                } else {
                    promocode_searchRequest.put("UserName", uID);
                    promocode_searchRequest.put("UserPwd", passwrd);
                }
                promocode_searchRequest.put("FareType", "NF,GF,BF");
                promocode_searchRequest.put("CardMode", "");
                promocode_searchRequest.put("PaymentFrom", "");
                // DomOrInt containing "INT" marks the sector as international ("I"), everything
                // else domestic ("D").
                if (DomOrInt.contains("INT")) {
                    promocode_searchRequest.put("SectorType", "I");
                } else {
                    promocode_searchRequest.put("SectorType", "D");
                }
                promocode_searchRequest.put("EmailId", uID);
                promocode_searchRequest.put("IsFromCorpPromo", "");
                if (employeeID != null && !employeeID.equalsIgnoreCase("")) {
                    promocode_searchRequest.put("EmployeeID", employeeID);
                } else {
                    promocode_searchRequest.put("EmployeeID", "");
                }
                // For "INR" the payment filters are wildcards "*"; other countries send them
                // empty.
                if (country_selected.equals("INR")) {
                    promocode_searchRequest.put("PaymentMode", "*");
                    promocode_searchRequest.put("BankCode", "*");
                    promocode_searchRequest.put("CardNo", "*");
                    promocode_searchRequest.put("Gateway", "*");
                } else {
                    promocode_searchRequest.put("PaymentMode", "");
                    promocode_searchRequest.put("BankCode", "");
                    promocode_searchRequest.put("CardNo", "");
                    promocode_searchRequest.put("Gateway", "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_PromoCode req JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);
            }
            JsonObjectRequest mReq = new JsonObjectRequest(Request.Method.POST, url, promocode_searchRequest,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String msgResponse = response.getString("PromoMessage");
                                try {
                                    discount_promo = Utils.convertDoubleToString(context, response.getString("Discount"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    discount_promo = "0";
                                }
                                if (response.has("Key"))
                                    Constants.mFareBreakupArrayList.get(0).setKey(response.getString("Key"));
                                Utils.promo_payment_option = "";
                                // In this reply a status of "false" means the promo was accepted.
                                // The code and discount go into the breakup, the apply button
                                // turns into clear, entry is locked, and the net fare is reduced,
                                // e.g. 4700 minus 200 gives 4500.
                                if (response.getString("status").equals("false")) {
                                    PromoCode = promoCode.getText().toString().toUpperCase();
                                    Constants.mFareBreakupArrayList.get(0).setPromoCode_amount(discount_promo);
                                    Constants.mFareBreakupArrayList.get(0).setPromo(PromoCode);
                                    btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                    promoCode.setEnabled(false);
                                    promo_availed_layout.setVisibility(View.VISIBLE);
                                    Utils.mList_payment.get(0).setPromocodeDiscount(Integer.parseInt(discount_promo));
                                    int calculatenetFareAfterDiscountAmount = (Utils.mList_payment.get(0).getNetFare() - Utils.mList_payment.get(0).getPromocodeDiscount());
                                    Utils.mList_payment.get(0).setNetFare(calculatenetFareAfterDiscountAmount);
                                    // A zero discount with a "Congrats" message is treated as a
                                    // promo valid for every option.
                                    if (discount_promo.equals("0") && msgResponse.startsWith("Congrats")) {
                                        Utils.promo_payment_option = "ALL";
                                        txtPromodetails.setText("Promo Applied! " + msgResponse);
                                    } else if (discount_promo != null && !discount_promo.equals("") && !discount_promo.equals("0")) {
                                        String promoCardsType = response.getString("Gateways");
                                        // Branches are tried in order and the first match sets the
                                        // option limit. PayType containing "ALL" with comma bins
                                        // allows all options but keeps the bins. PayType "cc" with
                                        // bins "123456,654321" gives "CARD" with two bins, and
                                        // bins containing "ALL" give "ALL CARD".
                                        if (response.getString("PayType").contains("ALL") && response.getString("BinValues").contains(",")) {
                                            Utils.promo_payment_option = "ALL";
                                            Utils.mList_Bin = new ArrayList<>(Arrays.asList(response.getString("BinValues").split(",")));
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.str_savecouponrs) + discount_promo + " " + getString(R.string.str_frompromo));
                                            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount(discount_promo + "");
                                            setNetFare();
                                        } else if (response.getString("PayType").contains("cc") && !response.getString("BinValues").equals("")) {
                                            Utils.promo_payment_option = "CARD";
                                            Utils.promo_applicable = "Card payments";
                                            if (response.getString("BinValues").contains("ALL")) {
                                                Utils.promo_payment_option = "ALL CARD";
                                                Utils.promo_applicable = "Card payments";
                                            } else if (response.getString("BinValues").contains(",")) {
                                                Utils.mList_Bin = new ArrayList<>(Arrays.asList(response.getString("BinValues").split(",")));
                                            } else {
                                                Utils.mList_Bin = new ArrayList<>();
                                                Utils.mList_Bin.add(response.getString("BinValues"));
                                            }
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.strpromocode_cardpayment));
                                            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount(discount_promo + "");
                                            setNetFare();
                                        } else if (response.getString("PayType").contains("emi") && !response.getString("BinValues").equals("")) {
                                            Utils.promo_payment_option = "EMI";
                                            Utils.promo_applicable = "EMI payments";
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.strpromocode_emipayment));
                                            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount(discount_promo + "");
                                            setNetFare();
                                        } else if (response.getString("PayType").contains("nb") && !response.getString("BinValues").equals("")) {
                                            Utils.promo_payment_option = "nb";
                                            Utils.promo_applicable = "NB payments";
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.strpromocode_nbpayment));
                                            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount(discount_promo + "");
                                            setNetFare();
                                        } else if (response.getString("PayType").contains("cc") && response.getString("BinValues").equals("")) {
                                            Utils.promo_payment_option = "ALL CARD";
                                            Utils.promo_applicable = "Card payments";
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.strpromocode_allcardpayment));
                                            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount(discount_promo + "");
                                            setNetFare();
                                        } else if (promoCardsType.equals("TEZ")) {
                                            Utils.promo_payment_option = "TEZ";
                                            Utils.promo_applicable = "TEZ";
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.strtezpromo));
                                            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount(discount_promo + "");
                                            setNetFare();
                                        } else if (promoCardsType.equals("PPE")) {
                                            Utils.promo_payment_option = "ppe";
                                            Utils.promo_applicable = "PhonePe Payments";
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.strphonepepromo));
                                            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount(discount_promo + "");
                                            setNetFare();
                                        } else if ((promoCardsType.equals("RZR")) && response.getString("PayType").contains("UPI")) {
                                            Utils.promo_payment_option = "upi";
                                            Utils.promo_applicable = "UPI Payments";
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.strpupi));
                                            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount(discount_promo + "");
                                            setNetFare();
                                        } else if (promoCardsType.equals("PAL")) {
                                            Utils.promo_payment_option = "pal";
                                            Utils.promo_applicable = "Paypal Payments";
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.strpaypalpromo));
                                            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount(discount_promo + "");
                                            setNetFare();
                                        } else if (response.getString("PayType").equals("Wallet")) {
                                            Utils.promo_payment_option = "WALLET_" + promoCardsType;
                                            if (promoCardsType.equals("PUM")) {
                                                Utils.promo_applicable = "Payu Money Wallet";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.strpayupromo));
                                            } else if (promoCardsType.equals("PYT")) {
                                                Utils.promo_applicable = "Paytm Wallet";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.strpaytmpromo));
                                            } else if (promoCardsType.equals("PZA")) {
                                                Utils.promo_applicable = "PayZapp Wallet";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.strpayzappromo));
                                            } else if (promoCardsType.equals("MBK")) {
                                                Utils.promo_applicable = "Mobikwik Wallet";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.strpmobikwikpromo));
                                            } else if (promoCardsType.equals("JIO")) {
                                                Utils.promo_applicable = "Jio Money Wallet";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.strpjiopromo));
                                            } else if (promoCardsType.equals("MPS")) {
                                                Utils.promo_applicable = "Vodafone mPesa Wallet";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.strvpesapromo));
                                            } else if (promoCardsType.equals("IMO")) {
                                                Utils.promo_applicable = "Idea Money Wallet";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.strideapromo));
                                            } else if (promoCardsType.equals("OLA")) {
                                                Utils.promo_applicable = "OLA Money Wallet";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.strolapromo));
                                            } else if (promoCardsType.equals("FCW")) {
                                                Utils.promo_applicable = "Freecharge Wallet";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.str_freepromo));
                                            } else if (promoCardsType.equals("AMP")) {
                                                Utils.promo_applicable = "Amazon Pay Wallet";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.str_amppromo));
                                            } else {
                                                Utils.promo_applicable = "Wallet";
                                                txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.strwalletpromo));
                                            }
                                            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount(discount_promo + "");
                                            setNetFare();
                                        } else if (response.getString("PayType").equals("ALL") && response.getString("Gateways").equals("ALL")) {
                                            Utils.promo_payment_option = "ALL";
                                            txtPromodetails.setText("Promo Applied! You have availed a discount of " + "\u20B9" + discount_promo + ". " + getString(R.string.str_savecouponrs) + discount_promo + " " + getString(R.string.str_frompromo));
                                            Constants.mFareBreakupArrayList.get(0).setPromoCode_amount(discount_promo + "");
                                            setNetFare();
                                        } else {
                                            setPromoEmpty();
                                            promoCode.setError(getString(R.string.strinvalidpromo));
                                        }
                                    } else {
                                        setPromoEmpty();
                                        promoCode.setError(getString(R.string.strinvalidpromo));
                                    }
                                } else {
                                    // Rejected promos reset the option to "ALL". An already-used
                                    // or invalid message removes the promo, shows the matching
                                    // error and re-enables entry, and the reply's "msg" is logged
                                    // through onAPIError in every rejected case.
                                    Utils.promo_payment_option = "ALL";
                                    if (msgResponse.startsWith("Promo Code Already used")) {
                                        setPromoEmpty();
                                        promoCode.setError(getString(R.string.str_travellerpromoused));
                                        btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                        promoCode.setEnabled(true);
                                    } else if (msgResponse.contains("Invalid")) {
                                        setPromoEmpty();
                                        promoCode.setError(getString(R.string.strinvalidpromo));
                                        btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                        promoCode.setEnabled(true);
                                    } else if (discount_promo != null && !discount_promo.equals("")) {
                                        setPromoEmpty();
                                        if (msgResponse != null && !msgResponse.equalsIgnoreCase("null")) {
                                            promoCode.setError(msgResponse);
                                        } else {
                                            promoCode.setError(getString(R.string.strinvalidpromo));
                                        }
                                        btn_apply_promo.setText(getString(R.string.str_travellerclear));
                                        promoCode.setEnabled(true);
                                    } else {
                                        Utils.promo_payment_option = "ALL";
                                        Utils.showToast(context, msgResponse);
                                    }
                                    onAPIError(response.getString("msg"), "ProcessPromoCode");
                                }
                                pDialog_promo.dismiss();
                                Utils.hideSoftKeyboard(activity);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_PromoCode resp JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                FirebaseCrash.report(e);
                                pDialog_promo.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utils.hideSoftKeyboard(activity);
                    pDialog_promo.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };

            // Volley waits up to 50000 ms, retries once, and keeps the same timeout for the retry
            // (backoff multiplier 1.0).
            mReq.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));

            AppController.getInstance().addToRequestQueue(mReq, "jobj_req_login");
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }


    /**
     * paxCount is read in setPrice and divides every fee; cvv holds the CVV typed in the dialog
     * until createPaymentSuccess copies it into the first saved card.
     */
    private String paxCount = "";
    private String cvv = "";
    /**
     * Option last sent to CreatePayment; makeCreatePayment_Request and createPaymentSuccess read
     * it, so it must be set before the request is built, as makeJsonAPIFor_Savepayment does.
     */
    private String payVia = "";
    private MakeVolley_API volley_api;
    /**
     * Stored cards from Razorpay or PayU; only index 0 is shown, bin-checked and paid with.
     */
    public ArrayList<AKBC_Save_cards_list> mSaveCardsList = new ArrayList<>();
    public ArrayList<AKBC_Routing_PG> mList_PG;
    private GetJsonResponse_Interface bankListInterface;
    private PayuCards payuCards;
    /**
     * Uptime of the last accepted Pay tap, used for the 1000 ms debounce.
     */
    private long mLastClickTime = 0;


    /**
     * Guards a payment before CreatePayment. The itinerary net fare may exceed the charged amount
     * by at most 10: 4810 against 4800 continues, 4811 shows the mismatch dialog and logs both
     * values. Repeat-payment ids skip promo checks; with a promo the option is kept in
     * payType_update and the checks decide later whether CreatePayment runs.
     */
    private void getAPICall(String payVia) {
        try {
            int netFare = Utils.mList_payment.get(0).getNetFare();
            if ((netFare - amountwith_charge) <= 10) {
                if (transID_preference.contains("R") || transID_preference.contains("X")) {
                    makeJsonAPIFor_Savepayment(payVia);
                } else {
                    // tez goes straight to the itinerary update; other options run the bin check
                    // first only when the promo has a bin list. An empty promo code goes straight
                    // to CreatePayment.
                    if (Constants.mFareBreakupArrayList.get(0).getPromo().length() > 0) {
                        payType_update = payVia;
                        if (payVia.equalsIgnoreCase("tez")) {
                            makeJsonAPIFor_CheckPromoCode();
                        } else {
                            if (Utils.mList_Bin.size() > 0) {
                                makeJsonAPIFor_BinBaseValidation();
                            } else {
                                makeJsonAPIFor_CheckPromoCode();
                            }
                        }
                    } else {
                        makeJsonAPIFor_Savepayment(payVia);
                    }
                }
            } else {
                Utils.showAlertDialogForPaymentScreens(context, activity, "Oops!", getString(R.string.str_transcan_mismatch), true);
                onAPIError("Amount mismatche d in savepayment: createItinerary amount: " + String.valueOf(netFare) + " Savepayment amount: " + String.valueOf(amountwith_charge), "BeforeSavePayment");
            }
        } catch (Exception e) {
            // Any failure here, including a missing first saved card when the bin request is
            // built, is only printed, so no payment starts.
            e.printStackTrace();
        }
    }


    /*Create customer ID service integration*/
    public void makeJsonAPIFor_CreateCustomerID() {
        pDialog_new.show();
        JSONObject createCustomerID = new JSONObject();
        try {
            createCustomerID.put("AUI", Utils.auiVal);
            createCustomerID.put("EmailID", uID);
            createCustomerID.put("UTL", utl);
            createCustomerID.put("MobileNo", mobileNumber);
            createCustomerID.put("FirstName", firstName);
            createCustomerID.put("LastName", lastName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest mReq_C = new JsonObjectRequest(Request.Method.POST, "https://div1.bookingsite.example/App/ProcessRazorpayTokens", createCustomerID,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String responseStatus = response.getString("status");
                            JSONObject providerResponse = response.getJSONObject("providerresponse");
                            JSONArray cardInfoArray = providerResponse.getJSONArray("items");

                            if (responseStatus.equals("Success")) {
                                if (cardInfoArray != null && cardInfoArray.length() > 0) {
                                    rel_save.setVisibility(View.VISIBLE);
                                    upi.setChecked(true);
                                    sv.setChecked(false);
                                    cc.setChecked(false);
                                    dc.setChecked(false);
                                    nb.setChecked(false);
                                    wl.setChecked(false);
                                    emi.setChecked(false);
                                } else {
                                    rel_save.setVisibility(View.GONE);
                                    upi.setChecked(true);
                                    cc.setChecked(false);
                                    sv.setChecked(false);
                                    dc.setChecked(false);
                                    emi.setChecked(false);
                                    nb.setChecked(false);
                                    wl.setChecked(false);
                                }
                                mSaveCardsList.clear();
                                Constants.Razorpay_Customer_Id = response.getString("Razorpayid");
                                if (cardInfoArray != null && cardInfoArray.length() > 0) {
                                    for (int i = 0; i < cardInfoArray.length(); i++) {
                                        JSONObject jsonObject = cardInfoArray.getJSONObject(i);
                                        JSONObject cardObject = jsonObject.getJSONObject("card");
                                        AKBC_Save_cards_list cardsList = new AKBC_Save_cards_list();
                                        cardsList.setToken(jsonObject.getString("token"));
                                        cardsList.setToken_id(jsonObject.getString("id"));
                                        cardsList.setCvv("");
                                        cardsList.setBank_name("");
                                        // Single-digit months are zero-padded, so "7" becomes
                                        // "07".
                                        if (cardObject.getString("expiry_month").length() == 1) {
                                            cardsList.setCard_exp_date("0" + cardObject.getString("expiry_month"));
                                        } else {
                                            cardsList.setCard_exp_date(cardObject.getString("expiry_month"));
                                        }
                                        // The network name "American Express" is shortened to
                                        // "Amex"; others are kept as returned.
                                        if (cardObject.getString("network").equalsIgnoreCase("American Express")) {
                                            cardsList.setCard_type("Amex");
                                        } else {
                                            cardsList.setCard_type(cardObject.getString("network"));
                                        }
                                        // Only the characters after the first two are kept, so a
                                        // four-digit year keeps its last two digits; the value
                                        // must be at least two characters long.
                                        String expiry_year = cardObject.getString("expiry_year").substring(2);
                                        cardsList.setCard_exp_yr(expiry_year);
                                        cardsList.setCard_number(cardObject.getString("last4"));
                                        cardsList.setCard_holder_name(cardObject.getString("name"));
                                        // Issuer and iin are optional; without an iin the card has
                                        // no first six digits for the bin check.
                                        if (cardObject.has("issuer")) {
                                            cardsList.setBank_code(cardObject.getString("issuer"));
                                        }
                                        if (cardObject.has("iin")) {
                                            cardsList.setFirst_6_digit(cardObject.getString("iin"));
                                        }
                                        mSaveCardsList.add(cardsList);
                                    }
                                }
                            } else {
                                // Any status other than "Success" hides the saved-card row and
                                // checks the wallet radio instead of UPI.
                                rel_save.setVisibility(View.GONE);
                                wl.setChecked(true);
                            }
                            checkValidationsForRzr();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        pDialog_new.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure no cards are loaded: the saved-card row is hidden, UPI is
                // selected, the dialog closes and the request body is logged.
                rel_save.setVisibility(View.GONE);
                upi.setChecked(true);
                cc.setChecked(false);
                sv.setChecked(false);
                dc.setChecked(false);
                nb.setChecked(false);
                wl.setChecked(false);
                emi.setChecked(false);
                hideProgressDialog();
                onAPIError(createCustomerID.toString(), "makeJsonAPIFor_CreateCustomerID");
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // 27000 ms timeout with one retry and no backoff growth.
        mReq_C.setRetryPolicy(new DefaultRetryPolicy(27000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(mReq_C, "jobj_req_rsf");
    }


    /*getting PayU Saved Card integration*/
    private void makeJsonAPIFor_PayUSavedCard() {
        pDialog_new.show();
        JSONObject requestpayusavedcard = new JSONObject();//main request
        try {
            requestpayusavedcard.put("identifier", emailId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest mReq = new JsonObjectRequest(Request.Method.POST, "https://amw.bookingsite.example/getPayuUserCards", requestpayusavedcard,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String responseStatus = response.getString("status");
                            if (responseStatus.equals("1")) {
                                storedCardList.clear();
                                JSONObject cardInfoObject = response.getJSONObject("user_cards");
                                if (cardInfoObject != null) {
                                    Iterator<String> iterator = cardInfoObject.keys();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        JSONObject objectcard = cardInfoObject.getJSONObject(key);
                                        Gson gson = new Gson();
                                        PayUStoredCard userCards = gson.fromJson(objectcard.toString(), PayUStoredCard.class);
                                        storedCardList.add(userCards);
                                    }

                                    if (storedCardList.size() > 0) {
                                        mSaveCardsList.clear();
                                        for (int i = 0; i < storedCardList.size(); i++) {
                                            AKBC_Save_cards_list cardsList = new AKBC_Save_cards_list();
                                            cardsList.setToken(storedCardList.get(i).getCardToken());
                                            cardsList.setCvv("");
                                            cardsList.setBank_name("");
                                            // A null expiry month leaves the expiry date unset;
                                            // single-digit months are zero-padded like the
                                            // Razorpay path.
                                            if (storedCardList.get(i).getExpiryMonth() != null) {
                                                if (storedCardList.get(i).getExpiryMonth().length() == 1) {
                                                    cardsList.setCard_exp_date("0" + storedCardList.get(i).getExpiryMonth());
                                                } else {
                                                    cardsList.setCard_exp_date(storedCardList.get(i).getExpiryMonth());
                                                }
                                            }
                                            cardsList.setCard_type(storedCardList.get(i).getCardBrand());
                                            cardsList.setCard_exp_yr(storedCardList.get(i).getExpiryYear());
                                            // Keeps the characters from index 12 on, so a
                                            // 16-character card number keeps its last four; the
                                            // number must be at least 12 characters long.
                                            cardsList.setCard_number(storedCardList.get(i).getCardNo().substring(12));
                                            cardsList.setCard_holder_name(storedCardList.get(i).getNameOnCard());
                                            cardsList.setFirst_6_digit(storedCardList.get(i).getCardBin());
                                            mSaveCardsList.add(cardsList);
                                        }
                                        checkValidationsForRzr();
                                        if (mSaveCardsList != null && mSaveCardsList.size() > 0) {
                                            rel_save.setVisibility(View.VISIBLE);
                                            upi.setChecked(true);
                                            sv.setChecked(false);
                                            cc.setChecked(false);
                                            dc.setChecked(false);
                                            nb.setChecked(false);
                                            wl.setChecked(false);
                                            emi.setChecked(false);
                                        } else {
                                            rel_save.setVisibility(View.GONE);
                                            upi.setChecked(true);
                                            cc.setChecked(false);
                                            sv.setChecked(false);
                                            dc.setChecked(false);
                                            emi.setChecked(false);
                                            nb.setChecked(false);
                                            wl.setChecked(false);
                                        }
                                    } else {
                                        rel_save.setVisibility(View.GONE);
                                    }

                                } else {
                                    rel_save.setVisibility(View.GONE);
                                }

                            } else {
                                rel_save.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The progress dialog closes after any reply, including a non-"1" status
                        // or a parse failure.
                        pDialog_new.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rel_save.setVisibility(View.GONE);
                upi.setChecked(true);
                cc.setChecked(false);
                sv.setChecked(false);
                dc.setChecked(false);
                nb.setChecked(false);
                wl.setChecked(false);
                emi.setChecked(false);
                hideProgressDialog();
                onAPIError(requestpayusavedcard.toString(), "makeJsonAPIFor_CreateCustomerID");
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        mReq.setRetryPolicy(new DefaultRetryPolicy(27000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(mReq, "jobj_req_rsf");
    }

    /**
     * Records the payment start in analytics, stores payVia for the request builder and the reply
     * handler, then posts CreatePayment; the reply comes back through onSuccess to
     * createPaymentSuccess.
     */
    public void makeJsonAPIFor_Savepayment(String payVia) {
        CleverTAPAPI(payVia);
        this.payVia = payVia;
        JSONObject payment_Request = makeCreatePayment_Request();
        volley_api.makeJsonAPI_Call(payment_Request, "https://app.bookingsite.example/WPUtils.svc/CreatePayment");
    }

    /**
     * Posts the promo code and amount to UpdateItinerary; updateItinerarySuccess either continues
     * to CreatePayment or offers to drop the promo.
     */
    private void makeJsonAPIFor_CheckPromoCode() {
        JSONObject updateItinerary_Request = makeUpdateItinerary_Request();
        volley_api.makeJsonAPI_Call(updateItinerary_Request, "https://app.bookingsite.example/WPFlights.svc/UpdateItinerary");
    }

    /**
     * Posts the first saved card's bin values for the applied promo; binValidationSuccess
     * continues only on a "Valid" reply.
     */
    private void makeJsonAPIFor_BinBaseValidation() {
        JSONObject bin_baseValidationRequest = makeBinBaseValidationRequest();
        volley_api.makeJsonAPI_Call(bin_baseValidationRequest, "https://div1.bookingsite.example/App/ProcessBinCode");
    }

    /**
     * JSON REQUESTS
     */

    private JSONObject makeCreatePayment_Request() {
        JSONObject savepaymentRequest = new JSONObject();
        try {
            // The shared actualamount is set to the amount being sent, so both hold the same
            // value.
            app.selmero.payment_constant.Utils.actualamount = Double.parseDouble(String.valueOf(amountwith_charge));
            savepaymentRequest.put("cTxId", "AT" + transID_preference);
            savepaymentRequest.put("aui", Utils.auiVal);
            savepaymentRequest.put("cdHAdr", "test");
            savepaymentRequest.put("cdHEid", uID);
            savepaymentRequest.put("cdHMob", mobileNumber);
            savepaymentRequest.put("cdHNam", fullName);
            savepaymentRequest.put("cdHPh", mobileNumber);
            savepaymentRequest.put("cpAmt", "0");
            savepaymentRequest.put("cpTyp", "");
            savepaymentRequest.put("cur", "INR");
            // Utility flows send the stored payment_mode as bank code and "T" as travel-utility
            // flag; others send the gateway code as both bank and provider code with "N". Codes
            // per option: "sc" gives "rzr_sc" for a "rzr" prefix or "pyu_sc" otherwise, "tez"
            // gives "rzr_tez", and any other option "rzr_upi".
            if (cameFrom.contains("Utility")) {
                savepaymentRequest.put("bnkCod", payment_mode);
                savepaymentRequest.put("trvUtl", "T");
                if (payVia.equals("sc")) {
                    if (payTypeSc != null && payTypeSc.equals("rzr")) {
                        savepaymentRequest.put("prvCod", "rzr_sc");
                    } else {
                        savepaymentRequest.put("prvCod", "pyu_sc");
                    }
                } else if (payVia.equals("tez")) {
                    savepaymentRequest.put("prvCod", "rzr_tez");
                } else {
                    savepaymentRequest.put("prvCod", "rzr_upi");
                }
            } else {
                if (payVia.equals("sc")) {
                    if (payTypeSc != null && payTypeSc.equals("rzr")) {
                        savepaymentRequest.put("bnkCod", "rzr_sc");
                        savepaymentRequest.put("prvCod", "rzr_sc");
                    } else {
                        savepaymentRequest.put("bnkCod", "pyu_sc");
                        savepaymentRequest.put("prvCod", "pyu_sc");
                    }
                } else if (payVia.equals("tez")) {
                    savepaymentRequest.put("prvCod", "rzr_tez");
                    savepaymentRequest.put("bnkCod", "rzr_tez");
                } else {
                    savepaymentRequest.put("bnkCod", "rzr_upi");
                    savepaymentRequest.put("prvCod", "rzr_upi");
                }
                savepaymentRequest.put("trvUtl", "N");
            }
            savepaymentRequest.put("exngRt", 0);
            savepaymentRequest.put("mId", "67");
            // pAmt is the whole-rupee charge and pgCrg the current fee string from
            // setPGWiseConvenienceFee.
            savepaymentRequest.put("pAmt", String.valueOf(amountwith_charge));
            savepaymentRequest.put("pCrg", "");//chargeAmount
            savepaymentRequest.put("pgCrg", pgcrg);//pgcharge
            savepaymentRequest.put("resCod", "");
            savepaymentRequest.put("resId", "");
            savepaymentRequest.put("resMsg", "Payment Initiated");
            savepaymentRequest.put("resStr", "Payment Initiated");
            savepaymentRequest.put("sid", "UTLSAVEPAYREQNRM");
            savepaymentRequest.put("trSts", "Y");
            savepaymentRequest.put("txId", txId);
            savepaymentRequest.put("utl", utl);
            savepaymentRequest.put("txSt", "");
            // Guests send only their email as uid; signed-in users add customer id and password.
            if (user_active.equals("Guest")) {
                savepaymentRequest.put("uid", uID);
            } else {
                savepaymentRequest.put("custId", custID);
                savepaymentRequest.put("uid", uID);
                savepaymentRequest.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return savepaymentRequest;
    }

    /**
     * Builds the bin-check request from the first saved card's first six and last four digits and
     * also stores both digit groups in the fare breakup. mSaveCardsList must not be empty, or
     * get(0) throws out of this method.
     */
    private JSONObject makeBinBaseValidationRequest() {
        JSONObject binValidationRequest = new JSONObject();
        try {
            AKBC_Save_cards_list cardsList = mSaveCardsList.get(0);
            String firstSixDigitsbin = cardsList.getFirst_6_digit();
            String lastFourDigitsbin = cardsList.getCard_number();
            Constants.mFareBreakupArrayList.get(0).setPromo_FirstSixNumber(firstSixDigitsbin);
            Constants.mFareBreakupArrayList.get(0).setPromo_LastFourNumber(lastFourDigitsbin);

            binValidationRequest.put("AUI", Utils.auiVal);
            binValidationRequest.put("PromoCode", Constants.mFareBreakupArrayList.get(0).getPromo());
            binValidationRequest.put("BinStartValue", firstSixDigitsbin);
            binValidationRequest.put("BinEndValue", lastFourDigitsbin);
            binValidationRequest.put("UTL", utl);
            binValidationRequest.put("UID", "");
            binValidationRequest.put("TransactionID", txId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return binValidationRequest;
    }

    private JSONObject makeUpdateItinerary_Request() {
        JSONObject updateItineraryRequest = new JSONObject();
        try {
            updateItineraryRequest.put("aui", Utils.auiVal);
            // oAcc carries the promo as "PR-" plus code and amount, e.g. "PR-SAVE10-200".
            updateItineraryRequest.put("oAcc", "PR-" + Constants.mFareBreakupArrayList.get(0).getPromo() + "-" + Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            updateItineraryRequest.put("sid", "FLTUPDTITINERARY");
            updateItineraryRequest.put("fyId", "0");
            updateItineraryRequest.put("utl", utl);
            updateItineraryRequest.put("uid", uID);
            updateItineraryRequest.put("txId", txId);
            updateItineraryRequest.put("pwd", passwrd);
            updateItineraryRequest.put("pgcd", "UTI_CC");
            updateItineraryRequest.put("inc", Constants.Inc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return updateItineraryRequest;
    }

    /**
     * Dispatches a reply by the exact URL string passed to makeJsonAPI_Call, so an endpoint
     * changed in one place must be changed in both; replies for any other URL are ignored, and
     * handler failures are only printed.
     */
    @Override
    public void onSuccess(JSONObject response, String pUrl) {
        try {

            if (pUrl.equals("https://api.razorpay.com/v1/methods?key_id=YOUR_RAZORPAY_KEY_ID")) {
                netBankingListSuccess(response);
            } else if (pUrl.equals("https://mobility.bookingsite.example/services/api/gateways")) {
                routingSuccess(response);
            } else if (pUrl.equals("https://app.bookingsite.example/WPUtils.svc/CreatePayment")) {
                createPaymentSuccess(response);
            } else if (pUrl.equals("https://app.bookingsite.example/WPFlights.svc/UpdateItinerary")) {
                updateItinerarySuccess(response);
            } else if (pUrl.equals("https://div1.bookingsite.example/App/ProcessBinCode")) {
                binValidationSuccess(response);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    Create payment response
     */
    private void createPaymentSuccess(JSONObject response) {
        try {
            if (response != null) {
                String status = response.getString("status");
                if (status.equals("False")) {
                    pId = response.getString("pId");
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_pId), pId);
                    if (payVia.equals("sc")) {
                        //SavedCard
                        if (mSaveCardsList != null && mSaveCardsList.size() > 0) {
                            AKBC_Save_cards_list cardslist = mSaveCardsList.get(0);
                            // The CVV typed in the dialog is copied into the first card just
                            // before paying, since stored cards are built with an empty CVV.
                            cardslist.setCvv(cvv);
                            if (payTypeSc != null && payTypeSc.equalsIgnoreCase("rzr")) {
                                initiatePayment_RazorPay(cardslist, payVia);
                            } else {
                                initiatePayment_PayU();
                            }
                        }
                    } else if (payVia.equals("tez")) {
                        //razorpay
                        initiatePayment_RazorPay(new AKBC_Save_cards_list(), payVia);
                    }
                } else {
                    // Failure messages are matched by substring: an already-paid message shows the
                    // booking txId in the alert, a missing-user message is shown as-is, and
                    // anything else shows a generic toast; every failure is logged.
                    if (response.getString("msg").contains("Payment alreay done")) {
                        Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alertmsg), getString(R.string.str_paymentalreadydone) + getString(R.string.str_uratno) + txId + ". " + getString(R.string.str_supportteam), false);
                    } else if (response.getString("msg").contains("User does'nt exist")) {
                        Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alertmsg), response.getString("msg"), false);
                    } else {
                        Utils.showToast(context, getString(R.string.str_somerror));
                    }
                    onAPIError(response.getString("msg"), "makeJsonAPIFor_SavePayment");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills Constants.mList_bank_razorpay from the methods reply when "card" is "true": each key
     * of the netbanking object becomes a bank code and its value the bank name. A missing
     * netbanking object throws JSONException, which is printed.
     */
    private void netBankingListSuccess(JSONObject response) {
        try {
            if (response != null && response.getString("card").equals("true") && response.getString("netbanking") != null) {
                JSONObject netBankingJsonObj = response.getJSONObject("netbanking");
                Constants.mList_bank_razorpay.clear();
                Iterator<String> keys = netBankingJsonObj.keys();
                while (keys.hasNext()) {
                    try {
                        String key = keys.next();
                        AKBC_BankList bankList_obj = new AKBC_BankList();
                        bankList_obj.setBank_code(key);
                        bankList_obj.setBank_name(netBankingJsonObj.get(key).toString());
                        Constants.mList_bank_razorpay.add(bankList_obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Utils.showToast(context, context.getString(R.string.strfail));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the gateways reply into mList_PG and option visibility. With status "200", each routed
     * code marks its option present and stores its prefix, e.g. "pyu_cc" gives payTypeCc "pyu" and
     * shows the credit row; rows whose codes are absent keep their layout visibility. Wallet codes
     * build a comma list of display names under the wallet row.
     */
    private void routingSuccess(JSONObject response) {
        if (response != null) {
            try {
                Gson gson = new Gson();
                RoutingAndPgResponse routingResponse = gson.fromJson(response.toString(), RoutingAndPgResponse.class);
                if (routingResponse.getStatus().equals("200")) {
                    mList_PG.clear();
                    String[] gateways = routingResponse.getData();
                    for (int i = 0; i < gateways.length; i++) {
                        Log.e("################# pos " + i, routingResponse.getData()[i]);
                        AKBC_Routing_PG routingPG = new AKBC_Routing_PG();
                        routingPG.setPresent(true);
                        routingPG.setPg_name(gateways[i]);
                        mList_PG.add(routingPG);
                    }
                    if (mList_PG.size() > 0) {
                        StringBuilder walletNamesBuilder = new StringBuilder();
                        for (int j = 0; j < mList_PG.size(); j++) {
                            String pgName = mList_PG.get(j).getPg_name();
                            boolean isPresentPG = mList_PG.get(j).isPresent();
                            if (pgName.equalsIgnoreCase("rzr_sc") || pgName.equalsIgnoreCase("pyu_sc") || pgName.equalsIgnoreCase("mbk_sc")) {
                                if (isPresentPG) {
                                    payTypeSc = mList_PG.get(j).getPg_name().replace("_sc", "");
                                } else {
                                    rel_save.setVisibility(View.GONE);
                                }
                            } else if (pgName.equalsIgnoreCase("rzr_cc") || pgName.equalsIgnoreCase("pyu_cc") || pgName.equalsIgnoreCase("mbk_cc")) {
                                if (isPresentPG) {
                                    payTypeCc = mList_PG.get(j).getPg_name().replace("_cc", "");
                                    rel_credit.setVisibility(View.VISIBLE);
                                } else {
                                    rel_credit.setVisibility(View.GONE);
                                }
                            } else if (pgName.equalsIgnoreCase("rzr_dc") || pgName.equalsIgnoreCase("pyu_dc") || pgName.equalsIgnoreCase("mbk_dc")) {
                                if (isPresentPG) {
                                    rel_debit.setVisibility(View.VISIBLE);
                                    payTypeDc = mList_PG.get(j).getPg_name().replace("_dc", "");
                                } else {
                                    rel_debit.setVisibility(View.GONE);
                                }
                            } else if (pgName.equalsIgnoreCase("rzr_nb") || pgName.equalsIgnoreCase("cca_nb")) {
                                if (isPresentPG) {
                                    rel_netbanking.setVisibility(View.VISIBLE);
                                    payTypeNb = mList_PG.get(j).getPg_name().replace("_nb", "");
                                } else {
                                    rel_netbanking.setVisibility(View.GONE);
                                }
                            } else if (pgName.equalsIgnoreCase("rzr_emi") || pgName.equalsIgnoreCase("ccaemi")) {
                                if (isPresentPG) {
                                    rel_emi.setVisibility(View.VISIBLE);
                                    payTypeEmi = mList_PG.get(j).getPg_name().replace("_emi", "");
                                } else {
                                    rel_emi.setVisibility(View.GONE);
                                }
                            } else if (pgName.equals("google_pay")) {
                                // The google_pay code shows the tez row only when
                                // Utils.isTezPresent is also true.
                                if (isPresentPG && Utils.isTezPresent) {
                                    rel_tez.setVisibility(View.VISIBLE);
                                } else {
                                    rel_tez.setVisibility(View.GONE);
                                }
                            } else if (pgName.equalsIgnoreCase("ppe")) {
                                if (isPresentPG) {
                                    rel_phonepe.setVisibility(View.VISIBLE);
                                } else {
                                    rel_phonepe.setVisibility(View.GONE);
                                }
                            } else if (pgName.equalsIgnoreCase("pal")) {
                                if (isPresentPG) {
                                    rel_paypal.setVisibility(View.VISIBLE);
                                } else {
                                    rel_paypal.setVisibility(View.GONE);
                                }
                            } else if (pgName.equalsIgnoreCase("rzr_upi") || pgName.equalsIgnoreCase("pyu_upi")) {
                                if (isPresentPG) {
                                    payTypeUpi = mList_PG.get(j).getPg_name().replace("_upi", "");
                                    rel_upi.setVisibility(View.VISIBLE);
                                } else {
                                    rel_upi.setVisibility(View.GONE);
                                }
                            } else if (pgName.equalsIgnoreCase("amp") || pgName.equalsIgnoreCase("pza") || pgName.equalsIgnoreCase("fcw") || pgName.equalsIgnoreCase("mbk") || pgName.equalsIgnoreCase("MPS")) {
                                if (isPresentPG) {
                                    rel_wallet.setVisibility(View.VISIBLE);
                                    // Wallet names accumulate: codes "amp" then "fcw" build two
                                    // names with ", " after each, and Utils.removeLastChar trims
                                    // the trailing text; a failure shows the default wallet text.
                                    String walletNames = getWalletNames(pgName);
                                    walletNamesBuilder.append(walletNames);
                                    walletNamesBuilder.append(", ");
                                    try {
                                        txt_below_wallet.setText(Utils.removeLastChar(walletNamesBuilder.toString()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        txt_below_wallet.setText(getString(R.string.strwalletsdetails));
                                    }
                                } else {
                                    rel_wallet.setVisibility(View.GONE);
                                }
                            }
                        }

                        // With a "rzr" saved-card gateway and an empty bank list, the Razorpay
                        // methods list is requested over OkHttp; its reply reaches onSuccess under
                        // that URL and fills the bank list.
                        if (payTypeSc != null && payTypeSc.equals("rzr")) {
                            if (Constants.mList_bank_razorpay.size() == 0) {
                                new MakeOkHttp_API(context, bankListInterface, errorInterface)
                                        .makeJsonAPI_Call("https://api.razorpay.com/v1/methods?key_id=YOUR_RAZORPAY_KEY_ID");
                            }
                        }
                    }
                } else {
                    onAPIError(response.getString("msg"), "makeJsonAPIFor_RoutingPG");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after every reply, even a null or non-"200" one, so stored cards are loaded
        // whenever a saved-card gateway prefix has been set.
        getRazorpayAPICall();
    }

    /**
     * Maps a routed wallet code to the display name shown under the wallet row; codes not listed
     * in the switch give an empty name.
     */
    private String getWalletNames(String strMethodName) {
        String name = "";
        switch (strMethodName) {
            case "amp":
                name = "Amazon Pay";
                break;
            case "pza":
                name = "PayZapp";
                break;
            case "fcw":
                name = "Freecharge";
                break;
            case "mbk":
                name = "Mobikwik";
                break;
            case "MPS":
                name = "Vodafone mPesa";
                break;
        }
        return name;
    }

    /**
     * Continues to CreatePayment with payType_update when UpdateItinerary returns status "False"
     * with a non-empty txId; any other reply offers to drop the promo and logs the whole response.
     */
    private void updateItinerarySuccess(JSONObject response) {
        if (response != null) {
            try {
                String responseStatus = response.getString("status");
                String txId = response.getString("txId");
                if (responseStatus.equalsIgnoreCase("False") && txId.isEmpty() == false) {
                    makeJsonAPIFor_Savepayment(payType_update);
                } else {
                    setDialog_RemovePromoDialog();
                    onAPIError(response.toString(), "makeJsonAPIFor_CheckPromoCode");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The bin reply uses capitalised keys: only Status "false" together with Message "Valid"
     * continues to the itinerary update; every other reply offers to drop the promo and logs the
     * response.
     */
    private void binValidationSuccess(JSONObject response) {
        try {
            if (response.getString("Status").equalsIgnoreCase("false")) {
                if (response.getString("Message").equalsIgnoreCase("Valid")) {
                    makeJsonAPIFor_CheckPromoCode();
                } else {
                    setDialog_RemovePromoDialog();
                    onAPIError(response.toString(), "makeJsonAPIFor_BinBaseValidation");
                }
            } else {
                setDialog_RemovePromoDialog();
                onAPIError(response.toString(), "makeJsonAPIFor_BinBaseValidation");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures of the Razorpay methods request are logged only when a connection exists, otherwise
     * the no-connection alert is shown; failures for any other URL are always logged with that
     * URL.
     */
    @Override
    public void onError(String volleyError, String pUrl) {
        try {
            if (pUrl.equals("https://api.razorpay.com/v1/methods?key_id=YOUR_RAZORPAY_KEY_ID")) {
                if (AppUtil.checkConnection(context)) {
                    Utils.ErrorlogAPI_Call(context, screenName, volleyError, utl, "makeJsonAPIFor_GetBankList");
                } else {
                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                }
            } else {
                Utils.ErrorlogAPI_Call(context, screenName, volleyError, utl, pUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a payment-initiated analytics event. Options "sc", "upi" and "tez" map to "rzr_sc",
     * "rzr_upi" and "rzr_tez", others to "". For ids containing "R" the last character is the
     * repayment count, so "12345R2" gives "2". Promo and fee values come from the first
     * fare-breakup entry; any failure is only printed.
     */
    private void CleverTAPAPI(String payVia) {
        try {
            String paymentMode = "";
            if (payVia.equalsIgnoreCase("sc")) {
                paymentMode = "rzr_sc";
            } else if (payVia.equalsIgnoreCase("upi")) {
                paymentMode = "rzr_upi";
            } else if (payVia.equalsIgnoreCase("tez")) {
                paymentMode = "rzr_tez";
            }
            String transID = "AT" + transID_preference;
            String repaymenCount = "0";
            if (transID_preference.contains("R")) {
                repaymenCount = transID_preference.substring(transID_preference.length() - 1);
            } else {
                repaymenCount = "0";
            }
            cleverTap.flightSearch.setPaymentMode(paymentMode);
            cleverTap.flightSearch.setPaymentPartner("RZR");
            cleverTap.flightSearch.setRepaymentCount(repaymenCount);
            cleverTap.flightSearch.setPromoCode(Constants.mFareBreakupArrayList.get(0).getPromo());
            cleverTap.flightSearch.setPromoAmount(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            cleverTap.flightSearch.setConvenienceFee(Constants.mFareBreakupArrayList.get(0).getPgcrg());
            cleverTap.flightSearch.setTransactionID(transID);
            cleverTap.flightSearchEvent(context, cleverTap.PAYMENT_INITIATED);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Routing payment api call
    private void getRoutingPG_API() {
        try {
            JSONObject route_request = new JSONObject();
            try {
                route_request.put("aui", Utils.auiVal);
                route_request.put("currency", Utils.Currency);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            volley_api.makeJsonAPI_Call(route_request, "https://mobility.bookingsite.example/services/api/gateways");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a screen view for this screen through the application's shared analytics tracker.
     */
    private void setGA() {
        // Obtain the shared Tracker instance.
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Creates the Firebase Analytics instance used by later events and logs the screen visit with
     * the user's email or the default address.
     */
    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "India Payment Main page", mFirebaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "India Payment Main page", mFirebaseAnalytics);
        }
    }


    /*PayU payment details*/
    private UserInfo makeUserInfoRequest() {
        UserInfo userInfo = new UserInfo();
        userInfo.setAmount(amountwith_charge + "");
        userInfo.setProductInfo("FLIGHT TICKET - 507");
        userInfo.setUserName(fullName);
        userInfo.setTxnId(txId);
        userInfo.setEmail(emailId);
        userInfo.setPhoneNo(mobileNumber);
        return userInfo;
    }

    /**
     * Hands the user info to PayuClass with payuCards as callback; onPayUCardsResponse receives
     * the prepared hashes, parameters and config.
     */
    private void initiatePayment_PayU() {
        new PayuClass(context, makeUserInfoRequest(), payuCards, errorInterface).initPayu();
    }

    /**
     * Completes a PayU saved-card payment. The payment hash and the first saved card's holder
     * name, expiry, CVV and token go into the parameters, which are posted as "CC". A result code
     * of 0 opens the PayU browser for result 100, handled in onActivityResult; any other code
     * shows the result text as a toast.
     */
    @Override
    public void onPayUCardsResponse(PayuHashes payuHashes, PaymentParams mPaymentParams, PayuConfig payuConfig) {
        try {
            if (mSaveCardsList != null && mSaveCardsList.size() > 0) {
                AKBC_Save_cards_list cardslist = mSaveCardsList.get(0);
                mPaymentParams.setHash(payuHashes.getPaymentHash());
                mPaymentParams.setCardName(cardslist.getCard_holder_name());
                mPaymentParams.setNameOnCard(cardslist.getCard_holder_name());
                mPaymentParams.setExpiryMonth(cardslist.getCard_exp_date());
                mPaymentParams.setExpiryYear(cardslist.getCard_exp_yr());
                mPaymentParams.setCvv(cardslist.getCvv());
                mPaymentParams.setCardToken(cardslist.getToken());
                String cardspayment = "CC";
                PostData postData = new PaymentPostParams(mPaymentParams, cardspayment).getPaymentPostParams();
                if (postData.getCode() == 0) {
                    payuConfig.setData(postData.getResult());
                    Intent payu_Intent = new Intent(context, PayUCustomerBrowser.class);
                    payu_Intent.putExtra("payuConfig", payuConfig);
                    payu_Intent.putExtra("txnId", txId);
                    startActivityForResult(payu_Intent, 100);
                } else {
                    Toast.makeText(context, postData.getResult(), Toast.LENGTH_LONG).show();
                }
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Razorpay payment error
     *
     * @param response
     */
    public void paymentError(String response) {
        JSONObject reader = null;
        try {
            reader = new JSONObject(response);
            JSONObject sys = reader.getJSONObject("error");
            Utils.showToast(context, getString(R.string.str_paymentfailed) + sys.getString("description"));
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showToast(context, getString(R.string.str_paymentfailed));
        }
        setResult_PG(1, response, "Razorpay");
    }

    /**
     * Hide ProgressDialog
     */
    private void hideProgressDialog() {
        if (pDialog_new.isShowing())
            pDialog_new.dismiss();

    }


    /**
     * Does not call super, so the back key never closes the screen directly: the confirm dialog
     * decides. During a Razorpay payment (inPayment true) confirming cancels the payment;
     * otherwise it restores fees and promo and leaves.
     */
    @Override
    public void onBackPressed() {
        hideProgressDialog();
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "Back press India Payment Main page", mFirebaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "Back press India Payment Main page", mFirebaseAnalytics);
        }
        if (inPayment) {
            showAlertDialogBack_Normal(context, activity, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel), false);
        } else {
            showAlertDialogBack_Normal(context, activity, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel), true);
        }
    }

    /**
     * Logs an API problem through Utils.ErrorlogAPI_Call with the screen name and utl when a
     * connection exists, and shows the no-connection alert instead when it does not.
     */
    private void onAPIError(String volleyError, String pUrl) {
        if (AppUtil.checkConnection(context)) {
            try {
                Utils.ErrorlogAPI_Call(context, screenName, volleyError, utl, pUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

}
