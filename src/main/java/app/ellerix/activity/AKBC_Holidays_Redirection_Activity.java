/*
 * Shows a holidays web page inside a WebView. The page address comes from the "redirect" intent
 * extra, or from a built-in default when that extra is missing or empty. The WebView client hands
 * telephone links to the dialer and WhatsApp links to an external app. The back key first steps
 * back through the page history and only returns to the home screen when there is none left; the
 * toolbar's back arrow goes home directly.
 */
package app.ellerix.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class AKBC_Holidays_Redirection_Activity extends AppCompatActivity {

    Context context;
    Toolbar toolbar;
    private WebView webView;
    String country_selected="";

    /**
     * Both values are read from preferences in onCreate, are empty when not saved, and are only
     * used in the crash log.
     */
    String uID="", utl="";
    SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window feature requests after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context=AKBC_Holidays_Redirection_Activity.this;
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.termsandconditions);

        preferences = getSharedPreferences(getString(R.string.str_preference_file),Context.MODE_PRIVATE);
        utl=preferences.getString(getString(R.string.str_preference_utl), "");
        uID=preferences.getString(getString(R.string.str_preference_EmailId),"");

        // InitUI has to run before setListeners, because setListeners uses the toolbar that InitUI
        // assigns.
        InitUI();
        setListeners();

        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the link was handled, so "tel:" links open the
                // dialer instead of loading in the page.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(
                            Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }else if(url.contains("whatsapp")){
                    try {
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(),"Application not installed",Toast.LENGTH_LONG).show();
                        return false;
                    }

                }
                return false;
            }
        });
        // The default page is used in three cases: no extras at all, no "redirect" key, or a null
        // or empty redirect value.
        if(getIntent().getExtras() != null) {
            if(getIntent().hasExtra("redirect")){
                String redirect = getIntent().getExtras().getString("redirect");
                if (redirect != null && !redirect.equals("")) {
                    webView.loadUrl(redirect);
                }else {
                    webView.loadUrl("http://app.holiday-portal.example");
                }
            }else {
                webView.loadUrl("http://app.holiday-portal.example");
            }

        }else {
            webView.loadUrl("http://app.holiday-portal.example");
        }

        Crashlytics.log(String.format(Locale.ENGLISH,"Utl for this HolidaysRedirectionPage:%s Email Id:%s", utl, uID));
    }

    private void InitUI() {
        toolbar = (Toolbar)findViewById(R.id.i_toolbar);
        FontTextView tv_title = (FontTextView)toolbar.findViewById(R.id.tv_search_title);

        setSupportActionBar(toolbar);
        tv_title.setText(getString(R.string.holidays));
    }

    private void setListeners(){
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow goes straight to home without the clear-top flag and finishes
                // this screen, even if there is page history.
                Intent intent = new Intent(context, AKBC_Home_Activity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the web history first, then returns to the home screen
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                Intent intent = new Intent(context, AKBC_Home_Activity.class);
                // The clear-top flag reuses a home screen that is already in the task, removing
                // any screens above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            // The back key is always consumed here, so the default back handling never runs for
            // it.
            return true;
        }
        // Other keys get the default handling
        return super.onKeyDown(keyCode, event);
    }
}
