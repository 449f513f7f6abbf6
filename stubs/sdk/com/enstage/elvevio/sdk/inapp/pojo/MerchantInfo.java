// Stand-in for the Elvevio (PayZapp) SDK merchant details of a payment request.
package com.enstage.elvevio.sdk.inapp.pojo;

public class MerchantInfo {

    private String merAppId, merCountryCode, merId;

    public void setMerAppId(String merAppId) {
        this.merAppId = merAppId;
    }

    public void setMerCountryCode(String merCountryCode) {
        this.merCountryCode = merCountryCode;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }
}
