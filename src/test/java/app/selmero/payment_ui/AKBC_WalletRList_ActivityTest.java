package app.selmero.payment_ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.bravonix.ElleRix.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.selmero.payment_ui.payment_wallet.AKBC_Ola_Money_Activity;

import static org.junit.Assert.assertEquals;

public class AKBC_WalletRList_ActivityTest extends PayTest {

    /** Job 4: the wallets of the gateway list; the payer leaves the Ola Money screen, which ends unpaid. */
    @Test
    public void walletLeftByThePayerEndsOnRepayment() throws Exception {
        Activity wallets = choose(picker(utility(AKBC_PG_Main_Activity.class, "700701", 2200)), R.id.rel_wallet);
        Activity ola = payWith(wallets, "Ola Money");
        assertEquals(7, ((RecyclerView) wallets.findViewById(R.id.rvwallets)).getAdapter().getItemCount());
        assertEquals(AKBC_Ola_Money_Activity.class, ola.getClass());
        ola.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertEquals("Ola_Utility", repaymentAfter(ola).getIntent().getStringExtra("cameFrom"));
    }
}
