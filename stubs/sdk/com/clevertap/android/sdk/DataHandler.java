// Stand-in for CleverTap's data handler (CleverTapAPI.data): the push token goes to the log only.
package com.clevertap.android.sdk;

import android.util.Log;

public class DataHandler {

    DataHandler() {
    }

    public void pushFcmRegistrationId(String fcmId, boolean register) {
        Log.d("CleverTap", "push token " + fcmId + " register=" + register);
    }
}
