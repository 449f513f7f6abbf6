package com.bravonix.ElleRix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.ellerix.activity.AKBC_SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the host's part (not a surefire test: started by RunApp's main): starts the stand-in server, then the
 * launcher activity with its Application, lets it run, and prints each screen it reaches and what it shows.
 * On a first start the country dialog appears: the country given by -Dcountry (default UAE) is chosen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {
    @Test
    public void run() throws Exception {
        Backend.start();
        Activity activity = Robolectric.buildActivity(AKBC_SplashActivity.class).setup().get();
        // Android hands the sticky connectivity broadcast to the receiver the splash registered.
        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        settle(1000);
        // The user answers the location permission dialog: denied, so the country dialog follows.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest ask = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (ask != null) {
            int[] denied = new int[ask.requestedPermissions.length];
            java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
            activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, denied);
            Shadows.shadowOf(activity).getNextStartedActivity(); // the permission dialog itself
        }
        settle(2000);
        show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            String country = System.getProperty("country", "UAE").toLowerCase();
            int id = activity.getResources().getIdentifier("ll_" + country, "id", activity.getPackageName());
            System.out.println("Country dialog shown; choosing " + country);
            dialog.findViewById(id).performClick();
            settle(1000);
        }
        for (int hop = 0; hop < 3; hop++) {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break; // none, or a system screen (permissions)
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle(3000);
            show(activity);
        }
    }

    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        dump(root, "  ");
        File png = new File("target/screenshots", activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getPath());
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (text != null && text.length() > 0) System.out.println(indent + v.getClass().getSimpleName() + " \"" + text + "\"");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
