package app.selmero.payment_ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ellerix.activity.PayUCustomerBrowser;

import static app.selmero.payment_ui.PaySupport.cardKeptByPayU;
import static app.selmero.payment_ui.PaySupport.follow;
import static app.selmero.payment_ui.PaySupport.next;
import static app.selmero.payment_ui.PaySupport.repaymentAfter;
import static app.selmero.payment_ui.PaySupport.settle;
import static app.selmero.payment_ui.PaySupport.start;
import static app.selmero.payment_ui.PaySupport.tap;
import static app.selmero.payment_ui.PaySupport.until;
import static app.selmero.payment_ui.PaySupport.utility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AKBC_Save_Cards_ActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    private static Activity savedCards(String reference) throws Exception {
        cardKeptByPayU(PaySupport.email(reference), "5105105105105100");
        final AKBC_PG_Main_Activity pick = start(AKBC_PG_Main_Activity.class, utility(AKBC_PG_Main_Activity.class, reference, 2500));
        until(() -> pick.findViewById(R.id.rel_save).isShown());
        assertTrue(((TextView) pick.findViewById(R.id.tv_card_number)).getText().toString().endsWith("5100"));
        tap(pick.findViewById(R.id.btnChange));
        return follow(pick);
    }

    /** Job 3 (saved cards): a kept card paid with its CVV goes to PayU by token and is declined. */
    @Test
    public void savedCardPaidWithCvvEndsOnRepayment() throws Exception {
        Activity cards = savedCards("700401");
        tap(cards.findViewById(R.id.btnSecurepay));
        Dialog cvv = ShadowDialog.getLatestDialog();
        ((EditText) cvv.findViewById(R.id.edtCvv)).setText("321");
        cvv.findViewById(R.id.btnDone).performClick();
        Intent browser = next(cards);
        final Activity bank = start(PayUCustomerBrowser.class, browser);
        until(bank::isFinishing);
        shadowOf(cards).receiveResult(browser, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        repaymentAfter(cards);
    }

    /** Job 3 (saved cards): deleting the only kept card removes it at PayU and closes the list. */
    @Test
    public void deletingTheLastCardClosesTheList() throws Exception {
        final Activity cards = savedCards("700402");
        final RecyclerView list = cards.findViewById(R.id.mList_cards);
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.Imgdelete).performClick();
        until(cards::isFinishing);
        final AKBC_PG_Main_Activity again = start(AKBC_PG_Main_Activity.class, utility(AKBC_PG_Main_Activity.class, "700402", 2500));
        until(() -> again.findViewById(R.id.rel_credit).isShown());
        settle(1500);
        assertEquals(View.GONE, again.findViewById(R.id.rel_save).getVisibility());
    }
}
