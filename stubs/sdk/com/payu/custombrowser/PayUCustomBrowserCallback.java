// Stand-in for the PayU custom-browser callback: the outcomes of the bank page, each with a plain default.
package com.payu.custombrowser;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.payu.magicretry.MagicRetryFragment;

/**
 * Every callback has an empty body, so a subclass handles only the outcomes it overrides.
 */
public abstract class PayUCustomBrowserCallback {

    public void onVpaEntered(String vpa, PackageListDialogFragment packageListDialogFragment) {
    }

    public void onPaymentFailure(String payuResponse, String merchantResponse) {
    }

    public void onPaymentTerminate() {
    }

    public void onPaymentSuccess(String payuResponse, String merchantResponse) {
    }

    public void setCBProperties(WebView webview, Bank bank) {
    }

    public void onBackApprove() {
    }

    public void onBackDismiss() {
    }

    public void onBackButton(AlertDialog.Builder builder) {
    }

    public void initializeMagicRetry(Bank bank, WebView webView, MagicRetryFragment magicRetryFragment) {
    }

    public void onCBErrorReceived(int code, String errormsg) {
    }
}
