package com.valdano.intent.sdk.util;

import android.net.Uri;

import com.valdano.intent.sdk.core.Configurable;
import com.valdano.intent.sdk.core.Lists;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppConstants2 implements Configurable
{
    /**
     * Core size is the CPU count and the maximum is twice that; with 4 cores, threads beyond 4
     * start only once 100 tasks are queued. When all 8 are busy and the queue is full, the default
     * policy rejects further tasks with RejectedExecutionException.
     */
    public final Executor executor = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(), Runtime
            .getRuntime()
            .availableProcessors() * 2,
            100, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(100));

    public static String getPrimaryAppPackage()
    {
        return "com.valdano.app";
    }

    /**
     * The non-redirected text has a second placeholder, so it needs two arguments, while the
     * redirected text needs one.
     */
    public static String getErrorFormat(boolean redirected)
    {
        return redirected ? "%s\nPlease try again." : "%s\nPlease try again.\n\nRedirecting back to %s.";
    }

    public static String getPreprodPackage()
    {
        return "com.valdano.app.preprod";
    }

    public static String getPreprodInternalPackage()
    {
        return "com.valdano.app.preprod.internal";
    }

    public static String getDebugPackage()
    {
        return "com.valdano.app.debug";
    }

    public static String getPartnerAppPackage()
    {
        return "com.flipkart.app";
    }

    public static String getCacheName()
    {
        return "phonepesdkcache";
    }

    public static String getApplicationTag()
    {
        return "application";
    }

    public static String getJavascriptCallTemplate()
    {
        // Fills a function name followed by four single-quoted string arguments.
        return "javascript:%s('%s'  , '%s' , '%s' , '%s')";
    }

    public static Uri getUpiUri()
    {
        return UpiConstants.uri;
    }


    /**
     * Each call creates a new one-thread scheduler that the caller must shut down.
     */
    public static ScheduledExecutorService createScheduledExecutor()
    {
        return Executors.newScheduledThreadPool(1);
    }

    private interface UpiConstants
    {
        /**
         * Interface fields are implicitly static final, so the URI is parsed once, when the
         * interface is first used.
         */
        Uri uri = Uri.parse(String.format("%s://%s",
                "upi", "pay"));
    }

    @Override
    public void init(Lists lists, Lists.Callback2 callback2) {

    }

    @Override
    public boolean isCachingAllowed() {
        return true;
    }
}
