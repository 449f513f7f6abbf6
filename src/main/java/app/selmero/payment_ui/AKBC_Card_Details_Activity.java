/*
 * Collects card number, holder name, expiry and CVV for a flight or utility payment, validates
 * them on the device and against an optional BIN list, then runs a chain of backend calls before
 * handing the card to one gateway. onCreate wires the views, reads session values from shared
 * preferences and booking values from the launching intent, and recomputes the payable amount from
 * the shared fare breakup in Constants. A pay click validates the form and calls getAPICall, which
 * may go through BIN validation and itinerary update before CreatePayment; each backend reply
 * comes back through onSuccess or onError, keyed by the request URL. A successful CreatePayment
 * picks Razorpay, CCAvenue or PayU from payType, and the Razorpay and PayU outcomes end in
 * setResult_PG, which opens the success page and closes this screen. Static state in Constants and
 * Utils (fare breakup, payment list, promo flags) is read here and, when a promo is removed,
 * rewritten.
 */
package app.selmero.payment_ui;

import android.app.Activity;
import android.app.Dialog;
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
import android.webkit.WebView;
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

import app.ellerix.activity.AKBC_Home_Activity;
import app.ellerix.activity.AKBC_More_Details_Activity;
import app.ellerix.activity.PayUCustomerBrowser;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.TravellerDetailsLayout;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.avenue.activity.AvenueWebViewActivity;
import app.avenue.utility.ServiceUtility;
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
import com.payu.india.PostParams.PaymentPostParams;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own callback target: MakeVolley_API reports backend replies through
 * onSuccess and onError, and PayuClass reports prepared hashes through onPayUCardsResponse. The
 * cameFrom and cardType extras are required, because getIntentData, setData and setNetFare call
 * string methods on them directly.
 */
public class AKBC_Card_Details_Activity extends AppCompatActivity implements GetJsonResponse_Interface, VolleyError_Interface, PayuCards {
    private Context context;
    private Activity activity;
    private GetJsonResponse_Interface onSuccessInterface;
    private VolleyError_Interface errorInterface;
    private MakeVolley_API volley_api;
    private Button btnPay;
    private FontTextView tvMoreDetails, txtTitle, tv_sp1, tv_sp2, txtFromCity, txtToCity, tv_date, tv_travellers_count;
    private ImageView imgInfo;
    private FontTextView txtamount;
    private RelativeLayout rl_frame;
    /**
     * View whose enabled state gates repeat payments. InitUI points it at rl_frame, the pay click
     * passes false for it to Utils.setEnable, and validation failures and gateway outcomes pass
     * true again.
     */
    View selectedButton;
    /**
     * Uptime in milliseconds of the last accepted pay click, used for the one-second debounce.
     */
    private long mLastClickTime = 0;
    private ScrollView scrroot;
    AppCompatImageView img_sector;
    private RelativeLayout flight_details_layout;
    private FontEditText cardHolderNumber, cardHolderName, cardCvv, cardExpiryMonth, cardExpiryYear;
    private LinearLayout ll_save_card;
    private CheckBox checkBoxSaveCard;
    /**
     * Form values captured on each pay click. The gateway methods and request builders read these
     * rather than the live views, and initiatePayment_RazorPay shortens strcardYearExpiry to two
     * digits in place.
     */
    private String strcardHolderNumber, strcardHolderName, strcardCvv, strcardMonthExpiry, strcardYearExpiry;

    private RelativeLayout relbtnBack;

    DatabaseHelper helper;
    SharedPreferences preferences;


    private Spinner spinner_ExpiryMonth, spinner_ExpiryYear;
    private WebView webview;
    private String country_selected = "";

    private Razorpay razorpay;
    private RazorPay getRazorPay;
    /**
     * Session values loaded from shared preferences in getIntentData. transID_preference decides
     * both the repayment routing in getAPICall and the negative button of the payment alert
     * dialog.
     */
    private String uID = "", utl = "", custID = "", fullName = "", mobileNumber = "", emailId = "", passwrd = "", transID_preference = "", user_active, cameFrom = "", DomOrInt = "", payment_mode = "HDF";
    private List<Resent_History> mSearchList = new ArrayList<>();
    private String txId = "", cardType = "", pgcrg = "", pId = "", payType = "", paymentMode = "";
    /**
     * amountwith_charge starts as the intent extra, but setNetFare replaces it for non-Utility
     * flows, so the gateways charge the recomputed whole-rupee value. amount_emi is sent as PAmt
     * only for EMI card types.
     */
    private int amountwith_charge = 0, amount_emi = 0;
    /**
     * inPayment becomes true only when a Razorpay submission starts. From then on, back press asks
     * for confirmation instead of leaving.
     */
    private boolean inPayment = false, isEMIApplecable = false;
    private String planId = "", tenureId = "", gtwName = "", gateway = "", emi_duration = "";
    /**
     * Loaded from the same string arrays as the spinner adapters in setData, so a spinner position
     * indexes the matching label.
     */
    private String[] month_list, year_list;


    private PayuCards payuCards;
    private String screenName = "CardDetailScreen";
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Allowed card BIN prefixes from the intent. A null or empty list turns BIN checks off, and so
     * does a first entry containing "ALL".
     */
    ArrayList<String> mList_Bin = new ArrayList<>();

    /**
     * Counts spinner selection callbacks. Only the second and later callbacks copy the choice, so
     * the selection Android fires when the adapter is first laid out is ignored.
     */
    int check = 0, check_2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the display awake while the user types card details.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;

        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.card_activity);
        Payu.setInstance(context);
        // InitUI must run first: getIntentData writes to txtTitle and ll_save_card, and
        // InitRazorPay uses the activity and errorInterface fields that InitUI assigns.
        InitUI();
        getIntentData();
        InitRazorPay();
        Payu.setInstance(context);
        setListener();
        setFontStyle();
        // setData and setNetFare depend on cameFrom from getIntentData. setNetFare runs last, so
        // its recomputed amountwith_charge replaces the intent value before any pay click can read
        // it.
        setData();
        setFirebaseDetails();
        setGA();
        setNetFare();
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
    }

    private void setFontStyle() {
        cardCvv.setTransformationMethod(new PasswordTransformationMethod());
        cardCvv.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        cardHolderNumber.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        cardHolderName.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
    }

    private void setGA() {
        // Reports a screen view under screenName to the application's default Analytics tracker.
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        // An empty stored email falls back to a fixed default id, so the event is still logged.
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_Card_Details_Activity", mFirebaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_Card_Details_Activity", mFirebaseAnalytics);
        }
    }

    //initializaing UI
    private void InitUI() {
        activity = this;
        onSuccessInterface = this;
        errorInterface = this;
        payuCards = this;
        volley_api = new MakeVolley_API(context, this, this);
        View v_right_margin = findViewById(R.id.v_right_margin);
        btnPay = findViewById(R.id.btnSecurepay);
        tvMoreDetails = findViewById(R.id.txtDetails);
        txtTitle = findViewById(R.id.txtTitle);
        tv_sp1 = findViewById(R.id.tv_sp1);
        tv_sp2 = findViewById(R.id.tv_sp2);
        txtFromCity = findViewById(R.id.tv_from_sector);
        txtToCity = findViewById(R.id.tv_to_sector);
        tv_date = findViewById(R.id.tv_date);
        tv_travellers_count = findViewById(R.id.tv_travellers_count);
        imgInfo = findViewById(R.id.imgInfo);
        txtamount = findViewById(R.id.txtamount);
        rl_frame = findViewById(R.id.rl_frame);
        Utils.setEnable(context, selectedButton, true);
        selectedButton = rl_frame;
        scrroot = findViewById(R.id.scrroot);
        img_sector = findViewById(R.id.img_sector);
        flight_details_layout = findViewById(R.id.flight_details_layout);

        cardHolderNumber = findViewById(R.id.cardHolderNumber);
        cardHolderName = findViewById(R.id.cardHolderName);
        cardExpiryMonth = findViewById(R.id.cardExpiryMonth);
        cardExpiryYear = findViewById(R.id.cardExpiryYear);
        cardCvv = findViewById(R.id.cardCvv);
        checkBoxSaveCard = findViewById(R.id.checkboxSaveCard);

        // On Lollipop and newer, the save-card checkbox is resized to the pixel size from
        // Utils.getScreenInfo and given a custom drawable. Older versions hide the two tv_sp tap
        // targets that open the expiry spinners.
        int mPixel = Utils.getScreenInfo(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            checkBoxSaveCard.setLayoutParams(new LinearLayout.LayoutParams(mPixel, mPixel));
            checkBoxSaveCard.setBackgroundResource(R.drawable.radio_button_status);
            v_right_margin.setVisibility(View.VISIBLE);
        } else {
            tv_sp1.setVisibility(View.GONE);
            tv_sp2.setVisibility(View.GONE);
        }
        ll_save_card = findViewById(R.id.ll_save_card);
        relbtnBack = findViewById(R.id.relbtnBack);

        spinner_ExpiryMonth = findViewById(R.id.spinner_ExpiryMonth);
        spinner_ExpiryYear = findViewById(R.id.spinner_ExpiryYear);

        btnPay.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        // The expiry fields take no typed input; their text is filled only by the spinner
        // listeners.
        cardExpiryMonth.setInputType(InputType.TYPE_NULL);
        cardExpiryYear.setInputType(InputType.TYPE_NULL);

        Typeface typeface = Utils.getTypeface(context, "fonts/fontawesome-webfont.ttf");
        tv_sp1.setTypeface(typeface);
        tv_sp2.setTypeface(typeface);


        month_list = getResources().getStringArray(R.array.credit_card_select_month);
        year_list = getResources().getStringArray(R.array.credit_card_select_year);
    }

    private void getIntentData() {
        // Reads session values from preferences and payment values from the intent, then titles
        // the screen by card type.
        preferences = getSharedPreferences(getString(R.string.str_preference_file), MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        // uID and emailId read the same key but use different defaults. uID falls back to empty,
        // which triggers the analytics fallback id; emailId falls back to a sample address used in
        // request bodies.
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        fullName = preferences.getString(getString(R.string.str_preference_username), "Test");
        mobileNumber = preferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        emailId = preferences.getString(getString(R.string.str_preference_EmailId), "user@mail.example");
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        payment_mode = preferences.getString(getString(R.string.str_preference_payment_mode), "");

        cameFrom = getIntent().getStringExtra("cameFrom");
        DomOrInt = getIntent().getStringExtra("DomOrInt");
        txId = getIntent().getStringExtra("txId");
        amountwith_charge = getIntent().getIntExtra("amountwith_charge", 0);
        pgcrg = getIntent().getStringExtra("pgcrg");
        cardType = getIntent().getStringExtra("cardType");
        payType = getIntent().getStringExtra("payType");
        isEMIApplecable = getIntent().getBooleanExtra("isEMIApplecable", false);
        emi_duration = getIntent().getStringExtra("emi_duration");
        amount_emi = getIntent().getIntExtra("amount_emi", 0);
        // The unchecked cast expects an ArrayList<String>. A missing extra leaves mList_Bin null,
        // and every place that reads it checks for null first and then treats it like an empty
        // list.
        mList_Bin = (ArrayList<String>) getIntent().getSerializableExtra("mList_Bin");


        // Any cardType not starting with "Debit", EMI included, gets the credit card title.
        if (cardType.startsWith("Debit")) {
            txtTitle.setText("Add Debit Card");
        } else {
            txtTitle.setText("Add Credit Card");
        }

        // Gateway, bank name, tenure and plan are read only for EMI. Otherwise they stay empty
        // strings, which is what makeCreatePayment_Request compares gateway against.
        if (isEMIApplecable) {
            gateway = getIntent().getStringExtra("gateway");
            gtwName = getIntent().getStringExtra("gtwName");
            tenureId = getIntent().getStringExtra("tenureId");
            planId = getIntent().getStringExtra("planId");
        }
        ll_save_card.setVisibility(View.VISIBLE);
    }

    /**
     * Returns whether the number matches the BIN list. Flag 1 (full number, checked on pay)
     * requires the number to start with some entry: "4532123456789012" passes with entry "453212".
     * Any other flag (partial number, checked while typing) passes when some entry contains the
     * typed text anywhere, so both "4532" and "3212" pass against "453212". Callers must make sure
     * mList_Bin is non-null.
     */
    private boolean checkCardBin(String mCardNumber, int mFlag) {
        boolean mValidCard = false;
        if (mFlag == 1) {
            for (int i = 0; i < mList_Bin.size(); i++) {
                if (mCardNumber.startsWith(mList_Bin.get(i))) {
                    mValidCard = true;
                    break;
                }
            }
        } else {
            for (String value : mList_Bin) {
                if (value.contains(mCardNumber)) {
                    mValidCard = true;
                    break;
                }
            }
        }
        return mValidCard;
    }

    /**
     * A transaction id containing "R" or "X" switches the negative button to "New Search", which
     * sends the user home; otherwise the button returns to the review screen.
     * showCustomAlertDialog compares this exact label text, so both strings must stay in step.
     */
    public void showAlertDialog_PaymentAlert(String title, String message) {
        String finalNegativeButton = "Back to Review Screen";
        if (transID_preference.contains("R") || transID_preference.contains("X")) {
            finalNegativeButton = "New Search";
        }
        showCustomAlertDialog(context, title, message, finalNegativeButton);
    }

    /**
     * Shows a two-button dialog at 95% of the screen width; a 1080 px screen gives 1026 px. OK
     * only dismisses. The negative button either finishes with RESULT_OK or clears back to the
     * home activity.
     */
    public void showCustomAlertDialog(Context context, String title, String message, String finalNegativeButton) {
        final Dialog mDialog;
        mDialog = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater mInflater = getLayoutInflater();
        View mView = mInflater.inflate(R.layout.dialog_alert_message, null);

        FontTextView mposTv = mView.findViewById(R.id.tv_title);
        FontTextView mpmsgTv = mView.findViewById(R.id.tv_msg);

        Button btnOk = mView.findViewById(R.id.bt_ok);
        Button btnCancel = mView.findViewById(R.id.bt_cancel);
        btnCancel.setVisibility(View.VISIBLE);
        btnOk.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btnCancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

        mposTv.setText(title);
        mpmsgTv.setText(message);

        mDialog.setContentView(mView);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout((int) (0.95 * (context.getResources().getDisplayMetrics().widthPixels)), WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The label doubles as the mode flag: any label other than the exact review text
                // takes the home route.
                if (finalNegativeButton.equals("Back to Review Screen")) {
                    setResultOkSoSecondActivityWontBeShown();
                    finish();
                } else {
                    Intent intent_home = new Intent(context, AKBC_Home_Activity.class);
                    // CLEAR_TOP removes the activities above an existing home instance instead of
                    // stacking a new home on top of this flow.
                    intent_home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_home);
                    finish();
                }
            }
        });
    }


    /**
     * Sets RESULT_OK on whichever activity reports the result: the parent when this activity is
     * embedded, otherwise this one.
     */
    private void setResultOkSoSecondActivityWontBeShown() {
        Intent i = new Intent();
        if (getParent() == null) {
            setResult(RESULT_OK, i);
        } else {
            getParent().setResult(RESULT_OK, i);
        }
    }

    //setting listeners
    private void setListener() {
        tvMoreDetails.setOnClickListener(new View.OnClickListener() {//more details click for response window
            @Override
            public void onClick(View view) {
                Intent AKBC_More_Details_Activity = new Intent(context, AKBC_More_Details_Activity.class);
                AKBC_More_Details_Activity.putExtra("txId", txId);
                startActivity(AKBC_More_Details_Activity);
            }
        });

        // Pressing Next on the number field hides the keyboard and opens the month picker. The
        // spinner listeners then chain on to the year picker and to CVV.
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
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                check++;
                // Skips the first callback. After that, picking a month opens the year picker
                // immediately.
                if (check > 1) {
                    cardExpiryMonth.setText(month_list[position]);
                    spinner_ExpiryYear.performClick();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        spinner_ExpiryYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                check_2++;
                // After a year is picked, focus moves to CVV and the keyboard is shown, which ends
                // the picker chain.
                if (check_2 > 1) {
                    cardExpiryYear.setText(year_list[position]);
                    cardCvv.requestFocus();
                    Utils.showSoftKeyboard(activity);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Because the expiry fields accept no input, focusing one opens its spinner instead of the
        // keyboard.
        cardExpiryMonth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Utils.hideSoftKeyboard(activity);
                    spinner_ExpiryMonth.performClick();
                }

            }
        });

        cardExpiryYear.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    Utils.hideSoftKeyboard(activity);
                    spinner_ExpiryYear.performClick();
                }
            }
        });

        tv_sp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner_ExpiryMonth.performClick();
            }
        });

        tv_sp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner_ExpiryYear.performClick();
            }
        });

        cardHolderNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs the partial BIN check only while the edit touches the first six digits
                // (start < 6); later edits clear the error. An invalid prefix sets a field error
                // and opens the promo alert dialog on every such keystroke.
                if (mList_Bin != null && mList_Bin.size() > 0) {
                    if (mList_Bin.get(0).contains("ALL"))
                        cardHolderNumber.setError(null);
                    else {
                        if (start < 6) {
                            boolean mValidCard = checkCardBin(s.toString(), 0);
                            if (!mValidCard) {
                                cardHolderNumber.setError(getString(R.string.strinvalidcard));
                                showAlertDialog_PaymentAlert(getString(R.string.strpromocodealerrt),
                                        getString(R.string.strappliedpromo));
                            }
                        } else
                            cardHolderNumber.setError(null);
                    }
                } else
                    cardHolderNumber.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        relbtnBack.setOnClickListener(new View.OnClickListener() {//back click
            @Override
            public void onClick(View view) {
                if (uID != null && !uID.equals("")) {
                    Utils.setFirebase_Event(uID, screenName, utl, "AKBC_Card_Details_Activity_back", mFirebaseAnalytics);
                } else {
                    Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_Card_Details_Activity_back", mFirebaseAnalytics);
                }
                finish();
            }
        });


        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores clicks within 1000 ms of the last accepted one. elapsedRealtime is
                // monotonic, so changing the wall clock does not affect this window.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Disabled here; each validation return below passes true again before leaving.
                Utils.setEnable(context, selectedButton, false);

                strcardHolderNumber = cardHolderNumber.getText().toString().trim();
                strcardHolderName = cardHolderName.getText().toString().trim();
                strcardMonthExpiry = cardExpiryMonth.getText().toString().trim();
                strcardYearExpiry = cardExpiryYear.getText().toString().trim();
                strcardCvv = cardCvv.getText().toString().trim();

                if (strcardHolderNumber != null) {
                    // Accepts 13 to 19 characters after trimming; the characters themselves are
                    // not checked here.
                    if (strcardHolderNumber.length() < 13 || strcardHolderNumber.length() > 19) {
                        cardHolderNumber.setError(getString(R.string.card_numberval));
                        cardHolderNumber.requestFocus();
                        Utils.setEnable(context, selectedButton, true);
                        return;
                    }
                }
                // Index 0 of each spinner array is a placeholder whose text contains "Expiry
                // Month" or "Expiry Year". While it is selected, the error goes on the spinner's
                // displayed TextView and the scroll view jumps to the top, posted so the scroll
                // runs after layout.
                if (spinner_ExpiryMonth.getSelectedItem().toString().contains("Expiry Month")) {
                    Toast.makeText(context, getString(R.string.card_expiirymonth), Toast.LENGTH_LONG).show();
                    ((TextView) spinner_ExpiryMonth.getChildAt(0)).setError(getString(R.string.card_expiirymonth));
                    scrroot.post(new Runnable() {
                        public void run() {
                            scrroot.fullScroll(View.FOCUS_UP);
                        }
                    });
                    Utils.setEnable(context, selectedButton, true);
                    return;
                }
                if (spinner_ExpiryYear.getSelectedItem().toString().contains("Expiry Year")) {
                    Toast.makeText(context, getString(R.string.card_expiryyr), Toast.LENGTH_LONG).show();
                    ((TextView) spinner_ExpiryYear.getChildAt(0)).setError(getString(R.string.card_expiryyr));
                    scrroot.post(new Runnable() {
                        public void run() {
                            scrroot.fullScroll(View.FOCUS_UP);
                        }
                    });
                    Utils.setEnable(context, selectedButton, true);
                    return;
                }


                // CVV must be present and 3 or 4 characters long.
                if (strcardCvv.isEmpty()) {
                    cardCvv.setError(getString(R.string.strentercvvcode));
                    cardCvv.requestFocus();
                    Utils.setEnable(context, selectedButton, true);
                    return;
                }

                if (strcardCvv.length() < 3 || strcardCvv.length() > 4) {
                    Utils.showToast(context, getString(R.string.strcvvvalidation));
                    cardCvv.requestFocus();
                    Utils.setEnable(context, selectedButton, true);
                    return;
                }

                if (strcardHolderName.isEmpty()) {
                    cardHolderName.setError(getString(R.string.card_name_hint));
                    cardHolderName.requestFocus();
                    Utils.setEnable(context, selectedButton, true);
                    return;
                }

                if (uID != null && !uID.equals("")) {
                    Utils.setFirebase_Event(uID, screenName, utl, "AKBC_Card_Details_Activity_payBtn_click", mFirebaseAnalytics);
                } else {
                    Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_Card_Details_Activity_payBtn_click", mFirebaseAnalytics);
                }


                // The expiry text comes from the EditTexts that the spinner listeners fill, so it
                // is checked here separately from the spinner selections above.
                if (strcardHolderNumber != null && !strcardHolderNumber.equals("")
                        && strcardHolderName != null && !strcardHolderName.equals("")
                        && strcardMonthExpiry != null && !strcardMonthExpiry.equals("") && strcardYearExpiry != null && !strcardYearExpiry.equals("")
                        && !strcardCvv.equals("")) {

                    // Rejects month text longer than 2 characters or year text longer than 4.
                    if (strcardMonthExpiry.length() > 2 || strcardYearExpiry.length() > 4) {
                        Utils.setEnable(context, selectedButton, true);
                        Toast.makeText(context, context.getString(R.string.str_propercardexpdt), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The view is re-enabled before any network call, so during the request chain
                    // repeat taps are held back only by the one-second debounce.
                    Utils.setEnable(context, selectedButton, true);

                    if (mList_Bin != null && mList_Bin.size() > 0) {
                        if (mList_Bin.get(0).contains("ALL"))
                            cardHolderNumber.setError(null);
                        else {
                            // The final check uses flag 1, so the whole number must start with a
                            // listed BIN; a failure stops before any backend call.
                            boolean mValidCard = checkCardBin(strcardHolderNumber, 1);
                            if (!mValidCard) {
                                cardHolderNumber.setError(getString(R.string.strinvalidcard));
                                showAlertDialog_PaymentAlert(getString(R.string.strpromocodealerrt),
                                        getString(R.string.strappliedpromo));
                                return;
                            }
                        }
                    } else
                        cardHolderNumber.setError(null);

                    getAPICall();
                } else {
                    Utils.setEnable(context, selectedButton, true);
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
                // The fare breakup popup needs at least one breakup entry; otherwise the tap only
                // logs the event.
                if (Constants.mFareBreakupArrayList.size() > 0) {
                    TravellerDetailsLayout mTravellerDetailsLayout = new TravellerDetailsLayout(context, activity, country_selected, "pg");
                    mTravellerDetailsLayout.createTravellerDetailsLayout();
                }
            }
        });
    }


    //loading the latest recent search and setting it on UI
    private void setData() {
        if (Constants.mFareBreakupArrayList.size() > 0)
            imgInfo.setVisibility(View.VISIBLE);
        else
            imgInfo.setVisibility(View.GONE);
        // Utility payments have no flight, so the trip summary is hidden and the database is not
        // read.
        if (cameFrom.contains("Utility")) {
            flight_details_layout.setVisibility(View.GONE);

        } else {
            try {
                helper = new DatabaseHelper(context);
                mSearchList.clear();
                mSearchList = helper.getResent_HistoryData();
                if (mSearchList != null && mSearchList.size() > 0) {
                    // MySearchComp orders by id, largest first, so index 0 is the search with the
                    // highest id.
                    Collections.sort(mSearchList, new MySearchComp());
                    // For multicity, the from city is the text before the first "-" of getFromCity
                    // and the to city is the text after the last "-" of getToCity. The dates are
                    // the first and last "/"-separated parts of getFromDate. For example, from
                    // "DEL-BOM" and to "BOM-GOI" display DEL to GOI.
                    if (mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                        String[] mFromCitySliptValue = mSearchList.get(0).getFromCity().split("-");
                        String mFromCity = mFromCitySliptValue[0];
                        String[] mToCitySliptValue = mSearchList.get(0).getToCity().split("-");
                        String mToCity = mToCitySliptValue[mToCitySliptValue.length - 1];
                        String[] mStringSplit = mSearchList.get(0).getFromDate().split("/");
                        String mFromDate = Utils.convertDateDefault(context, mStringSplit[0]);
                        String mToDate = Utils.convertDateDefault(context, mStringSplit[mStringSplit.length - 1]);
                        img_sector.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_ow_section));
                        txtFromCity.setText(mFromCity);
                        txtToCity.setText(mToCity);
                        tv_date.setText(mFromDate + " - " + mToDate);
                    } else {
                        String mFromDate = Utils.convertDateDefault(context, mSearchList.get(0).getFromDate());
                        // One-way trips show a single date; any other trip type shows a from-to
                        // range using getToDate.
                        if (mSearchList.get(0).getmTrip().equalsIgnoreCase("ONE WAY")) {
                            img_sector.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_ow_section));
                            tv_date.setText(mFromDate);
                        } else {
                            String mToDate = Utils.convertDateDefault(context, mSearchList.get(0).getToDate());
                            tv_date.setText(mFromDate + " - " + mToDate);
                        }
                        txtFromCity.setText(mSearchList.get(0).getFromCity());
                        txtToCity.setText(mSearchList.get(0).getToCity());
                    }
                    // The singular traveller label is used only for exactly "1".
                    if (mSearchList.get(0).getTotalTravellersCount().contentEquals("1"))
                        tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_headertraveler));
                    else
                        tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_travellers));

                    // Stores adults plus children as a string; "2" and "1" give "3". A non-numeric
                    // count throws, and the catch below swallows it, leaving the fields set before
                    // it in place.
                    int adultchild = Integer.parseInt(mSearchList.get(0).getAdultCount()) + Integer.parseInt(mSearchList.get(0).getChildCount());
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_adult_child_count), adultchild + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        // The adapters are attached after setListener has registered the listeners, so the first
        // selection callback that follows is the one the check counters skip.
        MySpinnerAdapter monthAdapter = new MySpinnerAdapter(context,
                android.R.layout.simple_spinner_dropdown_item, Arrays.asList(getResources().getStringArray(R.array.credit_card_select_month)));
        spinner_ExpiryMonth.setAdapter(monthAdapter);

        MySpinnerAdapter yearAdapter = new MySpinnerAdapter(context,
                android.R.layout.simple_spinner_dropdown_item, Arrays.asList(getResources().getStringArray(R.array.credit_card_select_year)));
        spinner_ExpiryYear.setAdapter(yearAdapter);

    }

    private void InitRazorPay() {
        // onError handles the razorpay_Initialization tag for failures reported through
        // errorInterface, which is passed to RazorPay here.
        getRazorPay = new RazorPay(activity, context, errorInterface);//calling razorpay
        razorpay = getRazorPay.getRazorPay();//getting razorpay object to init with view
    }


    //opens the success page with the gateway result
    private void setResult_PG(Integer type, String get_ResponseString, String gatewayName) {
        // The same response string is sent under both the response_str and AT_Nmuber keys.
        Intent intent = new Intent(context, AKBC_Success_Page_Activity.class);
        intent.putExtra("Type", type);//type 0: success, 1: cancelled or failed
        intent.putExtra("response_str", get_ResponseString);
        intent.putExtra("AT_Nmuber", get_ResponseString);
        intent.putExtra("cardType", cardType);
        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("txId", txId);
        intent.putExtra("amount", "" + amountwith_charge);
        intent.putExtra("pgcrg", pgcrg);
        intent.putExtra("sid", "");

        // cameFrom becomes "<gateway> Details" when the incoming value contains "Details",
        // otherwise "<gateway> Utility". A gateway name other than PayU or Razorpay sends no
        // cameFrom at all.
        if (cameFrom.contains("Details")) {
            if (gatewayName.equals("PayU")) {
                intent.putExtra("cameFrom", "PayU Details");
            } else if (gatewayName.equals("Razorpay")) {
                intent.putExtra("cameFrom", "Razorpay Details");
            }
        } else {
            if (gatewayName.equals("PayU")) {
                intent.putExtra("cameFrom", "PayU Utility");
            } else if (gatewayName.equals("Razorpay")) {
                intent.putExtra("cameFrom", "Razorpay Utility");
            }
        }
        startActivity(intent);
        // This screen closes, so back from the result page does not return to the card form.
        finish();
    }

    //initializing razorpay method
    private void initiatePayment_RazorPay() {
        try {
            // Marks the payment as in progress, so a back press asks before abandoning it.
            inPayment = true;

            webview = getRazorPay.setRazorPayWebView();
            razorpay.setWebView(webview);
            // Keeps the last two digits of the year, so "2027" becomes "27", and overwrites the
            // field with them. A year shorter than four characters throws; the catch then
            // re-enables the view and nothing is submitted.
            strcardYearExpiry = cardExpiryYear.getText().toString().trim().substring(2, 4);
            JSONObject options = new JSONObject("{currency: 'INR'}");
            options.put("contact", mobileNumber);
            options.put("email", uID);
            if (isEMIApplecable) {
                options.put("method", "emi");

                options.put("emi_duration", emi_duration);
            } else {
                options.put("method", "card");
            }
            // Amount is sent in paise: 1500 rupees becomes "150000".
            options.put("amount", amountwith_charge * 100 + "");
            options.put("card[name]", strcardHolderName);
            options.put("card[number]", strcardHolderNumber);
            options.put("card[expiry_month]", strcardMonthExpiry);
            options.put("card[expiry_year]", strcardYearExpiry);
            options.put("card[cvv]", strcardCvv);
            options.put("notes[order_id]", transID_preference);
            options.put("description", "FLIGHT-507");
            // When the user chose to save the card, the stored Razorpay customer id is attached
            // with save set to "1".
            if (checkBoxSaveCard.isChecked()) {
                options.put("customer_id", Constants.Razorpay_Customer_Id);
                options.put("save", "1");
            }
            // Both outcomes leave this screen through setResult_PG: success with type 0, and
            // errors with type 1 by way of paymentError.
            razorpay.submit(options, new PaymentResultListener() {//razorpay response handle
                @Override
                public void onPaymentSuccess(String s) {
                    Utils.setEnable(context, selectedButton, true);
                    setResult_PG(0, s, "Razorpay");
                }

                @Override
                public void onPaymentError(int i, String s) {
                    paymentError(s);
                }
            });
        } catch (Exception e) {
            Utils.setEnable(context, selectedButton, true);
            e.printStackTrace();
        }
    }

    private void initiatePayment_MBK() {

    }

    private void getAPICall() {
        // Guards against a stale amount, then routes the request. Repayment ids (containing "R" or
        // "X") and bookings without a promo go straight to CreatePayment. A promo with a BIN list
        // goes through BIN validation, then UpdateItinerary, then CreatePayment. A promo without a
        // BIN list skips BIN validation.
        try {
            int mAmountfromTrans = Utils.mList_payment.get(0).getNetFare();
            // Only a net fare more than 10 above the form amount aborts: 5012 against 5000 stops,
            // 5010 against 5000 proceeds, and a lower net fare never stops.
            if (mAmountfromTrans - amountwith_charge > 10) {
                boolean mInPayment = true;
                Utils.showAlertDialogForPaymentScreens(context, activity, "Oops!", getString(R.string.str_transcan_mismatch), mInPayment);
                onAPIError("Amount mismatched in savepayment: createItinerary amount: " + String.valueOf(mAmountfromTrans) + " Savepayment amount: " + String.valueOf(amountwith_charge), "BeforeSavePayment");
                return;
            }

            if (transID_preference.contains("R") || transID_preference.contains("X"))
                makeJsonAPIFor_SavePayment();
            else {
                if (Constants.mFareBreakupArrayList.get(0).getPromo().length() > 0) {
                    if (mList_Bin != null && mList_Bin.size() > 0)
                        makeJsonAPIFor_BinBaseValidation();
                    else
                        makeJsonAPIFor_CheckPromoCode();
                } else
                    makeJsonAPIFor_SavePayment();
            }
        } catch (Exception e) {
            // An empty payment or fare breakup list throws on index 0, and this catch re-enables
            // the view.
            Utils.setEnable(context, selectedButton, true);
            e.printStackTrace();
        }
    }

    //clevertap payment initiated event
    private void CleverTAPAPI() {
        // Sends the payment-initiated event. makeCreatePayment_Request calls this right after
        // setting paymentMode, so the event fires each time a CreatePayment body is built.
        try {
            String mPaymentPartner = "";
            // The partner comes from the provider code: one containing "ccaemi" gives CCAvenue,
            // one containing "rzr" gives RZR, and anything else, pyu codes included, gives PYU.
            if (paymentMode.contains("ccaemi"))
                mPaymentPartner = "CCAvenue";
            else if (paymentMode.contains("rzr"))
                mPaymentPartner = "RZR";
            else
                mPaymentPartner = "PYU";
            String mTransactionId = "AT" + transID_preference;
            String mRepaymentCount = "0";
            // For ids containing "R", the repayment count is the last character, so "12345R2"
            // gives "2"; other ids report "0".
            if (transID_preference.contains("R"))
                mRepaymentCount = transID_preference.substring(transID_preference.length() - 1);
            cleverTap.flightSearch.setPaymentMode(paymentMode);
            cleverTap.flightSearch.setPaymentPartner(mPaymentPartner);
            cleverTap.flightSearch.setRepaymentCount(mRepaymentCount);
            cleverTap.flightSearch.setPromoCode(Constants.mFareBreakupArrayList.get(0).getPromo());
            cleverTap.flightSearch.setPromoAmount(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            cleverTap.flightSearch.setConvenienceFee(Constants.mFareBreakupArrayList.get(0).getPgcrg());
            cleverTap.flightSearch.setTransactionID(mTransactionId);
            cleverTap.flightSearchEvent(context, cleverTap.PAYMENT_INITIATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms abandoning an in-progress Razorpay payment, and cannot be dismissed by back or an
     * outside touch. Confirming blanks the web view and reports a cancelled result. It is reached
     * only from onBackPressed while inPayment is true, and inPayment is set just before webview is
     * assigned in initiatePayment_RazorPay.
     */
    public void showAlertDialogBack_Normal(Context context, String title, String message) {
        final Dialog mDialog;
        mDialog = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater mInflater = getLayoutInflater();
        View mView = mInflater.inflate(R.layout.dialog_log_out, null);

        FontTextView mTitleTv = mView.findViewById(R.id.tv_title);
        FontTextView mMsgTv = mView.findViewById(R.id.tv_msg);

        Button btnOk = mView.findViewById(R.id.bt_ok);
        Button btnCancel = mView.findViewById(R.id.bt_cancel);
        btnOk.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btnCancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

        mTitleTv.setText(title);
        mMsgTv.setText(message);

        mDialog.setContentView(mView);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout((int) (0.95 * (context.getResources().getDisplayMetrics().widthPixels)), WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                webview.loadUrl("about:blank");
                Utils.showToast(context, getResources().getString(R.string.str_transcancelled));
                Utils.setEnable(context, selectedButton, true);
                setResult_PG(1, "Transaction Cancelled due to back press by user", "Razorpay");

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    //ccav
    private void initiatePayment_CCA() {
        // Hands the card and EMI details to AvenueWebViewActivity. Unlike the other gateway paths,
        // this screen is not finished here and no result is read back.
        Intent intent = new Intent(context, AvenueWebViewActivity.class);
        intent.putExtra("order_id", "AT" + transID_preference);
        intent.putExtra("access_code", "YOUR_ACCESS_CODE");
        intent.putExtra("merchant_id", "YOUR_MERCHANT_ID");
        intent.putExtra("billing_name", fullName);
        intent.putExtra("billing_address", "Example Tours Pvt Ltd, 1st Floor, 10 Sample Road, Mumbai – 400001.");
        intent.putExtra("billing_country", "INR");
        intent.putExtra("billing_state", "Maharashtra");
        intent.putExtra("billing_city", "Mumbai");
        intent.putExtra("billing_zip", "400001");
        intent.putExtra("billing_tel", mobileNumber);
        intent.putExtra("billing_email", uID);
        intent.putExtra("delivery_name", fullName);
        intent.putExtra("delivery_address", "Example Tours Pvt Ltd, 1st Floor, 10 Sample Road, Mumbai – 400001.");
        intent.putExtra("delivery_country", "India");
        intent.putExtra("delivery_state", "Maharashtra");
        intent.putExtra("delivery_city", "Mumbai");
        intent.putExtra("delivery_zip", "400001");
        intent.putExtra("delivery_tel", mobileNumber);
        // The return, cancel and RSA key URLs are all built on the single host returned by
        // Constants.ccaHost.
        intent.putExtra("redirect_url", "https://" + app.avenue.utility.Constants.ccaHost("203.0.113.52") + "/CCAvenue/ccaReturnUrl.php");
        intent.putExtra("cancel_url", "https://" + app.avenue.utility.Constants.ccaHost("203.0.113.52") + "/CCAvenue/ccaReturnUrl.php");
        intent.putExtra("rsa_key_url", "https://" + app.avenue.utility.Constants.ccaHost("203.0.113.52") + "/CCAvenue/GetRSA.php");
        intent.putExtra("payment_option", "OPTEMI");
        intent.putExtra("cvv_number", strcardCvv);
        intent.putExtra("card_number", strcardHolderNumber);
        intent.putExtra("expiry_year", strcardYearExpiry);
        intent.putExtra("expiry_month", strcardMonthExpiry);
        intent.putExtra("issuing_bank", gtwName);
        intent.putExtra("currency", "INR");
        intent.putExtra("cameFrom", cameFrom);
        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("txId", txId);
        intent.putExtra("pgcrg", pgcrg);
        intent.putExtra("amount", amountwith_charge + "");
        intent.putExtra("amountwith_charge", amountwith_charge);

        // The gateway always receives the EMI card type and "CRDC" as card_type, whatever cardType
        // this screen was given.
        intent.putExtra("cardType", "EMI");
        intent.putExtra("emi_plan_id", ServiceUtility.chkNull(planId).toString().trim());
        intent.putExtra("emi_tenure_id", ServiceUtility.chkNull(tenureId).toString().trim());
        intent.putExtra("card_type", "CRDC");
        // A number starting with "4" is labelled Visa; any other number is labelled MasterCard.
        if (strcardHolderNumber.startsWith("4")) {
            intent.putExtra("card_name", "Visa");
        } else {
            intent.putExtra("card_name", "MasterCard");
        }
        startActivity(intent);
    }

    private UserInfo makeUserInfoRequest() {
        // Builds the PayU user info from the rupee amount, the booking txId and the profile
        // fields; the product info is a fixed label.
        UserInfo payuInfo = new UserInfo();
        payuInfo.setAmount(amountwith_charge + "");
        payuInfo.setProductInfo("FLIGHT TICKET - 507");
        payuInfo.setUserName(fullName);
        payuInfo.setTxnId(txId);
        payuInfo.setEmail(emailId);
        payuInfo.setPhoneNo(mobileNumber);
        return payuInfo;
    }

    //payu init
    private void initiatePayment_PayU() {
        UserInfo payuInfo = makeUserInfoRequest();
        // PayuClass reports back through onPayUCardsResponse, because payuCards is this activity.
        PayuClass payuObj = new PayuClass(context, payuInfo, payuCards, errorInterface);
        payuObj.initPayu();
    }


    @Override
    public void onBackPressed() {
        // While a Razorpay payment is in progress, back shows the cancel confirmation; otherwise
        // the default back handling runs.
        if (inPayment)
            showAlertDialogBack_Normal(context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel));
        else {
            super.onBackPressed();
            finish();
        }
    }


    // <------- volley api's -------->
    public void makeJsonAPIFor_SavePayment() {
        // Posts the CreatePayment body. onSuccess and onError match the reply by this exact URL,
        // so every copy of it must stay identical.
        JSONObject json_save_payment = makeCreatePayment_Request();
        String json_url = "https://app.travelportal.example/WPUtils.svc/CreatePayment";
        volley_api.makeJsonAPI_Call(json_save_payment, json_url);
    }

    public JSONObject makeCreatePayment_Request() {
        // Builds the CreatePayment body. For utility payments the bank code comes from the stored
        // payment_mode. Otherwise it comes from payType and cardType: payType "pyu" with an EMI
        // card and gateway "cca" gives "ccaemi", while payType "cca" with a non-EMI card sets no
        // bank code.
        CreatePaymentRequest createPaymentRequest = new CreatePaymentRequest();
        createPaymentRequest.setAui(Utils.auiVal);

        if (cameFrom.contains("Utility")) {
            createPaymentRequest.setTrvUtl("T");
            createPaymentRequest.setBnkCod(payment_mode);
        } else {
            switch (payType) {
                case "rzr":
                    if (cardType.startsWith("Debit"))
                        createPaymentRequest.setBnkCod("rzr_dc");
                    else if (cardType.startsWith("EMI")) {
                        if (gateway.equals("rzr"))
                            createPaymentRequest.setBnkCod("rzr_emi");
                        else
                            createPaymentRequest.setBnkCod("ccaemi");
                    } else
                        createPaymentRequest.setBnkCod("rzr_cc");
                    break;
                case "pyu":
                    if (cardType.startsWith("Debit"))
                        createPaymentRequest.setBnkCod("pyu_dc");
                    else if (cardType.startsWith("EMI")) {
                        if (gateway.equals("pyu"))
                            createPaymentRequest.setBnkCod("pyu_emi");
                        else
                            createPaymentRequest.setBnkCod("ccaemi");
                    } else
                        createPaymentRequest.setBnkCod("pyu_cc");
                    break;
                case "cca":
                    if (cardType.startsWith("EMI"))
                        createPaymentRequest.setBnkCod("ccaemi");
                    break;
            }
            createPaymentRequest.setTrvUtl("N");
        }

        createPaymentRequest.setCdHAdr("test");
        createPaymentRequest.setCdHEid(emailId);
        createPaymentRequest.setCdHMob(mobileNumber);
        createPaymentRequest.setCdHNam(fullName);
        createPaymentRequest.setCdHPh(mobileNumber);
        createPaymentRequest.setCpAmt("0");
        createPaymentRequest.setCpTyp("");
        createPaymentRequest.setCTxId("AT" + transID_preference);
        createPaymentRequest.setCur("INR");
        createPaymentRequest.setPCrg("");
        createPaymentRequest.setPgCrg(pgcrg);
        createPaymentRequest.setExngRt(0);
        createPaymentRequest.setMId("67");
        // EMI bookings send amount_emi as the paid amount, but actualamount holds
        // amountwith_charge in both branches.
        if (cardType.startsWith("EMI")) {
            createPaymentRequest.setPAmt(amount_emi + "");
            app.selmero.payment_constant.Utils.actualamount = Double.parseDouble(String.valueOf(amountwith_charge));
        } else {
            createPaymentRequest.setPAmt(amountwith_charge + "");
            app.selmero.payment_constant.Utils.actualamount = Double.parseDouble(String.valueOf(amountwith_charge));
        }

        // The provider code follows the same table as the bank code, and unlike the bank code it
        // is applied to utility payments as well.
        switch (payType) {
            case "rzr":
                if (cardType.startsWith("Debit"))
                    createPaymentRequest.setPrvCod("rzr_dc");
                else if (cardType.startsWith("EMI")) {
                    if (gateway.equals("rzr"))
                        createPaymentRequest.setPrvCod("rzr_emi");
                    else
                        createPaymentRequest.setPrvCod("ccaemi");
                } else
                    createPaymentRequest.setPrvCod("rzr_cc");
                break;
            case "pyu":
                if (cardType.startsWith("Debit"))
                    createPaymentRequest.setPrvCod("pyu_dc");
                else if (cardType.startsWith("EMI")) {
                    if (gateway.equals("pyu"))
                        createPaymentRequest.setPrvCod("pyu_emi");
                    else
                        createPaymentRequest.setPrvCod("ccaemi");
                } else
                    createPaymentRequest.setPrvCod("pyu_cc");
                break;
            case "cca":
                if (cardType.startsWith("EMI"))
                    createPaymentRequest.setPrvCod("ccaemi");
                break;
        }

        createPaymentRequest.setResCod("");
        createPaymentRequest.setResId("");
        createPaymentRequest.setResMsg("Payment Initiated");
        createPaymentRequest.setResStr("Payment Initiated");
        createPaymentRequest.setSid("UTLSAVEPAYREQNRM");
        createPaymentRequest.setTrSts("Y");
        createPaymentRequest.setTxId(txId);
        createPaymentRequest.setTxSt("");
        createPaymentRequest.setUtl(utl);
        // Guests send only uid; signed-in users also send customer id and password.
        if (user_active.equals("Guest")) {
            createPaymentRequest.setUid(uID);
        } else {
            createPaymentRequest.setCustId(custID);
            createPaymentRequest.setUid(uID);
            createPaymentRequest.setPwd(passwrd);
        }

        JSONObject jObj = null;
        // Gson serializes the model and the text is parsed back into a JSONObject for
        // makeJsonAPI_Call. If parsing fails, null is returned.
        try {
            Gson gson = new Gson();
            String json = gson.toJson(createPaymentRequest);
            jObj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The provider code is kept for the CleverTap event, which is therefore sent before the
        // request itself goes out.
        paymentMode = createPaymentRequest.getPrvCod();
        CleverTAPAPI();
        return jObj;
    }

    private void makeJsonAPIFor_CheckPromoCode() {
        // Sends UpdateItinerary to apply the promo before payment; the reply is handled in
        // updateItinerarySuccess.
        JSONObject jsonObject = makeUpdateItinerary_Request();
        String json_url = "https://app.travelportal.example/WPFlights.svc/UpdateItinerary";
        volley_api.makeJsonAPI_Call(jsonObject, json_url);

    }

    private JSONObject makeUpdateItinerary_Request() {
        JSONObject object = new JSONObject();
        try {
            object.put("aui", Utils.auiVal);
            // The promo is encoded as "PR-<code>-<amount>", so code FLY100 worth 100 gives
            // "PR-FLY100-100".
            object.put("oAcc", "PR-" + Constants.mFareBreakupArrayList.get(0).getPromo() + "-" + Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            object.put("sid", "FLTUPDTITINERARY");
            object.put("fyId", "0");
            object.put("utl", utl);
            object.put("uid", uID);
            object.put("txId", txId);
            object.put("pwd", passwrd);
            object.put("pgcd", "UTI_CC");
            object.put("inc", Constants.Inc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private void makeJsonAPIFor_BinBaseValidation() {
        volley_api.makeJsonAPI_Call(makeBinBaseValidationRequest(), "https://div1.travelportal.example/App/ProcessBinCode");
    }

    private JSONObject makeBinBaseValidationRequest() {
        // Sends the first six and last four digits of the number. The pay click already ensured at
        // least 13 characters, so both substrings are in range: "4532123456789012" gives "453212"
        // and "9012". Both values are also stored on the first fare breakup entry.
        JSONObject object = new JSONObject();
        try {
            String mCardFirstSixNumber = "";
            String mCardLastFourNumber = "";

            mCardFirstSixNumber = strcardHolderNumber.substring(0, 6);
            mCardLastFourNumber = strcardHolderNumber.substring((strcardHolderNumber.length() - 4));

            Constants.mFareBreakupArrayList.get(0).setPromo_FirstSixNumber(mCardFirstSixNumber);
            Constants.mFareBreakupArrayList.get(0).setPromo_LastFourNumber(mCardLastFourNumber);

            object.put("AUI", Utils.auiVal);
            object.put("PromoCode", Constants.mFareBreakupArrayList.get(0).getPromo());
            object.put("BinStartValue", mCardFirstSixNumber);
            object.put("BinEndValue", mCardLastFourNumber);
            object.put("UTL", utl);
            object.put("UID", "");
            object.put("TransactionID", txId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void onSuccess(JSONObject response, String API) {
        String json_url = "https://app.travelportal.example/WPUtils.svc/CreatePayment";
        if (API.equals(json_url)) {
            createPaymentSuccess(response);
        } else if (API.equals("https://app.travelportal.example/WPFlights.svc/UpdateItinerary")) {
            updateItinerarySuccess(response);
        } else if (API.equals("https://div1.travelportal.example/App/ProcessBinCode")) {
            binValidationSuccess(response);
        }
    }

    /**
     * A status of "False" means the payment record was created: the returned pId is saved and the
     * gateway is chosen by payType, with no mbk option in the EMI branch. Any other status
     * re-enables the view, picks a message by matching substrings of the server text as written,
     * and logs the raw message.
     */
    private void createPaymentSuccess(JSONObject response) {
        if (response != null) {
            try {

                String status = response.getString("status");
                if (status.equals("False")) {
                    pId = response.getString("pId");
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_pId), pId);
                    if (isEMIApplecable) {
                        if (payType != null && payType.equalsIgnoreCase("rzr")) {
                            initiatePayment_RazorPay();
                        } else if (payType != null && payType.equalsIgnoreCase("cca")) {
                            initiatePayment_CCA();
                        } else if (payType != null && payType.equalsIgnoreCase("pyu")) {
                            initiatePayment_PayU();
                        }
                    } else {
                        if (payType != null && payType.equalsIgnoreCase("rzr")) {
                            initiatePayment_RazorPay();
                        } else if (payType != null && payType.equalsIgnoreCase("cca")) {
                            initiatePayment_CCA();
                        } else if (payType != null && payType.equalsIgnoreCase("pyu")) {
                            initiatePayment_PayU();
                        } else if (payType != null && payType.equalsIgnoreCase("mbk")) {
                            initiatePayment_MBK();
                        }
                    }

                } else {
                    Utils.setEnable(context, selectedButton, true);
                    String msg = response.getString("msg");

                    if (msg.contains("Payment alreay done")) {
                        Utils.showAlertDialogForPaymentScreens(context, activity,
                                getString(R.string.str_alertmsg), getString(R.string.str_paymentalreadydone)
                                        + " " + getString(R.string.str_uratno) + txId + ". " + getString(R.string.str_supportteam), false);

                    } else if (msg.contains("User does'nt exist")) {
                        showCustomAlertDialog(context, getString(R.string.str_alertmsg), msg, "New Search");
                    } else
                        Utils.showToast(context, getString(R.string.str_somerror));
                    onAPIError(response.getString("msg"), "makeJsonAPIFor_SavePayment");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The local txId hides the field of the same name. Continuing to CreatePayment needs status
     * "False" and a non-empty returned id; anything else offers to remove the promo.
     */
    private void updateItinerarySuccess(JSONObject response) {
        if (response != null) {
            try {
                String status = response.getString("status");
                String txId = response.getString("txId");
                if (status.equalsIgnoreCase("False") && !txId.isEmpty()) {
                    makeJsonAPIFor_SavePayment();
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
     * Continues to UpdateItinerary only when Status is "false" and Message is "Valid", both
     * compared case-insensitively; anything else offers to remove the promo. The keys in this
     * reply are capitalised, unlike the keys in the other two replies.
     */
    private void binValidationSuccess(JSONObject response) {
        try {
            if (response.getString("Status").equalsIgnoreCase("false")) {
                if (response.getString("Message").equalsIgnoreCase("Valid"))
                    makeJsonAPIFor_CheckPromoCode();
                else {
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
     * The second parameter hides the screenName field and names the failing step, while
     * this.screenName still supplies the screen. Without a connection the user sees a no-internet
     * alert and nothing is logged.
     */
    private void onAPIError(String errorStr, String screenName) {
        if (AppUtil.checkConnection(context)) {
            try {
                Utils.ErrorlogAPI_Call(context, this.screenName, errorStr, utl, screenName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    private void setDialog_RemovePromoDialog() {
        String mMessage = getString(R.string.str_removepromo);
        showAlertDialogForPromoValidation(context, activity, getString(R.string.str_selectalert), mMessage);
    }

    /**
     * Asks whether to pay without the promo; the dialog cannot be closed without choosing Yes or
     * No.
     */
    public void showAlertDialogForPromoValidation(Context context, Activity context1, String title, String message) {
        final Dialog mDialog;
        mDialog = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater mInflater = context1.getLayoutInflater();
        View mView = mInflater.inflate(R.layout.dialog_log_out, null);

        FontTextView mTitleTv = mView.findViewById(R.id.tv_title);
        FontTextView mMsgTv = mView.findViewById(R.id.tv_msg);

        Button btnOk = mView.findViewById(R.id.bt_ok);
        Button btnCancel = mView.findViewById(R.id.bt_cancel);
        btnOk.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btnCancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btnOk.setText(getString(R.string.str_yes));
        btnCancel.setText(getString(R.string.str_no));

        mTitleTv.setText(title);
        mMsgTv.setText(message);

        mDialog.setContentView(mView);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout((int) (0.95 * (context.getResources().getDisplayMetrics().widthPixels)), WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes clears every promo field on the first fare breakup entry, resets the promo
                // globals, restores the pre-discount net fare, recomputes the displayed amount and
                // goes straight to CreatePayment.
                mDialog.dismiss();
                Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("0");
                Constants.mFareBreakupArrayList.get(0).setPromo("");
                Constants.mFareBreakupArrayList.get(0).setPromo_FirstSixNumber("");
                Constants.mFareBreakupArrayList.get(0).setPromo_LastFourNumber("");
                Constants.mFareBreakupArrayList.get(0).setKey("");
                Utils.promo_payment_option = "ALL";
                Utils.promo_applicable = "";
                // For example, a net fare of 4900 with a discount of 100 becomes 5000, and the
                // discount becomes 0.
                int mOldAmount = Utils.mList_payment.get(0).getNetFare() + Utils.mList_payment.get(0).getPromocodeDiscount();
                Utils.mList_payment.get(0).setPromocodeDiscount(0);
                Utils.mList_payment.get(0).setNetFare(mOldAmount);
                // setNetFare must run before the request so that amountwith_charge no longer
                // subtracts the cleared promo.
                setNetFare();
                makeJsonAPIFor_SavePayment();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                AKBC_PG_Main_Activity.isFinishActivity = true;
                finish();
            }
        });

    }

    //setting net fare
    private void setNetFare() {
        // Utility payments show the intent amount unchanged. Otherwise the total is pricing net
        // fare + insurance + seat + meal/baggage + gateway charge − promo amount. The discount is
        // added only when Inc is "Y" and a promo amount other than "0" or empty is set.
        if (cameFrom.contains("Utility")) {
            txtamount.setText(getResources().getString(R.string.rupees) + " " + amountwith_charge);
        } else {
            if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                Double Fare;
                if (Constants.Inc.equalsIgnoreCase("Y")) {
                    if (!Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0") && !Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals(""))
                        Fare = Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr()) + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare()) +
                                Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare()) + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() +
                                Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg()) + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) -
                                Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
                    else
                        Fare = Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr()) + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare()) +
                                Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare()) + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg()) +
                                Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
                } else {
                    Fare = Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr()) + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare()) +
                            Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare()) + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg()) +
                            Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
                }
                // intValue truncates, so 4899.75 becomes 4899. For example, 4500 + 199 + 0 + 250 +
                // 50 − 100 = 4899; with Inc "Y", a promo set and a discount of 20, the total is
                // 4919.
                amountwith_charge = Fare.intValue();
                String amount = Utils.getAmountCommaSeperated(amountwith_charge);
                app.selmero.payment_constant.Utils.actualamount = Fare;

                // A total of exactly zero hides the amount view instead of showing a zero.
                if (Fare != 0.0)
                    txtamount.setText(getResources().getString(R.string.rupees) + " " + amount);
                else
                    txtamount.setVisibility(View.INVISIBLE);
            } else {
                // A null or empty breakup list shows the session-failed alert and leaves
                // amountwith_charge at its intent value.
                Utils.showAlertDialogSessionFailed(context, activity, getString(R.string.str_sessionout), getString(R.string.str_sessionmsg), false);
            }
        }
    }


    //payu interface throw response
    @Override
    public void onPayUCardsResponse(PayuHashes payuHashes, PaymentParams mPaymentParams, PayuConfig payuConfig) {
        // Completes PayU setup: the payment hash from PayuClass and the captured card fields go
        // into the params, with null or empty fields sent as empty strings. Saving the card turns
        // on one-click payment and card storage. EMI sets a fixed bank code and posts as "EMI"
        // instead of "CC".
        String payuHashStr = payuHashes.getPaymentHash();
        mPaymentParams.setHash(payuHashStr);
        mPaymentParams.setCardNumber(strcardHolderNumber != null && strcardHolderNumber.length() > 0 ? strcardHolderNumber : "");
        mPaymentParams.setCardName(strcardHolderName != null && strcardHolderName.length() > 0 ? strcardHolderName : "");
        mPaymentParams.setNameOnCard(strcardHolderName != null && strcardHolderName.length() > 0 ? strcardHolderName : "");
        mPaymentParams.setExpiryMonth(strcardMonthExpiry != null && strcardMonthExpiry.length() > 0 ? strcardMonthExpiry : "");
        mPaymentParams.setExpiryYear(strcardYearExpiry != null && strcardYearExpiry.length() > 0 ? strcardYearExpiry : "");
        mPaymentParams.setCvv(strcardCvv != null && strcardCvv.length() > 0 ? strcardCvv : "");
        if (checkBoxSaveCard.isChecked()) {
            mPaymentParams.setEnableOneClickPayment(1);
            mPaymentParams.setStoreCard(1);
        }
        if (isEMIApplecable) {
            mPaymentParams.setBankCode("ICIB");
        }
        try {
            PostData postData = null;
            if (isEMIApplecable) {
                postData = new PaymentPostParams(mPaymentParams, "EMI").getPaymentPostParams();
            } else {
                postData = new PaymentPostParams(mPaymentParams, "CC").getPaymentPostParams();
            }
            // A non-zero code means the post data could not be built, and its result text is shown
            // as a toast instead.
            if (postData.getCode() == 0) {
                // post params are ready, hand them to the PayU browser screen
                payuConfig.setData(postData.getResult());
                Intent intent = new Intent(context, PayUCustomerBrowser.class);
                intent.putExtra("payuConfig", payuConfig);
                intent.putExtra("txnId", txId);
                startActivityForResult(intent, 100);
            } else {
                Toast.makeText(context, postData.getResult(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the PayU browser. RESULT_OK with a payu_response JSON passes its
        // "id" on as the success response, and RESULT_OK without that extra does nothing.
        // RESULT_CANCELED reports a failure with txId.
        if (requestCode == 100) {
            if (data != null) {
                try {
                    if (resultCode == RESULT_OK) {
                        if (data.getStringExtra("payu_response") != null) {
                            JSONObject json_payu = new JSONObject(data.getStringExtra("payu_response"));
                            String paymentId = json_payu.getString("id");
                            setResult_PG(0, paymentId, "PayU");
                        }
                    } else if (resultCode == RESULT_CANCELED)
                        setResult_PG(1, txId, "PayU");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, "could_not_receive_data", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onError(String errorStr, String API) {
        // Razorpay initialization errors end the payment as failed only when a message is present.
        // CreatePayment and UpdateItinerary failures re-enable the view and are logged; any other
        // tag falls through.
        if (API.equals("razorpay_Initialization")) {
            if (errorStr != null && errorStr.length() > 0) {
                paymentError(errorStr);
            }
        } else if (API.equals("https://app.travelportal.example/WPUtils.svc/CreatePayment")) {
            Utils.setEnable(context, selectedButton, true);
            onAPIError(errorStr, "makeJsonAPIFor_SavePayment");
        } else if (API.equals("https://app.travelportal.example/WPFlights.svc/UpdateItinerary")) {
            Utils.setEnable(context, selectedButton, true);
            onAPIError(errorStr, "makeJsonAPIFor_CheckPromoCode");
        }
    }

    //razor error
    public void paymentError(String response) {
        // Expects an error body shaped like {"error":{"description":...}} and appends the
        // description to the failure toast; any other text gets the plain failure toast. Either
        // way the result is reported as a Razorpay failure with type 1.
        Utils.setEnable(context, selectedButton, true);
        try {
            JSONObject json_obj = new JSONObject(response);
            JSONObject error_obj = json_obj.getJSONObject("error");
            Utils.showToast(context, getString(R.string.str_paymentfailed) + error_obj.getString("description"));
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showToast(context, getString(R.string.str_paymentfailed));
        }
        setResult_PG(1, response, "Razorpay");
    }

    /**
     * Orders by id, largest first: ids 3, 7 and 5 sort to 7, 5, 3.
     */
    class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History mApple1, Resent_History mApple2) {

            return mApple1.getId() < mApple2.getId() ? 1 : -1;
        }
    }

    /**
     * Styles the spinner rows. The closed spinner shows the placeholder at index 0 in grey normal
     * type and real choices in darker medium type; rows in the open list all use medium type. Text
     * size is 22 on tablets and 16 otherwise.
     */
    public class MySpinnerAdapter extends ArrayAdapter<String> {

        public MySpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            TextView tv = (TextView) v;
            if (AKBC_Card_Details_Activity.this.getResources().getBoolean(R.bool.isDeviceTablet))
                tv.setTextSize(22);
            else
                tv.setTextSize(16);
            if (position == 0) {
                tv.setTextColor(getResources().getColor(R.color.grey));
                tv.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
            } else {
                tv.setTextColor(getResources().getColor(R.color.darkest_grey));
                tv.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
            }
            return v;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View v = super.getDropDownView(position, convertView, parent);
            TextView tv = (TextView) v;
            tv.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
            if (AKBC_Card_Details_Activity.this.getResources().getBoolean(R.bool.isDeviceTablet))
                tv.setTextSize(22);
            else
                tv.setTextSize(16);
            return v;
        }
    }
}
