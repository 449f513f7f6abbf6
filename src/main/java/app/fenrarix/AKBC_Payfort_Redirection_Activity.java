/*
 * Takes a payment through a hosted gateway page in a WebView and passes the outcome to
 * AKBC_Success_Page_Kuwait. onCreate reads user and transaction data from preferences and the
 * intent, then posts a CreatePayment record; a reply status of "False" starts
 * AsyncPostTask_for_hash, whose getSignature call fetches the request signature. A non-empty
 * signature lets webviewClientPost load a self-submitting form, and the gateway's return page
 * answers through the PurchaseJSInterface bridge, which parses that answer and calls setResult_PG.
 * Signature failures, unreadable bridge answers and a confirmed back press end in
 * TransactionFailed, which reports a cancel the same way.
 */
package app.fenrarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in fields. onCreate fills them once, and the Volley listeners, the bridge and
 * setResult_PG read them later. The order in onCreate must be kept: getIntentData runs before the
 * reference and amount are derived, and both come before getAPICall.
 */
public class AKBC_Payfort_Redirection_Activity extends AppCompatActivity {

    /** The return page the gateway posts its answer to: the only page whose bridge answer is taken. */
    private static final String PAYFORT_RETURN_URL = "https://mobility.payments.example/services/callback/payfort_return.php";

    private Context context;
    private WebView webview;
    private AsyncPostTask_for_hash apiAsyncTask;
    /**
     * pDialog_Savepayment covers the CreatePayment call and is the only dialog hideProgressDialog
     * touches; pDialog is created by AsyncPostTask_for_hash and dismissed directly in
     * getSignature's listeners.
     */
    private ProgressDialog pDialog, pDialog_Savepayment;
    /**
     * txID is the preference id after getIntentData's trim; it is sent as txId and passed on to
     * the result page. hashGenerated holds the signature returned by getSignature and is written
     * into the form.
     */
    private String transID_preference = "", utl, DomOrInt = "", amount, fullName, mobileNumber, emailId,
            payment_mode, pgcrg, txID, hashGenerated = "";
    private Activity activity;
    private String custID, uID, passwrd, user_active, page, inputstreamresult = "";
    JSONObject json_KpayFort = null;
    /**
     * The first six are overwritten from the gateway's answer in the bridge. amount_charge is the
     * amount in fils and strmerchant_reference the "AI"-prefixed id; both are set in onCreate and
     * reused by getSignature and the form, so the signed values match the posted ones.
     */
    private String paymentStatus = "", response_code = "", payment_option = "", response_message = "",
            merchant_reference = "", fortid = "", pId = "", amount_charge, strmerchant_reference;
    private String selected_Payment;
    private String return_url = "", txId = "";
    private SharedPreferences preferences;
    /**
     * Used as the analytics screen name, and as the tag and prefix in every crash log and error
     * report from this activity.
     */
    private String screenName = "PayFortScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installment_payfort);
        context = this;
        activity = this;
        // Built before any request so hideProgressDialog can rely on it;
        // makeJsonAPIFor_Savepayment shows it.
        pDialog_Savepayment = Utils.getProgressDialog(activity, getString(R.string.str_loading)+"...", false);
        initViews();
        getIntentData();
        setFirebaseDetails();
        setGA();
        // Example: a stored id "10023X1" gives the reference "AI10023X1". The untrimmed id is used
        // here, while txID carries the trimmed one.
        strmerchant_reference = "AI" + transID_preference;
        // amount comes from the intent extra "amountTxt" and must be a decimal string; parseDouble
        // throws on null or non-numeric text, and nothing here catches it. Example: "2.5" becomes
        // "2500", and "3.1004" gives 3100.4, which rounds to "3100".
        double dubammount = Double.parseDouble(amount);
        // The gateway expects the amount in fils (1 KWD = 1000 fils), rounded to the nearest fils
        amount_charge = String.valueOf(Math.round(dubammount * 1000));
        if (json_KpayFort != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("json_KpayFort", json_KpayFort.toString());
            setResult(RESULT_OK, returnIntent);
        }
        // Called last so every field the request body needs is already set.
        getAPICall();
    }

    /**
     * Reports one screen view under screenName to the app-wide tracker held by AppController.
     */
    private void setGA() {
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Logs the utl and the stored email to crash logging, then sends one event. When uID is null
     * or empty, a fixed fallback id is sent instead of the email.
     */
    private void setFirebaseDetails() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_Payfort_Installment_Activity", firebaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_Payfort_Installment_Activity", firebaseAnalytics);
        }
    }

    private void initViews() {
        webview = findViewById(R.id.webview);
    }

    /**
     * Reads everything the requests need. Preference defaults apply when a key is missing, while
     * intent extras stay null if the caller omits them. uID and emailId read the same key and
     * differ only in their default.
     */
    private void getIntentData() {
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
        DomOrInt = getIntent().getStringExtra("DomOrInt");
        amount = getIntent().getStringExtra("amountTxt");
        page = getIntent().getStringExtra("page");
        pgcrg = getIntent().getStringExtra("pgcrg");
        selected_Payment = getIntent().getStringExtra("selected_Payment");
        // Transaction ids carrying an "X" or "R" suffix are trimmed by two characters
        if (transID_preference.contains("X") || transID_preference.contains("R")) {
            // contains checks the whole id, so an X or R anywhere triggers the trim. Example:
            // "10023X1" has length 7 and becomes "10023". An id of one character that is X or R
            // would make substring throw.
            txID = transID_preference.substring(0, transID_preference.length() - 2);
        } else {
            txID = transID_preference;
        }
    }

    /**
     * Without a connection it only shows an alert, so the user stays on the empty WebView until
     * pressing back. Exceptions thrown while building or queuing the request hide the spinner and
     * are reported to crash logging.
     */
    private void getAPICall() {
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIFor_Savepayment();
            } catch (Exception e) {
                //Handling Firebase Crashes with Log or CallStack
                hideProgressDialog();
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_Savepayment Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * Registers the payment with the backend before the gateway is opened. The id sent is "AI"
     * plus the untrimmed preference id, matching the merchant reference the gateway will see.
     */
    public void makeJsonAPIFor_Savepayment() {
        pDialog_Savepayment.show();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("cTxId", "AI"+transID_preference);
            jsonobject.put("aui", Utils.auiVal);
            jsonobject.put("cdHAdr", "test");
            jsonobject.put("cdHEid", emailId);
            jsonobject.put("cdHMob", mobileNumber);
            jsonobject.put("cdHNam", fullName);
            jsonobject.put("cdHPh", mobileNumber);
            jsonobject.put("cpAmt", "0");
            jsonobject.put("cpTyp", "");
            jsonobject.put("cur", "KWD");
            // Utility payments take the bank code from the stored payment mode and are flagged
            // "T". All others derive it from selected_Payment and are flagged "N". prvCod below
            // always follows selected_Payment.
            if (page.contains("Utility")) {
                jsonobject.put("bnkCod", payment_mode);
                jsonobject.put("trvUtl", "T");
            } else {
                if (selected_Payment.equals("knet")) {
                    jsonobject.put("bnkCod", "PYF_KNET");
                    jsonobject.put("trvUtl", "N");
                } else {
                    jsonobject.put("bnkCod", "PYF_CC");
                    jsonobject.put("trvUtl", "N");
                }
            }
            if (selected_Payment.equals("knet")) {
                jsonobject.put("prvCod", "PYF_KNET");
            } else {
                jsonobject.put("prvCod", "PYF_CC");
            }
            jsonobject.put("exngRt", 0);
            jsonobject.put("mId", "67");
            jsonobject.put("pAmt", ""+amount);
            jsonobject.put("pCrg", pgcrg);
            jsonobject.put("resCod", "");
            jsonobject.put("resId", "");
            jsonobject.put("resMsg", "Payment Initiated");
            jsonobject.put("resStr", "Payment Initiated");
            jsonobject.put("sid", "UTLSAVEPAYREQNRM");
            jsonobject.put("trSts", "Y");
            jsonobject.put("txId", txID);
            jsonobject.put("utl", utl);
            jsonobject.put("txSt", "");
            // Guests are identified by uid only; signed-in users also send custId and pwd.
            // user_active defaults to "Guest" when the preference is missing.
            if (user_active.equals("Guest")) {
                jsonobject.put("uid", uID);
            } else {
                jsonobject.put("custId", custID);
                jsonobject.put("uid", uID);
                jsonobject.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            //Handling Firebase Crashes with Log or CallStack
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        // POST with a JSON body. The listeners below run once the queue delivers the reply or the
        // retries run out.
        JsonObjectRequest jsonObjReq_rsf = new JsonObjectRequest(Request.Method.POST, "https://api.payments.example/WPUtils.svc/CreatePayment", jsonobject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject result_for_payment = response;
                            String status = result_for_payment.getString("status");
                            // The code treats status "False" as the go-ahead: it stores the
                            // returned pId in preferences and starts the signature step. Any other
                            // status shows an alert chosen by the msg text and sends that message
                            // to the error log service.
                            if (status.equals("False")) {
                                pId = result_for_payment.getString("pId");
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString(getString(R.string.str_preference_pId), pId);
                                editor.apply();

                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        // The task's doInBackground only queues the hash request
                                        // and returns, so pDialog stays up until getSignature's
                                        // listeners dismiss it.
                                        apiAsyncTask = new AsyncPostTask_for_hash();
                                        apiAsyncTask.execute();
                                    } catch (Exception e) {
                                        hideProgressDialog();
                                        //Handling Firebase Crashes with Log or CallStack
                                        e.printStackTrace();
                                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                        FirebaseCrash.report(e);
                                    }
                                } else {
                                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                                }
                            } else {
                                // Messages are matched by substring exactly as written here, so
                                // the text must equal the server's wording character for
                                // character. Unmatched messages get the generic retry text.
                                if (result_for_payment.getString("msg").contains("Payment alreay done")) {
                                    Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alertmsg), (getString(R.string.str_paymentalreadydone) + getString(R.string.str_uratno) + txID + ". " + getString(R.string.str_supportteam)), false);
                                } else if (result_for_payment.getString("msg").contains("Please submit a valid reference number")) {
                                    Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alertmsg), result_for_payment.getString("msg"), false);
                                } else {
                                    Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alertmsg), getString(R.string.str_tryagainmsg), false);
                                }
                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        Utils.ErrorlogAPI_Call(context, screenName, result_for_payment.getString("msg"), utl, "makeJsonAPIFor_Savepayment");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                                }
                            }
                            // Runs on both branches, so pDialog_Savepayment is hidden even while
                            // the task's pDialog takes over.
                            hideProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            //Handling Firebase Crashes with Log or CallStack
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e);
                            hideProgressDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts end here after the retry policy is used up; the user
                // sees the retry alert.
                VolleyLog.d("", "Error: " + error.getMessage());
                hideProgressDialog();
                Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alertmsg), getString(R.string.str_tryagainmsg), false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // 27-second timeout with one retry. With a backoff multiplier of 1 the retry's timeout
        // doubles to 54 seconds, so an unanswered request fails after about 81 seconds.
        jsonObjReq_rsf.setRetryPolicy(new DefaultRetryPolicy(27000, 1, 1f));
        AppController.getInstance().addToRequestQueue(jsonObjReq_rsf, "jobj_req_rsf");
    }

    /**
     * Only pDialog_Savepayment is handled here; the isShowing check makes repeated calls harmless.
     */
    private void hideProgressDialog() {
        if (pDialog_Savepayment != null && pDialog_Savepayment.isShowing()) {
            pDialog_Savepayment.dismiss();
        }
    }

    /**
     * Asks the hash service for the signature over the same currency, amount in fils, merchant
     * reference and email that webviewClientPost later posts, so those fields must stay in step
     * with the form. The type is "payfort_dc" for knet and "payfort_cc" otherwise.
     */
    private void getSignature() {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("currency", "KWD");
            if (selected_Payment.equals("knet")) {
                jsonobject.put("type", "payfort_dc");
            } else {
                jsonobject.put("type", "payfort_cc");
            }
            jsonobject.put("amount", amount_charge);
            jsonobject.put("txn_id", strmerchant_reference);
            jsonobject.put("email", emailId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://mobility.payments.example/services/api/hash";
        // With a non-null body this Volley constructor sends a POST. It runs on the AsyncTask's
        // background thread but only queues the request.
        JsonObjectRequest jsonObjReq_ow = new JsonObjectRequest(url, jsonobject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject result_for_payment = response;
                            String status = result_for_payment.getString("status");
                            // Status "200" with a non-empty data string is the only path to the
                            // gateway form. Every other answer, including one without status or
                            // data, ends in TransactionFailed.
                            if (status.equals("200")) {
                                hideProgressDialog();
                                hashGenerated = result_for_payment.getString("data");
                                if (hashGenerated != null && hashGenerated.length() > 0) {
                                    webviewClientPost(webview);
                                } else {
                                    TransactionFailed();
                                }
                            } else {
                                TransactionFailed();
                            }
                            // pDialog is dismissed here rather than in hideProgressDialog, which
                            // only covers the CreatePayment spinner.
                            pDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                            TransactionFailed();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PayFortPayment", "Error: " + error.getMessage());
                // When online, the request body is sent to the error log; then the spinners close
                // and the payment is reported as cancelled.
                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut Update payment :- " + jsonobject.toString(), utl, "getSignature");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                hideProgressDialog();
                pDialog.dismiss();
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
        // 20-second timeout with one retry, whose timeout doubles to 40 seconds.
        jsonObjReq_ow.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        AppController.getInstance().addToRequestQueue(jsonObjReq_ow, "jobj_req_ow");
    }

    public class PurchaseJSInterface {
        Context mContext;

        PurchaseJSInterface(Context c) {
            mContext = c;
        }

        // Receives the gateway response as an "&"-separated list of key=value pairs
        @JavascriptInterface
        public void showToast(String toast) {
            // The bridge calls in on its own thread; toasts and the result page need the UI thread.
            runOnUiThread(() -> {
                // String.valueOf turns a null URL into "null", which fails the prefix test, so
                // nothing happens before a page has loaded.
                if (!String.valueOf(webview.getUrl()).startsWith(PAYFORT_RETURN_URL)) {
                    return;   // not the return page: a page's own script can't end the payment
                }
                try {
                    // Example: "status=14&response_message=Success&fort_id=1" becomes three keys.
                    // Pairs without "=" are skipped, and "key=" or "a=b=c" split into other than
                    // two parts and store an empty value. Values are stored as received, with no
                    // URL decoding, and a repeated key keeps its last value.
                    String[] to_Array_doller = toast.split("&");
                    JSONObject json = new JSONObject();
                    for (String to_Array_doller_str : to_Array_doller) {
                        if (to_Array_doller_str.contains("=")) {
                            try {
                                String[] str_Array_equaltor = to_Array_doller_str.split("=");
                                if (str_Array_equaltor.length == 2) {
                                    json.put(str_Array_equaltor[0], str_Array_equaltor[1]);
                                } else {
                                    json.put(str_Array_equaltor[0], "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                //Handling Firebase Crashes with Log or CallStack
                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_Savepayment Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                FirebaseCrash.report(e);
                            }
                        }
                    }
                    // All six keys must be present: getString throws on the first missing one,
                    // which skips to the catch below and reports the result as failed with code 2.
                    try {
                        response_message = json.getString("response_message");
                        paymentStatus = json.getString("status");
                        fortid = json.getString("fort_id");
                        response_code = json.getString("response_code");
                        merchant_reference = json.getString("merchant_reference");
                        payment_option = json.getString("payment_option");
                        // Only the exact text "Success" counts as paid. Any other message,
                        // including an empty one, is passed on as "Failed" with the parsed answer.
                        if (response_message.equals("Success")) {
                            setResult_PG(1, json, "SUCCESS");
                            Toast.makeText(context, getString(R.string.str_transsuccess), Toast.LENGTH_SHORT).show();
                        } else {
                            setResult_PG(1, json, "Failed");
                            if (response_message != null && !response_message.equals("")) {
                                Toast.makeText(context, getString(R.string.str_transfailure) + ":- " + response_message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, getString(R.string.str_transfailure), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                            //Handling Firebase Crashes with Log or CallStack
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e);
                            // Falls back to code 2 with whatever keys were parsed, and shows the
                            // gateway message if that key did arrive.
                            setResult_PG(2, json, "Failed");
                            if (json.has("response_message")) {
                                Toast.makeText(context, getString(R.string.str_transfailure) + ":- " + json.getString("response_message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, getString(R.string.str_transfailure), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            //Handling Firebase Crashes with Log or CallStack
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_Savepayment Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e1);
                            TransactionFailed();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //Handling Firebase Crashes with Log or CallStack
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_Savepayment Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                    FirebaseCrash.report(e);
                    TransactionFailed();
                }
            });
        }
    }

    // Builds a self-submitting form that posts the purchase request to the gateway
    public void webviewClientPost(WebView webView) {
        // Only amount_charge, emailId, strmerchant_reference and hashGenerated vary. They are
        // concatenated directly into single-quoted attributes, so they are posted exactly as
        // getSignature signed them.
        StringBuilder sb = new StringBuilder();
        sb.append("<html>\n");
        sb.append(" <head>\n");
        sb.append("<title>Payfort Installments</title>\n");
        sb.append("</head>\n");
        sb.append("<body onload=\"document.goToPG.submit();\">\n");
        sb.append("Please wait while we are redirecting you to payment screen.");
        sb.append("<form name=\"goToPG\" id=\"goToPG\" action='https://checkout.payfort.com/FortAPI/paymentPage' method=\"post\">\n");
        sb.append("<input type=\"hidden\" name=\"access_code\" value='YOUR_ACCESS_CODE'/>\n");
        sb.append("<input type=\"hidden\" name=\"amount\"  value='" + amount_charge + "' />\n");
        sb.append("<input type=\"hidden\" name=\"command\" value='PURCHASE'/>\n");
        sb.append("<input type=\"hidden\" name=\"currency\"  value='KWD'/>\n");
        sb.append("<input type=\"hidden\" name=\"customer_email\" value='" + emailId + "'/>\n");
        sb.append("<input type=\"hidden\" name=\"language\" value='en'/>\n");
        sb.append("<input type=\"hidden\" name=\"merchant_identifier\"  value='YOUR_MERCHANT_IDENTIFIER'/>\n");
        sb.append("<input type=\"hidden\" name=\"merchant_reference\" value='" + strmerchant_reference + "'/>\n");
        // The payment_option field is sent only for knet; for other choices it is left out.
        if (selected_Payment.equals("knet")) {
            sb.append("<input type=\"hidden\" name=\"payment_option\" value='KNET'/>\n");
        }
        // The gateway sends its answer to this URL, the same prefix the bridge checks, so the two
        // must stay identical.
        sb.append("<input type=\"hidden\" name=\"return_url\" value='" + PAYFORT_RETURN_URL + "'/>\n");
        sb.append("<input type=\"hidden\" name=\"signature\" value='" + hashGenerated + "' />\n");
        sb.append("<input type=\"hidden\" value=\"Send\" type=\"submit\">\n");
        sb.append("</form>\n");
        sb.append("</body>\n");
        sb.append("</html>");
        // The bridge and settings are applied on the UI thread because this method is reached from
        // a Volley listener.
        final PurchaseJSInterface myJavaScriptInterface = new PurchaseJSInterface(context);
        runOnUiThread(() -> {
            // The bridge is added before loading, so it is present on every page loaded
            // afterwards, including the return page.
            webView.addJavascriptInterface(myJavaScriptInterface, "PurchaseJSInterface");
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // With a null base URL the form loads without an origin of its own; its onload handler
            // submits it at once.
            webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }
            });
        });
    }

    /**
     * paymentResult picks the bankResponse extra: 1 and 2 pass the parsed gateway answer, 3 and 4
     * fixed texts, and any other value none. param becomes the status extra. It starts the result
     * page and finishes this activity, so it must be the last step of any outcome.
     */
    private void setResult_PG(int paymentResult, JSONObject json, String param) {
        Intent redirectIntent = new Intent(context, AKBC_Success_Page_Kuwait.class);
        switch (paymentResult) {
            case 1:
                redirectIntent.putExtra("bankResponse", json.toString());
                break;
            case 2:
                redirectIntent.putExtra("bankResponse", json.toString());
                break;
            case 3:
                redirectIntent.putExtra("bankResponse", "Null Response from bank");
                break;
            case 4:
                redirectIntent.putExtra("bankResponse", "Transaction Cancelled due to back press by user");
                break;
            default:
                break;
        }
        redirectIntent.putExtra("status", param);
        redirectIntent.putExtra("DomOrInt", DomOrInt);
        redirectIntent.putExtra("txId", txID);
        redirectIntent.putExtra("amount", "" + amount);
        redirectIntent.putExtra("pgcrg", pgcrg);
        redirectIntent.putExtra("paymentOption", "PayFort");
        // A page value containing "Details" marks the origin as details; anything else is marked
        // as utility.
        if (page.contains("Details")) {
            redirectIntent.putExtra("cameFrom", "PayFort Details");
        } else {
            redirectIntent.putExtra("cameFrom", "PayFort Utility");
        }
        startActivity(redirectIntent);
        finish();
    }

    /**
     * Blanks the WebView so the gateway page stops, then reports a cancel with code 4. json may be
     * null because code 4 never reads it. The catch repeats the report so the activity still
     * leaves the screen if loading or the toast throws.
     */
    public void TransactionFailed() {
        try {
            webview.loadUrl("about:blank");
            Toast.makeText(context, getString(R.string.str_transcancelled), Toast.LENGTH_SHORT).show();
            setResult_PG(4, null, "CANCEL");
        } catch (Exception e) {
            e.printStackTrace();
            setResult_PG(4, null, "CANCEL");
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it asks for confirmation first.
        showAlertDialogBack_Normal(context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel));
    }

    /**
     * The dialog can't be closed by back or by touches outside it, so only its two buttons dismiss
     * it. Its width is 95% of the screen, so 1080 pixels give 1026.
     */
    public void showAlertDialogBack_Normal(Context context, String title, String message) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View alertLayout = inflater.inflate(R.layout.dialog_log_out, null);
        FontTextView tv_title = (FontTextView) alertLayout.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) alertLayout.findViewById(R.id.tv_msg);
        Button bt_ok = (Button) alertLayout.findViewById(R.id.bt_ok);
        Button bt_cancel = (Button) alertLayout.findViewById(R.id.bt_cancel);
        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        bt_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        bt_ok.setText(getString(R.string.str_yescaps));
        bt_cancel.setText(getString(R.string.str_nocaps));
        tv_title.setText(title);
        tv_msg.setText(message);
        mDialog.setContentView(alertLayout);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * .95), LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.show();
        // OK Click Button
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Yes cancels the payment through TransactionFailed, which already finishes the
                // activity.
                TransactionFailed();
                finish();
            }
        });
        // Cancel Click Button
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    protected void onStop() {
        // Cancels the task only while it is still running. The hash request it queued stays in the
        // Volley queue, and its listeners may still run.
        if (null != apiAsyncTask && apiAsyncTask.getStatus() == AsyncPostTask_for_hash.Status.RUNNING) {
            apiAsyncTask.cancel(true);
        }
        super.onStop();
    }

    /**
     * Wraps getSignature so a progress dialog is shown on the UI thread first. doInBackground
     * returns as soon as the request is queued, so onPostExecute says nothing about whether the
     * signature has arrived.
     */
    public class AsyncPostTask_for_hash extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = Utils.getProgressDialog(context, getString(R.string.str_loading)+"...", false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getSignature();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
