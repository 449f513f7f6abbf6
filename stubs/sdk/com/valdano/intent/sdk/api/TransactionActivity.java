// Stand-in for the payment app the PhonePe intent SDK opens: it closes at once, unpaid (cancelled).
package com.valdano.intent.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TransactionActivity extends Activity {

    public static final String ACTION_PAY = "com.valdano.intent.sdk.action.PAY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("status", "USER_CANCEL"));
        finish();
    }
}
