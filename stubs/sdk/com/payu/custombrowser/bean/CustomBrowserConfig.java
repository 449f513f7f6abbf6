// Stand-in for the PayU custom-browser settings: the merchant key, the transaction and the page to post.
package com.payu.custombrowser.bean;

/**
 * Merchant key and transaction id are fixed at construction; only they, the post URL and post data
 * can be read back; the other settings are stored unread.
 */
public class CustomBrowserConfig {

    private final String merchantKey;
    private final String transactionID;
    private boolean autoSelectOTP, autoApprove, disableBackButtonDialog, merchantSMSPermission, magicRetry;
    private int storeOneClickHash, enableSurePay;
    private String postURL, payuPostData, merchantCheckoutActivityPath;

    public CustomBrowserConfig(String merchantKey, String transactionID) {
        this.merchantKey = merchantKey;
        this.transactionID = transactionID;
    }

    public String getMerchantKey() {
        return merchantKey;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setAutoSelectOTP(boolean autoSelectOTP) {
        this.autoSelectOTP = autoSelectOTP;
    }

    public void setAutoApprove(boolean autoApprove) {
        this.autoApprove = autoApprove;
    }

    public void setDisableBackButtonDialog(boolean disableBackButtonDialog) {
        this.disableBackButtonDialog = disableBackButtonDialog;
    }

    public void setStoreOneClickHash(int storeOneClickHash) {
        this.storeOneClickHash = storeOneClickHash;
    }

    public void setMerchantSMSPermission(boolean merchantSMSPermission) {
        this.merchantSMSPermission = merchantSMSPermission;
    }

    public void setmagicRetry(boolean magicRetry) {
        this.magicRetry = magicRetry;
    }

    public void setEnableSurePay(int enableSurePay) {
        this.enableSurePay = enableSurePay;
    }

    public String getPostURL() {
        return postURL;
    }

    public void setPostURL(String postURL) {
        this.postURL = postURL;
    }

    public String getPayuPostData() {
        return payuPostData;
    }

    public void setPayuPostData(String payuPostData) {
        this.payuPostData = payuPostData;
    }

    public void setMerchantCheckoutActivityPath(String merchantCheckoutActivityPath) {
        this.merchantCheckoutActivityPath = merchantCheckoutActivityPath;
    }
}
