package app.selmero.payment_ui;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.selmero.payment_ui.payment_wallet.AKBC_Ola_Money_Activity;

import static app.selmero.payment_ui.PaySupport.follow;
import static app.selmero.payment_ui.PaySupport.repaymentAfter;
import static app.selmero.payment_ui.PaySupport.start;
import static app.selmero.payment_ui.PaySupport.tap;
import static app.selmero.payment_ui.PaySupport.until;
import static app.selmero.payment_ui.PaySupport.utility;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AKBC_WalletRList_ActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /** Job 4: a wallet of the gateway list; the payer leaves the Ola Money screen, which ends unpaid. */
    @Test
    public void walletLeftByThePayerEndsOnRepayment() throws Exception {
        final AKBC_PG_Main_Activity pick = start(AKBC_PG_Main_Activity.class, utility(AKBC_PG_Main_Activity.class, "700701", 2200));
        until(() -> pick.findViewById(R.id.rel_wallet).isShown());
        tap(pick.findViewById(R.id.rel_wallet));
        Activity wallets = follow(pick);
        final RecyclerView rows = wallets.findViewById(R.id.rvwallets);
        until(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals(7, rows.getAdapter().getItemCount());
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            PaySupport.settle(50);
            TextView name = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_wallet_name);
            if (name.getText().toString().equals("Ola Money")) {
                rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.mLayout).performClick();
            }
        }
        tap(wallets.findViewById(R.id.btnSecurepay));
        Activity ola = follow(wallets);
        assertEquals(AKBC_Ola_Money_Activity.class, ola.getClass());
        ola.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bt_ok).performClick();
        Activity repay = repaymentAfter(ola);
        assertEquals("Ola_Utility", repay.getIntent().getStringExtra("cameFrom"));
    }
}
