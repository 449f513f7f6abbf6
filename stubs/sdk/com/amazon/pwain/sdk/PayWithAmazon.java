// Stand-in for the Amazon Pay (India) in-app SDK (not served by any registry). No wallet can be reached:
// every payment ends unpaid, as when the user closes the payment page: the callback gets onCancel,
// on the main thread.
package com.amazon.pwain.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class PayWithAmazon {

    public static void processPayment(PWAINProcessPaymentRequest request, Context context,
                                      final PWAINCallback callback, Intent returnIntent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
    }
}
