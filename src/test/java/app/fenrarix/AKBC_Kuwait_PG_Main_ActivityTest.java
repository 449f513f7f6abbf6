package app.fenrarix;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static app.obrazo.GulfSupport.form;
import static app.obrazo.GulfSupport.gateway;
import static app.obrazo.GulfSupport.next;
import static app.obrazo.GulfSupport.notTaken;
import static app.obrazo.GulfSupport.paid;
import static app.obrazo.GulfSupport.repayment;
import static app.obrazo.GulfSupport.start;
import static app.obrazo.GulfSupport.tap;
import static app.obrazo.GulfSupport.until;
import static app.obrazo.GulfSupport.utility;
import static app.selmero.payment_ui.PayTest.gateways;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AKBC_Kuwait_PG_Main_ActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /**
     * Job: a KWD travel-utility payment. Card and KNET rows as the market's list names them (no mada); KNET through the
     * hosted page with the amount in whole fils (1.005 KWD = 1005, which cutting made 1004); declined; repayment.
     */
    @Test
    public void knetIsDeclinedAndOffersRepayment() throws Exception {
        final AKBC_Kuwait_PG_Main_Activity picker = start(AKBC_Kuwait_PG_Main_Activity.class, utility(AKBC_Kuwait_PG_Main_Activity.class, "KWD", "800201", "1.005"));
        until(() -> picker.findViewById(R.id.rel_emi).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.rel_credit).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.rel_mada).getVisibility());
        assertEquals("KWD 1.005", ((TextView) picker.findViewById(R.id.txtamount)).getText().toString());

        picker.findViewById(R.id.rel_emi).performClick();
        tap(picker.findViewById(R.id.btnSecurepay));
        Intent pay = next(picker);
        assertEquals("knet", pay.getStringExtra("selected_Payment"));
        assertEquals("Utility", pay.getStringExtra("page"));
        AKBC_Payfort_Redirection_Activity page = start(AKBC_Payfort_Redirection_Activity.class, pay);

        WebView web = page.findViewById(R.id.webview);
        Map<String, String> f = form(web);
        assertEquals("https://checkout.payfort.com/FortAPI/paymentPage", f.get("action"));
        assertEquals("1005", f.get("amount"));
        assertEquals("KNET", f.get("payment_option"));
        assertEquals("AI800201X1", f.get("merchant_reference"));
        web.loadUrl(f.get("return_url"));   // the return page the hosted page posts to hands the answer over
        gateway(web);

        Intent again = repayment(next(page));
        assertEquals("800201", again.getStringExtra("tripid"));
        assertEquals("PayFort Utility", again.getStringExtra("cameFrom"));
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("800201X2", c.getSharedPreferences(c.getString(R.string.str_preference_file), 0)
                .getString(c.getString(R.string.str_preference_transactionID), ""));
    }

    /** Rule: a KWD list without the card gateway hides the card row and leaves it unticked, so Pay cannot take it. */
    @Test
    public void unlistedCardIsNotOffered() throws Exception {
        gateways("KWD", "PYF_KNET");
        try {
            final AKBC_Kuwait_PG_Main_Activity picker = start(AKBC_Kuwait_PG_Main_Activity.class, utility(AKBC_Kuwait_PG_Main_Activity.class, "KWD", "800202", "1.005"));
            until(() -> picker.findViewById(R.id.rel_emi).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, picker.findViewById(R.id.rel_credit).getVisibility());
            assertFalse(((RadioButton) picker.findViewById(R.id.btn_Credit_Cards)).isChecked());
        } finally {
            gateways("KWD", "");
        }
    }

    /** Rule: a successful answer handed to the KNET page's bridge by the hosted page itself, not the return page, opens no result page. */
    @Test
    public void successFromAnotherPageIsNotTaken() throws Exception {
        final AKBC_Kuwait_PG_Main_Activity picker = start(AKBC_Kuwait_PG_Main_Activity.class, utility(AKBC_Kuwait_PG_Main_Activity.class, "KWD", "800202", "1.005"));
        until(() -> picker.findViewById(R.id.rel_emi).getVisibility() == View.VISIBLE);
        picker.findViewById(R.id.rel_emi).performClick();
        tap(picker.findViewById(R.id.btnSecurepay));
        AKBC_Payfort_Redirection_Activity page = start(AKBC_Payfort_Redirection_Activity.class, next(picker));
        WebView web = page.findViewById(R.id.webview);
        notTaken(page, web, form(web).get("action"), "response_message=Success&status=14&fort_id=1600003"
                + "&response_code=14000&merchant_reference=AI800202X1&payment_option=KNET&amount=1005");
    }

    /** Rule: a paid amount counts in fils against the due amount; a fils short shows the booking as failed. */
    @Test
    public void paidAmountIsComparedInFils() throws Exception {
        utility(AKBC_Success_Page_Kuwait.class, "KWD", "820001", "1.005");
        assertEquals("Utility", paid(AKBC_Success_Page_Kuwait.class, 1.005, "1005"));
        assertEquals("Failed", paid(AKBC_Success_Page_Kuwait.class, 1.005, "1004"));
    }
}
