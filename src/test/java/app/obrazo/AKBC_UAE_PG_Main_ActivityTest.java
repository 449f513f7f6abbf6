package app.obrazo;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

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
import static app.selmero.payment_ui.PayTest.gateways;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AKBC_UAE_PG_Main_ActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /** The UAE picker once the AED gateway list has come (its progress dialog gone). */
    private static AKBC_UAE_PG_Main_Activity picker(String reference) throws Exception {
        AKBC_UAE_PG_Main_Activity a = start(AKBC_UAE_PG_Main_Activity.class, utility(AKBC_UAE_PG_Main_Activity.class, "AED", reference, "1294"));
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("AED 1,294", ((TextView) a.findViewById(R.id.txtamount)).getText().toString());
        return a;
    }

    /** The screen the picker's card row opens when the AED list names that card gateway (set for this payment only). */
    private static <T extends Activity> T card(String reference, String code, Class<T> screen) throws Exception {
        gateways("AED", code + "|PYF_EMI");
        Intent pay;
        try {
            AKBC_UAE_PG_Main_Activity a = picker(reference);
            a.findViewById(R.id.rel_credit).performClick();
            pay = next(a);
        } finally {
            gateways("AED", "");
        }
        assertEquals(screen.getName(), pay.getComponent().getClassName());
        assertEquals(code, pay.getStringExtra("selected_Payment"));
        return start(screen, pay);
    }

    /** Rule: an empty convenience charge is no charge: the screen opens with the amount as given. */
    @Test
    public void emptyChargeIsNoCharge() throws Exception {
        AKBC_UAE_PG_Main_Activity a = start(AKBC_UAE_PG_Main_Activity.class, utility(AKBC_UAE_PG_Main_Activity.class, "AED", "810106", "1294").putExtra("pgcrg", ""));
        assertEquals("AED 1,294", ((TextView) a.findViewById(R.id.txtamount)).getText().toString());
    }

    /** Job: the card row goes to the card gateway the AED list names (CBR: Cybersource); its page declines; repayment. */
    @Test
    public void cardGoesToTheListedGatewayAndIsDeclined() throws Exception {
        AKBC_Cybersource_Activity page = card("810101", "CBR", AKBC_Cybersource_Activity.class);
        WebView web = page.findViewById(R.id.webView);
        Map<String, String> f = form(web);
        assertEquals("https://secureacceptance.cybersource.com/pay", f.get("action"));
        assertEquals("1294.00", f.get("amount"));
        assertEquals("AK810101X1", f.get("reference_number"));
        gateway(web);
        assertEquals("810101", repayment(next(page)).getStringExtra("tripid"));
    }

    /** Job: instalments (1000 AED and more; the row, or Pay with it ticked) on the hosted page, declined; repayment. */
    @Test
    public void instalmentsAreDeclined() throws Exception {
        AKBC_UAE_PG_Main_Activity a = picker("810102");
        a.findViewById(R.id.rel_emi).performClick();
        Intent pay = next(a);
        assertEquals(AKBC_Payfort_Installment_Activity.class.getName(), pay.getComponent().getClassName());
        tap(a.findViewById(R.id.btnSecurepay));
        assertEquals(AKBC_Payfort_Installment_Activity.class.getName(), next(a).getComponent().getClassName());
        AKBC_Payfort_Installment_Activity page = start(AKBC_Payfort_Installment_Activity.class, pay);
        WebView web = page.findViewById(R.id.webview);
        Map<String, String> f = form(web);
        assertEquals("STANDALONE", f.get("installments"));
        assertEquals("129400", f.get("amount"));
        web.loadUrl(f.get("return_url"));   // the return page the hosted page posts to hands the answer over
        gateway(web);
        assertEquals("PayFort Utility", repayment(next(page)).getStringExtra("cameFrom"));
    }

    /** Rule: a successful answer handed to the instalment page's bridge by the hosted page itself, not the return page, opens no result page. */
    @Test
    public void instalmentSuccessFromAnotherPageIsNotTaken() throws Exception {
        AKBC_UAE_PG_Main_Activity a = picker("810107");
        a.findViewById(R.id.rel_emi).performClick();
        AKBC_Payfort_Installment_Activity page = start(AKBC_Payfort_Installment_Activity.class, next(a));
        WebView web = page.findViewById(R.id.webview);
        GulfSupport.notTaken(page, web, form(web).get("action"), "response_message=Success&status=14&fort_id=1600002"
                + "&response_code=14000&merchant_reference=AK810107X1&payment_option=VISA&amount=129400");
    }

    /** Job: card on the hosted page (list code PYF_CC), declined; repayment. */
    @Test
    public void hostedCardPageIsDeclined() throws Exception {
        AKBC_Payfort_CC_Activity page = card("810103", "PYF_CC", AKBC_Payfort_CC_Activity.class);
        WebView web = page.findViewById(R.id.webview);
        Map<String, String> f = form(web);
        assertEquals("AK810103X1", f.get("merchant_reference"));
        assertEquals("129400", f.get("amount"));
        gateway(web);
        assertEquals("810103", repayment(next(page)).getStringExtra("tripid"));
    }

    /** Rule: the hosted page's answer, which comes on the bridge's own thread, opens the result page once, with its status. */
    @Test
    public void hostedPageAnswerOpensTheResultOnce() throws Exception {
        AKBC_Payfort_CC_Activity page = card("810105", "PYF_CC", AKBC_Payfort_CC_Activity.class);
        gateway(page.findViewById(R.id.webview), true);
        assertEquals("Failed", next(page).getStringExtra("status"));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** Job: card by token (list code CHK_CC): the card's token is charged through the agency, declined; repayment. */
    @Test
    public void cardByTokenIsDeclined() throws Exception {
        AKBC_UAE_Card_Details_Activity page = card("810104", "CHK_CC", AKBC_UAE_Card_Details_Activity.class);
        ((EditText) page.findViewById(R.id.cardHolderNumber)).setText("4111111111111111");
        ((EditText) page.findViewById(R.id.cardHolderName)).setText("Omar Haddad");
        for (int id : new int[]{R.id.spinner_ExpiryMonth, R.id.spinner_ExpiryYear}) {
            Spinner s = page.findViewById(id);
            s.setSelection(s.getCount() - 1);
        }
        ((EditText) page.findViewById(R.id.cardExpiryMonth)).setText("12");
        ((EditText) page.findViewById(R.id.cardExpiryYear)).setText("2030");
        ((EditText) page.findViewById(R.id.cardCvv)).setText("123");
        tap(page.findViewById(R.id.btnSecurepay));
        Intent result = next(page);
        assertEquals("Checkout Utility", result.getStringExtra("cameFrom"));
        assertEquals("Failed", result.getStringExtra("status"));
        assertEquals("810104", repayment(result).getStringExtra("tripid"));
    }

    /** Rule: a paid amount counts in whole dirhams against the due amount; a dirham short shows the booking as failed. */
    @Test
    public void paidAmountIsComparedInDirhams() throws Exception {
        utility(AKBC_Success_Page_UAE.class, "AED", "820001", "1294");
        assertEquals("Utility", paid(AKBC_Success_Page_UAE.class, 1294, "129400"));
        assertEquals("Failed", paid(AKBC_Success_Page_UAE.class, 1294, "129300"));
    }
}
