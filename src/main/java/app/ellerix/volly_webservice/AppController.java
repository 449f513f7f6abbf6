package app.ellerix.volly_webservice;

import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bravonix.ElleRix.R;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import io.branch.referral.Branch;

/**
 * The Application: holds the Volley request queue and the Google Analytics tracker that the
 * screens share, starts Branch, and restores the country and language chosen on an earlier start.
 */
public class AppController extends MultiDexApplication {

    public static final String TAG = AppController.class.getSimpleName();
    // Analytics property of the app; a placeholder in this source.
    private static final String GA_TRACKING_ID = "UA-000000-0";

    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Branch.getAutoInstance(this);
        // The web shell's layout holds the Facebook LoginButton, which needs the SDK started.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The splash and the settings store these; every Utils.Currency/Language reader needs them
        // back on the next start.
        SharedPreferences preferences = SharedPreferencesManager.getPreferencesInstance(this);
        Utils.Currency = preferences.getString(getString(R.string.str_preference_country_selected), Utils.Currency);
        Utils.Language = preferences.getString(getString(R.string.str_preference_lang), Utils.Language);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static AppController getApplication() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * The tracker for the default property, made on first use.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(GA_TRACKING_ID);
            mTracker.enableAdvertisingIdCollection(true);
        }
        return mTracker;
    }
}
