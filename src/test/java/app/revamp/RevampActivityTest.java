/*
 * Drives the web shell activity under Robolectric: open() grants permissions, puts a header entry
 * into the remote config's live map, opens the shell and idles the main looper, and each test then
 * works on the shell's WebView through its shadow. The shadow exposes what the shell set up: the
 * last loaded URL and its extra headers, the download listener, the WebViewClient and the
 * "Android" and JavaScript bridges. Tests judge the shell by its side effects: started intents,
 * shared preferences, a saved file, toasts, log lines and view visibility.
 */
package app.revamp;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravonix.ElleRix.R;
import com.facebook.FacebookActivity;
import com.facebook.internal.WebDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import app.ellerix.activity.AKBC_Login_Activity;
import app.ellerix.activity.Screens;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The INR web shell: the site with its headers, downloads, the links it handles itself and the offline panel. */
@RunWith(RobolectricTestRunner.class)
public class RevampActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Both are set again by open() before every test; web is the shell's R.id.webView, whose
     * shadow records each load and the listeners the shell installs.
     */
    private RevampActivity shell;
    private WebView web;

    /**
     * Order matters: permissions and the config entry must be in place before Screens.open, so the
     * shell finds them when it makes its first load; the final idle runs work the shell posted so
     * that load is recorded.
     */
    @Before
    @SuppressWarnings("unchecked")
    public void open() throws Exception {
        // INTERNET: granted at install, as Android does for the manifest's normal permissions
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET);
        // the header the remote config gives this app version ("name|value")
        Field active = FirebaseRemoteConfig.class.getDeclaredField("active");
        // getDeclaredField finds the field whatever its access, and setAccessible lets the test
        // reach it; the unchecked cast assumes the map holds strings, hence the suppression above.
        active.setAccessible(true);
        ((Map<String, String>) active.get(FirebaseRemoteConfig.getInstance())).put("header_137", "X-App-Channel|android-137");
        shell = Screens.open(RevampActivity.class, new Intent());
        web = shell.findViewById(R.id.webView);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Utils.Currency is a static, so it outlives a test; resetting it to INR keeps a market change
     * in one test from reaching the next.
     */
    @After
    public void market() {
        Utils.Currency = "INR";
    }

    @Test
    public void siteWithHeadersAndDownloads() throws Exception {
        assertEquals("https://www.travel-portal.example/b2cplus?aui=508", shadowOf(web).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        assertEquals("android-137", headers.get("X-App-Channel"));
        assertEquals("no-cache", headers.get("Pragma"));

        // A plain https PDF is not saved; the shell reloads it through the Docs viewer URL with
        // the file URL appended unencoded.
        shadowOf(web).getDownloadListener().onDownloadStart("https://www.travel-portal.example/ticket/AT1.pdf", "", "", "application/pdf", 10);
        assertEquals("http://docs.google.com/gview?embedded=true&url=https://www.travel-portal.example/ticket/AT1.pdf", shadowOf(web).getLastLoadedUrl());
        // A blob URL lives only inside the page, so the shell makes a load whose text runs an XHR
        // GET of that blob; only that fragment is checked.
        shadowOf(web).getDownloadListener().onDownloadStart("blob:https://www.travel-portal.example/9f2c", "", "", "application/pdf", 10);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("xhr.open('GET', 'blob:https://www.travel-portal.example/9f2c'"));
        // the page hands the blob back to the "Android" object; the phone's storage is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android")).getBase64FromBlobData("data:application/pdf;base64,JVBERi0xLjQK");
        // The bridge decodes the data URL and writes exactly one file with a .pdf name under
        // Download in external storage, which is why the storage is marked mounted first.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Download").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".pdf"));
        assertEquals("%PDF-1.4\n", new String(Files.readAllBytes(saved[0].toPath()), "UTF-8"));
        assertEquals("File saved successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksTheShellHandles() throws Exception {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // True means the shell took the link. Google sign-in starts for result with request code
        // 0, and resolveActivity proves its target is declared in the manifest.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://social-login.example/login/google"));
        ShadowActivity.IntentForResult google = shadowOf(shell).getNextStartedActivityForResult();
        assertEquals(0, google.requestCode);   // Google sign-in
        assertNotNull(app.getPackageManager().resolveActivity(google.intent, 0));   // its screen is declared

        // A logged-in state is seeded first so the logout link's clearing shows: loginstatus turns
        // false and fName turns empty.
        SharedPreferencesManager.writeBoolean(app, "loginstatus", true);
        SharedPreferencesManager.writeString(app, "fName", "Asha");
        assertTrue(client.shouldOverrideUrlLoading(web, "https://travel-portal.example/b2cplus/home?logout=true"));
        assertFalse(SharedPreferencesManager.getSharedPreferenceBoolean(app, "loginstatus"));
        assertEquals("", SharedPreferencesManager.getSharedPreferenceString(app, "fName"));

        // A tel: link opens the dialer with ACTION_DIAL; nothing is called.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:+912240001000"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(shell).getNextStartedActivity().getAction());

        // The return value is not checked here; the UAE site switches the stored country to AED
        // and starts the app's login screen instead of loading in the shell.
        client.shouldOverrideUrlLoading(web, "https://ae.travel-portal.example/");   // the UAE site: the app's UAE market
        Intent login = shadowOf(shell).getNextStartedActivity();
        assertEquals(AKBC_Login_Activity.class.getName(), login.getComponent().getClassName());
        assertEquals("AED", SharedPreferencesManager.getSharedPreferenceString(app, app.getString(R.string.str_preference_country_selected)));
    }

    @Test
    public void logoutLoadsTheSiteLogout() {
        String logout = "https://travel-portal.example/b2cplus/home?logout=true";
        // Besides clearing preferences, the shell returns true and still loads the same logout URL
        // itself, exactly as given.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, logout));
        assertEquals(logout, shadowOf(web).getLastLoadedUrl());   // the site ends its session too
    }

    @Test
    public void facebookLoginOpensAndComesBackCancelled() throws Exception {
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://social-login.example/login/facebook"));
        ShadowActivity.IntentForResult login = shadowOf(shell).getNextStartedActivityForResult();
        // Robolectric records the started intent but does not launch it, so the test builds
        // FacebookActivity from that intent.
        ActivityController<FacebookActivity> started = Robolectric.buildActivity(FacebookActivity.class, login.intent);
        shadowOf(started.get()).setCallingActivity(shell.getComponentName());   // as startActivityForResult sets it
        FacebookActivity facebook = started.setup().get();
        // With no Facebook app present the SDK shows its login page as a WebDialog.
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof WebDialog);   // the Facebook login page (no Facebook app here)
        page.cancel();   // the user closes it
        // Idling delivers the cancel, after which the Facebook activity finishes with a result.
        ShadowLooper.idleMainLooper();
        assertTrue(facebook.isFinishing());
        // receiveResult matches the intent to the shell's pending request and runs the shell's
        // result handling with Facebook's code and data.
        shadowOf(shell).receiveResult(login.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        // The shell's cancel callback logs under the tag "TAG"; that line is the only sign the
        // cancel reached it.
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("onCancel: User cancelled sign-in")));
    }

    @Test
    public void offlinePanel() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network and the CONNECTIVITY_ACTION broadcast with no-connectivity true
        // make the offline case; the idle delivers the broadcast to the shell's receiver.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, shell.findViewById(R.id.rv_internet).getVisibility());
        // The WebView is GONE, not INVISIBLE, so the offline panel takes its space.
        assertEquals(View.GONE, web.getVisibility());
    }
}
