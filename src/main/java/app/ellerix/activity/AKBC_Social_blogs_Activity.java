/*
 * Shows one social or blog page inside a WebView, choosing the page from the action extra and the
 * saved currency. onCreate reads preferences before getIntentData uses them, and setData creates
 * the progress dialog before setListeners attaches its cancel listener. The dialog is shown while
 * a page loads and hidden when loading finishes or the activity stops. The hardware back key steps
 * back through the WebView history before returning home.
 */
package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class AKBC_Social_blogs_Activity extends AppCompatActivity {

    private WebView webView;
    private Toolbar toolbar;
    private FontTextView tv_title;
    /**
     * The default action is overwritten in getIntentData; an action that matches no case in
     * setData leaves the WebView blank.
     */
    private String country_selected = "", action = "Social blog" ;
    private SharedPreferences preferences;
    private ProgressDialog pDialog;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = AKBC_Social_blogs_Activity.this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.webview);
        // Read before getIntentData, which looks up the currency from it.
        preferences = getSharedPreferences(getString(R.string.str_preference_file), 0);
        // InitUI has to run before getIntentData, which writes the action into tv_title.
        InitUI();
        getIntentData();
        setData();
        setListeners();
    }

    private void setData(){
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading..");
        pDialog.setCanceledOnTouchOutside(false);
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        // Setting a WebViewClient keeps link navigation inside this WebView and ties the progress
        // dialog to each page load.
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

        // The first two cases pick a page by currency (INR versus any other value); the last two
        // load the same page for every currency.
        switch (action) {
            case "Facebook":
                if (country_selected.equals("INR")) {
                    webView.loadUrl("https://www.facebook.com/sampleagency");
                }
                else{
                    webView.loadUrl("https://www.facebook.com/sampleagencygcc");
                }
                break;
            case "Twitter":
                if (country_selected.equals("INR")) {
                    webView.loadUrl("https://twitter.com/sampleagencyin");
                }
                else {
                    webView.loadUrl("https://twitter.com/SAMPLEAGENCYAE");
                }
                break;
            case "Instagram":
                webView.loadUrl("https://www.instagram.com/sampleagency/");
                break;
            case "Blog":
                webView.loadUrl("https://blog.sampleagency.example/");
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, either going back one page or returning home, so the default back
        // handling never runs.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if(webView.canGoBack()){
                webView.goBack();
            }else{
                Intent view = new Intent(context, AKBC_Home_Activity.class);
                view.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(view);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void InitUI() {
        webView = (WebView) findViewById(R.id.webView1);
        toolbar = (Toolbar) findViewById(R.id.i_toolbar);
        tv_title = (FontTextView) toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
    }

    private void getIntentData() {
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
        // getExtras is used with no null check, so this activity has to be started with an
        // "action" extra.
        action = getIntent().getExtras().getString("action");
        tv_title.setText(action);
    }

    private void setListeners(){
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A ProgressDialog can be cancelled by default. Pressing back while a page loads cancels
        // the dialog, and that closes the whole activity; touching outside it does not, because of
        // setCanceledOnTouchOutside(false).
        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the dialog when the activity is no longer visible, so it is not left showing over
        // a stopped activity.
        hideProgressDialog();
    }

    /**
     * The isShowing checks let page start and finish callbacks arrive in any order or repeat
     * without showing or dismissing twice.
     */
    private void showProgressDialog() {
        if (pDialog != null && !pDialog.isShowing())
            pDialog.show();
    }

    private void hideProgressDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

}
