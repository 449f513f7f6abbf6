/*
 * Launches the PayU custom browser for one payment and turns its outcome into an activity result
 * for the caller. onCreate reads a PayuConfig and a transaction id from the intent extras and
 * picks the post URL from the config's environment. It then builds a CustomBrowserConfig and hands
 * it, with a callback, to CustomBrowser. The callback posts the config's data to that URL inside
 * the library's WebView and answers VPA checks with a SHA-512 hex hash. On success or failure it
 * sets RESULT_OK or RESULT_CANCELED with the merchant and PayU responses, then finishes; the URL
 * and PayuConfig fields are read later by the callback.
 */
package app.ellerix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.payu.custombrowser.Bank;
import com.payu.custombrowser.CustomBrowser;
import com.payu.custombrowser.PackageListDialogFragment;
import com.payu.custombrowser.PayUCustomBrowserCallback;
import com.payu.custombrowser.PayUSurePayWebViewClient;
import com.payu.custombrowser.PayUWebChromeClient;
import com.payu.custombrowser.PayUWebViewClient;
import com.payu.custombrowser.bean.CustomBrowserConfig;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PostData;
import com.payu.magicretry.MagicRetryFragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class PayUCustomerBrowser extends AppCompatActivity {
    private PayuConfig payuConfig;
    private String url;
    private String result;
    private Context context;
    private Dialog mDialog;
    private View view;
    Button bt_ok,bt_cancel;
    private Bundle bundle;
    /**
     * merchantKey feeds the CustomBrowserConfig, every PayU web view client built in the callback,
     * and the VPA hash input, so all of them must agree on the same key.
     */
    private String txnId, merchantKey = "MERCHANT_KEY";
    private String camefrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_pay_u);
        context = PayUCustomerBrowser.this;

        mDialog = new Dialog(context, R.style.CustomAlertDialog);
        view = getLayoutInflater().inflate(R.layout.dialog_log_out, null);
        FontTextView tv_title = view.findViewById(R.id.tv_title);
        FontTextView tv_msg = view.findViewById(R.id.tv_msg);

        bt_ok = view.findViewById(R.id.bt_ok);
        bt_cancel = view.findViewById(R.id.bt_cancel);

        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        bt_cancel.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

        tv_title.setText(getString(R.string.str_transcancel));
        tv_msg.setText(getString(R.string.str_currenttranscancel));

        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog takes 95% of the screen width, for example 1080 px gives (int) 1026.0 = 1026
        // px, and wraps its content vertically.
        mDialog.getWindow().setLayout((int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.95), LinearLayout.LayoutParams.WRAP_CONTENT);

        // The caller must put a "payuConfig" parcelable and a "txnId" string in the extras;
        // getExtras() returns null when there are none, and the getParcelable call would then
        // throw.
        bundle = getIntent().getExtras();
        payuConfig = bundle.getParcelable("payuConfig");
        txnId = bundle.getString("txnId");
        int environment = payuConfig.getEnvironment();
        // Environment 0 and any unlisted value post to the secure host, 1 to the mobiletest host
        // and 2 to the test host; the chosen url is reused by setCBProperties,
        // initializeMagicRetry and setPostURL.
        switch (environment) {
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
            }
        }

        // The library calls these methods during the payment; each terminal method (success,
        // failure, terminate, back approve) ends with finish(), so the activity lives only as long
        // as the browser flow.
        final PayUCustomBrowserCallback customBrowserCallback = new PayUCustomBrowserCallback() {



            @Override
            public void onVpaEntered(String s, PackageListDialogFragment packageListDialogFragment) {
                // The hash input is pipe-joined as key|validateVPA|<entered VPA>|MERCHANT_SALT,
                // and only the hex digest in the PostData result is passed to verifyVpa.
                PostData postData = calculateHash(merchantKey + "|validateVPA|" + s + "|MERCHANT_SALT");
                packageListDialogFragment.verifyVpa(postData.getResult());
            }

            // Returns a PostData with code 0, status SUCCESS and a 128-character lowercase hex
            // string, since SHA-512 yields 64 bytes at two hex digits each; if the JVM lacks
            // SHA-512 it returns code 5015 with status ERROR.
            private PostData calculateHash(String str) {
                try {
                    StringBuilder hexStr;
                    MessageDigest md = MessageDigest.getInstance("SHA-512");
                    // getBytes() with no argument uses the platform default charset, so non-ASCII
                    // input hashes according to that charset.
                    md.update(str.getBytes());
                    byte mdbytes[] = md.digest();
                    hexStr = new StringBuilder();
                    for (byte mdbyte : mdbytes) {
                        // Adding 0x100 forces three hex digits and substring(1) keeps the last
                        // two, which keeps leading zeros: byte 0x0A gives 10+256=266, "10a", then
                        // "0a"; byte -1 masks to 255, giving 511, "1ff", then "ff".
                        hexStr.append(Integer.toString((mdbyte & 0xff) + 0x100, 16).substring(1));
                    }

                    return getReturnData(0, "SUCCESS", hexStr.toString());
                } catch (NoSuchAlgorithmException e) {
                    return getReturnData(5015, " Message digest sha 512 not found!");
                }
            }


            protected PostData getReturnData(int code, String status, String result) {
                PostData postData = new PostData();
                postData.setCode(code);
                postData.setStatus(status);
                postData.setResult(result);
                return postData;
            }

            // Short form for failures: the status is always "ERROR" and the message goes into the
            // result slot.
            protected PostData getReturnData(int code, String result) {
                return getReturnData(code, "ERROR", result);
            }

            @Override
            public void onPaymentFailure(String payuResponse, String merchantResponse) {
                // The failure extras use the same keys as onPaymentSuccess, so the caller reads
                // both outcomes the same way and tells them apart only by the result code.
                result = payuResponse;
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", merchantResponse);
                returnIntent.putExtra("payu_response", payuResponse);
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            }


            @Override
            public void onPaymentTerminate() {
                finish();
            }

            @Override
            public void onPaymentSuccess(String payuResponse, String merchantResponse) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", merchantResponse);
                returnIntent.putExtra("payu_response", payuResponse);
                setResult(RESULT_OK, returnIntent);
                finish();
            }


            @Override
            public void setCBProperties(WebView webview, Bank bank) {
                // A WebView keeps one WebViewClient, so the SurePay client set on the next-but-one
                // line replaces the PayUWebViewClient. The page load starts only here, when the
                // library hands over its WebView, by posting the config's data bytes to url.
                webview.setWebChromeClient(new PayUWebChromeClient(bank));
                webview.setWebViewClient(new PayUWebViewClient(bank, merchantKey));
                webview.setWebViewClient(new PayUSurePayWebViewClient(bank, merchantKey));//This is  for surePay support.
                webview.postUrl(url, payuConfig.getData().getBytes());
            }

            @Override
            public void onBackApprove() {
                finish();
            }

            @Override
            public void onBackDismiss() {
                super.onBackDismiss();
            }

            @Override
            public void onBackButton(AlertDialog.Builder builder) {
                super.onBackButton(builder);
            }

            @Override
            public void initializeMagicRetry(Bank bank, WebView webView, MagicRetryFragment magicRetryFragment) {
                // The magic-retry client replaces whatever client was set before. The
                // url-to-post-data map is registered with the bank only when payuConfig exists, so
                // without it no retry data is stored.
                webView.setWebViewClient(new PayUWebViewClient(bank, magicRetryFragment, merchantKey));
                Map<String, String> postData = new HashMap<>();
                if (payuConfig != null) {
                    postData.put(url, payuConfig.getData());
                    bank.setMagicRetry(postData);
                }
            }

            @Override
            public void onCBErrorReceived(int code, String errormsg) {

            }


        };

        // The browser session is keyed by the merchant key and this transaction id read from the
        // extras.
        CustomBrowserConfig customBrowserConfig = new CustomBrowserConfig(merchantKey, txnId);

        customBrowserConfig.setAutoSelectOTP(true);//If you don't want to autoselect OTP, then please set it to false.
        customBrowserConfig.setAutoApprove(false);//If you don't want to use approve and dismiss buttons, then please set it to false.
        customBrowserConfig.setDisableBackButtonDialog(false);//If you don't want to use the alert dialog on the back press, then please set it to true.
        customBrowserConfig.setStoreOneClickHash(1);//This is important if you want to use oneclick support in your app.
        customBrowserConfig.setMerchantSMSPermission(true);//This is important for autoselecting the OTPs.
        customBrowserConfig.setmagicRetry(true);//Please set this feature to false to disable magicRetry feature.
        customBrowserConfig.setEnableSurePay(3);//This feature enables the surepay.

        // The same URL and post data used in setCBProperties are also given to the config, so both
        // paths submit identical payloads.
        customBrowserConfig.setPostURL(url);
        customBrowserConfig.setPayuPostData(payuConfig.getData());
        customBrowserConfig.setMerchantCheckoutActivityPath("com.payu.payuui.Activity.MerchantCheckoutActivity");

        // Control passes to the library here; onCreate returns and the payment result arrives
        // later only through customBrowserCallback.
        new CustomBrowser().addCustomBrowser(PayUCustomerBrowser.this,  customBrowserConfig, customBrowserCallback);
    }


}
