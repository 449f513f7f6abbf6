/*
 * Shows a web page in a WebView under a toolbar title. The URL and title come from the intent: the
 * caller's url is used only when "from" equals "holiday_items_homepage", otherwise a fixed listing
 * page loads. The WebViewClient shows a progress dialog while each page loads and passes tel: and
 * whatsapp links to other apps. The back key steps through the WebView history first, then either
 * finishes or returns to AKBC_Home_Activity.
 */
package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

/*
This class displays web page
 **/


public class AKBC_Offers_Web_Activity extends AppCompatActivity {

    private ProgressDialog pDialog;
    private WebView webView;
    Uri uri = null;
    private String screenName = "HolidayPopularListing";
    private String utl = "";
    private String country_selected = "";
    String from = "", url = "", title = "";
    private FontTextView tv_title;
    private android.content.Intent intent = null;
    private Toolbar toolbar;
    private Context context;

    /**
     * Order matters: initWeb must precede getIntentData, which may set tv_title; getIntentData
     * must precede setDataWeb, which loads url; setDataWeb creates pDialog before
     * setClickListenerWeb attaches its cancel listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.webview);

        initWeb();
        getIntentData();
        setDataWeb();
        setClickListenerWeb();

        /*set GA details to app*/
        setGA();
        /*set firebase details*/
        setFirebaseDetails();
    }

    private void initWeb() {
        webView = (WebView) findViewById(R.id.webView1);
        toolbar = (Toolbar) findViewById(R.id.i_toolbar);
        tv_title = (FontTextView) toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        tv_title.setText(getString(R.string.holidays));
    }

    private void setDataWeb() {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading..");
        pDialog.setCanceledOnTouchOutside(false);
        // JavaScript and DOM storage are enabled for the page, while file access is turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(false);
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
                // tel: links open the dialer and are not loaded. Links containing "whatsapp" go to
                // an ACTION_VIEW intent; if no app handles it, a toast appears and the method
                // falls through to false, so the WebView loads the link itself.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, android.net.Uri.parse(url));
                    startActivity(intent);
                    return true; //Indicates WebView to NOT load the url;
                } else if (url.contains("whatsapp")) {
                    try {
                        Intent waIntent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
                        view.getContext().startActivity(waIntent);
                        return true;//Indicates WebView to NOT load the url;

                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(getApplicationContext(), "Application not installed", Toast.LENGTH_LONG).show();
                    }
                }
                return false;
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Any exception from show is logged and ignored, so a page start never crashes the screen.
     */
    private void showProgressDialog() {
        try {
            pDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgressDialog() {
        // Dismisses only while the activity is not finishing and the dialog exists and is showing.
        if (!isFinishing())
            if (pDialog != null)
                if (pDialog.isShowing())
                    pDialog.dismiss();
    }

    /*set click listenes*/
    private void setClickListenerWeb() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AKBC_Offers_Web_Activity.this.onBackPressed();
            }
        });
        // Only outside touches are blocked, so the back key can still cancel the dialog, and
        // cancelling closes the screen.
        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    private void setGA() {
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /*set firebase details*/
    private void setFirebaseDetails() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseCrash.logcat(
                Log.ERROR,
                screenName,
                String.format(Locale.ENGLISH, "Utl for this %s:%s", screenName, utl));
        Utils.setFirebase_Event(screenName, screenName, "", "AKBC_Offers_Web_Activity", firebaseAnalytics);
    }

    private void getIntentData() {
        SharedPreferences preferences = SharedPreferencesManager.getPreferencesInstance(context);
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), "");
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        if (TextUtils.isEmpty(utl)) {
            utl = Utils.GetUtl(context);
        }
        intent = getIntent();
        uri = intent.getData();
        // from decides both which URL loads and where back navigation goes.
        from = intent.getStringExtra("from");
        if (from != null)
            if (from.equals("holiday_items_homepage")) {
                url = intent.getStringExtra("url");
            } else
                url = "https://holidays-portal.example/holidays?aui=507";
        else
            url = "https://holidays-portal.example/holidays?aui=507";
        title = intent.getStringExtra("title");
        // A null or empty title keeps the default holidays title set in initWeb.
        if (title != null)
            if (title.length() > 0)
                tv_title.setText(title);
    }

    /* handles the device back key: goes back in the web history first*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key-down of back is consumed here by returning true. The toolbar's back arrow goes
        // through onBackPressed instead, which does not step through web history.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (from != null && from.equals("holiday_items_homepage"))
                    finish();
                else {
                    Intent backToMainAcvitity =
                            new Intent(context, AKBC_Home_Activity.class);
                    backToMainAcvitity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(backToMainAcvitity);
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*On stop of the activity, this will be invoked*/
    @Override
    protected void onStop() {
        // Hides the dialog when the screen leaves the foreground, so it is not left showing.
        super.onStop();
        hideProgressDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (from != null && from.equals("holiday_items_homepage"))
                finish();
            else if (uri != null) {
                Intent backToMainAcvitity =
                        new Intent(context, AKBC_Home_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backToMainAcvitity);
                finish();
            } else
                finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
