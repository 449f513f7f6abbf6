package app.selmero.phonepe;

import android.app.Activity;
import android.content.Intent;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;
import com.valdano.intent.sdk.api.TransactionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.selmero.payment_ui.AKBC_PG_Main_Activity;
import app.selmero.payment_ui.PaySupport;

import static app.selmero.payment_ui.PaySupport.follow;
import static app.selmero.payment_ui.PaySupport.repaymentAfter;
import static app.selmero.payment_ui.PaySupport.start;
import static app.selmero.payment_ui.PaySupport.tap;
import static app.selmero.payment_ui.PaySupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AKBC_PhonePe_ActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /** Job 5 (PhonePe): the signed debit request goes to the PhonePe app, which the payer leaves. */
    @Test
    public void debitLeftInThePhonePeAppEndsOnRepayment() throws Exception {
        final AKBC_PG_Main_Activity pick = start(AKBC_PG_Main_Activity.class, PaySupport.utility(AKBC_PG_Main_Activity.class, "700901", 2600));
        until(() -> pick.findViewById(R.id.rel_phonepe).isShown());
        tap(pick.findViewById(R.id.rel_phonepe));
        tap(pick.findViewById(R.id.btnSecurepay));
        final Activity phonePe = follow(pick);
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        until(() -> (started[0] = shadowOf(phonePe).getNextStartedActivityForResult()) != null && started[0].requestCode == 777);
        Intent debit = started[0].intent;
        assertEquals(TransactionActivity.ACTION_PAY, debit.getAction());
        assertEquals("/v3/debit", debit.getStringExtra("url"));
        Activity app = start(TransactionActivity.class, debit);
        // the PhonePe app's answer, as Android hands it back (an implicit intent's result)
        ((AKBC_PhonePe_Activity) phonePe).onActivityResult(started[0].requestCode, shadowOf(app).getResultCode(), shadowOf(app).getResultIntent());
        repaymentAfter(phonePe);
    }
}
