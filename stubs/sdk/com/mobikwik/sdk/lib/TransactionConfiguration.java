// Stand-in for the Mobikwik wallet SDK merchant settings of a payment.
package com.mobikwik.sdk.lib;

import java.io.Serializable;

/**
 * Write-only payment settings: each setter just stores its value, and nothing reads it back.
 */
public class TransactionConfiguration implements Serializable {

    private boolean debitWallet, allowMixedContent;
    private String pgResponseUrl, checksumUrl, merchantName, mbkId, mode;

    public void setDebitWallet(boolean debitWallet) {
        this.debitWallet = debitWallet;
    }

    public void setPgResponseUrl(String pgResponseUrl) {
        this.pgResponseUrl = pgResponseUrl;
    }

    public void setChecksumUrl(String checksumUrl) {
        this.checksumUrl = checksumUrl;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMbkId(String mbkId) {
        this.mbkId = mbkId;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setAllowMixedContent(boolean allowMixedContent) {
        this.allowMixedContent = allowMixedContent;
    }
}
