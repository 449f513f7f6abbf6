/*
 * Runs a payment by POSTing the PayuConfig's data into an in-app WebView and returns the outcome
 * to the caller as an activity result. Page script reports through a JavaScript object named
 * "PayU": onPayuSuccess and onPayuFailure store the PayU response and success flag and start a
 * five-second timer, while onSuccess and onFailure store the merchant response. The activity
 * finishes through onMerchantUrlFinished. That method is reached from the timer, from the
 * page-finished callback once a page has started after a PayU response, or from confirming the
 * back-press dialog. The fields payuReponse, merchantResponse and isSuccessTransaction are shared
 * by these paths and decide the result code and extras.
 */
package app.ellerix.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Payu.Payu;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * This class is used to send the data to Payment gateway. 
 * This uses WebView to handle Payment Success and Failure status
 * 
 * */
public class WebviewPayUActivity extends AppCompatActivity {

    WebView mWebView;
    /**
     * Both strings are written from the JavaScript bridge and read only when building the result
     * intent; either may still be null then.
     */
    String merchantResponse, payuReponse;
    /**
     * Defaults to false, so every finish path that runs before onPayuSuccess yields
     * RESULT_CANCELED.
     */
    boolean isSuccessTransaction;
    ProgressDialog progressDialog;
    Bundle bundle = null;
    PayuConfig payuConfig;
    String url, merchantHash;
    boolean viewPortWide = true;
    /**
     * Only the value 2 makes onPayuSuccess parse the response as JSON.
     */
    int storeOneClickHash = 0;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_pay_u);
        context = WebviewPayUActivity.this;
        Payu.setInstance(this);
        progressDialog = Utils.getProgressDialog(context, "Loading please wait...", false);
        mWebView = findViewById(R.id.webview);
        // LOAD_NO_CACHE makes the payment pages load from the network instead of the WebView
        // cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        bundle = getIntent().getExtras();
        payuConfig = bundle.getParcelable("payuConfig");
        // Same mapping as in PayUCustomerBrowser: 1 selects mobiletest, 2 selects test, and 0 or
        // any other value selects the secure host.
        switch (payuConfig.getEnvironment()) {
            case 0: {
                url = "https://secure.payu.in/_payment";
                break;
            }
            case 1: {
                url = "https://mobiletest.payu.in/_payment";
                break;
            }
            case 2: {
                url = "https://test.payu.in/_payment";
                break;
            }
            default: {
                url = "https://secure.payu.in/_payment";
                break;
            }
        }

        if (viewPortWide)
            mWebView.getSettings().setUseWideViewPort(viewPortWide);

        // Methods marked @JavascriptInterface are callable from page script as PayU.<name>(...).
        // WebView invokes them on its own background thread, not the UI thread, which is why the
        // finishing code is posted with runOnUiThread.
        mWebView.addJavascriptInterface(new Object() {

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void onSuccess() {
                // The no-argument form delegates with an empty string, so merchantResponse becomes
                // "" rather than staying null.
                onSuccess("");
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void onSuccess(String payuResponse) {
                merchantResponse = payuResponse;
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void onPayuSuccess(String payuResponse) {
                // The flag is set before the response so that whichever finish path runs next sees
                // both together. The timer then gives the merchant page five seconds before the
                // activity closes on its own.
                isSuccessTransaction = true;
                payuReponse = payuResponse;

                if (storeOneClickHash == 2) {
                    try {
                        // The response is parsed only as a check and the object is discarded; a
                        // malformed response is logged and the flow carries on.
                        new JSONObject(payuReponse);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                callTimer();
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void onFailure() {
                onFailure("");
            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void onFailure(String payuResponse) {
                merchantResponse = payuResponse;

            }

            @SuppressWarnings("unused")
            @JavascriptInterface
            public void onPayuFailure(String payuResponse) {
                // Sets the flag back to false explicitly, so a late failure overrides an earlier
                // success before the timer finishes.
                isSuccessTransaction = false;
                payuReponse = payuResponse;
                callTimer();
            }

        }, "PayU");

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            // Becomes true at the first page start after a PayU response has been stored and is
            // never reset, so every later page finish tries to end the activity.
            private boolean isMerchantUrlStarted;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog();
                if (isPayuResponseReceived()) {
                    isMerchantUrlStarted = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgressDialog();

                if (isMerchantUrlStarted) {
                    WebviewPayUActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // finish() has usually already run if the timer path won, so this
                            // check stops a second result from being set.
                            if (isFinishing())
                                return;
                            onMerchantUrlFinished();
                        }
                    });
                }
            }


        });

        // JavaScript must be on for the PayU bridge calls to run; the bridge itself was registered
        // above, before the first load.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        // Nothing loads until this POST; the body is the config's data string converted to bytes
        // with the default charset.
        mWebView.postUrl(url, payuConfig.getData().getBytes());

    }


    /**
     * Skipped once the activity is finishing; any exception from showing the dialog is logged so
     * page callbacks keep running.
     */
    private void showProgressDialog() {
        try {
            if (!isFinishing() && progressDialog != null) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgressDialog() {
        try {
            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True once either onPayu callback has stored a non-null response; a callback passing null
     * leaves it false.
     */
    boolean isPayuResponseReceived() {
        if (payuReponse != null)
            return true;

        else
            return false;

    }

    // CountDownTimer
    // this is a Timer thread which finishes after 5 seconds
    void callTimer() {
        // create new countDown timer
        new CountDownTimer(5000, 1000) {
            // at the end of the countdown onFinish() will be called
            public void onFinish() {
                // Fires after 5000 ms, since onTick does nothing with the 1000 ms ticks. It hops
                // to the UI thread and finishes with whatever responses are stored by then, unless
                // the page-finished path already ended the activity.
                WebviewPayUActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (isFinishing())
                            return;
                        hideProgressDialog();
                        // merchant intent
                        onMerchantUrlFinished();
                    }
                });

                // call the webView onFinished because timer expires
            }

            //  onTick will be called continuously after an interval specified
            // here countDownInterval=1 second
            public void onTick(long millisUntilFinished) {
            }
            // starts the timer
        }.start();
    }

    public void onMerchantUrlFinished() {
        // Both extras are put even when null. RESULT_OK is set only if onPayuSuccess ran last; for
        // example, a back-press confirmation before any response returns RESULT_CANCELED with both
        // extras null.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", merchantResponse);
        returnIntent.putExtra("payu_response", payuReponse);
        if (isSuccessTransaction)
            setResult(RESULT_OK, returnIntent);
        else
            setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the back key never closes the page directly; it
        // only opens the confirmation dialog.
        showAlertDialogBack_Normal(context, getString(R.string.str_transcancel), getString(R.string.str_currenttranscancel));
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-visible progress dialog so it is not left attached to the destroyed
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
    /**
     * Builds a fresh non-cancelable two-button dialog on each call, 95% of screen width, with the
     * given title and message.
     */
    public void showAlertDialogBack_Normal(final Context context, String titles, String message) {
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_log_out, null);
        FontTextView tv_title = view.findViewById(R.id.tv_title);
        FontTextView tv_msg = view.findViewById(R.id.tv_msg);

        Button bt_ok = view.findViewById(R.id.bt_ok);
        Button bt_cancel = view.findViewById(R.id.bt_cancel);

        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        bt_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

        tv_title.setText(titles);
        tv_msg.setText(message);

        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout((int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.95), LinearLayout.LayoutParams.WRAP_CONTENT);

        mDialog.show();

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Confirming ends the payment with the current state, which is RESULT_CANCELED
                // unless a success was already reported.
                onMerchantUrlFinished();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the WebView and any pending timer keep running.
                mDialog.dismiss();
            }
        });

    }
}
