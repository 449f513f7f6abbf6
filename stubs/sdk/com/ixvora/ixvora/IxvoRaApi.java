package com.ixvora.ixvora;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the entry class of the vendored referral SDK (its sources are not in this tree):
 * only the members the app calls. The referral entry in the drawer is never enabled and a sale is
 * only logged, so each call just logs what it was given.
 */
public class IxvoRaApi {

    private static final String TAG = "IxvoRaApi";
    private static IxvoRaApi instance;

    private IxvoRaApi() {
    }

    public static synchronized IxvoRaApi getInstance(Context context) {
        if (instance == null) {
            instance = new IxvoRaApi();
        }
        return instance;
    }

    /** Opens the referral screen of a campaign. */
    public void inline_btn(int campaignId) {
        Log.d(TAG, "inline_btn " + campaignId);
    }

    /** Registers the signed-in user for a campaign. */
    public void userDetails(String name, String email, String mobile, int campaignId, Object callback, Object extra) {
        Log.d(TAG, "userDetails " + email + " campaign " + campaignId);
    }

    /** Reports a conversion (for example "sale") with its transaction id and amount. */
    public void tracking(String event, String transactionId, int amount, Object callback, Object extra) {
        Log.d(TAG, "tracking " + event + " " + transactionId + " " + amount);
    }
}
