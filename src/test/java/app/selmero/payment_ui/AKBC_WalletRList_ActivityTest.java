package app.selmero.payment_ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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
        RecyclerView rows = wallets.findViewById(R.id.rvwallets);
        until(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals(7, rows.getAdapter().getItemCount());
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            settle(50);
            TextView name = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_wallet_name);
            if (name.getText().toString().equals("Ola Money")) {
                rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.mLayout).performClick();
            }
        }
        tap(wallets.findViewById(R.id.btnSecurepay));
        Activity ola = follow(wallets);
        assertEquals(AKBC_Ola_Money_Activity.class, ola.getClass());
        ola.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertEquals("Ola_Utility", repaymentAfter(ola).getIntent().getStringExtra("cameFrom"));
    }
}
