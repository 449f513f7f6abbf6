package app.selmero.payment_ui.payment_wallet;

import android.app.Activity;
import android.webkit.WebView;

import com.bravonix.ElleRix.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.ellerix.activity.AKBC_Availability_Dom_OneWay_Activity;
import app.ellerix.activity.AKBC_Traveller_Details_Page;
import app.ellerix.util.Utils;
import app.obrazo.GulfSupport;
import app.selmero.payment_ui.AKBC_PG_Main_Activity;
import app.selmero.payment_ui.PayTest;

import static app.ellerix.activity.BookingSupport.*;
import static app.ellerix.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The FreeCharge and Ola Money screens, paying a BOM-DEL itinerary from its final review, and the answers their bridge takes. */
public class AKBC_FreeCharge_ActivityTest extends PayTest {

    @AfterClass
    public static void leaveNoBookingBehind() {
        Utils.pgWiseConvenienceFeeList.clear();   // this itinerary's gateway fees
    }

    /** FreeCharge: the wallet's page, posted for the trip and its amount, declines. */
    @Test
    public void freeChargeDeclinesEndsOnRepayment() throws Exception {
        assertEquals(AKBC_FreeCharge_Activity.class, declined("Freecharge", 21, "surl"));
    }

    /** Ola Money: the same with Ola Money's page and answer. */
    @Test
    public void olaMoneyDeclinesEndsOnRepayment() throws Exception {
        assertEquals(AKBC_Ola_Money_Activity.class, declined("Ola Money", 22, "returnUrl"));
    }

    /** FreeCharge: a paid answer handed to the bridge by a page other than the merchant's return page (the wallet's own) opens no result page. */
    @Test
    public void paidAnswerFromAnotherPageIsNotTaken() throws Exception {
        Activity pay = payWith(choose(picker(utility(AKBC_PG_Main_Activity.class, "702101", 2200)), R.id.rel_wallet), "Freecharge");
        WebView web = pay.findViewById(R.id.webView);
        GulfSupport.notTaken(pay, web, "https://freecharge-wallet.example/freecharge/pay",
                "{\"status\":\"COMPLETED\",\"amount\":\"2200\",\"txnId\":\"FC1\",\"merchantTxnId\":\"702101X1\"}");
        assertFalse(pay.isFinishing());
    }

    /**
     * A guest's itinerary paid with the named wallet, whose page is followed as the WebView would (its answer on the bridge's thread,
     * at the return page the form names in returnField): the wallet screen's class.
     */
    private static Class<?> declined(String wallet, int days, String returnField) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        session("INR", null, null);
        Activity t = start(AKBC_Traveller_Details_Page.class, travellers(review(AKBC_Availability_Dom_OneWay_Activity.class,
                "One Way", "BOM", "DEL", "India", "India", 1, 0, String.format("%tF", day), "")));
        named(t, "Vikram");
        tap(t.findViewById(R.id.btnSecurepay));
        Activity more = follow(t);
        tap(more.findViewById(R.id.btnSecurepay));
        Activity pay = payWith(choose(picker(next(more)), R.id.rel_wallet), wallet);
        WebView web = pay.findViewById(R.id.webView);
        web.loadUrl(GulfSupport.form(web).get(returnField));
        GulfSupport.gateway(web, true);   // the answer comes on the bridge's own thread
        ShadowLooper.idleMainLooper();
        assertEquals(pay.getString(R.string.str_transfailure), ShadowToast.getTextOfLatestToast());
        Activity repay = repaymentAfter(pay);
        assertEquals(more.getIntent().getStringExtra("txId"), repay.getIntent().getStringExtra("tripid"));
        // the trip's fare with the wallet's fee, as the wallet list asked the wallet for
        assertEquals("\u20b9" + Utils.getAmountCommaSeperated(Integer.parseInt(pay.getIntent().getStringExtra("amountTxt"))), text(repay, R.id.tv_amount));
        return pay.getClass();
    }
}
