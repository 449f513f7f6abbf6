// Stand-in for the Elvevio (PayZapp) SDK answer: result code ("000" = authorised) and the wallet's id.
package com.enstage.elvevio.sdk.inapp.pojo;

public class WPayResponse {

    private final String resCode;
    private final String elvevioTxnId;

    public WPayResponse(String resCode, String elvevioTxnId) {
        this.resCode = resCode;
        this.elvevioTxnId = elvevioTxnId;
    }

    public String getResCode() {
        return resCode;
    }

    public String getElvevioTxnId() {
        return elvevioTxnId;
    }
}
