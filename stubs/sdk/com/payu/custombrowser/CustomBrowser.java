// Stand-in for the PayU custom browser, which shows the bank's page and reports how the payment ended.
// No bank page can be reached: the payment always ends unpaid (the user leaves the bank page), so the
// callback gets onPaymentFailure with the transaction id, on the main thread.
package com.payu.custombrowser;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.payu.custombrowser.bean.CustomBrowserConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomBrowser {

    public void addCustomBrowser(Activity activity, CustomBrowserConfig config, final PayUCustomBrowserCallback callback) {
        final JSONObject payuResponse = new JSONObject();
        try {
            payuResponse.put("status", "failure");
            payuResponse.put("txnid", config.getTransactionID());
            payuResponse.put("error_Message", "Transaction cancelled by user");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPaymentFailure(payuResponse.toString(), "");
            }
        });
    }
}
