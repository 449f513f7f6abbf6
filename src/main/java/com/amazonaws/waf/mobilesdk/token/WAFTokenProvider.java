/*
 * Public entry point that hands out WAF tokens from a TokenManager built from the given
 * configuration. The constructor gets an ExecutorService from a static method found by reflection
 * and then creates the manager. onTokenReady runs callback work on that executor, while getToken
 * answers on the calling thread. With background refresh disabled, both paths make the manager
 * fetch a token on demand. Otherwise getToken reads the latest token, and callbacks go through a
 * task the manager creates.
 */
package com.amazonaws.waf.mobilesdk.token;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.amazonaws.waf.mobilesdk.manager.TokenManager;
import com.amazonaws.waf.mobilesdk.reflection.ReflectionCache;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class WAFTokenProvider {
    private TokenManager tokenManager;
    private ExecutorService executor;
    private WAFConfiguration configuration;

    /**
     * @param context API Context
     * @param configuration {@link WAFConfiguration}
     */
    public WAFTokenProvider(Context context, WAFConfiguration configuration) {
        try {
            ExecutorService service;
            // Obtains the executor through a cached reflective lookup
            try {
                // The Method is kept in a shared map under a fixed integer key, so the reflective
                // lookup runs only when the key is missing.
                Map<Integer, Object> cache = ReflectionCache.methodCache;
                Object method = cache.get(235062008);
                if (method == null) {
                    int first = View.resolveSize(0, 0) + 44;
                    int second = TextUtils.indexOf("", "", 0) + 42;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    method = ((Class) ReflectionCache.resolveClass(first, second,
                            (char) (14874 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1))))
                            .getMethod("SDKError", null);
                    cache.put(235062008, method);
                }
                // Invokes the static no-argument method with a null receiver; the cast throws if
                // the result is not an ExecutorService.
                service = (ExecutorService) ((Method) method).invoke(null, null);
            } catch (Throwable e) {
                // Reflection wraps exceptions thrown by the invoked method, so the underlying
                // cause is rethrown when there is one.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            this.executor = service;
            this.configuration = configuration;
            this.tokenManager = new TokenManager(context, configuration);
        } catch (Throwable thrown) {
            // Lets any failure, checked or not, escape the constructor without wrapping or
            // declaring it.
            throw rethrow(thrown);
        }
    }

    /**
     * Fetches a token and passes the result to the callback
     */
    public static void registerCallbackFor(WAFTokenProvider wafTokenProvider, WAFTokenResultCallback callback) {
        wafTokenProvider.registerCallback(callback);
    }

    private void registerCallback(WAFTokenResultCallback callback) {
        // Fetches on the current thread, then notifies only this one callback.
        TokenManager.notifyCallbacks(tokenManager.fetchToken(), Arrays.asList(new WAFTokenResultCallback[]{callback}));
    }

    /**
     * @return the token, fetched on demand when background refresh is disabled
     */
    public com.amazonaws.waf.mobilesdk.publicmodel.WAFToken getToken() {
        if (!configuration.isBackgroundRefreshEnabled()) {
            return tokenManager.fetchToken().getToken();
        } else {
            return tokenManager.getLatestToken().getToken();
        }
    }

    /**
     * @param callback {@link WAFTokenResultCallback} called on the executor with the token result
     */
    public void onTokenReady(WAFTokenResultCallback callback) {
        final Runnable runnable;
        if (!configuration.isBackgroundRefreshEnabled()) {
            runnable = () -> registerCallbackFor(this, callback);
        } else {
            runnable = tokenManager.createCallbackTask(callback);
        }

        // The manager's task may be null, and in that case nothing is scheduled.
        if (runnable != null)
            executor.execute(runnable);
    }

    /**
     * Shuts down the executor and the token manager
     */
    public void shutdown() {
        // Stops the executor before the manager; tasks already submitted may still run.
        if (executor != null)
            executor.shutdown();
        tokenManager.shutdown();
    }

    /**
     * The cast to T is erased at runtime, so a checked Throwable escapes undeclared; the return
     * type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
