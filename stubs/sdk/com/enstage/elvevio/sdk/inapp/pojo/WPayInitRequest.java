// Stand-in for the Elvevio (PayZapp) SDK payment request.
package com.enstage.elvevio.sdk.inapp.pojo;

/**
 * Holds a payment request; only its transaction details can be read back.
 */
public class WPayInitRequest {

    private String txnType, msgHash;
    private TransactionInfo transactionInfo;
    private MerchantInfo merchantInfo;
    private CustomerInfo customerInfo;

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }

    public void setTransactionInfo(TransactionInfo transactionInfo) {
        this.transactionInfo = transactionInfo;
    }

    public void setMerchantInfo(MerchantInfo merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public void setMsgHash(String msgHash) {
        this.msgHash = msgHash;
    }
}
