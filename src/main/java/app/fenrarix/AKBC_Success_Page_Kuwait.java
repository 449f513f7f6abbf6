/*
 * Finishes a gateway payment on the Kuwait flow. It reads the gateway result from the launching
 * Intent and reports it to the UpdatePayment service through Volley, then sends the user on to the
 * next screen. onCreate must run InitUI before getIntentCall, because getIntentCall writes to a
 * view and reads preferences set up there, and it starts the payment update straight away. After
 * the update reply, a successful trip payment leads to a CreateBookingInt call made with Apache
 * HttpClient inside AsyncPostTask_Booking. A successful non-trip payment opens the booking screen
 * with a Utility status, and any failure opens the repayment screen. The result fields resCod,
 * resMsg and resStr are shared by these steps and are cleared once the user has been routed.
 */
package app.fenrarix;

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
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the customer care call link and the booking alert dialogs, all work here starts from
 * onCreate and from the network callbacks it triggers.
 */
public class AKBC_Success_Page_Kuwait extends AppCompatActivity{

    /**
     * txtATnumber shows the trip reference built from txId; tv_customer_care_no shows the
     * toll-free number and places a phone call when tapped.
     */
    private FontTextView txtATnumber ,tv_customer_care_no;
    private Context context;
    private DatabaseHelper helper;
    private SharedPreferences preferences;
    /**
     * pDialog_Enquiry is created in InitUI, pDialog_update_payment covers the UpdatePayment
     * request, and pDialog_booking is created fresh in each AsyncPostTask_Booking run.
     */
    ProgressDialog pDialog_Enquiry, pDialog_booking,pDialog_update_payment;
    /**
     * Session values loaded from SharedPreferences in getIntentCall. user_active decides whether
     * requests carry only uid (Guest) or also custId and pwd. transID_preference is the retry
     * counter string that callRepaymentPage rewrites.
     */
    private String amountTotal,custID,user_active,passwrd,uID,pId,utl,transID_preference;
    /**
     * cameFrom, DomOrInt, pgcrg, txId and status come from the Intent. resCod, resMsg and resStr
     * hold the gateway result sent to UpdatePayment and are reset to empty after each routing
     * decision. TxStatus is the trans_status extra handed to the booking screen.
     */
    private String cameFrom= "",DomOrInt= "",pgcrg= "",txId= "",status= "",resCod= "",resMsg= "",TxStatus= "",formattedDate= "",resStr= "";
    private String isInsuranceSelect = "false", insurancetxId = "";
    /**
     * Amount confirmed by the gateway after TxStatus divides it; compared with the expected amount
     * before booking, and set to 0 on cancel or failure.
     */
    private double payfort_amount = 0.0;
    /**
     * Recent search history sorted highest id first, so index 0 supplies the cities and trip type
     * for the booking and repayment screens.
     */
    private List<Resent_History> mSearchList = new ArrayList<>();
    /**
     * Kept so onStop can cancel a booking call that is still running.
     */
    private AsyncPostTask_Booking apiAsyncTask;
    /**
     * Request code passed with the CALL_PHONE permission request.
     */
    private static final int REQUEST_CALL = 5;
    private FirebaseAnalytics mFirebaseAnalytics;
    //For Payfort
    private String bankResponse = "";
    /**
     * Response body of the last booking call, written on the background thread; null means the
     * call threw or returned a non-200 status, which makes doInBackground stop before parsing.
     */
    StringBuilder sb = null;
    /**
     * bankResponse parsed as JSON by TxStatus.
     */
    private JSONObject bankJsonResponse = null;
    private String screenName = "KuwaitSuccessPage";

    /**
     * Read timeout for the booking HttpClient, 60000 ms; CONN_TIMEOUT below is the connect timeout
     * with the same value.
     */
    private static final int SO_TIMEOUT = 60000;
    private static final int CONN_TIMEOUT = 60000;
    /**
     * Last HttpResponse returned by the booking POST.
     */
    HttpResponse response;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set first because InitUI, getIntentCall and the analytics calls all use it.
        context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.success_page_activity);
        // InitUI must come before getIntentCall: getIntentCall writes to txtATnumber and reads
        // preferences, and both are set up in InitUI.
        InitUI();
        setListeners();
        // getIntentCall also queues the payment update, so the rest of onCreate runs while that
        // request is still pending.
        getIntentCall();

        // Called after getIntentCall so uID and utl are already loaded from preferences when the
        // analytics event is built.
        setFirebaseDetails();
        setGA();
        formattedDate = Utils.getTodaysDate();
        Crashlytics.log(String.format(Locale.ENGLISH,"Utl for this %s:%s Email Id:%s", screenName,utl, uID));

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName,String.format(Locale.ENGLISH,"Utl for this %s:%s Email Id:%s", screenName,utl, uID));
    }

    /**
     * Sends one screen-view hit under screenName through the application's shared Google Analytics
     * tracker.
     */
    private void setGA() {
        Tracker t = ((AppController) this.getApplication()).getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }


    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName,String.format(Locale.ENGLISH,"Utl for this %s:%s Email Id:%s", screenName,utl, uID));
        // A missing or empty email falls back to a fixed default user id, so the event is still
        // sent.
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_Success_Page_KWD", mFirebaseAnalytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_Success_Page_KWD", mFirebaseAnalytics);
        }
    }



    private void InitUI() {
        pDialog_update_payment = Utils.getProgressDialog(context,""+ getString(R.string.str_loading) + "...",false);
        pDialog_Enquiry = Utils.getProgressDialog(context,""+ getString(R.string.str_loading) + "...",false);
        helper = new DatabaseHelper(context);
        mSearchList.clear();
        // History is loaded from the local database and then sorted by MySearchComp, so later
        // get(0) calls see the entry with the highest id.
        mSearchList = helper.getResent_HistoryData();
        Collections.sort(mSearchList, new MySearchComp());
        // Preferences come from the app's named preference file; getIntentCall and
        // makeJsonAPIFor_Updatepayment read from it.
        preferences = getSharedPreferences( getString(R.string.str_preference_file), MODE_PRIVATE);
        txtATnumber = (FontTextView) findViewById(R.id.txtATnumber);
        tv_customer_care_no = (FontTextView) findViewById(R.id.tv_customer_care_no);
    }


    private void setListeners() {
        // With CALL_PHONE granted, a tap dials the tel_toll_free_uae number at once. Otherwise the
        // tap only requests the permission under REQUEST_CALL and places no call.
        tv_customer_care_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(getString(R.string.tel_toll_free_uae)));
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AKBC_Success_Page_Kuwait.this, new String[] {Manifest.permission.CALL_PHONE}, REQUEST_CALL);
                }else {
                    startActivity(intent);
                }
            }
        });
    }

    private void getIntentCall() {

        Intent mIntent = getIntent();
        cameFrom = mIntent.getStringExtra("cameFrom");
        DomOrInt = mIntent.getStringExtra("DomOrInt");
        amountTotal = mIntent.getStringExtra("amount");
        txId = mIntent.getStringExtra("txId");
        pgcrg = mIntent.getStringExtra("pgcrg");
        bankResponse = mIntent.getStringExtra("bankResponse");
        status = mIntent.getStringExtra("status");
        // Example: a txId of 5012 is shown as AI5012.
        txtATnumber.setText("AI" + txId);
        tv_customer_care_no.setText(getResources().getString(R.string.toll_free_uae));
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        // A missing user_active value reads as Guest, so a user with no stored state is sent with
        // uid only.
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        isInsuranceSelect = preferences.getString(getString(R.string.str_preference_insurance_selected), "");
        insurancetxId = preferences.getString(getString(R.string.str_preference_insurance_txID), "");

        // Only a cameFrom starting with the prefix tested here starts the update; any other or
        // null value leaves the page showing the reference without contacting the server.
        if (cameFrom != null && cameFrom.startsWith("PayFort")) {
            if (status != null && !status.equals("")) {
                // SUCCESS gets the success text and any unrecognised status gets the failure text,
                // but both go through TxStatus to parse the bank response. CANCEL and a missing
                // status skip parsing and report a zero-amount failure.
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
     * Pulls the gateway reference and the paid amount out of bankResponse, then starts the update
     * with them.
     */
    private void TxStatus() {
        try {
            bankJsonResponse = new JSONObject(bankResponse);
            // The reference is read from fort_id, then from fortid, and falls back to txId when
            // neither key is present.
            if (bankJsonResponse.has("fort_id")) {
                resCod = bankJsonResponse.getString("fort_id");
            } else if (bankJsonResponse.has("fortid")) {
                resCod = bankJsonResponse.getString("fortid");
            } else {
                resCod = txId;
            }
            // resStr carries the whole response, re-serialised, and is sent as is to
            // UpdatePayment.
            resStr = bankJsonResponse.toString().trim();
            String fort_amount = bankJsonResponse.getString("amount");
            // Example: an amount of "12500" parses to 12500.0 and becomes 12.5 after the division
            // below.
            payfort_amount = Double.parseDouble(fort_amount);
            // the gateway reports the amount in the smallest currency unit
            payfort_amount = payfort_amount / 1000;
            getAPICall_UpdatePayment();
        } catch (Exception e) {
            e.printStackTrace();
            resMsg = getString(R.string.str_transfailure);
            TrxFailed_PayFort();
        }
    }
    /**
     * Fills fixed failure values; resStr must be non-empty, or getAPICall_UpdatePayment would not
     * send the update.
     */
    private void TrxFailed_PayFort() {
        resCod = "0";
        payfort_amount = 0;
        resStr = "Cancel by user";
        getAPICall_UpdatePayment();
    }



    /**
     * Sends the update only when a connection exists and resStr is non-empty. Otherwise it shows a
     * toast and posts an error-log record, and the user is not routed to another screen on that
     * path.
     */
    private void getAPICall_UpdatePayment() {
        if (AppUtil.checkConnection(context)) {
            try {
                if (resStr != null && !resStr.equals("")) {
                    makeJsonAPIFor_Updatepayment();
                } else {
                    Toast.makeText(context, getString(R.string.paymentalert), Toast.LENGTH_SHORT).show();
                    JSONObject jobj_error_log = new JSONObject();
                    try {
                        jobj_error_log.put("AUI", Utils.auiVal);
                        jobj_error_log.put("Classname", "getAPICall_UpdatePayment");
                        jobj_error_log.put("ErrorCode", "1111");
                        jobj_error_log.put("LogDate", formattedDate);
                        jobj_error_log.put("LogRemarks", "resStr getting null");
                        jobj_error_log.put("Password", "default");
                        jobj_error_log.put("ProcedureName", "ErrorLog");
                        jobj_error_log.put("SID", "ERRORLOG");
                        jobj_error_log.put("UTL", utl);
                        jobj_error_log.put("Username", "default@default.com");
                        jobj_error_log.put("Workflow", "getAPICall_UpdatePayment");
                        Utils.makeJsonAPI_Volly(getApplicationContext(), "https://apperrlogs.booking-app.example/WPErrorLogs.svc/ProcessErrorLogs", jobj_error_log);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName,"JSONException caught ");
                        FirebaseCrash.report(e);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName,"Exception caught ");
                FirebaseCrash.report(e);
            }
        } else {
            // When offline, only the alert is shown; nothing here retries the update later.
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }


    /**
     * Routes the user when the update request fails. Unlike the success listener, it looks only at
     * resMsg and does not compare amounts or check for the Fraud_SUCCESS status.
     */
    private void updatePaymentFailed() {
        // Returns early once an earlier routing step has cleared resMsg.
        if (resMsg == null || resMsg.equals("")) {
            return;
        }
        // A Details trip payment goes on to booking. Any other successful payment opens the
        // booking screen as Utility with the static expected amount, empty cities and srType R.
        if (resMsg.equals("Transaction Successful")) {
            if (cameFrom.contains("Details")) {
                getAPICall_booking();
            } else {
                TxStatus = "Utility";
                double actualamount = app.selmero.payment_constant.Utils.actualamount;
                Intent i = new Intent(context, AKBC_Booking_Screen.class);
                i.putExtra("tripid", txId);
                i.putExtra("amount", actualamount + "");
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
        // Clearing the result fields marks this payment result as handled.
        resCod = "";
        resMsg = "";
        resStr = "";
    }


    //update payment post call
    public void makeJsonAPIFor_Updatepayment() {
        // pId is read from preferences on every call rather than kept from getIntentCall.
        pId = preferences.getString(getString(R.string.str_preference_pId), "");
        // The dialog is shown before the request is built; every listener path below hides it
        // again.
        showProgressDialogupdate();
        String url_updtpaymnt = Utils.getBaseUrlService("KWD","WPUtils.svc/UpdatePayment");
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("sid", "UTLUPDPAYREQNRM");
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("utl", utl);
            jsonObj.put("pId", pId);
            jsonObj.put("txId", txId);
            // txSt is S only when resMsg equals this literal, so on the SUCCESS path the
            // str_transsuccess text must match it exactly.
            if (resMsg.equals("Transaction Successful")) {
                jsonObj.put("txSt", "S");
            } else {
                jsonObj.put("txSt", "F");
            }
            jsonObj.put("resCod", resCod);
            // The same gateway reference is sent as both resCod and resId.
            jsonObj.put("resId", resCod);
            jsonObj.put("resMsg", resMsg);
            jsonObj.put("resStr", resStr);
            // Guests send only uid; registered users also send custId and pwd.
            if (user_active.equals("Guest")) {
                jsonObj.put("uid", uID);
            } else {
                jsonObj.put("custId", custID);
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,"JSONException caught ");
            FirebaseCrash.report(e);
            hideProgressDialogupdate();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_updtpaymnt, jsonObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The expected amount is read from the static actualamount in
                    // app.selmero.payment_constant.Utils.
                    double actualamount = app.selmero.payment_constant.Utils.actualamount;
                    if (resMsg.equals("Transaction Successful")) {
                        // Exact comparison: a gateway amount of 12.5 against an expected 12.5
                        // continues, while 12.4 opens the booking screen with trans_status Failed
                        // and skips booking.
                        if (payfort_amount == actualamount) {
                            // success
                        } else {
                            //booking problem
                            Intent i = new Intent(context, AKBC_Booking_Screen.class);
                            i.putExtra("tripid", txId);
                            i.putExtra("amount", actualamount + "");
                            i.putExtra("fromCity", mSearchList.get(0).getFromCity());
                            i.putExtra("toCity", mSearchList.get(0).getToCity());
                            if (mSearchList.get(0).getmTrip().equals("One Way")) {
                                i.putExtra("srType", "O");
                            } else {
                                i.putExtra("srType", "R");
                            }
                            i.putExtra("trans_status", "Failed");
                            startActivity(i);
                            hideProgressDialogupdate();
                            finish();
                            return;
                        }
                        try {
                            // A status of Fraud_SUCCESS also opens the booking screen as Failed
                            // and returns before any booking call.
                            if (status.equals("Fraud_SUCCESS")) {
                                Intent i = new Intent(context, AKBC_Booking_Screen.class);
                                i.putExtra("tripid", txId);
                                i.putExtra("amount", actualamount + "");
                                i.putExtra("fromCity", mSearchList.get(0).getFromCity());
                                i.putExtra("toCity", mSearchList.get(0).getToCity());
                                if (mSearchList.get(0).getmTrip().equals("One Way")) {
                                    i.putExtra("srType", "O");
                                } else {
                                    i.putExtra("srType", "R");
                                }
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
                    }
                    // Past the checks above, a Details payment starts the booking call, and any
                    // other successful payment opens the booking screen as Utility. In both cases
                    // a revenue event is logged under AT plus transID_preference.
                    if (resMsg.equals("Transaction Successful")) {
                        if (cameFrom.contains("Details")) {
                            getAPICall_booking();
                            try {
                                if (uID != null && !uID.equals("")) {
                                    Utils.setFirebase_Event_Revenue( "AT" + transID_preference, String.valueOf(actualamount), uID, "Update Payment/AED", utl, "Update Payment/AED", mFirebaseAnalytics);
                                } else {
                                    Utils.setFirebase_Event_Revenue( "AT" + transID_preference, String.valueOf(actualamount), "default@default.com", "Update Payment/AED", utl, "Update Payment/AED", mFirebaseAnalytics);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                if (uID != null && !uID.equals("")) {
                                    Utils.setFirebase_Event_Revenue("AT" + transID_preference, String.valueOf(actualamount), uID, "Update Payment/AED", utl, "Update Payment/AED", mFirebaseAnalytics);
                                } else {
                                    Utils.setFirebase_Event_Revenue("AT" + transID_preference, String.valueOf(actualamount), "default@default.com", "Update Payment/AED", utl, "Update Payment/AED", mFirebaseAnalytics);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            TxStatus = "Utility";
                            double d = app.selmero.payment_constant.Utils.actualamount;
                            Intent i_utility = new Intent(context, AKBC_Booking_Screen.class);
                            i_utility.putExtra("tripid", txId);
                            i_utility.putExtra("amount", d + "");
                            i_utility.putExtra("fromCity", "");
                            i_utility.putExtra("toCity", "");
                            i_utility.putExtra("srType", "R");
                            i_utility.putExtra("trans_status", TxStatus);
                            startActivity(i_utility);
                            hideProgressDialogupdate();
                            finish();
                        }
                    } else {
                        // A failed payment opens the repayment screen, which also advances the
                        // retry counter.
                        callRepaymentPage();
                    }
                    // Clears the result fields so that a later updatePaymentFailed call returns
                    // early.
                    resCod = "";
                    resMsg = "";
                    resStr = "";
                    hideProgressDialogupdate();
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName,"JSONException caught ");
                    FirebaseCrash.report(e);
                    hideProgressDialogupdate();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error or timeout, routing still happens through
                // updatePaymentFailed, so a lost reply does not leave the user on this page. The
                // error log is sent only when a connection exists.
                VolleyLog.d("", "Error: " + error.getMessage());
                hideProgressDialogupdate();
                updatePaymentFailed();
                if (AppUtil.checkConnection(context)) {
                    try {
                        // the password is not sent to the error log
                        JSONObject loggedRequest = new JSONObject(jsonObj.toString());
                        loggedRequest.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut Update payment :- " + loggedRequest.toString(), utl, "getAPICall_UpdatePayment");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Declares a JSON body with UTF-8 encoding to the service.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Initial 27000 ms timeout with one retry; with a backoff multiplier of 1, Volley doubles
        // the timeout to 54000 ms for that retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(27000, 1, 1f));
        // Queued on the app-wide Volley queue under the jobj_req_rsf tag.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "jobj_req_rsf");
    }


    private void showProgressDialogupdate() {
        // Not shown while the activity is finishing, since a dialog cannot be attached to a window
        // that is going away.
        if (!isFinishing() && pDialog_update_payment != null) {
            pDialog_update_payment.show();
        }
    }

    private void hideProgressDialogupdate() {
        // Dismissed only when it is actually showing and the activity is not finishing, so
        // repeated calls from several paths do no harm.
        if (!isFinishing() && pDialog_update_payment.isShowing()) {
            pDialog_update_payment.dismiss();
        }
    }


    /**
     * Advances the retry counter in transID_preference, saves it, and opens the repayment screen
     * with the original amount, trip id and charge.
     */
    private void callRepaymentPage() {
        int textID = 1;
        if (cameFrom.contains("Utility")) {
            // Utility flow: the digits after the first X are incremented, so with txId 700 a value
            // of 700X2 becomes 700X3. If there is no X, indexOf gives -1 and the whole string is
            // parsed.
            String textval = transID_preference.substring(transID_preference.indexOf("X") + 1);
            textID = Integer.parseInt(textval);
            ++textID;
            transID_preference = txId + "X" + textID;
        } else if (transID_preference.contains("R")) {
            // Trip flow with an earlier retry: the number after the first R is incremented, so
            // 700R2 becomes 700R3.
            String textval = transID_preference.substring(transID_preference.indexOf("R") + 1);
            textID = Integer.parseInt(textval);
            ++textID;
            transID_preference = txId + "R" + textID;
        } else {
            // A first trip failure starts the counter at txId followed by R1.
            transID_preference = txId + "R" + textID;
        }

        // Saved, so the next failure continues counting from this value.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getString(R.string.str_preference_transactionID), transID_preference);
        editor.apply();
        Intent intent = new Intent(context, AKBC_Repayment_Activity.class);
        intent.putExtra("amount", amountTotal);
        intent.putExtra("tripid", txId);
        intent.putExtra("pgcrg", pgcrg);
        // Utility payments have no trip type, so srType is empty; trip payments take O or R from
        // the newest history entry.
        if (cameFrom.contains("Utility")) {
            intent.putExtra("srType", "");
        } else {
            if (mSearchList.get(0).getmTrip().equals("One Way")) {
                intent.putExtra("srType", "O");
            } else {
                intent.putExtra("srType", "R");
            }
        }
        intent.putExtra("cameFrom", cameFrom);
        intent.putExtra("DomOrInt", DomOrInt);
        startActivity(intent);
        resCod = "";
        resMsg = "";
        resStr = "";
    }


    /**
     * Sorts history by id, descending: ids 3, 7, 5 become 7, 5, 3, so the newest search sits at
     * index 0.
     */
    class MySearchComp implements Comparator<Resent_History> {

        @Override
        public int compare(Resent_History lhs, Resent_History rhs) {
            return lhs.getId() < rhs.getId() ? 1 : -1;
        }
    }

    /**
     * Starts a new booking task when online and keeps it in apiAsyncTask so onStop can cancel it;
     * when offline, it only shows the alert.
     */
    private void getAPICall_booking() {
        if (AppUtil.checkConnection(context)) {
            try {
                apiAsyncTask = new AsyncPostTask_Booking();
                apiAsyncTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName,"AsyncPostTask_Booking JSONException caught ");
                FirebaseCrash.report(e);
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);

        }
    }

    /**
     * Runs the CreateBookingInt call off the UI thread, then reads status, bkst and msg from the
     * reply to choose the booking screen status or log an error.
     */
    public class AsyncPostTask_Booking extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created for each run, so a retry from the alert dialog shows its own
            // spinner.
            pDialog_booking =  Utils.getProgressDialog(context,""+ getString(R.string.str_loading) + "...",false);
            pDialog_booking.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Blocking call that fills sb, or leaves it null on a failure that has already shown
            // its own alert.
            makePostRequest_booking();
            // The result fields are cleared before parsing, so updatePaymentFailed has nothing
            // left to route.
            resCod = "";
            resMsg = "";
            resStr = "";
            if (sb == null) {
                return null;
            }
            try {
                try {
                    JSONObject obj = new JSONObject(sb.toString());
                    String status = obj.getString("status");
                    String bkst = obj.getString("bkst");
                    String msg = obj.getString("msg");
                    // A status of False opens the booking screen with a trans_status taken from
                    // bkst; any other status is logged as an error.
                    if (status.equals("False")) {
                        double actualamount = app.selmero.payment_constant.Utils.actualamount;
                        Intent i = new Intent(context, AKBC_Booking_Screen.class);
                        i.putExtra("tripid", txId);
                        i.putExtra("amount", actualamount + "");
                        i.putExtra("fromCity", mSearchList.get(0).getFromCity());
                        i.putExtra("toCity", mSearchList.get(0).getToCity());
                        if (mSearchList.get(0).getmTrip().equals("One Way")) {
                            i.putExtra("srType", "O");
                        } else {
                            i.putExtra("srType", "R");
                        }
                        // Example: a bkst containing BR1 gives Failed, one containing BO0 gives
                        // Process, and one matching neither pattern gives Success.
                        if (bkst.contains("BR1") || bkst.contains("TR1") || bkst.contains("BO1") || bkst.contains("TO1")) {
                            TxStatus = "Failed";
                        } else if (bkst.contains("BO0") || bkst.contains("BR0")) {
                            TxStatus = "Process";
                        } else {
                            TxStatus = "Success";
                        }
                        i.putExtra("trans_status", TxStatus);
                        startActivity(i);
                        finish();
                    } else {
                        // An already-done booking shows an alert with status true, so its OK
                        // button only closes it and does not book again.
                        if (msg.contains("Booking has already done")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showAlertDialogForBooking(context, getString(R.string.str_bookingalert), getString(R.string.str_bookingalreadydone) + getString(R.string.str_bookingalreadydonedetails), true);
                                }
                            });
                        }
                        // Every reply whose status is not False is sent to the error log with its
                        // msg, including the already-done case.
                        JSONObject jobj_error_log = new JSONObject();
                        try {
                            jobj_error_log.put("aui", Utils.auiVal);
                            jobj_error_log.put("Classname", "CreateBookingInt");
                            jobj_error_log.put("ErrorCode", "1111");
                            jobj_error_log.put("LogDate", formattedDate);
                            jobj_error_log.put("LogRemarks", obj.getString("msg"));
                            jobj_error_log.put("Password", "default");
                            jobj_error_log.put("ProcedureName", "ErrorLog");
                            jobj_error_log.put("SID", "ERRORLOG");
                            jobj_error_log.put("UTL", utl);
                            jobj_error_log.put("Username", "default@default.com");
                            jobj_error_log.put("Workflow", "makeJsonAPIFor_CreateBookingInt");
                            Utils.makeJsonAPI_Volly(context, "https://apperrlogs.booking-app.example/WPErrorLogs.svc/ProcessErrorLogs", jobj_error_log);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName,"CreateBookingInt JSONException caught");
                            FirebaseCrash.report(e);

                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pDialog_booking.dismiss();
                        }

                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName,"CreateBookingInt JSONException caught ");
                    FirebaseCrash.report(e);
                }

            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName,"JSONException caught ");
                FirebaseCrash.report(e);
            }
            return null;
        }

        /**
         * onPostExecute already runs on the UI thread, so the runOnUiThread call runs at once; it
         * also dismisses the dialog when doInBackground returned early.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pDialog_booking.dismiss();
                }

            });

        }
    }

    //Booking  Post Request
    private void makePostRequest_booking() {
        // Reset first so a body left from an earlier call is never parsed as this call's reply.
        sb = null;
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, CONN_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
        // A new client is built for every call with the 60 s connect and read timeouts, and is
        // shut down in the finally block.
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        HttpPost httpPost = new HttpPost("https://kwapp.booking-app.example/WPFlights.svc/CreateBookingInt");
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("txId", txId);
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("sid", "BOOK");
            jsonObj.put("utl", utl);
            // Same credential rule as the update request: guests send only uid.
            if (user_active.equals("Guest")) {
                jsonObj.put("uid", uID);
            } else {
                jsonObj.put("custId", custID);
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,"JSONException caught ");
            FirebaseCrash.report(e);
        }
        try {
            StringEntity se = new StringEntity(jsonObj.toString());
            se.setContentEncoding(HTTP.UTF_8);
            se.setContentType("application/json");
            httpPost.setEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,"UnsupportedEncodingException caught ");
            FirebaseCrash.report(e);
        }
        try {
            response = httpClient.execute(httpPost);
            if (response != null) {
                InputStream in = null;
                // A non-200 reply shows a network alert with status false, so its OK button
                // retries the booking. The request, minus pwd, is also logged.
                if (response.getStatusLine().getStatusCode() != 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAlertDialogForBooking(context, getString(R.string.str_bookingerror), getString(R.string.str_networkissuealert) + " "+getString(R.string.str_networkissuewait), false);
                        }
                    });
                    JSONObject jobj_error_log = new JSONObject();
                    try {
                        // the password is not sent to the error log
                        JSONObject loggedRequest = new JSONObject(jsonObj.toString());
                        loggedRequest.remove("pwd");
                        jobj_error_log.put("AUI", Utils.auiVal);
                        jobj_error_log.put("Classname", "getAPICall_Booking");
                        jobj_error_log.put("ErrorCode", "1111");
                        jobj_error_log.put("LogDate", formattedDate);
                        jobj_error_log.put("LogRemarks", "TimeOut Booking :-- " + loggedRequest.toString());
                        jobj_error_log.put("Password", "default");
                        jobj_error_log.put("ProcedureName", "ErrorLog");
                        jobj_error_log.put("SID", "ERRORLOG");
                        jobj_error_log.put("UTL", utl);
                        jobj_error_log.put("Username", "default@default.com");
                        jobj_error_log.put("Workflow", "getAPICall_Booking");
                        // The Volley error-log call is posted to the UI thread because this method
                        // runs in the background task.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.makeJsonAPI_Volly(getApplicationContext(), "https://apperrlogs.booking-app.example/WPErrorLogs.svc/ProcessErrorLogs", jobj_error_log);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName,"JSONException caught ");
                        FirebaseCrash.report(e);
                    }
                } else {
                    in = response.getEntity().getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    // Lines are joined without separators, which keeps the JSON valid while
                    // dropping line breaks.
                    sb = new StringBuilder();
                    try {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, screenName,"JSONException caught ");
                        FirebaseCrash.report(e);
                    } finally {
                        try {
                            // The stream is closed whether or not reading finished.
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName,"JSONException caught ");
                            FirebaseCrash.report(e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,"JSONException caught ");
            FirebaseCrash.report(e);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlertDialogForBooking(context, getString(R.string.str_bookingerror), getString(R.string.str_networkissuealert) + " "+getString(R.string.str_networkissuewait), false);
                }
            });
        } finally {
            // Shutting down the connection manager releases this call's connections, since the
            // client is not reused.
            httpClient.getConnectionManager().shutdown();
        }


    }

    /**
     * Shows a modal message whose OK button either just closes it (status true) or closes it and
     * retries the booking (status false).
     */
    public void showAlertDialogForBooking(Context context, String title, String message, final boolean status) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater inflater = getLayoutInflater();
        View mAlertLayout = inflater.inflate(R.layout.dialog_alert_message, null);
        FontTextView mTextTitle = (FontTextView) mAlertLayout.findViewById(R.id.tv_title);
        FontTextView mTextMsg = (FontTextView) mAlertLayout.findViewById(R.id.tv_msg);
        Button btnOK = (Button) mAlertLayout.findViewById(R.id.bt_ok);
        btnOK.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        mTextTitle.setText(title);
        mTextMsg.setText(message);
        mDialog.setContentView(mAlertLayout);
        // Neither back nor an outside touch closes it, so OK is the only way out.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // Width is 95% of the screen: on a 1080 px wide display the dialog is 1026 px wide.
        mDialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * .95), WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // A false status means the booking call failed, so OK runs getAPICall_booking
                // again.
                if (!status) {
                    getAPICall_booking();
                }
            }
        });
    }


    @Override
    protected void onStop() {
        // A booking task still running when the page leaves the screen is cancelled with
        // interruption allowed.
        if (apiAsyncTask != null) {
            if (apiAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                apiAsyncTask.cancel(true);
            }
        }
        super.onStop();
    }

}
