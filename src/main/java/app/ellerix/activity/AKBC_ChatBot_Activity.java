/*
 * Shows a chatbot web page in a WebView under a titled toolbar whose navigation icon closes the
 * screen. onCreate initialises Crashlytics, then runs InitUI, setListeners and setData in that
 * order, because the latter two need the toolbar and WebView that InitUI looks up. A
 * non-cancelable progress dialog covers the page while each load is in progress, driven by the
 * WebViewClient callbacks.
 */
package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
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

import io.fabric.sdk.android.Fabric;

public class AKBC_ChatBot_Activity extends AppCompatActivity
{
    private Context context;
    private ProgressDialog pDialog;
    private Toolbar toolbar;
    private WebView webView;
    private String screenName="ChatBotScreen";
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        // Crashlytics is set up before the layout loads, so errors during start-up are captured.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.chatbot);
        InitUI();
        setListeners();
        setData();
        setGA();
        setFirebaseDetails();
    }
    private void setGA()
    {
        Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
    private void setFirebaseDetails()
    {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // No stored user data is read on this screen, so the event is sent with a fixed id and an
        // empty utl.
        Utils.setFirebase_Event("default@default.com",screenName,"","Chatbot page",mFirebaseAnalytics);
    }

    private void InitUI()
    {
        toolbar = (Toolbar) findViewById(R.id.i_toolbar);
        webView=(WebView)findViewById(R.id.webView1);
        FontTextView tv_title = toolbar.findViewById(R.id.tv_search_title);
        // The toolbar is installed as the action bar before the title text is set on its child
        // view.
        setSupportActionBar(toolbar);
        tv_title.setText("Chat with us");
    }
    private void setListeners()
    {
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    private void setData()
    {
        pDialog= new ProgressDialog(context);
        pDialog.setMessage(getString(R.string.str_loading) + "...");
        pDialog.setCancelable(false);
        // Shown before loadUrl, so the dialog covers the first load even before onPageStarted
        // fires.
        pDialog.show();
        // Enabled because the chatbot page relies on scripts to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // Each page start, including links followed inside the view, shows the dialog
                // again.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        pDialog.show();
                    }
                });
            }
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The dialog is non-cancelable, so this dismissal is what releases the
                        // screen after each load.
                        pDialog.dismiss();
                    }
                });
            }
        });
        webView.loadUrl("https://chatbot.example/chatbot.html");
    }
}
