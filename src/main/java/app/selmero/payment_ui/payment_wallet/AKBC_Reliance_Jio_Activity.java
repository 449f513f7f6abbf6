/*
 * Runs one wallet payment inside a WebView. onCreate reads the transaction data from preferences
 * and the intent, posts the merchant form to the gateway, and registers a JavaScript bridge that
 * the gateway's return page calls with a pipe-separated answer. The bridge turns that answer into
 * JSON, opens the result page with it and closes this activity; a confirmed back press leaves the
 * same way as a cancellation. A separate status-inquiry chain first fetches a checksum from the
 * merchant backend into shared fields (timestamp, hashGenerated, amount), then posts the inquiry
 * that reads them, so the two requests must run in that order.
 */
package app.selmero.payment_ui.payment_wallet;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_ui.AKBC_Success_Page_Activity;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are shared between onCreate, the JavaScript bridge and the two background tasks;
 * getIntentData fills most of them and must run before anything that reads them.
 */
public class AKBC_Reliance_Jio_Activity extends AppCompatActivity {

    /** The return page the gateway posts its answer to: the only page whose bridge answer is taken. */
    private static final String RETURN_URL = "https://merchant-backend.example/return_rul_reliance_jio.php";

    private Context context;
    private WebView wv1;
    private SharedPreferences preferences;

    /**
     * Both come from preferences and default to an empty string; they feed only the crash log and
     * the analytics events.
     */
    private String utl, uID;
    private String DomOrInt = "";

    /**
     * amount comes from the "amountTxt" extra and is rewritten to two decimals by makePostRequest;
     * transID_preference is the raw stored ID; txID is the shortened ID handed to the result page.
     */
    private String amount, txID,transID_preference;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ProgressDialog pDialog;
    /**
     * pDialog is shown by the hash task and pDialog_status by the inquiry task, which also
     * dismisses it in onPostExecute.
     */
    private ProgressDialog pDialog_status;
    /**
     * Set by makePostRequest as a 14-digit yyyyMMddHHmmss string and reused as the inquiry header
     * timestamp; it stays null until that request runs.
     */
    private String timestamp;
    /**
     * Holds the backend's response body, sent as the inquiry checksum; it stays empty until the
     * first hash fetch.
     */
    private String hashGenerated = "";
    /**
     * Raw body of the last hash GET; the catch blocks do not reset it, so a failed request leaves
     * the previous value, which is "" the first time.
     */
    String inputstreamresult = "";
    /**
     * checksum and txntimestamp arrive ready-made in the intent and are posted to the gateway
     * unchanged.
     */
    private String checksum;
    private String txntimestamp;
    /**
     * response and sb hold the last inquiry reply; sb stays null until a response is read.
     */
    private HttpResponse response;
    private StringBuilder sb = null;
    /**
     * Picks the cameFrom extra for the result page, and must be present in the intent.
     */
    private String page;


    /**
     * One screen label shared by the analytics tracker, the crash log and the Firebase event.
     */
    private String screenName = "JioScreen";
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.reliace_jio_activity);
        wv1 = (WebView) findViewById(R.id.webView);
        wv1.clearCache(true);


        // Must run before the form map is built, since checksum, txntimestamp, amount and
        // transID_preference are all read here and would otherwise still be null.
        getIntentData();


        // A HashMap keeps no order, so the form fields are posted in arbitrary order; the gateway
        // reads them by name.
        Map<String, String> mp = new HashMap<String, String>();
        mp.put("merchantid", "YOUR_MERCHANT_ID");
        mp.put("clientid", "YOUR_CLIENT_ID");
        mp.put("merchantname", "Sample Merchant");
        mp.put("channel", "MOBILE");
        mp.put("returl", RETURN_URL);
        mp.put("checksum", checksum);
        mp.put("token", "");
        // The external reference is "AT" plus the stored ID, for example "100234R1" becomes
        // "AT100234R1"; the status inquiry sends the same string as tran_ref_no, so the two must
        // stay in step.
        mp.put("transaction.extref", "AT" + transID_preference);
        mp.put("transaction.timestamp", txntimestamp);
        mp.put("transaction.txntype", "PURCHASE");
        mp.put("transaction.amount", amount);
        mp.put("transaction.currency", "INR");
        // The map is flattened into a "key=value&" body before posting.
        webviewClientPost(wv1, "https://pp2pay.jiomoney.com/reliance-webpay/v1.0/jiopayments", generateHttpKeyValuePar(mp));


        //Crashlytics
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        //Firebase details
        setFirebaseDetails();
        setGA();


    }


    /**
     * The cast requires the application class to be AppController, which supplies the default
     * tracker.
     */
    private void setGA() {
        //Set GA
        AppController application = (AppController) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }




    /**
     * Writes a crash-log line, then sends a Firebase event tagged with the stored email, or with a
     * placeholder email and empty utl when none is stored.
     */
    private void setFirebaseDetails() {
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.context);

        FirebaseCrash.logcat(Log.ERROR, screenName,
                String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));


        // getIntentData defaults uID to "", so in practice the empty check is what selects the
        // placeholder branch.
        if (uID != null && !uID.equals("")) {
            //Log Firebase details
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_Reliance_Jio_Activity", mFirebaseAnalytics);

        } else {
            //Log Firebase details
            Utils.setFirebase_Event("default@default.com", screenName, "", "AKBC_Reliance_Jio_Activity", mFirebaseAnalytics);
        }

    }





    /**
     * Besides reading preferences and extras, this creates both progress dialogs, so the
     * background tasks rely on it having run first.
     */
    public void getIntentData() {
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        //Get Preferences
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        DomOrInt = getIntent().getStringExtra("DomOrInt");
        amount = getIntent().getStringExtra("amountTxt");
        page = getIntent().getStringExtra("page");
        // checksum and txntimestamp are read as Serializable extras and cast, so the caller must
        // have put them as strings.
        checksum = (String) getIntent().getSerializableExtra("checksum");
        txntimestamp = (String) getIntent().getSerializableExtra("txntimestamp");

        // An X or R anywhere in the ID trims its last two characters: "100234R1" gives "100234",
        // and "R100234" gives "R1002"; IDs without either letter are used as they are.
        if (transID_preference.contains("X") || transID_preference.contains("R")) {
            txID = transID_preference.substring(0, transID_preference.length() - 2);
        } else {
            txID = transID_preference;
        }

        //Init ProgressDialog
        pDialog = Utils.getProgressDialog(context, getString(R.string.str_loading) + "...", false);
        pDialog_status = Utils.getProgressDialog(context, getString(R.string.str_loading) + "...", false);


    }


    /**
     * Joins every entry as key=value followed by "&", with no URL encoding and a trailing "&":
     * {"channel":"MOBILE"} gives "channel=MOBILE&", an empty map gives "", and a null value
     * becomes the text "null".
     */
    private String generateHttpKeyValuePar(Map<String, String> mp) {
        String stringMapValue = "";

        for (Map.Entry<String, String> entry : mp.entrySet()) {
            System.out.println(entry.getKey() + " = " + entry.getValue());
            stringMapValue = stringMapValue + entry.getKey() + "=" + entry.getValue() + "&";
        }
        return stringMapValue;
    }


    /**
     * JavaScript is enabled and the bridge is added before postUrl, so the return page finds
     * window.PurchaseJSInterface as soon as it loads.
     */
    public void webviewClientPost(WebView webView, String Url, String postData) {
        webView.clearCache(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Setting a plain WebViewClient keeps the gateway's redirects inside this WebView instead
        // of handing them to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PurchaseJSInterface(context), "PurchaseJSInterface");
        // postUrl sends the bytes as a form POST body, so the gateway receives the fields as a
        // URL-encoded form.
        webView.postUrl(Url, EncodingUtils.getBytes(postData, "BASE64"));
    }


    public class PurchaseJSInterface {

        Context mContext;

        PurchaseJSInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            // The bridge calls in on its own thread; toasts and the result page need the UI thread.
            runOnUiThread(() -> {
                // getUrl can return null; String.valueOf turns that into "null", which fails the
                // prefix test, so the answer is dropped.
                if (!String.valueOf(wv1.getUrl()).startsWith(RETURN_URL)) {
                    return;   // not the return page: a page's own script can't end the payment
                }

                //WebApp Response
                //  statuscode | ClientId | MerchantId | CustomerId | MerchantTxnRefNum | JioTxnRefNum | TxnAmount | ErrorCode | ResponseMsg | TxnTimeStamp | CardNumber | TxnType | CardType | CheckSum

                String[] tk = toast.split("\\|", -1);
                JSONObject joResponse = new JSONObject();
                try {
                    joResponse.put("statuscode", tk[0]);
                    joResponse.put("ClientId", tk[1]);
                    joResponse.put("MerchantId", tk[2]);
                    joResponse.put("CustomerId", tk[3]);
                    joResponse.put("MerchantTxnRefNum", tk[4]);
                    joResponse.put("JioTxnRefNum", tk[5]);
                    joResponse.put("TxnAmount", tk[6]);
                    joResponse.put("ErrorCode", tk[7]);
                    joResponse.put("ResponseMsg", tk[8]);
                    joResponse.put("TxnTimeStamp", tk[9]);
                    joResponse.put("CardNumber", tk[10]);
                    joResponse.put("TxnType", tk[11]);
                    joResponse.put("CardType", tk[12]);
                    joResponse.put("CheckSum", tk[13]);


                    // Code "500" leaves through TransactionFailed with the fixed cancel result;
                    // "000" shows the success toast; any other code shows the failure toast; both
                    // of those pass the full JSON and its code to the result page.
                    if (joResponse.getString("statuscode").equals("500")) {
                        Toast.makeText(mContext, getString(R.string.str_transfailure), Toast.LENGTH_SHORT).show();
                        //fail page
                        TransactionFailed();
                    } else if (joResponse.getString("statuscode").equals("000")) {
                        Toast.makeText(mContext, getString(R.string.str_transsuccess), Toast.LENGTH_SHORT).show();
                        callUIActivityPage(joResponse);
                    } else {
                        Toast.makeText(mContext, getString(R.string.str_transfailure), Toast.LENGTH_SHORT).show();
                        callUIActivityPage(joResponse);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                System.out.print("json response : " + joResponse.toString());
            });
        }
    }

    /**
     * Builds the result-page intent from the parsed answer: status is the raw statuscode and
     * bankResponse the JSON text; finish removes this activity so back from the result page does
     * not return to the gateway.
     */
    private void callUIActivityPage(JSONObject jo_result_trans_details) {
        try {
            Intent uiActivity = new Intent(context, AKBC_Success_Page_Activity.class);
            uiActivity.putExtra("txId", txID);
            uiActivity.putExtra("amount", amount);
            uiActivity.putExtra("pgcrg", "0");
            uiActivity.putExtra("sid", "");
            // "Travel Utility" maps to Reliance_Utility and every other page value maps to
            // Reliance_Details; TransactionFailed repeats this mapping.
            if (page.equals("Travel Utility")) {
                uiActivity.putExtra("cameFrom", "Reliance_Utility");
            } else {
                uiActivity.putExtra("cameFrom", "Reliance_Details");
            }
            uiActivity.putExtra("DomOrInt", DomOrInt);
            uiActivity.putExtra("bankResponse", jo_result_trans_details.toString());
            uiActivity.putExtra("status", jo_result_trans_details.getString("statuscode"));
            startActivity(uiActivity);
            finish();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same extras as callUIActivityPage but with a fixed "Cancel by user" response and status
     * "Cancel"; reached on gateway code 500, on a confirmed back press and when the hash fetch
     * returns nothing.
     */
    public void TransactionFailed() {
        Intent uiActivity = new Intent(context, AKBC_Success_Page_Activity.class);
        uiActivity.putExtra("txId", txID);
        uiActivity.putExtra("amount", amount);
        uiActivity.putExtra("pgcrg", "0");
        uiActivity.putExtra("sid", "");
        if (page.equals("Travel Utility")) {
            uiActivity.putExtra("cameFrom", "Reliance_Utility");
        } else {
            uiActivity.putExtra("cameFrom", "Reliance_Details");
        }
        uiActivity.putExtra("DomOrInt", DomOrInt);
        uiActivity.putExtra("bankResponse", "Cancel by user");
        uiActivity.putExtra("status", "Cancel");
        startActivity(uiActivity);
        finish();
    }

    /**
     * super is not called, so back never leaves directly; the only exit is the dialog's OK button.
     */
    @Override
    public void onBackPressed() {
        showAlertDialogBack_Normal(context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel));
    }


    /**
     * The dialog cannot be dismissed by back or by an outside tap, so the user must choose: OK
     * ends the payment as cancelled, Cancel closes the dialog and leaves the payment page running.
     */
    public void showAlertDialogBack_Normal(Context context, String title, String message) {

        //Do not allow back button
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater li = getLayoutInflater();
        View v = li.inflate(R.layout.dialog_log_out, null);
        FontTextView tvTitle = (FontTextView) v.findViewById(R.id.tv_title);
        FontTextView tvMsg = (FontTextView) v.findViewById(R.id.tv_msg);
        Button btnOk = (Button) v.findViewById(R.id.bt_ok);
        Button btnCancel = (Button) v.findViewById(R.id.bt_cancel);


        btnOk.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btnCancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        tvTitle.setText(title);
        tvMsg.setText(message);

        mDialog.setContentView(v);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The cast truncates the width to whole pixels: a 1080 px screen gives 1026, a 720 px
        // screen gives 684.
        lp.width = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.95);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mDialog.getWindow().setLayout(lp.width, lp.height);
        mDialog.show();


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                TransactionFailed();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }








    ///Asynctask calling

    private void CallTransactionStatusAPI() {
        // With no connection an alert is shown and no inquiry is sent; this runs from the hash
        // task once a checksum exists.
        if (AppUtil.checkConnection(context)) {
            try {
                new AsyncPostTask_for_paymentstatus_hash().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }


    /**
     * Entry point of the status chain: fetches the checksum first, and that task then starts the
     * inquiry.
     */
    private void getAPICall() {
        if (AppUtil.checkConnection(context)) {
            try {
                new AsyncPostTask_for_hash().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }


    /**
     * doInBackground runs the hash GET and branches on its body: any non-empty text counts as the
     * checksum and starts the inquiry, while an empty body ends the payment as cancelled.
     */
    public class AsyncPostTask_for_hash extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            makePostRequest();
            // inputstreamresult starts as "" and is never set to null, so toString simply returns
            // the same text.
            hashGenerated = inputstreamresult.toString();
            if (hashGenerated != null && hashGenerated.length() > 0) {
                CallTransactionStatusAPI();
            }
            else{
                TransactionFailed();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }


    /**
     * Sends the status inquiry; the reply is only printed, not parsed, and the dialog is closed
     * when the task ends.
     */
    public class AsyncPostTask_for_paymentstatus_hash extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog_status.show();
        }

        @Override
        protected Void doInBackground(Void... params) {


            makePostRequest_Hash();
            if (sb != null) {
                if (!sb.equals("")) {
                    System.out.print(sb.toString());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            //Dismiss dialog
            pDialog_status.dismiss();

        }
    }


    /**
     * Has two side effects the inquiry relies on: amount is rewritten with two decimals and
     * timestamp is set; amount must parse as a double.
     */
    private void makePostRequest() {

        HttpClient httpClient = new DefaultHttpClient();

        double dAmt = Double.parseDouble(amount);
        // Examples: "150" becomes "150.00" and "99.999" rounds to "100.00", and this reformatted
        // value is what later intents carry.
        amount = String.format(Locale.ENGLISH, "%.2f", dAmt);


        //Post Data
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        timestamp = dateFormat.format(cal.getTime());
        nameValuePair.add(new BasicNameValuePair("timestamp", timestamp));

        URI uri = null;
        try {
            // The timestamp is the only query parameter and is URL-encoded as UTF-8; a
            // URISyntaxException leaves uri null.
            uri = new URI("https://merchant-backend.example/checkpayment_hash_rel_jio.php?" + URLEncodedUtils.format(nameValuePair, "utf-8"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        HttpUriRequest httpGet = new HttpGet(uri);
        httpGet.setHeader("Accept", "application/json, text/javascript, */*; q=0.01");


        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);


            // On a protocol or I/O error inputstreamresult keeps its earlier value, so on a first
            // attempt the task sees "" and ends as cancelled.
            if (httpResponse != null) {
                InputStream inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    inputstreamresult = convertInputStreamToString(inputStream);
                } else {
                    inputstreamresult = "";
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Lines are joined with no separator, so "ab\ncd" becomes "abcd"; the reader uses the platform
     * default charset and the stream is closed only after a full read.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }
        inputStream.close();
        return result;

    }






    /**
     * Posts {"request":{"payload_data":…,"request_header":…,"checksum":hashGenerated}} with
     * 60-second connect and read timeouts; it reads timestamp and hashGenerated, so
     * makePostRequest must run first.
     */
    private void makePostRequest_Hash() {

        //Post Header type Stringify JSON

        int TIMEOUT_MILISEC = 60000;
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILISEC);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILISEC);

        HttpClient httpClient = new DefaultHttpClient(httpParams);


        HttpPost httpPost = new HttpPost("https://pp2bill.jiomoney.com:8443/Services/TransactionInquiry");


        JSONObject RequestJsonObject = null;
        JSONObject JsonObjectPostRequest = null;
        RequestJsonObject = new JSONObject();


        JsonObjectPostRequest = new JSONObject();

        JSONObject payload_dataJsonObject = null;
        payload_dataJsonObject = new JSONObject();
        try {
            payload_dataJsonObject.put("mid", "YOUR_MERCHANT_ID");
            payload_dataJsonObject.put("txntimestamp", txntimestamp);
            JSONArray TransactionRefJsonArray = new JSONArray();
            // Must equal the transaction.extref posted in onCreate, "AT" plus the stored ID, for
            // the inquiry to find the payment.
            TransactionRefJsonArray.put("AT" + transID_preference);
            JSONObject TransactionDetailJsonObject = new JSONObject();
            TransactionDetailJsonObject.put("tran_ref_no", TransactionRefJsonArray);
            payload_dataJsonObject.put("tran_details", TransactionDetailJsonObject);


            JSONObject request_header_JsonObject = null;
            request_header_JsonObject = new JSONObject();
            // Each call gets a fresh random request_id; if timestamp is still null, org.json's put
            // drops the key instead of storing null.
            request_header_JsonObject.put("request_id", UUID.randomUUID().toString());
            request_header_JsonObject.put("api_name", "CHECKPAYMENTSTATUS");
            request_header_JsonObject.put("timestamp", timestamp);


            JsonObjectPostRequest.put("payload_data", payload_dataJsonObject);
            JsonObjectPostRequest.put("request_header", request_header_JsonObject);
            JsonObjectPostRequest.put("checksum", hashGenerated);

            RequestJsonObject.put("request", JsonObjectPostRequest);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            // The JSON travels as a plain string entity, with JSON Accept and Content-Type headers
            // and API version 3.0.
            httpPost.setEntity(new StringEntity(RequestJsonObject.toString()));


            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-Type", "application/json");
            httpPost.setHeader("APIVer", "3.0");

        } catch (UnsupportedEncodingException e) {
            // writing error to Log
            e.printStackTrace();
        }


        try {

            // make POST request to the given URL

            response = httpClient.execute(httpPost);

            // sb is rebuilt for each response with lines joined without newlines; the finally
            // block closes the stream even when reading fails partway.
            if (response != null) {
                InputStream in = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                //get response from server line by line
                sb = new StringBuilder();


                String line = null;
                try {
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                } finally {
                    try {
                        in.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }


        } catch (ClientProtocolException e) {
            // writing exception to log
            e.printStackTrace();

        } catch (Exception e) {

            // writing exception to log
            e.printStackTrace();
        }
    }
}
