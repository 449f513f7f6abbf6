package app.avenue.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.bravonix.ElleRix.R;

import org.junit.Test;

import app.obrazo.GulfSupport;
import app.selmero.payment_ui.AKBC_PG_Main_Activity;
import app.selmero.payment_ui.PayTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AvenueWebViewActivityTest extends PayTest {

    /** CCAvenue net banking: the bank's page, reached through the RSA-encrypted form, declines. */
    @Test
    public void ccAvenueBankDeclinesEndsOnRepayment() throws Exception {
        Activity banks = choose(picker(utility(AKBC_PG_Main_Activity.class, "701101", 4800)), R.id.rel_netbanking);
        until(() -> ((ListView) banks.findViewById(R.id.mList_all)).getAdapter() != null);
        tap(banks.findViewById(R.id.rel_HDFC));
        Activity cca = follow(banks);
        assertEquals(AvenueWebViewActivity.class, cca.getClass());
        WebView web = cca.findViewById(R.id.webview);
        until(() -> shadowOf(web).getJavascriptInterface("PurchaseJSInterface") != null);
        // the page's script, run here by hand: it hands the page's outcome to the app's bridge
        String page = post("https://secure.ccavenue.com/transaction/initTrans", "application/x-www-form-urlencoded",
                "order_id=AT701101X1&payment_option=OPTNBK&enc_val=x");
        web.loadUrl(cca.getIntent().getStringExtra("redirect_url"));   // the return page hands the outcome over
        GulfSupport.answer(shadowOf(web).getJavascriptInterface("PurchaseJSInterface"), page.substring(page.indexOf("showToast('") + 11, page.lastIndexOf("')")), true);
        repaymentAfter(cca);
    }

    /** CCAvenue net banking: a successful outcome handed to the bridge by the gateway's own page, not the return page, opens no result page. */
    @Test
    public void successFromAnotherPageIsNotTaken() throws Exception {
        Activity banks = choose(picker(utility(AKBC_PG_Main_Activity.class, "701103", 4800)), R.id.rel_netbanking);
        until(() -> ((ListView) banks.findViewById(R.id.mList_all)).getAdapter() != null);
        tap(banks.findViewById(R.id.rel_HDFC));
        Activity cca = follow(banks);
        WebView web = cca.findViewById(R.id.webview);
        GulfSupport.notTaken(cca, web, "https://secure.ccavenue.com/transaction/initTrans",
                "{\"order_id\":\"AT701103X1\",\"tracking_id\":\"1\",\"order_status\":\"Success\",\"amount\":\"4800\",\"payment_mode\":\"Net Banking\"}");
    }

    /** CCAvenue net banking: the RSA key and the return page the bank's form names are reached over TLS. */
    @Test
    public void ccAvenueKeyAndReturnPageOverTls() throws Exception {
        Activity banks = choose(picker(utility(AKBC_PG_Main_Activity.class, "701102", 4800)), R.id.rel_netbanking);
        until(() -> ((ListView) banks.findViewById(R.id.mList_all)).getAdapter() != null);
        tap(banks.findViewById(R.id.rel_HDFC));
        Intent cca = next(banks);
        for (String url : new String[]{"rsa_key_url", "redirect_url", "cancel_url"}) {
            assertTrue(url + " " + cca.getStringExtra(url), cca.getStringExtra(url).startsWith("https://"));
        }
    }
}
