// Stand-in for the PayU India SDK entry point (the SDK is not served by any registry).
package com.payu.india.Payu;

import android.content.Context;

public class Payu {

    private static Payu instance;
    private final Context context;

    private Payu(Context context) {
        this.context = context;
    }

    public static Payu setInstance(Context context) {
        instance = new Payu(context.getApplicationContext());
        return instance;
    }
}
