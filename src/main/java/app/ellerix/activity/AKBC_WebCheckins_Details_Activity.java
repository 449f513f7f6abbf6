/*
 * Opens one airline's online check-in page in a WebView and lets the user print it. onCreate sets
 * up the window and toolbar, then reads the airline name from the intent and the user tag and
 * email from preferences. It logs the screen to analytics, maps the name to a fixed check-in URL
 * and loads it. A progress dialog shows while each page loads, and cancelling the dialog closes
 * the screen. A toolbar menu item sends the current page to the system print service on API 19 and
 * above.
 */
package app.ellerix.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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

public class AKBC_WebCheckins_Details_Activity extends AppCompatActivity {

    /**
     * url holds the start page chosen from selected_airline; it stays null when no case matches,
     * and onKeyDown compares the current page with it.
     */
    private String url, selected_airline = "";
    private Toolbar toolbar;
    private Context context;
    private WebView webView;
    private ProgressDialog pDialog;
    private SharedPreferences preferences;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Loaded from preferences in getIntentData, before setFirebaseDetails logs them.
     */
    private String utl = "", uID = "";
    private String screenName = "WebCheckInDetailsScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must precede setContentView; the screen is kept awake while this
        // window is shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.web_checking_details);
        InitUI();
        setGA();
        // getIntentData must run before setFirebaseDetails, which logs utl and uID, and before
        // setData, which switches on selected_airline. setData in turn creates pDialog, which
        // setlistner needs.
        getIntentData();
        setFirebaseDetails();
        setData();
        setlistner();
    }

    private void setGA() {
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseDetails() {
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            if (uID != null && !uID.equals(""))
                Utils.setFirebase_Event(uID, screenName, utl, "AKBC_WebCheckins_Details", mFirebaseAnalytics);
            else
                Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_WebCheckins_Details", mFirebaseAnalytics);
            // Logged after the preference values were read, so the log line carries the stored tag
            // and email.
            Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void InitUI() {
        context = AKBC_WebCheckins_Details_Activity.this;
        webView = (WebView) findViewById(R.id.webView);
        toolbar = (Toolbar) findViewById(R.id.i_toolbar);
        FontTextView title = (FontTextView) toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        title.setText(getString(R.string.str_webcheckin));
    }

    private void getIntentData() {
        // Read as a Serializable extra and cast to String; it must be non-null, since switching on
        // a null String in setData throws NullPointerException.
        selected_airline = (String) getIntent().getSerializableExtra("selected_airline");
        preferences = getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "default@default.com");
    }

    private void setData() {
        // The single dialog instance for this screen, created before any page starts;
        // showProgressDialog and hideProgressDialog only show and hide it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(getString(R.string.str_redirecttowebcheckin));
        pDialog.setCanceledOnTouchOutside(false);
        // Overview mode with a wide viewport scales pages laid out for a desktop width down to the
        // screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        try {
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
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Matches the display name exactly and case-sensitively; a name with different case or
        // spacing matches no case, leaves url null, and nothing is loaded.
        switch (selected_airline) {
            case "GoAir":
                url = " https://www.goair.in/plan-my-trip/web-check-in/";
                break;
            case "SpiceJet":
                url = "https://m.spicejet.com/checkin";
                break;
            case "IndiGo":
                url = "https://www.goindigo.in/how-to-check-in.html";
                break;
            case "Air India":
                url = "https://icheck.sita.aero/iCheckWebAI/Home";
                break;
            case "Air Vistara":
                url = "https://www.airvistara.com/trip/";
                break;
            case "Air Asia":
                url = " https://www.airasia.com/check-in/en/gb";
                break;
            case "Emirates":
                url = "https://www.emirates.com/us/english/manage-booking/online-check-in.aspx";
                break;
            case "Saudi Airlines":
                url = "https://www.saudia.com/travel-with-saudia/manage/web-check-in";
                break;
            case "Kuwait Airways":
                url = " https://m.kuwaitairways.com/en-mobile/Pages/olci.aspx";
                break;
            case "Air Arabia":
                url = "http://webcheckin.airarabia.com/accelaero/en/index.html#/";
                break;
            case "Air India Express":
                url = " https://www.airindiaexpress.in/en/choose-your-seat";
                break;
            case "FlyDubai":
                url = "https://www.flydubai.com/en/flying-with-us/check-in/online-check-in";
                break;
            case "Etihad Airways":
                url = "https://wci.etihad.com/app#/check-in/search";
                break;
            case "Qatar Airways":
                url = "https://cki.qatarairways.com/cki/dashboard";
                break;
            case "Air France":
                url = "https://wwws.airfrance.co.in/check-in/entry-form";
                break;
            case "Oman Air":
                url = "https://www.omanair.com/en/m-cus-check-in";
                break;
            case "Gulf Air":
                url = " https://www.gulfair.com/manage-my-booking/web-check-in";
                break;
            case "Turkish Airlines":
                url = "https://www.turkishairlines.com/en-in/flights/manage-booking/";
                break;
            case "Egypt Air":
                url = " https://checkin.si.amadeus.net/static/PRD/MS/#/identification";
                break;
            case "Ethiopian Airlines":
                url = "https://www.ethiopianairlines.com/AA/EN/book/booking/web-checkin";
                break;
            case "Malindo Air":
                url = "https://www.malindoair.com/cn/en/malindoair-home/check-in-online";
                break;
            case "Cathay Pacific":
                url = "https://www.cathaypacific.com/olci/#/en_HK/login";
                break;
            case "Philippine Airlines":
                url = "https://www.philippineairlines.com/en#check-in-tab";
                break;
            case "SriLankan Airlines":
                url = "https://www.srilankan.com/en_uk/coporate/online-checkin-info";
                break;
        }
        // Loads only when a case matched; otherwise the WebView stays blank with no dialog shown.
        if (url != null && url.length() > 0)
            webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back goes through the WebView history until the current page equals the
                    // start URL or no history remains, then closes the screen; returning true
                    // consumes the key.
                    if (webView.canGoBack() && !webView.getUrl().equals(url))
                        webView.goBack();
                    else
                        finish();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only on API 17 and above, and its first item gets the print icon.
        // On API 17 and 18 the item still shows, but createWebPrintJob prints nothing there,
        // because its steps need API 19.
        if (Build.VERSION.SDK_INT > 16) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.search_menu, menu);
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.print_icon));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // The item with id recent_search is handled as print: a print event is logged with the
        // email or the default id, then the print job starts.
        if (id == R.id.recent_search) {
            if (uID != null && !uID.equals(""))
                Utils.setFirebase_Event(uID, screenName, utl, "AKBC_WebCheckins_imgPrint", mFirebaseAnalytics);
            else
                Utils.setFirebase_Event("default@default.com", screenName, utl, "AKBC_WebCheckins_imgPrint", mFirebaseAnalytics);
            createWebPrintJob(webView);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void setlistner() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toolbar navigation closes the screen at once, skipping the WebView history that
                // the back key walks.
                finish();
            }
        });
        // Cancelling the loading dialog with the back key closes the screen; touches outside it
        // cannot cancel it.
        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    @SuppressLint("NewApi")
    private void createWebPrintJob(WebView webView) {

        //It will give a reference to the print service
        PrintManager printManager = null;
        // PrintManager and WebView print adapters exist from API 19 (KITKAT); below that all three
        // guarded steps are skipped and nothing is printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            printManager = (PrintManager) this
                    .getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            printAdapter = webView.createPrintDocumentAdapter();
        //Create a print job with name and adapter instance
        String jobName = getString(R.string.app_name) + " Print Test";
        // The job name, the app name followed by " Print Test", is the label the system print
        // service shows for this job.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            printManager.print(jobName, printAdapter,
                    new PrintAttributes.Builder().build());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the dialog when the activity leaves the screen so it does not stay up over another
        // window.
        hideProgressDialog();
    }

    private void showProgressDialog() {
        try {
            // Skips the call when the dialog is already visible, so repeated onPageStarted calls
            // during redirects do not show it again, and when the activity is finishing.
            if (pDialog != null && !pDialog.isShowing() && !isFinishing())
                pDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgressDialog() {
        try {
            // Exceptions from dismiss are printed and ignored, so onStop and onPageFinished can
            // call this at any point.
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class SSLTolerentWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // Refuse pages with SSL certificate errors
        }
    }
}
