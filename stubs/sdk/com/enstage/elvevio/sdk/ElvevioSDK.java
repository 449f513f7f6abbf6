// Stand-in for the Elvevio (PayZapp) wallet SDK (not served by any registry). No wallet can be reached:
// startForInApp opens the stand-in wallet screen (InAppActivity, request code 24672), which closes
// unpaid as when the user cancels, so the app's failure path runs.
package com.enstage.elvevio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.enstage.elvevio.sdk.inapp.InAppActivity;
import com.enstage.elvevio.sdk.inapp.InAppTxnIdCallback;
import com.enstage.elvevio.sdk.inapp.pojo.WPayInitRequest;
import com.enstage.elvevio.sdk.inapp.pojo.WPayResponse;

public class ElvevioSDK {

    public static final int REQUEST_CODE_WPAY = 24672;

    private static Context appContext;
    private static InAppTxnIdCallback txnIdCallback;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setInAppTxnIdCallback(InAppTxnIdCallback callback) {
        txnIdCallback = callback;
    }

    public static void startForInApp(Activity activity, WPayInitRequest request) {
        Intent intent = new Intent(activity, InAppActivity.class);
        intent.putExtra(InAppActivity.EXTRA_MER_TXN_ID, request.getTransactionInfo().getMerTxnId());
        intent.putExtra(InAppActivity.EXTRA_AMOUNT, request.getTransactionInfo().getTxnAmount());
        activity.startActivityForResult(intent, REQUEST_CODE_WPAY);
    }

    public static WPayResponse processInAppResponseWPay(Intent data) {
        return new WPayResponse(data.getStringExtra(InAppActivity.EXTRA_RES_CODE),
                data.getStringExtra(InAppActivity.EXTRA_ELVEVIO_TXN_ID));
    }
}
