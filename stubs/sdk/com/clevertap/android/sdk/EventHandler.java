// Stand-in for CleverTap's event handler (CleverTapAPI.event): events go to the log only.
package com.clevertap.android.sdk;

import android.os.Bundle;
import android.util.Log;

import java.util.Map;

public class EventHandler {

    EventHandler() {
    }

    public void push(String eventName, Map<String, Object> eventActions) {
        Log.d("CleverTap", "event " + eventName + " " + eventActions);
    }

    public void pushNotificationClickedEvent(Bundle extras) {
        Log.d("CleverTap", "notification clicked " + extras);
    }
}
