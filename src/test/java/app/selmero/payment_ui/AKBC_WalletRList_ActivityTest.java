package app.selmero.payment_ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.bravonix.ElleRix.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.obrazo.GulfSupport;
import app.selmero.payment_ui.payment_wallet.AKBC_Ola_Money_Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AKBC_WalletRList_ActivityTest extends PayTest {

    /** The wallets of the gateway list; the payer leaves the Ola Money screen, which ends unpaid. */
    @Test
    public void walletLeftByThePayerEndsOnRepayment() throws Exception {
        Activity wallets = choose(picker(utility(AKBC_PG_Main_Activity.class, "700701", 2200)), R.id.rel_wallet);
        Activity ola = payWith(wallets, "Ola Money");
        assertEquals(7, ((RecyclerView) wallets.findViewById(R.id.rvwallets)).getAdapter().getItemCount());
        assertEquals(AKBC_Ola_Money_Activity.class, ola.getClass());
        ola.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertEquals("Ola_Utility", repaymentAfter(ola).getIntent().getStringExtra("cameFrom"));
    }

    /** Jio Money: the wallet declines with its customer and card fields empty, on the bridge's thread; the result page still opens. */
    @Test
    public void jioMoneyDeclineWithEmptyFieldsEndsOnRepayment() throws Exception {
        Activity wallets = choose(picker(utility(AKBC_PG_Main_Activity.class, "700702", 2300)), R.id.rel_wallet);
        Activity jio = follow(payWith(wallets, "Jio Money"));
        GulfSupport.answer(shadowOf((WebView) jio.findViewById(R.id.webView)).getJavascriptInterface("PurchaseJSInterface"),
                "500|YOUR_CLIENT_ID|YOUR_MERCHANT_ID||AT700702X1|JM1|2300.00|E500|Transaction declined by the wallet|20261217120000||PURCHASE||9f2c", true);
        assertEquals("Reliance_Utility", repaymentAfter(jio).getIntent().getStringExtra("cameFrom"));
    }
}
