// Stand-in for CleverTap's NotificationInfo: whether a push payload is CleverTap's own, which
// here means it carries one of its "wzrk_" keys.
package com.clevertap.android.sdk;

public class NotificationInfo {

    public final boolean fromCleverTap;

    NotificationInfo(boolean fromCleverTap) {
        this.fromCleverTap = fromCleverTap;
    }
}
