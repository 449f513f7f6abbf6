/*
 * Runs one wallet payment for the amount passed in the intent. It reads the user's saved profile
 * and transaction id, builds an in-app payment request, and fetches a message hash from a server
 * on a background task. It then hands the request to the payment SDK. When the SDK returns, result
 * code "000" triggers a charge request through Volley, and most outcomes open the result page and
 * finish this activity. getIntentData must run before processPayWithElvevio, and the hash task
 * writes into the wPayInitRequest that processPayWithElvevio builds.
 */
package app.selmero.payment_ui.payment_wallet;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_ui.AKBC_Success_Page_Activity;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.crashlytics.android.Crashlytics;
import com.enstage.elvevio.sdk.ElvevioSDK;
import com.enstage.elvevio.sdk.inapp.InAppTxnIdCallback;
import com.enstage.elvevio.sdk.inapp.pojo.CustomerInfo;
import com.enstage.elvevio.sdk.inapp.pojo.MerchantInfo;
import com.enstage.elvevio.sdk.inapp.pojo.TransactionInfo;
import com.enstage.elvevio.sdk.inapp.pojo.WPayInitRequest;
import com.enstage.elvevio.sdk.inapp.pojo.WPayResponse;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_PayZapp_V2_Activity extends Activity {
    /**
     * Profile store opened in getIntentData; all user fields and the transaction id come from it.
     */
    private SharedPreferences preferences;
    /**
     * Last HTTP response of the hash POST, assigned and read only inside makePostRequest.
     */
    private HttpResponse response;
    /**
     * Intent extra passed unchanged to the result page in both TransactionFailed and
     * callUIActivityPage.
     */
    private String DomOrInt = "";
    private Context context;
    /**
     * Whole-unit amount string from the "amountTxt" extra; every request parses it with
     * Integer.parseInt and multiplies by 100, so it must be an integer string or a
     * NumberFormatException is thrown.
     */
    private String amount;
    private long amount_long = 100;
    /**
     * pDialog covers the hash task and pDialog_Charge covers the charge request; both are built in
     * onCreate before either call can start.
     */
    private ProgressDialog pDialog, pDialog_Charge;
    /**
     * txID is the transaction id shown on the result page, and transID_preference is the raw
     * stored id used with the "AT" prefix in the server requests.
     */
    private String fullName, mobileNumber, dob, emailId, txID, transID_preference, uID, utl, passwrd, user_active;
    /**
     * Built in processPayWithElvevio; the hash task adds the hash and merchant transaction id,
     * then onPostExecute gives it to the SDK.
     */
    private WPayInitRequest wPayInitRequest;
    private Activity activity;
    /**
     * Response body of the hash POST; it stays null until makePostRequest reads a 2xx response.
     */
    private StringBuilder sb = null;
    /**
     * page is compared with "Travel Utility" to choose the cameFrom extra, so the intent is
     * expected to carry it.
     */
    private String hashGenerated = "", page;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set by the hash task on any hash failure; TransactionFailed reads it to pick the
     * bankResponse text and then resets it.
     */
    private boolean ishashError = false;
    /**
     * Tag used for logs, crash reports and analytics screen names in this activity.
     */
    private String screenName = "PayZappScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.payzapp_activity);
        ((TextView) findViewById(R.id.title_3)).setText(getIntent().getStringExtra("amountTxt"));
        // Must come before the crash log below and before processPayWithElvevio, because utl, uID,
        // amount and the profile fields are filled here.
        getIntentData();
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        setFirebaseDetails();
        setGA();
        pDialog = Utils.getProgressDialog(context, getString(R.string.str_loading) + "...", false);
        pDialog_Charge = Utils.getProgressDialog(context, getString(R.string.str_loading) + "...", false);
        // The SDK is initialised with the application context on a new thread that is started and
        // not awaited, so onCreate continues straight to building the request.
        final Context context1 = getApplicationContext();
        Thread t = new Thread() {
            @Override
            public void run() {
                ElvevioSDK.init(context1);
            }
        };
        t.start();
        // Cleared here and then rebuilt immediately by processPayWithElvevio.
        wPayInitRequest = null;
        processPayWithElvevio();
    }

    /**
     * Logs the screen, utl and email to crash reporting and sends one Firebase event, using a
     * placeholder address and an empty utl when no email is stored.
     */
    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        // uID defaults to "" in getIntentData, so the empty check also covers a missing
        // preference.
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_PayZapp_V2_Activity", mFirebaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, "", "AKBC_PayZapp_V2_Activity", mFirebaseAnalytics);
        }
    }

    /**
     * Sends one screen-view hit through the app's default tracker; the cast requires the
     * Application to be an AppController.
     */
    private void setGA() {
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * uID and emailId read the same preference key with different defaults, so they differ only
     * when the key is absent (uID "" and emailId a guest address).
     */
    public void getIntentData() {
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        fullName = preferences.getString(getString(R.string.str_preference_username), "Guest");
        mobileNumber = preferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        emailId = preferences.getString(getString(R.string.str_preference_EmailId), "guest@mail.example");
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        dob = preferences.getString(getString(R.string.str_preference_birthdate), "20011231");
        // These extras are null when the caller omits them; amount and page are dereferenced
        // later.
        DomOrInt = getIntent().getStringExtra("DomOrInt");
        amount = getIntent().getStringExtra("amountTxt");
        page = getIntent().getStringExtra("page");
        // Transaction ids carrying an "X" or "R" marker end in a two-character suffix
        if (transID_preference.contains("X") || transID_preference.contains("R")) {
            // Drops the last two characters; for example "98765X01" becomes "98765X". The check
            // matches an "X" or "R" anywhere in the id, not only near the end.
            txID = transID_preference.substring(0, transID_preference.length() - 2);
        } else {
            txID = transID_preference;
        }
    }

    /**
     * Fills the request with transaction, merchant and customer data, registers the SDK
     * transaction-id callback, then starts the hash request.
     */
    private void processPayWithElvevio() {
        wPayInitRequest = new WPayInitRequest();
        wPayInitRequest.setTxnType("WPay");

        TransactionInfo trnxInfo = new TransactionInfo();

        // Converts whole units to hundredths as a string, e.g. "250" gives "25000";
        // makePostRequest and the charge request send the same value.
        trnxInfo.setTxnAmount(Integer.parseInt(amount) * 100 + "");
        trnxInfo.setTxnCurrency("356");

        // if no preference * is appropriate
        trnxInfo.setSupportedPaymentType(new String[]{"*"});
        // Charge-later is set, and the actual charge here is the server call in
        // makeJsonAPIFor_Charge after the SDK returns.
        trnxInfo.setChargeLater(true);
        // optional
        trnxInfo.setTxnDesc("merchant txn desc");
        // optional
        trnxInfo.setMerAppData("Android");
        // optional
        trnxInfo.setMerDataField("ANDROID");

        //when a merchant has multiple Id. merAppId should be provided by Elvevio.
        MerchantInfo merInfo = new MerchantInfo();
        merInfo.setMerAppId("YOUR_ELVEVIO_MER_APP_ID");
        //from ISO 3166
        merInfo.setMerCountryCode("IN");
        //provided by Elvevio
        merInfo.setMerId("YOUR_ELVEVIO_MERCHANT_ID");

        // Customer fields come from preferences, so a user with nothing stored sends the defaults
        // from getIntentData.
        CustomerInfo custInfo = new CustomerInfo();
        custInfo.setCustEmail(emailId);
        custInfo.setCustName(fullName);
        custInfo.setCustDob(dob);
        custInfo.setCustMobile(mobileNumber);

        wPayInitRequest.setTransactionInfo(trnxInfo);
        wPayInitRequest.setMerchantInfo(merInfo);
        wPayInitRequest.setCustomerInfo(custInfo);

        // The callback only logs both transaction ids and returns true every time.
        ElvevioSDK.setInAppTxnIdCallback(new InAppTxnIdCallback() {
            @Override
            public boolean recordInit(Context context, String elvevioTxnId, String merTxnId) {
                Log.i(screenName, "We have init done: elvevioTxnId: " + elvevioTxnId + "; merTxnId: " + merTxnId);
                return true;
            }
        });
        // Must be last, because the hash task writes the hash and merchant id into the request
        // built above.
        getAPICall();
    }

    /**
     * When offline, only an alert is shown; no hash request runs and the activity stays open
     * without calling the SDK.
     */
    private void getAPICall() {
        if (AppUtil.checkConnection(context)) {
            // A failure to start the task is only logged and reported; the user sees no message
            // from this path.
            try {
                new AsyncPostTask_for_hash().execute();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "AsyncPostTask_for_hash Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 24672 is the Elvevio in-app WPay request code
        if (requestCode == 24672) {
            // Any non-OK result goes to the failed page, reported as a user cancel unless
            // ishashError is set.
            if (resultCode == RESULT_OK) {
                WPayResponse response = ElvevioSDK.processInAppResponseWPay(data);
                // Only response code "000" leads to the charge request; any other code ends the
                // transaction as failed.
                if (response.getResCode().equals("000")) {
                    //Do Charge Service and inform end-user.
                    makeJsonAPIFor_Charge(response);
                } else {
                    TransactionFailed();
                    Utils.showToast(context, getString(R.string.str_transfailure));
                }
            } else {
                TransactionFailed();
                Utils.showToast(context, getString(R.string.str_transfailure));
            }
        }
    }

    /**
     * Shows pDialog, runs the hash POST off the main thread, then dismisses the dialog and either
     * shows an error toast or launches the SDK's in-app flow.
     */
    public class AsyncPostTask_for_hash extends AsyncTask<Void, Void, Void> {
        /**
         * Set only on the background thread and read in onPostExecute to choose between the error
         * toast and launching the SDK.
         */
        private boolean showError = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Fills sb with the server body; if no 2xx body was read, sb stays null and the
            // toString below throws into the catch.
            makePostRequest();
            try {
                if (sb.toString() != null) {
                    hashGenerated = sb.toString();
                    if (hashGenerated != null && hashGenerated.length() > 0) {
                        // The hash is sent with a "v2:" prefix. The merchant id is "AT" plus the
                        // untrimmed stored id, e.g. "98765X01" gives "AT98765X01", matching the id
                        // sent in the hash and charge requests.
                        wPayInitRequest.setMsgHash("v2:" + hashGenerated);
                        wPayInitRequest.getTransactionInfo().setMerTxnId("AT" + transID_preference);
                    } else {
                        // An empty body counts as a hash failure, just like a missing one.
                        ishashError = true;
                        showError = true;
                        TransactionFailed();
                    }
                } else {
                    ishashError = true;
                    showError = true;
                    TransactionFailed();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "AsyncPostTask_for_hash Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);
                ishashError = true;
                showError = true;
                TransactionFailed();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pDialog.dismiss();
            // On error TransactionFailed has already opened the result page and finished, so only
            // a toast is added here.
            if (showError) {
                Utils.showToast(context, getString(R.string.str_haderrormsg));
            } else {
                // The SDK is started only when no error was flagged and the request object still
                // exists.
                if (wPayInitRequest != null) {
                    ElvevioSDK.startForInApp(activity, wPayInitRequest);
                }
            }

        }
    }

    /**
     * Posts a JSON body with txnID, AppData and Amount to the hash endpoint and stores the
     * response text in sb; a new client is created for each call.
     */
    private void makePostRequest() {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("https://api.payments.example/Payment/CalculatePayzapHashV2");
        JSONObject json = new JSONObject();
        try {
            json.put("txnID", "AT" + transID_preference);
            json.put("AppData", "Android");
            // Same conversion as the transaction amount, e.g. "40" is sent as "4000".
            json.put("Amount", (Integer.parseInt(amount) * 100) + "");
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "AsyncPostTask_for_hash Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        // If building the JSON failed, the request is still sent with whatever fields were added.
        StringEntity se = null;
        try {
            se = new StringEntity(json.toString());
            se.setContentEncoding("UTF-8");
            se.setContentType("application/json");
            httpPost.setEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "UnsupportedEncodingException Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        try {
            response = httpClient.execute(httpPost);
            // The body is read only for status codes 200 to 299; any other status leaves sb
            // unchanged.
            if (response != null && response.getStatusLine().getStatusCode() >= 200 && response.getStatusLine().getStatusCode() < 300) {
                HttpEntity httpEntity = response.getEntity();
                InputStream is = httpEntity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                sb = new StringBuilder();
                String line = null;
                try {
                    // Lines are appended without separators, so a multi-line body becomes one
                    // string.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "IOException Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                    FirebaseCrash.report(e);
                } finally {
                    // The stream is closed in finally, so it is released even when reading fails
                    // partway.
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "IOException Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                        FirebaseCrash.report(e);
                    }
                }
            }
            Log.d("Http Post Response:", response.toString());
            Log.i("AsyncPostTask", sb.toString());
        } catch (ClientProtocolException e) {
            // Log exception
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "ClientProtocolException Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        } catch (Exception e) {
            // Log exception
            Log.d("Exception  ", String.valueOf(e.getMessage()));
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "ClientProtocolException Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        } finally {
            // Shuts down this call's own client so its connections are released whether or not the
            // request succeeded.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Opens the result page with status "Cancel", a zero "pgcrg" and an empty "sid", then finishes
     * this activity.
     */
    public void TransactionFailed() {
        Intent intent = new Intent(context, AKBC_Success_Page_Activity.class);
        intent.putExtra("txId", txID);
        intent.putExtra("amount", amount);
        intent.putExtra("pgcrg", "0");
        intent.putExtra("sid", "");
        if (page.equals("Travel Utility"))
            intent.putExtra("cameFrom", "PayZapp_Utility");
        else
            intent.putExtra("cameFrom", "PayZapp_Details");
        intent.putExtra("DomOrInt", DomOrInt);
        // The flag is cleared here so that a later failure in the same activity is reported as a
        // user cancel.
        if (ishashError) {
            ishashError = false;
            intent.putExtra("bankResponse", "Error while generating hash from benzy server.");
        } else {
            intent.putExtra("bankResponse", "Cancel by user");
        }
        intent.putExtra("status", "Cancel");
        // finish() removes this screen from the back stack, so Back on the result page does not
        // return here.
        startActivity(intent);
        finish();
    }

    /**
     * Forwards the whole server JSON as bankResponse and its ResCode as status.
     */
    public void callUIActivityPage(JSONObject response) {
        try {
            Intent intent = new Intent(context, AKBC_Success_Page_Activity.class);
            intent.putExtra("txId", txID);
            intent.putExtra("amount", amount);
            intent.putExtra("pgcrg", "0");
            intent.putExtra("sid", "");
            if (page.equals("Travel Utility"))
                intent.putExtra("cameFrom", "PayZapp_Utility");
            else
                intent.putExtra("cameFrom", "PayZapp_Details");
            intent.putExtra("DomOrInt", DomOrInt);
            intent.putExtra("bankResponse", response.toString());
            // If ResCode is missing, getString throws before startActivity, so the error is only
            // logged and the activity stays open.
            intent.putExtra("status", response.getString("ResCode"));
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "ClientProtocolException Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
    }

    /**
     * Sends the charge request with the SDK's transaction id and the same "AT" merchant id and
     * amount as the hash request; the response decides the result page.
     */
    public void makeJsonAPIFor_Charge(WPayResponse res) {
        pDialog_Charge.show();
        String url = "https://api.payments.example/App/ProcessPayzapp";
        // yyyyMMddHHmmss gives a 14-digit local-time stamp with no separators.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        JSONObject jObj_charge = new JSONObject();
        // When no utl was saved, a value from Utils.GetUtl is used and kept in the field.
        if (TextUtils.isEmpty(utl)) {
            utl = Utils.GetUtl(context);
        }
        try {
            jObj_charge.put("TxnAmount", (Integer.parseInt(amount) * 100) + "");
            jObj_charge.put("MerTxnId", "AT" + transID_preference);
            jObj_charge.put("TxnDate", timeStamp);
            jObj_charge.put("ElvevioTxnId", res.getElvevioTxnId());
            jObj_charge.put("AUI", Utils.auiVal);
            jObj_charge.put("UTL", utl);
            // Both branches send uID; only a non-guest user also sends the stored password.
            if (user_active.equals("Guest")) {
                jObj_charge.put("Username", uID);
            } else {
                jObj_charge.put("Username", uID);
                jObj_charge.put("UserPassword", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "ClientProtocolException Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jObj_charge, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response != null && !response.equals("")) {
                        // Success needs ResCode "000" and both flags equal to "True" ignoring
                        // case; either way the response goes to callUIActivityPage, which sets
                        // status from ResCode.
                        if (response.getString("ResCode").equals("000") && response.getString("AuthenticationSuccessful").equalsIgnoreCase("True") && response.getString("ChargeSuccessful").equalsIgnoreCase("True")) {
                            Utils.showToast(context, getString(R.string.str_transsuccess));
                        } else
                            Utils.showToast(context, getString(R.string.str_transfailure));
                        callUIActivityPage(response);
                    } else {
                        Utils.showToast(context, getString(R.string.str_transfailure));
                        TransactionFailed();
                    }
                    // Runs after navigation has started and dismisses the dialog before the
                    // activity ends.
                    pDialog_Charge.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "ClientProtocolException Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                    FirebaseCrash.report(e);
                    pDialog_Charge.dismiss();
                    Utils.showToast(context, getString(R.string.str_transfailure));
                    TransactionFailed();
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts after the retry close the dialog and go to the
                // failed page.
                pDialog_Charge.dismiss();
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
        // The first attempt waits 27 s. Volley allows one retry and grows its timeout by 27000 ×
        // 1.0 to 54 s, so the error listener can fire after about 81 s.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(27000, 1, 1.0f));
        // The tag lets the shared queue find or cancel this request by name.
        AppController.getInstance().addToRequestQueue(jsObjRequest, "jobj_req_rsf");
    }

    /**
     * Back does not close the screen directly; it asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        showAlertDialogBack_Normal(context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel));
    }

    /**
     * OK treats the choice as a cancelled transaction through TransactionFailed, and Cancel only
     * closes the dialog and stays on this screen.
     */
    public void showAlertDialogBack_Normal(Context context, String title, String msg) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_log_out, null);
        FontTextView tv_title = (FontTextView) view.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) view.findViewById(R.id.tv_msg);
        Button button_ok = (Button) view.findViewById(R.id.bt_ok);
        Button button_cancel = (Button) view.findViewById(R.id.bt_cancel);
        button_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        button_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        tv_title.setText(title);
        tv_msg.setText(msg);
        mDialog.setContentView(view);
        // Back and outside taps cannot dismiss the dialog, so one of its two buttons must be
        // pressed.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog is 95% of the screen width; on a 1080-pixel-wide screen that is 1026 pixels.
        int sreenwidth = context.getResources().getDisplayMetrics().widthPixels;
        mDialog.getWindow().setLayout((int) (sreenwidth * 0.95),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                TransactionFailed();
            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }

}
