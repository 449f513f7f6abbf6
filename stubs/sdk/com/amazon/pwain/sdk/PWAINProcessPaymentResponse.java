// Stand-in for the Amazon Pay (India) in-app SDK answer of a payment.
package com.amazon.pwain.sdk;

public class PWAINProcessPaymentResponse {

    /**
     * Never set here, so every getter returns null; Amazon Pay's SDK fills them from the payment.
     */
    private String amount, currencyCode, customInformation, description, signature, status,
            transactionDate, amazonOrderId, reasonCode, requestId, sellerOrderId;

    public String getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCustomInformation() {
        return customInformation;
    }

    public String getDescription() {
        return description;
    }

    public String getSignature() {
        return signature;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getAmazonOrderId() {
        return amazonOrderId;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSellerOrderId() {
        return sellerOrderId;
    }
}
