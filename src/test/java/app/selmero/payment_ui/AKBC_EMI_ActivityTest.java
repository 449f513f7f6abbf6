package app.selmero.payment_ui;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static app.selmero.payment_ui.PaySupport.follow;
import static app.selmero.payment_ui.PaySupport.later;
import static app.selmero.payment_ui.PaySupport.repaymentAfter;
import static app.selmero.payment_ui.PaySupport.start;
import static app.selmero.payment_ui.PaySupport.tap;
import static app.selmero.payment_ui.PaySupport.until;
import static app.selmero.payment_ui.PaySupport.utility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AKBC_EMI_ActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /** Job 3 (EMI): a bank's plan opens the card form for that gateway; the card EMI is declined. */
    @Test
    public void emiPlanPaidByCardEndsOnRepayment() throws Exception {
        final AKBC_PG_Main_Activity pick = start(AKBC_PG_Main_Activity.class, utility(AKBC_PG_Main_Activity.class, "700301", 12000));
        until(() -> pick.findViewById(R.id.rel_emi).isShown());
        tap(pick.findViewById(R.id.rel_emi));
        tap(pick.findViewById(R.id.btnSecurepay));
        final Activity emi = follow(pick);
        final ExpandableListView plans = emi.findViewById(R.id.lvExpList);
        until(() -> plans.getExpandableListAdapter() != null && plans.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals(4, plans.getExpandableListAdapter().getChildrenCount(1));
        plans.expandGroup(1);
        later();
        plans.performItemClick(null, 2, 0);
        Activity card = follow(emi);
        assertTrue(card.getIntent().getBooleanExtra("isEMIApplecable", false));
        assertEquals("rzr", card.getIntent().getStringExtra("payType"));
        AKBC_Card_Details_ActivityTest.fill(card, "4160210000000006", 5, 3, "123", "Asha Rao");
        tap(card.findViewById(R.id.btnSecurepay));
        repaymentAfter(card);
    }
}
