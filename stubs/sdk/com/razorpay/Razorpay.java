// Stand-in for the Razorpay checkout SDK (not served by any registry). No gateway can be reached, so
// every submitted payment ends unpaid: the listener gets onPaymentError, on the main thread, as when
// the user closes the checkout. Only a test may set testPaymentId; then the payment succeeds with it.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Razorpay {

    /** Error code passed when the user leaves the checkout without paying. */
    public static final int PAYMENT_CANCELED = 0;

    /** Set by tests only: the id of a payment that the checkout then reports as paid. */
    public static String testPaymentId;

    private final Activity activity;
    private final String keyId;
    private WebView webView;

    public interface PaymentMethodsCallback {
        void onPaymentMethodsReceived(String result);

        void onError(String error);
    }

    public Razorpay(Activity activity, String keyId) {
        this.activity = activity;
        this.keyId = keyId;
    }

    /** The methods list of the stand-in is not fetched; neither callback runs. */
    public void getPaymentMethods(PaymentMethodsCallback callback) {
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void submit(JSONObject payload, final PaymentResultListener listener) {
        final String paymentId = testPaymentId;
        final JSONObject error = new JSONObject();
        try {
            error.put("error", new JSONObject()
                    .put("code", "BAD_REQUEST_ERROR")
                    .put("description", "Payment processing cancelled by user"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paymentId != null) {
                    listener.onPaymentSuccess(paymentId);
                } else {
                    listener.onPaymentError(PAYMENT_CANCELED, error.toString());
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The installed apps that handle upi:// payment links. */
    public static List<ApplicationDetails> getAppsWhichSupportUpi(Context context) {
        List<ApplicationDetails> apps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent upi = new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay"));
        for (ResolveInfo info : pm.queryIntentActivities(upi, 0)) {
            apps.add(new ApplicationDetails(String.valueOf(info.loadLabel(pm)), info.activityInfo.packageName, null));
        }
        return apps;
    }
}
