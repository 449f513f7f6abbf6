/*
 * Runs one card payment through a hosted payment page inside a WebView and hands the outcome to
 * AKBC_Success_Page_UAE. onCreate reads the customer and transaction from shared preferences and
 * the launching intent, and converts the amount to minor units. makeJsonAPIFor_Savepayment then
 * records the attempt with the booking service, and only a reply carrying a pId leads on to
 * AsyncPostTask_for_hash, whose getSignature fetches a signature from the hash service.
 * webviewClientPost loads a self-submitting form built from the same amount, merchant reference
 * and signature. Script on the return page reports the result through
 * PurchaseJSInterface.showToast, which parses it and calls setResult_PG; signing failures and a
 * confirmed back press go through TransactionFailed instead.
 */
package app.obrazo;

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

public class AKBC_Payfort_CC_Activity extends AppCompatActivity {

    private WebView webview;
    /**
     * Signature returned by the hash service in getSignature; webviewClientPost writes it into the
     * form's signature field, so it must be set before the form is built.
     */
    private String hashGenerated = "";
    private String inputstreamresult = "";

    JSONObject json_KpayFort = null;

    private SharedPreferences preferences;
    /**
     * amount is the amountTxt extra as a decimal string; amount_charge is the same value in minor
     * units and strmerchant_reference is AK plus the stored transaction ID. Both are sent to the
     * hash service and posted again in the form, so the two uses must match.
     */
    private String custID, passwrd, user_active, fullName, mobileNumber, emailId,
            amount, transID_preference, payment_mode, page, amount_charge, pgcrg, strmerchant_reference;

    /**
     * Filled from the gateway's reply in showToast; reading stops at the first absent key, because
     * getString throws, so later fields keep their previous values.
     */
    private String paymentStatus = "", response_code = "", payment_option = "", response_message = "", merchant_reference = "", fortid = "";

    private Context context;
    private Activity activity;
    private ProgressDialog pDialog;
    private AsyncPostTask_for_hash apiAsyncTask;

    /**
     * pId is the payment ID returned by CreatePayment and also saved to preferences; utl and uID
     * come from preferences and are added to every crash log line.
     */
    private String utl, pId = "", uID;
    /**
     * txID is sent as txId and handed to the result page; getIntentData decides whether it is
     * trimmed.
     */
    private String DomOrInt = "", return_url = "", txId = "", txID;
    private String screenName = "PayFortScreen";

    private ProgressDialog pDialog_Savepayment;

    /**
     * Given to the gateway as return_url; isReturnPage compares only this URL's host, over https,
     * with the page that has loaded, so any path on that host counts.
     */
    private static final String PAYFORT_RETURN_URL = "https://mobility.travelportal.example/services/callback/payfort_return.php";

    /**
     * URL of the page the WebView most recently started loading, written in onPageStarted and read
     * by the JavaScript bridge; volatile because the value is shared between the WebView's
     * callbacks and the bridge.
     */
    private volatile String loadedPageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installment_payfort);
        context = this;
        activity = this;

        // Dialog for the CreatePayment call; hideProgressDialog dismisses only this one, while
        // pDialog covers the signature step.
        pDialog_Savepayment = Utils.getProgressDialog(activity, getString(R.string.str_loading) + "...", false);

        webview = (WebView) findViewById(R.id.webview);

        // Order matters: getIntentData fills utl, uID and amount, which the analytics calls and
        // the amount conversion below read.
        getIntentData();
        setFirebaseDetails();
        setGA();


        strmerchant_reference = "AK" + transID_preference;

        // Converts the decimal amount to minor units for the gateway, e.g. 12.50 becomes 1250 and
        // 99.999 rounds to 10000; a missing or non-numeric amountTxt extra makes parseDouble
        // throw, and onCreate fails.
        int money = (int) Math.round(Double.parseDouble(amount) * 100);

        amount_charge = String.valueOf(money);

        // Only when json_KpayFort already holds a response is it returned to the caller as an OK
        // result.
        if (json_KpayFort != null) {

            Intent resultIntent = new Intent();

            resultIntent.putExtra("json_KpayFort", json_KpayFort.toString());
            setResult(RESULT_OK, resultIntent);
        }

        // Starts the chain: save the payment, then fetch the signature, then load the payment
        // page.
        getAPICall();

    }

    private void setGA() {
        // Reports a screen view under screenName through the application's shared Analytics
        // tracker.
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    private void setFirebaseDetails() {
        Locale locale = Locale.ENGLISH;
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Logs the utl and the user's email to the crash log before any request is made; when no
        // email is stored, the event below uses a fixed default identifier instead.
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(locale, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_Payfort_Installment_Activity", firebaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_Payfort_Installment_Activity", firebaseAnalytics);
        }
    }

    private void getIntentData() {
        // uID and emailId are read from the same email preference key but default differently: uID
        // to an empty string and emailId to a guest address. user_active defaults to Guest, which
        // selects the guest branch in makeJsonAPIFor_Savepayment.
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

        Intent intent = getIntent();
        DomOrInt = intent.getStringExtra("DomOrInt");

        amount = intent.getStringExtra("amountTxt");

        page = intent.getStringExtra("page");

        pgcrg = intent.getStringExtra("pgcrg");

        // A stored ID containing X or R anywhere loses its last two characters, e.g. 1234X1
        // becomes 1234; other IDs are used unchanged. The untrimmed value still forms the merchant
        // reference.
        if ((transID_preference.contains("X") || transID_preference.contains("R")))
            txID = transID_preference.substring(0, transID_preference.length() - 2);
        else
            txID = transID_preference;
    }

    private void getAPICall() {
        // Without a connection, only an alert is shown and nothing further happens. Any exception
        // thrown while building or queuing the request is caught here, the dialog is hidden and
        // the error goes to crash logging.
        if (!AppUtil.checkConnection(context))
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        else {
            try {
                makeJsonAPIFor_Savepayment();
            } catch (Exception e) {
                hideProgressDialog();
                e.printStackTrace();
                Locale locale = Locale.ENGLISH;
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(locale, "makeJsonAPIFor_Savepayment Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);
            }
        }
    }

    /**
     * Posts a Payment Initiated record to the CreatePayment service before the customer reaches
     * the gateway; the reply decides whether signing begins.
     */
    public void makeJsonAPIFor_Savepayment() {
        pDialog_Savepayment.show();
        String url = "https://aeapp.travelportal.example/WPUtils.svc/CreatePayment";
        // Post params to be sent to the server
        JSONObject params_intl = new JSONObject();
        try {

            // cTxId carries the same AK-prefixed value used as the merchant reference, while txId
            // below carries the trimmed txID, so the two IDs can differ.
            params_intl.put("cTxId", "AK"+transID_preference);
            params_intl.put("aui", Utils.auiVal);
            params_intl.put("cdHAdr", "test");
            params_intl.put("cdHEid", emailId);
            params_intl.put("cdHMob", mobileNumber);
            params_intl.put("cdHNam", fullName);
            params_intl.put("cdHPh", mobileNumber);
            params_intl.put("cpAmt", "0");
            params_intl.put("cpTyp", "");
            params_intl.put("cur", "AED");
            // A page extra containing Utility uses the bank code saved in preferences and sets
            // trvUtl to T; otherwise the code follows selected_Payment, which starts as cc.
            if (page.contains("Utility")) {
                params_intl.put("bnkCod", payment_mode);
                params_intl.put("trvUtl", "T");
            } else  if (selected_Payment.equals("knet")) {
                params_intl.put("bnkCod", "PYF_KNET");
                params_intl.put("trvUtl", "N");
            } else {
                params_intl.put("bnkCod", "PYF_CC");
                params_intl.put("trvUtl", "N");
            }

            if (selected_Payment.equals("knet")) {
                params_intl.put("prvCod", "PYF_KNET");
            } else {
                params_intl.put("prvCod", "PYF_CC");
            }
            params_intl.put("exngRt", 0);
            params_intl.put("mId", "67");
            params_intl.put("pAmt", "" + amount);
            params_intl.put("pCrg", pgcrg);
            params_intl.put("resCod", "");
            params_intl.put("resId", "");
            params_intl.put("resMsg", "Payment Initiated");
            params_intl.put("resStr", "Payment Initiated");
            params_intl.put("sid", "UTLSAVEPAYREQNRM");
            params_intl.put("trSts", "Y");
            params_intl.put("txId", txID);
            params_intl.put("utl", utl);
            params_intl.put("txSt", "");

            // Guests send only uid; a signed-in user also sends custId and the stored password.
            if (user_active.equals("Guest")) {
                params_intl.put("uid", uID);
            } else {
                params_intl.put("custId", custID);
                params_intl.put("uid", uID);
                params_intl.put("pwd", passwrd);
            }

        } catch (JSONException e) {
            // A failure while filling params is logged, but the request below is still sent with
            // whatever fields were already added.
            e.printStackTrace();
            Locale locale = Locale.ENGLISH;
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(locale, "JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, params_intl, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {


                    // A status of False is the branch that returns a pId and moves on to signing;
                    // any other status is handled as a refusal, and its msg text picks the alert.
                    String status = response.getString("status");

                    if (status.equals("False")) {
                        pId = response.getString("pId");

                        // Saving pId to preferences keeps it available after this screen closes.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString(getString(R.string.str_preference_pId), pId);
                        editor.apply();

                        if (!AppUtil.checkConnection(context)) {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        } else {
                            try {
                                // execute runs onPreExecute on this thread straight away, so
                                // pDialog is already showing when the save-payment dialog is
                                // hidden below.
                                apiAsyncTask = new AsyncPostTask_for_hash();
                                apiAsyncTask.execute();
                            } catch (Exception e) {
                                hideProgressDialog();
                                e.printStackTrace();
                                Locale locale = Locale.ENGLISH;
                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(locale, "JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                FirebaseCrash.report(e);
                            }
                        }
                    } else {
                        String msg = response.getString("msg");
                        // Matches the server's message text exactly as it stands, spelling
                        // included; only the valid-reference message is shown to the user word for
                        // word.
                        if (msg.contains("Payment alreay done")) {
                            Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alertmsg), getString(R.string.str_paymentalreadydone) + getString(R.string.str_uratno) + txID + ". " + getString(R.string.str_supportteam), false);
                        } else if (msg.contains("Please submit a valid reference number")) {
                            Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alertmsg), response.getString("msg"), false);
                        } else {
                            Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alertmsg), getString(R.string.str_tryagainmsg), false);
                        }

                        // When a connection is available, the server's message is also sent to the
                        // error log service.
                        if (!AppUtil.checkConnection(context)) {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        } else {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"),utl, "makeJsonAPIFor_Savepayment");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached on both branches, so the save-payment dialog never stays up after a
                    // reply.
                    hideProgressDialog();
                } catch (JSONException e) {
                    // A reply missing status, pId or msg lands here; the error is logged and
                    // signing is not started.
                    e.printStackTrace();
                    Locale locale = Locale.ENGLISH;
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(locale, "JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                    FirebaseCrash.report(e);
                    hideProgressDialog();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network failure or timeout only hides the dialog and asks the user to try
                // again; no further attempt is made beyond the retry policy below.
                VolleyLog.d("", "Error: " + error.getMessage());
                hideProgressDialog();
                Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alertmsg), getString(R.string.str_tryagainmsg), false);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };


        // 27 s timeout with one retry; on a retry Volley adds timeout × multiplier, so the second
        // attempt waits up to 54 s.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                27000, 1, 1.0f));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");
    }

    private void hideProgressDialog() {
        if (!isFinishing() && pDialog_Savepayment != null && pDialog_Savepayment.isShowing()) {
            pDialog_Savepayment.dismiss();
        }
    }

    private void getSignature() {

        String url;
        url = "https://mobility.travelportal.example/services/api/hash";

        JSONObject postData = new JSONObject();
        try {
            postData.put("currency", "AED");

            if (selected_Payment.equals("knet")) {
                postData.put("type", "payfort_dc");

            } else {
                postData.put("type", "payfort_cc");
            }
            postData.put("amount", amount_charge);
            postData.put("txn_id", strmerchant_reference);
            postData.put("email", emailId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without a method argument, Volley's JsonObjectRequest uses POST when a body is given, so
        // this request is a POST.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                url, postData, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {

                    String status = response.getString("status");

                    // Only status 200 with a non-empty data string continues to the payment page;
                    // every other outcome, including a JSONException, ends in TransactionFailed
                    // and leaves this screen.
                    if (status.equals("200")) {
                        hideProgressDialog();
                        hashGenerated = response.getString("data");

                        if ((hashGenerated != null) && (hashGenerated.length() > 0)) {
                            webviewClientPost(webview);
                        } else {
                            TransactionFailed();
                        }
                    } else {
                        TransactionFailed();
                    }

                    // pDialog was shown by AsyncPostTask_for_hash.onPreExecute, and
                    // hideProgressDialog above covers only the save-payment dialog, so it is
                    // dismissed separately.
                    if (pDialog != null)
                        pDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pDialog != null)
                        pDialog.dismiss();
                    TransactionFailed();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("PayFortPayment", "Error: " + error.getMessage());

                // Every error here, not only a timeout, is logged with the TimeOut label and the
                // full request body when the device is online.
                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut Update payment :- " + postData.toString(), utl, "getSignature");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (pDialog != null)
                    pDialog.dismiss();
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

        // 20 s timeout and one retry, which waits up to 40 s.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                20000, 1, 1.0f));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_ow");
    }

    /**
     * Chooses between card (cc) and knet for the bank codes, the hash type and the form's
     * payment_option; it starts as cc.
     */
    private String selected_Payment = "cc";

    public void webviewClientPost(WebView webView) {
        // Builds an HTML page whose onload script submits a hidden form to the gateway's payment
        // page, then loads that page in the WebView on the UI thread. The amount is in minor
        // units, and the signature is the one from getSignature.
        final StringBuilder postData = new StringBuilder();
        postData.append("<html>\n");
        postData.append(" <head>\n");
        postData.append("<title>Payfort Installments</title>\n");
        postData.append("</head>\n");
        postData.append("<body onload=\"document.goToPG.submit();\">\n");
        postData.append("Please wait while we are redirecting you to payment screen.");
        postData.append("<form name=\"goToPG\" id=\"goToPG\" action='https://checkout.payfort.com/FortAPI/paymentPage' method=\"post\">\n");
        postData.append("<input type=\"hidden\" name=\"access_code\" value='YOUR_ACCESS_CODE'/>\n");
        postData.append("<input type=\"hidden\" name=\"amount\"  value='" + amount_charge + "' />\n");
        postData.append("<input type=\"hidden\" name=\"command\" value='PURCHASE'/>\n");
        postData.append("<input type=\"hidden\" name=\"currency\"  value='AED'/>\n");
        // The email comes from preferences and is HTML-encoded before it goes into the attribute;
        // String.valueOf turns a null email into text instead of throwing.
        postData.append("<input type=\"hidden\" name=\"customer_email\" value='" + TextUtils.htmlEncode(String.valueOf(emailId)) + "'/>\n");
        postData.append("<input type=\"hidden\" name=\"language\" value='en'/>\n");
        postData.append("<input type=\"hidden\" name=\"merchant_identifier\"  value='YOUR_MERCHANT_IDENTIFIER'/>\n");
        postData.append("<input type=\"hidden\" name=\"merchant_reference\" value='" + strmerchant_reference + "'/>\n");

        // payment_option is sent only for knet; card payments leave the field out.
        if (selected_Payment.equals("knet")) {
            postData.append("<input type=\"hidden\" name=\"payment_option\" value='KNET'/>\n");
        }

        postData.append("<input type=\"hidden\" name=\"return_url\" value='" + PAYFORT_RETURN_URL + "'/>\n");
        postData.append("<input type=\"hidden\" name=\"signature\" value='" + hashGenerated + "' />\n");
        postData.append("<input type=\"hidden\" value=\"Send\" type=\"submit\">\n");
        postData.append("</form>\n");
        postData.append("</body>\n");
        postData.append("</html>");

        // The bridge is created here but registered inside the UI-thread block, because WebView
        // methods must be called on that thread.
        final PurchaseJSInterface myJavaScriptInterface = new PurchaseJSInterface(context);

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Exposes showToast to page script under the name PurchaseJSInterface; JavaScript
                // must be enabled both for the bridge and for the form's onload submit.
                webView.addJavascriptInterface(myJavaScriptInterface, "PurchaseJSInterface");
                WebSettings webSetting = webView.getSettings();
                webSetting.setJavaScriptEnabled(true);
                webSetting.setDomStorageEnabled(true);
                // Loads the generated page from the string rather than from a URL; its onload
                // submit then navigates to the gateway.
                webView.loadDataWithBaseURL(null, postData.toString(), "text/html", "utf-8", null);
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every link and redirect loads in this same WebView, so the return page
                        // also opens here, where the bridge is available.
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Records each new page so that showToast can check which page is calling.
                        loadedPageUrl = url;
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                        // On any certificate error the load is cancelled and the page does not
                        // continue.
                        handler.cancel();
                    }
                });
            }
        });

    }

    private boolean isReturnPage(String url) {
        // Returns true only for an https URL whose host equals the return URL's host, ignoring
        // case; path and query are ignored, and a null URL or a URL without a host gives false.
        if (url == null) {
            return false;
        }
        Uri pageUri = Uri.parse(url);
        Uri returnUri = Uri.parse(PAYFORT_RETURN_URL);
        return "https".equalsIgnoreCase(pageUri.getScheme())
                && returnUri.getHost() != null
                && returnUri.getHost().equalsIgnoreCase(pageUri.getHost());
    }

    /**
     * Bridge object through which the return page's script passes the gateway's reply as key=value
     * pairs joined by &.
     */
    public class PurchaseJSInterface {
        Context mContext;

        PurchaseJSInterface(Context c) {
            mContext = c;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showToast(String input) {
            // The bridge calls in on its own thread; toasts and the result page need the UI thread.
            runOnUiThread(() -> {
                JSONObject jsonObject;

                // Calls from any page other than the return host are ignored, so only the return
                // page can finish the payment.
                if (!isReturnPage(loadedPageUrl)) {
                    return;
                }

                try {
                    String[] strSplit = null;

                    // Splits the reply into pairs, e.g.
                    // status=14&fort_id=169&response_message=Success gives status 14, fort_id 169
                    // and response_message Success. Values are not URL-decoded.
                    String[] strarr = input.split("&");

                    jsonObject = new JSONObject();

                    for (String item : strarr) {

                        // Parts without = are skipped; a part such as a= or a=b=c does not split
                        // into exactly two pieces and stores a with an empty value.
                        if (item.contains("=")) {
                            try {
                                strSplit = item.split("=");
                                if (strSplit.length == 2) {
                                    jsonObject.put(strSplit[0], strSplit[1]);
                                } else {
                                    jsonObject.put(strSplit[0], "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Locale locale = Locale.ENGLISH;
                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(locale, "makeJsonAPIFor_Savepayment Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                FirebaseCrash.report(e);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A null input or any other parse failure ends the payment as cancelled,
                    // without reading the result fields.
                    e.printStackTrace();
                    Locale locale = Locale.ENGLISH;
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(locale, "makeJsonAPIFor_Savepayment Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                    FirebaseCrash.report(e);
                    TransactionFailed();
                    return;
                }

                try {
                    // All six fields must be present; a missing one throws into the catch below,
                    // which still opens the result page with code 2 and status Failed.
                    response_message = jsonObject.getString("response_message");
                    paymentStatus = jsonObject.getString("status");
                    fortid = jsonObject.getString("fort_id");
                    response_code = jsonObject.getString("response_code");
                    merchant_reference = jsonObject.getString("merchant_reference");
                    payment_option = jsonObject.getString("payment_option");

                    // Success requires response_message to equal Success exactly; any other
                    // message opens the result page with status Failed.
                    if (response_message.equals("Success")) {
                        setResult_PG(1, jsonObject, "SUCCESS");
                        Toast.makeText(context, getString(R.string.str_transsuccess), Toast.LENGTH_SHORT).show();
                    } else {
                        setResult_PG(1, jsonObject, "Failed");
                        if (response_message != null && !response_message.equals(""))
                            Toast.makeText(context, getString(R.string.str_transfailure) + ":- " + response_message, Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context, getString(R.string.str_transfailure), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        Locale locale = Locale.ENGLISH;
                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(locale, "Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                        FirebaseCrash.report(e);
                        setResult_PG(2, jsonObject, "Failed");
                        if (jsonObject.has("response_message"))
                            Toast.makeText(context, getString(R.string.str_transfailure) + ":- " + jsonObject.getString("response_message"), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context, getString(R.string.str_transfailure), Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        Locale locale = Locale.ENGLISH;
                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(locale, "makeJsonAPIFor_Savepayment Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                        FirebaseCrash.report(e1);
                        // If even the fallback fails, the payment is reported as cancelled.
                        TransactionFailed();
                    }
                }
            });
        }
    }

    /**
     * Wraps getSignature so that a loading dialog shows first; doInBackground only queues the
     * Volley request, and Volley delivers its replies on the main thread.
     */
    public class AsyncPostTask_for_hash extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // The dialog is created fresh each time and kept in pDialog so that getSignature's
                // callbacks can dismiss it.
                pDialog = Utils.getProgressDialog(context, getString(R.string.str_loading) + "...", false);
                pDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            getSignature();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    // i: 1 or 2 = gateway response available, 3 = no response, 4 = cancelled by user
    private void setResult_PG(int i, JSONObject jsonObject, String status) {
        // Builds the intent for the result page; i selects what goes into bankResponse according
        // to the codes above, and any other value leaves bankResponse out.
        Intent intent = new Intent(context, AKBC_Success_Page_UAE.class);

        if (i == 1 || i == 2) {
            intent.putExtra("bankResponse", jsonObject.toString());
        } else if (i == 3) {
            intent.putExtra("bankResponse", "Null Response from bank");
        } else if (i == 4) {
            intent.putExtra("bankResponse", "Transaction Cancelled due to back press by user");
        }

        intent.putExtra("status", status);
        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("txId", txID);
        intent.putExtra("amount", "" + amount);
        intent.putExtra("pgcrg", pgcrg);
        intent.putExtra("paymentOption", "PayFort");

        // A page extra containing Details marks the source as details; anything else marks it as
        // utility.
        if (page.contains("Details")) {
            intent.putExtra("cameFrom", "PayFort Details");
        } else {
            intent.putExtra("cameFrom", "PayFort Utility");
        }

        // Finishing here removes the payment screen from the back stack, so pressing back on the
        // result page does not return to the gateway.
        startActivity(intent);
        finish();
    }

    public void TransactionFailed() {
        // Clears the WebView, shows a cancelled toast and reports code 4 with status CANCEL; if
        // clearing the WebView or showing the toast throws, the catch still reports, so the result
        // page is started either way.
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
        // Back does not leave the screen directly; the user must confirm in the dialog.
        String title = getString(R.string.str_transcancel);
        String message = getString(R.string.str_currenttranscancel);
        showAlertDialogBack_Normal(context, title, message);
    }

    public void showAlertDialogBack_Normal(Context context, String title, String message) {
        // Shows a yes/no dialog; yes ends the payment through TransactionFailed, and no only
        // closes the dialog.
        final Dialog dialog;

        dialog = new Dialog(context, R.style.CustomAlertDialog);

        View view = getLayoutInflater().inflate(R.layout.dialog_log_out, null);

        FontTextView tv_title = (FontTextView) view.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) view.findViewById(R.id.tv_msg);
        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);

        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        bt_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

        bt_ok.setText(getString(R.string.str_yescaps));
        bt_cancel.setText(getString(R.string.str_nocaps));

        tv_title.setText(title);
        tv_msg.setText(message);
        dialog.setContentView(view);
        // Neither back nor a tap outside dismisses the dialog, so the user must press one of the
        // two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog takes 95% of the display width, e.g. 1080 px gives 1026 px.
        params.width = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.95);
        dialog.getWindow().setLayout(params.width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        bt_ok.setOnClickListener(view1 -> {
            dialog.dismiss();
            TransactionFailed();
            finish();
        });

        bt_cancel.setOnClickListener(view1 -> dialog.dismiss());
    }

    @Override
    protected void onStop() {
        // Only a task still in the RUNNING state is cancelled.
        if (apiAsyncTask != null && apiAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            apiAsyncTask.cancel(true);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the save-payment dialog if it is still showing, so it is not left attached to
        // a destroyed window.
        hideProgressDialog();
        super.onDestroy();
    }
}
