/*
 * Shows the terms and conditions in a WebView by posting the currency to the terms endpoint and
 * rendering the HTML that comes back. onCreate sets up the window, layout, toolbar title,
 * analytics and back navigation, then enables JavaScript on the WebView before starting the
 * request. The reply arrives in getResponse, which parses it with Gson and loads its data field as
 * HTML only when the status is "200". With no connection, a dialog is shown instead and the page
 * stays blank.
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
import app.ellerix.model.AKBC_DataAsStringResponse;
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
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_TermsConditionsActivity extends AppCompatActivity implements ApiResponse {
    private WebView webView;
    private Context context;
    private Toolbar toolbar;
    /**
     * Filled from preferences by getIntentData; holds "INR" when no country has been saved.
     */
    private String country_selected = "";
    /**
     * One name shared by the Analytics screen view, the Firebase crash log line and the Firebase
     * event.
     */
    private String screenName = "TermsConditionsScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = AKBC_TermsConditionsActivity.this;
        // requestWindowFeature must come before setContentView below, because Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Fabric.with(context, new Crashlytics());

        setContentView(R.layout.termsandconditions);
        // InitUI must run before setListeners, which uses the toolbar field that InitUI assigns.
        InitUI();
        setFirebaseDetails();
        setGA();

        getIntentData();
        setListeners();
        // The WebView is looked up before getTermsAPICall, so webView is set by the time a reply
        // reaches getResponse.
        webView = (WebView) findViewById(R.id.webView1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        getTermsAPICall();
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
        // An empty reply is not parsed and leaves the WebView blank.
        if (!result.isEmpty()) {
            AKBC_DataAsStringResponse _apiResponse_TnC = new Gson().fromJson(result, AKBC_DataAsStringResponse.class);
            // Status is compared as a string, so any other value, such as "500", leaves the page
            // blank.
            if (_apiResponse_TnC.getStatus().equals("200")) {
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
                // With a null base URL the WebView uses about:blank as the base, so relative links
                // in the HTML do not resolve to the server.
                webView.loadDataWithBaseURL(null, _apiResponse_TnC.getData(), "text/html", "UTF-8", null);
            }
        }
    }

    private void getTermsAPICall() {
        // Without a connection no request is made and the no-connection dialog is shown.
        if (AppUtil.checkConnection(context)) {
            try {
                String url = "https://mobile-api.example/services/api/tnc";
                // This activity is passed as the ApiResponse, so its getResponse handles the
                // reply; "getLegalDocs" is the service type handed along with it.
                postAPITnCPlolicy installmentchecksum_async = new postAPITnCPlolicy(this, url, getParams_2(), "getLegalDocs");
                installmentchecksum_async.execute(url);
            } catch (Exception e) {
                // Failures while building or starting the request are only printed, so the page
                // stays blank.
                e.printStackTrace();
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    private String getParams_2() {
        // Builds a one-key body of the form {"currency": value}, taking the value from
        // Utils.Currency; if put throws, "{}" is sent.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("currency", Utils.Currency);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj.toString();
    }
}
