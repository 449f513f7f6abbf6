package app.selmero.payment_ui;

import android.app.Activity;
import android.widget.ListView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static app.selmero.payment_ui.PaySupport.follow;
import static app.selmero.payment_ui.PaySupport.repaymentAfter;
import static app.selmero.payment_ui.PaySupport.start;
import static app.selmero.payment_ui.PaySupport.tap;
import static app.selmero.payment_ui.PaySupport.until;
import static app.selmero.payment_ui.PaySupport.utility;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AKBC_NetBanking_ActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /** Job 3 (net banking): the bank list from the server; a bank's login through its gateway is not completed. */
    @Test
    public void bankLoginNotCompletedEndsOnRepayment() throws Exception {
        final AKBC_PG_Main_Activity pick = start(AKBC_PG_Main_Activity.class, utility(AKBC_PG_Main_Activity.class, "700501", 5400));
        until(() -> pick.findViewById(R.id.rel_netbanking).isShown());
        tap(pick.findViewById(R.id.rel_netbanking));
        tap(pick.findViewById(R.id.btnSecurepay));
        final Activity banks = follow(pick);
        final ListView all = banks.findViewById(R.id.mList_all);
        until(() -> all.getAdapter() != null && all.getAdapter().getCount() == 8);
        tap(banks.findViewById(R.id.rel_Sbi));
        repaymentAfter(banks);
    }
}
