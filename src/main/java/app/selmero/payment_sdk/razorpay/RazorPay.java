/*
 * Sets up Razorpay checkout for an Activity. getRazorPay creates a Razorpay instance and requests
 * its payment methods, forwarding any error to the error interface. setRazorPayWebView adds a
 * full-screen white layout holding a JavaScript-enabled WebView wired to that instance.
 * getRazorPay must be called before setRazorPayWebView, because the WebView clients are built from
 * the razorPay field that only initRazorPay assigns.
 */
package app.selmero.payment_sdk.razorpay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.selmero.payment_interface.VolleyError_Interface;

import com.razorpay.Razorpay;
import com.razorpay.RazorpayWebChromeClient;
import com.razorpay.RazorpayWebViewClient;

public class RazorPay {

    private Context context;
    private Activity activity;
    private Razorpay razorPay;
    private VolleyError_Interface errorInterface;

    public RazorPay(Activity activity, Context context, VolleyError_Interface errorInterface) {
        this.activity = activity;
        this.context = context;
        this.errorInterface = errorInterface;

    }

    /**
     * Every call creates a new Razorpay instance and replaces the field, so the WebView should be
     * set up after the last call.
     */
    public Razorpay getRazorPay() {
        return initRazorPay();
    }

    private Razorpay initRazorPay() {
        razorPay = new Razorpay(activity, "YOUR_RAZORPAY_KEY_ID");
        // The returned payment-methods string is not used; only errors are forwarded, tagged
        // "razorpay_Initialization".
        razorPay.getPaymentMethods(
                new Razorpay.PaymentMethodsCallback() {
                    @Override
                    public void onPaymentMethodsReceived(String result) {
                    }

                    @Override
                    public void onError(String error) {
                        errorInterface.onError(error, "razorpay_Initialization");
                    }
                }
        );
        return razorPay;
    }

    public WebView setRazorPayWebView() {
        // Adding to the activity's content root places the white layout over the existing content.
        ViewGroup layout = (ViewGroup) activity.findViewById(android.R.id.content);
        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rl.setBackgroundColor(Color.WHITE);
        layout.addView(rl);

        final WebView webView = new WebView(context);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Form data is neither saved nor kept from earlier use.
        webSettings.setSaveFormData(false);
        webView.clearFormData();
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rl.addView(webView);

        webView.setWebChromeClient(new RazorpayWebChromeClient(razorPay) {
        });

        webView.setWebViewClient(new RazorpayWebViewClient(razorPay) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every URL itself instead of handing it
                // elsewhere.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Load errors still reach the Razorpay client first and are then forwarded with
                // the "razorpay_WebView" tag.
                errorInterface.onError(description, "razorpay_WebView");
            }
        });

        return webView;
    }


}
