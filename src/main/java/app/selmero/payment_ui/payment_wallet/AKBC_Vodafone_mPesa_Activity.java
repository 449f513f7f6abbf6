/*
 * Runs one web-based wallet payment. onCreate reads the stored transaction id and the intent's
 * amount, then a background task fetches a checksum from a backend for that id, amount and date.
 * With a non-empty checksum, a self-submitting HTML form posts the request and checksum to the
 * gateway inside the WebView; with an empty one, it goes straight to the result page marked
 * "Cancel". The gateway's return page answers through a JavaScript bridge, whose query string is
 * parsed into JSON and forwarded to the same result activity. getIntentData must run before
 * getAPICall, because the hash request, the form and both result intents read the fields it fills.
 */
package app.selmero.payment_ui.payment_wallet;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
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
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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

public class AKBC_Vodafone_mPesa_Activity extends AppCompatActivity {

    /** The return page the gateway posts its answer to: the only page whose bridge answer is taken. */
    private static final String RETURN_URL = "https://mpesa-backend.example/return_rul_mpesa.php";

    /**
     * Hosts the generated form and every gateway page after it; the bridge reads its current URL
     * to decide whether an answer counts.
     */
    private WebView wv1;
    private ProgressDialog pDialog;
    private Context context;
    /**
     * amount is normalised to two decimals in getIntentData. hashGenerated is written by the
     * background task. inputstreamresult starts as "" and stays empty unless the backend returns a
     * 2xx body, which sends the flow to TransactionFailed.
     */
    private String page = "", amount = "", DomOrInt = "", formattedDate = "", hashGenerated = "", inputstreamresult = "";
    private SharedPreferences preferences;
    /**
     * The hash request and the form use transID_preference as stored; only the result intents get
     * txID, which may be trimmed.
     */
    private String uID, txID, utl, transID_preference;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Tracker mTracker;
    /**
     * Tags the analytics screen view, the Firebase event and every crash log line from this
     * activity.
     */
    private String screenName = "VodafoneMPesaScreen";

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws when the
        // window feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.vodafone_mpesa_activity);
        // Today's date as eight ASCII digits, day then month then year; the English locale keeps
        // the digits ASCII whatever the device locale is.
        final Calendar c = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
        formattedDate = df.format(c.getTime());
        // Must precede getAPICall, since the hash request reads amount, formattedDate and
        // transID_preference.
        getIntentData();
        wv1 = (WebView) findViewById(R.id.webView);
        // Drops the WebView's cache, including disk files, before the gateway is loaded.
        wv1.clearCache(true);
        getAPICall();
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName,utl,uID));
        setGA();
        setFirebaseDetails();

    }

    private void setGA()
    {
        AppController application=(AppController) getApplication();
        mTracker =application .getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    public void getIntentData() {
        // Missing preference keys fall back to "", so utl, uID and the transaction id are never
        // null.
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");

        DomOrInt = getIntent().getStringExtra("DomOrInt");
        amount = getIntent().getStringExtra("amountTxt");
        page = getIntent().getStringExtra("page");

        // No guard here: a missing amountTxt extra throws NullPointerException and a non-numeric
        // one throws NumberFormatException, both uncaught in onCreate. Rounding is half-up, so
        // "150" becomes "150.00" and "99.999" becomes "100.00".
        double amountTodeci = Double.parseDouble(amount);
        amount = String.format(Locale.ENGLISH, "%.2f", amountTodeci);
        // The test looks anywhere in the id, not only at its end; on a match the last two
        // characters are cut, so "ABC12345R1" gives txID "ABC12345". A one-character id such as
        // "X" would make substring throw.
        if (transID_preference.contains("X") || transID_preference.contains("R")) {
            txID = transID_preference.substring(0, transID_preference.length() - 2);
        } else {
            txID = transID_preference;
        }
    }

    private void getAPICall() {
        // Without a connection, only the alert is shown; no task starts, and the WebView stays
        // empty until the user backs out.
        if (AppUtil.checkConnection(context)) {
            try {

                // execute returns at once and doInBackground runs on a worker thread; this catch
                // only sees exceptions thrown while starting the task, not failures inside it.
                new AsyncPostTask_for_hash().execute();
            } catch (Exception e) {

                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "AsyncPostTask_for_hash ProtocolException caught Utl for this %s:%s Email Id:%s", screenName,utl,uID));
                FirebaseCrash.report(e);
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);

        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void webviewClientPost(final WebView webView) {
        final String postData;
        String url = "https://www.mpesa.in/mcommPg/paymentGateway/mrchntProcessor";
        // The XML carries the same transID_preference, amount and formattedDate, and the narration
        // "Android", that makePostRequest sent to the hash backend. The form therefore holds
        // exactly the values the checksum was requested for.
        postData = "<html>\n" +
                "        <head>\n" +
                "        <title>Vodafone mPesa</title>\n" +
                "        </head>\n" +
                "        <body onload=\"document.goToPG.submit();\">\n" +
                "                Please wait while we are redirecting you to payment screen" +
                "                <form name=\"goToPG\" id=\"goToPG\" action=\"" + url + "\" method=\"post\">\n" + //action is the url of website link
                "        <input type=\"hidden\" name=\"gatewayparam\" id=\"gatewayparam\" value='<PaymentGatewayRequest><MCODE>YOUR_MPESA_MERCHANT_CODE</MCODE><TXNDATE>" + formattedDate + "</TXNDATE><TRANSREFNO>" + transID_preference + "</TRANSREFNO><TXNTYPE>P</TXNTYPE><AMT>" + amount + "</AMT><NARRATION>Android</NARRATION><RETURNURL>" + RETURN_URL + "</RETURNURL><SURCHARGE>0.0</SURCHARGE><FILLER1></FILLER1><FILLER2></FILLER2><FILLER3></FILLER3><FILLER4></FILLER4><FILLER5></FILLER5></PaymentGatewayRequest>'/>\n" +
                "        <input type=\"hidden\" name=\"checksum\" id=\"checksum\" value='" + hashGenerated + "'/>\n" +
                "        </form>\n" +
                "        </body>\n" +
                "        </html>";

        final PurchaseJSInterface myJavaScriptInterface
                = new PurchaseJSInterface(this.context);

        // This method is reached from doInBackground on a worker thread, and WebView calls must
        // run on the UI thread.
        runOnUiThread(new Runnable() {
            @SuppressLint("JavascriptInterface")
            @Override
            public void run() {
                // A JavaScript interface only appears on pages loaded after it is added, so it is
                // registered before loadDataWithBaseURL.
                webView.addJavascriptInterface(myJavaScriptInterface, "PurchaseJSInterface");
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                // A null base URL loads the HTML without an origin; the form's absolute action URL
                // is what takes the WebView to the gateway.
                webView.loadDataWithBaseURL(null, postData, "text/html", "utf-8", null);
                webView.setWebViewClient(new WebViewClient() {
                    // Every navigation is loaded in this same WebView, so the gateway's redirects
                    // up to the return page never leave the app.
                    public boolean shouldOverrideUrlLoading(WebView webView, String onUrl) {
                        webView.loadUrl(onUrl);
                        return true;
                    }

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
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
            }
        });
    }

    /**
     * Exposed to page script as window.PurchaseJSInterface; the return page passes the gateway's
     * answer as a query string to showToast.
     */
    public class PurchaseJSInterface {
        Context mContext;

        PurchaseJSInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            // The bridge calls in on its own thread; toasts and the result page need the UI thread.
            runOnUiThread(() -> {
                if (!String.valueOf(wv1.getUrl()).startsWith(RETURN_URL)) {
                    return;   // not the return page: a page's own script can't end the payment
                }

                JSONObject jsonObject = null;
                try {
                    // Example: "statuscode=100&msg=ok&ref=" becomes
                    // {"statuscode":"100","msg":"ok","ref":""}. "ref=" splits to one element
                    // because Java drops trailing empty strings, "a=b=c" splits to three and
                    // stores "", pieces without "=" are skipped, and a repeated key keeps its last
                    // value. Values are not URL-decoded.
                    String[] kvPairs = toast.split("&");
                    jsonObject = new JSONObject();
                    for (int index = 0; index < kvPairs.length; index++) {
                        if (kvPairs[index].contains("=")) {
                            try {
                                String[] kvPair = kvPairs[index].split("=");
                                if (kvPair.length == 2) {
                                    jsonObject.put(kvPair[0], kvPair[1]);
                                } else {
                                    jsonObject.put(kvPair[0], "");

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "AsyncPostTask_for_hash ProtocolException caught Utl for this %s:%s Email Id:%s", screenName,utl,uID));
                                FirebaseCrash.report(e);
                            }
                        }
                    }
                    System.out.print("json response : " + jsonObject.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "AsyncPostTask_for_hash ProtocolException caught Utl for this %s:%s Email Id:%s", screenName,utl,uID));
                    FirebaseCrash.report(e);
                    TransactionFailed();
                }
                if (jsonObject != null) {
                    try {

                        // Only the exact string "100" earns the success toast. Both branches
                        // forward the whole JSON, and the result page receives the raw code as
                        // "status". A missing statuscode throws JSONException and takes the
                        // failure path below.
                        if (jsonObject.getString("statuscode").equals("100")) {
                            Toast.makeText(mContext, getString(R.string.str_transsuccess), Toast.LENGTH_SHORT).show();
                            callUIActivityPage(jsonObject);
                        } else {
                            Toast.makeText(mContext, getString(R.string.str_transfailure), Toast.LENGTH_SHORT).show();
                            callUIActivityPage(jsonObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "AsyncPostTask_for_hash ProtocolException caught Utl for this %s:%s Email Id:%s", screenName,utl,uID));
                        FirebaseCrash.report(e);
                        Toast.makeText(mContext, getString(R.string.str_transfailure), Toast.LENGTH_SHORT).show();
                        TransactionFailed();
                    }
                } else {
                    Toast.makeText(mContext, getString(R.string.str_transfailure), Toast.LENGTH_SHORT).show();
                    TransactionFailed();
                }
            });
        }
    }

    /**
     * Sends the gateway's parsed answer to the result activity, then finishes so that Back cannot
     * return to the gateway pages. cameFrom is "mPesa_Utility" only when page equals "Travel
     * Utility" exactly; page must not be null. The caller has already read statuscode, so the
     * getString here succeeds on the bridge path.
     */
    private void callUIActivityPage(JSONObject toast) {
        try {
            Intent intent = new Intent(context, AKBC_Success_Page_Activity.class);
            intent.putExtra("txId", txID);
            intent.putExtra("amount", amount);
            intent.putExtra("pgcrg", "0");
            intent.putExtra("sid", "");
            if (page.equals("Travel Utility"))
                intent.putExtra("cameFrom", "mPesa_Utility");
            else
                intent.putExtra("cameFrom", "mPesa_Details");
            intent.putExtra("DomOrInt", DomOrInt);
            intent.putExtra("bankResponse", toast.toString());
            intent.putExtra("status",toast.getString("statuscode") );
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "AsyncPostTask_for_hash ProtocolException caught Utl for this %s:%s Email Id:%s", screenName,utl,uID));
            FirebaseCrash.report(e);
        }
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground. The
     * non-cancelable progress dialog closes as soon as the WebView work is queued, not when the
     * gateway page finishes loading.
     */
    public class AsyncPostTask_for_hash extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(context);
            pDialog.setMessage(getString(R.string.str_loading)+"...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            makePostRequest();

            // Any network error, URI error, non-2xx status or empty body leaves inputstreamresult
            // at "", which leads to TransactionFailed instead of loading the form.
            hashGenerated = inputstreamresult.toString();
            if (hashGenerated != null && hashGenerated.length() > 0) {
                sendDatatoMainPage();
            } else {
                TransactionFailed();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            pDialog.dismiss();
        }
    }


    /**
     * Sends the same extras as callUIActivityPage, but with a fixed "Cancel" status and message.
     * It is used for an empty checksum, an unusable bridge answer and a confirmed back press.
     */
    public void TransactionFailed() {
        Intent intent = new Intent(context, AKBC_Success_Page_Activity.class);
        intent.putExtra("txId", txID);
        intent.putExtra("amount", amount);
        intent.putExtra("pgcrg", "0");
        intent.putExtra("sid", "");
        if (page.equals("Travel Utility"))
            intent.putExtra("cameFrom", "mPesa_Utility");
        else
            intent.putExtra("cameFrom", "mPesa_Details");
        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("bankResponse", "Cancel by user");
        intent.putExtra("status","Cancel" );
        startActivity(intent);
        finish();
    }


    /**
     * Without a stored email, the event is sent with a placeholder address and an empty utl.
     */
    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        if (uID!=null && !uID.equals(""))
        {
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_Vodafone_mPesa_Activity", mFirebaseAnalytics);
        }
        else
        {
            Utils.setFirebase_Event("default@default.com", screenName, "", "AKBC_Vodafone_mPesa_Activity", mFirebaseAnalytics);
        }
    }

    /**
     * Sends its parameters as a GET query, not a request body. URLEncodedUtils form-encodes them
     * in UTF-8, so amount "150.00" becomes "amount=150.00" and a space would become "+". It writes
     * its result only into inputstreamresult, which doInBackground reads right after this returns.
     */
    private void makePostRequest() {
        HttpClient httpclient = new DefaultHttpClient();

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("txnId", transID_preference));
        nameValuePairs.add(new BasicNameValuePair("amount", amount));
        nameValuePairs.add(new BasicNameValuePair("txnDate", formattedDate));
        nameValuePairs.add(new BasicNameValuePair("desc", "Android"));

        URI website = null;
        try {
            website = new URI("https://mpesa-backend.example/generate_hash_mpesa.php?" + URLEncodedUtils.format(nameValuePairs, "utf-8"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "AsyncPostTask_for_hash ProtocolException caught Utl for this %s:%s Email Id:%s", screenName,utl,uID));
            FirebaseCrash.report(e);
        }
        HttpGet httpGet = new HttpGet(website);
        httpGet.setHeader("Accept", "application/json, text/javascript, */*; q=0.01");

        HttpResponse response = null;
        try {
            response = httpclient.execute(httpGet);

            // Only a 2xx response is read; any other status leaves inputstreamresult unchanged.
            if (response != null && response.getStatusLine().getStatusCode() >= 200 && response.getStatusLine().getStatusCode() < 300) {
                InputStream in = response.getEntity().getContent(); //Get the data in the entity
                if (in != null) {
                    inputstreamresult = convertInputStreamToString(in);
                } else {
                    inputstreamresult = "";
                }
            }
            Log.d("Http Post Response:", response.toString());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "AsyncPostTask_for_hash ProtocolException caught Utl for this %s:%s Email Id:%s", screenName,utl,uID));
            FirebaseCrash.report(e);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "AsyncPostTask_for_hash ProtocolException caught Utl for this %s:%s Email Id:%s", screenName,utl,uID));
            FirebaseCrash.report(e);
        } finally {
            // Releases the client's connections on every path, including the exception paths.
            httpclient.getConnectionManager().shutdown();
        }
    }


    /**
     * readLine strips line terminators, so a body of "abc\ndef" comes back as "abcdef". The bytes
     * are decoded with the platform default charset.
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

    private void sendDatatoMainPage() {
        // Still on the worker thread here; webviewClientPost moves the WebView work onto the UI
        // thread.
        webviewClientPost(wv1);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the payment directly; the user must confirm the cancellation in the
        // dialog.
        showAlertDialogBack_Normal(context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel));
    }

    @SuppressWarnings("SameParameterValue")
    public void showAlertDialogBack_Normal(Context context, String title, String message) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_log_out, null);
        FontTextView tv_title = (FontTextView) view.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) view.findViewById(R.id.tv_msg);

        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        bt_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

        tv_title.setText(title);
        tv_msg.setText(message);

        mDialog.setContentView(view);
        mDialog.setCancelable(false);

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();
        bt_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Reports the cancellation to the result page, which also finishes this activity.
                TransactionFailed();
                finish();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; the gateway page stays as it was.
                mDialog.dismiss();

            }
        });
    }

}
