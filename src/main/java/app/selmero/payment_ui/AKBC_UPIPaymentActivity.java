/*
 * Lets the user pay a booking amount by UPI, either by entering a VPA for a collect request or by
 * picking an installed UPI app, and sends the payment through Razorpay or PayU depending on the
 * payType intent extra. onCreate loads user and transaction data from shared preferences and the
 * intent, lists UPI-capable apps and shows the amount. The pay button then runs an amount check,
 * an optional itinerary update that revalidates an applied promo, and a CreatePayment request
 * whose success starts the chosen gateway. Both backend calls go through MakeVolley_API, which
 * reports back to onSuccess or onError with the endpoint string as the method name. Razorpay
 * callbacks, the PayU browser result and a confirmed back-press cancel all end in setResult_PG,
 * which opens the success page and closes this screen.
 */
package app.selmero.payment_ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ellerix.Interface.OnItemClickListenerUPI;
import app.ellerix.activity.AKBC_Home_Activity;
import app.ellerix.activity.PayUCustomerBrowser;
import app.ellerix.adapter.AKBC_UPIProviderAdapter;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.model.UserInfo;
import app.selmero.payment_api.MakeVolley_API;
import app.selmero.payment_interface.GetJsonResponse_Interface;
import app.selmero.payment_interface.VolleyError_Interface;
import app.selmero.payment_interface.payu_interface.PayuCards;
import app.selmero.payment_sdk.payu.PayuClass;
import app.selmero.payment_sdk.razorpay.RazorPay;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PostData;
import com.payu.india.Payu.Payu;
import com.payu.india.PostParams.PaymentPostParams;
import com.razorpay.ApplicationDetails;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_UPIPaymentActivity extends AppCompatActivity implements GetJsonResponse_Interface, VolleyError_Interface, PayuCards {
    /**
     * Values read from preferences in InitUI or from the intent in getIntentData;
     * transID_preference is the raw stored transaction ID, and txID is that ID with any repayment
     * suffix removed.
     */
    private String DomOrInt, cameFrom, fullName, mobileNumber, emailId, custID, passwrd, uID, utl, txID, pId, user_active, transID_preference, payment_mode,pgcrg;
    private RecyclerView rv_upi_provide_list;
    private Button btnSecurepay;
    private ImageView imgInfo;
    private RelativeLayout relbtnBack;
    private List<ApplicationDetails> mUPIList;
    private AKBC_UPIProviderAdapter mUpiProviderAdapter;
    private Activity activity;
    private Context context;
    /**
     * Becomes true only when a Razorpay submission starts, so onBackPressed asks for confirmation
     * instead of leaving silently.
     */
    private boolean inPayment;
    private FontTextView txtamount;
    private SharedPreferences preferences;
    private WebView webview;
    ProgressDialog pDialog;
    private FirebaseAnalytics mFirebaseAnalytics;
    private VolleyError_Interface errorInterface;
    private GetJsonResponse_Interface onSuccessInterface;
    private RazorPay getRazorPay;
    private Razorpay razorpay;
    private MakeVolley_API volley_api;
    private PayuCards payuCards;
    private String screenName = "UPIScreen";
    /**
     * payVia is "UPI_PIN" (collect flow using strvpa) or "UPI_APP" (intent flow using appPackage);
     * it starts as "UPI_PIN" so the VPA path is used until an app row is tapped.
     */
    private String payVia, strvpa, appPackage;
    private int amountwith_charge;
    /**
     * Gateway selector from the intent; "pyu" (any case) picks PayU in getIntentData, while null
     * or any other value sets up Razorpay.
     */
    private String payType="";

    /**
     * The call order matters: InitUI must run before getIntentData, because the suffix stripping
     * reads transID_preference from preferences. getIntentData must run before setData, because it
     * fills mUPIList and amountwith_charge, which setData displays. requestWindowFeature must come
     * before setContentView, or Android throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utl = "";
        pgcrg = "";
        pId = "";
        cameFrom = "";
        payment_mode = "";
        DomOrInt = "";
        mUPIList = new ArrayList<>();
        payVia = "UPI_PIN";
        strvpa = "";
        appPackage = "";
        amountwith_charge = 0;
        inPayment = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = AKBC_UPIPaymentActivity.this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_akbc_upi_payment);
        InitUI();
        setListeners();
        getIntentData();
        Payu.setInstance(context);
        setFirebaseDetails();
        setGA();
        setData();
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
    }

    /**
     * Binds this activity as the success, error and PayU-hash callback for MakeVolley_API and
     * PayuClass, wires the list view, and caches all user and transaction fields from the shared
     * preference file; missing keys become empty strings.
     */
    private void InitUI() {
        activity = AKBC_UPIPaymentActivity.this;
        onSuccessInterface = AKBC_UPIPaymentActivity.this;
        errorInterface = AKBC_UPIPaymentActivity.this;
        payuCards = AKBC_UPIPaymentActivity.this;
        volley_api = new MakeVolley_API(context, onSuccessInterface, errorInterface);
        relbtnBack = (RelativeLayout) findViewById(R.id.relbtnBack);
        btnSecurepay = (Button) findViewById(R.id.btnSecurepay);
        rv_upi_provide_list = (RecyclerView) findViewById(R.id.rv_upi_provide_list);
        txtamount = (FontTextView) findViewById(R.id.txtamount);
        imgInfo = (ImageView) findViewById(R.id.imgInfo);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,DividerItemDecoration.VERTICAL);
        rv_upi_provide_list.setLayoutManager(llm);
        rv_upi_provide_list.setHasFixedSize(true);
        rv_upi_provide_list.addItemDecoration(dividerItemDecoration);
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "");
        fullName = preferences.getString(getString(R.string.str_preference_username), "");
        mobileNumber = preferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        emailId = preferences.getString(getString(R.string.str_preference_EmailId), "");
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        payment_mode = preferences.getString(getString(R.string.str_preference_payment_mode), "");
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(getString(R.string.str_initializingitinerary));
        pDialog.setCancelable(true);
    }

    /**
     * Called only on the Razorpay path, so razorpay and getRazorPay stay null when payType is
     * "pyu"; onActivityResult guards for that.
     */
    private void InitRazorPay() {
        getRazorPay = new RazorPay(activity, context, errorInterface);
        razorpay = getRazorPay.getRazorPay();
    }

    private void setGA() {
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        // Analytics needs some user identifier, so a fixed placeholder email is sent when no email
        // is stored.
        if (uID != null && !uID.equals(""))
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_UPIPaymentActivity", mFirebaseAnalytics);
        else
            Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_UPIPaymentActivity", mFirebaseAnalytics);
    }

    private void getIntentData() {
        cameFrom = (String) getIntent().getSerializableExtra("cameFrom");
        DomOrInt = (String) getIntent().getSerializableExtra("DomOrInt");
        // Unboxes the extra straight to int, so the caller must always supply an Integer under
        // this key.
        amountwith_charge = (Integer) getIntent().getSerializableExtra("amountwith_charge");
        pgcrg = (String) getIntent().getSerializableExtra("pgcrg");
        payType = (String) getIntent().getSerializableExtra("payType");
        // Repayment transaction IDs carry a two-character suffix
        if (transID_preference.contains("X") || transID_preference.contains("R")) {
            // Example: a stored ID "100234R1" contains "R" and becomes txID "100234"; an ID
            // without X or R is used unchanged.
            txID = transID_preference.substring(0, transID_preference.length() - 2);
        } else {
            txID = transID_preference;
        }
        // The UPI app list is fetched only for Razorpay, so on the PayU path setData builds an
        // adapter over an empty list and only the VPA entry is available.
        if (payType == null || !payType.equalsIgnoreCase("pyu")) {
            InitRazorPay();
            fetchUPIEnableApps();
        }
    }

    private void setData() {
        // Both branches build the same adapter and click handlers; the else branch only replaces a
        // null or empty list with a new empty one. Tapping an app switches to the intent flow, and
        // entering a VPA switches back to the collect flow.
        if (mUPIList != null && mUPIList.size() > 0) {
            mUpiProviderAdapter = new AKBC_UPIProviderAdapter(context, activity, mUPIList, new OnItemClickListenerUPI() {
                @Override
                public void onItemClick(ApplicationDetails appDetails) {
                    payVia = "UPI_APP";
                    appPackage = appDetails.getPackageName();
                }

                @Override
                public void onItemClick(String vpa) {
                    payVia = "UPI_PIN";
                    strvpa = vpa;
                }
            });
            rv_upi_provide_list.setAdapter(mUpiProviderAdapter);
        } else {
            mUPIList = new ArrayList<>();
            mUpiProviderAdapter = new AKBC_UPIProviderAdapter(context, activity, mUPIList, new OnItemClickListenerUPI() {
                @Override
                public void onItemClick(ApplicationDetails appDetails) {
                    payVia = "UPI_APP";
                    appPackage = appDetails.getPackageName();
                }

                @Override
                public void onItemClick(String vpa) {
                    payVia = "UPI_PIN";
                    strvpa = vpa;
                }
            });
            rv_upi_provide_list.setAdapter(mUpiProviderAdapter);
        }
        // The amount shown is the charge-inclusive figure from the intent, formatted with
        // thousands separators and prefixed with the rupee string.
        String txamount = Utils.getAmountCommaSeperated(amountwith_charge);
        txtamount.setText(getResources().getString(R.string.rupees) + " " + txamount);
        imgInfo.setVisibility(View.GONE);
    }
    /**
     * Time of the last accepted pay tap, on the elapsedRealtime clock, used to drop repeated taps.
     */
    private long mLastClickTime = 0;
    private void setListeners() {
        relbtnBack.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnSecurepay.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Ignores any tap within 1000 ms of the last accepted one, so a double tap cannot
                // start two payment requests; e.g. taps at 5000 ms and 5600 ms only run once.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The app flow proceeds silently only when an app was picked; with no package
                // chosen, the tap does nothing.
                if (payVia.equalsIgnoreCase("UPI_APP")) {
                    if (appPackage.length() > 0) {
                        callAPI();
                    }
                } else if (payVia.equalsIgnoreCase("UPI_PIN")) {
                    // The VPA is read from the adapter's static field at tap time rather than from
                    // the click callback, so the latest typed value is used; it must be non-empty
                    // and contain "@" (e.g. "name@bank"), or a toast is shown.
                    strvpa =  AKBC_UPIProviderAdapter.upiValue;
                    if (strvpa.length() > 0 && strvpa.contains("@")) {
                        callAPI();
                    } else {
                        Utils.showToast(context, getString(R.string.strvpa));
                    }
                } else {
                    strvpa =  AKBC_UPIProviderAdapter.upiValue;
                    if (strvpa.length() > 0 && strvpa.contains("@")) {
                        callAPI();
                    } else {
                        Utils.showToast(context, getString(R.string.strvpa));
                    }
                }
            }
        });
    }

    /**
     * Runs the pre-payment checks and requests, then logs a pay-click analytics event whether or
     * not they succeeded; exceptions from getAPICall are caught here, so the click handler never
     * crashes.
     */
    private void callAPI() {
        try {
            getAPICall();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (uID != null && !uID.equals(""))
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_UPIPaymentActivity_payBtn_click", mFirebaseAnalytics);
        else
            Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_UPIPaymentActivity_payBtn_click", mFirebaseAnalytics);
    }

    private void fetchUPIEnableApps() {
        // Asks the Razorpay SDK which installed apps can handle UPI; the result replaces the empty
        // list made in onCreate.
        mUPIList =  Razorpay.getAppsWhichSupportUpi(context);
    }

    private void setDialog_RemovePromoDialog() {
        showAlertDialogForPromoValidation(context, activity, getString(R.string.str_selectalert), getString(R.string.str_removepromo));
    }

    /**
     * Shown when the itinerary update rejects the applied promo. Yes drops the promo and pays the
     * full fare, and No closes this screen with the main payment screen flagged to finish too. The
     * dialog cannot be dismissed any other way.
     */
    public void showAlertDialogForPromoValidation(Context context, Activity activity, String title, String message) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_log_out, null);
        FontTextView tv_title = (FontTextView) view.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) view.findViewById(R.id.tv_msg);
        Button btn_ok = (Button) view.findViewById(R.id.bt_ok), btn_cancel = (Button) view.findViewById(R.id.bt_cancel);
        btn_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btn_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btn_ok.setText(getString(R.string.str_yes));
        btn_cancel.setText(getString(R.string.str_no));
        tv_title.setText(title);
        tv_msg.setText(message);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        mDialog.getWindow().setLayout((int) (width * 0.95), LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.show();
        btn_ok.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
                // Clears every promo field on the first fare-breakup entry and resets the global
                // promo filters to "ALL" and empty, so later screens no longer treat a promo as
                // applied.
                Constants.mFareBreakupArrayList.get(0).setPromoCode_amount(String.valueOf(0));
                Constants.mFareBreakupArrayList.get(0).setPromo("");
                Constants.mFareBreakupArrayList.get(0).setPromo_FirstSixNumber("");
                Constants.mFareBreakupArrayList.get(0).setPromo_LastFourNumber("");
                Constants.mFareBreakupArrayList.get(0).setKey("");
                Utils.promo_payment_option = "ALL";
                Utils.promo_applicable = "";
                // Adds the discount back to both the stored net fare and this screen's amount
                // before zeroing it. Example: net fare 1400 with discount 100 becomes 1500, and an
                // amountwith_charge of 1420 becomes 1520. The payment is then saved directly,
                // without another promo check.
                int netfare = Utils.mList_payment.get(0).getNetFare() + Utils.mList_payment.get(0).getPromocodeDiscount();
                amountwith_charge = amountwith_charge + Utils.mList_payment.get(0).getPromocodeDiscount();
                Utils.mList_payment.get(0).setPromocodeDiscount(0);
                Utils.mList_payment.get(0).setNetFare(netfare);
                makeJsonAPIFor_Savepayment();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
                // Static flag read by the main payment activity so it can close as well when this
                // screen finishes.
                AKBC_PG_Main_Activity.isFinishActivity = true;
                finish();
            }
        });
    }

    /**
     * Needs a connection, otherwise it only shows a no-internet alert. The amount check aborts
     * when the stored net fare exceeds the charge-inclusive amount by more than 10. Example: net
     * fare 1510 and amount 1499 gives 11, which aborts; net fare 1505 and amount 1500 gives 5,
     * which passes. An amount larger than the net fare always passes.
     */
    private void getAPICall() {
        if (AppUtil.checkConnection(context)) {
            try {
                int trans_amount = Utils.mList_payment.get(0).getNetFare();
                if ((trans_amount - amountwith_charge) > 10) {
                    showCustomAlertDialog(context, "Oops!", getString(R.string.str_transcan_mismatch), true);
                    // The mismatch is sent to the error-log service with both amounts so the two
                    // figures can be compared later.
                    String data = "Amount mismatched in savepayment: createItinerary amount: " + String.valueOf(trans_amount) + " Savepayment amount: " + String.valueOf(amountwith_charge);
                    String exceptionName = "AKBC_NetBanking_Activity";
                    String apiName = "BeforeSavePayment";
                    Utils.ErrorlogAPI_Call(context, exceptionName, data, utl, apiName);
                } else {
                    // Transaction IDs containing R or X skip promo revalidation and go straight to
                    // CreatePayment. Otherwise a non-empty promo on the first fare-breakup entry
                    // is first checked through UpdateItinerary, whose success handler then calls
                    // CreatePayment.
                    if (transID_preference.contains("R") || transID_preference.contains("X")){
                        makeJsonAPIFor_Savepayment();
                    }else {
                        if (Constants.mFareBreakupArrayList.get(0).getPromo().length() > 0) {
                            makeJsonAPIFor_CheckPromoCode();
                        } else {
                            makeJsonAPIFor_Savepayment();
                        }
                    }
                }
            } catch (Exception e) {
                pDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * status chooses the button and its action. True shows a yes label and just finishes back to
     * the previous screen. False shows a done label and returns to the home activity with
     * CLEAR_TOP, removing the screens above it.
     */
    public void showCustomAlertDialog(Context context, String title, String message, boolean status) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_alert_message, null);
        FontTextView tv_title = (FontTextView) view.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) view.findViewById(R.id.tv_msg);
        Button btn_ok = (Button) view.findViewById(R.id.bt_ok);
        btn_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        if (status) {
            btn_ok.setText(getString(R.string.str_yes));
        } else {
            btn_ok.setText(getString(R.string.str_done));
        }
        tv_title.setText(title);
        tv_msg.setText(message);
        btn_ok.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
                if (status) {
                    finish();
                } else {
                    Intent homeIntent = new Intent(context, AKBC_Home_Activity.class);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                    finish();
                }
            }
        });
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        mDialog.getWindow().setLayout((int) (width * 0.95), LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    /**
     * Builds the Razorpay UPI options and submits them into a WebView supplied by the RazorPay
     * helper. Any exception is only printed, so a failure here leaves the screen open with
     * inPayment already true.
     */
    private void initiatePayment_RazorPay(String payVia) {
        try {
            // Set before submission so a back press during the gateway page is confirmed rather
            // than lost.
            inPayment = true;
            webview = getRazorPay.setRazorPayWebView();
            // Attach webview created above:
            razorpay.setWebView(webview);
            // Submit payment
            JSONObject options = new JSONObject("{currency: 'INR'}");
            // Razorpay takes the amount in paise, so rupees are multiplied by 100; e.g. 1520
            // rupees is sent as "152000".
            options.put("amount", "" + amountwith_charge * 100);
            options.put("contact", mobileNumber);
            options.put("email", uID);
            options.put("notes[order_id]", transID_preference);
            options.put("description", "FLIGHT-507");
            options.put("method", "upi");
            // "collect" sends a request to the entered VPA for approval in the user's UPI app,
            // while "intent" hands off to the chosen app package; any payVia other than "UPI_PIN"
            // takes the intent branch.
            if (payVia.equalsIgnoreCase("UPI_PIN")) {
                options.put("vpa", strvpa);
                options.put("_[flow]", "collect");
            } else {
                options.put("_[flow]", "intent");
                options.put("upi_app_package_name", appPackage);
            }

            // Success passes the Razorpay payment ID on with Type 0. An error is reported only
            // when the description string is non-empty; an empty or null one leaves the user on
            // this screen.
            razorpay.submit(options, new PaymentResultListener() {
                @Override
                public void onPaymentSuccess(String razorpayPaymentID) {
                    int type = 0;
                    setResult_PG(type, razorpayPaymentID, "Razorpay");
                }

                @Override
                public void onPaymentError(int i, String s) {
                    if (s != null && s.length() > 0) {
                        paymentError(s);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Opens the result page with the gateway outcome
    private void setResult_PG(Integer type, String response_str, String gateway) {
        // Type 0 marks success and 1 marks failure or cancellation. response_str is sent under
        // both the response and AT_Nmuber keys. finish removes this screen, so back from the
        // result page cannot return to a finished payment.
        Intent intent = new Intent(context, AKBC_Success_Page_Activity.class);
        intent.putExtra("Type", type);
        intent.putExtra("response_str", response_str);
        intent.putExtra("AT_Nmuber", response_str);
        intent.putExtra("cardType", "upi");
        intent.putExtra("cameFrom", cameFrom);
        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("txId", txID);
        intent.putExtra("amount", "" + amountwith_charge);
        intent.putExtra("pgcrg", pgcrg);
        intent.putExtra("sid", "");
        // The cameFrom extra set earlier is overwritten with a gateway label: e.g. "Flight
        // Details" with Razorpay becomes "Razorpay Details", and any cameFrom without "Details"
        // becomes "<gateway> Utility".
        if (cameFrom.contains("Details")) {
            if (gateway.equals("PayU")) {
                intent.putExtra("cameFrom", "PayU Details");
            } else if (gateway.equals("Razorpay")) {
                intent.putExtra("cameFrom", "Razorpay Details");
            }
        } else {
            if (gateway.equals("PayU")) {
                intent.putExtra("cameFrom", "PayU Utility");
            } else if (gateway.equals("Razorpay")) {
                intent.putExtra("cameFrom", "Razorpay Utility");
            }
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Before a Razorpay payment starts, back behaves normally and closes the screen; once
        // started, the user must confirm cancellation.
        if (inPayment) {
            showAlertDialogBack_Normal(context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel));
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Confirming blanks the Razorpay WebView and reports the payment as cancelled (Type 1) to the
     * result page; declining just closes the dialog and leaves the payment running.
     */
    public void showAlertDialogBack_Normal(Context context, String title, String message) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_log_out, null);
        FontTextView tv_title = (FontTextView) view.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) view.findViewById(R.id.tv_msg);
        Button btn_ok = (Button) view.findViewById(R.id.bt_ok), btn_cancel = (Button) view.findViewById(R.id.bt_cancel);
        btn_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btn_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        tv_title.setText(title);
        tv_msg.setText(message);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        mDialog.getWindow().setLayout((int) (width * 0.95), LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.show();
        btn_ok.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
                // Loading a blank page stops the gateway page in the WebView before leaving the
                // screen.
                webview.loadUrl("about:blank");
                String errorToast = getResources().getString(R.string.str_transcancelled);
                int type = 1;
                Utils.showToast(context, errorToast);
                setResult_PG(type, "Transaction Cancelled due to back press by user", "Razorpay");
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    //If the payment failed request:
    public void paymentError(String paymentError) {
        // Expects Razorpay's error JSON with error.description and shows that text in the failure
        // toast. If the string is not JSON or lacks those keys, a generic failure toast is shown
        // instead. Either way the raw error string goes to the result page with Type 1.
        JSONObject jobj2;
        String errorCode;
        try {
            JSONObject error_Obj = new JSONObject(paymentError);
            jobj2 = error_Obj.getJSONObject("error");
            errorCode = jobj2.getString("description");
            Utils.showToast(context, getString(R.string.str_paymentfailed) + errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showToast(context, getString(R.string.str_paymentfailed));
        }
        int paymentType = 1;
        setResult_PG(paymentType, paymentError, "Razorpay");
    }

    /**
     * Sends a payment-initiated analytics event to CleverTap, filled from the transaction ID and
     * the first fare-breakup entry. Exceptions, such as an empty fare-breakup list, are swallowed
     * so they never block the payment request.
     */
    private void CleverTAPAPI() {
        try {
            String at_number = "AT" + transID_preference;
            String calc_rpt;
            // The repayment count is the last character of an ID containing R: e.g. "100234R2"
            // gives "2", while IDs without R, including X-suffixed ones, give "0".
            if (transID_preference.contains("R")) {
                calc_rpt = transID_preference.substring(transID_preference.length() - 1);
            } else {
                calc_rpt = "0";
            }
            //SetClevertapSDK
            cleverTap.flightSearch.setPaymentChannel("");
            cleverTap.flightSearch.setPaymentMode("rzr_upi");
            cleverTap.flightSearch.setPaymentPartner("RZR");
            cleverTap.flightSearch.setRepaymentCount(calc_rpt);
            cleverTap.flightSearch.setPromoCode(Constants.mFareBreakupArrayList.get(0).getPromo());
            cleverTap.flightSearch.setPromoAmount(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            cleverTap.flightSearch.setConvenienceFee(Constants.mFareBreakupArrayList.get(0).getPgcrg());
            cleverTap.flightSearch.setTransactionID(at_number);
            cleverTap.flightSearchEvent(context, cleverTap.PAYMENT_INITIATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Called either directly from getAPICall, after a successful itinerary update, or after a
     * promo is removed. The response comes back through onSuccess keyed by the same endpoint
     * string.
     */
    public void makeJsonAPIFor_Savepayment() {
        CleverTAPAPI();
        JSONObject jsonObject = makeCreatePayment_Request();
        volley_api.makeJsonAPI_Call(jsonObject, "https://app.booking.example/WPUtils.svc/CreatePayment");
    }

    /**
     * The request carries the promo code and amount; the reply is checked in
     * updateItinerarySuccess before any payment is created.
     */
    private void makeJsonAPIFor_CheckPromoCode() {
        JSONObject jsonObject = makeUpdateItinerary_Request();
        volley_api.makeJsonAPI_Call(jsonObject, "https://app.booking.example/WPFlights.svc/UpdateItinerary");
    }

    /**
     * Builds the CreatePayment body with the charge-inclusive amount, the stored transaction ID
     * prefixed with "AT" and the cleaned txID. The amount is also copied into a shared static for
     * later screens. JSON errors are only printed, so a partly filled object can still be
     * returned.
     */
    private JSONObject makeCreatePayment_Request() {
        JSONObject jsonObj = new JSONObject();
        try {
            app.selmero.payment_constant.Utils.actualamount = Double.parseDouble((String.valueOf(amountwith_charge)));
            jsonObj.put("cTxId", "AT" + transID_preference);
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("cdHAdr", "test");
            jsonObj.put("cdHEid", emailId);
            jsonObj.put("cdHMob", mobileNumber);
            jsonObj.put("cdHNam", fullName);
            jsonObj.put("cdHPh", mobileNumber);
            jsonObj.put("cpAmt", "0");
            jsonObj.put("cpTyp", "");
            jsonObj.put("cur", "INR");
            // Utility bookings send the stored payment_mode as bank code with trvUtl "T"; other
            // bookings send a fixed gateway code matching payType and trvUtl "N".
            if (cameFrom.contains("Utility")) {
                jsonObj.put("bnkCod", payment_mode);
                jsonObj.put("trvUtl", "T");
            } else {
                if(payType!=null && payType.equalsIgnoreCase("pyu")){
                    jsonObj.put("bnkCod", "pyu_upi");
                }else {
                    jsonObj.put("bnkCod", "rzr_upi");
                }

                jsonObj.put("trvUtl", "N");
            }
            jsonObj.put("exngRt", 0);
            jsonObj.put("mId", "67");
            jsonObj.put("pAmt", String.valueOf(amountwith_charge));
            jsonObj.put("pCrg", "");
            jsonObj.put("pgCrg", pgcrg);
            // The provider code follows payType the same way for every booking, including utility
            // ones.
            if(payType!=null && payType.equalsIgnoreCase("pyu")){
                jsonObj.put("prvCod", "pyu_upi");
            }else {
                jsonObj.put("prvCod", "rzr_upi");
            }

            jsonObj.put("resCod", "");
            jsonObj.put("resId", "");
            jsonObj.put("resMsg", "Payment Initiated");
            jsonObj.put("resStr", "Payment Initiated");
            jsonObj.put("sid", "UTLSAVEPAYREQNRM");
            jsonObj.put("trSts", "Y");
            jsonObj.put("txId", txID);
            jsonObj.put("utl", utl);
            jsonObj.put("txSt", "");
            // Guest users send only the email as uid; registered users also send customer ID and
            // stored password.
            if (user_active.equals("Guest"))
                jsonObj.put("uid", uID);
            else {
                jsonObj.put("custId", custID);
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonObj;
    }

    private JSONObject makeUpdateItinerary_Request() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("oAcc", "PR-" + Constants.mFareBreakupArrayList.get(0).getPromo()+"-"+Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            jsonObj.put("sid", "FLTUPDTITINERARY");
            jsonObj.put("fyId", "0");
            jsonObj.put("utl", utl);
            jsonObj.put("uid", uID);
            jsonObj.put("txId", txID);
            jsonObj.put("pwd", passwrd);
            jsonObj.put("pgcd", "UTI_CC");
            jsonObj.put("inc", Constants.Inc);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * In this response, a status of "False" is the success case. It stores the returned pId in
     * preferences and then starts the gateway: PayU when payType contains "pyu", otherwise
     * Razorpay. Any other status shows an alert or toast and logs the message. A null response or
     * a missing key does nothing beyond printing the exception.
     */
    private void createPaymentSuccess(JSONObject response) {
        if (response != null) {
            try {
                String status_error = response.getString("status");
                if (status_error.equals("False")) {
                    pId = response.getString("pId");
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_pId), pId);
                    // The rzr check comes first, so a payType containing both strings goes to
                    // Razorpay; null or unmatched values also fall back to Razorpay.
                    if (payType != null && payType.contains("rzr")) {
                        initiatePayment_RazorPay(payVia);
                    }else if(payType != null && payType.contains("pyu")){
                        initiatePayment_PayU();
                    }else {
                        initiatePayment_RazorPay(payVia);
                    }
                } else {
                    String msg = response.getString("msg");
                    // An already-paid message gets a dialog quoting txID and returning home; every
                    // other failure message gets a generic toast.
                    if (msg.contains("Payment alreay done")) {
                        showCustomAlertDialog(context, "Alert Message", "Your payment has already been done. Your AT Number is " + txID + ". Please get in touch with our support team.", false);
                    } else {
                        Utils.showToast(context, "Some error occurred");
                    }
                    onAPIError(response.getString("msg"), "makeJsonAPIFor_SavePayment");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * PayuClass fetches hashes and calls back onPayUCardsResponse on this activity (passed as
     * payuCards), which opens the PayU browser.
     */
    private void initiatePayment_PayU(){
        PayuClass payuClass = new PayuClass(context,makeUserInfoRequest(),payuCards,errorInterface);
        payuClass.initPayu();
    }
    /**
     * Packs the same amount, txID and contact details used in CreatePayment, plus the VPA read at
     * tap time, for the PayU request.
     */
    private UserInfo makeUserInfoRequest(){
        UserInfo userInfo = new UserInfo();
        userInfo.setAmount(""+amountwith_charge);
        userInfo.setProductInfo("FLIGHT TICKET - 507");
        userInfo.setUserName(fullName);
        userInfo.setTxnId(txID);
        userInfo.setEmail(emailId);
        userInfo.setPhoneNo(mobileNumber);
        userInfo.setVpa(strvpa);
        return userInfo;
    }
    /**
     * Proceeds to CreatePayment only when status is "False" and the returned txId is non-empty;
     * any other reply treats the promo as rejected, asks the user to drop it and logs the full
     * response.
     */
    private void updateItinerarySuccess(JSONObject response) {
        if (response != null) {
            try {
                String status = response.getString("status");
                String msg = response.getString("txId");

                if (status.equalsIgnoreCase("False") && !msg.isEmpty()) {
                    makeJsonAPIFor_Savepayment();
                } else {
                    setDialog_RemovePromoDialog();
                    onAPIError(response.toString(), "makeJsonAPIFor_CheckPromoCode");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to Razorpay first, which may need it for intent-flow UPI apps.
        // Request code 100 is then handled separately as the PayU browser result.
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the result to the razorpay instance
        if (razorpay != null) {
            razorpay.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 100) {
            if (data != null) {
                try {
                    // Success needs a payu_response JSON string with an "id" field, which becomes
                    // the reference passed with Type 0. A missing string does nothing, and
                    // malformed JSON is only printed.
                    if (resultCode == RESULT_OK) {
                        if (data.getStringExtra("payu_response") != null) {
                            JSONObject jsonObject = new JSONObject(data.getStringExtra("payu_response"));
                            String payuPaymentId = jsonObject.getString("id");
                            setResult_PG(0, payuPaymentId, "PayU");
                        }
                    } else if (resultCode == RESULT_CANCELED) {
                        // A cancelled PayU page is reported as Type 1 with txID as the response
                        // string.
                        setResult_PG(1, txID, "PayU");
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
     * Routes a backend reply by comparing MethodName with the exact endpoint string used in the
     * request, so the two must stay identical; unknown names are ignored.
     */
    @Override
    public void onSuccess(JSONObject response, String MethodName) {
        try {
            if (MethodName.equals("https://app.booking.example/WPUtils.svc/CreatePayment")) {
                createPaymentSuccess(response);
            } else if (MethodName.equals("https://app.booking.example/WPFlights.svc/UpdateItinerary")) {
                updateItinerarySuccess(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error, String MethodName) {
        // "razorpay_Initialization" is the error name used for Razorpay setup failures and is
        // handled like a payment error, but only when the message is non-empty. Backend failures
        // are just logged, with no message to the user.
        if (MethodName.equals("razorpay_Initialization")) {
            if (error != null && error.length() > 0) {
                paymentError(error);
            }
        } else if (MethodName.equals("https://app.booking.example/WPUtils.svc/CreatePayment")) {
            onAPIError(error, "makeJsonAPIFor_SavePayment");
        } else if (MethodName.equals("https://app.booking.example/WPFlights.svc/UpdateItinerary")) {
            onAPIError(error, "makeJsonAPIFor_CheckPromoCode");
        }
    }

    /**
     * Sends the failure text to the error-log service when online. Offline, nothing is logged and
     * only the no-internet alert is shown.
     */
    private void onAPIError(String dataset, String apiName) {
        if (AppUtil.checkConnection(context)) {
            try {
                Utils.ErrorlogAPI_Call(context, screenName, dataset, utl, apiName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * Callback from PayuClass once server hashes are ready. The payment hash must be set on the
     * params before post data is built, since the post data is generated from those params.
     */
    @Override
    public void onPayUCardsResponse(final PayuHashes mPayUHashes, final PaymentParams mPaymentParams, final PayuConfig mPayuConfig) {
        // lets set the hashes which we have received from the server
        mPaymentParams.setHash(mPayUHashes.getPaymentHash());

        //making an intent for transaction if the method is unified payment
        try {
            PostData postData = new PaymentPostParams(mPaymentParams, "upi").getPaymentPostParams();
            // code 0 means the post params were built without error
            if (postData.getCode() == 0) {
                // ok good to go, lets do the payment
                mPayuConfig.setData(postData.getResult());
                // lets fire the intent
                Intent intent = new Intent(context, PayUCustomerBrowser.class);
                // The config now carries the generated post data, which the browser activity uses
                // to load the PayU page.
                intent.putExtra("payuConfig", mPayuConfig);
                intent.putExtra("txnId", txID);
                // Request code 100 ties this launch to the PayU branch of onActivityResult.
                startActivityForResult(intent, 100);
            } else {
                Toast.makeText(context, postData.getResult(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
