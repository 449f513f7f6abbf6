/*
 * Displays a contact page in a WebView, shows a progress dialog while each page loads, and hands
 * phone links to the dialer. InitUI configures the WebView and starts the load; setListeners wires
 * the toolbar navigation and closes the screen if the dialog is cancelled. The back key walks the
 * WebView history first and, once there is none, returns to AKBC_Home_Activity with
 * FLAG_ACTIVITY_CLEAR_TOP. The dialog is only touched while the activity is not finishing, and it
 * is hidden in onStop.
 */
package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

/*..............................This java class shows the Contact Us page in a WebView.......................*/
public class AKBC_ContactUs_Activity extends AppCompatActivity
{
    private WebView webView;
    private Context context;
    private Toolbar toolbar;
    private ProgressDialog pDialog;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akbc__contact_us);
        InitUI();
        setListeners();
    }

    private void InitUI()
    {
        context = this;
        webView = (WebView) findViewById(R.id.webView);
        toolbar = (Toolbar) findViewById(R.id.i_toolbar);
        FontTextView tv_title = toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        tv_title.setText("Contact Us");
        // The dialog is built once here; showProgressDialog and hideProgressDialog reuse it for
        // every page load.
        pDialog = Utils.getProgressDialog(context, "Loading..", false);
        // Scripts, plugins, file access and DOM storage are enabled before the load so the page
        // can use them from its first request.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                showProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                hideProgressDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // tel: links go to the dialer through ACTION_DIAL, which lets the user confirm
                // before calling, and returning true keeps the WebView from trying to load them.
                // Every other URL returns false and loads inside this WebView.
                if (url.startsWith("tel:"))
                {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl("https://www.travel-portal.example/ContactUs?aui=507");
    }

    private void setListeners()
    {
/*..........................................Toolbar navigation goes back.....................*/
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                onBackPressed();
            }
        });
        // If the loading dialog is cancelled, the whole screen closes rather than staying on a
        // half-loaded page.
        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override public void onCancel(DialogInterface dialog)
            {
                finish();
            }
        });
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only key-down events are handled here; key-up events fall through to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_BACK:
                    // Steps back through pages opened inside the WebView before leaving the
                    // screen.
                    if (webView.canGoBack())
                    {
                        webView.goBack();
                    }
                    else
                    {
                        // With no history left, CLEAR_TOP brings an existing home activity forward
                        // and removes the activities above it, and this screen then finishes.
                        Intent intent = new Intent(context, AKBC_Home_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                    // Returning true consumes the back key, so the default back handling does not
                    // also run.
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }
    private void showProgressDialog()
    {
        // Skipped while finishing, so a late page callback does not show the dialog on a window
        // that is being torn down.
        if (!isFinishing())
        {
            if (pDialog != null)
            {
                pDialog.show();
            }
        }
    }
    private void hideProgressDialog()
    {
        if (!isFinishing())
        {
            if (pDialog != null && pDialog.isShowing())
            {
                pDialog.dismiss();
            }
        }
    }

    @Override protected void onStop()
    {
        super.onStop();
        // Hides the dialog when the screen leaves view, so it is not left attached to a stopped
        // activity.
        hideProgressDialog();
    }
}
