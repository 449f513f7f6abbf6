package app.zenvero;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static app.obrazo.GulfSupport.form;
import static app.obrazo.GulfSupport.gateway;
import static app.obrazo.GulfSupport.next;
import static app.obrazo.GulfSupport.paid;
import static app.obrazo.GulfSupport.repayment;
import static app.obrazo.GulfSupport.start;
import static app.obrazo.GulfSupport.tap;
import static app.obrazo.GulfSupport.until;
import static app.obrazo.GulfSupport.utility;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AKBC_Saudi_PG_Main_ActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /** Job: a SAR travel-utility payment: the mada row once the market's list names it; mada on the hosted page, declined; repayment. */
    @Test
    public void madaIsDeclinedAndOffersRepayment() throws Exception {
        final AKBC_Saudi_PG_Main_Activity picker = start(AKBC_Saudi_PG_Main_Activity.class, utility(AKBC_Saudi_PG_Main_Activity.class, "SAR", "800301", "1450"));
        until(() -> picker.findViewById(R.id.rel_mada).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.rel_credit).getVisibility());

        picker.findViewById(R.id.rel_mada).performClick();
        tap(picker.findViewById(R.id.btnSecurepay));
        Intent pay = next(picker);
        assertEquals("payfort_mada", pay.getStringExtra("selected_Payment"));
        AKBC_Saudi_Payfort_Redirection_Activity page = start(AKBC_Saudi_Payfort_Redirection_Activity.class, pay);

        WebView web = page.findViewById(R.id.webview);
        Map<String, String> f = form(web);
        assertEquals("145000", f.get("amount"));
        assertEquals("SAR", f.get("currency"));
        assertEquals("MADA", f.get("payment_option"));
        gateway(web);

        Intent again = repayment(next(page));
        assertEquals("800301", again.getStringExtra("tripid"));
        assertEquals("PayFort Utility", again.getStringExtra("cameFrom"));
    }

    /** Rule: a paid amount counts in halalas against the due amount; one short shows the booking as failed. */
    @Test
    public void paidAmountIsComparedInHalalas() throws Exception {
        utility(AKBC_Success_Page_Saudi.class, "SAR", "820001", "1450");
        assertEquals("Utility", paid(AKBC_Success_Page_Saudi.class, 1450, "145000"));
        assertEquals("Failed", paid(AKBC_Success_Page_Saudi.class, 1450, "144999"));
    }
}
