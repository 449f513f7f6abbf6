/*
 * Runs an installment card payment inside a WebView in three steps: it registers the payment with
 * the app's backend, asks a second service for a request signature, and then loads a form that
 * submits itself to the gateway's payment page. onCreate reads stored user data and intent extras,
 * and getAPICall checks the amount. The chain then runs makeJsonAPIFor_Savepayment,
 * AsyncPostTask_for_hash, getSignature and webviewClientPost, and each step is started from the
 * previous step's network callback. The gateway's return page reports back through
 * PurchaseJSInterface, and its parsed answer goes to setResult_PG, which opens the result screen
 * and finishes this activity. A back press or a failed step ends in TransactionFailed, which sends
 * the same result screen a cancel status, and the steps share state through fields such as amount,
 * strmerchant_reference, hashGenerated and webview.
 */
package app.obrazo;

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
import android.view.ViewGroup;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Payfort_Installment_Activity extends AppCompatActivity {

    /** The return page the gateway posts its answer to: the only page whose bridge answer is taken. */
    private static final String PAYFORT_RETURN_URL = "https://mobility.agency.example/services/callback/payfort_return.php";

    /**
     * Signature returned by getSignature. webviewClientPost sends it as the form's signature
     * field, and it stays empty until that request succeeds.
     */
    private String hashGenerated = "";
    /**
     * Body of the response read by makePostRequest, with its line breaks dropped.
     */
    private String inputstreamresult = "";
    private Activity activity;
    private WebView webview;
    private Context context;
    private SharedPreferences preferences;
    /**
     * Progress dialog for the signature step. showProgressDialog creates it anew and
     * hideProgressDialogs dismisses it; it is null until the hash task starts.
     */
    private ProgressDialog pDialog;

    private String uID, custID, passwrd, fullName, emailId, mobileNumber, utl,
            user_active, amount, strmerchant_reference, cameFrom, pgcrg, DomOrInt,
            txID, payment_mode;
    /**
     * Progress dialog shown while the create-payment request runs. It is separate from pDialog and
     * is dismissed by hideProgressDialog.
     */
    private ProgressDialog pDialog_Savepayment;

    /**
     * Gateway answer as parsed by PurchaseJSInterface.showToast.
     */
    JSONObject json_emi = null;
    /**
     * These fields, together with fortid below, hold the values that showToast reads from the
     * gateway's answer.
     */
    private String emistatus = "";
    private String response_code = "";
    private String payment_option = "";
    private String response_message = "";
    private String merchant_reference = "";
    private String fortid = "";
    /**
     * Payment id returned by the create-payment call, also saved to shared preferences.
     */
    private String pId ="";
    private ProgressDialog pDialogPurchase;
    /**
     * The stored email address, from which onCreate builds return_url.
     */
    private String returnurl_custId = "";
    private String newreturnurl_custId = "";
    /**
     * Built in onCreate and sent only by makePostRequest. The form posted to the gateway uses
     * PAYFORT_RETURN_URL instead.
     */
    private String return_url = "";
    private String txId = "";
    /**
     * Transaction id from preferences. Prefixed with AK it becomes the merchant reference, and
     * getIntentData derives txID from it.
     */
    private String transID_preference = "";
    /**
     * Screen name used for analytics events and crash log tags.
     */
    private String screenName = "PayFortScreen";
    /**
     * Last URL the WebView was told to open, recorded by shouldOverrideUrlLoading.
     */
    String successurl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installment_payfort);
        context = this;
        activity = AKBC_Payfort_Installment_Activity.this;
        pDialog_Savepayment = Utils.getProgressDialog(AKBC_Payfort_Installment_Activity.this, getString(R.string.str_loading) + "...", false);
        // Must run before getAPICall, because it fills amount, cameFrom, transID_preference and
        // the user fields that the amount check and the request payload read.
        getIntentData();

        // The create-payment request is only queued here, and Volley delivers its response on the
        // main thread after onCreate returns. So strmerchant_reference, return_url and webview,
        // which are set below, are already in place when the later steps read them.
        getAPICall();
        // Merchant reference sent in both the signature request and the form; a transaction id of
        // 12345 gives AK12345.
        strmerchant_reference = "AK" + transID_preference;
        returnurl_custId = emailId;

        newreturnurl_custId = returnurl_custId.replaceAll("@","...");
        return_url = "https://aeapp1.agency.example/app/PayfortAppResponse?id=" + newreturnurl_custId;

        webview=(WebView) findViewById(R.id.webview);

        if (json_emi != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("json_emi", json_emi.toString());
            setResult(Activity.RESULT_OK, returnIntent);
        }
        setFirebaseDetails();
        setGA();
    }

    /**
     * Sends one screen view named screenName through the application's default analytics tracker.
     * The application object must be an AppController for the cast to succeed.
     */
    private void setGA() {
        Tracker mTracker;
        AppController application = (AppController) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Writes the session id and email to the crash log, then sends a screen event under the user's
     * email, or under a fixed default address when no email is stored.
     */
    private void setFirebaseDetails() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName,utl,uID));
        if (uID!= null && (!uID.equals("")))
        {
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_Payfort_Installment_Activity", firebaseAnalytics);
        }
        else
        {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_Payfort_Installment_Activity", firebaseAnalytics);
        }
    }

    /**
     * Loads the user's details from the app's preference file, and the payment's amount, origin,
     * domestic-or-international flag and gateway charge from the intent extras. Missing
     * preferences fall back to empty strings, to Guest for the active flag and name, or to a fixed
     * email address.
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
        DomOrInt = (String) getIntent().getSerializableExtra("DomOrInt");
        amount = (String) getIntent().getSerializableExtra("amountTxt");
        cameFrom = (String) getIntent().getSerializableExtra("cameFrom");
        pgcrg = (String) getIntent().getSerializableExtra("pgcrg");
        // A transaction id that contains X or R has its last two characters dropped, so 12345R1
        // gives 12345. Such an id must therefore be at least two characters long, or substring
        // throws.
        if(transID_preference.contains("X") || transID_preference.contains("R"))
        {
            txID = transID_preference.substring(0, transID_preference.length() - 2);
        }
        else {
            txID = transID_preference;
        }
    }

    /**
     * Builds an HTML page whose form posts the purchase fields to the gateway's payment page on
     * load, and loads it into the given WebView with a JavaScript bridge registered. amount must
     * be a whole-number string, because it is sent in hundredths: 150 becomes 15000. The signature
     * field carries hashGenerated, so getSignature must have succeeded first.
     */
    public void webviewClientPost(final WebView webView){
        String postData = "<html>\n" +
                "        <head>\n" +
                "        <title>Payfort Installments</title>\n" +
                "        </head>\n" +
                "        <body onload=\"document.goToPG.submit();\">\n" +
                "         Please wait while we are converting your payment into installments." +
                "        <form name=\"goToPG\" id=\"goToPG\" action='https://checkout.payfort.com/FortAPI/paymentPage'" +
                "method=\"post\">\n" +
                "        <input type=\"hidden\" name=\"command\" value=\"PURCHASE\"/>" +
                "        <input type=\"hidden\" name=\"access_code\" value='YOUR_ACCESS_CODE'/>\n" +
                "        <input type=\"hidden\" name=\"amount\"  value='" + String.valueOf(Integer.parseInt(amount) * 100) + "' />\n" +
                "        <input type=\"hidden\" name=\"currency\"  value=\"AED\"/>\n" +
                "        <input type=\"hidden\" name=\"customer_country_code\"  value=\"ARE\"/>\n" +
                "        <input type=\"hidden\" name=\"installments\" value=\"STANDALONE\"/>\n" +
                "        <input type=\"hidden\" name=\"language\" value=\"en\"/>\n" +
                "        <input type=\"hidden\" name=\"customer_email\" value='" + emailId + "'/>\n" +
                "        <input type=\"hidden\" name=\"merchant_identifier\"  value='YOUR_MERCHANT_ID'/>\n" +
                "        <input type=\"hidden\" name=\"merchant_reference\" value='" + strmerchant_reference + "'/>\n" +
                "        <input type=\"hidden\" name=\"return_url\" value='" + PAYFORT_RETURN_URL + "'/>\n" +
                "        <input type=\"hidden\" name=\"signature\" value='" + hashGenerated + "' />\n" +
                "        <input type=\"hidden\" value=\"Send\" type=\"submit\">\n" +
                "        </form>\n" +
                "        </body>\n" +
                "        </html>";

        // Bridge object exposed to page scripts under the name PurchaseJSInterface; the return
        // page calls its showToast with the payment result.
        final PurchaseJSInterface myJavaScriptInterface
                = new PurchaseJSInterface(context);
        // WebView calls must run on the UI thread. runOnUiThread runs the block at once when it is
        // already on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                webView.addJavascriptInterface(myJavaScriptInterface, "PurchaseJSInterface");

                WebSettings webSettings = webView.getSettings();
                // JavaScript is needed both for the form's onload submit and for the return page
                // to reach the bridge.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                // The form auto-submits on load and posts to the payment page
                webView.loadDataWithBaseURL(null, postData, "text/html", "utf-8", null);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Keeps every navigation inside this WebView instead of handing it to
                        // another app, and records the target address in successurl.
                        view.loadUrl(url);
                        successurl = url;
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                        // Shows a message for any certificate error. Both buttons cancel the
                        // handler, so the choice only closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setPositiveButton(R.string.str_btncontinue, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                handler.cancel();
                                // Pages with invalid SSL certificates are not loaded
                            }
                        });
                        builder.setNegativeButton(getString(R.string.str_btncancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                handler.cancel();
                            }
                        });

                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    }

                });
            }
        });
    }

    /**
     * Opens the result screen with the outcome and payment details, then finishes this activity so
     * that back does not return to the payment page. id picks the bankResponse text: 1 and 2 send
     * the gateway answer as JSON, so express_pay_card must not be null for them; 3 sends a fixed
     * no-response text and 4 a user-cancel text. Any other id sends no bankResponse.
     */
    private void setResult_PG(int id, JSONObject express_pay_card, String result) {
        Intent i = new Intent(context, AKBC_Success_Page_UAE.class);
        if (id == 1 || id == 2) {
            i.putExtra("bankResponse", express_pay_card.toString());
        }
        else if (id == 3) {
            i.putExtra("bankResponse", "Null Response from bank");
        }
        else if (id == 4) {
            i.putExtra("bankResponse", "Transaction Cancelled due to back press by user");
        }
        i.putExtra("status", result);
        i.putExtra("cardType", "EMI");
        i.putExtra("cameFrom", cameFrom);
        i.putExtra("DomOrInt", DomOrInt);
        i.putExtra("txId", txID);
        i.putExtra("amount", "" + amount);
        i.putExtra("pgcrg", pgcrg);
        i.putExtra("paymentOption", "PayFort");
        // A later putExtra with the same key overwrites the cameFrom extra put above. An origin
        // containing Details gives the Details label and anything else the Utility label, and
        // cameFrom must not be null here.
        if (cameFrom.contains("Details")) {
            i.putExtra("cameFrom", "PayFort Details");
        } else {
            i.putExtra("cameFrom", "PayFort Utility");
        }
        startActivity(i);

        finish();
    }

    @Override
    public void onBackPressed() {
        showAlertDialogBack_Normal(context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel));
    }

    /**
     * Shows a yes/no dialog built from the dialog_log_out layout, sized to 95 percent of screen
     * width (1080 pixels gives 1026). Yes cancels the payment through TransactionFailed and closes
     * the activity; no only dismisses the dialog.
     */
    public void showAlertDialogBack_Normal(Context context,
                                             String title, String message) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(
                R.layout.dialog_log_out, null);

        FontTextView tv_title = (FontTextView) dialogLayout
                .findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) dialogLayout
                .findViewById(R.id.tv_msg);
        Button bt_ok = (Button) dialogLayout.findViewById(R.id.bt_ok);

        Button bt_cancel = (Button) dialogLayout.findViewById(R.id.bt_cancel);

        bt_ok.setTypeface(Utils.getTypeFace(context,
                "fonts/Uniform Condensed.otf"));

        bt_cancel.setTypeface(Utils.getTypeFace(context,
                "fonts/Uniform Condensed.otf"));

        bt_ok.setText(getString(R.string.str_yescaps));
        bt_cancel.setText(getString(R.string.str_nocaps));

        tv_title.setText(title);
        tv_msg.setText(message);
        mDialog.setContentView(dialogLayout);
        // Neither back nor a touch outside can close the dialog, so the user must press one of its
        // two buttons.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        double width = context.getResources().getDisplayMetrics().widthPixels * 0.95;
        mDialog.getWindow().setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();

        bt_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                TransactionFailed();
                finish();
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
     * Checks connectivity and compares the amount with the stored net fare before the
     * create-payment request starts. The fare may exceed the amount, cut to a whole number, by at
     * most 2: a fare of 1003 with amount 1000 is refused, while 1001.9 is cut to 1001 and passes,
     * and any amount at or above the fare passes. An empty payment list or a non-numeric amount
     * throws into the catch, which hides the dialog and reports the error.
     */
    private void getAPICall() {
        // Check for network connectivity

        if (AppUtil.checkConnection(context)) {
            try {

                int netfare = Utils.mList_payment.get(0).getNetFare();
                if ((netfare - Double.valueOf(Double.parseDouble(amount)).intValue()) > 2) {
                    // On a mismatch the user gets an alert and the two amounts are logged to the
                    // server; no payment is created.
                    Utils.showAlertDialogForPaymentScreens(context, activity, "Oops!", getString(R.string.str_transcan_mismatch),true);
                    String errorMsg = "Amount mismatched in savepayment: createItinerary amount: "+ String.valueOf(netfare)+" Savepayment amount: "+amount;
                    Utils.ErrorlogAPI_Call(context,screenName,errorMsg,utl,"BeforeSavePayment");
                } else {
                    makeJsonAPIFor_Savepayment();
                }
            } catch (Exception e) {
                hideProgressDialog();
                e.printStackTrace();

                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_Savepayment Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);
            }
        } else {
            Utils.showAlertDialog(context,
                    getString(R.string.str_nointernetconn),
                    getString(R.string.str_nointernetconnmsg), false);

        }
    }

    /**
     * Reads the stream line by line and joins the lines with no separator, so a and b on two lines
     * become ab. The stream is closed afterwards.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }

    /**
     * Sends a blocking GET to the hash service with the merchant reference, the amount in
     * hundredths and return_url as query parameters, and stores the body in inputstreamresult. It
     * does network I/O on the calling thread, so it can't run on Android's main thread. Protocol
     * and I/O errors are logged and reported, and inputstreamresult keeps its previous value.
     */
    private void makePostRequest() {

        // Making HTTP request
        try {

            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse getresponse;
            HttpGet getrequest;

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("MerchanttxID", strmerchant_reference));
            params.add(new BasicNameValuePair("Amount", "" + (Integer.parseInt(amount) * 100)));
            params.add(new BasicNameValuePair("Returnurl", return_url));


            // Encodes the pairs as name=value joined by & in UTF-8, escaping characters such as
            // the colons and slashes in the return URL.
            String paramString = URLEncodedUtils.format(params, "UTF-8");

            URI uri = null;
            try {
                uri = new URI("https://billapp.agency.example/Generate_Hash_PayFort_Installments.php?" + paramString);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "URISyntaxException Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);
            }
            getrequest = new HttpGet(uri);
            getrequest.setHeader("Accept", "application/json, text/javascript, */*; q=0.01");

            getresponse = httpclient.execute(getrequest);


            if (getresponse != null) {
                InputStream inputStream = getresponse.getEntity().getContent();
                if (inputStream != null)
                    inputstreamresult = convertInputStreamToString(inputStream);
                else
                    inputstreamresult = "";

            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "ClientProtocolException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "IOException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
    }

    /**
     * Blanks the WebView, tells the user the payment was cancelled, and opens the result screen
     * with status CANCEL. The catch calls setResult_PG again, so the result screen still opens if
     * the WebView or toast call throws.
     */
    public void TransactionFailed() {
        try{
            webview.loadUrl("about:blank");
            Toast.makeText(context, getString(R.string.str_transcancelled), Toast.LENGTH_SHORT).show();
            setResult_PG(4, null, "CANCEL");
        }catch(Exception e){
            e.printStackTrace();
            setResult_PG(4, null, "CANCEL");
        }
    }

    /**
     * Shows the signature-step dialog on the UI thread, then calls getSignature from a background
     * thread. getSignature only queues a Volley request, so the task ends at once, and that
     * request's callbacks dismiss the dialog instead of onPostExecute.
     */
    public class AsyncPostTask_for_hash extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            //display progress dialog.
            super.onPreExecute();
            showProgressDialog();
        }

        protected Void doInBackground(Void... params) {
            getSignature();
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }


    /**
     * Bridge that the return page calls with the gateway's answer, passed as key=value pairs
     * joined by &.
     */
    public class PurchaseJSInterface {
        Context mContext;

        PurchaseJSInterface(Context c) {
            mContext = c;
        }


        /**
         * Turns the answer string into a JSON object: response_message=Success&fort_id= gives
         * response_message Success and an empty fort_id. Parts without = are skipped, parts with
         * more than one = keep their key with an empty value, and values are not URL-decoded. The
         * result goes to setResult_PG as success or failure.
         */
        @JavascriptInterface
        public void showToast(String toast) {
            // The bridge calls in on its own thread; toasts and the result page need the UI thread.
            runOnUiThread(() -> {
                // getUrl can return null; String.valueOf turns that into the text null, so the
                // check fails instead of throwing.
                if (!String.valueOf(webview.getUrl()).startsWith(PAYFORT_RETURN_URL)) {
                    return;   // not the return page: a page's own script can't end the payment
                }
                try {
                    String[] resurl = toast.split("&");
                    JSONObject jsonObject1 = new JSONObject();
                    for (int i=0;i<resurl.length;i++){
                        if (resurl[i].contains("=")){
                            try {
                                String[] resurl1 = resurl[i].split("=");
                                // split drops trailing empty strings, so key= gives a single part.
                                // Only a part with exactly two pieces keeps its value.
                                if (resurl1.length == 2){
                                    jsonObject1.put(resurl1[0], resurl1[1]);
                                }
                                else{
                                    jsonObject1.put(resurl1[0], "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_Savepayment Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                FirebaseCrash.report(e);
                            }
                        }
                    }
                        // Stored before the required keys are read, so the field keeps the answer
                        // even when one of them is missing.
                        AKBC_Payfort_Installment_Activity.this.json_emi = jsonObject1;
                        try {
                            // getString throws when a key is absent, so all six keys must be
                            // present. Otherwise the catch below reports the payment as Failed
                            // with id 2 and the parsed answer attached.
                            response_message = jsonObject1.getString("response_message");
                            emistatus = jsonObject1.getString("status");
                            fortid = jsonObject1.getString("fort_id");
                            response_code = jsonObject1.getString("response_code");
                            merchant_reference = jsonObject1.getString("merchant_reference");
                            payment_option = jsonObject1.getString("payment_option");
                            // Only the exact text Success counts as a paid installment. Any other
                            // message, including other letter cases, is sent to the result screen
                            // as Failed.
                            if (response_message.equals("Success")) {

                                setResult_PG(1, jsonObject1, "SUCCESS");

                                Toast.makeText(context, getString(R.string.str_transsuccess), Toast.LENGTH_SHORT).show();

                            } else {
                                setResult_PG(1, jsonObject1, "Failed");
                                if (response_message == null || response_message.equals("")) {
                                    Toast.makeText(context, getString(R.string.str_transfailure), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, getString(R.string.str_transfailure) + ":- " +response_message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e);
                            setResult_PG(2, jsonObject1, "Failed");
                            if (jsonObject1.has("response_message")) {
                                Toast.makeText(context, getString(R.string.str_transfailure) + ":- " +jsonObject1.getString("response_message"), Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(context, getString(R.string.str_transfailure), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                 catch (Exception e) {
                    // Any other error while parsing or reporting cancels the payment through
                    // TransactionFailed.
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "makeJsonAPIFor_Savepayment Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                    FirebaseCrash.report(e);
                    TransactionFailed();
                }
            });
        }
    }


    /**
     * Registers the payment with the backend before the gateway opens, posting the transaction
     * ids, contact details, amount, gateway charge and session id as JSON. A response status of
     * False is the branch that continues: the returned pId is saved to preferences and the
     * signature task starts. Any other status shows an alert chosen by the msg text and logs that
     * text to the server. The progress dialog is hidden on both branches and on a parse error.
     */
    public void makeJsonAPIFor_Savepayment() {
        pDialog_Savepayment.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cTxId", "AK" + transID_preference);
            jsonObject.put("aui", Utils.auiVal);
            jsonObject.put("cdHAdr", "test");
            jsonObject.put("cdHEid", emailId);
            jsonObject.put("cdHMob", mobileNumber);
            jsonObject.put("cdHNam", fullName);
            jsonObject.put("cdHPh", mobileNumber);
            jsonObject.put("cpAmt", "0");
            jsonObject.put("cpTyp", "");
            jsonObject.put("cur", "AED");
            // Origins containing Utility send the bank code stored in preferences with flag T; all
            // other origins send the fixed installment code with flag N.
            if (cameFrom.contains("Utility")) {
                jsonObject.put("bnkCod", payment_mode);
                jsonObject.put("trvUtl", "T");
            }
            else {
                jsonObject.put("bnkCod", "PYF_EMI");
                jsonObject.put("trvUtl", "N");
            }
            jsonObject.put("prvCod", "PYF_EMI");
            jsonObject.put("exngRt", 0);
            jsonObject.put("mId", "67");
            jsonObject.put("pAmt", "" + amount);
            jsonObject.put("pCrg", pgcrg);
            jsonObject.put("resCod", "");
            jsonObject.put("resId", "");
            jsonObject.put("resMsg", "Payment Initiated");
            jsonObject.put("resStr", "Payment Initiated");
            jsonObject.put("sid", "UTLSAVEPAYREQNRM");
            jsonObject.put("trSts", "Y");
            jsonObject.put("txId",txID);
            jsonObject.put("utl", utl);
            jsonObject.put("txSt", "");
            // Guests send only the email id; signed-in users also send the customer id and
            // password.
            if (user_active.equals("Guest")) {
                jsonObject.put("uid", uID);
            } else {
                jsonObject.put("custId", custID);
                jsonObject.put("uid", uID);
                jsonObject.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }

        // Volley's json object request
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                "https://aeapp.agency.example/WPUtils.svc/CreatePayment", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing status, pId or msg key throws JSONException, and the catch
                            // below only logs it and hides the dialog.
                            if (response.getString("status").equals("False")) {

                                pId = response.getString("pId");
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString(getString(R.string.str_preference_pId), pId);
                                // apply saves in the background, so the new id is readable from
                                // preferences at once and reaches disk shortly after.
                                editor.apply();


                                // Check for network connectivity

                                if (AppUtil.checkConnection(context)) {
                                    try {

                                        new AsyncPostTask_for_hash().execute();

                                    } catch (Exception e) {
                                        hideProgressDialog();
                                        e.printStackTrace();
                                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "JSONException caught Utl for this %s:%s Email Id:%s", screenName,utl,uID));
                                        FirebaseCrash.report(e);
                                    }
                                } else {
                                    // shows error message for no internet
                                    Utils.showAlertDialog(context,
                                            getString(R.string.str_nointernetconn),
                                            getString(R.string.str_nointernetconnmsg),
                                            false);
                                }

                            }
                            else {
                                // msg is matched by substring, so these two alerts show only while
                                // the backend keeps this exact wording.
                                if (response.getString("msg").contains("Payment alreay done")) {
                                    Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alertmsg), getString(R.string.str_paymentalreadydone) + getString(R.string.str_uratno) + txID
                                            + ". " + getString(R.string.str_supportteam),false);
                                }
                                else if (response.getString("msg").contains("Please submit a valid reference number")) {
                                    Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alertmsg), response.getString("msg"),false);
                                } else {
                                    Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alertmsg), getString(R.string.str_tryagainmsg),false);
                                }
                                // The backend message is sent to the error log service only when
                                // the device is online.
                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"),utl, "makeJsonAPIFor_Savepayment");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                else {
                                    // shows error message for no internet
                                    Utils.showAlertDialog(context,
                                            getString(R.string.str_nointernetconn),
                                            getString(R.string.str_nointernetconnmsg),
                                            false);
                                }
                            }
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
                // On a network failure or timeout the dialog is hidden and a retry alert shown; no
                // gateway step follows.
                VolleyLog.d("", "Error: " + error.getMessage());
                hideProgressDialog();
                Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alertmsg), getString(R.string.str_tryagainmsg), false);
            }

        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // 27 seconds per attempt, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 27000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req, "jobj_req_rsf");
    }

    /**
     * Dismisses only the create-payment dialog, and does nothing when that dialog is null or
     * already hidden.
     */
    private void hideProgressDialog() {
        if (pDialog_Savepayment != null && pDialog_Savepayment.isShowing()) {
            pDialog_Savepayment.dismiss();
        }
    }




    /**
     * Requests the signature for the gateway form from the hash service. The payload carries the
     * currency, the type, the amount in hundredths (150 becomes 15000), the merchant reference and
     * the email; because the body is not null, JsonObjectRequest sends it as POST. A status of 200
     * with non-empty data stores the signature in hashGenerated and loads the form. Every other
     * outcome, including a missing key, ends in TransactionFailed.
     */
    private void getSignature() {

        final JSONObject jsonObject = new JSONObject();
        try {
            String currency = "AED";
            String type = "payfort_emi";
            String amountact = String.valueOf(Integer.parseInt(amount) * 100);

            jsonObject.put("currency", currency);
            jsonObject.put("type", type);
            jsonObject.put("amount", amountact);
            jsonObject.put("txn_id", strmerchant_reference);
            jsonObject.put("email", emailId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://mobility.agency.example/services/api/hash", jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("status").equals("200")) {
                                // Also hides the create-payment dialog in case it is still
                                // showing.
                                hideProgressDialog();

                                hashGenerated = response.getString("data");

                                if (hashGenerated != null && hashGenerated.length() > 0) {
                                    webviewClientPost(webview);
                                } else {
                                    TransactionFailed();
                                }
                            }else{
                                TransactionFailed();
                            }
                            // Dismisses the signature-step dialog on every response path that does
                            // not throw.
                            hideProgressDialogs();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgressDialogs();
                            TransactionFailed();

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error or timeout the request payload is logged to the server when
                // online, and then the payment is cancelled.
                VolleyLog.d("PayFortPayment", "Error: " + error.getMessage());
                hideProgressDialogs();

                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut Update payment :- " + jsonObject.toString(),utl, "getSignature");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                TransactionFailed();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // 20 seconds per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "jobj_req_ow");
    }
    /**
     * Creates a new dialog on each call, replacing the reference held in pDialog.
     */
    private void showProgressDialog() {
        pDialog = Utils.getProgressDialog(context, getString(R.string.str_loading) + "...", false);
        pDialog.show();
    }

    /**
     * Does nothing while the activity is finishing, or when pDialog is null or already hidden.
     */
    private void hideProgressDialogs() {
        if (!isFinishing() && (pDialog != null && pDialog.isShowing())) {
            pDialog.dismiss();
        }
    }
}
