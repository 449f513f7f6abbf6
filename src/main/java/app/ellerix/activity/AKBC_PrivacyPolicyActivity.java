/*
 * Shows the privacy policy as HTML fetched from a web service. onCreate sets up the toolbar, crash
 * reporting and analytics, and reads the selected country preference. It then posts a JSON body
 * holding the currency to the policy URL through postAPITnCPlolicy, which reports back through the
 * ApiResponse callback getResponse. The WebView must be found before getTermsAPICall runs, because
 * getResponse loads the returned HTML into it.
 */
package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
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

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page View Name - Privacy Policy
 */
public class AKBC_PrivacyPolicyActivity extends AppCompatActivity implements ApiResponse {
    private ProgressDialog pDialog;

    private Context context;
    private String country_selected = "";
    private WebView webView;

    private Toolbar toolbar;

    private String screenName = "PrivacyPolicyScreen";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = AKBC_PrivacyPolicyActivity.this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.webview_privacypolicy);

        InitUI();

        //Firebase
        setFirebaseDetails();

        setGA();

        getIntentData();
        setListeners();

        webView = (WebView) findViewById(R.id.webView1);
        // JavaScript is enabled so the policy HTML can run scripts.
        webView.getSettings().setJavaScriptEnabled(true);

        getTermsAPICall();
    }

    private void getIntentData() {
        // Reads a stored preference rather than anything from the intent; "INR" is used when
        // nothing has been stored.
        country_selected = SharedPreferencesManager.getPreferencesInstance(context).getString(getString(R.string.str_preference_country_selected), "INR");
    }

    private void setGA()
    {
        AppController mApp = (AppController)getApplication();
        Tracker mTracker = mApp.getDefaultTracker();
        // Set screen name.
        mTracker.setScreenName(screenName);

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Writes a line to the crash log naming this screen, then logs a Firebase event that
        // passes the screen name as both of its first two arguments.
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s", screenName));

        String course = screenName;
        Utils.setFirebase_Event(course, course, "", "AKBC_PrivacyPolicyActivity", firebaseAnalytics);
    }

    private void InitUI() {
        toolbar = findViewById(R.id.i_toolbar);
        FontTextView tvHeaderTitle = toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        tvHeaderTitle.setText(getString(R.string.str_privacypolicy));
    }

    private void setListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void getResponse(String result, String url) {
        // An empty body is ignored, and a status other than "200" leaves the page blank.
        if(!result.isEmpty()) {
            AKBC_DataAsStringResponse dataAsStringResponse = new Gson().fromJson(result, AKBC_DataAsStringResponse.class);
            if(dataAsStringResponse.getStatus().equals("200")){
                // Both overrides only call the superclass, so pages load as with a plain
                // WebViewClient; setting any client keeps navigation inside this WebView instead
                // of opening a browser.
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
                // The HTML string is loaded directly as UTF-8 text/html, with no base URL.
                webView.loadDataWithBaseURL(null, dataAsStringResponse.getData(), "text/html", "UTF-8", null);
            }
        }
    }

    private void getTermsAPICall(){
        String url = "https://travel-app.example/services/api/privacy";
        // Without a connection, no request is made and the page stays blank.
        if(AppUtil.checkConnection(context)) {
            try {
                // The last argument tags the request; the URL is passed both to the constructor
                // and to execute.
                postAPITnCPlolicy postDetail = new postAPITnCPlolicy(this, url, getParams_2(), "getPrivacyPolicy");
                postDetail.execute(url);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private String getParams_2(){
        JSONObject parent = new JSONObject();
        try {
            // The request body is a single-field JSON object holding Utils.Currency under
            // "currency"; if the put fails, an empty object "{}" is sent.
            parent.put("currency", Utils.Currency);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return parent.toString();
    }
}
