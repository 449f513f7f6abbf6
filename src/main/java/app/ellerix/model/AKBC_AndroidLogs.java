/*
 * Wraps android.util.Log in static level methods that log only while FLAG_LOG is true. One set of
 * overloads uses the fixed LOG_TAG, and the other takes the tag from the caller. sysOut prints to
 * standard output under the same switch.
 */
package app.ellerix.model;

import android.util.Log;

public class AKBC_AndroidLogs {

    /**
     * Because this is a compile-time constant, setting it to false turns every method here into a
     * no-op; callers still build their message strings before the call.
     */
    public static final boolean FLAG_LOG = true;
    public static final String LOG_TAG = "BravoNixPrototype";

    public static void d(String text) {
        if (FLAG_LOG) {
            Log.d(LOG_TAG, text);
        }
    }

    public static void i(String text) {
        if (FLAG_LOG) {
            Log.i(LOG_TAG, text);
        }
    }

    public static void w(String text) {
        if (FLAG_LOG) {
            Log.w(LOG_TAG, text);
        }
    }

    public static void v(String text) {
        if (FLAG_LOG) {
            Log.v(LOG_TAG, text);
        }
    }

    public static void e(String text) {
        if (FLAG_LOG) {
            Log.e(LOG_TAG, text);
        }
    }

    public static void e(String text, Throwable throwable) {
        if (FLAG_LOG) {
            Log.e(LOG_TAG, text, throwable);
        }
    }

    /**
     * These overloads ignore LOG_TAG and log under the tag passed in.
     */
    public static void d(String TAG, String text) {
        if (FLAG_LOG) {

            Log.d(TAG, text);
        }
    }

    public static void i(String TAG, String text) {
        if (FLAG_LOG) {

            Log.i(TAG, text);
        }
    }

    public static void w(String TAG, String text) {
        if (FLAG_LOG) {

            Log.w(TAG, text);
        }
    }

    public static void v(String TAG, String text) {
        if (FLAG_LOG) {

            Log.v(TAG, text);
        }
    }

    public static void e(String TAG, String text) {
        if (FLAG_LOG) {

            Log.e(TAG, text);
        }
    }

    public static void e(String TAG, String text, Throwable throwable) {
        if (FLAG_LOG) {
            Log.e(TAG, text, throwable);
        }
    }

    /**
     * Writes to System.out rather than Log, so the text carries no tag or level.
     */
    public static void sysOut(String msg) {
        if (FLAG_LOG) {
            System.out.println(msg);
        }
    }

}
