/*
 * Runs the card-payment step of a booking. It reads the user and transaction from shared
 * preferences and the launching intent, and checks the amount against the first entry of
 * Utils.mList_payment. It then registers the payment with a Volley POST; only a reply whose status
 * is "False" continues to AsyncPostTask_for_hash, which fetches a signature and timestamp over
 * HTTP GET. Those values, plus tripType and tripCity set during that request, fill a hidden
 * self-submitting form loaded into the WebView, so the hash step must finish before the form is
 * built. Page JavaScript reports the gateway decision through PurchaseJSInterface, which sets
 * status and opens AKBC_Success_Page_UAE.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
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
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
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

public class AKBC_Cybersource_Activity extends AppCompatActivity {
    /**
     * pDialog_Savepayment covers the payment-registration call; it is built in onCreate and closed
     * through hideProgressDialog. pDialog is created anew by each hash task in onPreExecute.
     */
    ProgressDialog pDialog_Savepayment,pDialog;
    /**
     * Starts empty and is filled only from the second item of the hash reply; webviewClientPost
     * inserts it as signed_date_time.
     */
    private String DateTimeStamp= "";
    /**
     * Starts empty and is filled only from the first item of the hash reply; webviewClientPost
     * inserts it as the form's signature field.
     */
    private String signature= "";
    /**
     * txID is the stored transaction id with the last two characters removed when it contains X or
     * R, and it is what the result page receives. The gateway and the hash service instead get
     * "AK" + transID_preference.
     */
    private String page,fullName,user_active,passwrd,firstName,lastName,uID,emailId,txID,mobileNumber,transID_preference,payment_mode,utl,custID;
    /**
     * Read from the "amountTxt" extra and rewritten with two decimals in getIntentData, so every
     * later use sees the same formatted string.
     */
    private String amount;
     private WebView wv1;
    /**
     * Raw body of the hash reply. It stays "" when no request has succeeded, and doInBackground
     * treats that as a failed transaction.
     */
    private String inputstreamresult = "";
    /**
     * Copied from AKBC_UAE_PG_Main_Activity.cameFrom in makeJsonAPIFor_Savepayment, where it picks
     * the bank and utility codes.
     */
    private String cameFrom= "";
    private SharedPreferences preferences;
    private Activity activity;
    private Context context;
    DatabaseHelper helper;
    /**
     * tripType and tripCity are set by makePostRequest on the worker thread, then read when
     * webviewClientPost builds the form, so both sides send the same values.
     */
    private String tripType = "";
    private String tripCity = "";
    /**
     * Set by showToast just before callUIActivityPage passes it on; TransactionFailed ignores it
     * and always sends "Cancel".
     */
    private String status = "";
    private String DomOrInt = "";
    /**
     * Kept sorted newest-id first by getResentSearchHistoryData; makePostRequest reads only
     * element 0.
     */
    private List<Resent_History> mSearchList = new ArrayList<>();
    private String screenName="CyberSourceScreen";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context=this;
        activity=this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.vodafone_mpesa_activity);
        // Must run before getAPICall: it sets amount, which the mismatch check parses, and it
        // loads mSearchList, which makePostRequest needs later.
        getIntentData();
        wv1 = (WebView)findViewById(R.id.webView);
        wv1.clearCache(true);
         // Created before getAPICall because that method's catch dismisses it and
         // makeJsonAPIFor_Savepayment shows it.
         pDialog_Savepayment = Utils.getProgressDialog(context,getString(R.string.str_loading) + "...",false);
        getAPICall();
        setGA();
        Crashlytics.log(String.format(Locale.ENGLISH,"Utl for this %s:%s Email Id:%s",screenName,utl,uID));
        cleverTap.pageVisited(context,"PaymentScreen");

    }

    /**
     * Replaces mSearchList with the rows from DatabaseHelper and sorts them by descending id, so
     * index 0 is the highest id.
     */
    private void getResentSearchHistoryData()
    {
        helper=new DatabaseHelper(context);
        mSearchList.clear();
        // The reassignment drops the list just cleared; the sort below works on the list returned
        // by the helper.
        mSearchList = helper.getResent_HistoryData();
        Collections.sort(mSearchList,new MySearchComp());

    }

    /**
     * Compares the whole-number net fare of the first payment entry with the amount truncated to
     * an int. Only when the fare exceeds the amount by more than 2 does it alert, log and stop; a
     * higher amount always proceeds to registration.
     */
    private void getAPICall() {
            if(AppUtil.checkConnection(context)) {
                try {
                    int mex_Coupen_Amount = Utils.mList_payment.get(0).getNetFare();
                    // Example: fare 505 and amount "502.75" give 505 - 502 = 3, which is over 2,
                    // so the payment is blocked. Fare 504 gives 2, which passes to
                    // makeJsonAPIFor_Savepayment.
                    if ((mex_Coupen_Amount - Double.valueOf(Double.parseDouble(amount)).intValue()) > 2) {
                        Utils.showAlertDialogForPaymentScreens(context, activity, "Oops!", getString(R.string.str_transcan_mismatch), true);
                        String errorMessage="Amount mismatched in savepayment: createItinerary amount: "+String.valueOf(mex_Coupen_Amount)+" Savepayment amount: "+amount;
                        Utils.ErrorlogAPI_Call(context, screenName, errorMessage, utl, "BeforeSavePayment");
                    } else {
                        this.makeJsonAPIFor_Savepayment();
                    }
                }
                catch (Exception e){
                    // Reached when the payment list is empty, the amount will not parse, or
                    // registration throws while building its request; the dialog is closed and no
                    // payment starts.
                    pDialog_Savepayment.dismiss();
                    e.printStackTrace();
                }
            }
            else {
                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg),false);
                }
            }

    /*
         * Description: Set GA
         */
    private void setGA() {
        // Sends one screen-view hit under screenName through the application's default Analytics
        // tracker.
        Tracker mTracker;
        // The cast requires the app's Application class to be AppController.
        AppController application = (AppController) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void getIntentData() {
        // All user values come from one private preferences file; missing keys fall back to the
        // defaults given here, such as "Guest".
        preferences = getSharedPreferences(getString(R.string.str_preference_file), MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        user_active = preferences.getString(getString(R.string.str_preference_user_active),"Guest");
        fullName = preferences.getString(getString(R.string.str_preference_username),"Guest");
        mobileNumber=preferences.getString(getString(R.string.str_preference_Mobile_Number),"");
        emailId=preferences.getString(getString(R.string.str_preference_EmailId),"guest@mail.example");
        transID_preference=preferences.getString(getString(R.string.str_preference_transactionID),"");
        payment_mode = preferences.getString(getString(R.string.str_preference_payment_mode),"");
        firstName=preferences.getString(getString(R.string.str_preference_Firstnm),"Guest");
        lastName=preferences.getString(getString(R.string.str_preference_Lastnm),"User");
        // The extras are read with getSerializableExtra and cast to String, so the caller must put
        // them as Strings.
        DomOrInt = (String) getIntent().getSerializableExtra("DomOrInt");
        amount = (String) getIntent().getSerializableExtra("amountTxt");
        page = (String) getIntent().getSerializableExtra("page");

        // amountTxt must be present and numeric; otherwise parseDouble throws here and onCreate
        // fails.
        double temp =Double.parseDouble(amount);
        // Locale.ENGLISH forces a dot separator, so later parseDouble calls and the gateway field
        // read it the same way. For example, "1250" becomes "1250.00" and "99.999" becomes
        // "100.00".
        amount = String.format(Locale.ENGLISH,"%.2f", temp);

        // Any X or R anywhere in the id trims the last two characters. For example, "12345X1"
        // becomes "12345", while "12345" is kept as is.
        if(transID_preference.contains("X")||transID_preference.contains("R")){
            txID = transID_preference.substring(0,transID_preference.length()-2);
        }else {
            txID = transID_preference;
        }
        // Loaded here so the history is ready before the hash request reads it on the worker
        // thread.
        getResentSearchHistoryData();
    }

    /**
     * Starts the hash task only when a connection is available; otherwise it shows the no-internet
     * alert and the flow stops on this screen.
     */
    private void getAPICall_Hash() {
        if(AppUtil.checkConnection(context)) {
            try {
                AsyncPostTask_for_hash asyncpostCustomerInitResponse = new AsyncPostTask_for_hash();
                asyncpostCustomerInitResponse.execute();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
            else {
                Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg),false);
            }
        }

    /**
     * Builds an HTML page whose onload submits a hidden POST form to the hosted payment page, then
     * loads it into the given WebView. The fields named in signed_field_names carry the same
     * values that makePostRequest sent to the hash service, with signature and DateTimeStamp from
     * its reply. Changing a value on one side only leaves the signature covering different data.
     */
    public void webviewClientPost(final WebView webView){
        // Read again here rather than stored; it has to equal the IP that makePostRequest sent for
        // the customer_ip_address field.
        String localIpAddress = Utils.getLocalIpAddress();
        final StringBuilder html = new StringBuilder();

        // User values are HTML-escaped so quotes in them cannot break the attribute values
        html.append("<html>\n" +
                "        <head>\n" +
                "        <title>cybersource</title>\n" +
                "        </head>\n" +
                "        <body onload=\"document.payment_confirmation.submit();\">\n" +
                "                Please wait while we are redirecting you to payment screen" +
                "                <form name=\"payment_confirmation\" id=\"payment_confirmation\" action=\"https://secureacceptance.cybersource.com/pay\" method=\"post\">\n" +
        "        <input type=\"hidden\" name=\"access_key\" id=\"access_key\" value='YOUR_ACCESS_KEY'/>\n" +
        "        <input type=\"hidden\" name=\"profile_id\" id=\"profile_id\" value='YOUR_PROFILE_ID'/>\n" +
        "        <input type=\"hidden\" name=\"transaction_uuid\" id=\"transaction_uuid\" value='AK"+transID_preference+"'/>\n" +
        "        <input type=\"hidden\" name=\"signed_field_names\" id=\"signed_field_names\" value='access_key,profile_id,transaction_uuid,signed_field_names,unsigned_field_names,signed_date_time,locale,transaction_type,reference_number,amount,currency,bill_to_address_country,bill_to_address_city,bill_to_address_line1,bill_to_address_postal_code,bill_to_address_state,bill_to_email,bill_to_forename,bill_to_phone,bill_to_surname,merchant_defined_data1,merchant_defined_data2,merchant_defined_data10,merchant_defined_data11,merchant_defined_data12,customer_ip_address'/>\n" +
        "        <input type=\"hidden\" name=\"unsigned_field_names\" id=\"unsigned_field_names\" value=''/>\n" +
        "        <input type=\"hidden\" name=\"signed_date_time\" id=\"signed_date_time\" value='"+DateTimeStamp+"'/>\n" +
        "        <input type=\"hidden\" name=\"locale\" id=\"locale\" value='en'/>\n" +
        "        <input type=\"hidden\" name=\"transaction_type\" id=\"transaction_type\" value='sale'/>\n" +
        "        <input type=\"hidden\" name=\"reference_number\" id=\"reference_number\" value='AK"+ transID_preference +"'/>\n" +
        "        <input type=\"hidden\" name=\"amount\" id=\"amount\" value='"+amount+"'/>\n" +
        "        <input type=\"hidden\" name=\"currency\" id=\"currency\" value='AED'/>\n" +
        "        <input type=\"hidden\" name=\"signature\" id=\"signature\" value='"+signature+"'/>\n" +
        "        <input type=\"hidden\" name=\"bill_to_address_country\" id=\"bill_to_address_country\" value='US'/>\n" +
        "        <input type=\"hidden\" name=\"bill_to_address_city\" id=\"bill_to_address_city\" value='Mountain View'/>\n" +
        "        <input type=\"hidden\" name=\"bill_to_address_line1\" id=\"bill_to_address_line1\" value='1295 Charleston Road'/>\n" +
        "        <input type=\"hidden\" name=\"bill_to_address_postal_code\" id=\"bill_to_address_postal_code\" value='94043'/>\n" +
        "        <input type=\"hidden\" name=\"bill_to_address_state\" id=\"bill_to_address_state\" value='CA'/>\n" +
        "        <input type=\"hidden\" name=\"bill_to_email\" id=\"bill_to_email\" value='"+TextUtils.htmlEncode(uID)+"'/>\n" +
        "        <input type=\"hidden\" name=\"bill_to_forename\" id=\"bill_to_forename\" value='"+TextUtils.htmlEncode(firstName)+"'/>\n" +
        "        <input type=\"hidden\" name=\"bill_to_phone\" id=\"bill_to_phone\" value='"+TextUtils.htmlEncode(mobileNumber)+"'/>\n" +
        "        <input type=\"hidden\" name=\"bill_to_surname\" id=\"bill_to_surname\" value='"+TextUtils.htmlEncode(lastName)+"'/>\n" +
        "        <input type=\"hidden\" name=\"merchant_defined_data1\" id=\"merchant_defined_data1\" value='MA'/>\n" +
        "        <input type=\"hidden\" name=\"merchant_defined_data2\" id=\"merchant_defined_data2\" value='YES'/>\n" +
        "        <input type=\"hidden\" name=\"merchant_defined_data10\" id=\"merchant_defined_data10\" value='"+tripType+"'/>\n" +
        "        <input type=\"hidden\" name=\"merchant_defined_data11\" id=\"merchant_defined_data11\" value='"+tripCity+"'/>\n" +
        "        <input type=\"hidden\" name=\"merchant_defined_data12\" id=\"merchant_defined_data12\" value='YES'/>\n" +
        "        <input type=\"hidden\" name=\"customer_ip_address\" id=\"customer_ip_address\" value='"+ localIpAddress +"'/>\n" +
                "        </form>\n" +
                "        </body>\n" +
                "        </html>");

        // This bridge object is what the loaded pages call to report the payment result.
        final PurchaseJSInterface myJavaScriptInterface =
                new PurchaseJSInterface(this.context );
        // This method is called from doInBackground on a worker thread, and the WebView may only
        // be touched on the UI thread, so all setup is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // "PurchaseJSInterface" is the global name page scripts use. It is added before
                // loading so the bridge exists on the pages that follow.
                webView.addJavascriptInterface(myJavaScriptInterface, "PurchaseJSInterface");
                // JavaScript must be on for the body's onload submit; without it the form would
                // sit unsent.
                webView.getSettings().setJavaScriptEnabled (true);
                webView.getSettings().setDomStorageEnabled(true);
                // The form action is an absolute URL, so a null base URL is enough for the inline
                // page.
                webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Loading every link in this same WebView and returning true keeps the
                        // gateway's redirects inside the app instead of opening a browser.
                        view.loadUrl(url);
                        return true;

                    }

                    // Shows a dialog for any TLS error. Both buttons call handler.cancel, so the
                    // failing load stops whichever one is chosen.
                    @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setPositiveButton(getString(R.string.str_btncontinue), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.str_btncancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();

                    }


                });
            }
        });
    }

    /**
     * Runs the hash request off the UI thread and turns its reply into either the payment form or
     * a failed transaction, showing pDialog meanwhile.
     */
    public class AsyncPostTask_for_hash extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = Utils.getProgressDialog(context, getString(R.string.str_loading)+"...", false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Blocks this worker thread on the network call; it fills inputstreamresult, or leaves
            // its previous value on failure.
            makePostRequest();

            // The hash service answers with "signature,signed_date_time"
            if(inputstreamresult != null && inputstreamresult.length() > 0){
                if (inputstreamresult.contains(",")) {
                    // The regex also strips spaces around the comma. For example, "abc , 123"
                    // gives ["abc", "123"]; items past the second are ignored.
                    List<String> items =Arrays.asList(inputstreamresult.split("\\s*,\\s*"));
                    signature = items.get(0);
                    DateTimeStamp = items.get(1);
                    // Called on the worker thread; webviewClientPost moves the WebView work to the
                    // UI thread itself.
                    sendDatatoMainPage();
               } else {
                    // A reply without a comma cannot supply both values, so it goes to the result
                    // page as cancelled.
                    TransactionFailed();
               }
            }
            else {
                TransactionFailed();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after doInBackground returns; by then the form load is already
            // queued.
            pDialog.dismiss();
        }
    }

    /**
     * Object exposed to page JavaScript; its one annotated method receives the gateway result as a
     * JSON string.
     */
    public class PurchaseJSInterface  {
        Context mContext;

        PurchaseJSInterface(Context c) {
            mContext = c;
        }

        /**
         * Maps the reply's decision to a status. CANCEL and DECLINE give "Failure". ACCEPT with
         * reason_code "100" gives "SUCCESS", with "481" gives "Fraud_SUCCESS", and any other code
         * gives "Failure". Each of these opens the result page with the full JSON. Any other
         * decision, or a missing key, goes to TransactionFailed.
         */
        @JavascriptInterface
        public void showToast(String toast) {
            // The bridge calls in on its own thread; toasts and the result page need the UI thread.
            runOnUiThread(() -> {
                try {
                    // Text that is not JSON fails here and reaches the outer catch, which only
                    // prints the trace, so the screen stays as it is.
                    JSONObject jObj = new JSONObject(toast);
                    try {
                        // getString throws when "decision" is absent; the inner catch then treats
                        // the reply as cancelled.
                        if (jObj.getString("decision").equals("CANCEL")) {
                            status = "Failure";
                            Toast.makeText(mContext, getString(R.string.str_transcancelled), Toast.LENGTH_SHORT).show();
                            callUIActivityPage(jObj);
                        } else if (jObj.getString("decision").equals("DECLINE")) {
                            status = "Failure";
                            Toast.makeText(mContext, getString(R.string.str_trandeclined), Toast.LENGTH_SHORT).show();
                            callUIActivityPage(jObj);
                        }
                        else if (jObj.getString("decision").equals("ACCEPT")) {

                            // The reason code is compared as a string, so the reply must carry it
                            // as "100" or "481", not as a number.
                            switch (jObj.getString("reason_code")){
                                case "100":
                                {
                                    status = "SUCCESS";
                                    Toast.makeText(mContext, getString(R.string.str_transsuccess), Toast.LENGTH_SHORT).show();
                                    callUIActivityPage(jObj);
                                    break;
                                }
                                case "481":
                                {
                                    status = "Fraud_SUCCESS";
                                    Toast.makeText(mContext, getString(R.string.str_transsuccess), Toast.LENGTH_SHORT).show();
                                    callUIActivityPage(jObj);
                                    break;
                                }
                                default:
                                {
                                    status = "Failure";
                                    Toast.makeText(mContext, getString(R.string.str_transfailure), Toast.LENGTH_SHORT).show();
                                    callUIActivityPage(jObj);
                                    break;
                                }


                            }

                        }
                        else {
                            // An unknown decision keeps status "Cancel" and uses the fixed cancel
                            // extras instead of forwarding the JSON.
                            status = "Cancel";
                            Toast.makeText(mContext, getString(R.string.str_transfailure), Toast.LENGTH_SHORT).show();
                            TransactionFailed();
                        }

                    }
                    catch (Exception e) {
                        // Covers missing keys and any error from the navigation path, and sends
                        // them all to the cancelled result.
                        e.printStackTrace();
                        status = "Cancel";
                        Toast.makeText(mContext, getString(R.string.str_transfailure), Toast.LENGTH_SHORT).show();
                        TransactionFailed();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Opens the result page with txID, amount, a fixed charge of "0", the origin and the raw bank
     * JSON. It then finishes this activity so back does not return to the payment form.
     */
    private void callUIActivityPage(JSONObject jObj) {
            try {
            Intent in = new Intent(context,AKBC_Success_Page_UAE.class);
            in.putExtra("txId",txID);
            in.putExtra("amount",amount);
            in.putExtra("pgcrg","0");
            in.putExtra("sid","");
            // A null page throws here; the catch below only logs and reports it, so no navigation
            // happens.
            if(page.contains("Utility")){
                in.putExtra("cameFrom","Cyber Utility");}
            else {
                in.putExtra("cameFrom", "Cyber Details");
            }
                in.putExtra("DomOrInt",DomOrInt);
                in.putExtra("bankResponse",jObj.toString());
                in.putExtra("status",status);
            startActivity(in);
            finish();
        }
        catch (Exception e){
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"AsyncPostTask_for_hash ProtocolException caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));
            FirebaseCrash.report(e);
    }
    }

    /**
     * Same extras as callUIActivityPage, but bankResponse and status are always the fixed cancel
     * values, whatever status holds. It has no catch, so a null page throws to the caller.
     */
    public void TransactionFailed(){
        Intent in = new Intent(context,AKBC_Success_Page_UAE.class);
        in.putExtra("txId",txID);
        in.putExtra("amount",amount);
        in.putExtra("pgcrg","0");
        in.putExtra("sid","");
        if(page.contains("Utility")){
            in.putExtra("cameFrom","Cyber Utility");}
        else {
            in.putExtra("cameFrom", "Cyber Details");
        }
        in.putExtra("DomOrInt",DomOrInt);
        in.putExtra("bankResponse","Cancel by user");
        in.putExtra("status","Cancel");
        startActivity(in);
        finish();
    }

    /**
     * Sends the fields that the form will post, as a GET query, to the hash service, and stores
     * the reply body in inputstreamresult. As a side effect it sets tripType and tripCity, which
     * webviewClientPost later reads.
     */
    private void makePostRequest() {
        String localIpAddress = Utils.getLocalIpAddress();
        HttpClient httpclient = new DefaultHttpClient();

        List<NameValuePair> params = new ArrayList<>();
        // The "AK" prefix has to match the transaction_uuid and reference_number fields that the
        // form posts.
        params.add(new BasicNameValuePair("txnId", "AK"+transID_preference));
        params.add(new BasicNameValuePair("amount",amount));
        params.add(new BasicNameValuePair("bill_to_address_country","US"));
        params.add(new BasicNameValuePair("bill_to_address_city","Mountain View"));
        params.add(new BasicNameValuePair("bill_to_address_line1","1295 Charleston Road"));
        params.add(new BasicNameValuePair("bill_to_address_postal_code","94043"));
        params.add(new BasicNameValuePair("bill_to_address_state","CA"));
        params.add(new BasicNameValuePair("bill_to_email", uID));
        params.add(new BasicNameValuePair("bill_to_forename", firstName));
        params.add(new BasicNameValuePair("bill_to_phone", mobileNumber));
        params.add(new BasicNameValuePair("bill_to_surname", lastName));
        params.add(new BasicNameValuePair("merchant_defined_data1", "MA"));
        params.add(new BasicNameValuePair("merchant_defined_data2", "YES"));
        // For a "Details" page, mSearchList must hold at least one row, because element 0 is read
        // without a check.
        if (page.contains("Details")) {
            // Example: a trip of "One Way" in any case gives "ONEWAY"; every other value gives
            // "ROUNDTRIP".
            if (mSearchList.get(0).getmTrip().equalsIgnoreCase("ONE WAY"))
                tripType = "ONEWAY";
            else
                tripType = "ROUNDTRIP";
            // Both cities must be non-empty. For example, from "DXB" to "LHR" gives "DXB-LHR";
            // otherwise the fixed pair below is used.
            if ((!mSearchList.get(0).getFromCity().isEmpty()) && (!mSearchList.get(0).getToCity().isEmpty())) {
                tripCity = mSearchList.get(0).getFromCity() + "-" + mSearchList.get(0).getToCity();
            } else {
                tripCity = "CCU-BOM";
            }
        }
        else{
            // Pages without "Details" always send the fixed trip type and city pair.
            tripType = "ONEWAY";
            tripCity = "CCU-BOM";
        }
        params.add(new BasicNameValuePair("merchant_defined_data10", tripType));
        params.add(new BasicNameValuePair("merchant_defined_data11", tripCity));
        params.add(new BasicNameValuePair("merchant_defined_data12", "YES"));
        params.add(new BasicNameValuePair("customer_ip_address", localIpAddress));
        URI uriUrl = null;
        try {
            // URLEncodedUtils percent-encodes every name and value as UTF-8, so names with spaces
            // or an email's "@" stay valid in the query.
            uriUrl = new URI("https://beta.hash-service.example/beta/test/cyber/init_hash.php?" + URLEncodedUtils.format(params, "utf-8"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"AsyncPostTask_for_hash ProtocolException caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));
            FirebaseCrash.report(e);
        }

        HttpGet httpget = new HttpGet(uriUrl);
        // Asks for JSON or script content; the body is still read as plain text and split on
        // commas later.
        httpget.setHeader("Accept", "application/json, text/javascript, */*; q=0.01");

        HttpResponse response;
        try {
            response = httpclient.execute(httpget);
            // The entity content is read whole; a null stream sets the result to "", which
            // doInBackground treats as failure.
            if (response != null) {
                InputStream in = response.getEntity().getContent();
                if (in != null) {
                    inputstreamresult = convertInputStreamToString(in);

                }
                else {
                    inputstreamresult = "";
                }
            }
            Log.d("Http Post Response:", response.toString());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"AsyncPostTask_for_hash ProtocolException caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));
            FirebaseCrash.report(e);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"AsyncPostTask_for_hash ProtocolException caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));
            FirebaseCrash.report(e);
        }
    }

    /**
     * Joins the lines without separators, so "abc\ndef" becomes "abcdef", then closes the stream.
     * This is enough for a one-line comma reply.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;
        inputStream.close();
        return result;
    }

    /**
     * Separates the hash step from the WebView, which always uses wv1.
     */
    private void sendDatatoMainPage() {
        webviewClientPost(wv1);
    }

    /**
     * Back does not leave directly; it asks first, because leaving cancels the transaction.
     */
    @Override
    public void onBackPressed() {
        showAlertDialogBack_Normal(context,getString(R.string.str_transcancel),getString(R.string.str_currenttranscancel));
    }

    /**
     * Builds a custom yes/no dialog from dialog_log_out. "Yes" ends the payment as cancelled
     * through TransactionFailed; "No" only closes the dialog.
     */
    public void showAlertDialogBack_Normal(Context context, String title, String message) {
        final Dialog dialog = new Dialog(context, R.style.CustomAlertDialog);
        View vi = getLayoutInflater().inflate(R.layout.dialog_log_out, null);
        FontTextView titleError = (FontTextView) vi.findViewById(R.id.tv_title);
        FontTextView msgError = (FontTextView) vi.findViewById(R.id.tv_msg);
        Button btnOk = (Button) vi.findViewById(R.id.bt_ok);
        Button btnCancel = (Button) vi.findViewById(R.id.bt_cancel);
        btnOk.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btnCancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btnOk.setText(getString(R.string.str_yescaps));
        btnCancel.setText(getString(R.string.str_nocaps));
        titleError.setText(title);
        msgError.setText(message);

        dialog.setContentView(vi);
        // Touches outside and the back key are ignored, so the user has to pick one of the two
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // 95% of the screen width; for example, 1080 px gives a 1026 px dialog.
        double screenWidth = context.getResources().getDisplayMetrics().widthPixels * 0.95;
        window.setLayout((int) screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Sends the cancelled result and closes this screen; the payment form is
                // abandoned.
                TransactionFailed();
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Registers the payment with the server before any card data is sent. It reads static fields
     * from AKBC_UAE_PG_Main_Activity, so that screen must have set them first.
     */
    public void makeJsonAPIFor_Savepayment() {
        pDialog_Savepayment.show();
        String local_auiVal =Utils.auiVal;
        final String local_txId = AKBC_UAE_PG_Main_Activity.txId;
        String local_pgcrg = AKBC_UAE_PG_Main_Activity.pgcrg;
        String walletPaymentType ="";
        String coupen_price ="0";
        String coupen_code="";
        // A null value here throws at the contains check below; the exception leaves this method
        // and getAPICall's catch closes the dialog.
        cameFrom = AKBC_UAE_PG_Main_Activity.cameFrom;

        String local_amountTotal = AKBC_UAE_PG_Main_Activity.amountTotal;
        JSONObject jobj1 =new JSONObject();
            try {
                jobj1.put("cTxId","AK"+transID_preference);
                jobj1.put("aui",local_auiVal);
                jobj1.put("cdHAdr","test");
                jobj1.put("cdHEid",emailId);
                jobj1.put("cdHMob",mobileNumber);
                jobj1.put("cdHNam",fullName);
                jobj1.put("cdHPh",mobileNumber);
                jobj1.put("cpAmt",coupen_price);
                jobj1.put("cpTyp",coupen_code);
                jobj1.put("cur","AED");
                // Utility payments send the stored payment_mode as the bank code with "T"; other
                // payments send fixed codes with "N".
                if(cameFrom.contains("Utility")){
                    jobj1.put("bnkCod",payment_mode);
                    jobj1.put("trvUtl","T");
                }
                else {
                    jobj1.put("bnkCod","CBR");
                    jobj1.put("trvUtl","N");
                }
                jobj1.put("prvCod","CBR");
                jobj1.put("exngRt",0);
                jobj1.put("mId","67");
                jobj1.put("pAmt",local_amountTotal);
                jobj1.put("pCrg",local_pgcrg);
                jobj1.put("resCod","");
                jobj1.put("resId","");
                jobj1.put("resMsg","Payment Initiated");
                jobj1.put("resStr","Payment Initiated");
                jobj1.put("sid","UTLSAVEPAYREQNRM");
                jobj1.put("trSts","Y");
                jobj1.put("txId",local_txId);
                jobj1.put("utl",utl);
                jobj1.put("txSt",walletPaymentType);
                // Guests send only uid; signed-in users also send custId and the stored password.
                if(user_active.equals("Guest")){
                    jobj1.put("uid",uID);
                }
                else {
                    jobj1.put("custId",custID);
                    jobj1.put("uid",uID);
                    jobj1.put("pwd",passwrd);
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_Savepayment catch");
                FirebaseCrash.report(e1);
            }

        final String URL = "https://app.booking-portal.example/WPUtils.svc/CreatePayment";
        JsonObjectRequest updateMobReq = new JsonObjectRequest(Request.Method.POST, URL, jobj1,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The reply status string "False" is the only one that continues: it
                            // saves pId and starts the hash task. Every other status shows an
                            // alert and stays here.
                            if (response.getString("status").equals("False")) {
                                String payment_id = response.getString("pId");
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString(getString(R.string.str_preference_pId), payment_id);
                                editor.apply();
                                    getAPICall_Hash();
                            } else {
                                // The message text selects the alert. A known duplicate-payment
                                // text shows local_txId, a reference error shows the server text,
                                // and anything else shows the generic retry text.
                                if (response.getString("msg").contains("Payment alreay done")) {
                                    Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alertmsg), getString(R.string.str_paymentalreadydone) + getString(R.string.str_uratno) + " " + local_txId + ". " + getString(R.string.str_supportteam), false);
                                }
                                 else if (response.getString("msg").contains("Please submit a valid reference number")) {
                                    Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alerterrormsg), response.getString("msg"), false);
                                }
                                else {
                                    Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alerterrormsg), getString(R.string.str_tryagainmsg), false);
                                }
                                // The server message is sent to the error log only while a
                                // connection is available.
                                if(AppUtil.checkConnection(context)) {
                                    try {
                                        Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "makeJsonAPIFor_Savepayment");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                else {
                                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg),false);
                                }
                            }
                            // Closed in both branches; the hash task shows its own dialog.
                            hideProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, "GET_PROCESS_SAVE_PAYMENT JSONException caught ");
                            FirebaseCrash.report(e);
                            hideProgressDialog();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
                // A network or HTTP failure closes the dialog and shows the retry alert; no hash
                // step follows.
                hideProgressDialog();
                Utils.showAlertDialogForPaymentScreens(context, activity, getString(R.string.str_alerterrormsg), getString(R.string.str_tryagainmsg), false);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // The body is sent as UTF-8 JSON through this header.
                headers.put("Content-Type", "application/json; charset=utf-8");

                return headers;
            }
        };
        // Allows 27 seconds per attempt, with Volley's default retry count and backoff.
        updateMobReq.setRetryPolicy(new DefaultRetryPolicy(27000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adds the request to the app's shared Volley queue under a fixed tag.
        AppController.getInstance().addToRequestQueue(updateMobReq, "jobj_req_rsf");
    }


    private void hideProgressDialog() {
        // Checks isShowing so a dialog already closed is not dismissed twice.
        if (pDialog_Savepayment.isShowing()) {
            pDialog_Savepayment.dismiss();
        }
    }

    /**
     * Sorts by descending id, so ids 3 and 7 give 7 first. Equal ids return -1 rather than 0.
     */
    class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History o1, Resent_History o2) {
            if (o1.getId() < o2.getId()) {
                return 1;
            } else {
                return -1;
            }
        }
    }
}
