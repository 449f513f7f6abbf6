package app.selmero.payment_ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.bravonix.ElleRix.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.obrazo.GulfSupport;
import app.selmero.payment_ui.payment_wallet.AKBC_IdeaMoney_Activity;
import app.selmero.payment_ui.payment_wallet.AKBC_Ola_Money_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        ((WebView) jio.findViewById(R.id.webView)).loadUrl("https://merchant-backend.example/return_rul_reliance_jio.php");
        GulfSupport.answer(shadowOf((WebView) jio.findViewById(R.id.webView)).getJavascriptInterface("PurchaseJSInterface"),
                "500|YOUR_CLIENT_ID|YOUR_MERCHANT_ID||AT700702X1|JM1|2300.00|E500|Transaction declined by the wallet|20261217120000||PURCHASE||9f2c", true);
        assertEquals("Reliance_Utility", repaymentAfter(jio).getIntent().getStringExtra("cameFrom"));
    }

    /** Jio Money, Vodafone mPesa, Idea Money: a paid answer handed to the bridge by the wallet's own page, not the merchant's return page, opens no result page. */
    @Test
    public void paidAnswerFromAnotherPageIsNotTaken() throws Exception {
        Activity jio = follow(payWith(choose(picker(utility(AKBC_PG_Main_Activity.class, "700703", 2300)), R.id.rel_wallet), "Jio Money"));
        GulfSupport.notTaken(jio, jio.findViewById(R.id.webView), "https://pp2pay.jiomoney.com/reliance-webpay/v1.0/jiopayments", "000|YOUR_CLIENT_ID|YOUR_MERCHANT_ID||AT700703X1|JM1|2300.00||Success|20261217120000||PURCHASE||9f2c");
        Activity mpesa = payWith(choose(picker(utility(AKBC_PG_Main_Activity.class, "700704", 2300)), R.id.rel_wallet), "Vodafone mpesa");
        GulfSupport.notTaken(mpesa, mpesa.findViewById(R.id.webView), "https://www.mpesa.in/mcommPg/paymentGateway/mrchntProcessor", "statuscode=100&transrefno=700704X1&mcompgtransid=MP1&txnAmt=2300.00");
        Intent idea = utility(AKBC_IdeaMoney_Activity.class, "700705", 2300).putExtra("amountTxt", "2300").putExtra("page", "Travel Utility").putExtra("DomOrInt", "DOM");
        Activity ideaPay = start(AKBC_IdeaMoney_Activity.class, idea);
        GulfSupport.notTaken(ideaPay, ideaPay.findViewById(R.id.webView), "https://care.ideamoney.in/mcommerce-paymentGateway/paymentGateway/pgservlet", "statuscode=100&transrefno=700705X1&mcompgtransid=IM1&txnAmt=2300.00");
    }

    /** Vodafone mPesa, Idea Money: the return page that the wallet's form names, and whose answer alone is taken, is reached over TLS. */
    @Test
    public void returnPagesOverTls() throws Exception {
        Activity mpesa = payWith(choose(picker(utility(AKBC_PG_Main_Activity.class, "700706", 2300)), R.id.rel_wallet), "Vodafone mpesa");
        Activity idea = start(AKBC_IdeaMoney_Activity.class, utility(AKBC_IdeaMoney_Activity.class, "700707", 2300)
                .putExtra("amountTxt", "2300").putExtra("page", "Travel Utility").putExtra("DomOrInt", "DOM"));
        for (Activity pay : new Activity[]{mpesa, idea}) {
            String request = GulfSupport.form((WebView) pay.findViewById(R.id.webView)).get("gatewayparam");
            assertTrue(request, request.contains("<RETURNURL>https://"));
        }
    }

}
