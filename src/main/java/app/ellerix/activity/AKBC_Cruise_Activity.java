/*
 * Shows a travel booking page inside a WebView, with a progress dialog over each page load.
 * onCreate builds the toolbar, sends a Google Analytics screen view and logs to Firebase and
 * Crashlytics. It then reads the saved utl and email id from shared preferences, configures and
 * loads the WebView, and finally wires the listeners. The WebViewClient shows and hides the shared
 * pDialog as pages start and finish, and it hands tel: and whatsapp links to other apps. Back
 * navigation steps through WebView history until the first page is reached, then closes the
 * activity.
 */
package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.util.Locale;

public class AKBC_Cruise_Activity extends AppCompatActivity {

    private WebView webView;
    private Toolbar toolbar;
    private Context context;
    private ProgressDialog pDialog;
    /**
     * url keeps the first page loaded so onKeyDown can tell when history has returned to it;
     * screenName tags every analytics and log call.
     */
    private String utl = "", uID = "", screenName = "WebCheckInDetailsScreen", url = "";

    /**
     * setListener must run after setData, because pDialog is only created there and setting its
     * cancel listener earlier would throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_akbc_cruise);
        InitUI();
        setGA();
        setFireBaseDetails();
        getIntentData();
        setData();
        setListener();
    }

    private void setGA() {
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Runs before getIntentData in onCreate, so it logs whatever utl and uID hold at that moment;
     * catching Exception keeps an analytics failure from stopping onCreate.
     */
    private void setFireBaseDetails() {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            // An empty or null uID makes the event report a fixed default id instead.
            if (uID != null && !uID.equals("")) {
                Utils.setFirebase_Event(uID, screenName, utl, "AKBC_WebCheckins_Details", mFirebaseAnalytics);
            } else {
                Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_WebCheckins_Details", mFirebaseAnalytics);
            }
            Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void InitUI() {
        context = AKBC_Cruise_Activity.this;
        webView = (WebView) findViewById(R.id.webView);
        toolbar = (Toolbar) findViewById(R.id.i_toolbar);
        FontTextView tv_title = (FontTextView) toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        tv_title.setText(getString(R.string.cruise));
    }

    /**
     * The email id falls back to a default only when the preference key was never saved.
     */
    private void getIntentData() {
        getIntent();
        SharedPreferences preferences = getSharedPreferences(getString(R.string.str_preference_file), 0);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "default@default.com");
    }

    private void setListener() {
        toolbar.setNavigationOnClickListener(view -> finish());
        // Cancelling the dialog with the back key closes the whole activity, since
        // setCanceledOnTouchOutside(false) stops outside touches from cancelling it.
        pDialog.setOnCancelListener(dialog -> finish());
    }

    private void setData() {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(getString(R.string.str_redirecttocruise));
        pDialog.setCanceledOnTouchOutside(false);
        WebSettings webSettings = webView.getSettings();
        // A wide viewport with overview mode lays the page out at its own width and zooms out to
        // fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        url = "https://www.travel-portal.example/jalesh-cruise/?aui=507";

        try {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // showProgressDialog skips the call when the dialog is already up, so repeated
                    // page starts do not stack dialogs.
                    showProgressDialog();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    hideProgressDialog();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true tells the WebView the URL was handled here, so it does not
                    // try to load tel: links itself.
                    if (url.startsWith("tel:")) {
                        Intent tel_intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(tel_intent);
                        return true;
                    }
                    if (url.contains("whatsapp")) {
                        try {
                            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            return true;
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), "Application not installed", Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }
                    // Every other URL returns false and loads inside this WebView as normal.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back goes one step back in history only while the current page differs from
                    // the start url; for example, after moving from the start page to a detail
                    // page, back returns to the start page, and a second back finishes the
                    // activity.
                    if (webView.canGoBack() && !(webView.getUrl().equals(url))) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dismissing on stop keeps the dialog from staying attached to a window that is no longer
     * visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideProgressDialog();
    }


    private void showProgressDialog() {
        try {
            // isFinishing keeps the dialog from being shown on an activity that is already
            // closing.
            if ((pDialog != null) && !pDialog.isShowing() && !isFinishing()) {
                pDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgressDialog() {
        try {
            if ((pDialog != null) && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Any exception from the WebView here is caught and printed so back handling does not
        // crash the app.
        try {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
