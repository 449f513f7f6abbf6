// Stand-in for the PayU custom browser, which posts the payment to PayU's page, shows the bank's pages
// and reports how the payment ended. It posts the payment data to the page (config's post URL, which
// the stand-in server plays) and hands the page's answer to the callback on the main thread; the bank
// never approves a payment here, so the answer always goes to onPaymentFailure (also when the page
// cannot be reached).
package com.payu.custombrowser;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.payu.custombrowser.bean.CustomBrowserConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomBrowser {

    public void addCustomBrowser(Activity activity, final CustomBrowserConfig config, final PayUCustomBrowserCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String answer = post(config);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPaymentFailure(answer, "");
                    }
                });
            }
        }).start();
    }

    private static String post(CustomBrowserConfig config) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(config.getPostURL()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(config.getPayuPostData().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            try {
                return new JSONObject().put("status", "failure").put("txnid", config.getTransactionID())
                        .put("error_Message", "Payment page not reachable: " + e.getMessage()).toString();
            } catch (JSONException impossible) {
                throw new IllegalStateException(impossible);
            }
        }
    }
}
