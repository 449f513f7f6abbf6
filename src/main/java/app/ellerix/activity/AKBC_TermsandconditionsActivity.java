/*
 * Shows the terms and conditions in a WebView, choosing the source from the country saved in
 * preferences. When the stored value contains "INR", or nothing is stored, it posts {"doc":"tc"}
 * to the terms endpoint and getResponse renders the reply; otherwise it loads a bundled asset
 * page. onCreate sets up the window, layout, toolbar title, analytics and back navigation before
 * that choice. getIntentData has to run first, because the choice reads country_selected.
 */
package app.ellerix.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ellerix.Interface.ApiResponse;
import app.ellerix.api.postAPITnCPlolicy;
import app.ellerix.util.AppUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_TermsandconditionsActivity extends AppCompatActivity implements ApiResponse {
    private WebView webView;
    private Context context;
    private Toolbar toolbar;
    /**
     * Set by getIntentData; decides in onCreate between the network request and the bundled page.
     */
    private String country_selected = "";
    private String screenName = "TermsConditionsScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = AKBC_TermsandconditionsActivity.this;
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Fabric.with(context, new Crashlytics());

        setContentView(R.layout.termsandconditions);
        // InitUI must run before setListeners, which uses the toolbar field that InitUI assigns.
        InitUI();
        setFirebaseDetails();
        setGA();

        // Must precede the branch below, which reads country_selected. For example, a stored value
        // containing "INR", or the "INR" default, fetches the page, while "USD" loads the asset
        // file.
        getIntentData();
        setListeners();
        webView = (WebView) findViewById(R.id.webView1);
        WebSettings webSettings = webView.getSettings();
        // JavaScript stays enabled for both the bundled page and the fetched HTML.
        webSettings.setJavaScriptEnabled(true);
        // Other regions show the bundled terms page instead of fetching it
        if (country_selected.contains("INR"))
            getTermsAPICall();
        else
            webView.loadUrl("file:///android_asset/Termsandconditions_Gulf.html");
    }

    private void getIntentData() {
        country_selected = SharedPreferencesManager.getPreferencesInstance(context).getString(getString(R.string.str_preference_country_selected), "INR");
    }

    private void setGA() {
        // Get tracker.
        Tracker t = ((AppController) getApplication()).getDefaultTracker();
        // Set screen name.
        t.setScreenName(screenName);
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        //firebase
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, "Utl for this TermsConditionsScreen:");
        Utils.setFirebase_Event(screenName, screenName, "", "AKBC_Termsandconditions", mFirebaseAnalytics);
    }

    private void InitUI() {
        toolbar = (Toolbar) findViewById(R.id.i_toolbar);
        // The title is a FontTextView inside the toolbar layout, so it is set directly rather than
        // through the action bar title.
        FontTextView title = (FontTextView) toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        title.setText(getString(R.string.str_termsandconditions));
    }

    private void setListeners() {
        // The toolbar's navigation icon closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void getResponse(String result, String serviceType) {
        // The whole reply string is rendered as HTML with no JSON parsing or status check; only an
        // empty reply is skipped, leaving the page blank.
        if (!result.isEmpty()) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
            // With a null base URL the WebView uses about:blank as the base, so relative links in
            // the reply do not resolve to the server.
            webView.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
        }
    }

    /**
     * Connectivity is checked here and again in checkTermsAPI. When this first check fails,
     * nothing is requested and the no-connection dialog is shown.
     */
    private void getTermsAPICall() {
        if (AppUtil.checkConnection(context)) {
            try {
                String url = "https://mobile-api.example/services/api/tnc";
                // "getLegalDocs" is passed as the message, which checkTermsAPI hands to the
                // request object as its last constructor argument.
                checkTermsAPI(url, getParams_2(), "getLegalDocs");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * Builds and starts the request with this activity as the ApiResponse, so the reply comes back
     * through getResponse.
     */
    private void checkTermsAPI(String url, String params, String message) {
        if (AppUtil.checkConnection(context)) {
            try {
                postAPITnCPlolicy installmentchecksum_async = new postAPITnCPlolicy(this, url, params, message);
                installmentchecksum_async.execute(url);
            } catch (Exception e) {
                // Failures while building or starting the request are only printed, so the page
                // stays blank.
                e.printStackTrace();
            }
        } else {
            // Reached only if the connection is lost between the two checks.
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    private String getParams_2() {
        // The body is {"doc":"tc"} for every country; no currency is sent.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("doc", "tc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj.toString();
    }
}
