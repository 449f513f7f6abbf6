/*
 * Runs a card payment inside a WebView. onCreate loads stored profile values and intent extras,
 * then a background task fetches a public key and encrypts the card fields with it. Back on the UI
 * thread, the task builds a form body from intent extras and posts it to the gateway's transaction
 * endpoint. A JavaScript bridge receives the gateway's JSON result, and setResult_PG forwards the
 * outcome with the stored transaction details to a result page. Backing out asks for confirmation
 * and forwards a cancel outcome.
 */
package app.avenue.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.avenue.utility.RSAUtility;
import app.avenue.utility.ServiceHandler;
import app.avenue.utility.ServiceUtility;
import app.selmero.payment_ui.AKBC_Success_Page_Activity;

import com.bravonix.ElleRix.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * Holds state shared by the background task, the WebView callbacks and the result screen: the form
 * body in params_load, the encrypted card block in encVal, and the transaction details that
 * setResult_PG forwards.
 */
public class AvenueWebViewActivity extends Activity {
    private Context context;
    WebView webview;
    Intent mainIntent;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it blocks the screen while the
     * key is fetched.
     */
    private ProgressDialog dialog;
    private boolean inPayment = true;
    SharedPreferences preferences;
    /**
     * payment_mode's initial value is replaced in getIntentData by the stored preference, which
     * falls back to an empty string.
     */
    private String custID, utl = "", txId = "", cardType = "", lastName= "", firstName ="", pgcrg ="" , pId = "", cameFrom = "" , payment_mode = "HDF";
    private String user_active, fullName, mobileNumber, emailId, uID, passwrd, transID_preference, paxCount;
    private String DomOrInt = "",resMsg = "", resStr = "", resCod = "";
    private int amountwith_charge = 0;
    private static final String TAG = "AvenueWebViewActivity";
    /**
     * encVal stays null when the key fetch fails, and onPostExecute then leaves enc_val out of the
     * form.
     */
    String encVal, html;
    /**
     * Accumulates the form pairs in order; the code drops its last character before posting it, as
     * it does with vEncVal.
     */
    StringBuffer params_load = new StringBuffer();


    /**
     * getIntentData must run before the task starts, because setResult_PG and the task read the
     * fields and intent it sets up.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cca_webview);
        context = this;
        mainIntent = getIntent();
        getIntentData();
        new RenderView().execute();
    }

    private void getIntentData() {
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);

        // Only private app preferences are read here; a missing key yields the given default, e.g.
        // "Guest" for the user name.
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        fullName = preferences.getString(getString(R.string.str_preference_username), "Guest");
        mobileNumber = preferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        emailId = preferences.getString(getString(R.string.str_preference_EmailId), "guest@mail.example");
        // setResult_PG later prefixes this with "AT", so a stored 12345 becomes AT12345 on the
        // result page.
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        payment_mode = preferences.getString(getString(R.string.str_preference_payment_mode), "");
        paxCount = preferences.getString(getString(R.string.str_preference_adult_child_count), "");
        firstName = preferences.getString(getString(R.string.str_preference_Firstnm), "Guest");
        lastName = preferences.getString(getString(R.string.str_preference_Lastnm), "User");



        // cameFrom must be supplied, since setResult_PG calls contains on it and a null value
        // would throw.
        cameFrom = (String) getIntent().getSerializableExtra("cameFrom");
        DomOrInt = (String) getIntent().getSerializableExtra("DomOrInt");
        txId = (String) getIntent().getSerializableExtra("txId");
        // The cast-and-unbox throws a NullPointerException if the amountwith_charge extra is
        // absent, so callers must always send it.
        amountwith_charge = (Integer) getIntent().getSerializableExtra("amountwith_charge");
        pgcrg = (String) getIntent().getSerializableExtra("pgcrg");

    }

    /**
     * super is not called, so the activity stays open until the user confirms the cancel.
     */
    public void onBackPressed()
    {
        showAlertDialogBack(context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel), false);
    }



    /**
     * Yes stops the gateway page and forwards a cancel outcome; No does nothing and leaves the
     * payment page as it was.
     */
    public void showAlertDialogBack(final Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // Setting OK Button
        alertDialog.setButton(getString(R.string.str_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Loading a blank page stops the gateway page before the result page opens.
                webview.loadUrl("about:blank");
                Toast.makeText(context, "Transaction Cancelled", Toast.LENGTH_SHORT).show();
                // Type 5 is the same code showToast sends for any non-success status, so the
                // result page treats a user cancel like a failed payment.
                setResult_PG(5, "Cancel by user");


            }
        });

        alertDialog.setButton2(getString(R.string.str_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Packs the outcome and transaction details into extras and opens the result page without
     * finishing this activity.
     */
    private void setResult_PG(Integer Type, String reponse_str ) {

        Intent intent = new Intent(context, AKBC_Success_Page_Activity.class);
        intent.putExtra("Type", Type);
        intent.putExtra("response_str", reponse_str);
        intent.putExtra("AT_Nmuber", "AT" + transID_preference);
        intent.putExtra("cardType", "Net banking");
        intent.putExtra("cameFrom",cameFrom);
        intent.putExtra("DomOrInt",DomOrInt);
        intent.putExtra("txId",txId);
        // The amount is sent as text, e.g. 1500 becomes "1500".
        intent.putExtra("amount",""+amountwith_charge);
        intent.putExtra("pgcrg", pgcrg);
        intent.putExtra("sid", "");
        // The later put replaces the raw cameFrom set above, so e.g. "Flight Details" arrives as
        // "CCA Details" and anything without "Details" arrives as "CCA Utility".
        if (cameFrom.contains("Details"))
        {
            intent.putExtra("cameFrom", "CCA Details");
        }
        else {
            intent.putExtra("cameFrom", "CCA Utility");
        }
        startActivity(intent);
    }

    /**
     * Registered on the WebView under the name PurchaseJSInterface; page script calls showToast
     * with the gateway's JSON result.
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
                // String.valueOf turns a null URL into "null", which then fails both prefix checks
                // instead of throwing.
                String page = String.valueOf(webview.getUrl());
                // The redirect_url and cancel_url extras must be present, since startsWith throws
                // on null; a page URL that extends either one, such as one with a query string
                // added, passes.
                if (!page.startsWith(mainIntent.getStringExtra("redirect_url")) && !page.startsWith(mainIntent.getStringExtra("cancel_url"))) {
                    return;   // not the return page: a page's own script can't end the payment
                }
                try {
                    // Text that is not a JSON object, or one lacking order_status, throws here and
                    // lands in the catch, so no result page opens.
                    JSONObject reader = new JSONObject(toast);

                    // checks for success message - getting from response object
                    if (reader.getString("order_status").equals("Success")) {
                        Toast.makeText(context,"Transaction Success ",Toast.LENGTH_LONG).show();
                        setResult_PG(1, reader.toString() );


                    } // end of success case block
                    else {

                        // If status_message is missing, getString throws before setResult_PG, the
                        // catch logs it and the user stays on the page.
                        Toast.makeText(context, "" + reader.getString("status_message"),  Toast.LENGTH_LONG).show();
                        setResult_PG(5, reader.toString() );
                    }
                    // end of failure block
                } catch (Throwable t) {
                    // Catching Throwable also covers errors from setResult_PG, which are only
                    // logged.
                    Log.e(TAG, "Could not parse malformed JSON: \"" + toast + "\"");
                }

            });
        }
    }

    /**
     * Async Task to make http call
     */
    private class RenderView extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            dialog = new ProgressDialog(context);
            dialog.setMessage("Please wait...");
            // Not cancelable, so the user cannot dismiss it while the key request runs.
            dialog.setCancelable(false);
            dialog.show();

        }

        /**
         * Runs off the UI thread; it posts access_code and order_id to the rsa_key_url extra and
         * treats the reply body as the public key.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("access_code", mainIntent.getStringExtra("access_code")));
            params.add(new BasicNameValuePair("order_id",(mainIntent.getStringExtra("order_id"))));

            String vResponse = sh.makeServiceCall(mainIntent.getStringExtra("rsa_key_url"), ServiceHandler.POST, params);

            // The reply is used as a key only if it is non-empty and holds no "ERROR" text;
            // otherwise encVal stays null and the card fields never reach the form.
            if(!ServiceUtility.chkNull(vResponse).equals("")
                    && ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR")==-1){
                StringBuffer vEncVal = new StringBuffer("");
                vEncVal.append(ServiceUtility.addToPostParams("cvv_number", mainIntent.getStringExtra("cvv_number")));
                vEncVal.append(ServiceUtility.addToPostParams("amount",mainIntent.getStringExtra("amount")));
                vEncVal.append(ServiceUtility.addToPostParams("currency",mainIntent.getStringExtra("currency")));
                vEncVal.append(ServiceUtility.addToPostParams("card_number", mainIntent.getStringExtra("card_number")));
                // The customer identifier is a fixed value, not taken from the intent.
                vEncVal.append(ServiceUtility.addToPostParams("customer_identifier","Flight-507"));
                vEncVal.append(ServiceUtility.addToPostParams("expiry_year",mainIntent.getStringExtra("expiry_year")));
                vEncVal.append(ServiceUtility.addToPostParams("expiry_month",mainIntent.getStringExtra("expiry_month")));
                // The last character of the joined fields is dropped before they are encrypted
                // with the fetched key.
                encVal = RSAUtility.encrypt(vEncVal.substring(0,vEncVal.length()-1), vResponse);

            }

            // The result travels through the encVal field rather than the return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground finishes, so encVal is already set or
            // left null.
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (!isFinishing()) {

                if (dialog.isShowing()) {

                    dialog.dismiss();
                }
            }

            // Each field comes straight from the launching intent, except for the fixed language
            // and merchant_param values.
            params_load.append(ServiceUtility.addToPostParams("access_code", mainIntent.getStringExtra("access_code")));
            params_load.append(ServiceUtility.addToPostParams("merchant_id",  mainIntent.getStringExtra("merchant_id")));
            params_load.append(ServiceUtility.addToPostParams("order_id",  mainIntent.getStringExtra("order_id")));
            params_load.append(ServiceUtility.addToPostParams("redirect_url",mainIntent.getStringExtra("redirect_url")));
            params_load.append(ServiceUtility.addToPostParams("cancel_url", mainIntent.getStringExtra("cancel_url")));
            params_load.append(ServiceUtility.addToPostParams("language", "EN"));
            params_load.append(ServiceUtility.addToPostParams("billing_name", mainIntent.getStringExtra("billing_name")));
            params_load.append(ServiceUtility.addToPostParams("billing_address", mainIntent.getStringExtra("billing_address")));
            params_load.append(ServiceUtility.addToPostParams("billing_city", mainIntent.getStringExtra("billing_city")));
            params_load.append(ServiceUtility.addToPostParams("billing_state", mainIntent.getStringExtra("billing_state")));
            params_load.append(ServiceUtility.addToPostParams("billing_zip", mainIntent.getStringExtra("billing_zip")));
            params_load.append(ServiceUtility.addToPostParams("billing_country", mainIntent.getStringExtra("billing_country")));
            params_load.append(ServiceUtility.addToPostParams("billing_tel", mainIntent.getStringExtra("billing_tel")));
            params_load.append(ServiceUtility.addToPostParams("billing_email", mainIntent.getStringExtra("billing_email")));
            params_load.append(ServiceUtility.addToPostParams("delivery_name", mainIntent.getStringExtra("delivery_name")));
            params_load.append(ServiceUtility.addToPostParams("delivery_address", mainIntent.getStringExtra("delivery_address")));
            params_load.append(ServiceUtility.addToPostParams("delivery_city", mainIntent.getStringExtra("delivery_city")));
            params_load.append(ServiceUtility.addToPostParams("delivery_state", mainIntent.getStringExtra("delivery_state")));
            params_load.append(ServiceUtility.addToPostParams("delivery_zip", mainIntent.getStringExtra("delivery_zip")));
            params_load.append(ServiceUtility.addToPostParams("delivery_country", mainIntent.getStringExtra("delivery_country")));
            params_load.append(ServiceUtility.addToPostParams("delivery_tel", mainIntent.getStringExtra("delivery_tel")));
            // The four merchant_param fields always carry the same fixed placeholder text.
            params_load.append(ServiceUtility.addToPostParams("merchant_param1", "additional Info."));
            params_load.append(ServiceUtility.addToPostParams("merchant_param2", "additional Info."));
            params_load.append(ServiceUtility.addToPostParams("merchant_param3", "additional Info."));
            params_load.append(ServiceUtility.addToPostParams("merchant_param4", "additional Info."));
            params_load.append(ServiceUtility.addToPostParams("payment_option", mainIntent.getStringExtra("payment_option")));
            params_load.append(ServiceUtility.addToPostParams("card_type", mainIntent.getStringExtra("card_type")));
            params_load.append(ServiceUtility.addToPostParams("card_name", mainIntent.getStringExtra("card_name")));
            params_load.append(ServiceUtility.addToPostParams("data_accept", mainIntent.getStringExtra("data_accept")));
            params_load.append(ServiceUtility.addToPostParams("issuing_bank",mainIntent.getStringExtra("issuing_bank") ));

            try {
                // The ciphertext is URL-encoded so that its characters survive inside the form
                // body; if encVal is empty or null, no enc_val pair is added.
                if (!TextUtils.isEmpty(encVal))
                    params_load.append(ServiceUtility
                            .addToPostParams("enc_val", URLEncoder.encode(encVal,
                                    "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            params_load.append(ServiceUtility.addToPostParams("emi_plan_id", mainIntent.getStringExtra("emi_plan_id") ));
            params_load.append(ServiceUtility.addToPostParams("emi_tenure_id",  mainIntent.getStringExtra("emi_tenure_id") ));
            // saveCard is added only when present, unlike the EMI fields above, which are appended
            // even when their extras are null.
            if (mainIntent.getStringExtra("saveCard") != null)
                params_load.append(ServiceUtility.addToPostParams("saveCard",  mainIntent.getStringExtra("saveCard") ));

            final PurchaseJSInterface myJavaScriptInterface
                    = new PurchaseJSInterface(AvenueWebViewActivity.this.context);


            // onPostExecute already runs on the UI thread, so runOnUiThread runs this block at
            // once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The webview field is assigned only here; showToast and the cancel dialog
                    // read it later.
                    webview = (WebView)findViewById(R.id.webview);
                    webview.addJavascriptInterface(
                            myJavaScriptInterface, "PurchaseJSInterface");
                    // JavaScript must be on for the bridge and the return-page script to work.
                    webview.getSettings().setJavaScriptEnabled(true);
                    webview.getSettings().setDomStorageEnabled(true);
                    // Dropping the last character matches the step used for vEncVal before
                    // encryption.
                    String postData = params_load.substring(0, params_load.length() - 1);
                    try {

                        // Posts the form as UTF-8 bytes to the gateway's transaction endpoint; any
                        // exception is swallowed and the WebView is left as it was.
                        webview.postUrl("https://secure.ccavenue.com/transaction/initTrans", EncodingUtils.getBytes(postData,
                                "UTF-8") );

                    } catch (Exception e) {

                    }
                    webview.setWebViewClient(new WebViewClient()
                    {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url)
                        {
                            // Every navigation is loaded in this same WebView, and returning true
                            // tells WebView that the app has handled it.
                            view.loadUrl(url);

                            return true;
                        }
                        @Override
                        public void onPageFinished(WebView view, String url)
                        {
                            super.onPageFinished(webview, url);

                            // Only the page whose URL contains /ccaReturnUrl.php triggers the
                            // script, which passes the page's HTML to window.HTMLOUT.processHTML.
                            if(url.indexOf("/ccaReturnUrl.php")!=-1){ // check for your end url


                                webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                            }
                        }

                        // Called when the gateway page's certificate fails checks; the load waits
                        // on the handler until one of the dialog's buttons is pressed.
                        @Override
                        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);

                            //Setting message manually and performing action on button click

                            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                            builder.setPositiveButton(getString(R.string.str_btncontinue),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            handler.cancel();
                                        }
                                    });
                            builder.setNegativeButton(getString(R.string.str_btncancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            handler.cancel();
                                        }
                                    });
                            final AlertDialog alert = builder.create();
                            alert.show();
                        }
                    });
                }
            });

        }
    }
}
