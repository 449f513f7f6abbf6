package app.ellerix.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.bravonix.ElleRix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.revamp.RevampActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the splash picks the market (stored, or chosen in the country dialog when location
 * gives none) and routes INR to the web shell and the other markets to Home.
 */
@RunWith(RobolectricTestRunner.class)
public class AKBC_SplashActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.Currency = "INR";
    }

    /**
     * Android hands the sticky connectivity broadcast to the receiver the splash registers, once
     * onCreate is done; Robolectric's ConnectivityManager reports a connection.
     */
    private AKBC_SplashActivity start() {
        AKBC_SplashActivity splash = Robolectric.buildActivity(AKBC_SplashActivity.class).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return splash;
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** First start: no stored market, so the splash asks for location (request code 1). */
    private AKBC_SplashActivity firstStart(boolean grant) {
        AKBC_SplashActivity splash = start();
        idle(100);
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
        if (grant) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // The user answers the permission dialog.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle(100);
        return splash;
    }

    private static Intent choose(AKBC_SplashActivity splash, int row) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(row).performClick();
        idle(300);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStart_locationFindsNoCountry_choosingUaeOpensHome() {
        // Permission given, but there are no Play services, so no fix: the country dialog opens.
        AKBC_SplashActivity splash = firstStart(true);
        Intent next = choose(splash, R.id.ll_uae);

        assertEquals(AKBC_Home_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("AED", Utils.Currency);
        assertEquals("AED", prefs().getString(app.getString(R.string.str_preference_country_selected), ""));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStart_permissionDenied_choosingIndiaOpensWebShell() {
        AKBC_SplashActivity splash = firstStart(false);
        Intent next = choose(splash, R.id.ll_india);

        assertEquals(RevampActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("INR", prefs().getString(app.getString(R.string.str_preference_country_selected), ""));
    }

    @Test
    public void returningStart_storedAed_goesStraightHome() {
        prefs().edit().putString(app.getString(R.string.str_preference_country_selected), "AED").commit();
        // A new process: the Application restores the market before any screen reads it.
        ((AppController) app).onCreate();
        assertEquals("AED", Utils.Currency);

        AKBC_SplashActivity splash = start();
        idle(1600);

        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(AKBC_Home_Activity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private android.content.SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.str_preference_file), Context.MODE_PRIVATE);
    }
}
