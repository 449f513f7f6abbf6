package app.selmero.paypal;

import android.app.Activity;

import com.bravonix.ElleRix.R;

import org.junit.Test;

import app.selmero.payment_ui.AKBC_PG_Main_Activity;
import app.selmero.payment_ui.PayTest;

import static org.junit.Assert.assertEquals;

public class AKBC_PayPal_ActivityTest extends PayTest {

    /** PayPal: the client token's configuration offers no PayPal here, so the payment fails. */
    @Test
    public void payPalUnavailableEndsOnRepayment() throws Exception {
        Activity payPal = choose(picker(utility(AKBC_PG_Main_Activity.class, "700801", 3100)), R.id.rel_paypal);
        assertEquals(AKBC_PayPal_Activity.class, payPal.getClass());
        repaymentAfter(payPal);
    }
}
