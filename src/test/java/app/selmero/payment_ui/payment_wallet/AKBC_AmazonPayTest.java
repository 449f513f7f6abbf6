package app.selmero.payment_ui.payment_wallet;

import android.app.Activity;

import com.bravonix.ElleRix.R;

import org.junit.Test;

import app.selmero.payment_ui.AKBC_PG_Main_Activity;
import app.selmero.payment_ui.PayTest;

import static org.junit.Assert.assertEquals;

public class AKBC_AmazonPayTest extends PayTest {

    /** Amazon Pay, the wallet list's first choice: the signed request goes to Amazon Pay, where the payer cancels. */
    @Test
    public void amazonPayCancelledEndsOnRepayment() throws Exception {
        Activity wallets = choose(picker(utility(AKBC_PG_Main_Activity.class, "701001", 1900)), R.id.rel_wallet);
        tap(wallets.findViewById(R.id.btnSecurepay));
        Activity amazon = follow(wallets);
        assertEquals(AKBC_AmazonPay.class, amazon.getClass());
        repaymentAfter(amazon);
    }
}
