// Stand-in for the Amazon Pay (India) in-app SDK payment error.
package com.amazon.pwain.sdk;

public class PWAINException extends Exception {

    public PWAINException(String message) {
        super(message);
    }
}
