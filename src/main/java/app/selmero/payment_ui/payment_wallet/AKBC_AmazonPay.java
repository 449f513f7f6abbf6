/*
 * Runs an Amazon Pay checkout and then opens AKBC_Success_Page_Activity with the outcome. On
 * create it reads stored ids and intent extras, then posts the order to a backend that returns a
 * payload, key and iv, which go to PayWithAmazon.processPayment along with pwainCallback. A
 * successful payment is checked by a second backend call before the result page opens. Other SDK
 * outcomes either forward the SDK response with SUCCESS or FAILED, or take the fixed "Cancel"
 * path. Every result path copies txID, amount, page and DomOrInt into the result intent, so
 * getIntentData must run before any of them.
 */
package app.selmero.payment_ui.payment_wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_ui.AKBC_Success_Page_Activity;

import com.bravonix.ElleRix.R;
import com.amazon.pwain.sdk.PWAINCallback;
import com.amazon.pwain.sdk.PWAINException;
import com.amazon.pwain.sdk.PWAINProcessPaymentRequest;
import com.amazon.pwain.sdk.PWAINProcessPaymentResponse;
import com.amazon.pwain.sdk.PayWithAmazon;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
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

public class AKBC_AmazonPay extends AppCompatActivity {

    /**
     * Holds the amountTxt extra re-formatted to two decimals; this string goes both to the order
     * backend and to the result page.
     */
    private String amount;
    private String utl, uID, page;
    private String DomOrInt = "";
    private String myiv, mykey;
    private String mypayload;
    /**
     * Trimmed form of transID_preference, sent only to the result page; the backend order uses the
     * untrimmed stored id.
     */
    private String txID;
    private SharedPreferences preferences;
    private PWAINProcessPaymentRequest myrequest;
    private Context context;
    private String transID_preference;
    private String screenName = "AmazonPayScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.vodafone_mpesa_activity);
        // Must run before getAPICall, because the order request reads amount, transID_preference
        // and utl, which getIntentData sets.
        getIntentData();
        getAPICall();
        setFirebaseDetails();
        setGA();
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName,
                utl, uID));
    }

    private void setGA() {
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName,
                utl, uID));
        // With no stored email, the analytics event is sent with a placeholder user and an empty
        // utl instead.
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "Amazon Pay Screen", mFirebaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, "", "Amazon Pay Screen", mFirebaseAnalytics);
        }
    }

    public void getIntentData() {
        preferences = getSharedPreferences(getString(R.string.str_preference_file), MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        DomOrInt = getIntent().getStringExtra("DomOrInt");
        amount = getIntent().getStringExtra("amountTxt");
        page = getIntent().getStringExtra("page");
        // Throws if amountTxt is missing or not numeric, which aborts onCreate. Otherwise, for
        // example, "1500" becomes "1500.00" and "99.999" rounds to "100.00".
        double amount_deci = Double.parseDouble(amount);
        amount = String.format(Locale.ENGLISH, "%.2f", amount_deci);
        // Ids containing X or R lose their last two characters.
        if (transID_preference.contains("X") || transID_preference.contains("R")) {
            // Example: "12345X01" becomes "12345X". The X or R may appear anywhere in the id, not
            // only near its end.
            txID = transID_preference.substring(0, transID_preference.length() - 2);
        } else {
            txID = transID_preference;
        }

    }

    private void getAPICall() {
        // Without a connection only an alert is shown; no payment starts and the activity stays
        // open.
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPI_AmazonPay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context,
                    getString(R.string.str_nointernetconn),
                    getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * Receives every outcome from the SDK. A success is verified by the backend first. A failure
     * or validation failure forwards the SDK response, so the status is decided in
     * callUIActivityPage. Backend, SDK, network and cancel errors all go to TransactionFailed.
     */
    private PWAINCallback pwainCallback = new PWAINCallback() {

        @Override
        public void onPaymentSuccess(
                PWAINProcessPaymentResponse paymentResponse) {
            Log.d("callback", "Success Amount: " + paymentResponse.getAmount() +
                    " CurrencyCode: " + paymentResponse.getCurrencyCode() +
                    " CustomerInfo: " + paymentResponse.getCustomInformation() +
                    " Description: " + paymentResponse.getDescription() +
                    " Signature: " + paymentResponse.getSignature() +
                    " Status: " + paymentResponse.getStatus() +
                    " Date: " + paymentResponse.getTransactionDate() +
                    " AmazonID: " + paymentResponse.getAmazonOrderId() +
                    " ReasonCode: " + paymentResponse.getReasonCode() +
                    " RequestID: " + paymentResponse.getRequestId() +
                    " SellerID: " + paymentResponse.getSellerOrderId());
            Toast.makeText(getApplicationContext(),
                    "Payment Successful", Toast.LENGTH_LONG).show();
            // The toast appears before verification, so the result page can still show a failure
            // if the signature check fails.
            makeJsonAPI_AmazonPay_App_Verify_Signature(getJSONResponse(paymentResponse));
        }

        @Override
        public void onPaymentFailure(PWAINProcessPaymentResponse paymentResponse,
                                     PWAINException pwainException) {
            Log.d("callback", "Failure");
            // Forwards the failed response instead of treating it as a cancel, so the result page
            // receives the SDK details and "FAILED" status.
            callUIActivityPage(getJSONResponse(paymentResponse));
            Toast.makeText(context,
                    "Payment Failed", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onMerchantBackendError(String errorResponse) {
            Log.d("callback", "Merchant");
            TransactionFailed();
            Toast.makeText(context,
                    "Transaction Failed", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onMobileSDKError(String errorResponse) {
            Log.d("callback", "MobileSDK");
            TransactionFailed();
            Toast.makeText(context,
                    "Transaction Failed", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onNetworkUnavailable() {
            Log.d("callback", "Network");
            TransactionFailed();
            Toast.makeText(context,
                    "Transaction Failed", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            TransactionFailed();
            Toast.makeText(context,
                    "Transaction Cancelled", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onPaymentValidationFailure(PWAINProcessPaymentResponse paymentResponse) {
            callUIActivityPage(getJSONResponse(paymentResponse));
            Toast.makeText(context,
                    "Transaction Failed", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Copies the SDK response into single-letter keys. callUIActivityPage reads "h" and "d" back
     * to decide the status, so these two keys cannot change on their own. A JSONException is only
     * printed, and the partly filled object is still returned.
     */
    private JSONObject getJSONResponse(PWAINProcessPaymentResponse paymentResponse) {
        JSONObject jsonObject = new
                JSONObject();

        try {
            jsonObject.put("f", paymentResponse.getDescription());
            jsonObject.put("g", paymentResponse.getSignature());
            jsonObject.put("h", paymentResponse.getStatus());
            jsonObject.put("i", paymentResponse.getAmount());
            jsonObject.put("j", paymentResponse.getCurrencyCode());
            jsonObject.put("k", paymentResponse.getTransactionDate());
            jsonObject.put("l", paymentResponse.getCustomInformation());

            jsonObject.put("a", paymentResponse.getAmazonOrderId());
            jsonObject.put("b", paymentResponse.getSellerOrderId());
            jsonObject.put("c", paymentResponse.getRequestId());
            jsonObject.put("d", paymentResponse.getReasonCode());
            Log.i("Response JSON :-  ", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Sends the mapped response for signature checking. A true "status" forwards the original
     * object, not the server reply, to callUIActivityPage. False takes the cancel path. A reply
     * without a boolean "status" is only printed, so no result page opens and the activity stays.
     */
    private void makeJsonAPI_AmazonPay_App_Verify_Signature(final JSONObject jsonObject) {
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                "https://payments.example/appVerifySignature", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getBoolean("status")) {
                                callUIActivityPage(jsonObject);
                            } else {
                                TransactionFailed();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
                TransactionFailed();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // 60000 ms socket timeout with Volley's default retry count and backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsObjRequest, "jobj_req_rsf");
    }

    /**
     * Builds the order with sellerOrderId set to "AT" plus the untrimmed stored id, the
     * two-decimal amount, INR, and utl as custom information.
     */
    private void makeJsonAPI_AmazonPay() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sellerOrderId", "AT" + transID_preference);
            jsonObject.put("orderTotalAmount", amount);
            jsonObject.put("orderTotalCurrencyCode", "INR");
            jsonObject.put("isSandbox", false);
            jsonObject.put("transactionTimeout", "60000");
            jsonObject.put("customInformation", utl);
        } catch (Exception e) {
            e.printStackTrace();
        }


        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                "https://payments.example/appGenerateAmpRequest", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // All three fields must be present. If any is missing, the
                            // JSONException is only printed: no payment starts and no result page
                            // opens.
                            mypayload = response.getString("payload");
                            mykey = response.getString("key");
                            myiv = response.getString("iv");
                            myrequest = new PWAINProcessPaymentRequest(mypayload, myiv, mykey);
                            try {
                                // Any exception thrown while starting the SDK flow is only printed
                                // and leaves the user on this screen.
                                PayWithAmazon.processPayment(myrequest, context,
                                        pwainCallback, getIntent());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
                // A failed order request, including a timeout, ends in the same cancel result as a
                // user cancel.
                TransactionFailed();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsObjRequest, "jobj_req_rsf");
    }

    /**
     * Opens the result page for responses that came back from the SDK. "status" is SUCCESS only
     * when "h" is "SUCCESS" and "d" is "001". For example, "h" SUCCESS with "d" "002" gives
     * FAILED.
     */
    private void callUIActivityPage(JSONObject jsonObject) {
        try {
            Intent in = new Intent(context, AKBC_Success_Page_Activity.class);
            in.putExtra("txId", txID);
            in.putExtra("amount", amount);
            in.putExtra("pgcrg", "0");
            in.putExtra("sid", "");
            // page is the receiver of equals, so the "page" extra must have been supplied. Any
            // other value than "Travel Utility" counts as the details flow.
            if (page.equals("Travel Utility")) {
                in.putExtra("cameFrom", "Amazon_Utility");
            } else {
                in.putExtra("cameFrom", "Amazon_Details");
            }
            in.putExtra("DomOrInt", DomOrInt);
            in.putExtra("bankResponse", jsonObject.toString());
            // JSONObject.put drops a null value, so a response with a null status or reason code
            // has no "h" or "d". getString then throws, and the catch below is reached.
            if (jsonObject.getString("h").equals("SUCCESS") && jsonObject.getString("d").equals("001"))
                in.putExtra("status", "SUCCESS");
            else
                in.putExtra("status", "FAILED");
            startActivity(in);

            // Finishing removes this screen from the back stack, so returning from the result page
            // cannot restart the payment.
            finish();

        } catch (JSONException e) {
            // On this path no result page starts; the error is only printed and reported, and the
            // activity stays open.
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName,
                    utl, uID));
            FirebaseCrash.report(e);
        }
    }

    /**
     * Shared cancel path for every outcome without a usable payment response. It always sends
     * status "Cancel" and the fixed text "Cancel by user", even when the cause was a backend, SDK
     * or network error.
     */
    public void TransactionFailed() {
        Intent in = new Intent(context, AKBC_Success_Page_Activity.class);
        in.putExtra("txId", txID);
        in.putExtra("amount", amount);
        in.putExtra("pgcrg", "0");
        in.putExtra("sid", "");
        if (page.equals("Travel Utility")) {
            in.putExtra("cameFrom", "Amazon_Utility");
        } else {
            in.putExtra("cameFrom", "Amazon_Details");
        }
        in.putExtra("DomOrInt", DomOrInt);
        in.putExtra("bankResponse", "Cancel by user");
        in.putExtra("status", "Cancel");
        startActivity(in);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back press never leaves directly; the user has to confirm in the dialog, which then
        // takes the cancel path.
        showAlertDialogBack_Normal(context, getString(R.string.str_transcancel),
                getString(R.string.str_currenttranscancel));
    }

    public void showAlertDialogBack_Normal(Context context, String title, String message) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_log_out, null);
        FontTextView tv_title, tv_msg;
        Button bt_ok, bt_cancel;
        tv_title = view.findViewById(R.id.tv_title);
        tv_msg = view.findViewById(R.id.tv_msg);
        bt_ok = view.findViewById(R.id.bt_ok);
        bt_cancel = view.findViewById(R.id.bt_cancel);
        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        bt_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        tv_title.setText(title);
        tv_msg.setText(message);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        // Neither back nor an outside touch closes the dialog, so one of its two buttons must be
        // chosen.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // Width is 95% of the screen, e.g. 1080 px gives 1026 px; height wraps the content.
        mDialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Confirming the dialog reports the payment as cancelled and leaves through the
                // result page.
                TransactionFailed();
                finish();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only the dialog; the payment flow continues.
                mDialog.dismiss();
            }
        });
    }

}
