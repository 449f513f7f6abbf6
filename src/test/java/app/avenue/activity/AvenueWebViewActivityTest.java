package app.avenue.activity;

import android.app.Activity;
import android.webkit.WebView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import app.selmero.payment_ui.AKBC_NetBanking_Activity;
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
public class AvenueWebViewActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /** What CCAvenue's page hands the app's bridge for an order (the page's script, run here by hand). */
    private static String pageOutcome(String order) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://secure.ccavenue.com/transaction/initTrans").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("order_id=" + order + "&payment_option=OPTNBK&enc_val=x").getBytes("UTF-8"));
        InputStream in = c.getInputStream();
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            page.write(b);
        }
        String html = page.toString("UTF-8");
        return html.substring(html.indexOf("showToast('") + 11, html.lastIndexOf("')"));
    }

    /** Job 5 (CCAvenue net banking): the bank's page through the RSA-encrypted form declines, ends on repayment. */
    @Test
    public void ccAvenueBankDeclinesEndsOnRepayment() throws Exception {
        final AKBC_PG_Main_Activity pick = start(AKBC_PG_Main_Activity.class, PaySupport.utility(AKBC_PG_Main_Activity.class, "701101", 4800));
        until(() -> pick.findViewById(R.id.rel_netbanking).isShown());
        tap(pick.findViewById(R.id.rel_netbanking));
        tap(pick.findViewById(R.id.btnSecurepay));
        final Activity banks = follow(pick);
        until(() -> ((android.widget.ListView) banks.findViewById(R.id.mList_all)).getAdapter() != null);
        tap(banks.findViewById(R.id.rel_HDFC));
        final Activity cca = follow(banks);
        assertEquals(AvenueWebViewActivity.class, cca.getClass());
        final WebView web = cca.findViewById(R.id.webview);
        until(() -> shadowOf(web).getJavascriptInterface("PurchaseJSInterface") != null);
        Object bridge = shadowOf(web).getJavascriptInterface("PurchaseJSInterface");
        Method showToast = bridge.getClass().getMethod("showToast", String.class);
        showToast.invoke(bridge, pageOutcome("AT701101X1"));
        repaymentAfter(cca);
    }
}
