/*
 * Runs a PayPal checkout through Braintree for a booking whose fare, transaction id and user
 * details come from shared preferences, intent extras and the static lists in Constants and Utils.
 * onCreate checks the amount and may revalidate a promo through UpdateItinerary. It then records
 * the payment through CreatePayment, fetches a Braintree client token and opens the PayPal
 * one-time payment flow. The resulting nonce is posted to a checkout endpoint, followed by a
 * status check. Calls sent through MakeVolley_API return to onSuccess/onError and are routed by
 * exact URL, while capture and status checks use their own Volley requests. Most outcomes start
 * AKBC_Success_Page_Activity with a "Success" or "Failure" status and finish this screen.
 */
package app.selmero.paypal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.ellerix.activity.AKBC_Home_Activity;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_api.MakeVolley_API;
import app.selmero.payment_interface.GetJsonResponse_Interface;
import app.selmero.payment_interface.VolleyError_Interface;
import app.selmero.payment_ui.AKBC_PG_Main_Activity;
import app.selmero.payment_ui.AKBC_Success_Page_Activity;
import app.selmero.payment_ui.Constants;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.api.models.PostalAddress;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for Braintree nonce, error and cancel events and for MakeVolley_API
 * success and error callbacks, so the whole flow is driven by these callbacks.
 */
public class AKBC_PayPal_Activity extends AppCompatActivity implements PaymentMethodNonceCreatedListener, BraintreeErrorListener, BraintreeCancelListener, GetJsonResponse_Interface,VolleyError_Interface{


    /**
     * Client token returned by the client_token endpoint; it stays empty until tokenizationSuccess
     * stores it, and InitPaypal needs it to build the Braintree fragment.
     */
    private String mAuthorization = "";
    /**
     * txID is transID_preference with any two-character retry suffix removed, and txtStatus holds
     * the "Success" or "Failure" value that callUIActivityPage forwards to the result screen.
     */
    private String utl = "" , pgcrg = "" , pId = "" , cameFrom = "" ,payment_mode = "HDF" ,uID,DomOrInt="",txID,txtStatus="";

    private Context context ;
    private Activity activity;
    private  TextView txtWait;
    SharedPreferences preferences;
    protected BraintreeFragment mBraintreeFragment;

    /**
     * There are two separate dialogs so that the capture and status-check requests can each
     * dismiss only their own spinner when their callbacks run.
     */
    private ProgressDialog pDialog_capture;
    private ProgressDialog pDialog_statusCheck;

    private VolleyError_Interface errorInterface;
    private GetJsonResponse_Interface onSuccessInterface;
    private MakeVolley_API volley_api;

    private String passwrd , custID , user_active, fullName, mobileNumber ,transID_preference , page , screenName = "PaypalScreen";
    /**
     * Amount in whole rupees that is sent to CreatePayment, PayPal and checkout; removing a promo
     * increases it by the promo discount.
     */
    private int amountwith_charge = 0;
    /**
     * Last checkout response, kept so the status-check callbacks can forward it as bankResponse;
     * it stays null if checkout never answered, and callUIActivityPage then sends "{}".
     */
    private JSONObject jsonCaptureResponse=null;


    /**
     * Order matters here: InitUI creates volley_api and the dialogs, and getIntentData loads
     * amount, ids and user data, both before getAPICall_SavePayment uses them, while
     * setFirebaseDetails relies on utl and uID already loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView adds content, otherwise
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_paypal);

        InitUI();
        setGA();

        getIntentData();

        getAPICall_SavePayment();


        setFirebaseDetails();

    }

    private void InitUI()
    {
        activity = this;

        //Interface initialization
        onSuccessInterface = this;
        errorInterface = this;

        // MakeVolley_API reports back to this activity's onSuccess/onError, which route by the URL
        // passed to makeJsonAPI_Call.
        volley_api = new MakeVolley_API(context,onSuccessInterface,errorInterface);

        pDialog_capture = Utils.getProgressDialog(context,"Loading...",false);
        pDialog_statusCheck = Utils.getProgressDialog(context,"Loading...",false);
    }

    /**
     * Sends a payment-initiated analytics event built from the first fare breakup entry; any
     * failure, such as an empty list, is printed and ignored so the payment is not blocked.
     */
    private void CleverTAPAPI()
    {
        try {

            String AT_TransactionId = "AT" + transID_preference;
            String reption_count = "0";
            // For a retry id the repayment count is the last character, for example "12345R2"
            // gives "2"; ids without "R" report "0".
            if(transID_preference.contains("R")) {
                reption_count = transID_preference.substring(transID_preference.length() - 1);
            }

            cleverTap.flightSearch.setPaymentMode("pal");
            cleverTap.flightSearch.setPaymentPartner("PayPal");
            cleverTap.flightSearch.setRepaymentCount(reption_count);
            cleverTap.flightSearch.setPromoCode(Constants.mFareBreakupArrayList.get(0).getPromo());
            cleverTap.flightSearch.setPromoAmount(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            cleverTap.flightSearch.setConvenienceFee(Constants.mFareBreakupArrayList.get(0).getPgcrg());
            cleverTap.flightSearch.setTransactionID(AT_TransactionId);
            cleverTap.flightSearchEvent(context, cleverTap.PAYMENT_INITIATED);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setGA(){
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {

        //Log the Screen Event
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Writes the screen name, utl and email to the crash log before the analytics event is
        // sent.
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"Utl for this %s:%s Email Id:%s",screenName, utl, uID));

        // An empty or missing email is replaced by a default address so the Firebase event always
        // carries a user value.
        if (uID!=null && !uID.equals(""))
            Utils.setFirebase_Event(uID,screenName,utl,"AKBC_PayPal_Activity",firebaseAnalytics);
        else if(uID==null || uID.equals(""))
            Utils.setFirebase_Event("default@default.com",screenName,utl,"AKBC_PayPal_Activity",firebaseAnalytics);
    }

    /**
     * Besides reading intent extras, this binds txtWait and loads every user and transaction value
     * from shared preferences, defaulting user_active to "Guest" and fullName to "Test".
     */
    private void getIntentData()
    {

        txtWait = (TextView) findViewById(R.id.txtWait);
        txtWait.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);

        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        fullName = preferences.getString(getString(R.string.str_preference_username), "Test");
        mobileNumber = preferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        payment_mode = preferences.getString(getString(R.string.str_preference_payment_mode), "");

        cameFrom = (String) getIntent().getSerializableExtra("cameFrom");
        DomOrInt = (String) getIntent().getSerializableExtra("DomOrInt");
        // The caller must supply amountwith_charge as an Integer extra; if it is missing, unboxing
        // null throws and onCreate fails.
        amountwith_charge = (Integer) getIntent().getSerializableExtra("amountwith_charge");
        pgcrg = (String) getIntent().getSerializableExtra("pgcrg");
        page = (String) getIntent().getSerializableExtra("page");

        // Retry ids containing "X" or "R" lose their last two characters, so "12345R1" becomes
        // txID "12345"; other ids are used unchanged.
        if(transID_preference.contains("X") || transID_preference.contains("R"))
            txID = transID_preference.substring(0, transID_preference.length() - 2);
        else
            txID = transID_preference;

    }

    /**
     * Must run after mAuthorization is set; if Braintree rejects the token, the exception is only
     * printed and mBraintreeFragment keeps its previous value.
     */
    private void InitPaypal(){

        try {
            mBraintreeFragment = BraintreeFragment.newInstance(this, mAuthorization);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a null body; the reply reaches tokenizationSuccess through onSuccess because the URL
     * matches there exactly.
     */
    public void makeJsonAPIFor_Tokenization() {


        String url = "https://pay.example/client_token";
        volley_api.makeJsonAPI_Call(null,url);

    }

    /**
     * Braintree calls this after PayPal approval; it updates the waiting text and starts capture,
     * and any exception, including a non-PayPal nonce type, is printed and swallowed.
     */
    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {

        try {
            txtWait.setText(getString(R.string.str_thank_you)+getString(R.string.str_successmsg));
            makeJsonAPIFor_PaymentCapture(paymentMethodNonce);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the PayPal request in INR for the given amount string, taking display name, landing
     * page, intent and credit choice from Settings; a landing page or intent value that matches
     * none of the string resources leaves the library default in place.
     */
    private PayPalRequest getPayPalRequest(String amount) {
        PayPalRequest request = new PayPalRequest(amount)
                .displayName(Settings.getPayPalDisplayName(context))
                .currencyCode("INR");


        // Optional: PayPal "Landing Page" switches user between account
        // login and credit card entry
        String landingPageSelection = Settings.getPayPalLandingPageType(context);
        if (getString(R.string.paypal_landing_page_type_billing).equals(landingPageSelection)) {
            request.landingPageType(PayPalRequest.LANDING_PAGE_TYPE_BILLING);
        } else if (getString(R.string.paypal_landing_page_type_login).equals(landingPageSelection)) {
            request.landingPageType(PayPalRequest.LANDING_PAGE_TYPE_LOGIN);
        }

        // Optional: Describes what type of transaction this will be for the merchant.
        // Sale, Authorization, or Order
        String intentSelection = Settings.getPayPalIntentType(context);
        if (intentSelection.equals(getString(R.string.paypal_intent_authorize))) {
            request.intent(PayPalRequest.INTENT_AUTHORIZE);
        } else if (intentSelection.equals(getString(R.string.paypal_intent_order))) {
            request.intent(PayPalRequest.INTENT_ORDER);
        } else if (intentSelection.equals(getString(R.string.paypal_intent_sale))) {
            request.intent(PayPalRequest.INTENT_SALE);
            request.isShippingAddressRequired();
        }

        // "commit" tells PayPal that payment completes on approval, so the buyer sees a pay-now
        // step instead of a continue step.
        request.userAction("commit");

        if (Settings.isPayPalCreditOffered(context)) {
            request.offerCredit(true);
        }
        return request;
    }

    /**
     * Braintree errors with a response only show toasts, including any credit-card
     * expiration-month message, and keep the user here; every other exception sends the user to
     * the failure result. Both kinds are then sent to the error log.
     */
    @Override
    public void onError(Exception error) {

        if (error instanceof ErrorWithResponse) {
            Toast.makeText(context,"Error:-"+error.getMessage(), Toast.LENGTH_LONG).show();
            ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
            BraintreeError cardErrors = errorWithResponse.errorFor("creditCard");
            if (cardErrors != null) {
                BraintreeError expirationMonthError = cardErrors.errorFor("expirationMonth");
                if (expirationMonthError != null) {
                    Toast.makeText(context,"Error:-"+expirationMonthError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            Toast.makeText(context,"Transaction Failed", Toast.LENGTH_LONG).show();
            TransactionFailed();
        }
        try {
            onAPIError("onError :-" + error.getMessage(),"onError");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * A user cancel in PayPal is reported the same way as a failed transaction.
     */
    @Override
    public void onCancel(int requestCode) {
        TransactionFailed();
    }

    /**
     * Joins the payer's details into a multi-line string; null fields show up as the text "null".
     */
    public static String getDisplayString(PayPalAccountNonce payPalAccountNonce) {
        return "First name: " + payPalAccountNonce.getFirstName() +
                "\nLast name: " + payPalAccountNonce.getLastName() +
                "\nEmail: " + payPalAccountNonce.getEmail() +
                "\nPhone: " + payPalAccountNonce.getPhone() +
                "\nPayer id: " + payPalAccountNonce.getPayerId() +
                "\nClient metadata id: " + payPalAccountNonce.getClientMetadataId() +
                "\nBilling address: " + formatAddress(payPalAccountNonce.getBillingAddress()) +
                "\nShipping address: " + formatAddress(payPalAccountNonce.getShippingAddress());
    }
    /**
     * The address must be non-null; its parts are joined with single spaces.
     */
    private static String formatAddress(PostalAddress address) {
        return address.getRecipientName() + " " +
                address.getStreetAddress() + " " +
                address.getExtendedAddress() + " " +
                address.getLocality() + " " +
                address.getRegion() + " " +
                address.getPostalCode() + " " +
                address.getCountryCodeAlpha2();
    }


    /**
     * Builds a non-cancelable alert whose only button closes this activity, so the user can only
     * go back.
     */
    public void showAlertDialogAmout_Mismatch(Context context, String title, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setButton(getString(R.string.str_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Pre-flight step run from onCreate: it blocks when the itinerary fare exceeds the amount by
     * more than 10, and otherwise decides whether the promo must be rechecked before saving the
     * payment.
     */
    private void getAPICall_SavePayment(){

        try {

            int createItineary_prize = Utils.mList_payment.get(0).getNetFare();
            // Only one direction is checked: fare 1000 against amount 985 gives 15 and blocks,
            // while an amount larger than the fare passes.
            if ((createItineary_prize - amountwith_charge) > 10) {

                showAlertDialogAmout_Mismatch(context, "Oops!", getString(R.string.str_transcan_mismatch));
                onAPIError("Amount mismatched in savepayment: createItinerary amount: " + String.valueOf(createItineary_prize) + " Savepayment amount: " + String.valueOf(amountwith_charge), "BeforeSavePayment");

            }else {

                // Retry ids skip the promo check and go straight to CreatePayment.
                if(transID_preference.contains("R") || transID_preference.contains("X"))
                {
                    makeJsonAPIFor_SavePayment();
                }else {

                    // A promo on the first fare breakup entry is revalidated through
                    // UpdateItinerary first, and its reply decides whether CreatePayment runs.
                    if ((Constants.mFareBreakupArrayList.get(0).getPromo()).length() > 0) {
                        makeJsonAPIFor_CheckPromoCode();
                    } else {
                        makeJsonAPIFor_SavePayment();
                    }

                }
            }
        }catch (Exception e)
        {
            // Empty static lists or missing data end up here, leaving the screen waiting with no
            // request sent.
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable alert whose Done button returns to the home screen with CLEAR_TOP, removing
     * the activities above it, and closes this one.
     */
    public void showAlertDialog_payment_done(Context context, String title, String msg)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(msg);
        alertDialog.setButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, AKBC_Home_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        alertDialog.show();

    }

    /**
     * Posts amount, order id "AT"+transID_preference, nonce and the payer's name to checkout; a
     * "200" status goes on to the status check, and anything else routes to the failure result.
     */
    public void makeJsonAPIFor_PaymentCapture(PaymentMethodNonce paymentMethodNonce) {
        pDialog_capture.show();

        JSONObject jObj = new JSONObject();
        try {

            jObj.put("amount",amountwith_charge);
            jObj.put("orderId",("AT" + transID_preference));
            jObj.put("nonce",paymentMethodNonce.getNonce());

            // The nonce has to be a PayPalAccountNonce; another type throws a ClassCastException,
            // which the JSONException catch does not handle, so it reaches
            // onPaymentMethodNonceCreated's catch.
            PayPalAccountNonce account_nonce = (PayPalAccountNonce)paymentMethodNonce;

            jObj.put("firstName",account_nonce.getFirstName());
            jObj.put("lastName",account_nonce.getLastName());
            // The billing address fields are fixed values; only the first and last name come from
            // the PayPal account.
            jObj.put("company","Example Company");
            jObj.put("streetAddress","Example Online");
            jObj.put("extendedAddress","1st Floor, 1, Sample Street");
            jObj.put("locality","Sample City");
            jObj.put("region","sample region");
            jObj.put("postalCode","000000");
            jObj.put("countryCodeAlpha2","IN");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("makeJsonAPIFor_PaymentCapture jsonObj:" + jObj);
        String URL = "https://pay.example/checkout";
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,URL, jObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("", response.toString());

                try {
                    // The response is stored before status is read so that later status-check
                    // callbacks can forward it.
                    jsonCaptureResponse =  response;
                    String status = response.getString("status");
                    if(status.equals("200")) // Means success and proceed further
                    {
                        final String transId = response.getString("transaction_id");

                        // Without a connection only an alert is shown, and no result screen is
                        // opened on this path.
                        if (AppUtil.checkConnection(context)) {


                            try {

                                makeJsonAPIFor_PaymentStatusCheck(transId);

                            } catch (Exception exception) {
                                pDialog_capture.dismiss();
                                exception.printStackTrace();
                            }

                        } else {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }

                    }else // given status not 200 and proceed with error message
                    {

                        txtStatus = "Failure";
                        // The result screen is started first; the toast and error log below still
                        // run because finish() does not stop this callback.
                        callUIActivityPage(jsonCaptureResponse);
                        String errorMsg = response.getString("status_msg");
                        Toast.makeText(context,"Transaction Failed :-"+errorMsg, Toast.LENGTH_LONG).show();

                        try {
                            Utils.ErrorlogAPI_Call(context,screenName,"Transaction Failed :- Request "  + jObj.toString() + "Response :-" + response.toString(),utl, "makeJsonAPIFor_PaymentCapture");
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The capture spinner is dismissed after every response path, including JSON parse
                // failures.
                pDialog_capture.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
                pDialog_capture.dismiss();

                txtStatus = "Failure";
                // jsonCaptureResponse may still be null here, or hold an earlier reply, and
                // callUIActivityPage then sends "{}" or the older text.
                callUIActivityPage(jsonCaptureResponse);
                Toast.makeText(context,"Network connection lost", Toast.LENGTH_SHORT).show();

                try {

                    Utils.ErrorlogAPI_Call(context,screenName,"makeJsonAPIFor_PaymentCapture TimeOut :- Request "  + jObj.toString() + "Response :-Network connection lost",utl, "makeJsonAPIFor_PaymentCapture onErrorResponse");

                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Each attempt waits 50 000 ms; a timed-out POST may be sent again according to Volley's
        // default retry count and backoff.
        int socketTimeout = 50000;//50 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");

    }

    /**
     * Asks the status endpoint about the gateway transaction id; success requires status "200"
     * together with data "ELIGIBLE" (compared case-insensitively), and every other reply or
     * network error is treated as failure.
     */
    public void makeJsonAPIFor_StatusCheck(final String transId) {

        pDialog_statusCheck.show();

        JSONObject jObj = new JSONObject();
        try {

            jObj.put("txnId",transId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("makeJsonAPIFor_StatusCheck jsonObj:" + jObj);
        String URL = "https://pay.example/payment_status";
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,URL, jObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("", response.toString());

                try {

                    String status = response.getString("status");
                    if(status.equals("200") && response.getString("data").equalsIgnoreCase("ELIGIBLE")) // Means success and proceed further
                    {
                        txtStatus = "Success";
                        // bankResponse forwards the earlier checkout reply, not this status reply.
                        callUIActivityPage(jsonCaptureResponse);
                        Utils.showToast(context, "Transaction Successful");

                    }else{

                        txtStatus = "Failure";
                        callUIActivityPage(jsonCaptureResponse);
                        Utils.showToast(context, "Transaction Failed");
                        onAPIError("Transaction Status Failed :- Request "  + jObj.toString() + "Response :-" + response.toString(),"makeJsonAPIFor_PaymentStatusCheck");

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pDialog_statusCheck.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("", "Error: " + error.getMessage());
                 pDialog_statusCheck.dismiss();

                txtStatus = "Failure";
                callUIActivityPage(jsonCaptureResponse);
                Utils.showToast(context, "Network connection lost");

                // The log text and source label name the capture call even though this is the
                // status-check request.
                onAPIError("makeJsonAPIFor_PaymentCapture TimeOut :- Request "  + jObj.toString() + "Response :-Network connection lost","makeJsonAPIFor_PaymentCapture onErrorResponse");


            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        int socketTimeout = 50000;//50 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");

    }

    /**
     * Thin entry point that the capture callback uses to start the status check.
     */
    public void makeJsonAPIFor_PaymentStatusCheck(final String transId) {

        makeJsonAPIFor_StatusCheck(transId);

    }

    /**
     * Sends id, amount, origin and outcome to the result screen and closes this one; pgcrg is
     * always "0" and sid is empty, and an exception such as a null page is printed and the screen
     * stays open.
     */
    private void callUIActivityPage(JSONObject responseObj)
    {

        try {

            Intent intent = new Intent(context, AKBC_Success_Page_Activity.class);
            intent.putExtra("txId", txID);
            intent.putExtra("amount", ""+amountwith_charge);
            intent.putExtra("pgcrg", "0");
            intent.putExtra("sid", "");

            // Only a page value of exactly "Travel Utility" marks the result as coming from the
            // utility flow.
            if (page.equals("Travel Utility")) {
                intent.putExtra("cameFrom", "Paypal Utility");
            } else {
                intent.putExtra("cameFrom", "Paypal Details");

            }

            intent.putExtra("DomOrInt", DomOrInt);
            intent.putExtra("bankResponse", responseObj != null ? responseObj.toString() : "{}");
            intent.putExtra("status", txtStatus);
            this.startActivity(intent);
            this.finish();

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Common failure exit for cancel, token errors and non-response Braintree errors; it always
     * reports "Cancel by user" as bankResponse, and page must be non-null because nothing catches
     * a failure here.
     */
    public void TransactionFailed() {

        Intent intent = new Intent(context, AKBC_Success_Page_Activity.class);
        intent.putExtra("txId", txID);
        intent.putExtra("amount", ""+amountwith_charge);
        intent.putExtra("pgcrg", "0");
        intent.putExtra("sid","");

        if(page.equals("Travel Utility")) {
            intent.putExtra("cameFrom", "Paypal Utility");
        }else {
            intent.putExtra("cameFrom", "Paypal Details");
        }

        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("bankResponse", "Cancel by user");
        intent.putExtra("status", "Failure");
        startActivity(intent);
        finish();

    }

    /**
     * Shown when UpdateItinerary rejects the promo, letting the user continue without it or leave.
     */
    private void setDialog_RemovePromoDialog()
    {
        showAlertDialogForPromoValidation(context,activity, getString(R.string.str_selectalert),getString(R.string.str_removepromo));
    }

    /**
     * Custom dialog built from dialog_log_out whose Yes and No buttons decide whether to drop the
     * promo and pay full fare or close the flow.
     */
    public void showAlertDialogForPromoValidation(final Context context, Activity activity, String title, String msg) {

        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        final LayoutInflater inflater = activity.getLayoutInflater();
        View convertView = inflater.inflate(R.layout.dialog_log_out, null);

        FontTextView tvTitle = (FontTextView) convertView.findViewById(R.id.tv_title);
        FontTextView tvMsg = (FontTextView) convertView.findViewById(R.id.tv_msg);

        Button btOk = (Button) convertView.findViewById(R.id.bt_ok);
        Button btCancel = (Button) convertView.findViewById(R.id.bt_cancel);

        btOk.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btCancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

        btOk.setText( getString(R.string.str_yes));
        btCancel.setText( getString(R.string.str_no));
        tvTitle.setText(title);
        tvMsg.setText(msg);

        mDialog.setContentView(convertView);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.getWindow().setGravity(Gravity.CENTER);
        // Width is 95% of the screen, for example 1080 px gives 1026 px.
        mDialog.getWindow().setLayout(

                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);

        mDialog.show();

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();
                // The first fare breakup entry's promo fields are cleared and payment-option
                // filters are reset to "ALL" so nothing stays tied to the rejected promo.
                Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("0");
                Constants.mFareBreakupArrayList.get(0).setPromo("");

                Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("0");
                Constants.mFareBreakupArrayList.get(0).setPromo("");
                Constants.mFareBreakupArrayList.get(0).setPromo_FirstSixNumber("");
                Constants.mFareBreakupArrayList.get(0).setPromo_LastFourNumber("");
                Constants.mFareBreakupArrayList.get(0).setKey("");

                Utils.promo_payment_option = "ALL";
                Utils.promo_applicable="";
              // The discount is added back to both fare and payable amount: net fare 900 with
              // discount 100 becomes 1000, and an amount of 930 becomes 1030, before CreatePayment
              // is called.
              int actual_fare = (Utils.mList_payment.get(0).getNetFare()) + (Utils.mList_payment.get(0).getPromocodeDiscount());
                amountwith_charge = amountwith_charge + Utils.mList_payment.get(0).getPromocodeDiscount();
                Utils.mList_payment.get(0).setPromocodeDiscount(0);
                Utils.mList_payment.get(0).setNetFare(actual_fare);
                makeJsonAPIFor_SavePayment();

            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Sets AKBC_PG_Main_Activity's static flag before finishing this screen.
                AKBC_PG_Main_Activity.isFinishActivity= true;
                finish();

            }
        });


    }

    /**
     * Builds the CreatePayment body from the loaded state; guests send only uid, while other users
     * also send custId and pwd.
     */
    private JSONObject makeCreatePayment_Request()
    {
        JSONObject jObjrequest = new JSONObject();
        try {


            // Copies the payable amount into the payment_constant Utils as a double for other
            // screens.
            app.selmero.payment_constant.Utils.actualamount =  Double.parseDouble(String.valueOf(amountwith_charge));


            jObjrequest.put("cTxId", "AT" + transID_preference);
            jObjrequest.put("aui", Utils.auiVal);
            jObjrequest.put("cdHAdr", "test");
            jObjrequest.put("cdHEid", uID);
            jObjrequest.put("cdHMob", mobileNumber);

            jObjrequest.put("cdHNam", fullName);
            jObjrequest.put("cdHPh", mobileNumber);
            jObjrequest.put("cpAmt", "0");
            jObjrequest.put("cpTyp", "");

            jObjrequest.put("cur", "INR");


            // Utility-flow payments send the stored payment_mode as bank code and trvUtl "T";
            // other payments send "pal" and "N".
            if (cameFrom.contains("Utility")) {
                jObjrequest.put("bnkCod", payment_mode);
                jObjrequest.put("trvUtl", "T");
            } else {
                jObjrequest.put("bnkCod", "pal");
                jObjrequest.put("trvUtl", "N");
            }

            jObjrequest.put("exngRt", 0);
            jObjrequest.put("mId", "67");
            jObjrequest.put("pAmt", String.valueOf(amountwith_charge));
            jObjrequest.put("pCrg", "");
            jObjrequest.put("pgCrg", pgcrg);
            jObjrequest.put("prvCod", "pal");
            jObjrequest.put("resCod","");
            jObjrequest.put("resId", "");

            jObjrequest.put("resMsg", "Payment Initiated");
            jObjrequest.put("resStr", "Payment Initiated");

            jObjrequest.put("sid", "UTLSAVEPAYREQNRM");
            jObjrequest.put("trSts", "Y");
            jObjrequest.put("txId", txID);
            jObjrequest.put("utl", utl);
            jObjrequest.put("txSt", "");

            if (user_active.equals("Guest")) {

                jObjrequest.put("uid", uID);

            } else {

                jObjrequest.put("custId", custID);
                jObjrequest.put("uid", uID);
                jObjrequest.put("pwd", passwrd);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jObjrequest;
    }

    /**
     * UpdateItinerary body; oAcc encodes the promo as "PR-"+code+"-"+amount, so code SAVE10 worth
     * 100 gives "PR-SAVE10-100".
     */
    private JSONObject makeUpdateItinerary_Request()
    {
        JSONObject jObjrequest = new JSONObject();
        try{

            jObjrequest.put("aui", Utils.auiVal);

            jObjrequest.put("oAcc", "PR-" + Constants.mFareBreakupArrayList.get(0).getPromo() + "-" + Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            jObjrequest.put("sid", "FLTUPDTITINERARY");
            jObjrequest.put("fyId", "0");
            jObjrequest.put("utl", utl);
            jObjrequest.put("uid", uID);
            jObjrequest.put("txId", txID);
            jObjrequest.put("pwd", passwrd);
            jObjrequest.put("pgcd", "UTI_CC");
            jObjrequest.put("inc", Constants.Inc);



        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jObjrequest;
    }

    /**
     * The analytics event fires before the request is built, so it records the amount and promo as
     * they stand at that moment.
     */
    public void makeJsonAPIFor_SavePayment() {
        CleverTAPAPI();

        String url = "https://app.example/WPUtils.svc/CreatePayment";
        volley_api.makeJsonAPI_Call(makeCreatePayment_Request(),url);

    }

    private void makeJsonAPIFor_CheckPromoCode() {

        // This URL string must match the one tested in onSuccess and onError exactly, or the reply
        // is ignored.
        String url = "https://app.example/WPFlights.svc/UpdateItinerary";
        volley_api.makeJsonAPI_Call(makeUpdateItinerary_Request(),url);

    }

    /**
     * A null response is ignored; "False" stores the returned pId and moves on to tokenization,
     * and any other status shows a message based on msg and logs the failure.
     */
    private void createPaymentSuccess(JSONObject response) {
        if (response != null) {
            try {
                String status = response.getString("status"); //after successful payment status come false
                if (status.equals("False")) {

                    pId = response.getString("pId");
                    SharedPreferencesManager.writeString(context, getString(R.string.str_preference_pId),pId);

                    makeJsonAPIFor_Tokenization();

                } else {

                    String msg = response.getString("msg");
                    // The checks use substring matches on the server's exact message text,
                    // spelling included, so a change in wording falls through to the generic
                    // toast.
                    if(msg.contains("Payment alreay done"))
                        showAlertDialog_payment_done(context, "Alert Message", "Your payment has already been done. Your AT Number is " + txID + ". Please get in touch with our support team.");
                    else if(msg.contains("User does'nt exist"))
                        showAlertDialog_payment_done(context, "Alert Message", msg);
                    else
                        Utils.showToast(context,"Some error occurred");

                    try {
                        // the password is kept out of the error log
                        JSONObject loggedRequest = makeCreatePayment_Request();
                        loggedRequest.remove("pwd");
                        onAPIError("Save Payment Failed :- Request "  + loggedRequest.toString() + "Response :-" + response.toString(),"");
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Continues to CreatePayment only on "False" with a non-empty txId; any other reply offers to
     * remove the promo and logs the response.
     */
    private void updateItinerarySuccess(JSONObject response) {
        if (response != null) {
            try {
                String status = response.getString("status");
                String txIds = response.getString("txId");
                if (status.equalsIgnoreCase("False") && !txIds.isEmpty()) {
                    makeJsonAPIFor_SavePayment();
                } else {
                    setDialog_RemovePromoDialog();
                    onAPIError(response.toString(),"makeJsonAPIFor_CheckPromoCode");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A successful reply with a non-empty clientToken initializes Braintree and opens PayPal for
     * amountwith_charge; an empty token or success=false ends at the failure result.
     */
    private void tokenizationSuccess(JSONObject response) {
        try {
            boolean status = response.getBoolean("success");
            if (status) {

                mAuthorization = response.getString("clientToken");
                if (mAuthorization.length() > 0) {
                    InitPaypal();
                    // Braintree and PayPal take over from here, and the result comes back through
                    // onPaymentMethodNonceCreated, onError or onCancel.
                    PayPal.requestOneTimePayment(mBraintreeFragment, getPayPalRequest(String.valueOf(amountwith_charge)));
                } else {
                    TransactionFailed();
                    Utils.showToast(context, "Authorization Failed");
                    onAPIError("Error occurred while creating token", "makeJsonAPIFor_Tokenization");
                }

            }else {
                TransactionFailed();
                Utils.showToast(context, "Authorization Failed");
                onAPIError("Error occurred while creating token", "makeJsonAPIFor_Tokenization");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //make the interface responsible for handling different different request
    @Override
    public void onSuccess(JSONObject response, String url) {

        try {

            // Routing depends on exact URL equality with the strings used by the make* methods,
            // and an unknown URL is ignored.
            if (url.equals("https://app.example/WPUtils.svc/CreatePayment"))
                createPaymentSuccess(response);
            else if (url.equals("https://app.example/WPFlights.svc/UpdateItinerary"))
                updateItinerarySuccess(response);
            else if (url.equals("https://pay.example/client_token"))
                tokenizationSuccess(response);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String output, String url) {
        if (url.equals("https://app.example/WPUtils.svc/CreatePayment"))
            onAPIError(output,"makeJsonAPIFor_SavePayment");
        else if (url.equals("https://app.example/WPFlights.svc/UpdateItinerary"))
            onAPIError(output,"makeJsonAPIFor_CheckPromoCode");
        else if (url.equals("https://pay.example/client_token")) {
            onAPIError("Timeout :- Error occurred while creating token","makeJsonAPIFor_Tokenization");
            TransactionFailed();
        }

    }


    /**
     * Sends the message to the remote error log only while a connection exists; offline, a
     * no-internet alert is shown and nothing is logged.
     */
    private void onAPIError(String output,String sourceScreen) {

        if (AppUtil.checkConnection(context)) {

            //Call the Log error api call
            try {
                Utils.ErrorlogAPI_Call(context,screenName,output,utl,sourceScreen);
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

}
