/*
 * Shows the saved cards passed in by the caller, asks for the chosen card's CVV and runs a chain
 * of server calls before handing the payment to Razorpay or PayU. A card tap or the pay button
 * opens the CVV dialog. A valid CVV starts getAPICall, which checks the fare. When a promo is
 * applied and the stored transaction id has no R or X, it runs BIN validation, then
 * UpdateItinerary, then CreatePayment; otherwise it goes straight to CreatePayment. Every server
 * reply comes back through onSuccess, which dispatches on the request URL, and a successful
 * CreatePayment starts the gateway picked by payType. The gateway outcome goes to setResult_PG,
 * which opens the result screen and closes this one; mSelectedItem, mSaveCardsList,
 * amountwith_charge and the static fare lists in Constants and Utils are shared by the adapter,
 * the dialogs and the request builders.
 */
package app.selmero.payment_ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ellerix.activity.AKBC_Home_Activity;
import app.ellerix.activity.AKBC_More_Details_Activity;
import app.ellerix.activity.PayUCustomerBrowser;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.TravellerDetailsLayout;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.model.AKBC_BankList;
import app.selmero.model.AKBC_Save_cards_list;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Save_Cards_Activity extends AppCompatActivity implements GetJsonResponse_Interface, VolleyError_Interface, PayuCards {
    /**
     * The cards shown in the list. getIntentData replaces this list with the one passed in the
     * intent, the adapter reads the same list, and deleteCard removes entries from it in place.
     */
    public ArrayList<AKBC_Save_cards_list> mSaveCardsList = new ArrayList<>();
    SharedPreferences preferences;
    public ArrayList<AKBC_BankList> mList_bank_razorpay = new ArrayList<>();
    private static final String TAG = AKBC_Save_Cards_Activity.class.getSimpleName();
    private Context context;
    private Activity activity;
    private Razorpay razorpay;
    private WebView webview;
    private RecyclerView mList;
    private MakeVolley_API volley_api;
    private RelativeLayout flight_details_layout, relbtnBack;
    DatabaseHelper helper;
    private FontTextView txtFromCity, txtToCity, tv_date, tv_travellers_count, txtamount, tvMoreDetails;
    private Button btnPay;
    private ImageView imgInfo;
    private RelativeLayout rl_frame;
    private GetJsonResponse_Interface onSuccessInterface;
    private VolleyError_Interface errorInterface;
    private PayuCards payuCards;
    /**
     * Alias of rl_frame, assigned in InitUI. Every Utils.setEnable call in this class targets it:
     * it is passed false when a card is tapped and true when a flow ends or fails.
     */
    View selectedButton;
    AppCompatImageView img_sector;
    private Dialog dialog;
    private FirebaseAnalytics mFirebaseAnalytics;
    private RazorPay getRazorPay;
    /**
     * Time of the last accepted pay-button tap, in SystemClock.elapsedRealtime milliseconds. Taps
     * within one second of it are ignored.
     */
    private long mLastClickTime = 0;
    /**
     * payType comes from the intent and decides the gateway: "rzr" means Razorpay, "pyu" means
     * PayU. transID_preference is the stored transaction id; it picks the request path in
     * getAPICall and is reported as "AT" plus the id.
     */
    private String country_selected = "", user_active, uID, fullName, mobileNumber, emailId, custID, payType, transID_preference, payment_mode = "HDF";
    private String passwrd, utl = "", txId = "", cvv, cardType = "", pgcrg = "", pId = "";
    /**
     * paymentMode is filled from the provider code of the last CreatePayment request ("rzr_sc" or
     * "pyu_sc"). CleverTAPAPI reads it right after it is set.
     */
    private String cameFrom = "", paymentMode = "";
    /**
     * Index of the selected card in mSaveCardsList, 0 by default. The CVV dialog, the request
     * builders, the PayU callback and the delete handlers all read this index, so it must stay
     * inside the list; deleteCard resets it when it no longer is.
     */
    private int mSelectedItem = 0;
    /**
     * Amount to charge in whole rupees. It starts from the intent extra, but setNetFare overwrites
     * it from the fare breakup on every screen except Utility.
     */
    private int amountwith_charge = 0;
    /**
     * Set once a gateway is started. While it is true, the back key asks for confirmation instead
     * of closing the screen.
     */
    private boolean inPayment = false;
    private List<Resent_History> mSearchList = new ArrayList<>();
    private ViewGroup parent;
    private String DomOrInt = "";
    /**
     * Screen label sent to Google Analytics, Firebase and the crash logs, and used as the
     * error-log screen name.
     */
    private String screenName = "SaveCardScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        Crashlytics crashlyticsKit = new Crashlytics();
        Fabric.with(this, crashlyticsKit);
        setContentView(R.layout.save_cards_activity);
        // InitUI must run before getIntentData, because getIntentData sets the visibility of
        // imgInfo. setData needs the extras read by getIntentData.
        InitUI();
        getIntentData();
        setData();
        setListener();

        // With "rzr" only the Razorpay client is built. Any other value, including a missing
        // extra, sets up the PayU singleton instead.
        if (payType != null && payType.equalsIgnoreCase("rzr"))
            InitRazorPay();
        else
            Payu.setInstance(context);
        // utl and uID are read from preferences in getIntentData, so this log line must come after
        // it.
        String msg = String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID);
        Crashlytics.log(msg);

        setFirebaseDetails();
        setGA();
        // Runs last so the fare breakup total replaces the intent amount before the user can pay.
        // It also writes that total back to Utils.mList_payment, which getAPICall compares
        // against.
        setNetFare();
    }

    private void setGA() {
        // Sends one screen-view hit with screenName through the application's default tracker.
        final Tracker tracker = ((AppController) getApplication()).getDefaultTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        // Writes the screen and utl to the Firebase crash log, then records a screen event. The
        // placeholder address stands in when no email id is stored.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        String msg = String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID);
        FirebaseCrash.logcat(Log.ERROR, screenName, msg);
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_Save_Cards_Activity", mFirebaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_Save_Cards_Activity", mFirebaseAnalytics);
        }
    }

    private void InitUI() {
        activity = this;
        onSuccessInterface = this;
        errorInterface = this;
        payuCards = this;
        mList = (RecyclerView) findViewById(R.id.mList_cards);
        // The activity serves as both the success and the error callback, so every request made
        // through volley_api comes back to onSuccess or onError.
        volley_api = new MakeVolley_API(context, onSuccessInterface, errorInterface);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        // setHasFixedSize tells the RecyclerView that adapter changes do not resize it. The list
        // is laid out as one vertical column.
        mList.setHasFixedSize(true);
        mList.setLayoutManager(mLinearLayoutManager);
        mList.setItemAnimator(new DefaultItemAnimator());

        // The frame doubles as selectedButton, the view that the card handlers and dialogs disable
        // and re-enable around a payment attempt.
        selectedButton = rl_frame = (RelativeLayout) findViewById(R.id.rl_frame);
        tvMoreDetails = (FontTextView) findViewById(R.id.txtDetails);
        parent = (ViewGroup) findViewById(android.R.id.content);
        btnPay = (Button) findViewById(R.id.btnSecurepay);
        relbtnBack = (RelativeLayout) findViewById(R.id.relbtnBack);
        txtFromCity = (FontTextView) findViewById(R.id.tv_from_sector);
        txtToCity = (FontTextView) findViewById(R.id.tv_to_sector);
        tv_date = (FontTextView) findViewById(R.id.tv_date);
        tv_travellers_count = (FontTextView) findViewById(R.id.tv_travellers_count);
        imgInfo = (ImageView) findViewById(R.id.imgInfo);
        txtamount = (FontTextView) findViewById(R.id.txtamount);
        img_sector = (AppCompatImageView) findViewById(R.id.img_sector);
        flight_details_layout = (RelativeLayout) findViewById(R.id.flight_details_layout);
    }

    private void getIntentData() {
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        // Every preference read here falls back to an empty string except the country, which falls
        // back to "INR". The same email preference fills both uID and emailId.
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
        custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        // payType is the only value here that comes from the intent; the rest of this block is
        // read from the preference file.
        payType = getIntent().getStringExtra("payType");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "");
        fullName = preferences.getString(getString(R.string.str_preference_username), "");
        mobileNumber = preferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        emailId = preferences.getString(getString(R.string.str_preference_EmailId), "");
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        payment_mode = preferences.getString(getString(R.string.str_preference_payment_mode), "");

        // cameFrom is read with contains() in setData, setNetFare, setResult_PG and
        // makeCreatePayment_Request, so the caller must always supply it.
        cameFrom = (String) getIntent().getSerializableExtra("cameFrom");
        DomOrInt = (String) getIntent().getSerializableExtra("DomOrInt");
        txId = (String) getIntent().getSerializableExtra("txId");
        // The Integer extra is unboxed directly, so the starting intent has to carry
        // amountwith_charge as an Integer.
        amountwith_charge = (Integer) getIntent().getSerializableExtra("amountwith_charge");
        pgcrg = (String) getIntent().getSerializableExtra("pgcrg");
        cardType = (String) getIntent().getSerializableExtra("cardType");
        mList_bank_razorpay = (ArrayList<AKBC_BankList>) getIntent().getSerializableExtra("mList_bank_razorpay");
        mSaveCardsList = (ArrayList<AKBC_Save_cards_list>) getIntent().getSerializableExtra("mSaveCardsList");
        // The fare-info icon is shown only when the shared fare breakup list has entries, which is
        // also the condition its click handler checks.
        if (Constants.mFareBreakupArrayList.size() > 0) {
            imgInfo.setVisibility(View.VISIBLE);
        } else {
            imgInfo.setVisibility(View.GONE);
        }
    }

    public void showDialog(Activity activity) {
        // Builds a new cancelable CVV dialog on each call and stores it in the dialog field, which
        // the close icon and Done handlers use.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Cancelling with the back key or the close icon re-enables the frame that the card tap
        // disabled.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                Utils.setEnable(context, selectedButton, true);
            }
        });
        dialog.setContentView(R.layout.cvv_layout);
        final EditText cvvTxt = (EditText) dialog.findViewById(R.id.edtCvv);
        Button button = (Button) dialog.findViewById(R.id.btnDone);
        ImageView img_croxx = (ImageView) dialog.findViewById(R.id.img_croxx);
        cvvTxt.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        button.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
        // Forces the soft keyboard open so the CVV can be typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        img_croxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cvv = cvvTxt.getText().toString();

                // Accepts only 3 or 4 characters. An empty entry gets the "enter CVV" toast, and a
                // length such as 2 or 5 gets the validation toast; both re-enable the frame and
                // keep the dialog open.
                if (cvv.length() == 0) {
                    Utils.setEnable(context, selectedButton, true);
                    Toast.makeText(context, getString(R.string.strentercvvcode), Toast.LENGTH_SHORT).show();
                } else if (cvv.length() >= 3 && cvv.length() <= 4) {
                    // The CVV is stored on the selected card item. initiatePayment_RazorPay and
                    // onPayUCardsResponse later read it from that item.
                    mSaveCardsList.get(mSelectedItem).setCvv(cvv);
                    getAPICall();
                    dialog.dismiss();
                } else {
                    Utils.setEnable(context, selectedButton, true);
                    Utils.showToast(context, getString(R.string.strcvvvalidation));
                }
            }
        });
        dialog.show();
    }

    private void setData() {
        // The adapter is set only when cards exist. An empty list leaves the RecyclerView without
        // an adapter.
        if (mSaveCardsList.size() > 0) {
            AKBC_Save_Cards_Adapter adapter = new AKBC_Save_Cards_Adapter(mSaveCardsList, context);
            mList.setAdapter(adapter);
        }
        // Utility payments have no flight, so the trip summary is hidden. For every other screen
        // it is filled from the newest recent-search row.
        if (cameFrom.contains("Utility")) {
            flight_details_layout.setVisibility(View.GONE);
        } else {
            try {
                helper = new DatabaseHelper(context);
                mSearchList.clear();
                // Replaces the list with the database rows. The rows are then sorted so index 0
                // holds the highest id.
                mSearchList = helper.getResent_HistoryData();
                Collections.sort(mSearchList, new MySearchComp());

                // For a multicity trip, the endpoints are the first segment of the from city and
                // the last segment of the to city, split on "-". The dates are the first and last
                // parts of the from date, split on "/". For example, from "A-B" and to "B-C" show
                // A and C.
                if (mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                    String[] from_city = mSearchList.get(0).getFromCity().split("-");
                    String[] to_city = mSearchList.get(0).getToCity().split("-");
                    String[] start_date = mSearchList.get(0).getFromDate().split("/");
                    String str_frm_date = Utils.convertDateDefault(context, start_date[0]);
                    String str_to_date = Utils.convertDateDefault(context, start_date[start_date.length - 1]);
                    img_sector.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_ow_section));
                    txtFromCity.setText(from_city[0]);
                    txtToCity.setText(to_city[to_city.length - 1]);
                    tv_date.setText(str_frm_date + " - " + str_to_date);
                } else {
                    // One-way trips show a single date. Any other trip type shows both dates
                    // joined by " - ", and the cities are shown as stored.
                    String fromDate = Utils.convertDateDefault(context, mSearchList.get(0).getFromDate());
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

                // Both branches build the same text: the traveller count followed by the traveller
                // label.
                if (mSearchList.get(0).getTotalTravellersCount().contentEquals("1")) {
                    tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_headertraveler));
                } else {
                    tv_travellers_count.setText(mSearchList.get(0).getTotalTravellersCount() + " " + getString(R.string.str_headertraveler));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setListener() {
        tvMoreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the details screen for the current txId. This screen stays on the stack
                // underneath it.
                Intent intent = new Intent(context, AKBC_More_Details_Activity.class);
                intent.putExtra("txId", txId);
                startActivity(intent);
            }
        });

        relbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the back tap under the user's email, or the placeholder when none is
                // stored, before closing. This bypasses the inPayment check in onBackPressed.
                if (uID != null && !uID.equals("")) {
                    Utils.setFirebase_Event(uID, screenName, utl, "AKBC_Save_Cards_Activity_back", mFirebaseAnalytics);
                } else {
                    Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_Save_Cards_Activity_back", mFirebaseAnalytics);
                }
                finish();
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce: a second tap within 1000 ms of the last accepted one is ignored. For
                // example, a tap at 5.4 s after one at 5.0 s does nothing.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (uID != null && !uID.equals("")) {
                    Utils.setFirebase_Event(uID, screenName, utl, "AKBC_Save_Cards_Activity_payBtn_click", mFirebaseAnalytics);
                } else {
                    Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_Save_Cards_Activity_payBtn_click", mFirebaseAnalytics);
                }
                // Uses the card at mSelectedItem. It is the same BIN check that the adapter rows
                // apply, so the pay button cannot get around a promo's card restriction.
                if (mSaveCardsList.size() > 0) {
                    AKBC_Save_cards_list itemClick = mSaveCardsList.get(mSelectedItem);
                    // The BIN list matters only when the promo payment option is "ALL" or "CARD".
                    // An empty BIN list, or any other option, lets any card through.
                    if (Utils.promo_payment_option.equals("ALL") || Utils.promo_payment_option.equals("CARD")) {
                        if (Utils.mList_Bin.size() > 0) {
                            if (Utils.mList_Bin.contains(itemClick.getFirst_6_digit()) || Utils.mList_Bin.contains("ALL")) {
                                showDialog(activity);
                            } else {
                                Utils.showAlertDialog(context, getString(R.string.strpromocodealerrt), getString(R.string.strappliedpromo), false);
                            }
                        } else {
                            showDialog(activity);
                        }
                    } else {
                        showDialog(activity);
                    }
                } else {
                    // Reached only when the list is empty, so it always ends in the "no saved
                    // card" toast.
                    if (mSaveCardsList.size() > 0) {
                        showDialog(activity);
                    } else {
                        Toast.makeText(context, "You dont have saved card.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs under the payment-gateway screen names rather than screenName. It opens the
                // traveller fare layout only when a fare breakup exists.
                if (uID != null && !uID.equals("")) {
                    Utils.setFirebase_Event(uID, "AKBC_PG_Main_Activity", utl, "AKBC_PG_Main_Activity_info_click", mFirebaseAnalytics);
                } else {
                    Utils.setFirebase_Event("default@default.com", "AKBC_PG_Main_Activity", utl, "AKBC_PG_Main_Activity_info_click", mFirebaseAnalytics);
                }
                if (Constants.mFareBreakupArrayList.size() > 0) {
                    TravellerDetailsLayout mTravellerDetailsLayout = new TravellerDetailsLayout(context, activity, country_selected, "pg");
                    mTravellerDetailsLayout.createTravellerDetailsLayout();
                }
            }
        });
    }

    private void InitRazorPay() {
        // Builds the wrapper with the activity and error callback. The wrapped Razorpay client is
        // kept for initiatePayment_RazorPay and submit.
        getRazorPay = new RazorPay(activity, context, errorInterface);
        razorpay = getRazorPay.getRazorPay();
    }

    /**
     * Type is 0 on success and 1 on failure or cancellation in every call here. str_title must be
     * "PayU" or "Razorpay"; any other value leaves the cameFrom extra unset.
     */
    private void setResult_PG(Integer Type, String Msg, String str_title) {
        Utils.setEnable(context, selectedButton, true);
        Intent intent = new Intent(context, AKBC_Success_Page_Activity.class);
        intent.putExtra("Type", Type);
        intent.putExtra("response_str", Msg);
        // The same message fills both response_str and AT_Nmuber. On success that is the gateway
        // payment id.
        intent.putExtra("AT_Nmuber", Msg);
        intent.putExtra("cardType", cardType);
        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("txId", txId);
        intent.putExtra("amount", "" + amountwith_charge);
        intent.putExtra("pgcrg", pgcrg);
        intent.putExtra("sid", "");
        // Keeps the caller's origin: a "Details" origin becomes "PayU Details" or "Razorpay
        // Details", anything else becomes the Utility variant.
        if (cameFrom.contains("Details")) {
            if (str_title.equals("PayU")) {
                intent.putExtra("cameFrom", "PayU Details");
            } else if (str_title.equals("Razorpay")) {
                intent.putExtra("cameFrom", "Razorpay Details");
            }
        } else {
            if (str_title.equals("PayU")) {
                intent.putExtra("cameFrom", "PayU Utility");
            } else if (str_title.equals("Razorpay")) {
                intent.putExtra("cameFrom", "Razorpay Utility");
            }
        }
        startActivity(intent);
        // Finishing here means the result screen replaces this one, and back from it does not
        // return to the card list.
        finish();
    }

    private void initiatePayment_RazorPay() {
        try {
            // Set before submit, so a back press during checkout asks for confirmation from now
            // on.
            inPayment = true;
            final AKBC_Save_cards_list itemClick = mSaveCardsList.get(mSelectedItem);
            // The wrapper supplies the WebView that Razorpay renders into. It is kept in webview
            // so the back-press dialog can blank it.
            webview = getRazorPay.setRazorPayWebView();
            razorpay.setWebView(webview);

            // The JSON parser accepts the unquoted key and single quotes, so options starts as
            // {"currency":"INR"}.
            JSONObject options = new JSONObject("{currency: 'INR'}");
            // Razorpay takes the amount in paise. For example, 5123 rupees is sent as "512300".
            options.put("amount", "" + amountwith_charge * 100);
            options.put("contact", mobileNumber);
            options.put("email", uID);
            options.put("method", "card");
            // The key is the literal string "notes[order_id]", a flat key holding the stored
            // transaction id.
            options.put("notes[order_id]", transID_preference);
            options.put("description", "FLIGHT-507");
            // The saved card is charged through its token id and the CVV entered in the dialog,
            // with the stored Razorpay customer id.
            options.put("token", itemClick.getToken_id());
            options.put("card[cvv]", itemClick.getCvv());
            options.put("customer_id", Constants.Razorpay_Customer_Id);

            // Both outcomes end in setResult_PG: success with the payment id, error through
            // paymentError, which shows the reason first.
            razorpay.submit(options, new PaymentResultListener() {
                @Override
                public void onPaymentSuccess(String s) {
                    setResult_PG(0, s, "Razorpay");
                }

                @Override
                public void onPaymentError(int i, String s) {
                    // Razorpay's error code is not used; only the description string is passed on.
                    paymentError(s);
                }
            });
        } catch (Exception e) {
            Utils.setEnable(context, selectedButton, true);
            e.printStackTrace();
        }
    }

    /**
     * Tries to read error.description from the Razorpay error JSON for the toast. If it cannot be
     * parsed, a generic failure toast is shown. Either way the result screen opens with Type 1 and
     * the raw string.
     */
    private void paymentError(String s) {
        Utils.setEnable(context, selectedButton, true);
        try {
            JSONObject error = new JSONObject(s);
            JSONObject err = error.getJSONObject("error");
            Toast.makeText(context, getString(R.string.str_paymentfailed) + err.getString("description"), Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, getString(R.string.str_paymentfail), Toast.LENGTH_SHORT).show();
        }
        setResult_PG(1, s, "Razorpay");
    }

    private void getAPICall() {
        // Without a connection, nothing is sent and the no-internet alert is shown.
        if (AppUtil.checkConnection(context)) {
            try {
                int Netfare = Utils.mList_payment.get(0).getNetFare();
                // Compares the net fare stored in Utils.mList_payment with the amount to charge. A
                // gap above 10 cancels: 5020 against 5000 is 20 and stops, while 5008 against 5000
                // is 8 and goes on. A charge above the stored fare always passes this check.
                if ((Netfare - amountwith_charge) > 10) {
                    showCustomAlertDialog(context, "Oops!", getString(R.string.str_transcan_mismatch), true);
                    String errorMsg = "Amount mismatched in savepayment: " +
                            "createItinerary amount: " + String.valueOf(Netfare) + " " +
                            "Savepayment amount: " + String.valueOf(amountwith_charge);
                    // The mismatch is sent to the error log with both amounts, and the alert's Yes
                    // button closes the screen.
                    onAPIError(errorMsg, "BeforeSavePayment");
                } else {
                    // A transaction id containing R or X goes straight to CreatePayment and skips
                    // promo checks. Otherwise an applied promo runs BIN validation first when a
                    // BIN list exists, or the itinerary promo update when it does not.
                    if (transID_preference.contains("R") || transID_preference.contains("X")) {
                        makeJsonAPIFor_SavePayment();
                    } else {
                        if (Constants.mFareBreakupArrayList.get(0).getPromo().length() > 0) {
                            if (Utils.mList_Bin.size() > 0) {
                                makeJsonAPIFor_BinBaseValidation();
                            } else {
                                makeJsonAPIFor_CheckPromoCode();
                            }
                        } else {
                            makeJsonAPIFor_SavePayment();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in the chain, such as an empty fare list, re-enables the frame so
                // the user can try again.
                Utils.setEnable(context, selectedButton, true);
                e.printStackTrace();
            }
        } else {
            Utils.setEnable(context, selectedButton, true);
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * Collects the amount, name, txId, email and phone for PayuClass. The product text is a fixed
     * label.
     */
    private UserInfo makeUserInfoRequest() {
        UserInfo userInfo = new UserInfo();
        userInfo.setAmount("" + amountwith_charge);
        userInfo.setProductInfo("FLIGHT TICKET - 507");
        userInfo.setUserName(fullName);
        userInfo.setTxnId(txId);
        userInfo.setEmail(emailId);
        userInfo.setPhoneNo(mobileNumber);
        return userInfo;
    }

    private void initiatePayment_PayU() {
        // Unlike the Razorpay path, the frame is re-enabled before PayU starts. inPayment is still
        // set for the back-press check.
        Utils.setEnable(context, selectedButton, true);
        inPayment = true;
        // The activity is passed as the PayuCards callback. PayuClass answers through
        // onPayUCardsResponse, which builds the post data for the selected card.
        PayuClass payuClass = new PayuClass(context, makeUserInfoRequest(), payuCards, errorInterface);
        payuClass.initPayu();
    }

    public void showAlertDialogBack_Normal(final Context mContext, String title, String message) {
        // Confirmation shown when back is pressed during a payment. It can only be closed with its
        // buttons, not by touching outside or by the back key.
        final Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_log_out, null);
        FontTextView tv_title = (FontTextView) view.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) view.findViewById(R.id.tv_msg);
        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_ok.setTypeface(Utils.getTypeFace(mContext, "fonts/Uniform Condensed.otf"));
        bt_cancel.setTypeface(Utils.getTypeFace(mContext, "fonts/Uniform Condensed.otf"));
        tv_title.setText(title);
        tv_msg.setText(message);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog is 95% of the screen width: on a 1080-pixel-wide display, 1026 pixels.
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.95);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // Yes tap
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // For Razorpay, the checkout page is replaced with a blank page before leaving.
                // The PayU path has no WebView here.
                if (AKBC_Save_Cards_Activity.this.payType != null && AKBC_Save_Cards_Activity.this.payType.equalsIgnoreCase("rzr")) {
                    webview.loadUrl("about:blank");
                }
                Utils.showToast(mContext, getResources().getString(R.string.str_transcancelled));
                // Reports a failure with Type 1 labelled Razorpay whatever the gateway was.
                // setResult_PG then opens the result screen and closes this one.
                setResult_PG(1, "Transaction Cancelled due to back press by user", "Razorpay");
            }
        });
        // No tap
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // During a payment the back key only opens the confirmation. Otherwise the activity closes
        // normally.
        if (inPayment) {
            showAlertDialogBack_Normal(context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel));
        } else {
            super.onBackPressed();
            finish();
        }
    }

    private void makeJsonAPI_PayUDeleteCard(AKBC_Save_cards_list itemClick) {
        // The delete result comes back to onSuccess, matched on this URL, which calls
        // payUDeleteCardSuccess.
        JSONObject request = makePayUDeleteCard_Request(itemClick);
        volley_api.makeJsonAPI_Call(request, "https://amw.booking-portal.example/deletePayuUserCard");
    }

    public void makeJsonAPI_RazorPayDeleteCard(AKBC_Save_cards_list itemClick) {
        // The reply is matched in onSuccess and handled by razorPayDeleteCardSuccess. That handler
        // removes the card at mSelectedItem, which the delete tap set.
        JSONObject request = makeRazorPayDeleteCard(itemClick);
        volley_api.makeJsonAPI_Call(request, "https://div1.booking-portal.example/App/ProcessRazorpayDelete");
    }

    /**
     * Removes the card at the given index, guarded so an empty list is left alone. A selection past
     * the end of the list goes back to the first card, the adapter is then rebuilt, and if no card
     * is left the screen closes.
     */
    public void deleteCard(int adapterPosition) {
        Utils.setEnable(context, selectedButton, true);
        if (mSaveCardsList.size() > 0) {
            mSaveCardsList.remove(adapterPosition);
        }
        if (mSaveCardsList.size() > 0) {
            // Example: three cards with index 2 selected; deleting index 2 leaves two cards, and
            // since 2 is not below 2 the selection goes back to 0.
            if (mSelectedItem >= mSaveCardsList.size()) {
                mSelectedItem = 0;
            }
            AKBC_Save_Cards_Adapter adapter = new AKBC_Save_Cards_Adapter(mSaveCardsList, context);
            mList.setAdapter(adapter);
        } else {
            this.finish();
        }
    }

    class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History search, Resent_History search2) {
            // Sorts by id in descending order, so the newest history row is first: ids 3 and 7
            // come out as 7, 3.
            if (search.getId() < search2.getId()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * status true shows "YES" and only closes this screen. false shows "Done" and returns to the
     * home screen with the stack above it cleared.
     */
    public void showCustomAlertDialog(final Context context, String title, String message, final boolean status) {
        final Dialog dialog = new Dialog(context, R.style.CustomAlertDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_alert_message, null);
        FontTextView tv_title = (FontTextView) view.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) view.findViewById(R.id.tv_msg);
        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        // getAPICall's amount mismatch uses true. The already-paid and unknown-user replies from
        // CreatePayment use false.
        if (status) {
            bt_ok.setText(getString(R.string.str_yescaps));
        } else {
            bt_ok.setText(getString(R.string.str_done));
        }
        tv_title.setText(title);
        tv_msg.setText(message);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (status) {
                    AKBC_Save_Cards_Activity.this.finish();
                } else {
                    Intent intent = new Intent(context, AKBC_Home_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    AKBC_Save_Cards_Activity.this.finish();
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // 95% of the screen width, the same sizing as the other dialogs here.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void CleverTAPAPI(String CardType) {
        try {
            // The partner becomes RZR only when paymentMode contains "rzr", which it does when the
            // provider code was "rzr_sc". Anything else counts as PYU.
            String PymntPrtnr_str = "PYU";
            if (paymentMode.contains("rzr")) {
                PymntPrtnr_str = "RZR";
            }
            // The reported transaction id is "AT" plus the stored id, the same form sent as cTxId
            // in CreatePayment.
            String TxnId = "AT" + transID_preference;
            String RpayCt = "0";
            // For an id with R, the repayment count is its last character: "1234R2" gives "2".
            // Without R the count stays "0".
            if (transID_preference.contains("R")) {
                RpayCt = transID_preference.substring(transID_preference.length() - 1);
            }

            cleverTap.flightSearch.setPaymentMode(paymentMode);
            cleverTap.flightSearch.setPaymentPartner(PymntPrtnr_str);
            cleverTap.flightSearch.setPaymentChannel(CardType);
            cleverTap.flightSearch.setRepaymentCount(RpayCt);
            // Promo code, promo amount and convenience charge come from the first fare breakup
            // entry. An empty list throws, and the catch skips the event.
            cleverTap.flightSearch.setPromoCode(Constants.mFareBreakupArrayList.get(0).getPromo());
            cleverTap.flightSearch.setPromoAmount(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            cleverTap.flightSearch.setConvenienceFee(Constants.mFareBreakupArrayList.get(0).getPgcrg());
            cleverTap.flightSearch.setTransactionID(TxnId);
            cleverTap.flightSearchEvent(context, cleverTap.PAYMENT_INITIATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDialog_RemovePromoDialog() {
        // Offered after BIN validation or the promo update fails. The user can drop the promo and
        // pay the full fare, or leave.
        String PromoTitle = getString(R.string.str_selectalert);
        String PromoMsg = getString(R.string.str_removepromo);
        showAlertDialogForPromoValidation(context, activity, PromoTitle, PromoMsg, false);
    }

    public void showAlertDialogForPromoValidation(final Context context, Activity activity, String title, String message, final boolean status) {
        final Dialog dialog = new Dialog(context, R.style.CustomAlertDialog);
        // Inflated from the given activity, with Yes and No labels replacing the layout's own
        // texts.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_log_out, null);
        FontTextView tv_title = (FontTextView) view.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) view.findViewById(R.id.tv_msg);
        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        bt_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        bt_ok.setText(getString(R.string.str_yes));
        bt_cancel.setText(getString(R.string.str_no));
        tv_title.setText(title);
        tv_msg.setText(message);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // Yes tap
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clear the applied promo from the fare breakup
                Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("0");
                Constants.mFareBreakupArrayList.get(0).setPromo("");
                Constants.mFareBreakupArrayList.get(0).setPromo_FirstSixNumber("");
                Constants.mFareBreakupArrayList.get(0).setPromo_LastFourNumber("");
                Constants.mFareBreakupArrayList.get(0).setKey("");

                // Reset the promo payment restrictions
                Utils.promo_payment_option = "ALL";
                Utils.promo_applicable = "";

                // Adds the promo discount back to the stored net fare and zeroes the discount. For
                // example, a fare of 4800 with a 200 discount becomes 5000 with 0 discount.
                int TotalNetFare = Utils.mList_payment.get(0).getNetFare() + Utils.mList_payment.get(0).getPromocodeDiscount();
                Utils.mList_payment.get(0).setPromocodeDiscount(0);
                Utils.mList_payment.get(0).setNetFare(TotalNetFare);
                setNetFare();
                // setNetFare recomputes the amount without the promo first. Payment then goes
                // straight to CreatePayment, skipping both promo checks.
                makeJsonAPIFor_SavePayment();
            }
        });
        // No tap
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Sets the static finish flag on AKBC_PG_Main_Activity before closing this screen.
                AKBC_PG_Main_Activity.isFinishActivity = true;
                AKBC_Save_Cards_Activity.this.finish();
            }
        });
    }

    private void setNetFare() {
        // The total is summed as a double and truncated to whole rupees below.
        Double netFare = 0.0;
        // Utility payments show the intent amount and skip the fare breakup, so amountwith_charge
        // stays as passed in.
        if (cameFrom.contains("Utility")) {
            txtamount.setText(getResources().getString(R.string.rupees) + " " + amountwith_charge);
        } else {
            if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
                // A promo is taken as applied when its amount is neither "0" nor empty.
                if (!Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0") && !Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("")) {
                    // When Constants.Inc is "Y", the breakup's discount is added as well. For
                    // example, fare 5000, insurance 100, seat 0, meal-baggage 50, charge 75,
                    // discount 25 and promo 200 gives 5050.
                    if (Constants.Inc.equalsIgnoreCase("Y")) {
                        netFare = Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr())
                                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare())
                                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare())
                                + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare()
                                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg())
                                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getDiscount())
                                - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
                    } else {
                        netFare = Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr())
                                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare())
                                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare())
                                + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare()
                                + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg())
                                - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
                    }
                } else {
                    // Without a promo, the same components are summed without the discount, and
                    // the promo amount, "0" or empty, is subtracted.
                    netFare = Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr())
                            + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare())
                            + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare())
                            + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg())
                            + Constants.mFareBreakupArrayList.get(0).getMealBaggageFare()
                            - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
                }

                // intValue truncates toward zero: 5123.75 becomes 5123. That figure becomes the
                // charge and the fare stored in mList_payment.
                amountwith_charge = netFare.intValue();
                // The payment package's Utils keeps the unrounded double, which differs from the
                // Utils used elsewhere here.
                app.selmero.payment_constant.Utils.actualamount = netFare;
                String convertedDecimalFormat = Utils.getAmountCommaSeperated(amountwith_charge);
                // A zero total hides the amount text instead of showing "0".
                if (netFare != 0.0) {
                    txtamount.setText(getResources().getString(R.string.rupees) + " " + convertedDecimalFormat);
                } else {
                    txtamount.setVisibility(View.INVISIBLE);
                }
                // Storing the truncated total makes getAPICall's mismatch check compare this same
                // value, unless something else changes mList_payment before the tap.
                Utils.mList_payment.get(0).setNetFare(netFare.intValue());
            } else {
                // With no fare breakup there is nothing to charge, and the session-expired dialog
                // is shown.
                Utils.showAlertDialogSessionFailed(context, activity, getString(R.string.str_sessionout), getString(R.string.str_sessionmsg), false);
            }
        }
    }

    private void onAPIError(String msg, String workflow) {
        // Re-enables the frame first, so every failure routed here lets the user try again.
        Utils.setEnable(context, selectedButton, true);
        // The error is sent to the server log only when online; offline, the no-internet alert is
        // shown instead.
        if (AppUtil.checkConnection(context)) {
            try {
                Utils.ErrorlogAPI_Call(context, screenName, msg, utl, workflow);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    public void makeJsonAPIFor_SavePayment() {
        // Its reply is handled by createPaymentSuccess, which starts the gateway. The request
        // builder also sends the payment-initiated analytics event.
        JSONObject request = makeCreatePayment_Request();
        volley_api.makeJsonAPI_Call(request, "https://app.booking-portal.example/WPUtils.svc/CreatePayment");
    }

    private void makeJsonAPIFor_CheckPromoCode() {
        // Sends the promo through the itinerary update. updateItinerarySuccess goes on to
        // CreatePayment or offers to remove the promo.
        JSONObject request = makeUpdateItinerary_Request();
        volley_api.makeJsonAPI_Call(request, "https://app.booking-portal.example/WPFlights.svc/UpdateItinerary");
    }

    private void makeJsonAPIFor_BinBaseValidation() {
        // Checks the selected card's BIN against the promo. binValidationSuccess then runs the
        // itinerary update or offers to remove the promo.
        JSONObject request = makeBinBaseValidationRequest();
        volley_api.makeJsonAPI_Call(request, "https://div1.booking-portal.example/App/ProcessBinCode");
    }

    private JSONObject makePayUDeleteCard_Request(AKBC_Save_cards_list itemClick) {
        JSONObject request = new JSONObject();
        try {
            // PayU deletes by card token, with the email id as the user identifier.
            request.put("crdTkn", itemClick.getToken());
            request.put("identifier", emailId);
        } catch (JSONException e) {
            Utils.setEnable(context, selectedButton, true);
            e.printStackTrace();
        }
        return request;
    }

    private JSONObject makeRazorPayDeleteCard(AKBC_Save_cards_list itemClick) {
        JSONObject request = new JSONObject();
        try {
            // Razorpay deletion uses the card's token id and the stored Razorpay customer id. That
            // token id is a different field from the PayU token used above.
            request.put("aui", Utils.auiVal);
            request.put("utl", utl);
            request.put("EmailID", emailId);
            request.put("Tokenid", itemClick.getToken_id());
            request.put("Custid", Constants.Razorpay_Customer_Id);
        } catch (JSONException e) {
            Utils.setEnable(context, selectedButton, true);
            e.printStackTrace();
        }
        return request;
    }

    private JSONObject makeCreatePayment_Request() {
        // The request object is filled field by field, turned into JSON by Gson, and then parsed
        // into a JSONObject for the Volley call.
        CreatePaymentRequest mCreatePaymentRequest = new CreatePaymentRequest();
        mCreatePaymentRequest.setAui(Utils.auiVal);
        mCreatePaymentRequest.setCdHAdr("test");
        mCreatePaymentRequest.setCdHEid(emailId);
        mCreatePaymentRequest.setCdHMob(mobileNumber);
        mCreatePaymentRequest.setCdHNam(fullName);
        mCreatePaymentRequest.setCdHPh(mobileNumber);
        mCreatePaymentRequest.setCpAmt("0");
        mCreatePaymentRequest.setCpTyp("");
        // The client transaction id is "AT" plus the stored id, the same value CleverTAPAPI
        // reports.
        mCreatePaymentRequest.setCTxId("AT" + transID_preference);
        mCreatePaymentRequest.setCur("INR");
        mCreatePaymentRequest.setPCrg("");
        mCreatePaymentRequest.setPgCrg(pgcrg);
        mCreatePaymentRequest.setExngRt(0);
        mCreatePaymentRequest.setMId("67");
        mCreatePaymentRequest.setPAmt(String.valueOf(amountwith_charge));
        // Sets the payment package's amount to the integer charge, overwriting the unrounded value
        // that setNetFare stored.
        app.selmero.payment_constant.Utils.actualamount = Double.parseDouble(String.valueOf(amountwith_charge));
        // Utility payments send "T" and the bank code saved in preferences. Others send "N" and
        // the saved-card code of the gateway.
        if (cameFrom.contains("Utility")) {
            mCreatePaymentRequest.setTrvUtl("T");
            mCreatePaymentRequest.setBnkCod(payment_mode);
        } else {
            mCreatePaymentRequest.setTrvUtl("N");
            if (payType != null && payType.equals("rzr")) {
                mCreatePaymentRequest.setBnkCod("rzr_sc");
            } else {
                mCreatePaymentRequest.setBnkCod("pyu_sc");
            }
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
        // The provider code follows payType: exactly "rzr" gives "rzr_sc", and any other value,
        // including null, gives "pyu_sc".
        if (payType != null && payType.equals("rzr")) {
            mCreatePaymentRequest.setPrvCod("rzr_sc");
        } else {
            mCreatePaymentRequest.setPrvCod("pyu_sc");
        }
        // Guests send only their email id. Signed-in users also send the customer id and stored
        // password.
        if (user_active.equals("Guest")) {
            mCreatePaymentRequest.setUid(uID);
        } else {
            mCreatePaymentRequest.setCustId(custID);
            mCreatePaymentRequest.setUid(uID);
            mCreatePaymentRequest.setPwd(passwrd);
        }

        JSONObject request = null;
        try {
            // If parsing fails the method returns null, and that null request is still handed to
            // makeJsonAPI_Call.
            String inputJson = new Gson().toJson(mCreatePaymentRequest);
            request = new JSONObject(inputJson);
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.setEnable(context, selectedButton, true);
        }

        // paymentMode must be set before CleverTAPAPI, which reads it to choose the partner code.
        paymentMode = mCreatePaymentRequest.getPrvCod();
        // The payment channel reported is the selected card's type.
        CleverTAPAPI(mSaveCardsList.get(mSelectedItem).getCard_type());
        return request;
    }

    private JSONObject makeUpdateItinerary_Request() {
        String promo_String = Constants.mFareBreakupArrayList.get(0).getPromo();
        String promo_amount_String = Constants.mFareBreakupArrayList.get(0).getPromoCode_amount();
        JSONObject jsonRequest_promo = new JSONObject();
        try {
            jsonRequest_promo.put("aui", Utils.auiVal);
            // The promo travels as "PR-" plus code plus "-" plus amount: code SAVE10 with amount
            // 200 gives "PR-SAVE10-200".
            jsonRequest_promo.put("oAcc", "PR-" + promo_String + "-" + promo_amount_String);
            jsonRequest_promo.put("sid", "FLTUPDTITINERARY");
            jsonRequest_promo.put("fyId", "0");
            jsonRequest_promo.put("utl", utl);
            jsonRequest_promo.put("uid", uID);
            jsonRequest_promo.put("txId", txId);
            jsonRequest_promo.put("pwd", passwrd);
            jsonRequest_promo.put("pgcd", "UTI_CC");
            jsonRequest_promo.put("inc", Constants.Inc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonRequest_promo;
    }

    private JSONObject makeBinBaseValidationRequest() {
        JSONObject jsonRequest = new JSONObject();
        try {
            AKBC_Save_cards_list itemClick = mSaveCardsList.get(mSelectedItem);
            String mCardFirstsix = itemClick.getFirst_6_digit();
            String mCardLastFour = itemClick.getCard_number();
            // The card's first six digits and stored last digits are written into the shared fare
            // breakup before sending. Removing the promo clears them again.
            Constants.mFareBreakupArrayList.get(0).setPromo_FirstSixNumber(mCardFirstsix);
            Constants.mFareBreakupArrayList.get(0).setPromo_LastFourNumber(mCardLastFour);
            jsonRequest.put("AUI", Utils.auiVal);
            jsonRequest.put("PromoCode", Constants.mFareBreakupArrayList.get(0).getPromo());
            jsonRequest.put("BinStartValue", mCardFirstsix);
            jsonRequest.put("BinEndValue", mCardLastFour);
            jsonRequest.put("UTL", utl);
            jsonRequest.put("UID", "");
            jsonRequest.put("TransactionID", txId);
        } catch (JSONException e) {
            Utils.setEnable(context, selectedButton, true);
            e.printStackTrace();
        }
        return jsonRequest;
    }

    @Override
    public void onSuccess(JSONObject response, String api_url) {
        // Each branch matches the exact URL passed by one request method. A reply for any other
        // URL is ignored.
        if (api_url.equals("https://app.booking-portal.example/WPUtils.svc/CreatePayment")) {
            createPaymentSuccess(response);
        } else if (api_url.equals("https://app.booking-portal.example/WPFlights.svc/UpdateItinerary")) {
            updateItinerarySuccess(response);
        } else if (api_url.equals("https://div1.booking-portal.example/App/ProcessBinCode")) {
            binValidationSuccess(response);
        } else if (api_url.equals("https://amw.booking-portal.example/deletePayuUserCard")) {
            payUDeleteCardSuccess(response);
        } else if (api_url.equals("https://div1.booking-portal.example/App/ProcessRazorpayDelete")) {
            razorPayDeleteCardSuccess(response);
        }
    }

    private void payUDeleteCardSuccess(JSONObject response) {
        try {
            // Both fields are read before the check, so a reply missing either one goes to the
            // catch and the card stays.
            String message = response.getString("msg");
            String status = response.getString("status");
            // Status "1" means deleted, and the card at mSelectedItem, set by the delete tap, is
            // removed locally.
            if (status.equals("1")) {
                deleteCard(mSelectedItem);
            } else {
                Utils.showToast(context, message);
                onAPIError(response.getString("msg"), "makeJsonAPI_PayUDeleteCard");
            }
        } catch (JSONException e) {
            Utils.setEnable(context, selectedButton, true);
            e.printStackTrace();
        }
    }

    private void razorPayDeleteCardSuccess(JSONObject response) {
        try {
            // "deleted" must be the exact string "True". The failure branch reads "msg", which
            // throws if the reply lacks it, and the catch then re-enables the frame.
            String deleted_status = response.getString("deleted");
            String reason_msg = response.getString("reason");
            if (deleted_status.equals("True")) {
                deleteCard(mSelectedItem);
            } else {
                Utils.showToast(context, reason_msg);
                onAPIError(response.getString("msg"), "makeJsonAPI_RazorPayDeleteCard");
            }
        } catch (JSONException e) {
            Utils.setEnable(context, selectedButton, true);
            e.printStackTrace();
        }
    }

    private void createPaymentSuccess(JSONObject response) {
        if (response != null) {
            try {
                String status = response.getString("status");
                // "False" here means no error: the server created the payment and returned its
                // pId.
                if (status.equals("False")) {
                    pId = response.getString("pId");
                    // The pId is saved to preferences for use after the gateway returns.
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_pId), pId);
                    // A payType other than "rzr" or "pyu" starts no gateway.
                    if (payType != null && payType.equalsIgnoreCase("rzr")) {
                        initiatePayment_RazorPay();
                    } else if (payType != null && payType.equalsIgnoreCase("pyu")) {
                        initiatePayment_PayU();
                    }
                } else {
                    Utils.setEnable(context, selectedButton, true);
                    // An already-paid reply shows the txId in a dialog that goes home. An
                    // unknown-user reply shows the server message. Anything else gets a generic
                    // toast.
                    if (response.getString("msg").contains("Payment alreay done")) {
                        showCustomAlertDialog(context, getString(R.string.str_alertmsg), getString(R.string.str_paymentalreadydone) + getString(R.string.str_uratno) + txId + ". " + getString(R.string.str_supportteam), false);
                    } else if (response.getString("msg").contains("User does'nt exist")) {
                        showCustomAlertDialog(context, context.getString(R.string.str_alertmsg), response.getString("msg"), false);
                    } else {
                        Toast.makeText(context, getString(R.string.str_somerror), Toast.LENGTH_LONG).show();
                    }
                    // Every failed CreatePayment is also sent to the error-log service, with
                    // today's date as yyyy-MM-dd and the server message as the remark.
                    Calendar calander = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    String currentDate = sdf.format(calander.getTime());
                    JSONObject request = new JSONObject();
                    try {
                        request.put("AUI", Utils.auiVal);
                        request.put("Classname", "ProcessSavePayment");
                        request.put("ErrorCode", "1111");
                        request.put("LogDate", currentDate);
                        request.put("LogRemarks", response.getString("msg"));
                        request.put("Password", "default");
                        request.put("ProcedureName", "ErrorLog");
                        request.put("SID", "ERRORLOG");
                        request.put("UTL", utl);
                        request.put("Username", "default@default.com");
                        request.put("Workflow", "makeJsonAPIFor_Savepayment");
                        String errorApiUrl = "https://apperrlogs.booking-portal.example/WPErrorLogs.svc/ProcessErrorLogs";
                        Utils.makeJsonAPI_Volly(context, errorApiUrl, request);
                    } catch (JSONException e) {
                        Utils.setEnable(context, selectedButton, true);
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                Utils.setEnable(context, selectedButton, true);
                e.printStackTrace();
            }
        }
    }

    private void updateItinerarySuccess(JSONObject response) {
        if (response != null) {
            try {
                String status = response.getString("status");
                // This local txId is the server's reply, not the field. An empty value counts as
                // failure even when the status is "False".
                String txId = response.getString("txId");

                // Success goes on to CreatePayment. Failure offers to remove the promo and logs
                // the whole reply.
                if (status.equalsIgnoreCase("False") && !txId.isEmpty()) {
                    makeJsonAPIFor_SavePayment();
                } else {
                    setDialog_RemovePromoDialog();
                    onAPIError(response.toString(), "makeJsonAPIFor_CheckPromoCode");
                }
            } catch (JSONException e) {
                Utils.setEnable(context, selectedButton, true);
                e.printStackTrace();
            }
        }
    }

    private void binValidationSuccess(JSONObject response) {
        try {
            String Status = response.getString("Status");
            // The service answers Status "false" and Message "Valid" for an accepted BIN. Any
            // other combination offers to remove the promo.
            if (Status.equalsIgnoreCase("false")) {
                String msg = response.getString("Message");
                if (msg.equalsIgnoreCase("Valid")) {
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
            Utils.setEnable(context, selectedButton, true);
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String response, String api_url) {
        // A network or server error only re-enables the frame. No message is shown and the payment
        // chain stops.
        Utils.setEnable(context, selectedButton, true);
    }

    @Override
    public void onPayUCardsResponse(PayuHashes payuHashes, PaymentParams mPaymentParams, final PayuConfig payuConfig) {
        // Called by PayuClass once hashes are ready. It does nothing when no card is loaded.
        if (mSaveCardsList != null && mSaveCardsList.size() > 0) {
            AKBC_Save_cards_list itemClick = mSaveCardsList.get(mSelectedItem);
            // Fills the PayU parameters from the selected card: hash, holder name, expiry month
            // and year, the dialog CVV and the card token.
            mPaymentParams.setHash(payuHashes.getPaymentHash());
            mPaymentParams.setCardName(itemClick.getCard_holder_name());
            mPaymentParams.setNameOnCard(itemClick.getCard_holder_name());
            mPaymentParams.setExpiryMonth(itemClick.getCard_exp_date());
            mPaymentParams.setExpiryYear(itemClick.getCard_exp_yr());
            mPaymentParams.setCvv(itemClick.getCvv());
            mPaymentParams.setCardToken(itemClick.getToken());
            try {
                // Builds the post data for the "CC" payment type. Code 0 means the data was built,
                // and any other code shows its result text as a toast.
                PostData postData = new PaymentPostParams(mPaymentParams, "CC").getPaymentPostParams();
                if (postData.getCode() == 0) {
                    payuConfig.setData(postData.getResult());
                    Intent intent = new Intent(context, PayUCustomerBrowser.class);
                    intent.putExtra("payuConfig", payuConfig);
                    intent.putExtra("txnId", txId);
                    // Request code 100 is the one onActivityResult checks, to route the PayU
                    // browser's result back here.
                    startActivityForResult(intent, 100);
                } else {
                    Toast.makeText(context, postData.getResult(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent clears inPayment so back closes the screen normally, and shows a
        // toast.
        if (requestCode == 100) {
            if (data != null) {
                try {
                    // On RESULT_OK the "id" from the PayU response is the success message. A
                    // result without payu_response does nothing.
                    if (resultCode == RESULT_OK) {
                        if (data.getStringExtra("payu_response") != null) {
                            JSONObject result = new JSONObject(data.getStringExtra("payu_response"));
                            String id = result.getString("id");
                            setResult_PG(0, id, "PayU");
                        }
                    } else if (resultCode == RESULT_CANCELED) {
                        // Cancellation from the browser opens the result screen as a failure, with
                        // the txId as the message.
                        setResult_PG(1, txId, "PayU");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                inPayment = false;
                Toast.makeText(context, "could_not_receive_data", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Holds the list it is given, the same mSaveCardsList instance, and reads and writes the
     * activity's mSelectedItem, so one selection is shared by the list and the payment code.
     */
    class AKBC_Save_Cards_Adapter extends RecyclerView.Adapter<AKBC_Save_Cards_Adapter.MyViewHolder> {
        Context mContext;
        private List<AKBC_Save_cards_list> mCardList;

        AKBC_Save_Cards_Adapter(List<AKBC_Save_cards_list> mCardList, Context context) {
            this.mCardList = mCardList;
            mContext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_save_cards, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The row at mSelectedItem gets the highlighted border and a checked radio button. All
            // other rows are unchecked with a grey border.
            if (position == mSelectedItem) {
                holder.ll_bg_card.setBackground(context.getResources().getDrawable(R.drawable.bg_transparent_border));
                holder.rb.setChecked(true);
            } else {
                holder.rb.setChecked(false);
                holder.ll_bg_card.setBackground(context.getResources().getDrawable(R.drawable.bg_border_dark_grey));
            }
            AKBC_Save_cards_list itemClick = mCardList.get(position);
            // Only the stored digits are shown after a masked prefix, for example "XXXX XXXX XXXX
            // 1234".
            String mCard_Number = "XXXX XXXX XXXX " + itemClick.getCard_number();
            holder.txtNumber.setText(mCard_Number);

            // The bank name comes from the Razorpay bank list when bank_code is set and is not the
            // text "null". The labelled break leaves the block at the first match. With no bank
            // code, or one not in the list, the card type is shown instead.
            loop_bank:
            {
                if (itemClick.getBank_code() != null && (itemClick.getBank_code().length() > 0 && !itemClick.getBank_code().contentEquals("null"))) {
                    if (mList_bank_razorpay != null && mList_bank_razorpay.size() > 0) {
                        for (AKBC_BankList itemList : mList_bank_razorpay) {
                            if (itemClick.getBank_code().contentEquals(itemList.bank_code)) {
                                holder.tv_bank_name.setText(itemList.bank_name);
                                break loop_bank;
                            }
                        }
                    }
                    holder.tv_bank_name.setText(itemClick.getCard_type());
                } else {
                    holder.tv_bank_name.setText(itemClick.getCard_type());
                }
            }

            // Icons are matched by exact type name, ignoring case. A type not listed sets no
            // image.
            if (itemClick.getCard_type().equalsIgnoreCase("Visa")) {
                holder.imgCard.setImageResource(R.drawable.visa);
            } else if (itemClick.getCard_type().equalsIgnoreCase("MasterCard")) {
                holder.imgCard.setImageResource(R.drawable.mastercard);
            } else if (itemClick.getCard_type().equalsIgnoreCase("MaestroCard")) {
                holder.imgCard.setImageResource(R.drawable.maestro_icon);
            } else if (itemClick.getCard_type().equalsIgnoreCase("Dinners Club")) {
                holder.imgCard.setImageResource(R.drawable.dinners_club_icon);
            } else if (itemClick.getCard_type().equalsIgnoreCase("American Express")) {
                holder.imgCard.setImageResource(R.drawable.amex_icon);
            } else if (itemClick.getCard_type().equalsIgnoreCase("RuPay")) {
                holder.imgCard.setImageResource(R.drawable.mk_rupay);
            }

            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a card disables the frame until the CVV dialog succeeds, is closed
                    // or a check fails. When a promo limits payment to a BIN list, the card's first
                    // six digits must be in it, or the list must contain "ALL". mSelectedItem changes
                    // only when the card is allowed.
                    Log.e(TAG, "selectedButton: " + position);
                    Utils.setEnable(context, selectedButton, false);
                    if (Utils.promo_payment_option.equals("ALL") || Utils.promo_payment_option.equals("CARD")) {
                        if (Utils.mList_Bin.size() > 0) {
                            // The position captured at bind time indexes mSaveCardsList. After a
                            // delete, the rebuilt adapter rebinds rows, so positions match the
                            // list again.
                            if (Utils.mList_Bin.contains(mSaveCardsList.get(position).getFirst_6_digit()) || Utils.mList_Bin.contains("ALL")) {
                                mSelectedItem = position;
                                showDialog(activity);
                                notifyDataSetChanged();
                            } else {
                                Utils.setEnable(context, selectedButton, true);
                                Utils.showAlertDialog(context, context.getString(R.string.strpromocodealerrt), context.getString(R.string.strappliedpromo), false);
                            }
                        } else {
                            mSelectedItem = position;
                            showDialog(activity);
                            notifyDataSetChanged();
                        }
                    } else {
                        mSelectedItem = position;
                        showDialog(activity);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.setEnable(context, selectedButton, false);
                    if (Utils.promo_payment_option.equals("ALL") || Utils.promo_payment_option.equals("CARD")) {
                        if (Utils.mList_Bin.size() > 0) {
                            if (Utils.mList_Bin.contains(mSaveCardsList.get(position).getFirst_6_digit()) || Utils.mList_Bin.contains("ALL")) {
                                mSelectedItem = position;
                                showDialog(activity);
                                notifyDataSetChanged();
                            } else {
                                Utils.setEnable(context, selectedButton, true);
                                Utils.showAlertDialog(context, context.getString(R.string.strpromocodealerrt), context.getString(R.string.strappliedpromo), false);
                            }
                        } else {
                            mSelectedItem = position;
                            showDialog(activity);
                            notifyDataSetChanged();
                        }
                    } else {
                        mSelectedItem = position;
                        showDialog(activity);
                        notifyDataSetChanged();
                    }
                }
            });

            holder.Imgdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.setEnable(context, selectedButton, false);
                    // The delete handlers later remove the card at mSelectedItem, so it is set to
                    // this row's current position before the request.
                    mSelectedItem = holder.getAdapterPosition();
                    Utils.hideSoftKeyboard(activity);
                    // The payType picks which delete service is called; any other value sends
                    // nothing.
                    AKBC_Save_cards_list mSaveCardsitemClick = mCardList.get(holder.getAdapterPosition());
                    try {
                        if (payType != null && payType.equalsIgnoreCase("pyu")) {
                            makeJsonAPI_PayUDeleteCard(mSaveCardsitemClick);
                        } else if (payType != null && payType.equalsIgnoreCase("rzr")) {
                            makeJsonAPI_RazorPayDeleteCard(mSaveCardsitemClick);
                        }
                    } catch (Exception e) {
                        Utils.setEnable(context, selectedButton, true);
                        e.printStackTrace();
                    }
                    // Redraws the rows at once, so the highlight moves to the card being deleted.
                    // The card stays listed until the server confirms.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the list passed in, which is the activity's live card list.
            return mCardList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            FontTextView txtNumber, tv_bank_name;
            RadioButton rb;
            ImageView imgCard, Imgdelete;
            LinearLayout mLayout, fullRow, ll_bg_card;
            EditText cardCvv;

            /**
             * Looks up every view of a row once. The cardCvv field gets the condensed typeface,
             * while the CVV itself is typed in the dialog.
             */
            public MyViewHolder(View view) {
                super(view);
                cardCvv = (EditText) view.findViewById(R.id.cardCvv);
                txtNumber = (FontTextView) view.findViewById(R.id.txtNumber);
                tv_bank_name = (FontTextView) view.findViewById(R.id.tv_bank_name);
                rb = (RadioButton) view.findViewById(R.id.rb);
                imgCard = (ImageView) view.findViewById(R.id.imgCard);
                Imgdelete = (ImageView) view.findViewById(R.id.Imgdelete);
                fullRow = (LinearLayout) view.findViewById(R.id.fullRow);
                ll_bg_card = (LinearLayout) view.findViewById(R.id.ll_bg_card);
                mLayout = (LinearLayout) view.findViewById(R.id.mLayout);
                cardCvv.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());
            }
        }
    }
}
