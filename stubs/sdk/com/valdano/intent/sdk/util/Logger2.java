// Stand-in for the logger of the PhonePe intent SDK internals: writes to the Android log.
package com.valdano.intent.sdk.util;

import android.util.Log;

public class Logger2 {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, String message, Throwable error) {
        Log.e(tag, String.valueOf(message), error);
    }
}
