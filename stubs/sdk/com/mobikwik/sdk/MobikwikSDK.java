// Stand-in for the Mobikwik wallet SDK screen (the SDK is not served by any registry). No wallet can be
// reached: the screen closes at once with the answer "cancelled by user" (status code 43) for the order
// it was given, so the app's failure path runs.
package com.mobikwik.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobikwik.sdk.lib.MKTransactionResponse;
import com.mobikwik.sdk.lib.Transaction;

public class MobikwikSDK extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Transaction transaction = (Transaction) getIntent().getSerializableExtra("MK_EXT_TXN");
        MKTransactionResponse response = new MKTransactionResponse();
        response.statusCode = "43";
        response.statusMessage = "Transaction cancelled by user";
        response.orderId = transaction != null ? transaction.getOrderId() : null;
        response.amount = transaction != null ? transaction.getAmount() : null;
        Intent data = new Intent();
        data.putExtra("statuscode", response.statusCode);
        data.putExtra("statusmessage", response.statusMessage);
        data.putExtra("MK_EXT_TXN_RESP", response);
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
