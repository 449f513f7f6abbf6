// Stand-in for the Elvevio (PayZapp) SDK callback that records the wallet's transaction id.
package com.enstage.elvevio.sdk.inapp;

import android.content.Context;

public interface InAppTxnIdCallback {
    boolean recordInit(Context context, String elvevioTxnId, String merTxnId);
}
