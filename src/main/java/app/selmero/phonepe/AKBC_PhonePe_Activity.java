/*
 * Runs one PhonePe payment for a booking whose transaction id, amount and user details come from
 * shared preferences and the launching intent. onCreate reads those values, checks the amount
 * against the shared fare list, and optionally validates a promo through UpdateItinerary before
 * saving the payment through CreatePayment. A successful save starts the PhonePe debit screen. Its
 * result triggers a signed status query on a background thread, and the outcome is handed to
 * AKBC_Success_Page_Activity. Both backend replies arrive through the Volley callbacks onSuccess
 * and onError, which are routed by URL, while the promo fields in Constants and Utils are shared
 * with other screens.
 */
package app.selmero.phonepe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.ellerix.activity.AKBC_Home_Activity;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_api.MakeVolley_API;
import app.selmero.payment_constant.CheckSumUtils;
import app.selmero.payment_interface.GetJsonResponse_Interface;
import app.selmero.payment_interface.VolleyError_Interface;
import app.selmero.payment_ui.AKBC_PG_Main_Activity;
import app.selmero.payment_ui.AKBC_Success_Page_Activity;
import app.selmero.payment_ui.Constants;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.valdano.intent.sdk.api.PhonePe;
import com.valdano.intent.sdk.api.PhonePeInitException;
import com.valdano.intent.sdk.api.TransactionRequest;
import com.valdano.intent.sdk.api.TransactionRequestBuilder;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Volley success and error listener, so every backend reply for this screen comes
 * back through onSuccess or onError and is told apart only by its URL.
 */
public class AKBC_PhonePe_Activity extends AppCompatActivity implements GetJsonResponse_Interface,
        VolleyError_Interface {

    private Activity activity;
    private Context context;
    /**
     * Request code for the PhonePe debit screen; onActivityResult matches on it to start the
     * status check.
     */
    private int DEBIT_REQUEST_CODE = 777;
    /**
     * Only an RESULT_OK reply for this code is handled, and it is treated as a failed transaction.
     */
    private int REGISTER_REQUEST_CODE = 999;
    private SharedPreferences preferences;
    private MakeVolley_API volley_api;
    /**
     * Filled from shared preferences in getIntentData; transID_preference is the raw id, which may
     * carry a repayment suffix.
     */
    private String user_active, custID, passwrd, uID, fullName, mobileNumber, transID_preference;
    /**
     * payment_mode's initial value is replaced in getIntentData by the stored preference, which
     * defaults to an empty string.
     */
    private String utl = "", pgcrg = "", pId = "", cameFrom = "", payment_mode = "HDF", DomOrInt = "";
    private GetJsonResponse_Interface onSuccessInterface;
    private VolleyError_Interface errorInterface;
    /**
     * txnIdonepe is the merchant transaction id used for the status query, and phonepe_result
     * holds that query's raw response body for the UI-thread handler.
     */
    private String txnIdonepe = "", txID, strxverify = "", phonepe_result = "", strsuccess = "", strcode = "", strmsg = "", page;
    /**
     * Booking amount in whole units from the intent. It may be raised when a promo is removed, and
     * it is multiplied by 100 for the debit request.
     */
    private int amountwith_charge = 0;
    /**
     * Path that goes both into the checksum and into the transaction request, so the two must stay
     * equal.
     */
    private String apiEndPoint = "/v3/debit";

    private String screenName="PhonePeScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Errors from priming the SDK are only printed, and the screen continues either way.
        try {
            PhonePe.prime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.phonepe);
        StrictMode.setThreadPolicy(
                new StrictMode.ThreadPolicy.Builder().
                        permitAll().
                        build());


        // The order matters: InitUI creates volley_api and getIntentData loads the amount and ids
        // before getAPICall uses them. setFirebaseDetails runs last so it can log the loaded utl
        // and uID.
        InitUI();
        setGA();
        getIntentData();
        getAPICall();
        setFirebaseDetails();
    }


    /**
     * Wires this activity in as both response listeners and builds the Volley helper that posts
     * the CreatePayment and UpdateItinerary requests.
     */
    private void InitUI() {
        activity = this;
        onSuccessInterface = this;
        errorInterface = this;
        volley_api = new MakeVolley_API(context, this, this);
    }

    private void setGA() {
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"Utl for this %s:%s Email Id:%s",screenName,utl, uID));
        // A missing or empty user id is replaced by a fixed placeholder address, so the event is
        // still sent.
        if (uID != null && !uID.equals(""))
            Utils.setFirebase_Event(uID, screenName, utl,"AKBC_PhonePe_Activity", mFirebaseAnalytics);
        else
            Utils.setFirebase_Event("default@default.com", screenName, utl,"AKBC_PhonePe_Activity", mFirebaseAnalytics);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This only skips an OK result for request code 100. The two codes used here are 777 and
        // 999, so their results always pass.
        if (resultCode != Activity.RESULT_OK || requestCode != 100) {
            if (requestCode == DEBIT_REQUEST_CODE) {
                if (data != null)
                    data.getExtras();
                // A cancelled debit leaves txnIdonepe at its earlier value. Any other result
                // queries status for "AT" plus the stored id, e.g. "AT12345R1".
                if (resultCode != RESULT_CANCELED)
                    txnIdonepe = "AT" + transID_preference;
                boolean connected = AppUtil.checkConnection(context);
                // When offline, the alert is shown but the thread still starts; it skips the
                // query, so phonepe_result keeps its previous content.
                if (!connected) {
                    showAlertDialog(context, "No Internet Connection",
                            "You don't have internet connection.",
                            false);
                }
                // The status check is a network request: it runs off the UI thread, its answer is handled on it.
                new Thread(() -> {
                    if (connected) {
                        try {
                            makeJsonAPIFor_GetPhoneperesponse();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // runOnUiThread is posted only after the status call returns, so
                    // phonepe_result is fully written before it is read here.
                    runOnUiThread(() -> {
                        if (resultCode == RESULT_OK) {
                            if (!phonepe_result.equalsIgnoreCase("")) {
                                try {
                                    JSONObject phoneperesObj = new JSONObject(phonepe_result);
                                    strsuccess = phoneperesObj.optString("success");
                                    strcode = phoneperesObj.optString("code");
                                    strmsg = phoneperesObj.optString("message");
                                    // Both branches open the result page with the full response.
                                    // Only the non-success branch also shows a failure toast, and
                                    // the page reads the outcome from the "status" extra.
                                    if (strsuccess.equals("true") && (strcode.equals("PAYMENT_SUCCESS"))) {
                                        callUIActivityPage(phoneperesObj);
                                    } else {
                                        callUIActivityPage(phoneperesObj);
                                        Utils.showToast(context, "Transaction Failed: ");
                                    }
                                } catch (JSONException e) {

                                    // A body that is not valid JSON, such as an HTML error page,
                                    // is reported as a failed transaction.
                                    TransactionFailed();
                                    Utils.showToast(context, "Transaction Failed: ");
                                    e.printStackTrace();
                                }
                            } else {
                                TransactionFailed();
                            }

                        } else if (resultCode == RESULT_CANCELED) {
                            Utils.showToast(context, "Cancel");
                            TransactionFailed();
                        } else {
                            TransactionFailed();
                        }
                    });
                }).start();

            } else if (requestCode == REGISTER_REQUEST_CODE) {
                // Any other result for the register request is ignored, and the screen stays open.
                if (resultCode == RESULT_OK) {
                    TransactionFailed();
                    Utils.showToast(context, "Cancel by user");
                }

            }
        }
    }

    /**
     * Builds the same result-page intent as TransactionFailed but passes the real response and its
     * "success" value. A response without "success" throws here and falls back to
     * TransactionFailed.
     */
    private void callUIActivityPage(JSONObject phoneperesObj) {
        try {
            Intent intent = new Intent(context, AKBC_Success_Page_Activity.class);
            intent.putExtra("txId", txID);
            intent.putExtra("amount", amountwith_charge + "");
            intent.putExtra("pgcrg", "0");
            intent.putExtra("sid", "");
            // page comes from the intent extra and must be present, because equals is called on
            // it.
            if (page.equals("Travel Utility"))
                intent.putExtra("cameFrom", "PhonePe Utility");
            else
                intent.putExtra("cameFrom", "PhonePe Details");
            intent.putExtra("DomOrInt", DomOrInt);
            intent.putExtra("bankResponse", phoneperesObj.toString());
            intent.putExtra("status", phoneperesObj.getString("success"));

            startActivity(intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            TransactionFailed();
        }
    }

    /**
     * Called when transaction failed
     */

    public void TransactionFailed() {

        Intent intent = new Intent(context, AKBC_Success_Page_Activity.class);
        intent.putExtra("txId", txID);
        intent.putExtra("amount", amountwith_charge + "");
        intent.putExtra("pgcrg", "0");
        intent.putExtra("sid", "");
        if (page.equals("Travel Utility"))
            intent.putExtra("cameFrom", "PhonePe Utility");
        else
            intent.putExtra("cameFrom", "PhonePe Details");
        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("bankResponse", "Cancel by user");
        intent.putExtra("status", "Cancel");
        startActivity(intent);
        finish();
    }

    /**
     * Loads user credentials and the transaction id from preferences, then the booking details
     * from the launching intent. It derives txID, the base id sent to the backend.
     */
    private void getIntentData() {

        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        custID = preferences.getString(getString(R.string.str_preference_CustId), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        fullName = preferences.getString(getString(R.string.str_preference_username), "Test");
        mobileNumber = preferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        payment_mode = preferences.getString(getString(R.string.str_preference_payment_mode), "");


        cameFrom = (String) getIntent().getSerializableExtra("cameFrom");
        DomOrInt = (String) getIntent().getSerializableExtra("DomOrInt");
        // The cast and auto-unboxing need an Integer extra; if the extra is missing or of another
        // type, onCreate fails here.
        amountwith_charge = (Integer) getIntent().getSerializableExtra("amountwith_charge");
        pgcrg = (String) getIntent().getSerializableExtra("pgcrg");
        page = (String) getIntent().getSerializableExtra("page");

        // Repayment ids carry a two-character suffix after the base transaction id
        if (transID_preference.contains("X") || transID_preference.contains("R")) {
            // Example: "12345R1" has length 7, so substring(0, 5) gives "12345". Any id containing
            // X or R loses its last two characters.
            txID = transID_preference.substring(0, (transID_preference.length() - 2));
        } else {
            txID = transID_preference;
        }

    }

    /**
     * Non-cancelable dialog whose only button closes this screen without starting a payment.
     */
    public void showAlertDialogAmout_Mismatch(Context context, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton(getString(R.string.str_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Chooses the first backend call. A repayment id (containing R or X) goes straight to
     * SavePayment, a first attempt with a promo validates it through UpdateItinerary first, and
     * any other first attempt saves directly.
     */
    private void getAPICall() {
        try {
            int totalAmount = Utils.mList_payment.get(0).getNetFare();
            // Only a shortfall of more than 10 is refused. For example, a net fare of 1500 against
            // an amount of 1489 gives 11 and is refused, while 1490 gives 10 and passes. An amount
            // above the net fare always passes.
            if ((totalAmount - amountwith_charge) > 10) {

                showAlertDialogAmout_Mismatch(context, "Oops!",
                        getString(R.string.str_transcan_mismatch));
                onAPIError("Amount mismatched in savepayment: createItinerary amount: "
                        + totalAmount + " Savepayment amount: " + amountwith_charge, "BeforeSavePayment");
            } else {
                if (transID_preference.contains("R") || transID_preference.contains("X")) {
                    makeJsonAPIFor_SavePayment();
                } else {
                    if (Constants.mFareBreakupArrayList.get(0).getPromo().length() > 0) {
                        makeJsonAPIFor_CheckPromoCode();
                    } else {
                        makeJsonAPIFor_SavePayment();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The OK button does nothing extra, because AlertDialog buttons dismiss the dialog by default.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Sends a PAYMENT_INITIATED analytics event before each save. The repayment count is the last
     * character of an id containing R, e.g. "12345R2" gives "2", and it is "0" otherwise.
     */
    private void CleverTAPAPI() {
        try {
            String pay_tranxid = "AT" + transID_preference;
            String tr = "0";
            if (transID_preference.contains("R")) {
                tr = String.valueOf(transID_preference.substring(transID_preference.length() - 1));
            }
            cleverTap.flightSearch.setPaymentMode("ppe");
            cleverTap.flightSearch.setPaymentPartner("PhonePe");
            cleverTap.flightSearch.setRepaymentCount(tr);
            cleverTap.flightSearch.setPromoCode(Constants.mFareBreakupArrayList.get(0).getPromo());
            cleverTap.flightSearch.setPromoAmount(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            cleverTap.flightSearch.setConvenienceFee(Constants.mFareBreakupArrayList.get(0).getPgcrg());
            cleverTap.flightSearch.setTransactionID(pay_tranxid);
            cleverTap.flightSearchEvent(context, cleverTap.PAYMENT_INITIATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when the backend refuses the save. Done clears the back stack down to the home screen
     * and closes this activity.
     */
    public void showAlertDialog_payment_done(Context context, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, AKBC_Home_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Builds the debit payload, serializes it with Gson and Base64-encodes its UTF-8 bytes, then
     * checksums it with the endpoint and salt (key index 1). The result is launched as the PhonePe
     * transaction screen, and the outcome returns to onActivityResult with DEBIT_REQUEST_CODE.
     */
    private void startDebit() {
        Map<String, Object> params = new HashMap<>();
        params.put("merchantId", "YOUR_MERCHANT_ID");
        // The transaction and order ids must match the "AT"-prefixed id used for the status query
        // in onActivityResult.
        params.put("transactionId", "AT" + transID_preference);
        // Multiplied by 100 to give the smallest currency unit, e.g. 1500 becomes 150000.
        params.put("amount", amountwith_charge * 100);
        params.put("merchantUserId", "");
        params.put("merchantOrderId", "AT" + transID_preference);
        params.put("message", "Flght booking :-507");
        params.put("mobileNumber", "");
        params.put("email", "");
        params.put("shortName", "");

        String json = new Gson().toJson(params);
        String encodedParams = null;
        try {
            encodedParams = Base64.encodeToString(json.getBytes("UTF-8"), Base64.DEFAULT);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String checksum = CheckSumUtils.getCheckSum(encodedParams, apiEndPoint, "YOUR_SALT_KEY", 1);
        TransactionRequest transaction = new TransactionRequestBuilder()
                .setData(encodedParams)
                .setChecksum(checksum)
                .setUrl(apiEndPoint)
                .build();

        try {
            Intent intent = PhonePe.getTransactionIntent(transaction);
            startActivityForResult(intent, DEBIT_REQUEST_CODE);
        } catch (PhonePeInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking HTTP GET, so it is only called from the background thread in onActivityResult. It
     * signs the request with a SHA-256 of merchant id, transaction id and salt, and leaves the raw
     * body in phonepe_result for the UI-thread handler.
     */
    public void makeJsonAPIFor_GetPhoneperesponse() {
        String merchantId = "YOUR_MERCHANT_ID";
        String salt = "YOUR_SALT_KEY";
        String permuteStr = merchantId + txnIdonepe + salt;
        try {
            MessageDigest md = null;
            md = MessageDigest.getInstance("SHA-256");
            md.update(permuteStr.getBytes());
            byte byteData[] = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1) keeps the last two. For
                // example, byte 0x0A gives 266, which is "10a" in hex, and becomes "0a", so each
                // byte keeps exactly two digits.
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }

            // The suffix after the hash is the salt key index, the same index 1 given to the
            // checksum in startDebit.
            strxverify = sb.toString() + "###1";
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        String Url = "https://mercury-t2.valdano.com/v1/transaction/" + merchantId + "/" + txnIdonepe + "/status";
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(Url);
        httpget.addHeader("Content-Type", "application/json");
        httpget.addHeader("X-VERIFY", strxverify);

        HttpResponse response = null;
        BufferedReader reader = null;
        try {
            response = httpclient.execute(httpget);
            reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuilder builder = new StringBuilder();
            for (String line = null; (line = reader.readLine()) != null; ) {
                builder.append(line);
            }

            phonepe_result = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs in every case, so the client's connections are released after each query.
            httpclient.getConnectionManager().shutdown();
        }
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Asks the user whether to continue without the promo that UpdateItinerary rejected.
     */
    private void setDialog_RemovePromoDialog() {
        showAlertDialogForPromoValidation(context,
                activity,
                getString(R.string.str_selectalert),
                getString(R.string.str_removepromo));
    }

    /**
     * Yes clears the promo from the shared fare and payment state and retries the save at full
     * price. No closes this screen and tells AKBC_PG_Main_Activity through its static flag to
     * finish as well.
     */
    public void showAlertDialogForPromoValidation(Context context, Activity activity, String title, String message) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View sub_view = activity.getLayoutInflater().inflate(R.layout.dialog_log_out, null);
        FontTextView tv_title = (FontTextView) sub_view.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) sub_view.findViewById(R.id.tv_msg);

        Button bt_OK = (Button) sub_view.findViewById(R.id.bt_ok);
        Button bt_cancel = (Button) sub_view.findViewById(R.id.bt_cancel);
        bt_OK.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        bt_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        bt_OK.setText(getString(R.string.str_yes));
        bt_cancel.setText(getString(R.string.str_no));
        tv_title.setText(title);
        tv_msg.setText(message);
        mDialog.setContentView(sub_view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog is 95% of the screen width, e.g. 1026 px on a 1080 px display.
        mDialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();

        bt_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("0");
                Constants.mFareBreakupArrayList.get(0).setPromo("");
                Constants.mFareBreakupArrayList.get(0).setPromoCode_amount("0");
                Constants.mFareBreakupArrayList.get(0).setPromo("");
                Constants.mFareBreakupArrayList.get(0).setPromo_FirstSixNumber("");
                Constants.mFareBreakupArrayList.get(0).setPromo_LastFourNumber("");
                Constants.mFareBreakupArrayList.get(0).setKey("");
                Utils.promo_payment_option = "ALL";
                Utils.promo_applicable = "";
                // Adds the discount back to restore the full fare. For example, a net fare of 1400
                // with a 100 discount becomes 1500, the amount rises by the same 100, and the
                // discount is set to 0 so it cannot be added twice.
                int actualAmount = (Utils.mList_payment.get(0).getNetFare() + Utils.mList_payment.get(0).getPromocodeDiscount());
                amountwith_charge = amountwith_charge + Utils.mList_payment.get(0).getPromocodeDiscount();
                Utils.mList_payment.get(0).setPromocodeDiscount(0);
                Utils.mList_payment.get(0).setNetFare(actualAmount);
                makeJsonAPIFor_SavePayment();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                AKBC_PG_Main_Activity.isFinishActivity = true;
                finish();
            }
        });
    }

    /**
     * Every save, including a retry after removing a promo, first logs the analytics event and
     * then posts CreatePayment. The reply is routed back through onSuccess or onError by this
     * exact URL.
     */
    public void makeJsonAPIFor_SavePayment() {
        CleverTAPAPI();
        volley_api.makeJsonAPI_Call(makeCreatePayment_Request(), "https://app.booking-service.example/WPUtils.svc/CreatePayment");
    }

    /**
     * The reply comes back through onSuccess by this URL, which must match the string checked
     * there.
     */
    private void makeJsonAPIFor_CheckPromoCode() {
        volley_api.makeJsonAPI_Call(makeUpdateItinerary_Request(), "https://app.booking-service.example/WPFlights.svc/UpdateItinerary");
    }

    /**
     * Builds the CreatePayment body. cTxId carries the full "AT"-prefixed id, while txId carries
     * the trimmed base id from getIntentData.
     */
    private JSONObject makeCreatePayment_Request() {
        JSONObject object = new JSONObject();
        try {
            // Also stores the amount in a static field of the payment Utils class as a side
            // effect; every rebuild of this request writes it again.
            app.selmero.payment_constant.Utils.actualamount = Double.parseDouble(String.valueOf(amountwith_charge));
            object.put("cTxId", "AT" + transID_preference);
            object.put("aui", Utils.auiVal);
            object.put("cdHAdr", "test");
            object.put("cdHEid", uID);
            object.put("cdHMob", mobileNumber);
            object.put("cdHNam", fullName);
            object.put("cdHPh", mobileNumber);
            object.put("cpAmt", "0");
            object.put("cpTyp", "");
            object.put("cur", "INR");
            // cameFrom must be non-null here. Utility bookings send the stored payment mode as the
            // bank code, and all others send "ppe".
            if (cameFrom.contains("Utility")) {
                object.put("bnkCod", payment_mode);
                object.put("trvUtl", "T");
            } else {
                object.put("bnkCod", "ppe");
                object.put("trvUtl", "N");
            }
            object.put("exngRt", 0);
            object.put("mId", "67");
            object.put("pAmt", String.valueOf(amountwith_charge));
            object.put("pCrg", pgcrg);
            object.put("prvCod", "ppe");
            object.put("resCod", "");
            object.put("resId", "");
            object.put("resMsg", "Payment Initiated");
            object.put("resStr", "Payment Initiated");
            object.put("sid", "UTLSAVEPAYREQNRM");
            object.put("trSts", "Y");
            object.put("txId", txID);
            object.put("utl", utl);
            object.put("txSt", "");

            // Guest users send only the user id. Signed-in users also send their customer id and
            // password.
            if (user_active.equals("Guest")) {
                object.put("uid", uID);
            } else {
                object.put("custId", custID);
                object.put("uid", uID);
                object.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Asks the backend to apply the current promo to the itinerary. For example, promo "SAVE10"
     * worth "100" is sent as "PR-SAVE10-100".
     */
    private JSONObject makeUpdateItinerary_Request() {
        JSONObject object = new JSONObject();
        try {
            object.put("aui", Utils.auiVal);
            object.put("oAcc", "PR-" + Constants.mFareBreakupArrayList.get(0).getPromo() + "-" +
                    Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            object.put("sid", "FLTUPDTITINERARY");
            object.put("fyId", "0");
            object.put("utl", utl);
            object.put("uid", uID);
            object.put("txId", txID);
            object.put("pwd", passwrd);
            object.put("pgcd", "UTI_CC");
            object.put("inc", Constants.Inc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * In this reply a status of "False" means the save went through. The returned pId is stored in
     * preferences before the debit screen opens. Any other status shows a message based on msg and
     * logs the failure.
     */
    private void createPaymentSuccess(JSONObject object) {
        {
            if (object != null) {
                try {
                    if (object.getString("status").equals("False")) {
                        pId = object.getString("pId");
                        // Written before startDebit so the id is already stored when the debit
                        // screen takes over.
                        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_pId), pId);
                        startDebit();
                    } else {
                        if (object.getString("msg").contains("Payment alreay done")) {
                            showAlertDialog_payment_done(context, "Alert Message",
                                    "Your payment has already been done. Your AT Number is " + txID +
                                            ". Please get in touch with our support team.");
                        } else if (object.getString("msg").contains("User does'nt exist")) {
                            showAlertDialog_payment_done(context, "Alert Message", object.getString("msg"));
                        } else {
                            Utils.showToast(context, "Some error occurred");
                        }
                        try {
                            // The request is rebuilt for the error log, and the password is
                            // removed so it is not logged.
                            JSONObject loggedRequest = makeCreatePayment_Request();
                            loggedRequest.remove("pwd");
                            onAPIError("Save Payment Failed :- Request " + loggedRequest.toString() + "Response :-" + object.toString(), "makeJsonAPIFor_SavePayment");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A "False" status with a non-empty txId means the promo was accepted, so the save goes ahead.
     * Anything else offers to drop the promo and logs the reply. If status or txId is missing, the
     * JSONException is only printed and the flow stops.
     */
    private void updateItinerarySuccess(JSONObject object) {
        if (object != null) {
            try {
                String status = object.getString("status");
                String txnId = object.getString("txId");
                if (status.equalsIgnoreCase("False") && !txnId.isEmpty()) {
                    makeJsonAPIFor_SavePayment();
                } else {
                    setDialog_RemovePromoDialog();
                    onAPIError(object.toString(), "UpdateItinerary");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Replies from any other URL are ignored.
     */
    @Override
    public void onSuccess(JSONObject object, String URL) {
        if (URL.equals("https://app.booking-service.example/WPUtils.svc/CreatePayment")) {
            createPaymentSuccess(object);
        } else if (URL.equals("https://app.booking-service.example/WPFlights.svc/UpdateItinerary")) {
            updateItinerarySuccess(object);
        }
    }

    @Override
    public void onError(String result, String url) {
        if (url.equals("https://app.booking-service.example/WPUtils.svc/CreatePayment")) {
            onAPIError(result, "makeJsonAPIFor_SavePayment");
        } else if (url.equals("https://app.booking-service.example/WPFlights.svc/UpdateItinerary")) {
            onAPIError(result, "makeJsonAPIFor_CheckPromoCode");
        }

    }

    /**
     * Online, the message and the name of the failing step are sent to the error-log API. Offline,
     * the user sees a no-connection dialog instead, and nothing is logged.
     */
    private void onAPIError(String message, String request) {
        if (AppUtil.checkConnection(context)) {
            try {
                Utils.ErrorlogAPI_Call(context, screenName, message,utl, request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context,
                    getString(R.string.str_nointernetconn),
                    getString(R.string.str_nointernetconnmsg), false);
        }
    }
}
