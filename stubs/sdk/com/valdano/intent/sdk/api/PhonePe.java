// Stand-in for the PhonePe intent SDK (not served by any registry). Its payment app is the stand-in
// screen TransactionActivity, which is always there (so shouldShow answers true) and which always ends
// the payment unpaid, as when the user backs out of the app.
package com.valdano.intent.sdk.api;

import android.content.Intent;

public class PhonePe {

    public static void prime() {
    }

    public static void shouldShow(ShowPhonePeCallback callback) throws PhonePeInitException {
        callback.onResponse(true);
    }

    public static Intent getTransactionIntent(TransactionRequest request) throws PhonePeInitException {
        Intent intent = new Intent(TransactionActivity.ACTION_PAY);
        intent.putExtra("data", request.getData());
        intent.putExtra("checksum", request.getChecksum());
        intent.putExtra("url", request.getUrl());
        return intent;
    }
}
