/*
 * Shows a fixed mobile site in a WebView, with a progress dialog tied to page loads and an offer
 * banner fetched from a separate endpoint. onCreate reads the user's utl and email from shared
 * preferences, binds the views, sends analytics, builds the JSON request body and posts it
 * asynchronously. The reply comes back through the AsyncRequest callback, asyncResponse, which
 * shows or hides the banner. The order in onCreate matters: InitUI must bind views before setData
 * uses them, setData must create the dialog before setListener attaches to it, and params must be
 * built before getOfferAPI sends it. Back navigation walks the WebView history before returning to
 * the home activity.
 */
package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ellerix.util.AppUtil;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_AkbarCabs_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete {
   // Shows the cab booking mobile site in a WebView.
    private Context context;
    private WebView webView;
    ProgressDialog pDialog;
    ImageView btnBack;
    SharedPreferences preferences;
    /**
     * Read from preferences and "" when absent; used only in log lines and analytics events.
     */
    String utl;
    String uID;
    /*
     * GA implementations
     */
    String screenName = "TaxiServicePage";

    /**
     * JSON request body, built once in onCreate and posted by getOfferAPI.
     */
    String params;
    private TextView txtOfferMesg;
    private RelativeLayout offerlayout;
    RelativeLayout relbtnBack;
    Uri uri = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.akbar_cabs_activity);
        preferences = getSharedPreferences(getString(R.string.str_preference_file), MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
        InitUI();
        setData();
        setListener();
        setGA();
        setFirebaseDetails();
        // Must come before getOfferAPI, which sends whatever this field holds.
        params = getParams_2();
        getOfferAPI();
        Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
    }

    private void setGA() {
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void InitUI() {
        webView = (WebView) findViewById(R.id.webView1);
        txtOfferMesg = (TextView) findViewById(R.id.txtOfferMesg);
        txtOfferMesg.setTypeface(Utils.getTypeFace_itemUniformCondensedNormal());
        offerlayout = (RelativeLayout) findViewById(R.id.offerlayout);
        relbtnBack = (RelativeLayout) findViewById(R.id.relbtnBack);
    }

    private void setData() {
        // The dialog is created here, so setListener can only attach its cancel listener after
        // setData has run.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(getString(R.string.str_loading) + "...");
        // Touches outside the dialog don't cancel it; only a back press does, and that triggers
        // the cancel listener that finishes the activity.
        pDialog.setCanceledOnTouchOutside(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.cabs.example/mobile");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Fires for every page start, including redirects, so the dialog can be shown
                // again while already showing.
                showProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgressDialog();
            }
        });
    }

    private void showProgressDialog() {
        try {
            // show() can throw when the activity window is no longer valid; the catch only prints
            // the error.
            pDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgressDialog() {
        // Dismiss is skipped while the activity is finishing, and when the dialog is absent or
        // already hidden.
        if (!isFinishing() && pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the dialog when the screen goes out of view, so a load that finishes later has
        // nothing left to dismiss.
        hideProgressDialog();
    }

    private void setFirebaseDetails() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        // An empty email falls back to a placeholder address, so the event always carries a user
        // value.
        if (uID != null && !uID.equals("")) {
            Utils.setFirebase_Event(uID, screenName, utl, "Taxi Service Page", analytics);
        } else {
            Utils.setFirebase_Event("default@default.com", screenName, utl, "Taxi Service Page", analytics);
        }
    }

    private String getParams_2() {
        Calendar instance = Calendar.getInstance();
        // Uses a 12-hour hour with no AM/PM marker and unpadded fields, so 14:07:09 comes out as
        // "2:7:9" after the date part.
        SimpleDateFormat parseFormat = new SimpleDateFormat("dd-MM-yyyy:h:m:s");
        String strdate = parseFormat.format(instance.getTime());
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("aui", Utils.auiVal);
            jsonObject.put("action", "CABS");
            // Sectors are sent empty because a cab offer has no route.
            jsonObject.put("to_sector", "");
            jsonObject.put("from_sector", "");
            jsonObject.put("currency", Utils.Currency);
            jsonObject.put("timestmp", strdate.toString().trim());

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, "JSONException caught" + utl);
            FirebaseCrash.report(e);
        }
        return jsonObject.toString();
    }

    private void getOfferAPI() {
        // Without a connection an alert is shown and no request is made, so the banner keeps its
        // layout default.
        if (AppUtil.checkConnection(context)) {
            try {
                // Passing this makes the activity the callback target, and the reply arrives in
                // asyncResponse.
                AsyncRequest mAsync = new AsyncRequest(this, "POST", params);
                mAsync.execute("https://mobility.travel.example/services/api/offers");

            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "OfferAPI Exception caught, Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks the WebView history. Once that is empty it returns to Home,
        // clearing activities above it unless launched from a shortcut. Returning true consumes
        // the key here.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                Intent intent = new Intent(context, AKBC_Home_Activity.class);
                if (!getIntent().getBooleanExtra("fromShortcut", false)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(intent);
                finish();
            }
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void asyncResponse(String output) {
        try {
            JSONObject jsonObject = new JSONObject(output);
            String status = jsonObject.getString("status");
            if (status.equals("200")) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                String msg = jsonObject1.getString("offer_msg");
                if (msg != null && !msg.equals("")) {
                    offerlayout.setVisibility(View.VISIBLE);
                    txtOfferMesg.setText(msg);
                } else {
                    offerlayout.setVisibility(View.GONE);
                }
            } else {
                offerlayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "OfferAPI JSONException caught, Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
            offerlayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            boolean bool_fromShortcut = getIntent().getBooleanExtra("fromShortcut", false);
            if (webView.canGoBack()) {
                webView.goBack();
            } else if (bool_fromShortcut) {
                Intent intent = new Intent(context, AKBC_Home_Activity.class);
                startActivity(intent);
                finish();
            } else {
                if (uri != null) {
                    Intent intent = new Intent(context, AKBC_Home_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        // The header back button closes the screen at once and skips the WebView history.
        relbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Cancelling the loading dialog with back closes the whole screen instead of leaving a
        // half-loaded page.
        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

}
