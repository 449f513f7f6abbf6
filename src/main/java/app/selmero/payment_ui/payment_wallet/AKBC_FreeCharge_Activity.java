package app.selmero.payment_ui.payment_wallet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.selmero.payment_ui.AKBC_Success_Page_Activity;

import com.bravonix.ElleRix.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FreeCharge wallet payment (wallet code FCW).
 * Opened from AKBC_WalletRList_Activity with DomOrInt, amountTxt and page, once the payment is created. The
 * screen posts the payment (the stored transaction id and the amount) to the wallet's checkout page in its
 * WebView; the merchant's return page hands the wallet's answer {status, amount, txnId, merchantTxnId} to
 * PurchaseJSInterface, which opens the result page with it (an answer from any other page is ignored). Back
 * asks for confirmation and then ends the payment as cancelled by the user, which the result page records
 * before it offers the repayment.
 */
public class AKBC_FreeCharge_Activity extends AppCompatActivity {

    private String DomOrInt = "", txID, page;
    protected String amount, transID_preference;
    private Context context;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.vodafone_mpesa_activity);
        getIntentData();
        webviewClientPost(webView = (WebView) findViewById(R.id.webView));
    }

    public void getIntentData() {
        SharedPreferences preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        transID_preference = preferences.getString(getString(R.string.str_preference_transactionID), "");
        DomOrInt = getIntent().getStringExtra("DomOrInt");
        amount = getIntent().getStringExtra("amountTxt");
        page = getIntent().getStringExtra("page");
        // Strip the two-character suffix from retried/rebooked transaction ids
        if (!transID_preference.contains("X") && !transID_preference.contains("R")) {
            txID = transID_preference;
        } else {
            txID = transID_preference.substring(0, transID_preference.length() - 2);
        }
    }

    /** The wallet's payment page and the fields it is posted for this payment. */
    protected String paymentForm() {
        return form("https://freecharge-wallet.example/freecharge/pay", "merchantTxnId", transID_preference, "amount", amount,
                "surl", returnUrl(), "furl", returnUrl());
    }

    /** The merchant's return page that the wallet posts its answer to: the only page whose answer is taken. */
    protected String returnUrl() {
        return "https://merchant-backend.example/return_url_freecharge.php";
    }

    /** The status of a paid answer. */
    protected String paidStatus() {
        return "COMPLETED";
    }

    /** The cameFrom that the result page reads for this wallet, from Travel Utility or from a booking. */
    protected String cameFrom(boolean utility) {
        return utility ? "Freecharge Utility" : "Freecharge Details";
    }

    /** A page whose form posts itself to the wallet's page with these fields (name, value, ...). */
    protected static String form(String url, String... fields) {
        StringBuilder inputs = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            inputs.append("<input type=\"hidden\" name=\"").append(fields[i]).append("\" value=\"").append(fields[i + 1]).append("\"/>\n");
        }
        return "<html><body onload=\"document.goToPG.submit();\">Please wait while we are redirecting you to payment screen\n"
                + "<form name=\"goToPG\" id=\"goToPG\" action=\"" + url + "\" method=\"post\">\n" + inputs + "</form></body></html>";
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void webviewClientPost(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PurchaseJSInterface(), "PurchaseJSInterface");
        webView.setWebViewClient(new WebViewClient());
        webView.loadDataWithBaseURL(null, paymentForm(), "text/html", "utf-8", null);
    }

    public class PurchaseJSInterface {
        /** The wallet's answer (JSON) from its page. */
        @JavascriptInterface
        public void showToast(String toast) {
            // The bridge calls in on its own thread; toasts and the result page need the UI thread.
            runOnUiThread(() -> {
                if (!String.valueOf(webView.getUrl()).startsWith(returnUrl())) {
                    return;   // not the return page: a page's own script can't end the payment
                }
                try {
                    JSONObject answer = new JSONObject(toast);
                    boolean paid = answer.getString("status").equals(paidStatus());
                    Toast.makeText(context, getString(paid ? R.string.str_transsuccess : R.string.str_transfailure), Toast.LENGTH_SHORT).show();
                    callUIActivityPage(toast, answer.getString("status"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    TransactionFailed();
                }
            });
        }
    }

    private void callUIActivityPage(String bankResponse, String status) {
        Intent intent = new Intent(context, AKBC_Success_Page_Activity.class);
        intent.putExtra("txId", txID);
        intent.putExtra("amount", amount);
        intent.putExtra("pgcrg", "0");
        intent.putExtra("sid", "");
        intent.putExtra("cameFrom", cameFrom(page.equals("Travel Utility")));
        intent.putExtra("DomOrInt", DomOrInt);
        intent.putExtra("bankResponse", bankResponse);
        intent.putExtra("status", status);
        startActivity(intent);
        finish();
    }

    public void TransactionFailed() {
        callUIActivityPage("Cancel by user", "Cancel");
    }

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
        mDialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();

        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                TransactionFailed();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        showAlertDialogBack_Normal(context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel));
    }
}
