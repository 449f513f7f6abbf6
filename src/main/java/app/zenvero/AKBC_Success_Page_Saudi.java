/*
 * Shows the result of a card payment and reports it to the backend, then moves the user on to a
 * booking, a result screen or a repayment screen. onCreate builds the views and database history,
 * then getIntentCall reads the intent extras and preferences and, for a "PayFort" return, picks
 * the success path (TxStatus) or the failure path (TrxFailed_PayFort). Both paths fill the shared
 * resCod/resMsg/resStr fields and post them through a Volley UpdatePayment request. Its response
 * decides whether to retry payment, show a failed booking, or create the booking on a background
 * AsyncTask that posts with Apache HttpClient and hands its raw reply back through the sb field.
 */
package app.zenvero;

import android.Manifest;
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
import com.android.volley.RetryPolicy;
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
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Success_Page_Saudi extends AppCompatActivity {
    Context context;
    /**
     * Request code passed to requestPermissions when the toll-free number is tapped without the
     * CALL_PHONE permission.
     */
    private static final int REQUEST_CALL = 5;
    FontTextView txtATnumber, tv_customer_care_no;

    /**
     * Gateway amount in major units, e.g. 12550 in the bank JSON becomes 125.5; it is set to 0 on
     * the failure path.
     */
    private double payfort_amount = 0;
    /**
     * Values copied from the launching intent in getIntentCall; any of them may be null if the
     * extra was not supplied.
     */
    private String txId = "", pgcrg = "", status = "", cameFrom = "";

    private String uID, user_active, amountTotal;
    private DatabaseHelper helper;
    private FirebaseAnalytics mFirebaseAnalytics;

    private String insurancetxId = "";
    private String DomOrInt = "";
    private String utl = "";
    private String passwrd="";
    private String custID;
    private String transID_preference="";
    private String pId = "";

    /**
     * Result fields shared by the payment-update request, its callbacks and the booking task; each
     * routing step clears them back to "" when it finishes.
     */
    private String resCod = "";
    private String resMsg = "";
    private String resStr = "";
    /**
     * Status label passed as trans_status to the booking screen; it is distinct from the
     * TxStatus() method of the same name.
     */
    private String TxStatus = "";



    ProgressDialog pDialog_booking, pDialog_Enquiry;
    ProgressDialog pDialog_update_payment;
    /**
     * Kept so onStop can cancel a booking request that is still running.
     */
    private AsyncPostTask_Booking apiAsyncTask;
    private String isInsuranceSelect = "false";
    private String formattedDate = "";
    private String bankResponse = "";
    /**
     * Search history sorted by MySearchComp; its first element supplies the cities and trip type
     * for flight flows, so those flows need at least one row.
     */
    private List<Resent_History> mSearchList = new ArrayList<Resent_History>();
    private SharedPreferences preferences;
    private String screenName = "SaudiSuccessPage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = AKBC_Success_Page_Saudi.this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.success_page_activity);
        InitUI();
        setListeners();
        getIntentCall();
        setFirebaseDetails();
        setGA();
        formattedDate = Utils.getTodaysDate();
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
    }

    /**
     * Reports a screen view under screenName to the Analytics tracker held by the AppController
     * application object.
     */
    private void setGA() {
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Logs a Firebase event keyed by the user's email, or by the fixed default address when no
     * email is stored in preferences.
     */
    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_Success_Page_SAR", mFirebaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_Success_Page_SAR", mFirebaseAnalytics);

        }
    }

    /**
     * Both progress dialogs are created non-cancellable up front. The history is loaded from the
     * database and sorted once here, so later reads of element 0 all see the same row.
     */
    private void InitUI() {
        pDialog_update_payment = Utils.getProgressDialog(context, getString(R.string.str_loading) + "...", false);
        pDialog_Enquiry = Utils.getProgressDialog(context, getString(R.string.str_loading) + "...", false);

        helper = new DatabaseHelper(context);
        mSearchList.clear();
        // The database list replaces the freshly cleared one, so the clear() above has no effect
        // on the result.
        mSearchList = helper.getResent_HistoryData();
        Collections.sort(mSearchList, new MySearchComp());

        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        txtATnumber = (FontTextView) findViewById(R.id.txtATnumber);
        tv_customer_care_no = (FontTextView) findViewById(R.id.tv_customer_care_no);
    }

    /**
     * Tapping the customer-care number dials the number from the tel_toll_free_uae resource
     * directly through ACTION_CALL.
     */
    private void setListeners() {
        tv_customer_care_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse(getString(R.string.tel_toll_free_uae)));
                // Without CALL_PHONE granted, the tap only asks for the permission with code
                // REQUEST_CALL and does not dial.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AKBC_Success_Page_Saudi.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                } else {
                    startActivity(callIntent);
                }
            }
        });
    }

    /**
     * Reads the payment outcome from the intent and the account and transaction data from
     * preferences. It then starts exactly one reporting path, but only when cameFrom starts with
     * "PayFort"; any other or null cameFrom leaves the page idle.
     */
    private void getIntentCall() {
        cameFrom = getIntent().getStringExtra("cameFrom");
        DomOrInt = getIntent().getStringExtra("DomOrInt");
        amountTotal = getIntent().getStringExtra("amount");
        txId = getIntent().getStringExtra("txId");
        pgcrg = getIntent().getStringExtra("pgcrg");
        bankResponse = getIntent().getStringExtra("bankResponse");
        status = getIntent().getStringExtra("status");
        txtATnumber.setText("AI" + txId);
        tv_customer_care_no.setText(getResources().getString(R.string.toll_free_uae));
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        // A missing flag counts as "Guest", which later decides whether custId and pwd are sent.
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        isInsuranceSelect = preferences.getString(getString(R.string.str_preference_insurance_selected), "");
        insurancetxId = preferences.getString(getString(R.string.str_preference_insurance_txID), "");
        // SUCCESS and any unknown non-empty status go through TxStatus, which parses the bank
        // response. CANCEL and an empty or null status skip parsing and report a failure with
        // amount 0.
        if (cameFrom != null && cameFrom.startsWith("PayFort")) {
            if (status != null && !status.equals("")) {
                switch (status) {
                    case "SUCCESS":
                        resMsg = getString(R.string.str_transsuccess);
                        TxStatus();
                        break;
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
        }
    }



    /**
     * Extracts the gateway reference and amount from the bank JSON and then reports the payment.
     * Any parse error, such as a null or non-JSON bankResponse or a missing amount key, turns the
     * flow into a failure report instead.
     */
    private void TxStatus() {
        try {
            bankJsonResponse = new JSONObject(bankResponse);
            // The reference comes from fort_id, else fortid, else falls back to the intent's txId.
            if(bankJsonResponse.has("fort_id")){
                resCod = bankJsonResponse.getString("fort_id");
            }
            else if(bankJsonResponse.has("fortid")) {
                resCod = bankJsonResponse.getString("fortid");
            }else{
                resCod = txId;
            }
            resStr = bankJsonResponse.toString().trim();
            // The bank response carries the amount in minor units
            String total_amount = bankJsonResponse.getString("amount");
            payfort_amount = Double.parseDouble(total_amount);
            // Converts minor units to major ones through a string round trip: "12550" parses to
            // 12550.0, becomes "125.5" and parses back to 125.5. That value is later compared with
            // the expected amount.
            total_amount = "" + (payfort_amount / 100);
            payfort_amount = Double.parseDouble(total_amount);
            getAPICall_UpdatePayment();


        } catch (Exception e) {
            e.printStackTrace();
            resMsg = getString(R.string.str_transfailure);
            TrxFailed_PayFort();
        }

    }

    /**
     * Marks the payment as failed with code "0", amount 0 and a fixed remark, then reports it with
     * the same update call as the success path.
     */
    private void TrxFailed_PayFort() {
        resCod = "0";
        payfort_amount = 0;
        resStr = "Cancel by user";
        getAPICall_UpdatePayment();
    }


    /**
     * Sends the payment update only when the device is online; offline, it just shows an alert and
     * no routing follows.
     */
    private void getAPICall_UpdatePayment() {
        if (AppUtil.checkConnection(AKBC_Success_Page_Saudi.this)) {
            try {
                // With no response string there is nothing to report: the user sees a toast and an
                // error-log entry is posted instead of the update.
                if(resStr==null || resStr.equals("")){
                    Toast.makeText(context, getString(R.string.paymentalert), Toast.LENGTH_SHORT).show();
                    JSONObject jsonError = new JSONObject();
                    try {
                        jsonError.put("AUI", Utils.auiVal);
                        jsonError.put("Classname", "getAPICall_UpdatePayment");
                        jsonError.put("ErrorCode", "1111");
                        jsonError.put("LogDate", formattedDate);
                        jsonError.put("LogRemarks", "resStr getting null");
                        jsonError.put("Password", "default");
                        jsonError.put("ProcedureName", "ErrorLog");
                        jsonError.put("SID", "ERRORLOG");
                        jsonError.put("UTL", utl);
                        jsonError.put("Username", "default@default.com");
                        jsonError.put("Workflow", "getAPICall_UpdatePayment");
                        Utils.makeJsonAPI_Volly(getApplicationContext(), "https://errorlogs.example/WPErrorLogs.svc/ProcessErrorLogs", jsonError);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName, "JSONException caught ");
                        FirebaseCrash.report(e);
                    }
                }else{
                    makeJsonAPIFor_Updatepayment();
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
     * Fallback routing used when the update request itself fails, so the user still moves on. It
     * matches the success routing but skips the amount and fraud checks, and does nothing when
     * resMsg is empty.
     */
    private void updatePaymentFailed() {

        if (resMsg != null && !resMsg.equals("")) {
            // Success is detected by comparing the localized resource text with the literal
            // "Transaction Successful", so this branch is taken only if str_transsuccess reads
            // exactly that.
            if (resMsg.equals("Transaction Successful")) {
                if (cameFrom.contains("Details")) {
                    getAPICall_booking();
                } else {
                    TxStatus = "Utility";
                    // The expected amount is read from the static actualamount field of the
                    // payment_constant Utils class, not from this activity's intent.
                    double amountdo = app.selmero.payment_constant.Utils.actualamount;
                    Intent i = new Intent(context, AKBC_Booking_Screen.class);
                    i.putExtra("tripid", txId);
                    i.putExtra("amount", "" + amountdo);
                    i.putExtra("fromCity", "");
                    i.putExtra("toCity", "");
                    i.putExtra("srType", "R");
                    i.putExtra("trans_status", TxStatus);
                    startActivity(i);
                    finish();
                }

            } else {
                callRepaymentPage();
            }
            resCod = "";
            resMsg = "";
            resStr = "";
        }
    }

    /**
     * Posts the payment result to the UpdatePayment service and routes the user from its
     * callbacks. The progress dialog is shown before sending, and every exit path in the callbacks
     * hides it.
     */
    public void makeJsonAPIFor_Updatepayment() {
        pId=preferences.getString(getString(R.string.str_preference_pId),"");
        showProgressDialogupdate();
        String apiURLpost =  Utils.getBaseUrlService("SAR","WPUtils.svc/UpdatePayment");
        JSONObject jobj_req = new JSONObject();
        try {
            jobj_req.put("sid","UTLUPDPAYREQNRM");
            jobj_req.put("aui", Utils.auiVal);
            jobj_req.put("utl", utl);
            jobj_req.put("pId", pId);
            jobj_req.put("txId", txId);
            // txSt is "S" only for the exact success text; every other message, including cancel,
            // is reported as "F".
            if(resMsg.equals("Transaction Successful")){
                jobj_req.put("txSt", "S");
            }else{
                jobj_req.put("txSt", "F");
            }
            // The same reference value is sent under both resCod and resId.
            jobj_req.put("resCod", resCod);
            jobj_req.put("resId", resCod);
            jobj_req.put("resMsg", resMsg);
            jobj_req.put("resStr", resStr);
            // Guests are identified by uid alone; signed-in users also send custId and pwd.
            if(user_active.equals("Guest")) {
                jobj_req.put("uid", uID);
            } else {
                jobj_req.put("custId", custID);
                jobj_req.put("uid", uID);
                jobj_req.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, "JSONException caught ");
            FirebaseCrash.report(e);
            hideProgressDialogupdate();
        }
        // The response body is not inspected: routing depends only on the local resMsg,
        // payfort_amount and status values.
        final JsonObjectRequest jsonObjReq_rsf = new JsonObjectRequest(Request.Method.POST, apiURLpost, jobj_req, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    double amountdo = app.selmero.payment_constant.Utils.actualamount;


                    // A failed or cancelled payment goes straight to the repayment screen.
                    if (!resMsg.equals("Transaction Successful")) {
                        callRepaymentPage();
                        hideProgressDialogupdate();
                        return;
                    } else {
                        // Exact double comparison: e.g. a gateway 125.5 against an expected 125.5
                        // continues, while 125.49 opens the booking screen marked "Failed".
                        if (payfort_amount != amountdo) {
                            Intent i = new Intent(context, AKBC_Booking_Screen.class);
                            i.putExtra("tripid", txId);
                            i.putExtra("amount", "" + amountdo);
                            // Throws if the history list is empty; the outer catch then only hides
                            // the dialog and the user stays on this page.
                            i.putExtra("fromCity", mSearchList.get(0).getFromCity());
                            i.putExtra("toCity", mSearchList.get(0).getToCity());

                            // Any trip type other than "One Way" is sent as the "R" search type.
                            if (mSearchList.get(0).getmTrip().equals("One Way"))
                                i.putExtra("srType", "O");
                            else
                                i.putExtra("srType", "R");

                            i.putExtra("trans_status", "Failed");
                            startActivity(i);
                            hideProgressDialogupdate();
                            finish();
                            return;
                        }
                    }

                    try {
                        // status comes from the intent; a status of "Fraud_SUCCESS" is also shown
                        // as a failed booking, and this check runs only after the amount check
                        // passed.
                        if (status.equals("Fraud_SUCCESS")) {
                            Intent i = new Intent(context, AKBC_Booking_Screen.class);
                            i.putExtra("tripid", txId);
                            i.putExtra("amount", "" + amountdo);
                            i.putExtra("fromCity", mSearchList.get(0).getFromCity());
                            i.putExtra("toCity", mSearchList.get(0).getToCity());
                            if (mSearchList.get(0).getmTrip().equals("One Way"))
                                i.putExtra("srType", "O");
                            else
                                i.putExtra("srType", "R");

                            i.putExtra("trans_status", "Failed");
                            startActivity(i);
                            hideProgressDialogupdate();
                            finish();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgressDialogupdate();
                    }

                    // On a verified success, flight flows, whose cameFrom contains "Details",
                    // create the booking; all other flows log revenue and open the booking screen
                    // in "Utility" mode without cities.
                    if (resMsg.equals("Transaction Successful")) {
                        if (cameFrom.contains("Details")) {
                            getAPICall_booking();
                            try {

                                if (uID != null && !uID.equals("")) {
                                    Utils.setFirebase_Event_Revenue("AT" + transID_preference, String.valueOf(amountdo), uID, "Update Payment/AED", utl, "Update Payment/AED", mFirebaseAnalytics);
                                } else {
                                    Utils.setFirebase_Event_Revenue("AT" + transID_preference, String.valueOf(amountdo), "default@default.com", "Update Payment/AED", utl, "Update Payment/AED", mFirebaseAnalytics);
                                }
                            }
                            catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                        else{
                            try {

                                if (uID != null && !uID.equals("")) {
                                    Utils.setFirebase_Event_Revenue("AT" + transID_preference, String.valueOf(amountdo), uID, "Update Payment/AED", utl, "Update Payment/AED", mFirebaseAnalytics);
                                } else {
                                    Utils.setFirebase_Event_Revenue("AT" + transID_preference, String.valueOf(amountdo), "default@default.com", "Update Payment/AED", utl, "Update Payment/AED", mFirebaseAnalytics);
                                }
                            }
                            catch(Exception e){
                                e.printStackTrace();
                            }
                            TxStatus = "Utility";
                            double amountdo1 = app.selmero.payment_constant.Utils.actualamount;
                            Intent i = new Intent(context, AKBC_Booking_Screen.class);
                            i.putExtra("tripid", txId);
                            i.putExtra("amount", "" + amountdo1);
                            i.putExtra("fromCity", "");
                            i.putExtra("toCity", "");
                            i.putExtra("srType", "R");
                            i.putExtra("trans_status", TxStatus);
                            startActivity(i);
                            hideProgressDialogupdate();
                            finish();
                        }
                    }
                    // Reached on the flight path, where navigation happens later in the booking
                    // task, so the shared result fields are reset here.
                    resCod = "";
                    resMsg = "";
                    resStr = "";
                    hideProgressDialogupdate();
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, "JSONException caught ");
                    FirebaseCrash.report(e);
                    hideProgressDialogupdate();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
                hideProgressDialogupdate();
                updatePaymentFailed();
                if (AppUtil.checkConnection(context)) {
                    try {
                        // The logged copy must not carry the user's password
                        JSONObject loggedRequest = new JSONObject(jobj_req.toString());
                        loggedRequest.remove("pwd");
                        Utils.ErrorlogAPI_Call(AKBC_Success_Page_Saudi.this, screenName, "TimeOut Update payment :- " + loggedRequest.toString(), utl, "getAPICall_UpdatePayment");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {
            // Forces a JSON content type on the request headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        int socketTimeout = 27000;
        // 27000 ms timeout with one retry; with a 1.0 backoff multiplier Volley doubles the
        // timeout, so the retry waits up to 54000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonObjReq_rsf.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq_rsf,
                "jobj_req_rsf");
    }

    /**
     * Skipped once the activity is finishing, so no dialog is attached to a closing window.
     */
    private void showProgressDialogupdate() {
        if (!isFinishing()) {
            if (pDialog_update_payment != null) {
                pDialog_update_payment.show();
            }
        }
    }

    /**
     * Assumes pDialog_update_payment was created in InitUI; it is not null-checked here as it is
     * in the show method.
     */
    private void hideProgressDialogupdate() {
        if (!isFinishing()) {
            if (pDialog_update_payment.isShowing()) {
                pDialog_update_payment.dismiss();
            }
        }
    }

    /**
     * Builds the next attempt's transaction ID and stores it in preferences before opening the
     * repayment screen with the original amount, trip ID and charges. Example: txId "T100" with
     * stored "T100R2" becomes "T100R3"; with no "R" stored it becomes "T100R1".
     */
    private void callRepaymentPage() {
        if (cameFrom.contains("Utility")) {
            // Utility flows need a stored ID ending in "X" followed by digits; e.g. "T100X4"
            // becomes txId + "X5". Without an "X", the whole string is parsed and a
            // NumberFormatException follows.
            int r = Integer.parseInt(transID_preference.substring(transID_preference.indexOf("X") + 1));
            transID_preference = txId + "X" + (r + 1);
        } else {
            // The counter is read after the first "R", so a txId that itself contains "R" changes
            // which digits are parsed.
            if (transID_preference.contains("R")) {
                int r = Integer.parseInt(transID_preference.substring(transID_preference.indexOf("R") + 1));
                transID_preference = txId + "R" + (r + 1);
            } else {
                transID_preference = txId + "R1";
            }
        }
        // apply() writes asynchronously, so the new ID may not yet be on disk when the repayment
        // screen starts, though it is already visible through the same preferences object.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getString(R.string.str_preference_transactionID), transID_preference);
        editor.apply();
        Intent i = new Intent(context, AKBC_Repayment_Activity.class);
        i.putExtra("amount", amountTotal);
        i.putExtra("tripid", txId);
        i.putExtra("pgcrg", pgcrg);
        // Utility flows send an empty search type and do not touch the history list; flight flows
        // need at least one history row here.
        if (cameFrom.contains("Utility")) {
            i.putExtra("srType", "");
        } else {
            if (mSearchList.get(0).getmTrip().equals("One Way"))
                i.putExtra("srType", "O");
            else
                i.putExtra("srType", "R");
        }
        i.putExtra("cameFrom", cameFrom);
        i.putExtra("DomOrInt", DomOrInt);
        startActivity(i);
        resCod = "";
        resMsg = "";
        resStr = "";
    }

    /**
     * Starts a new booking task on each call, including retries from the error dialog. Offline,
     * only an alert is shown.
     */
    private void getAPICall_booking() {

        if (AppUtil.checkConnection(AKBC_Success_Page_Saudi.this)) {
            try {
                apiAsyncTask = new AsyncPostTask_Booking();
                apiAsyncTask.execute();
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
     * Written by makePostRequest_booking on the worker thread and read by the booking task right
     * after it; sb stays null unless an HTTP 200 body was read.
     */
    HttpResponse response;
    StringBuilder sb = null;

    /**
     * Synchronous HTTP POST that creates the booking, so it must run off the main thread; the
     * task's doInBackground is its only caller. UI work from here is posted with runOnUiThread.
     */
    private void makePostRequest_booking() {
        // Reset first so a failed or non-200 call leaves null, which the task uses to skip
        // parsing.
        sb = null;
        HttpParams httpParameters = new BasicHttpParams();
        // Both connect and read timeouts are 60000 ms, set by the constants at the end of the
        // class.
        HttpConnectionParams.setConnectionTimeout(httpParameters, CONN_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
        HttpClient httpclient = new DefaultHttpClient(httpParameters);

        String apiURLpost = "https://bookings.example/WPFlights.svc/CreateBookingInt";
        HttpPost httppost = new HttpPost(apiURLpost);
        JSONObject jobj_req = new JSONObject();
        try {
            jobj_req.put("txId", txId);
            jobj_req.put("aui", Utils.auiVal);
            jobj_req.put("sid", "BOOK");
            jobj_req.put("utl", utl);
            if(user_active.equals("Guest")) {
                jobj_req.put("uid", uID);
            } else {
                jobj_req.put("custId", custID);
                jobj_req.put("uid", uID);
                jobj_req.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, "JSONException caught ");
            FirebaseCrash.report(e);
        }
        StringEntity se = null;
        try {
            se = new StringEntity(jobj_req.toString());
            se.setContentEncoding("UTF-8");
            se.setContentType("application/json");
            httppost.setEntity(se);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, "UnsupportedEncodingException caught ");
            FirebaseCrash.report(ex);
        }

        try {
            response = httpclient.execute(httppost);
            if (response != null) {
                int resCode = response.getStatusLine().getStatusCode();
                if (resCode == HttpStatus.SC_OK) {
                    InputStream in = response.getEntity().getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    sb = new StringBuilder();
                    try {
                        String line = null;
                        // Lines are joined without separators, which is harmless for a JSON body.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName, "JSONException caught ");
                        FirebaseCrash.report(e);
                    } finally {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, "JSONException caught ");
                            FirebaseCrash.report(e);
                        }
                    }
                }
                else {
                    // A non-200 reply shows a non-cancellable alert whose OK button retries the
                    // booking, and posts an error-log entry.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAlertDialogForBooking(context, getString(R.string.str_bookingerror), getString(R.string.str_networkissuealert) + " " + getString(R.string.str_networkissuewait), false);

                        }
                    });
                    JSONObject jsonError = new JSONObject();
                    try {
                        // The logged copy must not carry the user's password
                        JSONObject loggedRequest = new JSONObject(jobj_req.toString());
                        loggedRequest.remove("pwd");
                        jsonError.put("AUI", Utils.auiVal);
                        jsonError.put("Classname", "getAPICall_Booking");
                        jsonError.put("ErrorCode", "1111");
                        jsonError.put("LogDate", formattedDate);
                        jsonError.put("LogRemarks", "TimeOut Booking :-- " + loggedRequest.toString());
                        jsonError.put("Password", "default");
                        jsonError.put("ProcedureName", "ErrorLog");
                        jsonError.put("SID", "ERRORLOG");
                        jsonError.put("UTL", utl);
                        jsonError.put("Username", "default@default.com");
                        jsonError.put("Workflow", "getAPICall_Booking");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.makeJsonAPI_Volly(getApplicationContext(), "https://errorlogs.example/WPErrorLogs.svc/ProcessErrorLogs", jsonError);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName, "JSONException caught ");
                        FirebaseCrash.report(e);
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
            // Runs on every path, so a new client is built and released for each booking attempt.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Custom modal alert. When status is false, pressing OK starts the booking again; when true it
     * only closes. Booking errors pass false, while the "already done" notice passes true.
     */
    public void showAlertDialogForBooking(Context context, String title, String message, final boolean status) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_alert_message, null);
        FontTextView tv_title = (FontTextView) dialogView.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) dialogView.findViewById(R.id.tv_msg);
        Button bt_ok = (Button) dialogView.findViewById(R.id.bt_ok);
        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        tv_title.setText(title);
        tv_msg.setText(message);
        mDialog.setContentView(dialogView);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog takes 95% of the screen width, e.g. 1026 px on a 1080 px wide display.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);
        mDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                if (!status) {
                    getAPICall_booking();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        if (apiAsyncTask != null && apiAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
            apiAsyncTask.cancel(true);
        super.onStop();
    }

    /**
     * Runs the booking request off the main thread, then interprets the reply. The reply is read
     * from the shared sb field, not from a return value.
     */
    public class AsyncPostTask_Booking extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new booking dialog is created for every run, including retries.
            pDialog_booking = Utils.getProgressDialog(context, getString(R.string.str_loading) + "...", false);
            pDialog_booking.show();
        }

        @Override
        protected Void doInBackground(Void... args) {
            // Blocks until the request finishes or times out; the shared result fields are cleared
            // only afterwards.
            makePostRequest_booking();
            resCod = "";
            resMsg = "";
            resStr = "";
            // No body means a network or HTTP failure that makePostRequest_booking has already
            // shown; onPostExecute still dismisses the dialog.
            if (sb == null) {
                return null;
            }
            try {
                try {
                    JSONObject response = new JSONObject(sb.toString());
                    String status = response.getString("status");
                    String bkstatus = response.getString("bkst");
                    String msg = response.getString("msg");
                    // Missing status, bkst or msg keys throw JSONException, so nothing is shown
                    // beyond the crash report. A "False" status always opens the booking screen,
                    // with its outcome taken from bkst.
                    if (status.equals("False")) {
                        double amountdo = app.selmero.payment_constant.Utils.actualamount;
                        Intent i = new Intent(context, AKBC_Booking_Screen.class);
                        i.putExtra("tripid", txId);
                        i.putExtra("amount", "" + amountdo);
                        i.putExtra("fromCity", mSearchList.get(0).getFromCity());
                        i.putExtra("toCity", mSearchList.get(0).getToCity());

                        if (mSearchList.get(0).getmTrip().equals("One Way"))
                            i.putExtra("srType", "O");
                        else
                            i.putExtra("srType", "R");


                        // Checks run in order and the first match wins: e.g. "BR1" gives "Failed",
                        // "BO0" gives "Process", and any value matching neither group gives
                        // "Success".
                        if (bkstatus.contains("BR1") || bkstatus.contains("TR1") || bkstatus.contains("BO1") || bkstatus.contains("TO1")) {
                            TxStatus = "Failed";
                        }else if(bkstatus.contains("BO0") || bkstatus.contains("BR0")){
                            TxStatus = "Process";
                        }else {
                            TxStatus = "Success";
                        }

                        i.putExtra("trans_status", TxStatus);
                        startActivity(i);
                        finish();
                    } else {
                        // Any status other than "False" logs msg as an error. Only a message
                        // containing "Booking has already done" also tells the user, and that
                        // alert offers no retry.
                        if (msg.contains("Booking has already done")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showAlertDialogForBooking(context, getString(R.string.str_bookingalert), getString(R.string.str_bookingalreadydone) + getString(R.string.str_bookingalreadydonedetails), true);
                                }
                            });
                        }
                        JSONObject jsonError = new JSONObject();
                        try {
                            jsonError.put("aui", Utils.auiVal);
                            jsonError.put("Classname", "CreateBookingInt");
                            jsonError.put("ErrorCode", "1111");
                            jsonError.put("LogDate", formattedDate);
                            jsonError.put("LogRemarks", response.getString("msg"));
                            jsonError.put("Password", "default");
                            jsonError.put("ProcedureName", "ErrorLog");
                            jsonError.put("SID", "ERRORLOG");
                            jsonError.put("UTL", utl);
                            jsonError.put("Username", "default@default.com");
                            jsonError.put("Workflow", "makeJsonAPIFor_CreateBookingInt");
                            Utils.makeJsonAPI_Volly(context, "https://errorlogs.example/WPErrorLogs.svc/ProcessErrorLogs", jsonError);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, "CreateBookingInt JSONException caught");
                            FirebaseCrash.report(e);
                        }
                    }
                    // The dialog is dismissed here on a parsed reply and again in onPostExecute;
                    // dismissing a closed dialog has no effect.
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
     * Socket and connection timeouts in milliseconds for the Apache client in
     * makePostRequest_booking.
     */
    private static final int SO_TIMEOUT = 60000;
    private static final int CONN_TIMEOUT = 60000;
    /**
     * Parsed bank response from TxStatus; it stays null on the cancel path.
     */
    private JSONObject bankJsonResponse = null;

    /**
     * Orders history entries by descending id, so element 0 has the largest id. It never returns
     * 0, so equal ids compare as -1 in both directions.
     */
    class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History o1, Resent_History o2) {
            if (o1.getId() < o2.getId()) {
                return 1;
            } else
                return -1;
        }
    }
}
