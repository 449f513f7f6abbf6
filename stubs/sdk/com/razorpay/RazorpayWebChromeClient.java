// Stand-in for the Razorpay checkout SDK chrome client of the checkout WebView.
package com.razorpay;

import android.webkit.WebChromeClient;

public class RazorpayWebChromeClient extends WebChromeClient {

    public RazorpayWebChromeClient(Razorpay razorpay) {
    }
}
