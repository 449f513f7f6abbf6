// Stand-in for the Elvevio (PayZapp) SDK transaction details of a payment request.
package com.enstage.elvevio.sdk.inapp.pojo;

/**
 * Holds a payment's transaction fields; only amount and merchant transaction id are read back,
 * other values are stored unread.
 */
public class TransactionInfo {

    private String txnAmount, txnCurrency, txnDesc, merAppData, merDataField, merTxnId;
    private String[] supportedPaymentType;
    private boolean chargeLater;

    public String getTxnAmount() {
        return txnAmount;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public void setTxnCurrency(String txnCurrency) {
        this.txnCurrency = txnCurrency;
    }

    public void setSupportedPaymentType(String[] supportedPaymentType) {
        this.supportedPaymentType = supportedPaymentType;
    }

    public void setChargeLater(boolean chargeLater) {
        this.chargeLater = chargeLater;
    }

    public void setTxnDesc(String txnDesc) {
        this.txnDesc = txnDesc;
    }

    public void setMerAppData(String merAppData) {
        this.merAppData = merAppData;
    }

    public void setMerDataField(String merDataField) {
        this.merDataField = merDataField;
    }

    public String getMerTxnId() {
        return merTxnId;
    }

    public void setMerTxnId(String merTxnId) {
        this.merTxnId = merTxnId;
    }
}
