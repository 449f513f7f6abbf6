/*
 * Shows a visa application web page inside a WebView, with a progress dialog while each page
 * loads. onCreate reads the selected country from shared preferences and checks any deep-link URI
 * in the launching intent. If that URI names a different country, it returns to the home screen.
 * It then records the screen view and a deep-link URL for the visa page. It sets up the WebView so
 * phone and messaging-app links open outside apps while other links stay in the view, and loads
 * the portal. Back navigation walks the WebView history before falling back to the home screen,
 * and a shortcut launch or a stored deep-link URI also routes home.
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

public class AKBC_Visa_Activity extends AppCompatActivity {

    private Toolbar toolbar;
    private Context context;
    private WebView webView;
    private SharedPreferences preferences;
    /**
     * Country code read from preferences in onCreate, "INR" when none is stored; it is compared
     * with the deep link's country and passed into the saved deep-link URL.
     */
    private String country_selected = "";
    private ProgressDialog pDialog;
    private String screenName = "VisaPage";
    /**
     * Set only when an intent carries data; once non-null, onBackPressed sends the user to the
     * home screen instead of just finishing.
     */
    private Uri uri = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = AKBC_Visa_Activity.this;
        // Crash reporting is started before the layout is set so failures during setup are
        // captured.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.webview);

        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");

        // Order matters: InitUI must find the views before setData configures the WebView, and
        // setData creates pDialog through showProgressDialog before setListeners attaches its
        // cancel listener; getIntentData may call finish, but the remaining steps still run.
        InitUI();
        getIntentData(null);
        setGA();
        setData();
        setListeners();
        pageVisitedCleverTap();
    }

    private void setGA() {
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void pageVisitedCleverTap() {
        try {
            // Saves the deep-link URL for the visa page and current country to preferences; any
            // failure in these analytics calls is printed and ignored so the screen still opens.
            String url = cleverTap.createDeepLink(cleverTap.VISA, country_selected);
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), url);
            cleverTap.pageVisited(context, "Visa Page");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the given intent, or the launching intent when called with null from onCreate. The URI
     * string is split on "&" and the country_selected value is looked up among the pieces, then
     * compared ignoring case. Any exception is printed and the screen stays open.
     */
    private void getIntentData(Intent intent) {
        try {
            if (intent == null)
                intent = getIntent();

            if (intent != null && intent.getData() != null) {
                // Kept in the field so onBackPressed can later tell a deep-link launch from a
                // normal one.
                uri = intent.getData();
                Log.e("TAG", "url-- " + uri.toString());
                String url_country_id = Utils.getData("country_selected", uri.toString().split("&"));
                // A deep link for another country goes back to the home screen
                if (!url_country_id.equalsIgnoreCase(country_selected)) {
                    startActivity(new Intent(context, AKBC_Home_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the dialog when the activity leaves the screen so it is not left showing over
        // another window.
        hideProgressDialog();
    }

    private void setData() {
        // Also creates pDialog on first use, which setListeners relies on.
        showProgressDialog();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The isFinishing guard skips dialog changes once the activity is closing, for
                // example after getIntentData has called finish.
                if (!isFinishing())
                    showProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isFinishing())
                    hideProgressDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; the page is reloaded and true tells the WebView not to load the tel: link
                // itself.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);
                    view.reload();
                    return true;

                } else if (url.startsWith("whatsapp://")) {
                    try {
                        // Hands the link to the installed messaging app; when none handles the
                        // scheme the ActivityNotFoundException is printed and the link is still
                        // consumed, so the page stays as it was.
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;

                } else {
                    // Every other URL loads in this same WebView, keeping navigation inside the
                    // app.
                    view.loadUrl(url);
                    return true;
                }
            }
        });
        webView.loadUrl("https://www.travel-portal.example/visa?aui=507");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks WebView history first, and with none left it clears the stack down to
        // the home screen. Returning true consumes the key, so onBackPressed is reached only from
        // the toolbar navigation button.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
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
        }
        return super.onKeyDown(keyCode, event);
    }

    private void InitUI() {
        webView = (WebView) findViewById(R.id.webView1);
        toolbar = (Toolbar) findViewById(R.id.i_toolbar);
        // The title view is looked up inside the toolbar layout, not the activity root.
        FontTextView title = (FontTextView) toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        title.setText(getString(R.string.str_visaapply));
    }

    private void setListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Cancelling the loading dialog with the back key closes the screen; outside touches
        // cannot cancel it.
        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A shortcut launch or a deep-link URI sends the user home with CLEAR_TOP, otherwise the
        // screen just finishes; fromShortcut is read from getIntent(), the intent that started the
        // activity.
        super.onBackPressed();
        try {
            if (getIntent().getBooleanExtra("fromShortcut", false)) {
                startActivity(new Intent(context, AKBC_Home_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            } else if (uri != null) {
                startActivity(new Intent(context, AKBC_Home_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            } else
                finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            // A new intent reuses this instance: its URI replaces uri and may send the user home,
            // and its extras are reported as a notification click. Throwable is caught so a
            // failure here never skips super.onNewIntent.
            getIntentData(intent);
            CleverTapAPI.getInstance(context).event.pushNotificationClickedEvent(intent.getExtras());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onNewIntent(intent);
    }

    private void showProgressDialog() {
        try {
            // Created lazily on the first show and reused afterwards, so the cancel listener set
            // in setListeners stays attached.
            if (pDialog == null) {
                pDialog = new ProgressDialog(context);
                pDialog.setMessage("Loading..");
                pDialog.setCanceledOnTouchOutside(false);
            }
            pDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden, so onStop,
        // onDestroy and onPageFinished can all call it.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is removed while the
        // activity is still attached.
        hideProgressDialog();
        super.onDestroy();
    }
}
