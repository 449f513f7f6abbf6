/*
 * Runs a wallet payment inside a WebView. On create it reads the stored transaction reference, the
 * user and the amount, then a background task fetches a checksum from a hash service. When a
 * non-empty checksum comes back, an auto-submitting HTML form carrying the payment request XML and
 * that checksum is loaded into the WebView, which posts it to the gateway. The gateway's return
 * page reports back through a JavaScript bridge, whose query-style answer is parsed into JSON and
 * passed to the result activity as success or failure. A parse error, an empty checksum or a
 * confirmed back press sends the result activity a cancel status instead.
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
import android.view.LayoutInflater;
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

public class AKBC_IdeaMoney_Activity extends AppCompatActivity {

    /** The return page the gateway posts its answer to: the only page whose bridge answer is taken. */
    private static final String RETURN_URL = "https://payments.example/return_url_idea_money.php";

    private SharedPreferences preferences;
    private WebView wv1;
    private Context context;
    /**
     * utl and uID are only read for logging and analytics. transID_preference is the full stored
     * reference sent to the hash service and the gateway, while txID is the trimmed form passed to
     * the result page. hashGenerated holds the checksum copied from inputstreamresult.
     */
    private String utl = "", page, inputstreamresult = "", hashGenerated = "", transID_preference = "", txID, formattedDate = "", DomOrInt = "", uID, screenName = "IdeaMoneyScreen";
    /**
     * Normalised in getIntentData to two decimals, and that one string goes to the hash service,
     * the gateway form and the result page, so the checksum and the posted request carry the same
     * amount text.
     */
    private String amount;
    /**
     * Shown in the hash task's onPreExecute and dismissed in its onPostExecute.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = AKBC_IdeaMoney_Activity.this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.vodafone_mpesa_activity);
        pDialog = Utils.getProgressDialog(context, getString(R.string.str_loading) + "...", false);

        Calendar calendar = Calendar.getInstance();
        // The pattern gives eight digits with no separators. Locale.ENGLISH keeps them ASCII, and
        // the same value is used as txnDate for the hash and as TXNDATE in the form, so both must
        // come from this one string.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
        formattedDate = dateFormatter.format(calendar.getTime());
        wv1 = (WebView) findViewById(R.id.webView);
        // Drops cached pages, including disk files, before the form page is loaded.
        wv1.clearCache(true);
        getIntentData();
        getAPICall();
        setFirebaseDetails();
        setGA();
        Crashlytics.log(String.format(Locale.ENGLISH,"Utl for this %s:%s Email Id:%s",screenName,utl,uID));
    }
    /**
     * Reports a screen view under screenName to the application's default Analytics tracker.
     */
    private void setGA() {
        Tracker t = ((AppController) getApplication()).getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }
    /**
     * Writes the utl and email id to the crash log and records an event, falling back to a fixed
     * default id and an empty utl when no email id is stored.
     */
    private void setFirebaseDetails() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName,String.format(Locale.ENGLISH,"Utl for this %s:%s Email Id:%s",screenName,utl,uID));
        if(uID!=null && !uID.equals(""))
        Utils.setFirebase_Event(uID, screenName, utl,"AKBC_IdeaMoney_Activity",mFirebaseAnalytics);
        else
            Utils.setFirebase_Event("default@default.com", screenName, "","AKBC_IdeaMoney_Activity",mFirebaseAnalytics);
    }

    /**
     * Loads the stored utl, email id and reference, then the DomOrInt, amountTxt and page extras.
     * amountTxt must be a number string: a missing or non-numeric extra makes parseDouble throw
     * and stops onCreate.
     */
    public void getIntentData() {
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId),"");
        // Example: a stored reference "TX1234501" contains X, so txID becomes "TX12345". The X or
        // R may sit anywhere in the reference for the trim to happen.
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        DomOrInt = getIntent().getStringExtra("DomOrInt");
        amount = getIntent().getStringExtra("amountTxt");
        page = getIntent().getStringExtra("page");
        double am = Double.parseDouble(amount);
        // %.2f rounds half-up to two places, so "150" becomes "150.00" and "99.999" becomes
        // "100.00".
        amount=String.format(Locale.ENGLISH,"%.2f",am);
        // references marked with X or R carry two extra trailing characters
        if (!transID_preference.contains("X") && !transID_preference.contains("R"))
            txID = transID_preference;
        else
            txID = transID_preference.substring(0, (transID_preference.length() - 2));
    }

    /**
     * The hash task starts only when a connection is available. Otherwise a no-internet alert is
     * shown and nothing further happens, so the WebView stays blank until the user backs out.
     */
    private void getAPICall() {
        if (AppUtil.checkConnection(context)) {
            try {
                // An AsyncTask runs only once, so a fresh instance is made on each call.
                AsyncPostTask_for_hash task = new AsyncPostTask_for_hash();
                task.execute();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName,String.format(Locale.ENGLISH,"AsyncPostTask_for_hash Exception caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));
                FirebaseCrash.report(e);
            }
        }
        else
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
    }

    /**
     * Builds a page whose body onload submits the form at once. The form posts gatewayparam,
     * holding the request XML with the date, full reference, type P, two-decimal amount, return
     * URL and zero surcharge, together with the checksum. This is reached from doInBackground, so
     * every WebView call is wrapped in runOnUiThread.
     */
    public void webviewClientPost(final WebView webView) {
        final StringBuilder sb = new StringBuilder();

        sb.append("<html>\n" +
                "        <head>\n" +
                "        <title>Idea Money Wallet</title>\n" +
                "        </head>\n" +
                "        <body onload=\"document.goToPG.submit();\">\n" +
                "                Please wait while we are redirecting you to payment screen" +
                "                <form name=\"goToPG\" id=\"goToPG\" action=\"https://care.ideamoney.in/mcommerce-paymentGateway/paymentGateway/pgservlet\" method=\"post\">\n" +
                "        <input type=\"hidden\" name=\"gatewayparam\" id=\"gatewayparam\" value='<PaymentGatewayRequest><MCODE>YOUR_MERCHANT_CODE</MCODE><TXNDATE>" + formattedDate + "</TXNDATE><TRANSREFNO>" + transID_preference + "</TRANSREFNO><TXNTYPE>P</TXNTYPE><AMT>" + amount + "</AMT><NARRATION>Android</NARRATION><RETURNURL>" + RETURN_URL + "</RETURNURL><SURCHARGE>0</SURCHARGE><FILLER1></FILLER1><FILLER2></FILLER2><FILLER3></FILLER3><FILLER4></FILLER4><FILLER5></FILLER5></PaymentGatewayRequest>'/>\n" +
                "        <input type=\"hidden\" name=\"checksum\" id=\"checksum\" value='" + hashGenerated + "'/>\n" +
                "        </form>\n" +
                "        </body>\n" +
                "        </html>");
        // Exposed to page scripts under the name PurchaseJSInterface. This is how the return page
        // delivers its answer to showToast.
        final PurchaseJSInterface myJavaScriptInterface = new PurchaseJSInterface(context);

        runOnUiThread(new Runnable() {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void run() {
                // The bridge and JavaScript are enabled before the HTML is loaded. Without
                // JavaScript the onload submit would never run.
                webView.addJavascriptInterface(myJavaScriptInterface, "PurchaseJSInterface");
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
                // Every navigation is loaded in this same WebView, so the gateway and the return
                // page stay inside it. This is what lets showToast check wv1.getUrl against
                // RETURN_URL.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        String message;
                        message = context.getString(R.string.notification_error_ssl_cert_invalid);
                        builder.setMessage(message);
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
     * Holds a context for toasts. showToast is its only method callable from JavaScript.
     */
    public class PurchaseJSInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        PurchaseJSInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            // The bridge calls in on its own thread; toasts and the result page need the UI thread.
            runOnUiThread(() -> {
                // String.valueOf turns a null URL into "null", so startsWith cannot throw. Only a
                // URL with the return page as prefix goes on.
                if (!String.valueOf(wv1.getUrl()).startsWith(RETURN_URL)) {
                    return;   // not the return page: a page's own script can't end the payment
                }
                // json stays null only when the split fails before the object is created, and then
                // the failure branch below is taken.
                JSONObject json = null;
                try {
                    String[] s = toast.split("&");
                    json = new JSONObject();
                    for (int i = 0; i < s.length; i++) {
                        if (s[i].contains("=")) {
                            try {
                                String[] vals = s[i].split("=");
                                if (vals.length == 2)
                                    json.put(vals[0], vals[1]);
                                else
                                    json.put(vals[0], "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                FirebaseCrash.logcat(Log.ERROR, screenName,String.format(Locale.ENGLISH,"AsyncPostTask_for_hash JSONException caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));
                                FirebaseCrash.report(e);
                            }
                        }
                    }
                    System.out.print("json response : " + json.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName,String.format(Locale.ENGLISH,"AsyncPostTask_for_hash JSONException caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));
                    FirebaseCrash.report(e);
                    TransactionFailed();
                }
                if (json != null) {
                    try {
                        // "100" is the only success code. A missing statuscode makes getString
                        // throw, which lands in the catch and reports failure. Both branches hand
                        // off to callUIActivityPage, which checks the code again to set the status
                        // extra.
                        if (json.getString("statuscode").equals("100")) {
                            Toast.makeText(mContext, getString(R.string.str_transsuccess), Toast.LENGTH_SHORT).show();
                            callUIActivityPage(json);
                        } else {
                            Toast.makeText(mContext, getString(R.string.str_transfailure), Toast.LENGTH_SHORT).show();
                            callUIActivityPage(json);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName,String.format(Locale.ENGLISH,"Transaction Failed JSONException caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));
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
     * Passes txID, amount, a zero pgcrg, an empty sid, cameFrom, DomOrInt, the parsed answer as
     * bankResponse, and SUCCESS or FAILED. It then finishes, so back from the result page does not
     * return here. The page extra must be non-null for the equals call.
     */
    private void callUIActivityPage(JSONObject json) {
        try {
            Intent i = new Intent(context, AKBC_Success_Page_Activity.class);
            i.putExtra("txId", txID);
            i.putExtra("amount", amount);

            i.putExtra("pgcrg", "0");
            i.putExtra("sid", "");
            // Only the exact value "Travel Utility" maps to "Idea Utility". Any other page value
            // gives "Idea Details".
            if (page.equals("Travel Utility"))
                i.putExtra("cameFrom", "Idea Utility");
            else
                i.putExtra("cameFrom", "Idea Details");

            i.putExtra("DomOrInt", DomOrInt);
            i.putExtra("bankResponse", json.toString());
            if (json.getString("statuscode").equals("100")) {
                i.putExtra("status", "SUCCESS");
            } else {
                i.putExtra("status", "FAILED");
            }

            startActivity(i);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,String.format(Locale.ENGLISH,"JSONException caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));
            FirebaseCrash.report(e);
        }
    }

    /**
     * Sends the same extras as callUIActivityPage, but with bankResponse "Cancel by user" and
     * status "Cancel". It is reached on an empty checksum, a failed bridge parse and a confirmed
     * back press.
     */
    public void TransactionFailed() {
        Intent i = new Intent(context, AKBC_Success_Page_Activity.class);
        i.putExtra("txId", txID);
        i.putExtra("amount", amount);

        i.putExtra("pgcrg", "0");
        i.putExtra("sid", "");
        if (page.equals("Travel Utility"))
            i.putExtra("cameFrom", "Idea Utility");
        else
            i.putExtra("cameFrom", "Idea Details");

        i.putExtra("DomOrInt", DomOrInt);
        i.putExtra("bankResponse", "Cancel by user");
        i.putExtra("status", "Cancel");
        startActivity(i);
        finish();
    }

    /**
     * onPreExecute runs on the UI thread and shows the progress dialog. doInBackground runs on a
     * worker thread and either loads the form or starts the cancel result. onPostExecute dismisses
     * the dialog.
     */
    public class AsyncPostTask_for_hash extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog.show();


        }


        @Override
        protected Void doInBackground(Void... urls) {

            makePostRequest();
            // inputstreamresult starts as "" and is replaced only on a 2xx response. A failed or
            // non-2xx request therefore leaves it empty and leads to TransactionFailed.
            hashGenerated = inputstreamresult;
            if (hashGenerated != null && hashGenerated.length() > 0) {
                sendDatatoMainPage();
            } else {
                TransactionFailed();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            pDialog.dismiss();

        }
    }

    /**
     * Sends a GET whose query carries the full reference, the two-decimal amount, the date and the
     * fixed description "Android". Only a 2xx body is stored as the checksum.
     */
    private void makePostRequest() {
        HttpClient httpClient = new DefaultHttpClient();


        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("txnId", transID_preference));
        nvps.add(new BasicNameValuePair("amount", amount));
        nvps.add(new BasicNameValuePair("txnDate", formattedDate));
        nvps.add(new BasicNameValuePair("desc", "Android"));

        URI uri = null;
        try {
            // URLEncodedUtils.format joins the pairs as name=value with "&" and percent-encodes
            // them, giving for example txnId=TX1234501&amount=150.00&txnDate=...&desc=Android.
            uri = new URI("https://payments.example/generate_hash_ideamoney.php?" + URLEncodedUtils.format(nvps, "utf-8"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,String.format(Locale.ENGLISH,"URISyntaxException caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));
            FirebaseCrash.report(e);
        }
        HttpGet request_ = new HttpGet(uri);
        request_.setHeader(getString(R.string.str_accept), "application/json, text/javascript, */*; q=0.01");

        HttpResponse httpResponse = null;
        try {
            httpResponse = httpClient.execute(request_);

            // Only status codes 200 through 299 are read. The whole body becomes the checksum
            // text.
            if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() >= 200 && httpResponse.getStatusLine().getStatusCode() < 300) {
                InputStream inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null)
                    inputstreamresult = convertInputStreamToString(inputStream);
                else
                    inputstreamresult = "";
            }

            Log.d("Http Post Response:", httpResponse.toString());

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,String.format(Locale.ENGLISH,"ClientProtocolException caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));
            FirebaseCrash.report(e);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,String.format(Locale.ENGLISH,"IOException caught Utl for this %s:%s Email Id:%s",screenName,utl,uID));
            FirebaseCrash.report(e);
        } finally {
            // Runs on every path, releasing the client's connections whether the request succeeded
            // or threw.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Concatenates lines without separators, so "abc\ndef" becomes "abcdef" and a trailing newline
     * never reaches the checksum field.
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
     * Always loads the form into wv1, the WebView checked later by the bridge.
     */
    private void sendDatatoMainPage() {
        webviewClientPost(wv1);
    }

    @Override
    public void onBackPressed() {

        showAlertDialogBack_Normal(context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel));
    }

    /**
     * The dialog ignores back and outside touches and is sized to 95% of the screen width, so a
     * 1080-pixel-wide screen gives 1026 pixels. It can only be closed with one of its two buttons.
     */
    public void showAlertDialogBack_Normal(Context context, String title, String message) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_log_out, null);
        FontTextView tv_title = (FontTextView) view.findViewById(R.id.tv_title);
        FontTextView tv_Message = (FontTextView) view.findViewById(R.id.tv_msg);
        Button btn_ok = (Button) view.findViewById(R.id.bt_ok);
        Button btn_cancel = (Button) view.findViewById(R.id.bt_cancel);
        btn_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btn_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        tv_title.setText(title);
        tv_Message.setText(message);

        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.getWindow().setGravity(Gravity.CENTER);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mDialog.getWindow().setLayout((int) (0.95 * screenWidth), WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();
                // OK reports a cancelled transaction to the result page and closes this screen.
                // Cancel, below, only closes the dialog and leaves the payment page as it was.
                TransactionFailed();
                AKBC_IdeaMoney_Activity.this.finish();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }
}
