// Stand-in for the Amazon Pay (India) in-app SDK request: the payload the merchant server signed, its iv and key.
package com.amazon.pwain.sdk;

public class PWAINProcessPaymentRequest {

    private final String payload;
    private final String iv;
    private final String key;

    public PWAINProcessPaymentRequest(String payload, String iv, String key) {
        this.payload = payload;
        this.iv = iv;
        this.key = key;
    }
}
