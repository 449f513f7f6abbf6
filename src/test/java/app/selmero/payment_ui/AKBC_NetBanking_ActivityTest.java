package app.selmero.payment_ui;

import android.app.Activity;
import android.widget.ListView;

import com.bravonix.ElleRix.R;

import org.junit.Test;

public class AKBC_NetBanking_ActivityTest extends PayTest {

    /** Net banking: the bank list from the server; a bank's login through its gateway is not completed. */
    @Test
    public void bankLoginNotCompletedEndsOnRepayment() throws Exception {
        Activity banks = choose(picker(utility(AKBC_PG_Main_Activity.class, "700501", 5400)), R.id.rel_netbanking);
        ListView all = banks.findViewById(R.id.mList_all);
        until(() -> all.getAdapter() != null && all.getAdapter().getCount() == 8);
        tap(banks.findViewById(R.id.rel_Sbi));
        repaymentAfter(banks);
    }
}
