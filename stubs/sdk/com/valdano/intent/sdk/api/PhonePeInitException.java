// Stand-in for the PhonePe intent SDK error thrown when the SDK is not ready.
package com.valdano.intent.sdk.api;

public class PhonePeInitException extends Exception {

    public PhonePeInitException(String message) {
        super(message);
    }
}
