/*
 * Lets the user pick a bank for a net-banking payment on a booking, records that payment on the
 * server and then hands off to a payment gateway. On start it reads user and booking data from
 * shared preferences and the launching intent. It fills a bank list from the static
 * Constants.mList_bank and fetches the list only when it is empty. A tap on a bank shortcut or a
 * list row goes through getAPICall, which checks the amount, may revalidate a promo through
 * UpdateItinerary, and then sends CreatePayment. All three network replies come back through
 * onSuccess or onError, and a good CreatePayment reply opens the Avenue web view or starts
 * Razorpay, ending on the success page with type 0 or 1.
 */
package app.selmero.payment_ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import app.ellerix.activity.AKBC_Home_Activity;
import app.ellerix.activity.WebviewPayUActivity;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.avenue.activity.AvenueWebViewActivity;
import app.selmero.model.AKBC_BankList;
import app.selmero.model.CreatePaymentRequest;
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
import com.google.gson.Gson;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PostData;
import com.payu.india.Payu.Payu;
import com.payu.india.Payu.PayuErrors;
import com.payu.india.PostParams.PaymentPostParams;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;

import io.fabric.sdk.android.Fabric;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.ellerix.util.Utils.ErrorlogAPI_Call;
import static app.ellerix.util.Utils.setEnable;
import static app.ellerix.util.Utils.setFirebase_Event;
import static app.ellerix.util.Utils.showAlertDialog;
import static app.ellerix.util.Utils.showToast;

/**
 * Acts as its own PayU card callback and as both the success and error listener for
 * MakeVolley_API, so every request made here reports back into onSuccess and onError below.
 */
public class AKBC_NetBanking_Activity extends AppCompatActivity implements PayuCards, GetJsonResponse_Interface, VolleyError_Interface {

    private WebView webview;
    /**
     * Booking and selection state shared across callbacks. bankCode and bankPG hold the choice
     * made in getAPICall, so that updateItinerarySuccess can resume with it after the promo check.
     * payment_mode starts as "HDF", but getIntentData replaces it with the stored value or an
     * empty string.
     */
    private String utl = "", txId = "", cardType = "", pgcrg = "", pId = "", cameFrom = "", payment_mode = "HDF", DomOrInt = "", bankCode = "", bankPG = "";
    private Context context;
    /**
     * Filled in getIntentData. uID and emailId read the same preference key but with different
     * defaults. transID_preference is the booking transaction id that gets the "AT" prefix
     * wherever it is sent.
     */
    private String custID, passwrd, uID,user_active, fullName, mobileNumber, emailId, transID_preference;
    private MakeVolley_API volley_api;
    private VolleyError_Interface errorInterface;
    private GetJsonResponse_Interface onSuccessInterface;

    private LinearLayout rel_axis, rel_kotak, rel_hdfc, rel_icici, rel_sbi,ll_frame;
    private ListView mList_banks;
    private AKBC_BankList_Adapter adapter;
    private SharedPreferences preferences;
    private Activity activity;
    private PayuCards payuCards;
    private PayuClass payuClass;
    private RelativeLayout relbtnBack;
    /**
     * amountwith_charge is the amount to charge, in whole currency units. mSelectedItem is the
     * list row the adapter highlights, with -1 meaning none. inPayment becomes true once Razorpay
     * is started and makes back presses ask for confirmation.
     */
    private int amountwith_charge = 0, mSelectedItem = -1;
    private boolean inPayment = false;
    /**
     * bank_PG and bank_Code are set by makeJsonAPIFor_SavePayment and read by
     * makeCreatePayment_Request and createPaymentSuccess; they are separate from bankCode and
     * bankPG above. screenName labels analytics events and log lines.
     */
    private String bank_PG = "", bank_Code = "", screenName = "NetBankingScreen";
    /**
     * Set in InitUI to the ll_frame layout. Each bank shortcut click passes it to setEnable with
     * false.
     */
    View selectedButton;
    /**
     * Time of the last accepted list tap on the SystemClock.elapsedRealtime clock. The row and
     * radio listeners of every row share it, so one debounce window covers them all.
     */
    private long mLastClickTime = 0;
    private RazorPay getRazorPay;
    private Razorpay razorpay;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.context = AKBC_NetBanking_Activity.this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.netbanking_activity);
        // Registers this context with the PayU SDK singleton before any PayU step in this screen
        // can run.
        Payu.setInstance(this.context);
        // The order matters. InitUI creates volley_api, preferences and the listener references
        // that InitRazorPay, getIntentData and the bank list request rely on. getIntentData must
        // run before the analytics calls so they see the loaded utl and uID.
        InitUI();
        InitRazorPay();
        getIntentData();
        makeJsonAPIFor_NetBankingList();
        setListener();
        setGA();
        setFirebaseDetails();
    }

    /*Google Analytics set Screen Name*/
    private void setGA() {
        // Reports one screen view under screenName to the application's default analytics tracker.
        Tracker t = ((AppController) getApplication()).getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    //Firebase Analytics
    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.context);
        // Logged each time the screen opens; onCreate calls this after getIntentData, so utl and
        // uID are already loaded here.
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        // A missing or empty email is replaced by a fixed default id, so the event is sent with
        // some user id. The back and click events repeat this pattern.
        if (uID != null && !uID.equals("")) {
            setFirebase_Event(uID, screenName, utl, "AKBC_NetBanking_Activity", mFirebaseAnalytics);
        } else {
            setFirebase_Event("default@default.com", screenName, utl, "AKBC_NetBanking_Activity", mFirebaseAnalytics);
        }
    }

    /**
     * Shows a non-cancellable single-button dialog. With status true the button reads yes and only
     * closes this screen. With status false it reads done, returns to the home activity with
     * FLAG_ACTIVITY_CLEAR_TOP so activities above an existing home instance are removed, and then
     * closes this one.
     */
    public void showCustomAlertDialog(final Context context, String title, String message, final boolean status) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View alert_layout = getLayoutInflater().inflate(R.layout.dialog_alert_message, null);

        FontTextView tv_title = (FontTextView) alert_layout.findViewById(R.id.tv_title);
        FontTextView tv_message = (FontTextView) alert_layout.findViewById(R.id.tv_msg);
        Button bt_ok = (Button) alert_layout.findViewById(R.id.bt_ok);
        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

        if (status) {
            bt_ok.setText(getString(R.string.str_yes));
        } else {
            bt_ok.setText(getString(R.string.str_done));
        }
        tv_title.setText(title);
        tv_message.setText(message);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (status) {
                    finish();
                } else {
                    Intent a = new Intent(context, AKBC_Home_Activity.class);
                    a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(a);
                    finish();
                }
            }
        });

        mDialog.setContentView(alert_layout);
        mDialog.setCancelable(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // The width is 95% of the display width in pixels, truncated by the cast; for example 1080
        // px gives 1026. The height wraps the content.
        mDialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);

        mDialog.show();
    }


    /**
     * Registers this activity as the PayU, success and error listener before creating
     * MakeVolley_API, because the API object takes those listeners when it is constructed.
     */
    private void InitUI() {
        this.activity = AKBC_NetBanking_Activity.this;
        this.payuCards = this;
        this.onSuccessInterface = this;
        this.errorInterface = this;
        this.volley_api = new MakeVolley_API(this.context, this.onSuccessInterface, this.errorInterface);

        this.ll_frame = (LinearLayout) findViewById(R.id.ll_frame);
        // selectedButton points at the frame, which is enabled here, so the bank shortcut clicks
        // can later pass it to setEnable with false.
        this.selectedButton = this.ll_frame;
        setEnable(this.context,this.ll_frame,true);

        // Every user and booking value that getIntentData reads comes from this private preference
        // file.
        this.preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);

        this.mList_banks = (ListView) findViewById(R.id.mList_all);

        this.rel_icici = (LinearLayout) findViewById(R.id.rel_icici);
        this.rel_hdfc = (LinearLayout) findViewById(R.id.rel_HDFC);
        this.rel_axis = (LinearLayout) findViewById(R.id.rel_Axis);
        this.rel_sbi = (LinearLayout) findViewById(R.id.rel_Sbi);
        this.rel_kotak = (LinearLayout) findViewById(R.id.rel_kotak);

        this.relbtnBack = (RelativeLayout) findViewById(R.id.relbtnBack);

        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll);
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        mList_banks.setFocusable(false);
        // Runs before getIntentData, so at this point utl is still empty and uID is still null in
        // this log line.
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
    }

    /**
     * Reads the user's details and the booking transaction id from preferences, and the booking
     * context from the launching intent. user_active defaults to "Guest", and
     * makeCreatePayment_Request uses it to decide whether to send the customer id and password.
     */
    private void getIntentData() {
        this.utl = this.preferences.getString(getString(R.string.str_preference_utl), "");

        this.custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        this.passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        this.uID = this.preferences.getString(getString(R.string.str_preference_EmailId), "");
        this.user_active = this.preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        this.fullName = this.preferences.getString(getString(R.string.str_preference_username), "Test");
        this.mobileNumber = this.preferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        this.emailId = this.preferences.getString(getString(R.string.str_preference_EmailId), "guest@mail.example");
        this.transID_preference = this.preferences.getString(getString(R.string.str_preference_transactionID), "");
        this.payment_mode = this.preferences.getString(getString(R.string.str_preference_payment_mode), "");

        this.cameFrom = getIntent().getStringExtra("cameFrom");
        this.DomOrInt = getIntent().getStringExtra("DomOrInt");
        this.txId = getIntent().getStringExtra("txId");
        // The launcher must supply amountwith_charge as an Integer extra; the cast unboxes it
        // straight into the int field.
        this.amountwith_charge = (int) getIntent().getSerializableExtra("amountwith_charge");
        this.pgcrg = getIntent().getStringExtra("pgcrg");
        this.cardType = getIntent().getStringExtra("cardType");

    }

    /**
     * Each shortcut follows the same steps: log, disable the frame, look up the gateway that the
     * bank list gives for that bank, and call getAPICall. The call gets a bank name with "cca", a
     * bank name with a numeric code for "tek", or a short bank code with "rzr" otherwise.
     */
    private void setListener() {
        this.relbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uID != null && !uID.equals("")) {
                    setFirebase_Event(uID, screenName, utl, "AKBC_NetBanking_Activity_back", mFirebaseAnalytics);
                } else {
                    setFirebase_Event("default@default.com", screenName, utl, "AKBC_NetBanking_Activity_back", mFirebaseAnalytics);
                }
                finish();
            }
        });

        this.rel_icici.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               Log.e("NetBanking_Activity","selectedButton: rel_icici");
                setEnable(context,selectedButton,false);

               // getBank_PG returns null when no bank matches or the list is empty. pgType.equals
               // then throws, and the catch falls back to the Razorpay code. For this bank only
               // "tek" leaves Razorpay; any other value, "cca" included, uses the rzr call.
               String pgType = getBank_PG("ICIC");
               try {
                   if (pgType.equals("tek")) {
                       getAPICall("ICICI Bank", "10");
                   } else {
                       getAPICall("ICIC", "rzr");
                   }
               } catch (Exception e) {
                   e.printStackTrace();
                   getAPICall("ICIC", "rzr");
               }
               netBankingClickFireBaseEvent();

            }
        });

        this.rel_hdfc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("NetBanking_Activity","selectedButton: rel_hdfc");
                setEnable(context,selectedButton,false);

                // For this bank only "cca" leaves Razorpay. "tek" and any other value take the rzr
                // call, and a null from getBank_PG reaches the same call through the catch.
                String pgType = getBank_PG("HDFC");
                try {
                    if (pgType.equals("cca")) {
                        getAPICall("HDFC Bank", "cca");
                    } else {
                        getAPICall("HDFC", "rzr");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getAPICall("HDFC", "rzr");
                }

                netBankingClickFireBaseEvent();
            }
        });

        this.rel_axis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("NetBanking_Activity","selectedButton: rel_axis");
                setEnable(context,selectedButton,false);

                String pgType = getBank_PG("Axis");
                try {
                    // A switch on a null String throws NullPointerException. So a bank missing
                    // from the list lands in the catch and gets the same Razorpay call as the
                    // default branch.
                    switch (pgType) {
                        case "cca":
                            getAPICall("Axis Bank", "cca");
                            break;

                        case "tek":
                            getAPICall("Axis Bank", "50");
                            break;

                        default:
                            getAPICall("UTIB", "rzr");
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getAPICall("UTIB", "rzr");
                }
                netBankingClickFireBaseEvent();
            }
        });

        this.rel_sbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("NetBanking_Activity","selectedButton: rel_sbi");
                setEnable(context,selectedButton,false);

                String pgType = getBank_PG("SBI");
                try {
                    // Same three-way routing as the Axis shortcut, keyed on the gateway value the
                    // bank list holds for this bank.
                    switch (pgType) {
                        case "cca":
                            getAPICall("State Bank of India", "cca");
                            break;

                        case "tek":
                            getAPICall("State Bank of India", "530");
                            break;

                        default:
                            getAPICall("SBIN", "rzr");
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getAPICall("SBIN", "rzr");
                }
                netBankingClickFireBaseEvent();
            }
        });

        this.rel_kotak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("NetBanking_Activity","selectedButton: rel_kotak");
                setEnable(context,selectedButton,false);

                String pgType = getBank_PG("Kotak");
                try {
                    // Same three-way routing as the Axis shortcut, with the catch again covering a
                    // bank that is missing from the list.
                    switch (pgType) {
                        case "cca":
                            getAPICall("Kotak Mahindra Bank", "cca");
                            break;

                        case "tek":
                            getAPICall("Kotak Mahindra Bank", "910");
                            break;

                        default:
                            getAPICall("KKBK", "rzr");
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getAPICall("KKBK", "rzr");
                }
                netBankingClickFireBaseEvent();


            }
        });
    }



    /**
     * Scans the shared bank list in order and returns the gateway of the first bank whose name
     * contains the fixed text tied to the given code. Any other code, or no match, gives null.
     * Because the test uses contains, a longer bank name holding that text can match first.
     */
    private String getBank_PG(String bankcode) {
        if (Constants.mList_bank.size() > 0) {
            for (int i = 0; i < Constants.mList_bank.size(); i++) {
                if (bankcode.equals("ICIC") && Constants.mList_bank.get(i).getBank_name().contains("ICICI")) {
                    return Constants.mList_bank.get(i).getBank_pg();
                } else if (bankcode.equals("HDFC") && Constants.mList_bank.get(i).getBank_name().contains("HDFC")) {
                    return Constants.mList_bank.get(i).getBank_pg();
                } else if (bankcode.equals("Kotak") && Constants.mList_bank.get(i).getBank_name().contains("Kotak")) {
                    return Constants.mList_bank.get(i).getBank_pg();
                } else if (bankcode.equals("SBI") && Constants.mList_bank.get(i).getBank_name().contains("State Bank of India")) {
                    return Constants.mList_bank.get(i).getBank_pg();
                }else if (bankcode.equals("Axis") && Constants.mList_bank.get(i).getBank_name().contains("Axis")) {
                    return Constants.mList_bank.get(i).getBank_pg();
                }
            }
        }
        return null;
    }

    /**
     * Binds the adapter only when banks exist; an empty list leaves the ListView without an
     * adapter.
     */
    private void setData() {
        if (Constants.mList_bank.size() > 0) {
            adapter = new AKBC_BankList_Adapter(this.context, Constants.mList_bank);
            mList_banks.setAdapter(adapter);
        }
    }

    /**
     * Entry point for every bank choice. It remembers the choice, blocks the payment when the
     * itinerary fare exceeds the charged amount by more than 10, and otherwise either saves the
     * payment directly or first revalidates the promo.
     */
    private void getAPICall(String bankcode, String pg) {

        try {
            this.bankCode = bankcode;
            this.bankPG = pg;
            // For example, a net fare of 5020 with amountwith_charge 5000 gives 20 and stops here.
            // A fare of 5010 gives 10 and passes. A charged amount above the fare gives a negative
            // value, which also passes.
            int amount_match = Utils.mList_payment.get(0).getNetFare() - amountwith_charge;
            if (amount_match > 10) {
                // The dialog uses status true, so its button closes this screen. The mismatch is
                // also sent to the server error log.
                showCustomAlertDialog(this.context, "Oops!", getString(R.string.str_transcan_mismatch), true);
                onAPIError("Amount mismatched in savepayment: createItinerary amount: " + String.valueOf(Utils.mList_payment.get(0).getNetFare()) + " Savepayment amount: " + String.valueOf(amountwith_charge), "BeforeSavePayment");
            } else {

                // Transaction ids containing R or X skip the promo check and go straight to
                // CreatePayment. A booking whose promo string is empty does the same.
                if (transID_preference.contains("R") || transID_preference.contains("X")) {
                    makeJsonAPIFor_SavePayment(bankcode, pg);
                } else {
                    // A non-empty promo goes through UpdateItinerary first. updateItinerarySuccess
                    // then either saves the payment with the remembered bankCode and bankPG or
                    // offers to remove the promo.
                    if (Constants.mFareBreakupArrayList.get(0).getPromo().length() > 0) {
                        makeJsonAPIFor_CheckPromoCode();
                    } else {
                        makeJsonAPIFor_SavePayment(bankcode, pg);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions here, such as from an empty fare list, are only printed, so that choice
            // sends no request.
            e.printStackTrace();
        }
    }

    /**
     * Fills the shared cleverTap.flightSearch object with payment details and fires a
     * payment-initiated event. It reads bankPG, which getAPICall sets before
     * makeJsonAPIFor_SavePayment calls this method, and it receives the bank code as the payment
     * channel.
     */
    private void CleverTAPAPI(String paymentType) {
        try {
            /*Clever Tap Call*/
            String paymentMode;
            if (this.bankPG.equals("cca")) {
                paymentMode = "cca_nb";
            } else if (this.bankPG.equals("rzr")) {
                paymentMode = "rzr_nb";
            } else {
                paymentMode = "tek";
            }

            String paymentPartner = "";
            // The partner label follows the mode chosen just above. Since paymentMode is one of
            // three values that each contain their own marker, the empty fallback applies only if
            // none of those texts is found.
            paymentPartner = paymentMode.contains("cca") ? "CCAvenue" : paymentMode.contains("rzr") ? "RZR" : paymentMode.contains("tek") ? "TEK" : paymentPartner;

            String transactionId = "AT" + this.transID_preference;
            // When the id contains R, the repayment count is its last character, so an id ending
            // in R2 gives "2"; otherwise it is "0". Only one trailing digit is read.
            String countRepayment = this.transID_preference.contains("R") ? this.transID_preference.substring(this.transID_preference.length() - 1) : "0";

            cleverTap.flightSearch.setPaymentMode(paymentMode);
            cleverTap.flightSearch.setPaymentPartner(paymentPartner);
            cleverTap.flightSearch.setPaymentChannel(paymentType);
            cleverTap.flightSearch.setRepaymentCount(countRepayment);
            // Promo code, promo amount and convenience fee all come from the first fare breakup
            // entry.
            cleverTap.flightSearch.setPromoCode(Constants.mFareBreakupArrayList.get(0).getPromo());
            cleverTap.flightSearch.setPromoAmount(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            cleverTap.flightSearch.setConvenienceFee(Constants.mFareBreakupArrayList.get(0).getPgcrg());
            cleverTap.flightSearch.setTransactionID(transactionId);
            cleverTap.flightSearchEvent(this.context, cleverTap.PAYMENT_INITIATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms cancelling a payment in progress. Yes blanks the Razorpay web view, shows a toast
     * and reports a type 1 result as Razorpay; the other button only closes the dialog. It is
     * shown only while inPayment is true, which is set at the start of initiatePayment_RazorPay.
     */
    public void showAlertDialogBack_Normal(final Context context, String title, String message) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View alert_layout = getLayoutInflater().inflate(R.layout.dialog_log_out, null);

        FontTextView tv_title = (FontTextView) alert_layout.findViewById(R.id.tv_title);
        FontTextView tv_message = (FontTextView) alert_layout.findViewById(R.id.tv_msg);
        Button bt_ok = (Button) alert_layout.findViewById(R.id.bt_ok);
        Button bt_cancel = (Button) alert_layout.findViewById(R.id.bt_cancel);
        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        bt_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

        tv_title.setText(title);
        tv_message.setText(message);

        mDialog.setContentView(alert_layout);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), RelativeLayout.LayoutParams.WRAP_CONTENT);

        mDialog.show();

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                webview.loadUrl("about:blank");
                Utils.showToast(context, getResources().getString(R.string.str_transcancelled));
                setResult_PG(1, "Transaction Cancelled due to back press by user", "Razorpay");
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Offers to drop the promo after UpdateItinerary rejects it, and carries the bank choice along
     * so the payment can continue without the promo.
     */
    private void setDialog_RemovePromoDialog(String bankcode, String bankPG) {
        showAlertDialogForPromoValidation(this.context, this.activity, getString(R.string.str_selectalert), getString(R.string.str_removepromo), bankcode, bankPG);
    }

    /**
     * Yes clears every promo field, adds the discount back to both the fare and the charged
     * amount, and retries CreatePayment with the same bank. No sets
     * AKBC_PG_Main_Activity.isFinishActivity and closes this screen.
     */
    public void showAlertDialogForPromoValidation(final Context context, Activity myfrag, String title, String message, final String bankcode, final String bankPG) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View alert_layout = myfrag.getLayoutInflater().inflate(R.layout.dialog_log_out, null);
        FontTextView tv_title = (FontTextView) alert_layout.findViewById(R.id.tv_title);
        FontTextView tv_message = (FontTextView) alert_layout.findViewById(R.id.tv_msg);
        Button bt_ok = (Button) alert_layout.findViewById(R.id.bt_ok);
        Button bt_cancel = (Button) alert_layout.findViewById(R.id.bt_cancel);

        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        bt_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

        bt_ok.setText(getString(R.string.str_yes));
        bt_cancel.setText(getString(R.string.str_no));
        tv_title.setText(title);
        tv_message.setText(message);

        mDialog.setContentView(alert_layout);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), RelativeLayout.LayoutParams.WRAP_CONTENT);
        mDialog.show();

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("0");
                Constants.mFareBreakupArrayList.get(0).setPromo("");
                Constants.mFareBreakupArrayList.get(0).setPromo_FirstSixNumber("");
                Constants.mFareBreakupArrayList.get(0).setPromo_LastFourNumber("");
                Constants.mFareBreakupArrayList.get(0).setKey("");

                Utils.promo_payment_option = "ALL";
                Utils.promo_applicable = "";

                // For example, a net fare of 4800 with a 200 discount becomes 5000,
                // amountwith_charge goes from 4800 to 5000, and the stored discount becomes 0. The
                // fare and the charged amount move together, and the payment is saved at the
                // undiscounted price.
                int from_promo = Utils.mList_payment.get(0).getNetFare() + Utils.mList_payment.get(0).getPromocodeDiscount();
                amountwith_charge = amountwith_charge + Utils.mList_payment.get(0).getPromocodeDiscount();
                Utils.mList_payment.get(0).setPromocodeDiscount(0);
                Utils.mList_payment.get(0).setNetFare(from_promo);
                makeJsonAPIFor_SavePayment(bankcode, bankPG);
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                AKBC_PG_Main_Activity.isFinishActivity = true;
                finish();
            }
        });
    }

    /**
     * Sends the click event after a shortcut choice, using the default id when no email is stored.
     */
    private void netBankingClickFireBaseEvent() {
        if (uID != null && !uID.equals("")) {
            setFirebase_Event(uID, screenName, utl, "AKBC_NetBanking_Activity_click", mFirebaseAnalytics);
        } else {
            setFirebase_Event("default@default.com", screenName, utl, "AKBC_NetBanking_Activity_click", mFirebaseAnalytics);
        }
    }

    /**
     * The RazorPay helper gets this activity's error listener, and the client it returns is kept
     * for initiatePayment_RazorPay; activity and errorInterface must already be set by InitUI.
     */
    private void InitRazorPay() {
        this.getRazorPay = new RazorPay(this.activity, this.context, this.errorInterface);
        this.razorpay = this.getRazorPay.getRazorPay();
    }


    /**
     * Builds the PayU user info from fixed sample values and a transaction id taken from the
     * current time in milliseconds; none of the booking or user fields are used.
     */
    private UserInfo makeUserInfoRequest() {
        UserInfo userInfo = new UserInfo();
        userInfo.setAmount("10");
        userInfo.setProductInfo("FLIGHT TICKET - 507");
        userInfo.setUserName("firstname");
        userInfo.setTxnId(String.valueOf(System.currentTimeMillis()));
        userInfo.setEmail("test@gmail.com");
        userInfo.setPhoneNo("");
        return userInfo;
    }

    /**
     * Starts PayU setup. PayuClass reports back through onPayUCardsResponse, since this activity
     * is passed as its PayuCards listener.
     */
    private void initiatePayment_PayU() {
        this.payuClass = new PayuClass(this.context, makeUserInfoRequest(), this.payuCards, this.errorInterface);
        this.payuClass.initPayu();
    }


    /**
     * Submits a net-banking payment to Razorpay inside the helper's web view. inPayment is set
     * first so a back press during payment asks for confirmation. Success goes to the success page
     * as type 0, and a non-empty error string goes through paymentError; an empty error string
     * leads to no navigation.
     */
    private void initiatePayment_RazorPay(String bankcode) {
        try {
            inPayment = true;
            this.webview = this.getRazorPay.setRazorPayWebView();
            this.razorpay.setWebView(this.webview);

            JSONObject options = new JSONObject("{currency: 'INR'}");
            // Razorpay takes the amount in the smallest currency unit, so a charge of 5000 is sent
            // as "500000".
            options.put("amount", "" + amountwith_charge * 100);
            options.put("contact", mobileNumber);
            options.put("email", uID);
            // The booking transaction id is attached as a note under this literal key, brackets
            // included.
            options.put("notes[order_id]", transID_preference);
            options.put("description", "FLIGHT-507");
            options.put("method", "netbanking");
            options.put("bank", bankcode);
            this.razorpay.submit(options, new PaymentResultListener() {
                @Override
                public void onPaymentSuccess(String s) {
                    setResult_PG(0, s, "Razorpay");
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

    /**
     * Opens the success page with the booking details and closes this screen. In the calls here,
     * type is 0 for success and 1 for failure or cancel, and str carries the gateway response or
     * transaction id.
     */
    private void setResult_PG(Integer type, String str, String pg_name) {
        Intent a;
        a = new Intent(context, AKBC_Success_Page_Activity.class);
        a.putExtra("Type", type);
        a.putExtra("response_str", str);
        a.putExtra("cardType", cardType);
        a.putExtra("cameFrom", cameFrom);
        a.putExtra("DomOrInt", DomOrInt);
        a.putExtra("txId", txId);
        a.putExtra("amount", "" + amountwith_charge);
        a.putExtra("pgcrg", pgcrg);
        a.putExtra("sid", "");
        // The later cameFrom put replaces the earlier one. A cameFrom containing "Details" becomes
        // the gateway's Details form and any other becomes its Utility form. A gateway name other
        // than PayU or Razorpay keeps the original value.
        if (cameFrom.contains("Details")) {
            if (pg_name.equals("PayU")) {
                a.putExtra("cameFrom", "PayU Details");
            } else if (pg_name.equals("Razorpay")) {
                a.putExtra("cameFrom", "Razorpay Details");
            }
        } else {
            if (pg_name.equals("PayU")) {
                a.putExtra("cameFrom", "PayU Utility");
            } else if (pg_name.equals("Razorpay")) {
                a.putExtra("cameFrom", "Razorpay Utility");
            }
        }
        startActivity(a);
        finish();
    }


    /**
     * Opens the Avenue web view with order id "AT" plus the booking id, fixed merchant, billing
     * and delivery values, the user's name, phone and email, and net banking as the option. Here
     * bankcode is a bank name, because the cca paths pass names. Nothing happens if the shared
     * bank list is empty, and unlike setResult_PG this screen stays open.
     */
    private void initiatePayment_CCA(String bankcode) {
        if (Constants.mList_bank != null && Constants.mList_bank.size() > 0) {
            Intent intent = new Intent(this.context, AvenueWebViewActivity.class);
            intent.putExtra("order_id", "AT" + this.transID_preference);
            intent.putExtra("access_code", "YOUR_CCAVENUE_ACCESS_CODE");
            intent.putExtra("merchant_id", "YOUR_CCAVENUE_MERCHANT_ID");
            intent.putExtra("billing_name", fullName);
            intent.putExtra("billing_address", "Example Travel Services, 1st Floor, 10 Sample Street, Mumbai – 400003.");
            intent.putExtra("billing_country", "INR");
            intent.putExtra("billing_state", "Maharashtra");
            intent.putExtra("billing_city", "Mumbai");
            intent.putExtra("billing_zip", "400003");
            intent.putExtra("billing_tel", mobileNumber);
            intent.putExtra("billing_email", uID);
            intent.putExtra("delivery_name", fullName);
            intent.putExtra("delivery_address", "Example Travel Services, 1st Floor, 10 Sample Street, Mumbai – 400003.");
            intent.putExtra("delivery_country", "India");
            intent.putExtra("delivery_state", "Maharashtra");
            intent.putExtra("delivery_city", "Mumbai");
            intent.putExtra("delivery_zip", "400003");
            intent.putExtra("delivery_tel", mobileNumber);
            intent.putExtra("cvv_number", "");
            // Redirect and cancel share the same return URL from the Avenue constants, which also
            // supply the RSA key URL.
            intent.putExtra("redirect_url", app.avenue.utility.Constants.return_Url);
            intent.putExtra("cancel_url", app.avenue.utility.Constants.return_Url);
            intent.putExtra("rsa_key_url", app.avenue.utility.Constants.rsaKeyUrl);
            intent.putExtra("payment_option", "OPTNBK");
            intent.putExtra("card_number", "");
            intent.putExtra("expiry_year", "");
            intent.putExtra("expiry_month", "");
            intent.putExtra("issuing_bank", "");
            intent.putExtra("emi_plan_id", "");
            intent.putExtra("emi_tenure_id", "");
            intent.putExtra("currency", "INR");
            // The amount is sent in whole units here, unlike the Razorpay path, which multiplies
            // it by 100.
            intent.putExtra("amount", "" + amountwith_charge);
            intent.putExtra("card_type", "NBK");
            intent.putExtra("card_name", bankcode);
            intent.putExtra("cameFrom", cameFrom);
            intent.putExtra("DomOrInt", DomOrInt);
            intent.putExtra("txId", txId);
            intent.putExtra("pgcrg", pgcrg);
            intent.putExtra("amountwith_charge", amountwith_charge);
            intent.putExtra("cardType", "Net banking");
            startActivity(intent);
        }
    }


    //Calling API for NetBanking List
    private void makeJsonAPIFor_NetBankingList() {
        // The bank list is static and outlives this activity, so it is fetched only while empty;
        // later visits bind the cached list at once.
        if (Constants.mList_bank.size() == 0) {
            this.volley_api.makeJsonAPI_Call(makeGetNetBanking_Request(), "https://mobility.travelportal.example/services/api/banks");
        } else {
            setData();
        }
    }

    //Calling API for SavePayment
    public void makeJsonAPIFor_SavePayment(String bankcode, String pg) {
        // Records the analytics event, then stores the choice in bank_Code and bank_PG before
        // building the request, because makeCreatePayment_Request and later createPaymentSuccess
        // both read those fields.
        CleverTAPAPI(bankcode);
        this.bank_PG = pg;
        this.bank_Code = bankcode;
        volley_api.makeJsonAPI_Call(makeCreatePayment_Request(), "https://app.travelportal.example/WPUtils.svc/CreatePayment");
    }

    private void makeJsonAPIFor_CheckPromoCode() {
        volley_api.makeJsonAPI_Call(makeUpdateItinerary_Request(), "https://app.travelportal.example/WPFlights.svc/UpdateItinerary");
    }

    /**
     * Bank list request body: the currency and aui values held in Utils.
     */
    private JSONObject makeGetNetBanking_Request() {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("currency", Utils.Currency);
            mJsonObject.put("aui", Utils.auiVal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Builds the CreatePayment body through the CreatePaymentRequest model, turns it into a string
     * with Gson and parses that back into a JSONObject for the Volley call. If the parse fails,
     * the method returns null.
     */
    private JSONObject makeCreatePayment_Request() {
        CreatePaymentRequest mCreatePaymentRequest = new CreatePaymentRequest();
        mCreatePaymentRequest.setAui(Utils.auiVal);
        // Utility payments send trvUtl "T" with the stored payment mode as the bank code. All
        // others send "N" with a bank code derived from bank_PG.
        if (cameFrom.contains("Utility"))
        {
            mCreatePaymentRequest.setTrvUtl("T");
            mCreatePaymentRequest.setBnkCod(payment_mode);
        } else
        {
            // cca maps to "cca_nb", rzr to "rzr_nb", and any other gateway value to "tek".
            switch (bank_PG) {
                case "cca":
                    mCreatePaymentRequest.setBnkCod("cca_nb");
                    break;

                case "rzr":
                    mCreatePaymentRequest.setBnkCod("rzr_nb");
                    break;

                default:
                    mCreatePaymentRequest.setBnkCod("tek");
                    break;
            }
            mCreatePaymentRequest.setTrvUtl("N");
        }
        mCreatePaymentRequest.setCdHAdr("test");
        mCreatePaymentRequest.setCdHEid(emailId);
        mCreatePaymentRequest.setCdHMob(mobileNumber);
        mCreatePaymentRequest.setCdHNam(fullName);
        mCreatePaymentRequest.setCdHPh(mobileNumber);
        mCreatePaymentRequest.setCpAmt("0");
        mCreatePaymentRequest.setCpTyp("");
        mCreatePaymentRequest.setCTxId("AT" + transID_preference);
        mCreatePaymentRequest.setCur("INR");
        mCreatePaymentRequest.setExngRt(0);
        mCreatePaymentRequest.setMId("67");
        mCreatePaymentRequest.setPAmt(String.valueOf(amountwith_charge));
        mCreatePaymentRequest.setPCrg("");
        mCreatePaymentRequest.setPgCrg(pgcrg);

        // The provider code uses the same mapping for every payment, utility ones included.
        switch (bank_PG) {
            case "cca":
                mCreatePaymentRequest.setPrvCod("cca_nb");
                break;

            case "rzr":
                mCreatePaymentRequest.setPrvCod("rzr_nb");
                break;

            default:
                mCreatePaymentRequest.setPrvCod("tek");
                break;
        }

        mCreatePaymentRequest.setResCod("");
        mCreatePaymentRequest.setResId("");
        mCreatePaymentRequest.setResMsg("Payment Initiated");
        mCreatePaymentRequest.setResStr("Payment Initiated");
        mCreatePaymentRequest.setSid("UTLSAVEPAYREQNRM");
        mCreatePaymentRequest.setTrSts("Y");
        mCreatePaymentRequest.setTxId(txId);
        mCreatePaymentRequest.setTxSt("");
        mCreatePaymentRequest.setUtl(utl);
        // Guests send only the email id; registered users also send the customer id and the stored
        // password.
        if (user_active.equals("Guest")) {
            mCreatePaymentRequest.setUid(uID);
        } else {
            mCreatePaymentRequest.setCustId(custID);
            mCreatePaymentRequest.setUid(uID);
            mCreatePaymentRequest.setPwd(passwrd);
        }
        JSONObject mJsonObject = null;
        try {
            String request = new Gson().toJson(mCreatePaymentRequest);
            mJsonObject = new JSONObject(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * UpdateItinerary body. oAcc joins the promo code and its amount after a PR- prefix; for
     * example, promo SAVE with amount 200 gives "PR-SAVE-200".
     */
    private JSONObject makeUpdateItinerary_Request() {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("aui", Utils.auiVal);
            mJsonObject.put("oAcc", "PR-" + Constants.mFareBreakupArrayList.get(0).getPromo() + "-" + Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            mJsonObject.put("sid", "FLTUPDTITINERARY");
            mJsonObject.put("fyId", "0");
            mJsonObject.put("utl", utl);
            mJsonObject.put("uid", uID);
            mJsonObject.put("txId", txId);
            mJsonObject.put("pwd", passwrd);
            mJsonObject.put("pgcd", "UTI_CC");
            mJsonObject.put("inc", Constants.Inc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject;
    }

    /**
     * Called by PayuClass with the hashes and parameters. It adds the payment hash and bank_Code
     * and builds net-banking post data. On NO_ERROR it stores that data in the config and opens
     * the PayU web view with request code 100 for onActivityResult; any other code shows the SDK's
     * message as a toast.
     */
    @Override
    public void onPayUCardsResponse(PayuHashes mPayuHashes, PaymentParams mPaymentParams, PayuConfig mPayuConfig) {
        mPaymentParams.setHash(mPayuHashes.getPaymentHash());
        mPaymentParams.setBankCode(bank_Code);
        try {
            PaymentPostParams mPostParams = new PaymentPostParams(mPaymentParams, "NB");

           PostData mPostData = mPostParams.getPaymentPostParams();
            if (mPostData.getCode() == PayuErrors.NO_ERROR) {
                mPayuConfig.setData(mPostData.getResult());
                Intent intent1 = new Intent(context, WebviewPayUActivity.class);
                intent1.putExtra("payuConfig", mPayuConfig);
                startActivityForResult(intent1, 100);
            } else {
                Toast.makeText(context, mPostData.getResult(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Handles only request 100 from the PayU web view. The PayU response must be JSON with an id.
     * RESULT_OK sends that id as a success, RESULT_CANCELED sends the combined PayU and merchant
     * text as a failure, and other result codes do nothing. A JSON parse failure is only printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            StringBuilder dataOnSuccess = new StringBuilder();
            if (data != null) {
                if (data.getStringExtra("payu_response") != null)
                    dataOnSuccess.append("Payu's Data : " + data.getStringExtra("payu_response"));

                if (data.getStringExtra("result") != null) {
                    dataOnSuccess.append("\n\n\n ");
                    dataOnSuccess.append("Merchant's Data: " + data.getStringExtra("result"));
                }

                try {
                    JSONObject json = new JSONObject(data.getStringExtra("payu_response"));
                    String transID = json.getString("id");
                    if (resultCode == RESULT_OK) {
                        setResult_PG(0, transID, "PayU");
                    } else if (resultCode == RESULT_CANCELED) {
                        setResult_PG(1, dataOnSuccess.toString(), "PayU");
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
     * Routes replies by comparing apiName with the same URL strings passed to makeJsonAPI_Call. A
     * URL changed in one place but not the other leaves its reply unhandled. Exceptions from the
     * handlers are printed.
     */
    @Override
    public void onSuccess(JSONObject mJsonObject, String apiName) {
        try {
            if (apiName.equals("https://app.travelportal.example/WPUtils.svc/CreatePayment")) {
                createPaymentSuccess(mJsonObject);
            } else if (apiName.equals("https://mobility.travelportal.example/services/api/banks")) {
                netBankingListSuccess(mJsonObject);
            } else if (apiName.equals("https://app.travelportal.example/WPFlights.svc/UpdateItinerary")) {
                updateItinerarySuccess(mJsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same URL routing as onSuccess. "razorpay_Initialization" errors that carry text go
     * to paymentError, and request failures go to the error log under the name of the method that
     * made the call.
     */
    @Override
    public void onError(String error, String apiName) {
        if (apiName.equals("razorpay_Initialization")) {
            if (error != null && error.length() > 0) {
                paymentError(error);
            }
        } else if (apiName.equals("https://app.travelportal.example/WPUtils.svc/CreatePayment")) {
            onAPIError(error, "makeJsonAPIFor_SavePayment");
        } else if (apiName.equals("https://mobility.travelportal.example/services/api/banks")) {
            onAPIError(error, "makeJsonAPIFor_NetBankingList");
        } else if (apiName.equals("https://app.travelportal.example/WPFlights.svc/UpdateItinerary")) {
            onAPIError(error, "makeJsonAPIFor_CheckPromoCode");
        }

    }

    /**
     * A status of "False" is the path that proceeds: the returned pId is saved to shared
     * preferences and the gateway chosen by bank_PG is started. Any other status shows either an
     * already-paid dialog that returns home or a generic toast, and in both cases the message is
     * logged.
     */
    private void createPaymentSuccess(JSONObject mJsonObject) {
        if (mJsonObject != null) {
            try {
                String result_str = mJsonObject.getString("status");
                if (result_str.equals("False")) {
                    pId = mJsonObject.getString("pId");
                    SharedPreferencesManager.writeString(this.context, getString(R.string.str_preference_pId), pId);

                    // Only cca and rzr start a gateway here; any other gateway value stops after
                    // pId is saved.
                    if (bank_PG != null && bank_PG.equals("cca")) {
                        initiatePayment_CCA(bank_Code);
                    } else if (bank_PG != null && bank_PG.equals("rzr")) {
                        initiatePayment_RazorPay(bank_Code);
                    }

                } else {
                    // The check looks for this exact phrase in msg, so it must match the server's
                    // wording character for character.
                    if (mJsonObject.getString("msg").contains("Payment alreay done")) {
                        showCustomAlertDialog(this.context, "Alert Message", "Your payment has already been done. Your AT Number is "
                                + txId + ". Please get in touch with our support team.", false);
                    } else {
                        showToast(this.context, "Some error occurred");
                    }
                    onAPIError(mJsonObject.getString("msg"), "makeJsonAPIFor_SavePayment");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Status "200" means success. Each data item becomes an AKBC_BankList appended to the shared
     * static list, and then the adapter is bound. Items are appended rather than replaced, so the
     * list keeps whatever earlier loads added.
     */
    private void netBankingListSuccess(JSONObject mJsonObject) {
        if (mJsonObject != null) {
            try {
                String result_str = mJsonObject.getString("status");

                if (result_str.equals("200")) {
                    JSONArray jArray = mJsonObject.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject object = jArray.getJSONObject(i);
                        AKBC_BankList mAKBC_BankList = new AKBC_BankList();
                        mAKBC_BankList.setBank_code(object.getString("bank_code"));
                        mAKBC_BankList.setBank_name(object.getString("bank_name"));
                        mAKBC_BankList.setBank_pg(object.getString("gateway"));
                        Constants.mList_bank.add(mAKBC_BankList);
                    }
                    setData();
                } else {
                    // Another exact-phrase match on msg. That case shows a dialog that returns
                    // home, while other failures show a toast and are logged.
                    if (mJsonObject.getString("msg").contains("User does'nt exist")) {
                        showCustomAlertDialog(this.context, getString(R.string.str_alertmsg), mJsonObject.getString("msg"), false);
                    } else {
                        Utils.showToast(context, "Some error occurred while fetching banks");
                        onAPIError(mJsonObject.getString("msg"), "makeJsonAPIFor_NetBankingList");
                    }
                }
            } catch (
                    JSONException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * A status of "False" in any case, with a non-empty txId, lets the payment be saved with the
     * bankCode and bankPG that getAPICall stored. Otherwise the user is asked whether to remove
     * the promo, and the whole reply is logged.
     */
    private void updateItinerarySuccess(JSONObject result) {
        if (result != null) {
            try {
                String result_str = result.getString("status");
                String txid = result.getString("txId");

                if (result_str.equalsIgnoreCase("False") && !txid.isEmpty()) {
                makeJsonAPIFor_SavePayment(bankCode, bankPG);
                } else {
                    setDialog_RemovePromoDialog(bankCode, bankPG);
                    onAPIError(result.toString(), "makeJsonAPIFor_CheckPromoCode");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the message to the server error log only when a connection is available; offline, it
     * shows a no-internet alert instead. Failures of the log call are printed and ignored.
     */
    private void onAPIError(String message, String apiName) {
        if (AppUtil.checkConnection(this.context)) {
            try {
                ErrorlogAPI_Call(this.context, "NetBanking_Activity", message, utl, apiName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showAlertDialog(this.context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * Expects the gateway error text as JSON with an error.description field and adds that
     * description to the failure toast. Text that is not JSON gets the plain failure toast. In
     * both cases the raw text goes to the success page as a type 1 Razorpay result.
     */
    public void paymentError(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            JSONObject mErrorObject = obj.getJSONObject("error");
            Utils.showToast(this.context, getString(R.string.str_paymentfailed) + mErrorObject.getString("description"));
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showToast(this.context, getString(R.string.str_paymentfailed));
        }
        setResult_PG(1, str, "Razorpay");
    }


    @Override
    public void onBackPressed() {
        // While a Razorpay payment is open, back asks before cancelling; otherwise the screen
        // closes normally.
        if (inPayment) {
            showAlertDialogBack_Normal(AKBC_NetBanking_Activity.this.context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel));
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Shows the shared bank list. Tapping a row or its radio button highlights it through
     * mSelectedItem, calls getAPICall for that bank and sends the click event. Both listeners
     * share mLastClickTime, so a second tap within 1000 ms on any row is ignored.
     */
    public class AKBC_BankList_Adapter extends BaseAdapter {
        private List<AKBC_BankList> mBankList;
        Context mContext;

        /**
         * Keeps the given list itself, so entries added to Constants.mList_bank appear after
         * notifyDataSetChanged.
         */
        AKBC_BankList_Adapter(Context context, List<AKBC_BankList> bankList) {
            this.mContext = context;
            this.mBankList = bankList;
        }

        @Override
        public int getCount() {
            return mBankList.size();
        }

        @Override
        public Object getItem(int position) {
            return mBankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the row positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // create a new view of my layout and inflate it in the row
            if (convertView == null) {

                // New rows are inflated and their views cached in a ViewHolder tag. Recycled rows
                // reuse the tag, and every row then gets fresh text, background and listeners
                // below.
                convertView = (LayoutInflater.from(mContext)).inflate(R.layout.item_list_bank_row, parent, false);
              holder = new ViewHolder();
              holder.txtTitle = (FontTextView) convertView.findViewById(R.id.txtName);
                holder.btn_radio = (RadioButton) convertView.findViewById(R.id.btn_axis);
                holder.fullRow = (RelativeLayout) convertView
                        .findViewById(R.id.mLayout);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            holder.ref = position;

            // Only the selected position is grey. Resetting the other rows to white matters,
            // because recycled views keep the colour they last had.
            if (position == mSelectedItem) {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.list_selector_light_grey));
            } else {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

            final AKBC_BankList mAKBC_BankList = mBankList.get(position);
            holder.txtTitle.setText(mAKBC_BankList.getBank_name());

            holder.fullRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {

                        // Taps within one second of the last accepted tap are dropped; for
                        // example, a tap at 10500 ms after one at 10000 ms gives 500, which is
                        // under 1000.
                        Log.e("NetBanking_Activity", "selectedButton: too early " + position);
                        return;
                    }

                    Log.e("NetBanking_Activity", "selectedButton: " + position);

                    mLastClickTime = SystemClock.elapsedRealtime();
                    mSelectedItem = position;
                    AKBC_BankList mBankList = AKBC_BankList_Adapter.this.mBankList.get(position);

                    // Row taps pass the bank code for rzr and for any unknown gateway, and pass
                    // the bank name for cca, since initiatePayment_CCA forwards its bankcode as
                    // card_name.
                    switch (mBankList.getBank_pg()) {
                        case "rzr":
                            getAPICall(mBankList.getBank_code(), mBankList.getBank_pg());
                            break;

                        case "cca":
                            getAPICall(mBankList.getBank_name(), mBankList.getBank_pg());
                            break;

                        default:
                            getAPICall(mBankList.getBank_code(), mBankList.getBank_pg());
                            break;
                    }
                    // Redraws all rows so the highlight moves to the new selection.
                    notifyDataSetChanged();

                    if (uID != null && !uID.equals("")) {
                        setFirebase_Event(uID, screenName, utl, "AKBC_NetBanking_Activity_click", mFirebaseAnalytics);
                    } else {
                        setFirebase_Event("default@default.com", screenName, utl, "AKBC_NetBanking_Activity_click", mFirebaseAnalytics);
                    }
                }
            });

            holder.btn_radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The radio button uses a simpler rule than the row: only rzr gets the bank
                    // code, and every other gateway, tek included, gets the bank name.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        Log.e("NetBanking_Activity", "selectedButton: too early " + position);
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    Log.e("NetBanking_Activity", "selectedButton: enabled " + position);
                    mSelectedItem = position;
                    AKBC_BankList mBankList = AKBC_BankList_Adapter.this.mBankList.get(position);

                    AKBC_BankList getBankList = mBankList;

                    if (getBankList.getBank_pg().equals("rzr")){
                        getAPICall(getBankList.getBank_code(), getBankList.getBank_pg());
                    }else {
                        getAPICall(getBankList.getBank_name(), getBankList.getBank_pg());
                    }
                    notifyDataSetChanged();

                    if (uID != null && !uID.equals("")) {
                        setFirebase_Event(uID, screenName, utl, "AKBC_NetBanking_Activity_click", mFirebaseAnalytics);
                    } else {
                        setFirebase_Event("default@default.com", screenName, utl, "AKBC_NetBanking_Activity_click", mFirebaseAnalytics);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Caches a row's views; getView sets ref to the row's position each time it binds the row.
     */
    public static class ViewHolder {
        RadioButton btn_radio;
        FontTextView txtTitle;
        RelativeLayout fullRow;
        int ref;
    }
}
