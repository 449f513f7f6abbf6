/*
 * Thin static wrappers over android.util.Log. The one-argument forms log under the shared LOG_TAG,
 * while the two-argument forms pass the caller's own tag straight through. Output from both lands
 * in logcat, but only the first kind can be filtered by LOG_TAG.
 */
package app.ellerix.util;

import android.util.Log;

public class AndroidLogs {
    public static final boolean FLAG_LOG = true;
    public static final String LOG_TAG = "ELLERIX";

    public static void d(String msg) {
        Log.d(LOG_TAG, msg);
    }

    public static void i(String msg) {
        Log.i(LOG_TAG, msg);
    }

    public static void w(String msg) {
        Log.w(LOG_TAG, msg);
    }

    public static void v(String msg) {
        Log.v(LOG_TAG, msg);
    }

    public static void e(String msg) {
        Log.e(LOG_TAG, msg);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(LOG_TAG, msg, throwable);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    /**
     * Prints to standard output instead of going through Log; on Android that stream is redirected
     * to logcat under the System.out tag.
     */
    public static void sysOut(String msg) {
        System.out.println(msg);
    }

}
