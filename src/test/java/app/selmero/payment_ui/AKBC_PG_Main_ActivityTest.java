package app.selmero.payment_ui;

import android.view.View;
import android.widget.TextView;

import com.bravonix.ElleRix.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AKBC_PG_Main_ActivityTest extends PayTest {

    /** The picker shows a row per gateway the market's list names, and the amount to pay. */
    @Test
    public void showsTheRowsOfTheGatewayList() throws Exception {
        AKBC_PG_Main_Activity a = picker(utility(AKBC_PG_Main_Activity.class, "700101", 4520));
        for (int row : new int[]{R.id.rel_debit, R.id.rel_netbanking, R.id.rel_emi, R.id.rel_upi, R.id.rel_wallet, R.id.rel_paypal}) {
            assertEquals(View.VISIBLE, a.findViewById(row).getVisibility());
        }
        assertEquals(View.GONE, a.findViewById(R.id.rel_tez).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rel_save).getVisibility());
        assertTrue(((TextView) a.findViewById(R.id.txt_below_wallet)).getText().toString().contains("Amazon Pay"));
        assertTrue(((TextView) a.findViewById(R.id.txtamount)).getText().toString().contains("4,520"));
    }

    /** Rule: an empty convenience charge is no charge: the screen opens with the amount as given. */
    @Test
    public void emptyChargeIsNoCharge() throws Exception {
        AKBC_PG_Main_Activity a = picker(utility(AKBC_PG_Main_Activity.class, "700102", 4520).putExtra("pgcrg", ""));
        assertTrue(((TextView) a.findViewById(R.id.txtamount)).getText().toString().contains("4,520"));
    }
}
