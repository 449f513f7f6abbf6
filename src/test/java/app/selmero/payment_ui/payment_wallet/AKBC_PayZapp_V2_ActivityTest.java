package app.selmero.payment_ui.payment_wallet;

import android.app.Activity;

import com.bravonix.ElleRix.R;

import org.junit.Test;

import app.selmero.payment_ui.AKBC_PG_Main_Activity;
import app.selmero.payment_ui.PayTest;

import static app.ellerix.activity.Screens.text;
import static org.junit.Assert.assertEquals;

/** The PayZapp screen, opened from the wallet list of a travel-utility payment. */
public class AKBC_PayZapp_V2_ActivityTest extends PayTest {

    /** The screen shows the amount the wallet list asked PayZapp for. */
    @Test
    public void showsTheAmountOfThePayment() throws Exception {
        Activity payZapp = payWith(choose(picker(utility(AKBC_PG_Main_Activity.class, "701301", 2400)), R.id.rel_wallet), "PayZapp");
        assertEquals(AKBC_PayZapp_V2_Activity.class, payZapp.getClass());
        assertEquals(payZapp.getIntent().getStringExtra("amountTxt"), text(payZapp, R.id.title_3));
    }
}
