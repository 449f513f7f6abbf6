/*
 * Runs a wallet payment through the Mobikwik SDK and passes the outcome to
 * AKBC_Success_Page_Activity. onCreate calls getIntentData, which reads the user and transaction
 * values from SharedPreferences and the starting intent, then launches the SDK screen on a first
 * creation only. onActivityResult sorts the SDK response into callUIActivityPage or
 * TransactionFailed, and each of these starts the result page and finishes this activity. The
 * fields set in getIntentData are shared state read by every later step, so that method must run
 * first. Back presses go through a confirmation dialog whose OK button takes the failure path.
 */
package app.selmero.payment_ui.payment_wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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
import com.mobikwik.sdk.MobikwikSDK;
import com.mobikwik.sdk.lib.MKTransactionResponse;
import com.mobikwik.sdk.lib.Transaction;
import com.mobikwik.sdk.lib.TransactionConfiguration;
import com.mobikwik.sdk.lib.User;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Mobikwik_Activity extends AppCompatActivity {

    /**
     * Links the launch in doSDKStuff to the check in onActivityResult; results that arrive with
     * any other request code are ignored here.
     */
    private static final int REQ_CODE = 1;

    private String DomOrInt = "";
    private String amount, mobileNumber, emailId, uID, utl, txID, page, transID_preference;
    private Context context;
    /**
     * True when onCreate got a saved state, meaning the activity was recreated; getIntentData
     * reads it to avoid launching the SDK a second time.
     */
    private boolean restored;

    SharedPreferences preferences;

    private Tracker mTracker;
    private String screenName = "MobikwikScreen";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.payumoney_layout);

        // Must be set before getIntentData, because that method reads it to decide whether to
        // start the checkout.
        restored = savedInstanceState != null;
        getIntentData();
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));

        setGA();
        setFirebaseDetails();
    }

    private void setGA() {
        // The cast requires the application object to be an AppController, which supplies the
        // shared analytics tracker.
        AppController application = (AppController) getApplication();
        Tracker tracker = application.getDefaultTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s",
                screenName, utl, uID));
        // When no email id is stored, the event is logged under a fixed placeholder id with an
        // empty utl instead.
        if (uID != null && !uID.equals(""))
            Utils.setFirebase_Event(uID, screenName, utl, "AKBC_Mobikwik_Activity", mFirebaseAnalytics);
        else
            Utils.setFirebase_Event("default@default.com", screenName, "", "AKBC_Mobikwik_Activity", mFirebaseAnalytics);
    }

    public void getIntentData() {
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        mobileNumber = preferences.getString(getString(R.string.str_preference_Mobile_Number), "");
        // Reads the same key as uID but with a different default, so with nothing stored the SDK
        // user gets a fixed address while uID stays empty.
        emailId = preferences.getString(getString(R.string.str_preference_EmailId), "user@mail.example");
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        // These extras come from the starting activity and are only forwarded to the result page,
        // except page, which selects the cameFrom value.
        DomOrInt = getIntent().getStringExtra("DomOrInt");
        amount = getIntent().getStringExtra("amountTxt");
        page = getIntent().getStringExtra("page");
        // Strip the two-character suffix from retried/rebooked transaction ids
        if (!transID_preference.contains("X") && !transID_preference.contains("R")) {
            txID = transID_preference;
        } else {
            // Any X or R anywhere in the id triggers the cut, not only at the end; a stored
            // "123R1" becomes "123".
            txID = transID_preference.substring(0, transID_preference.length() - 2);
        }
        // The payment screen is started from here on a fresh onCreate only; a recreated activity
        // waits for the running checkout. This happens before logging and analytics are set up.
        if (!restored)
            doSDKStuff();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE) {
            // A null data intent means the SDK screen finished without returning a result.
            System.out.println("CheckoutActivity.onActivityResult() " + data);
            if (data != null) {
                System.out.println("CheckoutActivity.onActivityResult() " + data.getStringExtra("statuscode"));
                System.out.println("CheckoutActivity.onActivityResult() " + data.getStringExtra("statusmessage"));
                MKTransactionResponse mkTransactionResponse = (MKTransactionResponse) data.getSerializableExtra("MK_EXT_TXN_RESP");
                // Status "0" shows a success toast and forwards the full response. "198" and "43"
                // ignore the response and take the fixed failure path. Any other code shows the
                // SDK's message and still forwards the response.
                if (mkTransactionResponse.statusCode.equals("0")) {
                    Utils.showToast(context, getString(R.string.str_transsuccess));
                    callUIActivityPage(mkTransactionResponse);
                } else if (mkTransactionResponse.statusCode.equals("198") || mkTransactionResponse.statusCode.equals("43")) {
                    TransactionFailed();
                } else {
                    Utils.showToast(context, mkTransactionResponse.statusMessage);
                    callUIActivityPage(mkTransactionResponse);
                }
            } else {
                // A missing result intent is handled the same way as a cancellation.
                TransactionFailed();
            }

        }
    }

    public void doSDKStuff() {

        // The order id uses the unstripped stored id with an "AT" prefix, while the result page
        // receives txID; a stored "123R1" gives order "AT123R1" but txId "123".
        String ORDER_ID = "AT" + transID_preference;
        User user = new User(emailId, mobileNumber);
        String txnAmount = String.valueOf(amount);

        Transaction transaction = Transaction.Factory.newTransaction(user, ORDER_ID, txnAmount);
        Intent intent = new Intent(context, MobikwikSDK.class);

        // Sets wallet debit, the checksum and gateway response endpoints, the merchant identity
        // and the mode. All of these travel to the SDK as an intent extra alongside the
        // transaction.
        TransactionConfiguration txnConf = new TransactionConfiguration();
        txnConf.setDebitWallet(true);
        txnConf.setPgResponseUrl("https://payments.example/mobikwik_sdkresponse.php");
        txnConf.setChecksumUrl("https://payments.example/mobikwik_sdkchecksum.php");
        txnConf.setMerchantName("Example Travels");
        txnConf.setMbkId("YOUR_MBK_ID");
        txnConf.setMode("1");
        txnConf.setAllowMixedContent(true);
        // Setting intent extras
        intent.putExtra("MK_EXT_TXN_CONFIG", txnConf);
        intent.putExtra("MK_EXT_TXN", transaction);
        // The answer comes back through onActivityResult with REQ_CODE.
        startActivityForResult(intent, REQ_CODE);
    }


    /**
     * Sends the result page a fixed cancellation: status "198", bankResponse "Cancel by user" and
     * pgcrg "0". These are the same whichever path led here. finish() then removes this screen, so
     * back from the result page does not return to it.
     */
    public void TransactionFailed() {
        Intent intent = new Intent(context, AKBC_Success_Page_Activity.class);
        intent.putExtra("txId", txID);
        intent.putExtra("amount", amount);
        intent.putExtra("pgcrg", "0");
        intent.putExtra("sid", "");
        // cameFrom tells the result page which flow started the payment: "Travel Utility" maps to
        // the utility flow, and every other page value maps to the details flow.
        if (page.equals("Travel Utility")) {
            intent.putExtra("cameFrom", "Mobikwik_Utility");
        } else {
            intent.putExtra("cameFrom", "Mobikwik_Details");
        }
        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("bankResponse", "Cancel by user");
        intent.putExtra("status", "198");
        startActivity(intent);
        finish();
    }

    public void callUIActivityPage(MKTransactionResponse mkTransactionResponse) {

        // Collects the SDK response into JSON that is forwarded as bankResponse; if a put throws,
        // the fields already added are still sent.
        JSONObject js = new JSONObject();
        try {
            js.put("statuscode", mkTransactionResponse.statusCode);
            js.put("statusmessage", mkTransactionResponse.statusMessage);
            js.put("orderid", mkTransactionResponse.orderId);
            js.put("amount", mkTransactionResponse.amount);
        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                    "JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }

        // The extras match TransactionFailed except for bankResponse and status, which carry the
        // real SDK response here.
        try {
            Intent intent = new Intent(context, AKBC_Success_Page_Activity.class);
            intent.putExtra("txId", txID);
            intent.putExtra("amount", amount);
            intent.putExtra("pgcrg", "0");
            intent.putExtra("sid", "");
            if (page.equals("Travel Utility")) {
                intent.putExtra("cameFrom", "Mobikwik_Utility");
            } else {
                intent.putExtra("cameFrom", "Mobikwik_Details");
            }
            intent.putExtra("DomOrInt", DomOrInt);
            intent.putExtra("bankResponse", js.toString());
            // If statusMessage was null, put stores no key and an empty status is sent instead.
            intent.putExtra("status", js.has("statusmessage") ? js.getString("statusmessage") : "");
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            // If building or starting the intent fails, the result page is not opened and this
            // activity stays open.
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,
                    "JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
    }

    /**
     * Shows a modal confirmation dialog that cannot be dismissed by back or an outside touch, so
     * only its two buttons close it.
     */
    public void showAlertDialogBack_Normal(Context context, String title, String message) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View layout = getLayoutInflater().inflate(R.layout.dialog_log_out, null);
        FontTextView tv_title = (FontTextView) layout.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) layout.findViewById(R.id.tv_msg);
        Button btOK = (Button) layout.findViewById(R.id.bt_ok);
        Button btCancel = (Button) layout.findViewById(R.id.bt_cancel);
        btOK.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        btCancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        tv_title.setText(title);
        tv_msg.setText(message);
        mDialog.setContentView(layout);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // The width is 95% of the screen width, cut down to an int; on a 1080 px wide screen that
        // is 1026 px, and the height wraps the content.
        mDialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();

        /** Click event for Ok button */
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Confirming treats the payment as cancelled and leaves through the fixed failure
                // result.
                TransactionFailed();
            }
        });

        /** Click event for cancel button */
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog, so the user stays on this screen.
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so back never finishes the activity directly; it
        // only asks for confirmation through the dialog.
        showAlertDialogBack_Normal(context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel));
    }

}
