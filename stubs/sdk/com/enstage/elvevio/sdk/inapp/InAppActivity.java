// Stand-in for the wallet screen of the Elvevio (PayZapp) SDK: it closes at once, unpaid, with the
// cancel code for the merchant transaction it was given.
package com.enstage.elvevio.sdk.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class InAppActivity extends Activity {

    public static final String EXTRA_MER_TXN_ID = "merTxnId";
    public static final String EXTRA_AMOUNT = "txnAmount";
    public static final String EXTRA_RES_CODE = "resCode";
    public static final String EXTRA_ELVEVIO_TXN_ID = "elvevioTxnId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(EXTRA_MER_TXN_ID, getIntent().getStringExtra(EXTRA_MER_TXN_ID));
        data.putExtra(EXTRA_RES_CODE, "ERR_CANCELLED");
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
