// Stand-in for the set-up contract of the PhonePe intent SDK internals (vendored in part under src/main/java).
package com.valdano.intent.sdk.core;

public interface Configurable {
    void init(Lists lists, Lists.Callback2 callback2);

    boolean isCachingAllowed();
}
