// Stand-in for the Crashlytics kit: log lines go to the log only.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void log(String message) {
        Log.d("Crashlytics", String.valueOf(message));
    }
}
