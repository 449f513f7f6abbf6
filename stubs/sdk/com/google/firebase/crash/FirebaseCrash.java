// Stand-in for the legacy Firebase Crash Reporting SDK. Logs and reports go to the log only.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    public static void logcat(int level, String tag, String message) {
        Log.println(level, String.valueOf(tag), String.valueOf(message));
    }

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "report", throwable);
    }
}
