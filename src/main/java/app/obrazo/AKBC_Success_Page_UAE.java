/*
 * Reports the result of a card payment made in the AED flow and routes the user to the next
 * screen. The gateway's raw reply and status arrive as intent extras. getIntentCall picks a parser
 * from the cameFrom prefix, and that parser fills the shared fields resCod, resStr and
 * payfort_amount before getAPICall_UpdatePayment posts the outcome. In the update reply, failures
 * open the repayment activity. Successes either run a blocking booking POST on an AsyncTask or
 * open the booking screen directly, and a mismatched amount or a Fraud_SUCCESS status opens the
 * booking screen marked Failed. Booking and enquiry replies are mapped to Failed, Process or
 * Success by substring codes, an optional insurance booking is queued alongside, and errors are
 * posted to a remote error log.
 */
package app.obrazo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import app.ellerix.activity.AKBC_Home_Activity;
import app.ellerix.activity.AKBC_Repayment_Activity;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.booking.AKBC_Booking_Screen;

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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Success_Page_UAE extends AppCompatActivity {

    /**
     * Socket read timeout for the booking POST in makePostRequest_booking, in milliseconds, so 60
     * seconds.
     */
    private static final int SO_TIMEOUT = 60000;
    /**
     * Connection timeout for the same booking POST, also 60 seconds.
     */
    private static final int CONN_TIMEOUT = 60000;
    /**
     * pDialog_booking is rebuilt on every AsyncPostTask_Booking run, while the other two are built
     * once in InitUI and reused for every show.
     */
    ProgressDialog pDialog_update_payment, pDialog_booking, pDialog_Enquiry;
    private Context context;
    private SharedPreferences preferences;
    /**
     * Loaded from shared preferences in getIntentCall. user_active decides whether request bodies
     * carry only uid or also custId and pwd. pId is reread from preferences right before each
     * update-payment request.
     */
    private String passwrd, uID, utl = "", custID, user_active, pId = "", transID_preference;
    /**
     * Taken from the launching intent. txId is the key sent to every service call here and is
     * shown on screen with an "AK" prefix.
     */
    private String txId = "", pgcrg = "", amountTotal;
    /**
     * Outcome of the gateway parse. resCod is the gateway's id or a fallback, resMsg a localized
     * outcome text and resStr the raw reply. Several exits reset all three to empty.
     */
    private String resCod = "", resMsg = "", resStr = "";
    private FontTextView tv_customer_care_no, txtATnumber;
    /**
     * Filled from the local history table and sorted by descending id in InitUI. Element 0
     * supplies fromCity, toCity and the trip type for the booking and repayment screens.
     */
    private List<Resent_History> mSearchList = new ArrayList<>();
    /**
     * cameFrom chooses the gateway branch by prefix. Later, the substrings "Details" and "Utility"
     * in it choose between the booking call and the utility screens.
     */
    private String cameFrom = "", insurancetxId = "", DomOrInt = "";
    private DatabaseHelper helper;
    /**
     * Insurance is booked only when isInsuranceSelect equals "true". TxStatus becomes the
     * trans_status extra passed to the booking screen.
     */
    private String isInsuranceSelect = "false", TxStatus = "";
    /**
     * Last booking POST reply. sb stays null unless the server answered HTTP 200, and
     * doInBackground stops early when it is null.
     */
    HttpResponse response;
    StringBuilder sb = null;
    /**
     * Request code passed when asking for the phone-call permission.
     */
    private static final int REQUEST_CALL = 5;
    /**
     * Parsed form of bankResponse, the raw gateway reply from the intent. status is the gateway
     * outcome extra, matched case-sensitively in getIntentCall.
     */
    private JSONObject bankJsonResponse = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    private String bankResponse = "";
    private String status = "";

    /**
     * Gateway amount in whole units after truncation. It is compared with the expected amount
     * after a successful update and set to zero on the failure path.
     */
    private int payfort_amount = 0;
    /**
     * formattedDate stamps error-log entries, and screenName tags the analytics, crash-log and
     * error-log records.
     */
    private String formattedDate = "",screenName ="UAESuccessPage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.success_page_activity);
        // Must run first, because it opens the preferences and finds the views that getIntentCall
        // reads and writes.
        InitUI();
        setListeners();
        // Loads the user fields and also starts the payment update, so everything below runs while
        // that request is in flight.
        getIntentCall();
        // Runs after getIntentCall so the Firebase event and crash log see the uID and utl just
        // loaded from preferences.
        setFirebaseDetails();
        setGA();
        formattedDate = Utils.getTodaysDate();
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
         mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
    }

    /**
     * Sends one screen-view hit under screenName through the tracker held by the application
     * object.
     */
    private void setGA() {
        // Get tracker.
        Tracker t = ((AppController) getApplication()).getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
       mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        // A missing or empty email falls back to a fixed default user id, so the event is still
        // recorded.
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID,screenName,utl,"AKBC_Success_Page_UAE",mFirebaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com",screenName,utl,"AKBC_Success_Page_UAE",mFirebaseAnalytics);
        }
    }

    private void InitUI() {
        pDialog_update_payment = Utils.getProgressDialog(context, getString(R.string.str_loading) + "...", false);
        pDialog_Enquiry = Utils.getProgressDialog(context, getString(R.string.str_loading) + "...", false);
        helper = new DatabaseHelper(context);
        mSearchList.clear();
        // Replaces the list with a fresh database read. The clear above only empties the previous
        // instance.
        mSearchList = helper.getResent_HistoryData();
        // Sorting puts the highest id at index 0, which every later get(0) relies on.
        Collections.sort(mSearchList, new MySearchComp());
        preferences = getSharedPreferences(getString(R.string.str_preference_file), MODE_PRIVATE);
        txtATnumber = (FontTextView) findViewById(R.id.txtATnumber);
        tv_customer_care_no = (FontTextView) findViewById(R.id.tv_customer_care_no);
    }

    private void setListeners() {
        tv_customer_care_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(getString(R.string.tel_toll_free_uae)));
                // The call starts only when CALL_PHONE is already granted. Otherwise this tap only
                // requests the permission with REQUEST_CALL and places no call.
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AKBC_Success_Page_UAE.this, new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                } else {
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Reads the intent extras and stored user data, then dispatches on the cameFrom prefix and
     * status. A null cameFrom, an unknown prefix or an empty status goes straight to
     * TrxFailed_PayFort. Every route ends in getAPICall_UpdatePayment.
     */
    private void getIntentCall() {
        cameFrom = getIntent().getStringExtra("cameFrom");
        DomOrInt = getIntent().getStringExtra("DomOrInt");
        amountTotal = getIntent().getStringExtra("amount");
        txId = getIntent().getStringExtra("txId");
        pgcrg = getIntent().getStringExtra("pgcrg");
        bankResponse = getIntent().getStringExtra("bankResponse");
        status = getIntent().getStringExtra("status");

        txtATnumber.setText("AK" + txId);
        tv_customer_care_no.setText(getResources().getString(R.string.toll_free_uae));
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        // A user_active value that was never stored reads as "Guest", so the user is treated as a
        // guest.
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        // An absent flag reads as "", which is not "true", so no insurance booking is sent.
        isInsuranceSelect = preferences.getString(getString(R.string.str_preference_insurance_selected), "");
        insurancetxId = preferences.getString(getString(R.string.str_preference_insurance_txID), "");
        // In this branch an unknown non-empty status still runs TxStatus with a failure message,
        // so the gateway reply is parsed and its id recorded. Only CANCEL skips parsing.
        if (cameFrom != null && cameFrom.startsWith("PayFort")) {
            if (status != null && !status.equals("")) {
                switch (status) {
                    case "SUCCESS":
                        resMsg = getString(R.string.str_transsuccess);
                        TxStatus();
                        break;
                    // Matching is case-sensitive. This branch expects upper-case CANCEL, while the
                    // second branch expects "Cancel" and "Failure".
                    case "CANCEL":
                        resMsg = getString(R.string.str_transcancelled);
                        TrxFailed_PayFort();
                        break;
                    default:
                        resMsg = getString(R.string.str_transfailure);
                        TxStatus();
                        break;

                }
            } else {
                resMsg = getString(R.string.str_transfailure);
                TrxFailed_PayFort();
            }

        } else if (cameFrom != null && cameFrom.startsWith("Cyber")) {
            if (status != null && !status.equals("")) {
                switch (status) {
                    case "SUCCESS":
                        resMsg = getString(R.string.str_transsuccess);
                        CybersourceVerification();
                        break;
                    case "Cancel":
                        resMsg = getString(R.string.str_transcancelled);
                        TrxFailed_PayFort();
                        break;
                    case "Fraud_SUCCESS":
                        resMsg = getString(R.string.str_transsuccess);
                        CybersourceVerification();
                        break;
                    case "Failure":
                        resMsg = getString(R.string.str_transfailure);
                        CybersourceVerification();
                        break;
                    default:
                        resMsg = getString(R.string.str_transfailure);
                        TrxFailed_PayFort();
                        break;

                }
            } else {
                resMsg = getString(R.string.str_transfailure);
                TrxFailed_PayFort();
            }
        } else if (cameFrom != null && cameFrom.startsWith("Checkout")) {
            // In this branch only SUCCESS parses the reply. Every other status takes the failure
            // path without reading it.
            if (status != null && !status.equals("")) {
                switch (status) {
                    case "SUCCESS":
                        resMsg = getString(R.string.str_transsuccess);
                        checkoutTransactionStatus();
                        break;
                    case "CANCEL":
                        resMsg = getString(R.string.str_transcancelled);
                        TrxFailed_PayFort();
                        break;
                    default:
                        resMsg = getString(R.string.str_transfailure);
                        TrxFailed_PayFort();
                        break;

                }
            } else {
                resMsg = getString(R.string.str_transfailure);
                TrxFailed_PayFort();
            }
        } else {
            resMsg = getString(R.string.str_transfailure);
            TrxFailed_PayFort();
        }
    }

    /**
     * Takes transaction_id as resCod, or txId when it is absent. req_amount is read as a decimal
     * and truncated, so "1500.75" becomes 1500. A null reply, malformed JSON or a missing or
     * non-numeric req_amount is caught and turned into the generic failure path, which still sends
     * an update.
     */
    private void CybersourceVerification() {

        try {

            bankJsonResponse = new JSONObject(bankResponse);
            if (bankJsonResponse.has("transaction_id")) {
                resCod = bankJsonResponse.getString("transaction_id");
            } else {
                resCod = txId;
            }
            // Re-serializing a parsed object never gives an empty string, so the non-empty resStr
            // check in getAPICall_UpdatePayment passes.
            resStr = bankJsonResponse.toString().trim();
            payfort_amount = (int) Double.parseDouble(bankJsonResponse.getString("req_amount"));

            getAPICall_UpdatePayment();

        } catch (Exception e) {
            e.printStackTrace();
            resMsg = getString(R.string.str_transfailure);
            TrxFailed_PayFort();
        }
    }

    /**
     * Takes the id from fort_id, then fortid, then txId, and reads amount as an integer in minor
     * units.
     */
    private void TxStatus() {

        try {

            bankJsonResponse = new JSONObject(bankResponse);
            if (bankJsonResponse.has("fort_id")) {
                resCod = bankJsonResponse.getString("fort_id");
            } else if (bankJsonResponse.has("fortid")) {
                resCod = bankJsonResponse.getString("fortid");
            } else {
                resCod = txId;
            }
            resStr = bankJsonResponse.toString().trim();
            payfort_amount = Integer.parseInt(bankJsonResponse.getString("amount"));
            // Integer division turns minor units into whole units: "150000" gives 1500, and
            // "150050" also gives 1500. A decimal string such as "1500.00" makes parseInt throw,
            // which falls to the failure path.
            payfort_amount = payfort_amount / 100;

            getAPICall_UpdatePayment();


        } catch (Exception e) {
            e.printStackTrace();

            resMsg = getString(R.string.str_transfailure);
            TrxFailed_PayFort();
        }

    }

    /**
     * Failure path shared by every gateway. Every caller has already set resMsg to a failure or
     * cancel text, so the update goes out with txSt F. The fixed, non-empty resStr makes sure the
     * request is still sent.
     */
    private void TrxFailed_PayFort() {
        resCod = "0";
        payfort_amount = 0;
        resStr = "Cancel by user";
        getAPICall_UpdatePayment();

    }

    /**
     * Same steps as TxStatus, but the id key is "id". The amount is likewise divided by 100 from
     * minor units.
     */
    private void checkoutTransactionStatus() {

        try {

            bankJsonResponse = new JSONObject(bankResponse);
            if (bankJsonResponse.has("id")) {
                resCod = bankJsonResponse.getString("id");
            } else {
                resCod = txId;
            }
            resStr = bankJsonResponse.toString().trim();
            payfort_amount = Integer.parseInt(bankJsonResponse.getString("amount"));
            payfort_amount = payfort_amount / 100;

            getAPICall_UpdatePayment();

        } catch (Exception e) {
            e.printStackTrace();
            resMsg = getString(R.string.str_transfailure);
            TrxFailed_PayFort();
        }
    }


    /**
     * Checks before the update request. With no connection it only shows an alert, and the flow
     * stops on this screen. With an empty resStr it shows a toast and posts an error-log entry
     * instead of updating.
     */
    private void getAPICall_UpdatePayment() {
        if (AppUtil.checkConnection(context)) {
            try {

                if (resStr != null && !resStr.equals("")) {
                    makeJsonAPIFor_Updatepayment();
                } else {
                    Toast.makeText(context, getString(R.string.paymentalert), Toast.LENGTH_SHORT).show();
                    // The error-log payload uses fixed default credentials rather than the
                    // signed-in user's.
                    JSONObject jsonParams = new JSONObject();
                    try {
                        jsonParams.put("AUI", Utils.auiVal);
                        jsonParams.put("Classname", "getAPICall_UpdatePayment");
                        jsonParams.put("ErrorCode", "1111");
                        jsonParams.put("LogDate", formattedDate);
                        jsonParams.put("LogRemarks", "resStr getting null");
                        jsonParams.put("Password", "default");
                        jsonParams.put("ProcedureName", "ErrorLog");
                        jsonParams.put("SID", "ERRORLOG");
                        jsonParams.put("UTL", utl);
                        jsonParams.put("Username", "default@default.com");
                        jsonParams.put("Workflow", "getAPICall_UpdatePayment");
                        Utils.makeJsonAPI_Volly(getApplicationContext(), "https://apperrlogs.example/WPErrorLogs.svc/ProcessErrorLogs", jsonParams);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName, "JSONException caught ");
                        FirebaseCrash.report(e);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, "Exception caught ");
                FirebaseCrash.report(e);
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * Runs from the update request's error listener, so the outcome is acted on locally although
     * the server was not updated.
     */
    private void updatePaymentFailed() {
        /*Called when the update-payment request fails; continues to booking or the repayment page*/
        if (resMsg != null && !resMsg.equals("")) {
            // Success is detected by comparing with this literal, so it works only when the
            // str_transsuccess resource text is exactly this phrase.
            if (resMsg.equals("Transaction Successful")) {

                if (cameFrom.contains("Details"))
                    getAPICall_booking();
                else {
                    TxStatus = "Utility";
                    Intent mIntent = new Intent(context, AKBC_Booking_Screen.class);
                    mIntent.putExtra("tripid", txId);
                    // The amount is the app's expected total held in a static field, truncated to
                    // int.
                    mIntent.putExtra("amount", "" + (int) app.selmero.payment_constant.Utils.actualamount);
                    mIntent.putExtra("fromCity", "");
                    mIntent.putExtra("toCity", "");
                    mIntent.putExtra("srType", "R");
                    mIntent.putExtra("trans_status", TxStatus);
                    startActivity(mIntent);
                    finish();
                }
            } else {
                callRepaymentPage();
            }
            // Resetting resMsg to empty makes the guard at the top skip any repeated call with
            // this outcome.
            resCod = "";
            resMsg = "";
            resStr = "";
        }
    }

    /**
     * Posts the payment outcome to the UpdatePayment service, and its response listener chooses
     * the next screen. The update dialog shown here is dismissed on every listener path.
     */
    public void makeJsonAPIFor_Updatepayment() {
        pId = preferences.getString(getString(R.string.str_preference_pId), "");
        pDialog_update_payment.show();
        String URL = Utils.getBaseUrlService("AED", "WPUtils.svc/UpdatePayment");
        final JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("sid", "UTLUPDPAYREQNRM");
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("utl", utl);
            jsonObj.put("pId", pId);
            jsonObj.put("txId", txId);
            // txSt is "S" only when resMsg equals the success literal. Every other outcome,
            // including cancel, is sent as "F".
            if (resMsg.equals("Transaction Successful")) {
                jsonObj.put("txSt", "S");
            } else {
                jsonObj.put("txSt", "F");
            }
            jsonObj.put("resCod", resCod);
            // The same gateway id is sent both as resCod and as resId.
            jsonObj.put("resId", resCod);
            jsonObj.put("resMsg", resMsg);
            jsonObj.put("resStr", resStr);
            // Guests send only uid. Signed-in users also send custId and pwd.
            if (user_active.equals("Guest"))
                jsonObj.put("uid", uID);
            else {
                jsonObj.put("custId", custID);
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, "JSONException caught ");
            FirebaseCrash.report(e);
            pDialog_update_payment.dismiss();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Expected total from the payment constants, truncated, so 1500.9 becomes
                    // 1500. The reply body itself is never inspected, and only local state decides
                    // the route.
                    int temp_Amount = (int) app.selmero.payment_constant.Utils.actualamount;
                    // Any non-success outcome goes to the repayment page, whatever the server
                    // answered.
                    if (!resMsg.equals("Transaction Successful")) {
                        callRepaymentPage();
                        pDialog_update_payment.dismiss();
                    } else {

                        // Example: the gateway reports 150000 minor units, which becomes 1500. An
                        // expected 1500.0 also gives 1500, so the flow continues. An expected
                        // 1499.5 gives 1499, which differs, so the booking screen opens with
                        // trans_status Failed.
                        if (payfort_amount != temp_Amount) {
                            Intent mIntent = new Intent(context, AKBC_Booking_Screen.class);
                            mIntent.putExtra("tripid", txId);
                            mIntent.putExtra("amount", "" + temp_Amount);
                            // Needs a non-empty history list. On an empty list get(0) throws, and
                            // the outer catch only reports the error and dismisses the dialog.
                            mIntent.putExtra("fromCity", mSearchList.get(0).getFromCity());
                            mIntent.putExtra("toCity", mSearchList.get(0).getToCity());

                            if (mSearchList.get(0).getmTrip().equals("One Way"))
                                mIntent.putExtra("srType", "O");
                            else
                                mIntent.putExtra("srType", "R");

                            mIntent.putExtra("trans_status", "Failed");
                            startActivity(mIntent);
                            finish();
                            pDialog_update_payment.dismiss();
                        } else {

                            try {
                                // A fraud-flagged success opens the booking screen as Failed. The
                                // return skips the reset of the res fields below.
                                if (status.equals("Fraud_SUCCESS")) {

                                    Intent mIntent = new Intent(context, AKBC_Booking_Screen.class);
                                    mIntent.putExtra("tripid", txId);
                                    mIntent.putExtra("amount", "" + temp_Amount);
                                    mIntent.putExtra("fromCity", mSearchList.get(0).getFromCity());
                                    mIntent.putExtra("toCity", mSearchList.get(0).getToCity());

                                    if (mSearchList.get(0).getmTrip().equals("One Way"))
                                        mIntent.putExtra("srType", "O");
                                    else
                                        mIntent.putExtra("srType", "R");
                                    mIntent.putExtra("trans_status", "Failed");
                                    startActivity(mIntent);
                                    finish();
                                    pDialog_update_payment.dismiss();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                pDialog_update_payment.dismiss();
                            }

                            if (resMsg.equals("Transaction Successful")) {
                                if (cameFrom.contains("Details")) {

                                    // The booking runs on an AsyncTask, so the revenue event below
                                    // is logged at once, before the booking result is known.
                                    getAPICall_booking();
                                    try {
                                       if(uID!=null&&!uID.equals("")){
                                        // The revenue event id is "AT" plus the stored transaction
                                        // preference, and the amount is the truncated expected
                                        // total.
                                        Utils.setFirebase_Event_Revenue(
                                                "AT" + transID_preference,
                                                String.valueOf(temp_Amount),
                                                uID,
                                                "Update Payment/AED",
                                                utl,
                                                "Update Payment/AED", mFirebaseAnalytics);}
                                       else {
                                           Utils.setFirebase_Event_Revenue(
                                                   "AT" + transID_preference,
                                                   String.valueOf(temp_Amount),
                                                   "default@default.com",
                                                   "Update Payment/AED",
                                                   utl,
                                                   "Update Payment/AED", mFirebaseAnalytics);
                                       }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        if(uID!=null&&!uID.equals("")){
                                            Utils.setFirebase_Event_Revenue(
                                                    "AT" + transID_preference,
                                                    String.valueOf(temp_Amount),
                                                    uID,
                                                    "Update Payment/AED",
                                                    utl,
                                                    "Update Payment/AED", mFirebaseAnalytics);}
                                        else {
                                            Utils.setFirebase_Event_Revenue(
                                                    "AT" + transID_preference,
                                                    String.valueOf(temp_Amount),
                                                    "default@default.com",
                                                    "Update Payment/AED",
                                                    utl,
                                                    "Update Payment/AED", mFirebaseAnalytics);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // A utility success opens the booking screen directly, with
                                    // empty cities and srType R, and makes no booking call.
                                    TxStatus = "Utility";
                                    Intent mIntent = new Intent(context, AKBC_Booking_Screen.class);
                                    mIntent.putExtra("tripid", txId);
                                    mIntent.putExtra("amount", "" + (int) app.selmero.payment_constant.Utils.actualamount);
                                    mIntent.putExtra("fromCity", "");
                                    mIntent.putExtra("toCity", "");
                                    mIntent.putExtra("srType", "R");
                                    mIntent.putExtra("trans_status", TxStatus);
                                    startActivity(mIntent);
                                    finish();
                                }
                            }
                            // Reached on the success paths, which then clear the outcome fields
                            // and close the dialog.
                            resCod = "";
                            resMsg = "";
                            resStr = "";
                            pDialog_update_payment.dismiss();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, "JSONException caught ");
                    FirebaseCrash.report(e);
                    pDialog_update_payment.dismiss();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
                // Acts on the outcome locally first, then closes the dialog and logs the failed
                // request.
                updatePaymentFailed();
                pDialog_update_payment.dismiss();
                if (AppUtil.checkConnection(context)) {
                    try {
                        // Works on a copy, so the password is kept out of the log without changing
                        // the request object.
                        JSONObject logObj = new JSONObject(jsonObj.toString());
                        logObj.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut Update payment :- " + logObj.toString(), utl, "getAPICall_UpdatePayment");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }


        }) {


            @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json; charset=utf-8");
            return headers;
        }};
        // The initial timeout is 15 * 1800 = 27000 ms, with the library's default retry count and
        // backoff.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                15 * 1800,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");
    }

    /**
     * Starts AsyncPostTask_Booking only when connected. Otherwise it shows an alert and no booking
     * is attempted.
     */
    private void getAPICall_booking() {
        if (AppUtil.checkConnection(context)) {
            try {
                AsyncPostTask_Booking task = new AsyncPostTask_Booking();
                task.execute();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, "AsyncPostTask_Booking JSONException caught ");
                FirebaseCrash.report(e);
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * Runs the blocking booking POST off the main thread and reads its reply in doInBackground.
     * Dialogs and log posts are sent to runOnUiThread.
     */
    public class AsyncPostTask_Booking extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Creates a new dialog each run and replaces the field, so retries from the booking
            // alert get their own dialog.
            pDialog_booking = Utils.getProgressDialog(context, getString(R.string.str_loading) + "...", false);
            pDialog_booking.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Synchronous: it returns only after the POST finishes or times out. The res fields
            // are cleared afterwards.
            makePostRequest_booking();
            resCod = "";
            resMsg = "";
            resStr = "";
            // A null sb means a non-200 status or an exception. makePostRequest_booking has
            // already shown the retry dialog, and onPostExecute still closes the progress dialog.
            if (sb == null) {
                return null;
            }
            try {
                try {
                    JSONObject jsonObj = new JSONObject(sb.toString());
                    String status = jsonObj.getString("status");
                    String curst = jsonObj.getString("bkst");
                    String msg = jsonObj.getString("msg");
                    // A status of "False" leads to the booking screen with a status mapped from
                    // bkst. Any other value keeps the user on this screen.
                    if (status.equals("False")) {
                        final Intent mIntent = new Intent(context, AKBC_Booking_Screen.class);
                        mIntent.putExtra("tripid", txId);
                        mIntent.putExtra("amount", "" + (int) app.selmero.payment_constant.Utils.actualamount);
                        mIntent.putExtra("fromCity", mSearchList.get(0).getFromCity());
                        mIntent.putExtra("toCity", mSearchList.get(0).getToCity());

                        if (mSearchList.get(0).getmTrip().equals("One Way"))
                            mIntent.putExtra("srType", "O");
                        else
                            mIntent.putExtra("srType", "R");
                        // Example: bkst "BO1" gives Failed, "BR0" gives Process, and anything
                        // else, including "", gives Success. Failure codes are checked first, so a
                        // value containing both "TR1" and "BO0" gives Failed.
                        if (curst.contains("BR1") || curst.contains("TR1") || curst.contains("BO1") || curst.contains("TO1")) {
                            TxStatus = "Failed";
                        } else if (curst.contains("BO0") || curst.contains("BR0")) {
                            TxStatus = "Process";
                        } else {
                            TxStatus = "Success";
                        }
                        // The insurance request is only queued, so the booking screen opens
                        // without waiting for its reply.
                        if (isInsuranceSelect.equals("true")) {
                            if (AppUtil.checkConnection(context)) {
                                try {
                                    makeJsonAPIFor_Insurance_Bookking();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    FirebaseCrash.logcat(Log.ERROR, screenName, "AsyncPostTask_Booking JSONException caught ");
                                    FirebaseCrash.report(e);
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                                    }
                                });
                            }
                        }
                        mIntent.putExtra("trans_status", TxStatus);
                        startActivity(mIntent);
                        finish();
                    } else {

                        // A substring match on the server message. The resulting alert passes
                        // true, so its OK button runs the itinerary enquiry instead of rebooking.
                        if (msg.contains("Booking has already done")) {
                            try {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showAlertDialogForBooking(context, getString(R.string.str_bookingalert), getString(R.string.str_bookingalreadydone) + getString(R.string.str_bookingalreadydonedetails), true);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (isInsuranceSelect.equals("true")) {
                            if (AppUtil.checkConnection(context)) {
                                try {
                                    makeJsonAPIFor_Insurance_Bookking();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_Insurance_Bookking JSONException caught ");
                                    FirebaseCrash.report(e);
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                                    }
                                });
                            }
                        }
                        // Logs the server message to the error log even when the duplicate-booking
                        // alert was shown.
                        JSONObject jsonParams = new JSONObject();
                        try {
                            jsonParams.put("aui", Utils.auiVal);
                            jsonParams.put("Classname", "CreateBookingInt");
                            jsonParams.put("ErrorCode", "1111");
                            jsonParams.put("LogDate", formattedDate);
                            jsonParams.put("LogRemarks", jsonObj.getString("msg"));
                            jsonParams.put("Password", "default");
                            jsonParams.put("ProcedureName", "ErrorLog");
                            jsonParams.put("SID", "ERRORLOG");
                            jsonParams.put("UTL", utl);
                            jsonParams.put("Username", "default@default.com");
                            jsonParams.put("Workflow", "makeJsonAPIFor_CreateBookingInt");
                            Utils.makeJsonAPI_Volly(context, "https://apperrlogs.example/WPErrorLogs.svc/ProcessErrorLogs", jsonParams);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, "CreateBookingInt JSONException caught");
                            FirebaseCrash.report(e);
                        }
                    }
                    // Closed here and again in onPostExecute. Dismissing a dialog that is no
                    // longer showing does nothing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog_booking.dismiss();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, "CreateBookingInt JSONException caught ");
                    FirebaseCrash.report(e);
                }

            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, "JSONException caught ");
                FirebaseCrash.report(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute already runs on the main thread, so this runOnUiThread runs the
            // dismissal at once.
            super.onPostExecute(result);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pDialog_booking.dismiss();
                }
            });
        }

    }

    /**
     * Blocking POST to CreateBookingInt through the Apache client with 60-second timeouts. It
     * fills sb only on HTTP 200. A non-200 status or any exception shows a dialog whose OK retries
     * through getAPICall_booking.
     */
    private void makePostRequest_booking() {
        // Cleared first, so a reply from an earlier attempt is never parsed again.
        sb = null;
        HttpParams httpParameters = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParameters, CONN_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);

        String url;
        HttpPost httpPost;
        StringEntity se = null;
        url = "https://aeapp.example/WPFlights.svc/CreateBookingInt";
        httpPost = new HttpPost(url);
        final JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("txId", txId);
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("sid", "BOOK");
            jsonObj.put("utl", utl);
            // Same credential rule as the update request: guests send uid only, signed-in users
            // add custId and pwd.
            if (user_active.equals("Guest"))
                jsonObj.put("uid", uID);
            else {
                jsonObj.put("custId", custID);
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, "JSONException caught ");
            FirebaseCrash.report(e);
        }
        try {
            se = new StringEntity(jsonObj.toString());
            se.setContentEncoding("UTF-8");
            se.setContentType("application/json");
            httpPost.setEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, "UnsupportedEncodingException caught ");
            FirebaseCrash.report(e);
        }
        try {
            response = httpClient.execute(httpPost);
            if (response != null) {
                int StatusCode = response.getStatusLine().getStatusCode();
                // A non-200 reply leaves sb null, shows the retry dialog and posts an error-log
                // entry.
                if (StatusCode != 200) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showAlertDialogForBooking(context, getString(R.string.str_bookingerror), getString(R.string.str_networkissuealert) + " " + getString(R.string.str_networkissuewait), false);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final JSONObject jsonParams = new JSONObject();
                    try {
                        // The logged copy has pwd removed, while the request body keeps it.
                        JSONObject logObj = new JSONObject(jsonObj.toString());
                        logObj.remove("pwd");
                        jsonParams.put("AUI", Utils.auiVal);
                        jsonParams.put("Classname", "getAPICall_Booking");
                        jsonParams.put("ErrorCode", "1111");
                        jsonParams.put("LogDate", formattedDate);
                        jsonParams.put("LogRemarks", "TimeOut Booking :-- " + logObj.toString());
                        jsonParams.put("Password", "default");
                        jsonParams.put("ProcedureName", "ErrorLog");
                        jsonParams.put("SID", "ERRORLOG");
                        jsonParams.put("UTL", utl);
                        jsonParams.put("Username", "default@default.com");
                        jsonParams.put("Workflow", "getAPICall_Booking");
                        // The error log is queued from the main thread, like the other error-log
                        // calls in this activity.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.makeJsonAPI_Volly(getApplicationContext(), "https://apperrlogs.example/WPErrorLogs.svc/ProcessErrorLogs", jsonParams);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName, "JSONException caught ");
                        FirebaseCrash.report(e);
                    }
                } else {
                    final InputStream in = response.getEntity().getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                    // Lines are joined without separators, which leaves JSON meaning unchanged
                    // because line breaks between tokens are not significant.
                    sb = new StringBuilder();

                    String line;
                    try {

                        while ((line = reader.readLine()) != null) {

                            sb.append(line);
                        }
                    } catch (IOException e) {
                        FirebaseCrash.logcat(Log.ERROR, screenName, "JSONException caught ");
                        FirebaseCrash.report(e);
                        e.printStackTrace();
                    } finally {
                        // The stream is closed even when reading fails partway.
                        try {
                            in.close();
                        } catch (IOException e) {
                            FirebaseCrash.logcat(Log.ERROR, screenName, "JSONException caught ");
                            FirebaseCrash.report(e);
                            e.printStackTrace();
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, "JSONException caught ");
            FirebaseCrash.report(e);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlertDialogForBooking(context, getString(R.string.str_bookingerror), getString(R.string.str_networkissuealert) + " " + getString(R.string.str_networkissuewait), false);
                }
            });
        } finally {
            // Each call builds its own client, so shutting down its connection manager releases
            // that call's connections.
            httpClient.getConnectionManager().shutdown();
        }

    }

    /**
     * Shows a non-cancellable custom alert. On OK, status true runs the itinerary enquiry when
     * connected, and false reruns the booking request. The context parameter hides the field of
     * the same name.
     */
    public void showAlertDialogForBooking(final Context context, String title, String message, final boolean status) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater mInflater = getLayoutInflater();
        View mParent = mInflater.inflate(R.layout.dialog_alert_message, null);
        FontTextView tv_title = (FontTextView) mParent.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) mParent.findViewById(R.id.tv_msg);
        Button bt_ok = (Button) mParent.findViewById(R.id.bt_ok);
        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        tv_title.setText(title);
        tv_msg.setText(message);
        mDialog.setContentView(mParent);
        // Back and outside taps are blocked, so OK is the only way out and its action always runs.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);

        // 95 percent of the screen width, so a 1080-pixel-wide display gives a 1026-pixel dialog.
        double popup_width = ((context.getResources().getDisplayMetrics().widthPixels) * 0.95);
        mDialog.getWindow().setLayout((int) (popup_width), WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();
// if button is clicked, close the custom dialog
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();
                if (status) {
                    if (AppUtil.checkConnection(context)) {
                        try {
                            makeJsonAPIFor_Booking_Enquiry();
                        } catch (Exception e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_Booking_Enquiry JSONException caught ");
                            FirebaseCrash.report(e);
                        }
                    } else {
                        Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                    }
                } else
                    getAPICall_booking();
            }


        });
    }

    /**
     * Bumps the retry counter kept in transID_preference, saves it and opens the repayment page.
     * This activity is not finished, so it stays in the back stack.
     */
    private void callRepaymentPage() {
        if (cameFrom.contains("Utility")) {
            // The utility counter is the digits after the first X: a stored "5521X2" with txId
            // "5521" becomes "5521X3". Without an X, indexOf returns -1 and the whole string is
            // parsed, so an empty or non-numeric value throws NumberFormatException.
            int count = Integer.parseInt(transID_preference.substring(transID_preference.indexOf("X") + 1));
            transID_preference = txId + "X" + (count + 1);
        } else if (transID_preference.contains("R")) {
            int count = Integer.parseInt(transID_preference.substring(transID_preference.indexOf("R") + 1));
            transID_preference = txId + "R" + (count + 1);
        } else {
            transID_preference = txId + "R1";
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getString(R.string.str_preference_transactionID), transID_preference);
        // apply writes to disk in the background, but the new value is visible to later reads from
        // these preferences at once.
        editor.apply();
        Intent mIntent = new Intent(context, AKBC_Repayment_Activity.class);
        mIntent.putExtra("amount", amountTotal);
        mIntent.putExtra("tripid", txId);
        mIntent.putExtra("pgcrg", pgcrg);
        // Utility payments send an empty srType. Others take O or R from the history entry with
        // the highest id.
        if (cameFrom.contains("Utility"))
            mIntent.putExtra("srType", "");
        else {
            if (mSearchList.get(0).getmTrip().equals("One Way"))
                mIntent.putExtra("srType", "O");
            else
                mIntent.putExtra("srType", "R");
        }
        mIntent.putExtra("cameFrom", cameFrom);
        mIntent.putExtra("DomOrInt", DomOrInt);
        startActivity(mIntent);
        resCod = "";
        resMsg = "";
        resStr = "";
    }

    /**
     * Queues the insurance booking keyed by insurancetxId and does not wait for it. Signed-in
     * users send uid and pwd but no custId here.
     */
    public void makeJsonAPIFor_Insurance_Bookking() {
        JSONObject jsonObj = new JSONObject();
        // A one-element array lets the anonymous listener assign a value captured from this
        // method.
        final String[] return_response = {""};
        try {
            jsonObj.put("txId", insurancetxId);
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("sid", "6565");
            jsonObj.put("utl", utl);
            jsonObj.put("chnl","CTS");
            if (user_active.equals("Guest"))
                jsonObj.put("uid", uID);
            else {
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_Insurance_Bookking JSONException caught ");
            FirebaseCrash.report(e);
        }
        String URL = "https://aeapp.example/WPInsurance.svc/ProcessInsuranceBookingInt";
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null && response.length() > 0)
                    return_response[0] = response.toString();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
                final JSONObject jsonParams = new JSONObject();
                try {
                    jsonParams.put("AUI", Utils.auiVal);
                    jsonParams.put("Classname", "makeJsonAPIFor_Insurance_Bookking");
                    jsonParams.put("ErrorCode", "1111");
                    jsonParams.put("LogDate", formattedDate);
                    // The Volley error's string form becomes the log remark.
                    jsonParams.put("LogRemarks", "TimeOut Booking :-- " + error);
                    jsonParams.put("Password", "default");
                    jsonParams.put("ProcedureName", "ErrorLog");
                    jsonParams.put("SID", "ERRORLOG");
                    jsonParams.put("UTL", utl);
                    jsonParams.put("Username", "default@default.com");
                    jsonParams.put("Workflow", "makeJsonAPIFor_Insurance_Bookking");
                    // Volley delivers listener calls on the main thread, so this Runnable runs at
                    // once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.makeJsonAPI_Volly(getApplicationContext(), "https://apperrlogs.example/WPErrorLogs.svc/ProcessErrorLogs", jsonParams);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // A zero retry count means one attempt, with the same 27000 ms timeout.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                15 * 1800,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");
    }

    /**
     * Asks GetItineraryStatus for txId after a duplicate-booking reply. It maps curst like the
     * booking task, reuses the dialog built in InitUI and hides it on every reply path.
     */
    public void makeJsonAPIFor_Booking_Enquiry() {
        pDialog_Enquiry.show();
        JSONObject jsonObj = new JSONObject();
        String URL = Utils.getBaseUrlService("AED", "WPFlights.svc/GetItineraryStatus");
        try {
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("utl", utl);
            jsonObj.put("uid", uID);
            jsonObj.put("sid", "ITINERARYSTATUS");
            jsonObj.put("txId", txId);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_Booking_Enquiry JSONException caught ");
            FirebaseCrash.report(e);
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String status = response.getString("status");
                    String curstatus = response.getString("curst");
                    // "False" leads to the booking screen. Any other status shows an error toast
                    // and logs the server message.
                    if (status.equals("False")) {
                        Intent intent = new Intent(context, AKBC_Booking_Screen.class);
                        intent.putExtra("tripid", txId);
                        intent.putExtra("amount", "" + (int) app.selmero.payment_constant.Utils.actualamount);
                        intent.putExtra("fromCity", mSearchList.get(0).getFromCity());
                        intent.putExtra("toCity", mSearchList.get(0).getToCity());
                        if (mSearchList.get(0).getmTrip().equals("One Way"))
                            intent.putExtra("srType", "O");
                        else
                            intent.putExtra("srType", "R");

                        // Same mapping as the booking task, plus "U8" as a failure code. For
                        // example, curst "U8" gives Failed and "BO0" gives Process.
                        if (curstatus.contains("BR1") || curstatus.contains("TR1") || curstatus.contains("BO1") || curstatus.contains("TO1") || curstatus.contains("U8")) {
                            TxStatus = "Failed";
                        } else if (curstatus.contains("BO0") || curstatus.contains("BR0")) {
                            TxStatus = "Process";
                        } else {
                            TxStatus = "Success";
                        }
                        if (isInsuranceSelect.equals("true")) {
                            if (AppUtil.checkConnection(context)) {
                                try {
                                    makeJsonAPIFor_Insurance_Bookking();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_Insurance_Bookking JSONException caught ");
                                    FirebaseCrash.report(e);
                                }
                            } else {
                                Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                            }
                        }

                        intent.putExtra("trans_status", TxStatus);
                        startActivity(intent);
                        finish();
                        // hide keeps the single dialog instance from InitUI, so a later enquiry
                        // can show it again.
                        pDialog_Enquiry.hide();
                    } else {
                        Toast.makeText(context, getString(R.string.str_somerror), Toast.LENGTH_LONG).show();
                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "makeJsonAPIFor_Booking_Enquiry");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }
                    }
                    pDialog_Enquiry.hide();
                } catch (JSONException e) {
                    pDialog_Enquiry.hide();
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, "makeJsonAPIFor_Insurance_Bookking JSONException caught ");
                    FirebaseCrash.report(e);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the dialog is hidden. The user stays here and can tap OK
                // on a fresh alert if one appears.
                VolleyLog.d("", "Error: " + error.getMessage());
                pDialog_Enquiry.hide();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        // Same 27000 ms timeout with the library's default retries and backoff.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                15 * 1800,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req_rsf");
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and the home screen is then started with CLEAR_TOP, which
        // removes activities above an existing home instance.
        super.onBackPressed();
        Intent mIntent = new Intent(context, AKBC_Home_Activity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        finish();
    }

    // Orders search history by descending id, newest first.
    class MySearchComp implements Comparator<Resent_History> {

        @Override
        public int compare(Resent_History lhs, Resent_History rhs) {
            // Never returns 0. For ids 3 and 7, compare(3, 7) returns 1, so 7 sorts first. Equal
            // ids return -1 in both orders.
            return lhs.getId() < rhs.getId() ? 1 : -1;
        }
    }

}
