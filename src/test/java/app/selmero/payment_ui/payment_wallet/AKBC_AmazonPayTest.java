package app.selmero.payment_ui.payment_wallet;

import android.app.Activity;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.selmero.payment_ui.AKBC_PG_Main_Activity;
import app.selmero.payment_ui.PaySupport;

import static app.selmero.payment_ui.PaySupport.follow;
import static app.selmero.payment_ui.PaySupport.repaymentAfter;
import static app.selmero.payment_ui.PaySupport.start;
import static app.selmero.payment_ui.PaySupport.tap;
import static app.selmero.payment_ui.PaySupport.until;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AKBC_AmazonPayTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /** Job 5 (Amazon Pay, the wallet list's first choice): the signed request goes to Amazon Pay, where the payer cancels. */
    @Test
    public void amazonPayCancelledEndsOnRepayment() throws Exception {
        final AKBC_PG_Main_Activity pick = start(AKBC_PG_Main_Activity.class, PaySupport.utility(AKBC_PG_Main_Activity.class, "701001", 1900));
        until(() -> pick.findViewById(R.id.rel_wallet).isShown());
        tap(pick.findViewById(R.id.rel_wallet));
        Activity wallets = follow(pick);
        tap(wallets.findViewById(R.id.btnSecurepay));
        Activity amazon = follow(wallets);
        assertEquals(AKBC_AmazonPay.class, amazon.getClass());
        repaymentAfter(amazon);
    }
}
