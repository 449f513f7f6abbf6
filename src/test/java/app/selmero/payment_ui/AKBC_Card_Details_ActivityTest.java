/*
 * Card form tests built on PayTest: a utility payment reaches the gateway picker, the credit row
 * opens the card form, fill sets its widgets, tap submits, and the outcome is followed to the
 * repayment screen or read from the intent sent to PayU. The payType extra on the card form shows
 * which gateway the list chose, "pyu" or "rzr", and cameFrom on the repayment screen shows which
 * path was taken.
 */
package app.selmero.payment_ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravonix.ElleRix.R;
import com.payu.india.Model.PayuConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ellerix.activity.PayUCustomerBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AKBC_Card_Details_ActivityTest extends PayTest {

    /**
     * Month and year are spinner positions, not calendar values: 12 and 4 index the adapters, and
     * month position 0 is what the expiry check rejects.
     */
    static void fill(Activity card, String number, int month, int year, String cvv, String name) {
        ((EditText) card.findViewById(R.id.cardHolderNumber)).setText(number);
        ((Spinner) card.findViewById(R.id.spinner_ExpiryMonth)).setSelection(month);
        ((Spinner) card.findViewById(R.id.spinner_ExpiryYear)).setSelection(year);
        ((EditText) card.findViewById(R.id.cardCvv)).setText(cvv);
        ((EditText) card.findViewById(R.id.cardHolderName)).setText(name);
    }

    /** PayU's custom browser, started for result by a pay screen: its answer goes back to that screen. */
    static void payUBank(Activity payScreen) throws Exception {
        // The pay screen must have started PayU's browser; next waits until an intent is recorded.
        Intent browser = next(payScreen);
        assertEquals(PayUCustomerBrowser.class.getName(), browser.getComponent().getClassName());
        // Robolectric does not launch the intent, so the browser is started by hand and polled
        // until it finishes with its answer.
        Activity bank = start(PayUCustomerBrowser.class, browser);
        until(bank::isFinishing);
        // The browser's result code and intent go back to the pay screen, matched to its request
        // by the intent.
        shadowOf(payScreen).receiveResult(browser, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
    }

    /** A credit card through the gateway of the list (PayU), declined by the bank, ends on the repayment screen. */
    @Test
    public void cardPaymentDeclinedEndsOnRepayment() throws Exception {
        Activity card = choose(picker(utility(AKBC_PG_Main_Activity.class, "700201", 3000)), R.id.rel_credit);
        assertEquals("pyu", card.getIntent().getStringExtra("payType"));
        fill(card, "4111111111111111", 12, 4, "123", "Asha Rao");
        ((CheckBox) card.findViewById(R.id.checkboxSaveCard)).setChecked(true);
        // tap waits a second before clicking, so the screen's one-second tap guard does not drop
        // the click.
        tap(card.findViewById(R.id.btnSecurepay));
        payUBank(card);
        assertEquals("PayU Utility", repaymentAfter(card).getIntent().getStringExtra("cameFrom"));
    }

    /** The card's post data to PayU names a success page of its own, apart from the failure page. */
    @Test
    public void cardPaymentNamesItsOwnSuccessPage() throws Exception {
        Activity card = choose(picker(utility(AKBC_PG_Main_Activity.class, "700204", 3000)), R.id.rel_credit);
        fill(card, "4111111111111111", 12, 4, "123", "Asha Rao");
        tap(card.findViewById(R.id.btnSecurepay));
        // PayuConfig's data is a form body; prefixing "?" lets Uri.parse read it as a query, so
        // surl and furl come back decoded.
        Uri post = Uri.parse("?" + ((PayuConfig) next(card).getParcelableExtra("payuConfig")).getData());
        assertEquals("https://payments.example/services/callback/payu_success.php", post.getQueryParameter("surl"));
        assertNotEquals(post.getQueryParameter("furl"), post.getQueryParameter("surl"));
    }

    /** With Razorpay the list's card gateway (rzr_cc, set for this payment), the card row's form pays through its checkout, not completed. */
    @Test
    public void razorpayCardOfTheListEndsOnRepayment() throws Exception {
        // The list's card gateway is set only for the picker's creation and cleared in finally, so
        // later tests see the default even if picker throws; the card row still uses Razorpay,
        // showing the choice was taken when the picker was built.
        gateways("INR", "rzr_cc");
        AKBC_PG_Main_Activity pick;
        try {
            pick = picker(utility(AKBC_PG_Main_Activity.class, "700203", 3000));
        } finally {
            gateways("INR", "");
        }
        Activity card = choose(pick, R.id.rel_credit);
        assertEquals("rzr", card.getIntent().getStringExtra("payType"));
        fill(card, "4111111111111111", 12, 4, "123", "Asha Rao");
        tap(card.findViewById(R.id.btnSecurepay));
        assertEquals("Razorpay Utility", repaymentAfter(card).getIntent().getStringExtra("cameFrom"));
    }

    /** The card form stops before any payment: number length, expiry, CVV, name, then an amount below the booking's. */
    @Test
    public void cardChecksStopBeforeAnyPayment() throws Exception {
        // The card form is started directly with amountwith_charge 2980, below the 3000 of the
        // payment, so a fully valid card still fails at the last check.
        Intent form = utility(AKBC_Card_Details_Activity.class, "700202", 3000).putExtra("payType", "pyu")
                .putExtra("isEMIApplecable", false).putExtra("amountwith_charge", 2980).putExtra("cardType", "Credit Card");
        Activity card = start(AKBC_Card_Details_Activity.class, form);
        // Each check stops the submit on its own: a 12-digit number sets an error on the number
        // field.
        fill(card, "411111111111", 12, 4, "123", "Asha Rao");
        tap(card.findViewById(R.id.btnSecurepay));
        assertEquals(card.getString(R.string.card_numberval), String.valueOf(((EditText) card.findViewById(R.id.cardHolderNumber)).getError()));
        // Month position 0 gives the expiry toast.
        fill(card, "4111111111111111", 0, 4, "123", "Asha Rao");
        tap(card.findViewById(R.id.btnSecurepay));
        assertEquals(card.getString(R.string.card_expiirymonth), ShadowToast.getTextOfLatestToast());
        // A two-digit CVV gives the CVV toast.
        fill(card, "4111111111111111", 12, 4, "12", "Asha Rao");
        tap(card.findViewById(R.id.btnSecurepay));
        assertEquals(card.getString(R.string.strcvvvalidation), ShadowToast.getTextOfLatestToast());
        // An empty name sets an error on the name field.
        fill(card, "4111111111111111", 12, 4, "123", "");
        tap(card.findViewById(R.id.btnSecurepay));
        assertEquals(card.getString(R.string.card_name_hint), String.valueOf(((EditText) card.findViewById(R.id.cardHolderName)).getError()));
        fill(card, "4111111111111111", 12, 4, "123", "Asha Rao");
        tap(card.findViewById(R.id.btnSecurepay));
        // With every field valid, the 2980 against 3000 mismatch shows the dialog message.
        assertEquals(card.getString(R.string.str_transcan_mismatch),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        // No check let a payment start: no activity was launched.
        assertNull(shadowOf(card).getNextStartedActivity());
    }
}
