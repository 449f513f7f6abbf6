package app.selmero.paypal;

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
public class AKBC_PayPal_ActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /** Job 5 (PayPal): the client token's configuration offers no PayPal here, so the payment fails. */
    @Test
    public void payPalUnavailableEndsOnRepayment() throws Exception {
        final AKBC_PG_Main_Activity pick = start(AKBC_PG_Main_Activity.class, PaySupport.utility(AKBC_PG_Main_Activity.class, "700801", 3100));
        until(() -> pick.findViewById(R.id.rel_paypal).isShown());
        tap(pick.findViewById(R.id.rel_paypal));
        tap(pick.findViewById(R.id.btnSecurepay));
        Activity payPal = follow(pick);
        assertEquals(AKBC_PayPal_Activity.class, payPal.getClass());
        repaymentAfter(payPal);
    }
}
