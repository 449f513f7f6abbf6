// Stand-in for the PhonePe intent SDK payment request: base64 data, its checksum and the API end point.
package com.valdano.intent.sdk.api;

public class TransactionRequest {

    private final String data;
    private final String checksum;
    private final String url;

    TransactionRequest(String data, String checksum, String url) {
        this.data = data;
        this.checksum = checksum;
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getUrl() {
        return url;
    }
}
