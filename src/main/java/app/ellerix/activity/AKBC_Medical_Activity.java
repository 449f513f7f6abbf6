/*
 * Shows a single web page in a WebView, with a loading dialog while pages load, and hands phone,
 * WhatsApp and mail links to other apps. onCreate reads the selected country from preferences
 * before getIntentData runs, because a deep link carrying a different country sends the user back
 * to the home screen and closes this one. setData creates the progress dialog, so setListeners
 * must run after it to attach the cancel handler. The uri field that getIntentData stores later
 * decides whether leaving through onBackPressed restarts the home screen. The hardware back key
 * first walks back through the WebView history.
 */
package app.ellerix.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ellerix.cleverTap.cleverTap;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.clevertap.android.sdk.CleverTapAPI;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class AKBC_Medical_Activity extends AppCompatActivity {

    /**
     * Created in setData, shown by onPageStarted and hidden by onPageFinished and onStop;
     * cancelling it finishes the activity through the listener set in setListeners.
     */
    private ProgressDialog pDialog;
    private WebView webView;
    private Toolbar toolbar;
    private SharedPreferences preferences;
    /**
     * Country or currency code from preferences, defaulting to "INR"; compared with the country in
     * an incoming link and used to build this page's deep link.
     */
    private String country_selected = "";
    private Context context;
    /**
     * Data URI of the intent that opened or was redelivered to this activity; when it is non-null,
     * onBackPressed restarts the home screen instead of only finishing.
     */
    private Uri uri = null;
    private String screenName = "MedicalPage";

    /*************************************************************************************************************************************************
     **********************************************Override Methods***********************************************************************************
     *************************************************************************************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.webview);
        preferences = getSharedPreferences(getString(R.string.str_preference_file), MODE_PRIVATE);
        // Read before getIntentData, which compares a link's country against this value.
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
        InitUI();
        // Passing null makes getIntentData fall back to the launch intent; onNewIntent passes the
        // newly delivered one instead.
        getIntentData(null);
        setGA();
        setData();
        setListeners();
        pageVisitedCleverTap();
    }

    private void setGA() {
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    /**
     * ****************************  Page Visit Cleverttap******************************************
     */

    private void pageVisitedCleverTap() {
        try {
            // Builds this page's deep link for the current country and stores it under the
            // deep-link preference key, which the notifications screen clears; any failure is
            // printed and ignored so the page still opens.
            String deepLinkURL = cleverTap.createDeepLink(cleverTap.MEDICAL, country_selected);
            SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_deepLinkURL), deepLinkURL);
            cleverTap.pageVisited(context, "Medical Page");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getIntentData(Intent intent) {

        try {
            if (intent == null) {
                intent = getIntent();
            }
            if (intent != null) {
                uri = intent.getData();
                if (uri != null) {
                    Log.e("TAG", "url-- " + uri.toString());
                    // The whole URI string is split on '&' and the pieces are handed to
                    // Utils.getData with the key country_selected, e.g.
                    // "...?a=1&country_selected=USD" gives "...?a=1" and "country_selected=USD".
                    String[] split = uri.toString().split("&");
                    String country_code = Utils.getData("country_selected", split);
                    // The match ignores case, so "inr" against "INR" keeps the page open, while a
                    // link for "USD" when "INR" is stored returns to home and finishes this
                    // screen.
                    if (!country_code.equalsIgnoreCase(country_selected)) {
                        startActivity(new Intent(context, AKBC_Home_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the dialog when the activity is no longer visible so it does not stay on
        // screen if a page load never finishes.
        hideProgressDialog();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setData() {
        // The dialog is created here, which is why setListeners must run after setData.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading..");
        // Touching outside does not dismiss it, but the back key can still cancel it, and
        // cancelling finishes the activity.
        pDialog.setCanceledOnTouchOutside(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgressDialog();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    // After handing the number to the dialer the current page is reloaded, which
                    // shows the loading dialog again through onPageStarted.
                    view.reload();
                    return true;
                } else if (url.startsWith("whatsapp://")) {
                    Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        // If no app can open the WhatsApp link, the exception is printed and the
                        // page simply stays where it is.
                        view.getContext().startActivity(browseIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith("mailto:")) {

                    MailTo mt = MailTo.parse(url);
                    // A missing address or subject becomes an empty string rather than being
                    // passed as null.
                    String to = mt.getTo() != null ? mt.getTo() : "";
                    String subject = mt.getSubject() != null ? mt.getSubject() : "";
                    // The body is always empty; only the recipient and subject are taken from the
                    // link.
                    String body = "";

                    shareToGMail(new String[]{to}, subject, body);
                    view.reload();
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });

        String url = "https://medical-portal.example/";
        webView.loadUrl(url);

    }


    /**
     * Builds a plain-text ACTION_SEND with the given recipients, subject and text, then scans the
     * activities that can handle it; a match whose package ends in ".gm" or whose activity name
     * contains "gmail" is targeted explicitly, and the loop keeps the last such match because it
     * never breaks. With no match the intent stays implicit and the system picks the app.
     */
    public void shareToGMail(String[] emailAddress, String subject, String text) {

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emailAddress);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        emailIntent.setType("text/plain");

        ResolveInfo bestResolvedInfo = null;
        final List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(emailIntent, 0);

        for (ResolveInfo resolveInfo : resInfoList) {
            if (resolveInfo.activityInfo.packageName.endsWith(".gm") || resolveInfo.activityInfo.name.toLowerCase().contains("gmail")) {
                bestResolvedInfo = resolveInfo; // Only pick gmail client

            }
        }

        if (bestResolvedInfo != null) {
            emailIntent.setClassName(bestResolvedInfo.activityInfo.packageName, bestResolvedInfo.activityInfo.name);
        }
        startActivity(emailIntent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back steps through the WebView history first; with no history left it returns to
            // home with CLEAR_TOP and finishes, and returning true consumes the key.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                Intent intent = new Intent(context, AKBC_Home_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    /*************************************************************************************************************************************************
     **********************************************UI Methods*****************************************************************************************
     *************************************************************************************************************************************************/
    //Init my controls
    private void InitUI() {

        // The WebView, the toolbar and its title view all come from the webview layout, so this
        // must run after setContentView.
        webView = (WebView) findViewById(R.id.webView1);
        toolbar = (Toolbar) findViewById(R.id.i_toolbar);
        FontTextView tvTitle = (FontTextView) toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        tvTitle.setText(getString(R.string.medical_title));
    }

    //set my Listeners
    private void setListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toolbar arrow goes through onBackPressed, which does not look at WebView
                // history.
                onBackPressed();
            }
        });


        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the loading dialog, for example with back while a page loads, closes
                // the whole screen.
                finish();
            }
        });

    }

    /*************************************************************************************************************************************************
     **********************************************System Methods**********************************************************************************
     *************************************************************************************************************************************************/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // Launches from a shortcut ("fromShortcut" extra) or from a link (uri set) return to
            // home with CLEAR_TOP; an ordinary launch just finishes.
            if (getIntent().getBooleanExtra("fromShortcut", false)) {
                Intent intent = new Intent(context, AKBC_Home_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (uri != null) {
                startActivity(new Intent(context, AKBC_Home_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        try {
            // Re-runs the country check for the new intent, which also overwrites uri with the new
            // intent's data, possibly null, and then reports the intent's extras as a notification
            // click.
            getIntentData(intent);
            CleverTapAPI cleverTapAPIInstance = CleverTapAPI.getInstance(context);
            cleverTapAPIInstance.event.pushNotificationClickedEvent(intent.getExtras());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        super.onNewIntent(intent);
    }


    private void showProgressDialog() {
        try {
            // show() can throw if the activity window is already gone, for instance when a page
            // starts while the screen is closing; the exception is printed and ignored.
            pDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgressDialog() {
        // Dismisses only a dialog that exists and is showing, so the calls from both
        // onPageFinished and onStop do nothing extra when it is already hidden.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }
}
