package app.selmero.payment_ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ellerix.activity.AKBC_Repayment_Activity;
import app.ellerix.activity.PayUCustomerBrowser;

import static app.selmero.payment_ui.PaySupport.follow;
import static app.selmero.payment_ui.PaySupport.next;
import static app.selmero.payment_ui.PaySupport.start;
import static app.selmero.payment_ui.PaySupport.tap;
import static app.selmero.payment_ui.PaySupport.until;
import static app.selmero.payment_ui.PaySupport.utility;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AKBC_Card_Details_ActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    static void fill(Activity card, String number, int month, int year, String cvv, String name) {
        ((EditText) card.findViewById(R.id.cardHolderNumber)).setText(number);
        ((Spinner) card.findViewById(R.id.spinner_ExpiryMonth)).setSelection(month);
        ((Spinner) card.findViewById(R.id.spinner_ExpiryYear)).setSelection(year);
        ((EditText) card.findViewById(R.id.cardCvv)).setText(cvv);
        ((EditText) card.findViewById(R.id.cardHolderName)).setText(name);
    }

    /** Job 2: a credit card through the gateway of the list (PayU), declined by the bank, ends on the repayment screen. */
    @Test
    public void cardPaymentDeclinedEndsOnRepayment() throws Exception {
        final AKBC_PG_Main_Activity pick = start(AKBC_PG_Main_Activity.class, utility(AKBC_PG_Main_Activity.class, "700201", 3000));
        until(() -> pick.findViewById(R.id.rel_credit).isShown());
        pick.findViewById(R.id.rel_credit).performClick();
        tap(pick.findViewById(R.id.btnSecurepay));
        Activity card = follow(pick);
        assertEquals("pyu", card.getIntent().getStringExtra("payType"));
        fill(card, "4111111111111111", 12, 4, "123", "Asha Rao");
        ((CheckBox) card.findViewById(R.id.checkboxSaveCard)).setChecked(true);
        tap(card.findViewById(R.id.btnSecurepay));

        Intent browser = next(card);
        assertEquals(PayUCustomerBrowser.class.getName(), browser.getComponent().getClassName());
        final Activity bank = start(PayUCustomerBrowser.class, browser);
        until(bank::isFinishing);
        shadowOf(card).receiveResult(browser, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        Activity result = follow(card);
        assertEquals("PayU Utility", result.getIntent().getStringExtra("cameFrom"));
        Activity repay = follow(result);
        assertEquals(AKBC_Repayment_Activity.class, repay.getClass());
    }
}
