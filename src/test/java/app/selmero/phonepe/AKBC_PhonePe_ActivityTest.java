package app.selmero.phonepe;

import android.app.Activity;
import android.content.Intent;

import com.bravonix.ElleRix.R;
import com.valdano.intent.sdk.api.TransactionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import app.selmero.payment_ui.AKBC_PG_Main_Activity;
import app.selmero.payment_ui.PayTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AKBC_PhonePe_ActivityTest extends PayTest {

    /** PhonePe: the signed debit request goes to the PhonePe app, which the payer leaves. */
    @Test
    public void debitLeftInThePhonePeAppEndsOnRepayment() throws Exception {
        AKBC_PhonePe_Activity phonePe = (AKBC_PhonePe_Activity) choose(picker(utility(AKBC_PG_Main_Activity.class, "700901", 2600)), R.id.rel_phonepe);
        ShadowActivity.IntentForResult[] debit = new ShadowActivity.IntentForResult[1];
        until(() -> (debit[0] = shadowOf(phonePe).getNextStartedActivityForResult()) != null && debit[0].requestCode == 777);
        // the same start is kept among the started screens too: taken here, so that following the result page finds its own
        assertEquals(debit[0].intent, next(phonePe));
        assertEquals(TransactionActivity.ACTION_PAY, debit[0].intent.getAction());
        assertEquals("/v3/debit", debit[0].intent.getStringExtra("url"));
        Activity app = start(TransactionActivity.class, debit[0].intent);
        // the PhonePe app's answer, as Android hands back an implicit intent's result
        phonePe.onActivityResult(777, shadowOf(app).getResultCode(), shadowOf(app).getResultIntent());
        repaymentAfter(phonePe);
    }

    /** PhonePe: the PhonePe app closes cancelled without a result intent; the payment still ends unpaid. */
    @Test
    public void debitCancelledWithoutResultIntentEndsOnRepayment() throws Exception {
        AKBC_PhonePe_Activity phonePe = (AKBC_PhonePe_Activity) choose(picker(utility(AKBC_PG_Main_Activity.class, "700902", 2600)), R.id.rel_phonepe);
        assertEquals(TransactionActivity.ACTION_PAY, next(phonePe).getAction());
        phonePe.onActivityResult(777, Activity.RESULT_CANCELED, null);
        repaymentAfter(phonePe);
    }

    /** PhonePe: back from the PhonePe app, the status check runs off the UI thread; its answer then opens the result page. */
    @Test
    public void statusCheckAfterTheDebitLeavesTheUiThreadFree() throws Exception {
        AKBC_PhonePe_Activity phonePe = (AKBC_PhonePe_Activity) choose(picker(utility(AKBC_PG_Main_Activity.class, "700903", 2600)), R.id.rel_phonepe);
        assertEquals(TransactionActivity.ACTION_PAY, next(phonePe).getAction());
        phonePe.onActivityResult(777, Activity.RESULT_CANCELED, null);
        // onActivityResult returned without waiting for the status answer; the result page comes when it arrives
        assertNull(shadowOf(phonePe).peekNextStartedActivity());
        repaymentAfter(phonePe);
    }

    /** PhonePe: the PhonePe app closes OK but the status answer has no "success" (no such payment); the payment still ends unpaid. */
    @Test
    public void debitWithAStatusAnswerWithoutSuccessEndsOnRepayment() throws Exception {
        AKBC_PhonePe_Activity phonePe = (AKBC_PhonePe_Activity) choose(picker(utility(AKBC_PG_Main_Activity.class, "700904", 2600)), R.id.rel_phonepe);
        assertEquals(TransactionActivity.ACTION_PAY, next(phonePe).getAction());
        phonePe.onActivityResult(777, Activity.RESULT_OK, null);
        repaymentAfter(phonePe);
    }
}
