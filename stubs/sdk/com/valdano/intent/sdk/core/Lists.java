// Stand-in for the list helper of the PhonePe intent SDK internals (vendored in part under src/main/java).
package com.valdano.intent.sdk.core;

import java.util.ArrayList;
import java.util.List;

public class Lists {

    /** Told when a configurable part has finished its set-up. */
    public interface Callback2 {
    }

    public static <T> List<T> newList() {
        return new ArrayList<>();
    }
}
