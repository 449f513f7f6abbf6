/*
 * Gives static access to the app's private preference file, named by a string resource. Each
 * method reopens it through getPreferencesInstance, so nothing is cached here. Writes use apply(),
 * which updates the in-memory values at once and saves to disk in the background.
 */
package app.ellerix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravonix.ElleRix.R;

/**
 * Reads and writes the app preference file (R.string.str_preference_file), the same file the
 * screens open directly with getSharedPreferences.
 */
public class SharedPreferencesManager {

    // Keys of the last flight search, written by the search fragments.
    public static final String FROMCODE = "from_code";
    public static final String FROMCITY = "from_city";
    public static final String FROMAIRPORT = "from_airport";
    public static final String TOCODE = "to_code";
    public static final String TOCITY = "to_city";
    public static final String TOAIRPORT = "to_airport";
    public static final String CLASS = "class";
    public static final String PASSEGERS = "passengers";

    public static SharedPreferences getPreferencesInstance(Context context) {
        // MODE_PRIVATE limits the file to this app, and taking the name from the resource keeps it
        // the same file the screens open directly.
        return context.getSharedPreferences(context.getString(R.string.str_preference_file), Context.MODE_PRIVATE);
    }

    public static void writeString(Context context, String key, String value) {
        getPreferencesInstance(context).edit().putString(key, value).apply();
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        getPreferencesInstance(context).edit().putBoolean(key, value).apply();
    }

    public static void writeInt(Context context, String key, int value) {
        getPreferencesInstance(context).edit().putInt(key, value).apply();
    }

    public static String getSharedPreferenceString(Context context, String key) {
        // A missing key yields an empty string, so an absent key and a stored empty value look the
        // same.
        return getPreferencesInstance(context).getString(key, "");
    }

    public static boolean getSharedPreferenceBoolean(Context context, String key) {
        return getPreferencesInstance(context).getBoolean(key, false);
    }

    public static void clearSharedPreferences(Context context) {
        // Clears every key in the file, not only the search keys above.
        getPreferencesInstance(context).edit().clear().apply();
    }
}
