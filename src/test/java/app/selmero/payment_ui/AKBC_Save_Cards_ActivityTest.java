package app.selmero.payment_ui;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravonix.ElleRix.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AKBC_Save_Cards_ActivityTest extends PayTest {

    /** A card the payer asked PayU to keep on an earlier payment (store_card on PayU's payment page). */
    private static void keep(String reference, String number) throws Exception {
        post("https://secure.payu.in/_payment", "application/x-www-form-urlencoded", "txnid=600001&amount=100&ccname=Asha+Rao&ccexpmon=08"
                + "&ccexpyr=2031&store_card=1&ccnum=" + number + "&user_credentials=key%3A" + URLEncoder.encode(email(reference), "UTF-8"));
    }

    /** A kept card (and more), then the list of kept cards. */
    private static Activity savedCards(String reference, String... more) throws Exception {
        keep(reference, "5105105105105100");
        for (String number : more) {
            keep(reference, number);
        }
        AKBC_PG_Main_Activity pick = picker(utility(AKBC_PG_Main_Activity.class, reference, 2500));
        until(() -> pick.findViewById(R.id.rel_save).isShown());
        assertTrue(((TextView) pick.findViewById(R.id.tv_card_number)).getText().toString().endsWith("5100"));
        tap(pick.findViewById(R.id.btnChange));
        return follow(pick);
    }

    /** Saved cards: a kept card paid with its CVV goes to PayU by token and is declined. */
    @Test
    public void savedCardPaidWithCvvEndsOnRepayment() throws Exception {
        Activity cards = savedCards("700401");
        tap(cards.findViewById(R.id.btnSecurepay));
        Dialog cvv = ShadowDialog.getLatestDialog();
        ((EditText) cvv.findViewById(R.id.edtCvv)).setText("321");
        cvv.findViewById(R.id.btnDone).performClick();
        AKBC_Card_Details_ActivityTest.payUBank(cards);
        repaymentAfter(cards);
    }

    /** Saved cards: deleting the only kept card removes it at PayU and closes the list. */
    @Test
    public void deletingTheLastCardClosesTheList() throws Exception {
        Activity cards = savedCards("700402");
        RecyclerView list = cards.findViewById(R.id.mList_cards);
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.Imgdelete).performClick();
        until(cards::isFinishing);
        AKBC_PG_Main_Activity again = picker(utility(AKBC_PG_Main_Activity.class, "700402", 2500));
        settle(1500);
        assertEquals(View.GONE, again.findViewById(R.id.rel_save).getVisibility());
    }

    /** Deleting the last of two kept cards, then paying: the CVV of the card left is asked. */
    @Test
    public void payingAfterDeletingTheLastOfTwoCardsAsksTheCvv() throws Exception {
        Activity cards = savedCards("700403", "4111111111111111");
        RecyclerView list = cards.findViewById(R.id.mList_cards);
        until(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.Imgdelete).performClick();
        until(() -> list.getAdapter().getItemCount() == 1);
        tap(cards.findViewById(R.id.btnSecurepay));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.edtCvv));
    }
}
