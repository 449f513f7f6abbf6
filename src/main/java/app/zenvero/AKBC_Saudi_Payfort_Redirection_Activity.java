/*
 * Runs a PayFort checkout in a WebView and hands the outcome to AKBC_Success_Page_Saudi. onCreate
 * reads the user and transaction details from SharedPreferences and the amount and payment details
 * from the launching Intent, then posts a CreatePayment record. When that reply lets the flow
 * continue, AsyncPostTask_for_hash calls getSignature, and the signature it returns feeds
 * webviewClientPost, which builds a page that submits itself to the PayFort payment page. The
 * return page reports back through PurchaseJSInterface.showToast, which acts only while the
 * WebView is on the return URL's host. Success, failure, back press and errors all finish in
 * setResult_PG, which starts the result screen and closes this activity.
 */
package app.zenvero;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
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
 * The fields filled in onCreate (amount_charge, strmerchant_reference, selected_Payment, emailId
 * and the rest) are read later by the request builders, the form and the result intent. Those
 * callbacks therefore depend on getIntentData having run first.
 */
public class AKBC_Saudi_Payfort_Redirection_Activity extends AppCompatActivity {
    //for Analytics google
    private String screenName = "PayFortScreen";

    // Context, System
    private Context context;
    private Activity activity;
    /**
     * Kept so that onStop can cancel the hash task if it is still running.
     */
    private AsyncPostTask_for_hash apiAsyncTask;
    // private variable
    private String amount_charge, DomOrInt, payment_mode, page, utl;
    private WebView webview;
    /**
     * Holds the signature returned by the hash service. webviewClientPost puts it in the form's
     * signature field and is only called once this value is non-empty.
     */
    private String hashGenerated = "";
    private String txID, uID, passwrd;
    private String user_active, selected_Payment, amount, fullName, mobileNumber, emailId, custID;
    /**
     * Holds "AI" plus the full stored transaction ID. The same string goes to CreatePayment as
     * cTxId, to the hash service as txn_id and to PayFort as merchant_reference.
     */
    private String strmerchant_reference;
    private String inputstreamresult = "";
    private SharedPreferences preferences;
    /**
     * pDialog_Savepayment covers the CreatePayment call and pDialog covers the hash call, and each
     * is dismissed on its own code path.
     */
    private ProgressDialog pDialog, pDialog_Savepayment;
    JSONObject json_KpayFort = null;
    private String paymentStatus = "";
    private String response_code = "";
    private String payment_option = "";
    private String response_message = "";
    private String merchant_reference = "";
    private String fortid = "";
    private String pId = "";
    private String pgcrg;
    private String return_url = "";
    private String txId = "";
    private String transID_preference = "";
    /**
     * Posted to PayFort as return_url. isReturnPage also compares the current page's scheme and
     * host with it before the JavaScript bridge acts.
     */
    private static final String PAYFORT_RETURN_URL = "https://mobility-api.example/services/callback/payfort_return.php";
    /**
     * Holds the last URL the WebView started loading. It is written by the WebViewClient and read
     * by the bridge's UI-thread runnable, and volatile keeps the latest value visible between
     * threads.
     */
    private volatile String currentPageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installment_payfort);
        context = this;
        activity = this;
        // Created before any request, so hideProgressDialog can always test it;
        // makeJsonAPIFor_Savepayment shows it.
        pDialog_Savepayment = Utils.getProgressDialog(activity, getString(R.string.str_loading) + "...", false);
        webview = (WebView) findViewById(R.id.webview);
        // Must run before setFirebaseDetails and before the reference and amount lines below,
        // because they read the values it loads.
        getIntentData();
        setFirebaseDetails();
        setGA();
        // The reference uses the untrimmed stored ID, so a stored "1001X2" gives "AI1001X2" even
        // though txID becomes "1001".
        strmerchant_reference = "AI" + transID_preference;
        // Converts the amount to a whole number in minor currency units: "12.5" becomes 1250 and
        // "7.25" becomes 725. amountTxt must be present and numeric, otherwise parseDouble throws
        // here before any request is made.
        amount_charge = String.valueOf(Math.round(Double.parseDouble(amount) * 100));
        //<editor-fold desc="Check if the json variable is null or not ">
        if (json_KpayFort != null) {
            // The stored PayFort JSON is returned to the caller only when json_KpayFort is set;
            // the request below starts either way.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("json_KpayFort", json_KpayFort.toString());
            setResult(RESULT_OK, returnIntent);
        }
        //</editor-fold>
        getAPICall();
    }

    /**
     * Reports a screen view under screenName to the application's default analytics tracker.
     */
    private void setGA() {
        Tracker t = ((AppController) getApplication()).getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Logs the current utl and e-mail to the crash log and sends a Firebase event, using a fixed
     * placeholder e-mail when none is stored.
     */
    private void setFirebaseDetails() {
        String className = "AKBC_Payfort_Installment_Activity";
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        if (uID == null || uID.equals(""))
            Utils.setFirebase_Event("default@default.com", screenName, utl, className, mFirebaseAnalytics);
        else
            Utils.setFirebase_Event(uID, screenName, utl, className, mFirebaseAnalytics);
    }

    /**
     * Loads user and transaction details from the preference file and the payment details from the
     * launching Intent.
     */
    private void getIntentData() {
        //<editor-fold desc="SharedPreferences">
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        // Defaults to "Guest", which makes makeJsonAPIFor_Savepayment send only uid, without
        // custId and pwd.
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        fullName = preferences.getString(getString(R.string.str_preference_username), "Guest");
        mobileNumber = preferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        // uID and emailId read the same preference key but differ when it is missing. uID becomes
        // an empty string, which triggers the placeholder in setFirebaseDetails, while emailId
        // falls back to a guest address that is used in the requests and the form.
        emailId = preferences.getString(getString(R.string.str_preference_EmailId), "guest@mail.example");
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        payment_mode = preferences.getString(getString(R.string.str_preference_payment_mode), "");
        //</editor-fold>
        DomOrInt = getIntent().getStringExtra("DomOrInt");
        amount = getIntent().getStringExtra("amountTxt");
        page = getIntent().getStringExtra("page");
        pgcrg = getIntent().getStringExtra("pgcrg");
        selected_Payment = getIntent().getStringExtra("selected_Payment");
        // When the stored ID contains X or R, the last two characters are dropped for txID:
        // "1001X2" gives "1001", while "1001" stays as it is.
        if (transID_preference.contains("X") || transID_preference.contains("R")) {
            txID = transID_preference.substring(0, transID_preference.length() - 2);
        } else {
            txID = transID_preference;
        }
    }

    //region makeJsonAPI for Savepayment
    private void getAPICall() {
        // Without a connection only the alert is shown, so no payment record is created and no
        // checkout starts.
        if (AppUtil.checkConnection(context)) {
            try {
                makeJsonAPIFor_Savepayment();
            } catch (Exception e) {
                // Any exception while building or queueing the request dismisses the loading
                // dialog and is reported instead of crashing the screen.
                hideProgressDialog();
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_Savepayment Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }


    //region API For save payment Request
    public void makeJsonAPIFor_Savepayment() {
        // The dialog stays up until a CreatePayment reply or error reaches hideProgressDialog.
        pDialog_Savepayment.show();
        JSONObject jobjreq = null;
        jobjreq = new JSONObject();
        try {
            // cTxId carries the full prefixed reference, while txId further down carries the
            // trimmed txID from getIntentData.
            jobjreq.put("cTxId", "AI" + transID_preference);
            jobjreq.put("aui", Utils.auiVal);
            jobjreq.put("cdHAdr", "test");
            jobjreq.put("cdHEid", emailId);
            jobjreq.put("cdHMob", mobileNumber);
            jobjreq.put("cdHNam", fullName);
            jobjreq.put("cdHPh", mobileNumber);
            jobjreq.put("cpAmt", "0");
            jobjreq.put("cpTyp", "");
            jobjreq.put("cur", "SAR");
            // A Utility page sends the stored payment_mode as the bank code with trvUtl T.
            // Otherwise the bank code follows selected_Payment, and any value other than knet or
            // payfort_cc is treated as MADA.
            if (page.contains("Utility")) {
                jobjreq.put("bnkCod", payment_mode);
                jobjreq.put("trvUtl", "T");
            } else if (selected_Payment.equals("knet")) {
                jobjreq.put("bnkCod", "PYF_KNET");
                jobjreq.put("trvUtl", "N");
            } else if (selected_Payment.equals("payfort_cc")) {
                jobjreq.put("bnkCod", "PYF_CC");
                jobjreq.put("trvUtl", "N");
            } else {
                jobjreq.put("bnkCod", "PYF_MADA");
                jobjreq.put("trvUtl", "N");
            }
            // prvCod always follows selected_Payment, even on a Utility page.
            if (selected_Payment.equals("knet")) {
                jobjreq.put("prvCod", "PYF_KNET");
            } else if (selected_Payment.equals("payfort_cc")) {
                jobjreq.put("prvCod", "PYF_CC");
            } else {
                jobjreq.put("prvCod", "PYF_MADA");
            }
            jobjreq.put("exngRt", 0);
            jobjreq.put("mId", "67");
            jobjreq.put("pAmt", "" + amount);
            jobjreq.put("pCrg", pgcrg);
            jobjreq.put("resCod", "");
            jobjreq.put("resId", "");
            jobjreq.put("resMsg", "Payment Initiated");
            jobjreq.put("resStr", "Payment Initiated");
            jobjreq.put("sid", "UTLSAVEPAYREQNRM");
            jobjreq.put("trSts", "Y");
            jobjreq.put("txId", txID);
            jobjreq.put("utl", utl);
            jobjreq.put("txSt", "");
            // Guest users are identified by uid alone; other users also send custId and the stored
            // password.
            if (user_active.equals("Guest")) {
                jobjreq.put("uid", uID);
            } else {
                jobjreq.put("custId", custID);
                jobjreq.put("uid", uID);
                jobjreq.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            // If a put fails, the error is reported and the partly filled object is still sent
            // below.
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        // Creating volley request obj
        JsonObjectRequest jsonObjrequest = new JsonObjectRequest(Request.Method.POST,
                "https://payments-api.example/WPUtils.svc/CreatePayment", jobjreq, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only a status of "False" continues: the returned pId is saved to preferences
                    // and the hash step starts. Any other status shows an alert chosen by the msg
                    // text, and no checkout is started.
                    if (response.getString("status").equals("False")) {
                        pId = response.getString("pId");
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString(getString(R.string.str_preference_pId), pId);
                        editor.apply();
                        if (AppUtil.checkConnection(context)) {
                            try {
                                // A new task is created on each call because an AsyncTask instance
                                // can be executed only once.
                                apiAsyncTask = new AsyncPostTask_for_hash();
                                apiAsyncTask.execute();
                            } catch (Exception e) {
                                hideProgressDialog();
                                e.printStackTrace();
                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                FirebaseCrash.report(e);
                            }
                        } else {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }
                    } else {
                        // Matching is by substring of msg, so the server's exact wording decides
                        // which alert appears.
                        if (response.getString("msg").contains("Payment alreay done")) {
                            Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alertmsg), getString(R.string.str_paymentalreadydone) + getString(R.string.str_uratno) + txID + ". " + getString(R.string.str_supportteam), false);
                        } else if (response.getString("msg").contains("Please submit a valid reference number")) {
                            Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alertmsg), response.getString("msg"), false);
                        } else {
                            Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alertmsg), getString(R.string.str_tryagainmsg), false);
                        }
                        // The failure message is sent to the error log only when a connection is
                        // available.
                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "makeJsonAPIFor_Savepayment");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }
                    }
                    // Dismisses the CreatePayment dialog on both branches; the hash task shows its
                    // own dialog.
                    hideProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                    FirebaseCrash.report(e);
                    hideProgressDialog();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts end here with a retry alert, and nothing is sent to
                // the error log.
                VolleyLog.d("", "Error: " + error.getMessage());
                hideProgressDialog();
                Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alertmsg), getString(R.string.str_tryagainmsg), false);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        // The timeout is 27 s with one retry. With a multiplier of 1 the retry waits 27000 + 27000
        // × 1 = 54000 ms, so a silent server keeps the dialog up for about 81 s.
        jsonObjrequest.setRetryPolicy(new DefaultRetryPolicy(
                27000, 1, 1f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjrequest, "jobj_req_rsf");
    }

    /**
     * Dismisses only the CreatePayment dialog, and does nothing if it is missing or already
     * hidden, so any path may call it.
     */
    private void hideProgressDialog() {
        if (pDialog_Savepayment != null && pDialog_Savepayment.isShowing()) {
            pDialog_Savepayment.dismiss();
        }

    }//endregion


    //region API For Hash Generation
    private void getSignature() {
        // Requests a signature for the same currency, amount (amount_charge) and merchant
        // reference that webviewClientPost later posts, so these values must change together.
        JSONObject obj = new JSONObject();
        try {
            obj.put("currency", "SAR");
            // The type maps knet to payfort_dc and payfort_cc to itself; anything else is sent as
            // payfort_mada.
            if (selected_Payment.equals("knet")) {
                obj.put("type", "payfort_dc");
            } else if (selected_Payment.equals("payfort_cc")) {
                obj.put("type", "payfort_cc");
            } else {
                obj.put("type", "payfort_mada");
            }
            obj.put("amount", (amount_charge));
            obj.put("txn_id", strmerchant_reference);
            obj.put("email", emailId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Given a body and no method, Volley's JsonObjectRequest sends this as a POST.
        JsonObjectRequest req = new JsonObjectRequest("https://mobility-api.example/services/api/hash", obj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only status "200" with non-empty data loads the payment form. Any
                            // other reply, a parse error or a network error ends in
                            // TransactionFailed, which opens the result screen as cancelled.
                            if (response.getString("status").equals("200")) {
                                hideProgressDialog();
                                hashGenerated = response.getString("data");
                                if (hashGenerated != null && hashGenerated.length() > 0) {
                                    webviewClientPost(webview);
                                } else {
                                    TransactionFailed();
                                }
                            } else {
                                TransactionFailed();
                            }
                            // pDialog is created in the task's onPreExecute, which runs before
                            // doInBackground queues this request, so it is set by the time any
                            // reply arrives.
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
                //<editor-fold desc="Send Error Log">
                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut Update payment :- " + obj.toString(), utl, "getSignature");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }//</editor-fold>
                hideProgressDialog();
                pDialog.dismiss();
                TransactionFailed();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        // The retry waits 20000 + 20000 × 1 = 40000 ms, about 60 s in all before the error path
        // runs.
        req.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));//Initial timeout in ms,retry for 1 time,BackOffMultiplier
        AppController.getInstance().addToRequestQueue(req, "jobj_req_ow");
    }//endregion

    /**
     * Shows the hash loading dialog on the UI thread, then calls getSignature from a background
     * thread. getSignature only queues a Volley request, so doInBackground returns at once and the
     * reply arrives through Volley's listeners.
     */
    public class AsyncPostTask_for_hash extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //<editor-fold desc="Loading Dialog">
            pDialog = Utils.getProgressDialog(context, getString(R.string.str_loading) + "...", false);
            pDialog.show();
            //</editor-fold>
        }

        @Override
        protected Void doInBackground(Void... params) {
            getSignature();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Builds an HTML page whose body onload submits a hidden form to the PayFort payment page,
     * then loads it into the WebView. The WebView calls are wrapped in runOnUiThread so they
     * always run on the UI thread, whichever thread calls this method.
     */
    public void webviewClientPost(WebView webView) {
        final StringBuilder postData = new StringBuilder();
        postData.append("<html>\n");
        postData.append(" <head>\n");
        postData.append("<title>Payfort Installments</title>\n");
        postData.append("</head>\n");
        postData.append(
                "<body onload=\"document.goToPG.submit();\">\n");
        postData.append(
                "Please wait while we are redirecting you to payment screen.");
        postData.append(
                "<form name=\"goToPG\" id=\"goToPG\" action='https://checkout.payfort.com/FortAPI/paymentPage' method=\"post\">\n");
        postData.append("<input type=\"hidden\" name=\"access_code\" value='ACCESS_CODE_PLACEHOLDER'/>\n");
        // amount_charge is already in minor units, for example 1250 for 12.5.
        postData.append("<input type=\"hidden\" name=\"amount\"  value='" + amount_charge + "' />\n");
        postData.append("<input type=\"hidden\" name=\"command\" value='PURCHASE'/>\n");
        postData.append("<input type=\"hidden\" name=\"currency\"  value='SAR'/>\n");
        // The e-mail is HTML-encoded before it is placed inside the single-quoted value attribute.
        postData.append("<input type=\"hidden\" name=\"customer_email\" value='" + TextUtils.htmlEncode(String.valueOf(emailId)) + "'/>\n");
        postData.append("<input type=\"hidden\" name=\"language\" value='en'/>\n");
        postData.append("<input type=\"hidden\" name=\"merchant_identifier\"  value='MERCHANT_ID_PLACEHOLDER'/>\n");
        postData.append("<input type=\"hidden\" name=\"merchant_reference\" value='" + strmerchant_reference + "'/>\n");
        // payment_option is set only for knet and payfort_mada; for payfort_cc, or any other
        // value, the field is left out.
        if (selected_Payment.equals("knet")) {
            postData.append("<input type=\"hidden\" name=\"payment_option\" value='KNET'/>\n");
        } else if (selected_Payment.equals("payfort_mada")) {
            postData.append("<input type=\"hidden\" name=\"payment_option\" value='MADA'/>\n");
        }
        postData.append(
                "<input type=\"hidden\" name=\"return_url\" value='" + PAYFORT_RETURN_URL + "'/>\n");
        // hashGenerated was set by getSignature just before this method was called.
        postData.append("<input type=\"hidden\" name=\"signature\" value='" + hashGenerated + "' />\n");
        postData.append(
                "<input type=\"hidden\" value=\"Send\" type=\"submit\">\n");
        postData.append("</form>\n");
        postData.append("</body>\n");
        postData.append("</html>");
        // The bridge is exposed under the name PurchaseJSInterface, and page script can call
        // showToast through it.
        PurchaseJSInterface myJavaScriptInterface = new PurchaseJSInterface(this.context);
        runOnUiThread(new Runnable() {

        public void run() {
                // Registered before the page is loaded, so the name is available to the pages that
                // load afterwards.
                webView.addJavascriptInterface(myJavaScriptInterface, "PurchaseJSInterface");
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                // The generated HTML loads with a null base URL, and its onload then moves the
                // WebView on to the PayFort form action.
                webView.loadDataWithBaseURL(null, postData.toString(), "text/html", "utf-8",null);
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every navigation loads in this same WebView, so onPageStarted sees each
                        // URL up to the return page.
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Records the page being loaded; showToast checks this value so results
                        // are accepted only while the return page is showing.
                        currentPageUrl = url;
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Never load the payment page over an invalid certificate
                        handler.cancel();
                    }

                });
            }
        });
    }

    private boolean isReturnPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri expected = Uri.parse(PAYFORT_RETURN_URL);
        return expected.getScheme().equalsIgnoreCase(page.getScheme())
                && expected.getHost().equalsIgnoreCase(page.getHost());
    }

    // function for checkout result
    private void setResult_PG(int requestCode, JSONObject response_Pfort, String status) {
        // requestCode picks the bankResponse text: 1 and 2 send the parsed PayFort fields, while 3
        // and 4 send fixed messages. Codes 1 and 2 need a non-null response_Pfort; 4 ignores it.
        Intent intent = new Intent(context, AKBC_Success_Page_Saudi.class);
        if (requestCode == 1 || requestCode == 2) {
            intent.putExtra("bankResponse", response_Pfort.toString());
        } else if (requestCode == 3) {
            intent.putExtra("bankResponse", "Null Response from bank");
        } else if (requestCode == 4) {
            intent.putExtra("bankResponse", "Transaction Cancelled due to back press by user");
        }
        intent.putExtra("status", status);
        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("txId", txID);
        intent.putExtra("amount", "" + amount);
        intent.putExtra("pgcrg", pgcrg);
        intent.putExtra("paymentOption", "PayFort");
        // Any page value containing Details is reported as PayFort Details; everything else,
        // including Utility, is reported as PayFort Utility.
        if (page.contains("Details")) {
            intent.putExtra("cameFrom", "PayFort Details");
        } else {
            intent.putExtra("cameFrom", "PayFort Utility");
        }
        // The result screen replaces this one, so every path that reaches here also closes the
        // payment WebView.
        startActivity(intent);
        finish();
    }

    /**
     * Clears the WebView and reports the attempt as cancelled with code 4. If clearing the page or
     * showing the toast throws, it still reports, so the activity goes on to the result screen
     * either way.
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

    /**
     * Only methods annotated with JavascriptInterface can be called from page script, and this
     * class exposes just showToast.
     */
    public class PurchaseJSInterface {

        Context mContext;

        PurchaseJSInterface(Context c) {
            mContext = c;
        }

        /**
         * Receives the PayFort result as a query-style string such as a=1&b=2 and forwards it to
         * the result screen. The work is done inside runOnUiThread because the bridge is called on
         * a background thread.
         */
        @JavascriptInterface
        public void showToast(String obj) {
            // The bridge calls in on its own thread; toasts and the result page need the UI thread.
            runOnUiThread(() -> {

                // Calls made while the WebView is on any other host are ignored, so only the
                // return page can end the transaction through this bridge.
                if (!isReturnPage(currentPageUrl)) {
                    return;
                }
                try {
                    // Splits the string into key=value pairs: "a=1" stores a:1, "a=" and "a=1=2"
                    // store a with an empty value, pieces without = are skipped, and a repeated
                    // key keeps its last value. Values are not URL-decoded.
                    String[] said = obj.split("&");
                    JSONObject json = new JSONObject();
                    for (String element : said) {
                        if (element.contains("=")) {
                            try {
                                String[] elementval = element.split("=");
                                if (elementval.length != 2) {
                                    json.put(elementval[0], "");
                                } else {
                                    json.put(elementval[0], elementval[1]);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_Savepayment Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                FirebaseCrash.report(e);
                            }
                        }
                    }
                    // All six fields must be present, because getString throws on a missing key.
                    // The outcome is SUCCESS only when response_message is exactly Success;
                    // otherwise it is Failed with code 1.
                    try {
                        response_message = json.getString("response_message");
                        paymentStatus = json.getString("status");
                        fortid = json.getString("fort_id");
                        response_code = json.getString("response_code");
                        merchant_reference = json.getString("merchant_reference");
                        payment_option = json.getString("payment_option");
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
                        // A missing field lands here: the partial data is still forwarded as
                        // Failed with code 2, and the toast shows response_message if that field
                        // exists.
                        try {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e);
                            setResult_PG(2, json, "Failed");
                            if (json.has("response_message")) {
                                Toast.makeText(context, getString(R.string.str_transfailure) + ":- " + json.getString("response_message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, getString(R.string.str_transfailure), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_Savepayment Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e1);
                            // If even that fallback throws, the attempt is reported as cancelled.
                            TransactionFailed();
                        }

                    }
                } catch (Exception e) {
                    // A null result string fails at split and ends here, where it is reported as a
                    // cancelled transaction.
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_Savepayment Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                    FirebaseCrash.report(e);
                    TransactionFailed();
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // Back press does not leave the screen directly; it asks for confirmation first.
        showAlertDialogBack_Normal(context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel));
    }

    /**
     * Builds a two-button dialog that cannot be dismissed any other way, sized to 95% of the
     * screen width. Yes reports the transaction as cancelled and closes the activity; No just
     * dismisses the dialog.
     */
    public void showAlertDialogBack_Normal(Context context, String header, String message) {
        final Dialog mDialog;
        mDialog = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater factory = getLayoutInflater();
        final View mAlertDialog = factory.inflate(R.layout.dialog_log_out, null);
        FontTextView tv_title = (FontTextView) mAlertDialog.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) mAlertDialog.findViewById(R.id.tv_msg);
        Button bt_ok = (Button) mAlertDialog.findViewById(R.id.bt_ok);
        Button bt_cancel = (Button) mAlertDialog.findViewById(R.id.bt_cancel);
        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        bt_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        bt_ok.setText(getString(R.string.str_yescaps));
        bt_cancel.setText(getString(R.string.str_nocaps));
        tv_title.setText(header);
        tv_msg.setText(message);
        mDialog.setContentView(mAlertDialog);
        // Neither back nor a tap outside the dialog closes it, so the user must choose a button.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // For example, on a 1080-pixel-wide screen the dialog width is 1026 pixels.
        Double width = context.getResources().getDisplayMetrics().widthPixels * 0.95;
        mDialog.getWindow().setLayout(width.intValue(), WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // TransactionFailed opens the result screen as cancelled before this activity
                // finishes.
                TransactionFailed();
                finish();
            }
        });
        //cancel
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //<editor-fold desc="Dismiss alertdialog">
                mDialog.dismiss();
                //</editor-fold>
            }
        });
    }

    @Override
    protected void onStop() {
        // Cancelling stops only the task itself. A request that getSignature has already handed to
        // the Volley queue is not withdrawn here, so its reply can still arrive after onStop.
        if (apiAsyncTask != null && apiAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
            apiAsyncTask.cancel(true);
        super.onStop();
    }
}
