// Stand-in for the Razorpay checkout SDK web client of the checkout WebView.
package com.razorpay;

import android.webkit.WebViewClient;

public class RazorpayWebViewClient extends WebViewClient {

    public RazorpayWebViewClient(Razorpay razorpay) {
    }
}
