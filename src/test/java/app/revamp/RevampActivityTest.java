package app.revamp;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.bravonix.ElleRix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The INR web shell, as the splash opens it: the portal loads uncached in the app's WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class RevampActivityTest {

    @Test
    public void webShell_loadsThePortalWithoutCache() {
        RevampActivity revamp = Robolectric.buildActivity(RevampActivity.class).setup().get();
        // Android hands the sticky connectivity broadcast to the receiver registered in onCreate.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        WebView webView = (WebView) revamp.findViewById(R.id.webView);
        assertEquals("https://www.travel-portal.example/b2cplus?aui=508", shadowOf(webView).getLastLoadedUrl());
        assertEquals("no-cache", shadowOf(webView).getLastAdditionalHttpHeaders().get("Cache-Control"));
    }
}
