/*
 * Confirms a payment result handed over by an earlier screen, records it on the server, and then
 * books the trip, shows the result screen or sends the user back to pay again. onCreate reads the
 * intent extras and the stored login values, and getIntentCall picks a path by the prefix of
 * "cameFrom". Some gateways are confirmed first through a capture, status or verify request; the
 * rest are parsed locally by checkWalletValidations. Every path fills the shared fields resCod,
 * resMsg, resStr, TxStatus_Citrus and citrus_amount and then calls getAPICall_UpdatePayment, whose
 * response handler compares the paid amount with the expected fare. A matching success starts the
 * booking on an AsyncPostTask, and the booking answer, a status enquiry or callRepaymentPage
 * decides which screen replaces this one.
 */
package app.selmero.payment_ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

import app.ellerix.activity.AKBC_Home_Activity;
import app.ellerix.activity.AKBC_Repayment_Activity;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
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
import com.google.firebase.crash.FirebaseCrash;
import com.ixvora.ixvora.IxvoRaApi;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity shown after a payment attempt. Each instance handles the one transaction named by the
 * "txId" extra and finishes itself once it has sent the user on to the booking result, repayment
 * or home screen.
 */
@SuppressLint("ShowToast")
public class AKBC_Success_Page_Activity extends AppCompatActivity {

    /**
     * Sixty seconds in milliseconds (1000 * 60 * 1 = 60000). It is the Volley timeout of the
     * single-attempt gateway requests and the connect timeout of the booking POST.
     */
    private static final int CONN_TIMEOUT = 1000 * 60 * 1;//minute
    /**
     * Socket read timeout of the booking POST, also 60000 ms, so a booking answer can take up to a
     * minute after connecting.
     */
    private static final int SO_TIMEOUT = 1000 * 60 * 1;
    /**
     * Request code sent with the CALL_PHONE permission request from both customer care number
     * labels.
     */
    private static final int REQUEST_CALL = 5;
    private Context context;
    /**
     * Each step has its own spinner: gateway confirmation, update payment, booking and enquiry.
     * All are built in onCreate before any request can start, so every show and dismiss call finds
     * an existing dialog.
     */
    ProgressDialog pDialog, pDialog_Enquiry, pDialog_new, pDialog_isurence, pDialog_charge;
    /**
     * Login values read from preferences in getIntentCall. custID and passwrd are only sent when
     * user_active is not "Guest". transID_preference is the running transaction id that
     * callRepaymentPage extends with a retry counter.
     */
    private String utl, custID, passwrd, uID, user_active, transID_preference;
    SharedPreferences preferences;
    /**
     * Result type from the intent for the "Razorpay", "PayU" and "CCA" prefixes. A value of 0
     * sends the payment to server-side confirmation; any other value skips capture for "Razorpay"
     * and uses the verify service for "PayU".
     */
    private int Type = 0;
    /**
     * Paid amount reported by the gateway, truncated to an int. The update-payment response
     * compares it with the int value of actualamount; any difference leads to the result screen
     * with status "Failed".
     */
    private int citrus_amount = 0;
    /**
     * amountTotal is the fare as a string, txId the trip id and pgcrg a value passed on unchanged
     * to the repayment screen. bankStatus is only read by the "Paypal" branch.
     */
    private String amountTotal, bankStatus = "", txId = "", pgcrg = "", cameFrom = "", insurancetxId = "";
    /**
     * resCod, resMsg and resStr carry the parsed gateway outcome into
     * makeJsonAPIFor_Updatepayment. A resMsg of exactly "Transaction Successful" is the only test
     * for the "S" status and for the success analytics event.
     */
    private String DomOrInt = "", razorpay_response = "", pId = "", resCod = "", resMsg = "", resStr = "";
    /**
     * TxStatus_Citrus holds the normalised gateway status: "SUCCESS", "FAILED", "CANCEL" or a raw
     * provider value. isInsuranceSelect must read exactly "true" for the booking task to also book
     * insurance.
     */
    private String TxStatus = "", isInsuranceSelect = "false", TxStatus_Citrus = "", CCA_jsonResponse = "", bankResponse = "", TxStatusPgStatusCode_Citrus = "",
            cardType = "";
    private FontTextView txtATnumber, tv_customer_care_no, tv_customer_care_no_other;
    /**
     * Razorpay_res starts at "SUCCESS" and is set to "FAILED" by the gateway failure paths. Once
     * it is "FAILED", the update-payment response always leads to the repayment screen, whatever
     * the other fields hold.
     */
    private String Razorpay_res = "SUCCESS", isPage = "Wallet", formattedDate = "";
    DatabaseHelper helper;
    /**
     * Recent search history from the local database, sorted newest first by MySearchComp. Element
     * 0 supplies the cities and the trip type for the result and repayment screens, so the flight
     * paths expect at least one entry.
     */
    private List<Resent_History> mSearchList = new ArrayList<>();
    /**
     * Body of the booking POST collected by makePostRequest. It stays null when the request throws
     * or returns a non-200 status, and AsyncPostTask then stops without parsing.
     */
    StringBuilder sb = null;
    HttpResponse response;
    /**
     * Static trip-type flag: "O" for one way and "R" otherwise. checkWalletValidations sets it
     * when cameFrom contains "Details".
     */
    public static String srType = "";
    /**
     * Screen name used for the analytics screen view and as the tag of the crash log line.
     */
    private String screenName = "INDSuccessPage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field because the anonymous listeners and the background task need the
        // activity as their Context.
        context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.success_page_activity);
        // The dialogs are built before getIntentCall, because that call can start requests that
        // show them right away.
        pDialog_charge = getProgressDialog(getString(R.string.str_loading) + "...", false);
        pDialog_isurence = getProgressDialog(getString(R.string.str_loading) + "...", false);
        pDialog_new = getProgressDialog(getString(R.string.str_loading) + "...", false);
        pDialog = getProgressDialog(getString(R.string.str_loading) + "...", false);
        pDialog_Enquiry = getProgressDialog(getString(R.string.str_loading) + "...", false);

        // The history is loaded and sorted before getIntentCall, whose branches and callbacks read
        // mSearchList.get(0).
        helper = new DatabaseHelper(context);
        mSearchList.clear();
        mSearchList = helper.getResent_HistoryData();
        Collections.sort(mSearchList, new MySearchComp());
        // The preference file must be open before getIntentCall, which reads the login values and
        // the transaction ids from it.
        preferences = getSharedPreferences(getString(R.string.str_preference_file),
                Context.MODE_PRIVATE);
        
        // Order matters here. The views must be bound before setListeners attaches to them and
        // before getIntentCall writes the transaction number. getIntentCall starts the payment
        // handling, which may finish this activity.
        InitUI();
        setListeners();
        getIntentCall();
        setGA();

        Calendar calendar = Calendar.getInstance();
        // LogDate for the error-log requests, formatted as year-month-day with English digits so
        // the text does not depend on the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        formattedDate = dateFormat.format(calendar.getTime());

        // Writes utl and uID for this screen to both the Crashlytics and the Firebase crash logs.
        // Both are filled by getIntentCall, which runs just before.
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        FirebaseCrash.logcat(Log.ERROR,screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
    }//end onCreate


    //set GA screen name
    private void setGA() {
        // Google Analytics
        Tracker tracker = ((AppController) getApplication())
                .getDefaultTracker();
        // Sends one screen view under screenName to the application's default Analytics tracker.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    // init UI components
    private void InitUI() {
        // Binds the transaction number label and the two customer care labels. All three are used
        // right after by setListeners and getIntentCall.
        txtATnumber = (FontTextView) findViewById(R.id.txtATnumber);
        tv_customer_care_no = (FontTextView) findViewById(R.id.tv_customer_care_no);
        tv_customer_care_no_other = (FontTextView) findViewById(R.id.tv_customer_care_no_other);
    }//end method

    // set listeners
    @SuppressWarnings("ResourceType")
    private void setListeners() {
        //on click of customer care no call to customer care number
        tv_customer_care_no.setOnClickListener(new View.OnClickListener() {

            //call to customer care number
            @Override
            public void onClick(View v) {
                // Builds an ACTION_CALL intent for the first customer care number from resources.
                // ACTION_CALL dials directly and needs CALL_PHONE.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(getString(R.string.tel_tel_no_india)));
                // The call only starts when CALL_PHONE is already granted. Otherwise this click
                // asks for the permission with REQUEST_CALL and places no call. The same check
                // appears twice in the condition.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(AKBC_Success_Page_Activity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);

                } else {

                    startActivity(intent);
                }

            }
        });

        //on click of customer care no call to customer care number
        tv_customer_care_no_other.setOnClickListener(new View.OnClickListener() {

            //call to customer care number
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                // Same flow as the first label, using the second customer care number resource.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(getString(R.string.tel_tel_no_india_other)));
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(AKBC_Success_Page_Activity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);

                } else {

                    startActivity(intent);
                }

            }
        });
    }//end method


    /**
     * Reads the payment result extras and the login data, then dispatches on the "cameFrom"
     * prefix. onCreate calls it once, and every path ends in getAPICall_UpdatePayment, directly or
     * through a server callback.
     */
    private void getIntentCall() {
        // Extras are read with getSerializableExtra and cast to String, so each must be a String
        // when present; a missing extra becomes null.
        cameFrom = (String) getIntent().getSerializableExtra("cameFrom");
        DomOrInt = (String) getIntent().getSerializableExtra("DomOrInt");
        bankResponse = (String) getIntent().getSerializableExtra("bankResponse");
        bankStatus = (String) getIntent().getSerializableExtra("status");
        amountTotal = (String) getIntent().getSerializableExtra("amount");
        txId = (String) getIntent().getSerializableExtra("txId");
        pgcrg = (String) getIntent().getSerializableExtra("pgcrg");

        // These three prefixes carry a raw response string, an int "Type" and a card type. "Type"
        // is unboxed straight into an int, so the sender must supply it for these prefixes.
        if (cameFrom != null && cameFrom.startsWith("Razorpay")) {
            razorpay_response = getIntent().getStringExtra("response_str");
            Type = (Integer) getIntent().getSerializableExtra("Type");
            cardType = (String) getIntent().getSerializableExtra("cardType");
        }

        if (cameFrom != null && cameFrom.startsWith("PayU")) {
            razorpay_response = getIntent().getStringExtra("response_str");
            Type = (Integer) getIntent().getSerializableExtra("Type");
            cardType = (String) getIntent().getSerializableExtra("cardType");
        }
        if (cameFrom != null && cameFrom.startsWith("CCA")) {
            // For "CCA" the raw response goes to CCA_jsonResponse, which checkWalletValidations
            // parses later.
            CCA_jsonResponse = getIntent().getStringExtra("response_str");
            Type = (Integer) getIntent().getSerializableExtra("Type");
            cardType = (String) getIntent().getSerializableExtra("cardType");
        }
        // Shows the transaction number as "AT" followed by txId; for example, txId "12345" is
        // shown as "AT12345".
        txtATnumber.setText("AT" + txId);
        tv_customer_care_no.setText(getResources().getString(R.string.tel_no_india));
        tv_customer_care_no_other.setText(getResources().getString(R.string.tel_no_india_other));

        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        // user_active defaults to "Guest", which keeps custId and pwd out of the update and
        // booking requests.
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        // The insurance flag and the insurance transaction id are read here so that the background
        // booking task can use them without touching preferences.
        isInsuranceSelect = preferences.getString(getString(R.string.str_preference_insurance_selected), "");
        insurancetxId = preferences.getString(getString(R.string.str_preference_insurance_txID), "");
        // "Razorpay": Type 0 captures the payment on the server first. Any other Type records a
        // failure straight away and keeps the raw response as resStr, so the update request is not
        // refused as empty.
        if (cameFrom != null && cameFrom.startsWith("Razorpay")) {

            if (Type == 0) {
                getAPIForCharge(razorpay_response);

            } else {
                Razorpay_res = "FAILED";
                TxStatus_Citrus = "FAILED";
                resCod = "0";
                resMsg = "Transaction Failed";
                citrus_amount = 0;
                resStr = razorpay_response;
                getAPICall_UpdatePayment();
            }

        }

        else if (cameFrom != null && cameFrom.startsWith("PayU")) {
            if (Type == 0) {
                makeJsonAPI_StatusCheck(razorpay_response);
            } else {
                makeJsonAPIFor_VerifyPayment(razorpay_response);

            }

        } else {
            // All other prefixes, "CCA" included, carry their result in the extras and are parsed
            // locally.
            checkWalletValidations();

        }

    }


    // Razorpay payment charge
    private void getAPIForCharge(final String paymentId) {
        // Thin wrapper that starts the capture request for the given payment id.
        makeJsonAPIFor_Charge(paymentId);
    }

    // Status payment
    private void makeJsonAPI_StatusCheck(final String payId) {

        // Posts the payment id to the status-check service and turns its "transaction_details"
        // into the shared result fields, then records them through getAPICall_UpdatePayment. The
        // spinner is shown here and dismissed in both listeners.
        pDialog_charge.show();
        final JSONObject jsonObj = new JSONObject();
        try {

            jsonObj.put("payId", payId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                "https://amw.travelbooking.example/appPayuStatusCheck"
                , jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A null or empty answer leaves every field unchanged and records
                            // nothing; only the spinner is dismissed.
                            if (response != null && response.length() > 0) {
                                JSONObject transaction = response.getJSONObject("transaction_details");

                                // The numeric payment id becomes the response code. getInt throws
                                // if the value is missing or not numeric, and the catch below then
                                // skips the update.
                                resCod = "" + transaction.getInt("mihpayid");
                                int amount_paid = transaction.getInt("amount_paid");
                                String status = transaction.getString("status");
                                resStr = response.toString();
                                // Only the exact status "success" counts. Any other value records
                                // a failure with amount 0 and Razorpay_res "FAILED", which routes
                                // to repayment.
                                if (status.equals("success")) {
                                    Utils.showToast(context, getString(R.string.str_transsuccess));
                                    TxStatus_Citrus = "SUCCESS";
                                    resMsg = "Transaction Successful";
                                    citrus_amount = amount_paid;
                                    Utils.paymentType = cardType;

                                    getAPICall_UpdatePayment();
                                } else {
                                    // The error text comes from a top-level "statusMessage". If
                                    // that key is missing, getString throws before the failure
                                    // fields are set.
                                    Utils.showToast(context, getString(R.string.strError) + " :- " + response.getString("statusMessage"));
                                    Razorpay_res = "FAILED";
                                    TxStatus_Citrus = "FAILED";
                                    resCod = "0";
                                    resMsg = "Transaction Failed";
                                    citrus_amount = 0;

                                    getAPICall_UpdatePayment();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        pDialog_charge.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error or timeout still records a failure. resStr holds a marker plus
                // the request body, so getAPICall_UpdatePayment does not reject it as empty.
                pDialog_charge.dismiss();
                showAlertDialog(context, getString(R.string.str_nointernetconn),
                        getString(R.string.str_nointernetconnmsg), false);
                Razorpay_res = "FAILED";
                TxStatus_Citrus = "FAILED";
                resCod = "0";
                resMsg = "Transaction Failed";
                citrus_amount = 0;
                resStr = "TimeOut Charge API:- " + jsonObj.toString();

                getAPICall_UpdatePayment();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        //change the request policy for timeout
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(CONN_TIMEOUT,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest, "jobj_req_rsf");
    }//end method makeJsonAPI_StatusCheck


    // capture the Razorpay payment
    public void makeJsonAPIFor_Charge(final String paymentId) {
        // Asks the server to capture the authorised payment and records the outcome. amountTotal
        // must be an integer string, because it is converted to hundredths before the request is
        // built.
        pDialog_charge.show();
        final JSONObject jsonObj = new JSONObject();
        // For example, "2500" becomes 250000. A value like "2500.50" makes parseInt throw before
        // any request is queued, with the spinner already showing.
        int amount = Integer.parseInt(amountTotal) * 100;
        try {
            jsonObj.put("AUI", Utils.auiVal);
            jsonObj.put("Username", uID);
            jsonObj.put("UTL", utl);
            jsonObj.put("Paymentid", paymentId);
            jsonObj.put("Amount", "" + amount);
            // The capture is tied to "AT" plus transID_preference, which may carry a retry suffix
            // added by callRepaymentPage, such as "AT12345R1".
            jsonObj.put("Transactionid", "AT" + transID_preference);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                "https://div1.travelbooking.example/App/ProcessRazorpayPaymentCapture"
                , jsonObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean status = response.getBoolean("status");

                            String msg = response.getString("statusMessage");

                            // On success the amount in "payment"."Attributes" is in hundredths and
                            // is divided back with integer division. For example, 250000 gives
                            // 2500, and 250099 also gives 2500.
                            if (status) {
                                Toast.makeText(context, getString(R.string.str_transsuccess), Toast.LENGTH_SHORT).show();
                                TxStatus_Citrus = "SUCCESS";
                                resMsg = "Transaction Successful";
                                resStr = response.toString();
                                JSONObject jsonObject = response.getJSONObject("payment");
                                JSONObject jsonObject1 = jsonObject.getJSONObject("Attributes");
                                resCod = jsonObject1.getString("id");
                                int amount = jsonObject1.getInt("amount");
                                citrus_amount = amount / 100;
                                Utils.paymentType = cardType;

                                getAPICall_UpdatePayment();
                            } else {
                                String msg1 = response.getString("statusMessage");
                                // A capture refused because the payment was already captured is
                                // still treated as paid, using the payment details from the same
                                // answer.
                                if (msg1.equals("This payment has already been captured")) {
                                    Toast.makeText(context, getString(R.string.strError) + " :- " + response.getString("statusMessage"), Toast.LENGTH_SHORT).show();
                                    TxStatus_Citrus = "SUCCESS";
                                    resMsg = "Transaction Successful";
                                    resStr = response.toString();
                                    JSONObject jsonObject = response.getJSONObject("payment");
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("Attributes");
                                    resCod = jsonObject1.getString("id");
                                    int amount = jsonObject1.getInt("amount");
                                    citrus_amount = amount / 100;
                                    Utils.paymentType = cardType;

                                    getAPICall_UpdatePayment();
                                } else {
                                    // Any other refusal records a failure. resStr holds the status
                                    // message, so the update request still carries a non-empty
                                    // string.
                                    Toast.makeText(context, getString(R.string.strError) + " :- " + response.getString("statusMessage"), Toast.LENGTH_SHORT).show();
                                    Razorpay_res = "FAILED";
                                    TxStatus_Citrus = "FAILED";
                                    resCod = "0";
                                    resMsg = "Transaction Failed";
                                    citrus_amount = 0;
                                    resStr = msg;
                                    getAPICall_UpdatePayment();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        pDialog_charge.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failure or timeout records a failure, with the request body in resStr,
                // and shows the no-connection dialog.
                pDialog_charge.dismiss();
                showAlertDialog(context, getString(R.string.str_nointernetconn),
                        getString(R.string.str_nointernetconnmsg), false);
                Razorpay_res = "FAILED";
                TxStatus_Citrus = "FAILED";
                resCod = "0";
                resMsg = "Transaction Failed";
                citrus_amount = 0;
                resStr = "TimeOut Charge API:- " + jsonObj.toString();

                getAPICall_UpdatePayment();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        //change the request policy for timeout
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(CONN_TIMEOUT,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest, "jobj_req_rsf");
    }//end method makeJsonAPIFor_Charge


    /**
     * Parses results that are not confirmed through the server, fills the shared result fields and
     * calls getAPICall_UpdatePayment. cameFrom must not be null here. In every branch except
     * "CCA", a null bankResponse records nothing, and the remaining checks do not match the same
     * prefix.
     */
    private void checkWalletValidations() {

        // Sets the static srType from the newest history entry: "One Way" gives "O", any other
        // trip type gives "R".
        if (cameFrom.contains("Details")) {
            if (mSearchList.get(0).getmTrip().equals("One Way")) {
                srType = "O";
            } else {
                srType = "R";
            }
        }
        // The literal "Cancel by user" marks a user cancel; otherwise "status" and "id" are read
        // and "success" is normalised to "SUCCESS". The update call sits inside the try, so a
        // parse error records nothing.
        if (cameFrom.startsWith("PayU")) {
            if (bankResponse != null) {
                resStr = bankResponse;
                try {
                    if (bankResponse.equals("Cancel by user")) {
                        TxStatus_Citrus = "CANCEL";
                        resCod = "0";
                        resMsg = "Transaction Cancel";
                        citrus_amount = 0;
                    } else {
                        JSONObject jsonObject = new JSONObject(resStr);
                        TxStatus_Citrus = jsonObject.getString("status");
                        resCod = jsonObject.getString("id");
                        if (TxStatus_Citrus.equals("success")) {
                            TxStatus_Citrus = "SUCCESS";
                            resMsg = "Transaction Successful";
                        } else {
                            resMsg = jsonObject.getString("field9");
                        }
                        // Amounts arrive as decimal strings and are truncated; for example,
                        // "2500.75" becomes 2500. That value must equal the int value of
                        // actualamount for the booking to go ahead.
                        citrus_amount = (int) Double.parseDouble(jsonObject.getString("amount"));
                    }

                    Utils.paymentType = "PayU Money Wallet";
                    getAPICall_UpdatePayment();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
        }

        // "TXN_SUCCESS" is normalised to "SUCCESS"; any other STATUS is kept raw with RESPMSG as
        // the message. The update is sent even after a parse error, using whatever fields were set
        // before it.
        if (cameFrom.startsWith("PayTm")) {
            if (bankResponse != null) {
                resStr = bankResponse;
                try {
                    if (bankResponse.equals("Cancel by user")) {
                        TxStatus_Citrus = "CANCEL";
                        resCod = "0";
                        resMsg = "Transaction Cancel";
                        citrus_amount = 0;
                    } else {
                        JSONObject jsonObject = new JSONObject(resStr);
                        TxStatus_Citrus = jsonObject.getString("STATUS");
                        resCod = jsonObject.getString("TXNID");
                        if (TxStatus_Citrus.equals("TXN_SUCCESS")) {
                            TxStatus_Citrus = "SUCCESS";
                            resMsg = "Transaction Successful";
                        } else {
                            resMsg = jsonObject.getString("RESPMSG");
                        }
                        citrus_amount = (int) Double.parseDouble(jsonObject.getString("TXNAMOUNT"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Utils.paymentType = "PayTm Wallet";
                getAPICall_UpdatePayment();
                return;
            }
        }

        // Success needs all four at once: ResCode "000", both flags equal to "True", and
        // PgStatusCode "50020". Anything else is a failure with code "0".
        if (cameFrom.startsWith("PayZapp")) {

            if (bankResponse != null) {
                resStr = bankResponse;
                try {
                    if (bankResponse.equals("Cancel by user")) {
                        TxStatus_Citrus = "CANCEL";
                        resCod = "0";
                        resMsg = "Transaction Cancel";
                        citrus_amount = 0;
                    } else {
                        JSONObject jsonObject = new JSONObject(resStr);
                        JSONObject data = jsonObject.getJSONObject("Data");
                        TxStatus_Citrus = jsonObject.getString("ResCode");
                        TxStatusPgStatusCode_Citrus = data.getString("PgStatusCode");
                        if (TxStatus_Citrus.equals("000") && jsonObject.getString("AuthenticationSuccessful").equals("True")
                                && jsonObject.getString("ChargeSuccessful").equals("True") && TxStatusPgStatusCode_Citrus.equals("50020")) {
                            resCod = jsonObject.getString("ElvevioTxnId");
                            TxStatus_Citrus = "SUCCESS";
                            resMsg = "Transaction Successful";
                        } else {
                            resMsg = "Transaction Failed";
                            TxStatus_Citrus = "FAILED";
                            resCod = "0";
                        }
                        // TxnAmt is in hundredths and is divided as an int before the double
                        // parse. For example, "250050" becomes 2500.
                        citrus_amount = (int) Double.parseDouble("" + Integer.parseInt(data.getString("TxnAmt")) / 100);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Utils.paymentType = "PayZapp Wallet";
                getAPICall_UpdatePayment();
                return;
            }
        }

        // The response code is txId itself rather than a value from the answer. A statuscode of
        // "0" means success.
        if (cameFrom.startsWith("Mobikwik")) {
            if (bankResponse != null) {
                resStr = bankResponse;
                try {
                    if (bankResponse.equals("Cancel by user")) {
                        TxStatus_Citrus = "CANCEL";
                        resCod = "0";
                        resMsg = "Transaction Cancel";
                        citrus_amount = 0;
                    } else {
                        JSONObject jsonObject = new JSONObject(resStr);
                        resCod = txId;
                        if (jsonObject.getString("statuscode").equals("0")) {
                            TxStatus_Citrus = "SUCCESS";
                            resMsg = "Transaction Successful";
                        } else {
                            resMsg = jsonObject.getString("statusmessage");
                        }
                        citrus_amount = (int) Double.parseDouble(jsonObject.getString("amount"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Utils.paymentType = "Mobikwik Wallet";
                getAPICall_UpdatePayment();
                return;
            }
        }

        // The reference comes from "JioTxnRefNum". statuscode "000" means success; otherwise
        // "ResponseMsg" becomes the message and TxStatus_Citrus keeps its previous value.
        if (cameFrom.startsWith("Reliance")) {
            if (bankResponse != null) {
                resStr = bankResponse;
                try {
                    if (bankResponse.equals("Cancel by user")) {
                        TxStatus_Citrus = "CANCEL";
                        resCod = "0";
                        resMsg = "Transaction Cancel";
                        citrus_amount = 0;
                    } else {
                        JSONObject jsonObject = new JSONObject(resStr);
                        resCod = jsonObject.getString("JioTxnRefNum");
                        if (jsonObject.getString("statuscode").equals("000")) {
                            TxStatus_Citrus = "SUCCESS";
                            resMsg = "Transaction Successful";
                        } else {
                            resMsg = jsonObject.getString("ResponseMsg");
                        }
                        citrus_amount = (int) Double.parseDouble(jsonObject.getString("TxnAmount"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Utils.paymentType = "Reliance JioMoney Wallet";
                getAPICall_UpdatePayment();
                return;
            }
        }

        // Prefers "transactionId" and falls back to "timestamp" when it is empty. Only a "status"
        // of "success" counts, and the raw status becomes the failure message.
        if (cameFrom.startsWith("Ola")) {
            if (bankResponse != null) {
                resStr = bankResponse;
                try {
                    if (bankResponse.equals("Cancel by user")) {
                        TxStatus_Citrus = "CANCEL";
                        resCod = "0";
                        resMsg = "Transaction Cancel";
                        citrus_amount = 0;
                    } else {
                        JSONObject jsonObject = new JSONObject(resStr);
                        if (jsonObject.getString("transactionId") != null && !jsonObject.getString("transactionId").equals("")) {
                            resCod = jsonObject.getString("transactionId");
                        } else {
                            resCod = jsonObject.getString("timestamp");
                        }

                        if (jsonObject.getString("status").equals("success")) {
                            TxStatus_Citrus = "SUCCESS";
                            resMsg = "Transaction Successful";
                        } else {
                            resMsg = jsonObject.getString("status");
                        }

                        citrus_amount = (int) Double.parseDouble(jsonObject.getString("amount"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Utils.paymentType = "Ola Money Wallet";
                getAPICall_UpdatePayment();
                return;
            }
        }

        // The reference is "mcompgtransid", or "transrefno" when that is empty. statuscode "100"
        // means success.
        if (cameFrom.startsWith("mPesa")) {
            if (bankResponse != null) {
                resStr = bankResponse;
                try {
                    if (bankResponse.equals("Cancel by user")) {
                        TxStatus_Citrus = "CANCEL";
                        resCod = "0";
                        resMsg = "Transaction Cancel";
                        citrus_amount = 0;
                    } else {
                        JSONObject jsonObject = new JSONObject(resStr);
                        if (jsonObject.getString("mcompgtransid") != null && !jsonObject.getString("mcompgtransid").equals("")) {
                            resCod = jsonObject.getString("mcompgtransid");
                        } else {
                            resCod = jsonObject.getString("transrefno");
                        }
                        if (jsonObject.getString("statuscode").equals("100")) {
                            TxStatus_Citrus = "SUCCESS";
                            resMsg = "Transaction Successful";
                        } else {
                            resMsg = "Transaction Failed";
                        }
                        citrus_amount = (int) Double.parseDouble(jsonObject.getString("txnAmt"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Utils.paymentType = "mPesa Wallet";
                getAPICall_UpdatePayment();
                return;
            }
        }

        // Same parsing as the "mPesa" branch; only the payment type label differs.
        if (cameFrom.startsWith("Idea")) {
            if (bankResponse != null) {
                resStr = bankResponse;
                try {
                    if (bankResponse.equals("Cancel by user")) {
                        TxStatus_Citrus = "CANCEL";
                        resCod = "0";
                        resMsg = "Transaction Cancel";
                        citrus_amount = 0;
                    } else {
                        JSONObject jsonObject = new JSONObject(resStr);
                        if (jsonObject.getString("mcompgtransid") != null && !jsonObject.getString("mcompgtransid").equals("")) {
                            resCod = jsonObject.getString("mcompgtransid");
                        } else {
                            resCod = jsonObject.getString("transrefno");
                        }
                        if (jsonObject.getString("statuscode").equals("100")) {
                            TxStatus_Citrus = "SUCCESS";
                            resMsg = "Transaction Successful";
                        } else {
                            resMsg = "Transaction Failed";
                        }
                        citrus_amount = (int) Double.parseDouble(jsonObject.getString("txnAmt"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Utils.paymentType = "IdeaMoney Wallet";
                getAPICall_UpdatePayment();
                return;
            }
        }

        // A response starting with "FAILED" counts as a cancel, and any exception while parsing
        // also falls back to a cancel. An empty "status" leaves the fields as they were, and this
        // branch still calls getAPICall_UpdatePayment.
        if (cameFrom.startsWith("UPI")) {
            if (bankResponse != null) {
                resStr = bankResponse;
                if (bankResponse.startsWith("FAILED")) {
                    TxStatus_Citrus = "CANCEL";
                    resCod = "0";
                    resMsg = "Transaction Cancel";
                    citrus_amount = 0;
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(resStr);
                        if (jsonObject.getString("status") != null && !jsonObject.getString("status").equals("")) {
                            // Both "S" and "SUCCESS" count as success. The reference is
                            // "npciTxnId" when present, otherwise "orderNo" on success and txId on
                            // failure.
                            if (jsonObject.getString("status").equals("S") || jsonObject.getString("status").equals("SUCCESS")) {
                                if (jsonObject.getString("npciTxnId") != null && !jsonObject.getString("npciTxnId").equals("")) {
                                    resCod = jsonObject.getString("npciTxnId");
                                } else {
                                    resCod = jsonObject.getString("orderNo");
                                }

                                TxStatus_Citrus = "SUCCESS";
                                resMsg = "Transaction Successful";
                            } else {
                                if (jsonObject.getString("npciTxnId") != null && !jsonObject.getString("npciTxnId").equals("")) {
                                    resCod = jsonObject.getString("npciTxnId");
                                } else {
                                    resCod = txId;
                                }
                                // The failure is written "Failed" rather than "FAILED".
                                // makeJsonAPIFor_Updatepayment only tests for "SUCCESS", so the
                                // spelling does not change the routing.
                                TxStatus_Citrus = "Failed";
                                resMsg = "Transaction Failed";
                            }
                            // An empty txnAmount falls back to the expected fare, so the amount
                            // check passes and the status alone decides the route.
                            if (jsonObject.getString("txnAmount") != null && !jsonObject.getString("txnAmount").equals("")) {
                                citrus_amount = (int) Double.parseDouble(jsonObject.getString("txnAmount"));
                            } else {
                                citrus_amount = (int) app.selmero.payment_constant.Utils.actualamount;
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        TxStatus_Citrus = "CANCEL";
                        resCod = "0";
                        resMsg = "Transaction Cancel";
                        citrus_amount = 0;
                    }
                }
                Utils.paymentType = "UPI";
                getAPICall_UpdatePayment();

                return;
            }
        }

        // Success needs "success" equal to "true" and code "PAYMENT_SUCCESS". The amount in "data"
        // is in hundredths; for example, "250000" gives 2500.
        if (cameFrom.startsWith("PhonePe")) {
            if (bankResponse != null) {
                resStr = bankResponse;
                try {
                    if (bankResponse.equals("Cancel by user")) {
                        TxStatus_Citrus = "CANCEL";
                        resCod = "0";
                        resMsg = "Transaction Cancel";
                        citrus_amount = 0;
                    } else {
                        JSONObject jsonObject = new JSONObject(resStr);
                        if (jsonObject.getString("success").equals("true") && jsonObject.getString("code").equals("PAYMENT_SUCCESS")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            resCod = data.getString("transactionId");
                            TxStatus_Citrus = "SUCCESS";
                            resMsg = "Transaction Successful";
                            citrus_amount = Integer.parseInt(data.getString("amount")) / 100;
                        } else {
                            resMsg = "Transaction Failed";
                            TxStatus_Citrus = "FAILED";
                            // On failure the amount is set to the expected fare. The amount check
                            // then passes, and the "FAILED" status leads to repayment rather than
                            // to a failed result screen.
                            citrus_amount = (int) app.selmero.payment_constant.Utils.actualamount;
                            resCod = "0";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Utils.paymentType = "PhonePe";
                getAPICall_UpdatePayment();
                return;
            }
        }

        // "CCA" runs whenever a response string was supplied. The else below holds the remaining
        // prefixes, so they are only checked when this condition is false.
        if (cameFrom.startsWith("CCA") && CCA_jsonResponse != null) {

            resStr = CCA_jsonResponse;
            {
                try {
                    if (resStr.equals("Cancel by user")) {
                        TxStatus_Citrus = "CANCEL";
                        resCod = "0";
                        resMsg = "Transaction Cancel";
                        citrus_amount = 0;
                    } else {
                        JSONObject jsonObject = new JSONObject(CCA_jsonResponse);
                        // Success sets the payment type from "payment_mode": "EMI" stays "EMI" and
                        // every other mode is labelled "Net Banking". Failure also sets
                        // Razorpay_res to "FAILED", which sends the update response straight to
                        // repayment.
                        if (jsonObject.getString("order_status").equals("Success")) {
                            resCod = jsonObject.getString("tracking_id");
                            TxStatus_Citrus = "SUCCESS";
                            resMsg = "Transaction Successful";
                            citrus_amount = (int) Double.parseDouble(jsonObject.getString("amount"));
                            String billingMethod = jsonObject.getString("payment_mode");
                            if (billingMethod.equals("EMI")) {
                                Utils.paymentType = "EMI";
                            } else {
                                Utils.paymentType = "Net Banking";
                            }
                        } else {
                            resMsg = "Transaction Failed";
                            TxStatus_Citrus = "FAILED";
                            Razorpay_res = "FAILED";
                            citrus_amount = (int) app.selmero.payment_constant.Utils.actualamount;
                            resCod = "0";

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called even after a parse error, when only resStr may have been set.
                getAPICall_UpdatePayment();
            }
        }

        else {
            // "COMPLETED" means success. On any other status TxStatus_Citrus is left unchanged,
            // and the amount is parsed from amountTotal, so the amount check compares the fare
            // with itself.
            if (cameFrom.startsWith("Freecharge")) {
                if (bankResponse != null) {
                    resStr = bankResponse;
                    try {
                        if (bankResponse.equals("Cancel by user")) {
                            TxStatus_Citrus = "CANCEL";
                            resCod = "0";
                            resMsg = "Transaction Cancel";
                            citrus_amount = 0;
                        } else {
                            JSONObject jsonObject = new JSONObject(resStr);
                            if (jsonObject.getString("status").equals("COMPLETED")) {
                                TxStatus_Citrus = "SUCCESS";
                                resMsg = "Transaction Successful";
                                citrus_amount = (int) Double.parseDouble(jsonObject.getString("amount"));
                                resCod = jsonObject.getString("txnId");
                            } else {
                                resMsg = "Transaction Failed";
                                citrus_amount = (int) Double.parseDouble(amountTotal);
                                resCod = jsonObject.getString("merchantTxnId");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Utils.paymentType = "Freecharge Wallet";
                    getAPICall_UpdatePayment();
                    return;
                }
            }

            // Success needs the "status" extra equal to "Success", the JSON "status" equal to
            // "200" and the matching "status_msg". bankStatus must therefore be non-null on this
            // path.
            if (cameFrom.startsWith("Paypal")) {
                if (bankResponse != null) {
                    resStr = bankResponse;
                    try {
                        if (bankResponse.equals("Cancel by user")) {
                            TxStatus_Citrus = "CANCEL";
                            resCod = "0";
                            resMsg = "Transaction Cancel";
                            citrus_amount = 0;
                        } else {
                            JSONObject jsonObject = new JSONObject(resStr);

                            if (bankStatus.equals("Success") && jsonObject.getString("status").equals("200") && jsonObject.getString("status_msg").equals("Transaction Success")) {
                                JSONObject paypal_response = jsonObject.getJSONObject("paypal_response");
                                JSONObject transaction = paypal_response.getJSONObject("transaction");
                                // The reference comes from the top-level "transaction_id", while
                                // the amount comes from the nested
                                // "paypal_response"."transaction".
                                resCod = jsonObject.getString("transaction_id");
                                TxStatus_Citrus = "SUCCESS";
                                resMsg = "Transaction Successful";
                                citrus_amount = (int) Double.parseDouble(transaction.getString("amount"));
                            } else {
                                resMsg = "Transaction Failed";
                                TxStatus_Citrus = "FAILED";
                                citrus_amount = (int) app.selmero.payment_constant.Utils.actualamount;
                                resCod = "0";
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Utils.paymentType = "PayPal";
                    getAPICall_UpdatePayment();
                    return;
                }
            }
            // Success needs StatusCode "0300" and StatusMessage "success". As in the "PayU"
            // branch, the update call sits inside the try, so a parse error records nothing.
            if (cameFrom.startsWith("Tek")) {

                if (bankResponse != null) {
                    resStr = bankResponse;
                    try {
                        if (bankResponse.equals("Cancel by user")) {
                            TxStatus_Citrus = "CANCEL";
                            resCod = "0";
                            resMsg = "Transaction Cancel";
                            citrus_amount = 0;
                        } else {
                            JSONObject jsonObject = new JSONObject(resStr);

                            if (jsonObject.getString("StatusCode").equals("0300") && jsonObject.getString("StatusMessage").equals("success")) {

                                resCod = jsonObject.getString("MerchantTransactionIdentifier");
                                TxStatus_Citrus = "SUCCESS";
                                resMsg = "Transaction Successful";
                                citrus_amount = (int) Double.parseDouble(jsonObject.getString("Amount"));
                            } else {
                                resMsg = "Transaction Failed";
                                TxStatus_Citrus = "FAILED";
                                citrus_amount = (int) app.selmero.payment_constant.Utils.actualamount;
                                resCod = "0";
                            }
                        }
                        Utils.paymentType = "Net Banking";
                        getAPICall_UpdatePayment();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }

            // The status is read from key "h", the reference from "a" and the amount from "i";
            // only "SUCCESS" counts. This branch has no return, but it is the last check in the
            // method.
            if (cameFrom.startsWith("Amazon")) {
                if (bankResponse != null) {
                    resStr = bankResponse;
                    try {
                        if (bankResponse.equals("Cancel by user")) {
                            TxStatus_Citrus = "CANCEL";
                            resCod = "0";
                            resMsg = "Transaction Cancel";
                            citrus_amount = 0;
                        } else {
                            JSONObject jsonObject = new JSONObject(resStr);
                            TxStatus_Citrus = jsonObject.getString("h");
                            resCod = jsonObject.getString("a");
                            if (TxStatus_Citrus.equals("SUCCESS")) {
                                TxStatus_Citrus = "SUCCESS";
                                resMsg = "Transaction Successful";
                            } else {
                                resMsg = "Transaction Failed";
                            }
                            citrus_amount = (int) Double.parseDouble(jsonObject.getString("i"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Utils.paymentType = "Amazon Pay Wallet";
                    getAPICall_UpdatePayment();
                }
            }
        }

    }//end method


    //make api request for txId
    public class AsyncPostTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs the flight booking off the main thread once payment is confirmed, then books
         * insurance if it was selected, and routes to the result screen from the booking answer.
         * The booking spinner is shown on the main thread before the work starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.show();
        }

        /**
         * makes the flight booking request and handles its response
         */
        @Override
        protected Void doInBackground(Void... params) {

            // Blocks this background thread until the booking POST finishes. It either fills sb or
            // leaves it null after showing an error dialog.
            makePostRequest();

            // Insurance is requested after the flight booking whatever its outcome. The
            // no-connection dialog is posted to the main thread because this code runs in the
            // background.
            if (isInsuranceSelect.equals("true")) {
                if (AppUtil.checkConnection(context)) {
                    try {
                        makeJsonAPIFor_Insurance_Bookking();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAlertDialog(context,
                                    getString(R.string.str_nointernetconn),
                                    getString(R.string.str_nointernetconnmsg), false);
                        }
                    });
                }
            }
            // The payment fields are cleared here, after the update-payment step has already sent
            // them.
            resCod = "";
            resMsg = "";
            resStr = "";
            // A null sb means makePostRequest already showed an error dialog with a retry, so
            // nothing more is done here.
            if (sb == null) {
                return null;
            }
            JSONObject baseJsonResponse;
            try {
                try {
                    baseJsonResponse = new JSONObject(sb.toString());
                    String status = baseJsonResponse.getString("status");
                    String currentStatus = baseJsonResponse.getString("bkst");
                    String message = baseJsonResponse.getString("msg");

                    // A status of "False" leads to the result screen with a status taken from
                    // "bkst". Any of BR1, TR1, BO1 or TO1 gives "Failed"; otherwise BO0 or BR0
                    // gives "Process"; otherwise it is "Success". For example, "BO0" alone gives
                    // "Process".
                    if (status.equals("False")) {
                        Intent intent = new Intent(context, AKBC_Booking_Screen.class);
                        intent.putExtra("tripid", txId);
                        // The amount passed on is the expected fare as an int string, not the
                        // amount reported by the gateway.
                        intent.putExtra("amount", "" + (int) app.selmero.payment_constant.Utils.actualamount);
                        intent.putExtra("fromCity", mSearchList.get(0).getFromCity());
                        intent.putExtra("toCity", mSearchList.get(0).getToCity());
                        if (mSearchList.get(0).getmTrip().equals("One Way")) {
                            intent.putExtra("srType", "O");
                        } else {
                            intent.putExtra("srType", "R");
                        }

                        //Failed
                        if (currentStatus.contains("BR1") || currentStatus.contains("TR1") || currentStatus.contains("BO1")
                                || currentStatus.contains("TO1")) {
                            TxStatus = "Failed";
                        }
                        //Partial success
                        else {
                            //Process
                            if (currentStatus.contains("BO0") || currentStatus.contains("BR0")) {
                                TxStatus = "Process";
                            } else {
                                //Success
                                TxStatus = "Success";
                            }
                        }
                        intent.putExtra("trans_status", TxStatus);
                        startActivity(intent);
                        // This activity finishes once the result screen is started, so the user
                        // cannot go back to a completed payment.
                        finish();
                        pDialog.dismiss();
                    } else {
                        //check the error message if it from booking then go to booking screen
                        if (message.contains("Booking has already done")) {
                            // A message saying the booking was already made shows a dialog whose
                            // OK button runs the status enquiry instead of booking again.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    showAlertDialogForBooking(context,
                                            getString(R.string.str_bookingalert),
                                            getString(R.string.str_bookingalreadydone) + " " + getString(R.string.str_bookingalreadydonedetails),
                                            true);
                                }
                            });
                        }
                        pDialog.dismiss();

                        // Any other answer is logged to the error-log service with the server
                        // message as remarks, and the user stays on this screen.
                        JSONObject jsonObjError = new JSONObject();
                        try {
                            jsonObjError.put("aui", Utils.auiVal);
                            jsonObjError.put("Classname", "CreateBookingDom");
                            jsonObjError.put("ErrorCode", "1111");
                            jsonObjError.put("LogDate", formattedDate);
                            jsonObjError.put("LogRemarks", baseJsonResponse.getString("msg"));
                            jsonObjError.put("Password", "default");
                            jsonObjError.put("ProcedureName", "ErrorLog");
                            jsonObjError.put("SID", "ERRORLOG");
                            jsonObjError.put("UTL", utl);
                            jsonObjError.put("Username", "default@default.com");
                            jsonObjError.put("Workflow", "makeJsonAPIFor_CreateBookingDom");
                            Utils.makeJsonAPI_Volly(context, "https://apperrlogs.travelbooking.example/WPErrorLogs.svc/ProcessErrorLogs", jsonObjError);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    hideProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }//end method

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismisses the booking spinner on the main thread, whichever path doInBackground
            // took.
            pDialog.dismiss();
        }
    }//end class

    /**
     * Gate before the update-payment request: it needs a connection and a non-empty resStr. An
     * empty resStr shows a payment alert and writes an error log instead of recording anything,
     * and no connection only shows a dialog.
     */
    private void getAPICall_UpdatePayment() {
        if (AppUtil.checkConnection(context)) {
            try {
                if (resStr != null && !resStr.equals("")) {
                    makeJsonAPIFor_Updatepayment();
                    // When the referral flag is set, a "sale" of transID_preference and
                    // amountTotal, parsed as an int, is reported through IxvoRaApi. The flag is
                    // then written back as false through SharedPreferencesManager.
                    if (preferences.getBoolean("isCameFromReferralUrl", false)) {
                        IxvoRaApi.getInstance(this).tracking("sale", transID_preference, Integer.parseInt(amountTotal), null, null);
                        SharedPreferencesManager.writeBoolean(context, "isCameFromReferralUrl", false);
                    }
                    // The analytics event is sent when the update request is queued, not when the
                    // server accepts it.
                    if (resMsg.equals("Transaction Successful")) {
                        cleverTap.flightSearchEvent(context, cleverTap.PAYMENT_SUCCESS);
                    } else {
                        cleverTap.flightSearchEvent(context, cleverTap.PAYMENT_FAILED);
                    }

                } else {
                    Toast.makeText(context, getString(R.string.paymentalert), Toast.LENGTH_LONG).show();

                    JSONObject jsonObjError = new JSONObject();
                    try {
                        jsonObjError.put("AUI", Utils.auiVal);
                        jsonObjError.put("Classname", "getAPICall_UpdatePayment");
                        jsonObjError.put("ErrorCode", "1111");
                        jsonObjError.put("LogDate", formattedDate);
                        jsonObjError.put("LogRemarks", "resStr getting null");
                        jsonObjError.put("Password", "default");
                        jsonObjError.put("ProcedureName", "ErrorLog");
                        jsonObjError.put("SID", "ERRORLOG");
                        jsonObjError.put("UTL", utl);
                        jsonObjError.put("Username", "default@default.com");
                        jsonObjError.put("Workflow", "getAPICall_UpdatePayment");
                        Utils.makeJsonAPI_Volly(getApplicationContext(), "https://apperrlogs.travelbooking.example/WPErrorLogs.svc/ProcessErrorLogs", jsonObjError);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                // Dismisses the update spinner if building or queueing the request throws.
                pDialog_new.dismiss();
                e.printStackTrace();
            }

        } else {
            showAlertDialog(context, getString(R.string.str_nointernetconn),
                    getString(R.string.str_nointernetconnmsg), false);
        }

    }//end method


    /**
     * Shows a non-cancelable message whose OK button only closes it; the cancel argument is not
     * used.
     */
    public void showAlertDialog(Context context, String title, String msg, Boolean cancel) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        alertDialog.show();
    }

    // Calling Update Payment API
    public void makeJsonAPIFor_Updatepayment() {
        // Sends the parsed gateway result to the update-payment service and picks the next screen
        // from its answer. pId is read from preferences here, at send time.
        pId = preferences.getString(getString(R.string.str_preference_pId), "");

        pDialog_new.show();
        String utl_service = Utils.getBaseUrlService("INR", "WPUtils.svc/UpdatePayment");
        final JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("sid", "UTLUPDPAYREQNRM");
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("utl", utl);
            jsonObj.put("pId", pId);
            jsonObj.put("txId", txId);
            // "S" is sent only for resMsg "Transaction Successful"; cancels and failures are all
            // sent as "F".
            if (resMsg.equals("Transaction Successful")) {
                jsonObj.put("txSt", "S");
            } else {
                jsonObj.put("txSt", "F");
            }
            // The same value is sent as both resCod and resId.
            jsonObj.put("resCod", resCod);
            jsonObj.put("resId", resCod);
            jsonObj.put("resMsg", resMsg);
            jsonObj.put("resStr", resStr);

            // Guests send only uid; logged-in users also send custId and pwd.
            if (user_active.equals("Guest")) {
                jsonObj.put("uid", uID);
            } else {
                jsonObj.put("custId", custID);
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pDialog_new.dismiss();
        }

        // Creating volley request obj
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, utl_service, jsonObj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // The checks run in this order: Razorpay_res "FAILED", a "Cancel by
                            // user" response and a resStr of exactly "FAILED" all go to repayment.
                            // Only after that is the paid amount compared with the expected fare.
                            int actual_totalFare = (int) app.selmero.payment_constant.Utils.actualamount;
                            if (Razorpay_res.equals("FAILED")) {
                                callRepaymentPage();
                                pDialog_new.dismiss();
                            } else if (resStr.equals("Cancel by user")) {                            // cancel by user check
                                callRepaymentPage();
                                pDialog_new.dismiss();
                            } else if (resStr.equals("FAILED")) {               // check for failed
                                callRepaymentPage();
                                pDialog_new.dismiss();
                            } else {
                                // Any amount difference goes to the result screen as "Failed",
                                // even when the gateway reported success. For example,
                                // citrus_amount 2499 against an expected 2500 is treated as
                                // failed.
                                if (citrus_amount != actual_totalFare) {
                                    Intent intent = new Intent(context, AKBC_Booking_Screen.class);
                                    intent.putExtra("tripid", txId);
                                    intent.putExtra("amount", "" + (int) app.selmero.payment_constant.Utils.actualamount);
                                    intent.putExtra("fromCity", mSearchList.get(0).getFromCity());
                                    intent.putExtra("toCity", mSearchList.get(0).getToCity());
                                    if (mSearchList.get(0).getmTrip().equals("One Way")) {
                                        intent.putExtra("srType", "O");
                                    } else {
                                        intent.putExtra("srType", "R");
                                    }
                                /* When amount mismatch, pass Failed trans status */
                                    TxStatus = "Failed";
                                    intent.putExtra("trans_status", TxStatus);
                                    startActivity(intent);
                                    finish();
                                    pDialog_new.dismiss();
                                    return;
                                } else {
                                    // With matching amounts, a success books the trip when
                                    // cameFrom contains "Details". Other successful sources go to
                                    // the result screen with status "Utility" and empty cities,
                                    // and a non-success goes to repayment.
                                    if (TxStatus_Citrus.equals("SUCCESS")) {
                                        if (cameFrom.contains("Details")) {
                                            getAPICall();
                                        } else {
                                            TxStatus = "Utility";
                                            Intent intent = new Intent(context, AKBC_Booking_Screen.class);
                                            intent.putExtra("tripid", txId);
                                            intent.putExtra("amount", "" + (int) app.selmero.payment_constant.Utils.actualamount);
                                            intent.putExtra("fromCity", "");
                                            intent.putExtra("toCity", "");
                                            intent.putExtra("srType", "R");
                                            intent.putExtra("trans_status", TxStatus);
                                            startActivity(intent);
                                            finish();
                                        }
                                    } else {
                                        callRepaymentPage();
                                    }
                                }

                                // Clears the result fields after routing; getAPICall_UpdatePayment
                                // refuses to send an empty resStr.
                                resCod = "";
                                resMsg = "";
                                resStr = "";
                                pDialog_new.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pDialog_new.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error, NetworkIssue routes the user from resMsg. The request is
                // logged from a copy with "pwd" removed, so the password is not sent to the log
                // service.
                VolleyLog.d("", "Error: " + error.getMessage());
                NetworkIssue();

                JSONObject jsonObjError = new JSONObject();
                try {
                    // the password is not written to the error log
                    JSONObject loggedRequest = new JSONObject(jsonObj.toString());
                    loggedRequest.remove("pwd");
                    jsonObjError.put("AUI", Utils.auiVal);
                    jsonObjError.put("Classname", "getAPICall_UpdatePayment");
                    jsonObjError.put("ErrorCode", "1111");
                    jsonObjError.put("LogDate", formattedDate);
                    jsonObjError.put("LogRemarks", "TimeOut Update payment :-- " + loggedRequest.toString());
                    jsonObjError.put("Password", "default");
                    jsonObjError.put("ProcedureName", "ErrorLog");
                    jsonObjError.put("SID", "ERRORLOG");
                    jsonObjError.put("UTL", utl);
                    jsonObjError.put("Username", "default@default.com");
                    jsonObjError.put("Workflow", "getAPICall_UpdatePayment");

                    Utils.makeJsonAPI_Volly(getApplicationContext(), "https://apperrlogs.travelbooking.example/WPErrorLogs.svc/ProcessErrorLogs", jsonObjError);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pDialog_new.dismiss();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        // 27000 ms timeout with Volley's default retry count, unlike the single-attempt gateway
        // requests.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(27000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest, "jobj_req_rsf");
    }


    // Make post request
    private void makePostRequest() {
        // Sends the booking request synchronously, so it must run off the main thread; its UI work
        // goes through runOnUiThread. sb is reset first so that a body from an earlier attempt is
        // never parsed.
        sb = null;
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, CONN_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);

        HttpClient httpClient = new DefaultHttpClient(httpParameters);

        HttpPost httpPost = null;
        // "INT" is checked before "MUL", so a value containing both uses the international
        // endpoint. A null or any other value uses the domestic one.
        if (DomOrInt != null && DomOrInt.contains("INT")) {
            httpPost = new HttpPost("https://app.travelbooking.example/WPFlights.svc/CreateBookingInt");
        } else if (DomOrInt != null && DomOrInt.contains("MUL")) {
            httpPost = new HttpPost("https://app.travelbooking.example/WPFlights.svc/CreateBookingMCityDom");
        } else {
            httpPost = new HttpPost("https://app.travelbooking.example/WPFlights.svc/CreateBookingDom");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("txId", txId);
            jsonObject.put("aui", Utils.auiVal);
            jsonObject.put("sid", "BOOK");
            jsonObject.put("utl", utl);
            // Same credential rule as the update request: guests send only uid.
            if (user_active.equals("Guest")) {
                jsonObject.put("uid", uID);
            } else {
                jsonObject.put("custId", custID);
                jsonObject.put("uid", uID);
                jsonObject.put("pwd", passwrd);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        StringEntity se = null;
        try {
            // The body is the JSON text, labelled as UTF-8 JSON. Building the entity can only fail
            // on an unsupported encoding, which is logged.
            se = new StringEntity(jsonObject.toString());
            se.setContentEncoding("UTF-8");
            se.setContentType("application/json");
            httpPost.setEntity(se);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {

            response = httpClient.execute(httpPost);

            if (response != null) {
                int statusCode = response.getStatusLine().getStatusCode();
                // A non-200 status shows the network-issue dialog, whose OK retries with
                // getAPICall. It also logs the request with "pwd" removed, and sb stays null.
                if (statusCode != HttpStatus.SC_OK) {
                    final JSONObject jsonError = new JSONObject();
                    try {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                showAlertDialogForBooking(context,
                                        getString(R.string.str_bookingerror),
                                        getString(R.string.str_networkissuealert) + " " + getString(R.string.str_networkissuewait),
                                        false);
                            }
                        });

                        // the password is not written to the error log
                        JSONObject loggedRequest = new JSONObject(jsonObject.toString());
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
                                Utils.makeJsonAPI_Volly(getApplicationContext(), "https://apperrlogs.travelbooking.example/WPErrorLogs.svc/ProcessErrorLogs", jsonError);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A 200 answer is read line by line into sb without line breaks, and the
                    // stream is closed in finally.
                    InputStream in = response.getEntity().getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                    sb = new StringBuilder();
                    String line;
                    try {
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

        } catch (Exception e) {
            // Any exception, including a timeout, shows the same retry dialog, and sb stays null.
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAlertDialogForBooking(context,
                            getString(R.string.str_bookingerror),
                            getString(R.string.str_networkissuealert) + " " + getString(R.string.str_networkissuewait),
                            false);
                }
            });
        } finally {
            // Shuts down this client's connections after every attempt; a new client is built on
            // each call.
            httpClient.getConnectionManager().shutdown();
        }
    }

    public void makeJsonAPIFor_Booking_Enquiry() {

        // Asks for the itinerary status of txId after the booking answer reported it was already
        // made. It routes the user the same way as the booking task.
        pDialog_Enquiry.show();

        final JSONObject jsonObj = new JSONObject();

        String utl_service = Utils.getBaseUrlService("INR", "WPFlights.svc/GetItineraryStatus");

        try {
            jsonObj.put("aui", Utils.auiVal);
            jsonObj.put("utl", utl);
            jsonObj.put("uid", uID);
            jsonObj.put("sid", "ITINERARYSTATUS");
            jsonObj.put("txId", txId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Creating volley request obj
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, utl_service, jsonObj,
                new Response.Listener<JSONObject>() {

                    @SuppressLint("ShowToast")
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            String status = response.getString("status");
                            String currentStatus = response.getString("curst");
                            // Same status mapping as the booking answer, read from "curst", where
                            // "U8" also counts as failed.
                            if (status.equals("False")) {
                                Intent intent = new Intent(context, AKBC_Booking_Screen.class);
                                intent.putExtra("tripid", txId);
                                intent.putExtra("amount", "" + (int) app.selmero.payment_constant.Utils.actualamount);
                                intent.putExtra("fromCity", mSearchList.get(0).getFromCity());
                                intent.putExtra("toCity", mSearchList.get(0).getToCity());
                                if (mSearchList.get(0).getmTrip().equals("One Way")) {
                                    intent.putExtra("srType", "O");
                                } else {
                                    intent.putExtra("srType", "R");
                                }

                                //Failed
                                if (currentStatus.contains("BR1") || currentStatus.contains("TR1") || currentStatus.contains("BO1") || currentStatus.contains("TO1") || currentStatus.contains("U8")) {
                                    TxStatus = "Failed";
                                }

                                //Partial success
                                else {
                                    //Process
                                    if (currentStatus.contains("BO0") || currentStatus.contains("BR0")) {
                                        TxStatus = "Process";
                                    } else {
                                        //Success
                                        TxStatus = "Success";
                                    }
                                }
                                intent.putExtra("trans_status", TxStatus);
                                startActivity(intent);
                                finish();
                                pDialog_Enquiry.dismiss();
                            } else {
                                // Any other status shows a generic error and logs the server
                                // message; the user stays on this screen.
                                Toast.makeText(context, getString(R.string.str_somerror), Toast.LENGTH_LONG).show();

                                JSONObject jsonObjError = new JSONObject();
                                try {
                                    jsonObjError.put("AUI", Utils.auiVal);
                                    jsonObjError.put("Classname", "makeJsonAPIFor_Booking_Enquiry");
                                    jsonObjError.put("ErrorCode", "1111");
                                    jsonObjError.put("LogDate", formattedDate);
                                    jsonObjError.put("LogRemarks", response.getString("msg"));
                                    jsonObjError.put("Password", "default");
                                    jsonObjError.put("ProcedureName", "ErrorLog");
                                    jsonObjError.put("SID", "ERRORLOG");
                                    jsonObjError.put("UTL", utl);
                                    jsonObjError.put("Username", "default@default.com");
                                    jsonObjError.put("Workflow", "makeJsonAPIFor_Booking_Enquiry");
                                    Utils.makeJsonAPI_Volly(context, "https://apperrlogs.travelbooking.example/WPErrorLogs.svc/ProcessErrorLogs", jsonObjError);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            pDialog_Enquiry.dismiss(); // dismissing progress dialog
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog_Enquiry.dismiss();
                        }                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
                // A network error only dismisses the spinner, leaving the user on this screen.
                pDialog_Enquiry.dismiss();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(27000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest, "jobj_req_rsf");
    }


    /**
     * Custom non-cancelable dialog. OK runs the status enquiry when isFromAKBC is true and retries
     * the booking with getAPICall otherwise.
     */
    public void showAlertDialogForBooking(Context context, String title, String msg, final boolean isFromAKBC) {
        final Dialog aDialogP = new Dialog(context, R.style.CustomAlertDialog);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_alert_message, null);
        FontTextView tv_title = (FontTextView) dialogView.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) dialogView.findViewById(R.id.tv_msg);
        Button bt_ok = (Button) dialogView.findViewById(R.id.bt_ok);
        // The button font is loaded from the app's assets by Utils.getTypeFace.
        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

        //set data to the respective views
        tv_title.setText(title);
        tv_msg.setText(msg);

        //setting view to the dialog
        aDialogP.setContentView(dialogView);

        aDialogP.setCancelable(false);
        aDialogP.setCanceledOnTouchOutside(false);

        aDialogP.getWindow().setGravity(Gravity.CENTER);

        //setting dialog width to 95% of the screen width
        int screen_width = (int) (0.95 * context.getResources().getDisplayMetrics().widthPixels);
        // The width is 95% of the screen width; for example, a 1080-pixel screen gives (int)(0.95
        // * 1080) = 1026 pixels.
        aDialogP.getWindow().setLayout(screen_width, LayoutParams.WRAP_CONTENT);
        aDialogP.show();

        //click listener for ok button
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is closed before the follow-up request starts, so its own spinner is
                // not hidden behind it.
                aDialogP.dismiss();
                if (isFromAKBC) {
                    // The enquiry path checks the connection first; the retry path leaves that
                    // check to getAPICall.
                    if (AppUtil.checkConnection(context)) {
                        try {

                            makeJsonAPIFor_Booking_Enquiry();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showAlertDialog(context, getString(R.string.str_nointernetconn),
                                getString(R.string.str_nointernetconnmsg), false);
                    }
                } else {
                    getAPICall();
                }
            }
        });
    }


    //api for booking
    private void getAPICall() {

        // Starts the booking on a new AsyncPostTask when a connection is available, sending the
        // booking-initiated event first. Without a connection it only shows a dialog.
        if (AppUtil.checkConnection(context)) {

            try {


                cleverTap.flightSearchEvent(context, cleverTap.BOOKING_INITIATED);
                AsyncPostTask asyncCallWS = new AsyncPostTask();
                asyncCallWS.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            showAlertDialog(context, getString(R.string.str_nointernetconn),
                    getString(R.string.str_nointernetconnmsg), false);
        }
    }


    /**
     * Picks the route when the update-payment request fails. A payment marked successful still
     * goes ahead: to the "Utility" result screen when cameFrom contains "Utility", or to the
     * booking otherwise. Anything else goes to repayment with a message.
     */
    private void NetworkIssue() {
        if (cameFrom.contains("Utility")) {
            if (resMsg != null && resMsg.equals("Transaction Successful")) {
                TxStatus = "Utility";
                Intent intent = new Intent(context, AKBC_Booking_Screen.class);
                intent.putExtra("tripid", txId);
                intent.putExtra("amount", "" + (int) app.selmero.payment_constant.Utils.actualamount);
                intent.putExtra("fromCity", "");
                intent.putExtra("toCity", "");
                intent.putExtra("srType", "R");
                intent.putExtra("trans_status", TxStatus);
                startActivity(intent);
                finish();
            } else {
                callRepaymentPage();
                showAlertDialog(context, getString(R.string.str_badnw), getString(R.string.str_transfailed), false);
            }
        } else {
            if (resMsg != null && resMsg.equals("Transaction Successful")) {
                getAPICall();
            } else {
                callRepaymentPage();
                Toast.makeText(context, getString(R.string.str_transfailedbadnw) + getString(R.string.str_tryrepayment), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Extends the stored transaction id with a retry counter, saves it, and opens the repayment
     * screen, finishing this one.
     */
    private void callRepaymentPage() {

        try {
            if (cameFrom.contains("Utility")) {
                // The counter suffix is "X" for utility payments and "R" otherwise. For example,
                // with txId "12345", "12345R2" becomes "12345R3", and a value without "R" becomes
                // "12345R1". If the text after the first marker does not parse, the caught
                // exception leaves the old value.
                if (transID_preference.contains("X")) {
                    int count = 0;

                    count = Integer.parseInt(transID_preference.substring(transID_preference.indexOf("X") + 1));
                    transID_preference = txId + "X" + (count + 1);
                } else {
                    transID_preference = txId + "X" + 1;
                }
            } else {
                if (transID_preference.contains("R")) {
                    int count = 0;
                    count = Integer.parseInt(transID_preference.substring(transID_preference.indexOf("R") + 1));
                    transID_preference = txId + "R" + (count + 1);
                } else {
                    transID_preference = txId + "R" + 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Saved with apply, so the next capture request, which sends "AT" plus this id, uses the
        // new suffix.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getString(R.string.str_preference_transactionID), transID_preference);
        editor.apply();

        Intent intent = new Intent(context, AKBC_Repayment_Activity.class);
        intent.putExtra("amount", amountTotal);                                   // ammount of the flight
        intent.putExtra("tripid", txId);                                        // transaction id
        intent.putExtra("pgcrg", pgcrg);
        // Utility payments send an empty srType; flight payments take it from the newest history
        // entry.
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
        // The result fields are cleared before finishing, so nothing left over from this attempt
        // stays in them.
        resCod = "";
        resMsg = "";
        resStr = "";
        finish();
    }

    ///for making insurance booking
    public void makeJsonAPIFor_Insurance_Bookking() {

        // Queues the insurance booking for insurancetxId and returns at once. It is called from
        // the booking task's background thread, and the answer is only kept for the error log.
        JSONObject jsonObject = new JSONObject();
        // A one-element array lets the anonymous listener store the response, because captured
        // locals must be effectively final.
        String[] response_json = {""};
        try {
            jsonObject.put("txId", insurancetxId);
            jsonObject.put("aui", Utils.auiVal);
            // The sid depends on whether the trip is international. Guests send no password, and
            // custId is never sent here.
            if (DomOrInt != null && DomOrInt.contains("INT")) {
                jsonObject.put("sid", "INSBOOKINTNRM");
            } else {
                jsonObject.put("sid", "6565");
            }
            jsonObject.put("utl", utl);
            jsonObject.put("chnl", "ICICI");
            if (user_active.equals("Guest")) {
                jsonObject.put("uid", uID);
            } else {
                jsonObject.put("uid", uID);
                jsonObject.put("pwd", passwrd);
            }

        } catch (JSONException e1) {

            e1.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://app.travelbooking.example/WPInsurance.svc/ProcessInsuranceBooking"
                , jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null && response.length() > 0) {
                            response_json[0] = response.toString();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("", "Error: " + error.getMessage());
                final JSONObject jsonError = new JSONObject();
                try {
                    jsonError.put("AUI", Utils.auiVal);
                    jsonError.put("Classname", "makeJsonAPIFor_Insurance_Bookking");
                    jsonError.put("ErrorCode", "1111");
                    jsonError.put("LogDate", formattedDate);
                    jsonError.put("LogRemarks", "TimeOut Booking :-- " + response_json[0]);
                    jsonError.put("Password", "default");
                    jsonError.put("ProcedureName", "ErrorLog");
                    jsonError.put("SID", "ERRORLOG");
                    jsonError.put("UTL", utl);
                    jsonError.put("Username", "default@default.com");
                    jsonError.put("Workflow", "makeJsonAPIFor_Insurance_Bookking");
                    // The error-log request is posted to the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.makeJsonAPI_Volly(getApplicationContext(), "https://apperrlogs.travelbooking.example/WPErrorLogs.svc/ProcessErrorLogs", jsonError);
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

        //change the request policy for timeout
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(27000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest, "jobj_req_rsf");

    }//end method makeJsonAPIFor_Insurance_Bookking

    @Override
    public void onBackPressed() {
        // Back opens the home screen with FLAG_ACTIVITY_CLEAR_TOP, which removes the activities
        // above an existing home instance, and finishes this one.
        super.onBackPressed();
        Intent intent = new Intent(context, AKBC_Home_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * Orders history by id, highest first: it returns 1 when tp1 has the smaller id, so ids 3, 7
     * and 5 sort as 7, 5, 3. Equal ids return -1.
     */
    class MySearchComp implements Comparator<Resent_History> {
        public int compare(Resent_History tp1, Resent_History tp2) {
            return tp1.getId() < tp2.getId() ? 1 : -1;
        }
    }

    private void hideProgressDialog() {
        // Dismisses the booking spinner only when it is showing.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }

    }

    /**
     * Creates a progress dialog with the given message and cancel flag; the caller decides when to
     * show it.
     */
    private ProgressDialog getProgressDialog(String message, boolean cancel) {
        ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage(message);
        pDialog.setCancelable(cancel);
        return pDialog;
    }

    /**
     * Builds the verify body from the payment id, fixed to "INR" and type "payu". It is called for
     * the request and again to describe the request in resStr on a timeout.
     */
    private JSONObject makeVerifyPaymentRequest(final String payment_id) {
        JSONObject jsonReq = new JSONObject();
        try {
            jsonReq.put("txnId", payment_id);
            jsonReq.put("currency", "INR");
            jsonReq.put("type", "payu");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonReq;
    }

    public void makeJsonAPIFor_VerifyPayment(final String payment_id) {
        // Verifies a payment id with the verify service and records the outcome through
        // getAPICall_UpdatePayment. The spinner is shown here and dismissed in both listeners.
        pDialog_charge.show();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                "https://mobility.travelbooking.example/services/api/verify", makeVerifyPaymentRequest(payment_id),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response != null && response.length() > 0) {
                                JSONObject transactions_details = response.getJSONObject("transaction_details");
                                // Each entry under "transaction_details" overwrites resCod, status
                                // and amount, so with several entries the last one read decides.
                                // With none, status stays "" and a failure is recorded.
                                Iterator<String> keys = transactions_details.keys();
                                String status = "";
                                while (keys.hasNext()) {
                                    JSONObject temp = transactions_details.getJSONObject(keys.next());
                                    resCod = temp.getString("mihpayid");
                                    status = temp.getString("status");
                                    try {
                                        citrus_amount = (int) temp.getDouble("transaction_amount");
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Only "success" counts. The whole answer is kept as resStr in
                                // both branches, so the update request is never refused as empty.
                                if (status.equals("success")) {
                                    Utils.showToast(context, getString(R.string.str_transsuccess));
                                    TxStatus_Citrus = "SUCCESS";
                                    resMsg = "Transaction Successful";
                                    resStr = response.toString();
                                    Utils.paymentType = cardType;

                                    getAPICall_UpdatePayment();
                                } else {
                                    Razorpay_res = "FAILED";
                                    TxStatus_Citrus = "FAILED";
                                    resCod = "0";
                                    resMsg = "Transaction Failed";
                                    citrus_amount = 0;
                                    resStr = response.toString();

                                    getAPICall_UpdatePayment();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        pDialog_charge.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog_charge.dismiss();
                showAlertDialog(context, getString(R.string.str_nointernetconn),
                        getString(R.string.str_nointernetconnmsg), false);
                Razorpay_res = "FAILED";
                TxStatus_Citrus = "FAILED";
                resCod = "0";
                resMsg = "Transaction Failed";
                citrus_amount = 0;
                // On a timeout, resStr holds a marker plus the rebuilt request body, so the
                // failure is still recorded.
                resStr = "TimeOut Charge API:- " + makeVerifyPaymentRequest(payment_id).toString();

                getAPICall_UpdatePayment();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        //change the request policy for timeout
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(CONN_TIMEOUT,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest, "jobj_req_rsf");

    }//end method makeJsonAPIFor_VerifyPayment
}
