/*
 * EMI screen tests: the plan list fills in after the screen opens, so each test polls until the
 * adapter holds three bank groups before reading plans. Picking a plan opens the card form marked
 * for EMI with that bank's gateway, and the card then follows the declined path to repayment.
 */
package app.selmero.payment_ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bravonix.ElleRix.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AKBC_EMI_ActivityTest extends PayTest {

    /** EMI: a bank's plan opens the card form for that bank's gateway; the card EMI is declined. */
    @Test
    public void emiPlanPaidByCardEndsOnRepayment() throws Exception {
        Activity emi = choose(picker(utility(AKBC_PG_Main_Activity.class, "700301", 12000)), R.id.rel_emi);
        ExpandableListView plans = emi.findViewById(R.id.lvExpList);
        until(() -> plans.getExpandableListAdapter() != null && plans.getExpandableListAdapter().getGroupCount() == 3);
        // The bank at group 1 offers four plans.
        assertEquals(4, plans.getExpandableListAdapter().getChildrenCount(1));
        plans.expandGroup(1);
        later();
        // Flat positions with only group 1 expanded: 0 is group 0, 1 is group 1's header, 2 is its
        // first plan.
        plans.performItemClick(null, 2, 0);
        Activity card = follow(emi);
        assertTrue(card.getIntent().getBooleanExtra("isEMIApplecable", false));
        assertEquals("rzr", card.getIntent().getStringExtra("payType"));
        AKBC_Card_Details_ActivityTest.fill(card, "4160210000000006", 5, 3, "123", "Asha Rao");
        tap(card.findViewById(R.id.btnSecurepay));
        repaymentAfter(card);
    }

    /** EMI opened again after the amount changed (a promo applied on the picker): the plans are worked out for the new amount. */
    @Test
    public void emiOpenedAgainShowsPlansForTheNewAmount() throws Exception {
        Activity emi = choose(picker(utility(AKBC_PG_Main_Activity.class, "700302", 12000)), R.id.rel_emi);
        ExpandableListView first = emi.findViewById(R.id.lvExpList);
        until(() -> first.getExpandableListAdapter() != null && first.getExpandableListAdapter().getGroupCount() == 3);
        // A second EMI screen from the same intent but with amountwith_charge 11000 in place of
        // the first amount.
        Activity again = start(AKBC_EMI_Activity.class, new Intent(emi.getIntent()).putExtra("amountwith_charge", 11000));
        ExpandableListView plans = again.findViewById(R.id.lvExpList);
        until(() -> plans.getExpandableListAdapter() != null && plans.getExpandableListAdapter().getGroupCount() == 3);
        View plan = plans.getExpandableListAdapter().getChildView(1, 0, false, null, plans);
        // Group 1's first plan is shown for 11000, with its monthly amount in rupees and its rate
        // in brackets.
        assertEquals("\u20B9 3746/month (13%)", ((TextView) plan.findViewById(R.id.txtInterest)).getText().toString());
    }
}
