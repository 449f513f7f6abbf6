package app.selmero.payment_ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bravonix.ElleRix.R;

import org.junit.Test;

public class AKBC_UPIPaymentActivityTest extends PayTest {

    /** The UPI screen of a picker, with a payer's UPI id typed in, paid. */
    static Activity collect(AKBC_PG_Main_Activity pick) throws Exception {
        Activity upi = choose(pick, R.id.rel_upi);
        RecyclerView apps = upi.findViewById(R.id.rv_upi_provide_list);
        until(() -> apps.findViewHolderForAdapterPosition(0) != null);
        ((EditText) apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edt_upi)).setText("asha@okbank");
        tap(upi.findViewById(R.id.btnSecurepay));
        return upi;
    }

    /** Job 3 (UPI): a collect request to the payer's UPI id that is never approved. */
    @Test
    public void collectRequestNotApprovedEndsOnRepayment() throws Exception {
        repaymentAfter(collect(picker(utility(AKBC_PG_Main_Activity.class, "700601", 1800))));
    }
}
