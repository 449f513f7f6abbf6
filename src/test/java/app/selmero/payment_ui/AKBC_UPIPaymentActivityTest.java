package app.selmero.payment_ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bravonix.ElleRix.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ellerix.model.AKBC_Farebreakups;
import app.ellerix.util.Utils;

import static org.junit.Assert.assertEquals;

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

    /** UPI: a collect request to the payer's UPI id that is never approved. */
    @Test
    public void collectRequestNotApprovedEndsOnRepayment() throws Exception {
        repaymentAfter(collect(picker(utility(AKBC_PG_Main_Activity.class, "700601", 1800))));
    }

    /** A first payment whose promo the server turns down, paid without the promo: the fare without it is charged. */
    @Test
    public void payingWithoutARejectedPromoChargesTheFullFare() throws Exception {
        Intent intent = utility(AKBC_PG_Main_Activity.class, "700602", 1800);
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences(c.getString(R.string.str_preference_file), Context.MODE_PRIVATE).edit()
                .putString(c.getString(R.string.str_preference_transactionID), "700602").commit();
        Utils.mList_payment.get(0).setPromocodeDiscount(200);
        Constants.mFareBreakupArrayList.add(new AKBC_Farebreakups("1800", "2000", "0", "200", "1800", "0", "0", 0.0, "0", "NOSUCH", "1800", "0", "2000"));
        Activity upi = collect(picker(intent));
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertEquals("2000", next(upi).getStringExtra("amount"));
    }
}
