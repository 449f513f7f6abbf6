package app.selmero.payment_ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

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

@RunWith(RobolectricTestRunner.class)
public class AKBC_UPIPaymentActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /** Job 3 (UPI): a collect request to the payer's UPI id that is never approved. */
    @Test
    public void collectRequestNotApprovedEndsOnRepayment() throws Exception {
        final AKBC_PG_Main_Activity pick = start(AKBC_PG_Main_Activity.class, utility(AKBC_PG_Main_Activity.class, "700601", 1800));
        until(() -> pick.findViewById(R.id.rel_upi).isShown());
        tap(pick.findViewById(R.id.rel_upi));
        tap(pick.findViewById(R.id.btnSecurepay));
        Activity upi = follow(pick);
        final RecyclerView apps = upi.findViewById(R.id.rv_upi_provide_list);
        until(() -> apps.findViewHolderForAdapterPosition(0) != null);
        ((EditText) apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edt_upi)).setText("asha@okbank");
        tap(upi.findViewById(R.id.btnSecurepay));
        repaymentAfter(upi);
    }
}
