package com.bravonix.ElleRix;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app as Android would: AppSession runs the launcher activity under Robolectric (README: the start). */
public class RunApp {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppSession.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.out.println("App session " + (result.wasSuccessful() ? "finished" : "FAILED") + " in " + result.getRunTime() + " ms");
        // Robolectric leaves a non-daemon "SDK 35 Main Thread" behind; the JVM would wait for it forever.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
