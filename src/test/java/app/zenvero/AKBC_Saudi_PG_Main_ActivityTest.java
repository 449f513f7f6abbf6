package app.zenvero;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Map;

import static app.obrazo.GulfSupport.form;
import static app.obrazo.GulfSupport.gateway;
import static app.obrazo.GulfSupport.next;
import static app.obrazo.GulfSupport.paid;
import static app.obrazo.GulfSupport.repayment;
import static app.obrazo.GulfSupport.searched;
import static app.obrazo.GulfSupport.start;
import static app.obrazo.GulfSupport.tap;
import static app.obrazo.GulfSupport.until;
import static app.obrazo.GulfSupport.utility;
import static app.selmero.payment_ui.PayTest.gateways;
import static app.selmero.payment_ui.PayTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AKBC_Saudi_PG_Main_ActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Backend.start is synchronized and returns at once when a server already listens, so this
        // class shares the process that any earlier class started.
        Backend.start();
    }

    /** Job: a SAR travel-utility payment: the mada row once the market's list names it; mada on the hosted page, declined; repayment. */
    @Test
    public void madaIsDeclinedAndOffersRepayment() throws Exception {
        final AKBC_Saudi_PG_Main_Activity picker = start(AKBC_Saudi_PG_Main_Activity.class, utility(AKBC_Saudi_PG_Main_Activity.class, "SAR", "800301", "1450"));
        // The mada row turns visible only after the market's gateway list has loaded, so the card
        // row's visibility is checked only once that has happened.
        until(() -> picker.findViewById(R.id.rel_mada).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.rel_credit).getVisibility());

        // Clicking the row picks mada; the Pay button then starts the hosted page with the choice
        // as an extra.
        picker.findViewById(R.id.rel_mada).performClick();
        tap(picker.findViewById(R.id.btnSecurepay));
        Intent pay = next(picker);
        assertEquals("payfort_mada", pay.getStringExtra("selected_Payment"));
        AKBC_Saudi_Payfort_Redirection_Activity page = start(AKBC_Saudi_Payfort_Redirection_Activity.class, pay);

        WebView web = page.findViewById(R.id.webview);
        Map<String, String> f = form(web);
        // The form carries the amount in halalas: 1450 SAR × 100 = 145000.
        assertEquals("145000", f.get("amount"));
        assertEquals("SAR", f.get("currency"));
        assertEquals("MADA", f.get("payment_option"));
        gateway(web);

        // The declined page's next screen is the repayment offer, which keeps the same trip and
        // the utility origin.
        Intent again = repayment(next(page));
        assertEquals("800301", again.getStringExtra("tripid"));
        assertEquals("PayFort Utility", again.getStringExtra("cameFrom"));
    }

    /** Rule: a SAR list without the card gateway hides the card row and leaves it unticked, so Pay cannot take it. */
    @Test
    public void unlistedCardIsNotOffered() throws Exception {
        // The SAR list now holds only PYF_MADA; that list stays on the shared server until the
        // finally block below resets it.
        gateways("SAR", "PYF_MADA");
        try {
            final AKBC_Saudi_PG_Main_Activity picker = start(AKBC_Saudi_PG_Main_Activity.class, utility(AKBC_Saudi_PG_Main_Activity.class, "SAR", "800303", "1450"));
            // The mada row showing means the narrowed list has been applied, so the card row
            // checks cannot run too early.
            until(() -> picker.findViewById(R.id.rel_mada).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, picker.findViewById(R.id.rel_credit).getVisibility());
            assertFalse(((RadioButton) picker.findViewById(R.id.btn_Credit_Cards)).isChecked());
        } finally {
            gateways("SAR", "");
        }
    }

    /** Rule: an empty convenience charge is no charge: the screen opens with the amount as given. */
    @Test
    public void emptyChargeIsNoCharge() throws Exception {
        AKBC_Saudi_PG_Main_Activity picker = start(AKBC_Saudi_PG_Main_Activity.class, utility(AKBC_Saudi_PG_Main_Activity.class, "SAR", "800302", "1450").putExtra("pgcrg", ""));
        // The amount is shown as a decimal number (1450 becomes 1450.0), with nothing added for
        // the empty charge.
        assertEquals("SAR 1450.0", ((TextView) picker.findViewById(R.id.txtamount)).getText().toString());
    }

    /** Rule: a paid amount counts in halalas against the due amount; one short shows the booking as failed. */
    @Test
    public void paidAmountIsComparedInHalalas() throws Exception {
        // The returned intent is unused; the call is made only for its effect on trip 820001,
        // which paid then checks.
        utility(AKBC_Success_Page_Saudi.class, "SAR", "820001", "1450");
        assertEquals("Utility", paid(AKBC_Success_Page_Saudi.class, 1450, "145000"));
        // 144999 halalas is one short of the 145000 due for 1450 SAR, which is enough to show
        // Failed.
        assertEquals("Failed", paid(AKBC_Success_Page_Saudi.class, 1450, "144999"));
    }

    /** Rule: a paid trip the server has booked already is told once; closing that alert asks for the booking no more. */
    @Test
    public void bookingAlreadyMadeIsNotAskedAgain() throws Exception {
        // These server calls make a trip that is paid and already booked: search five days ahead,
        // quote the first flight, create the itinerary (txId), create a payment of 100 (pId),
        // capture 10000 in minor units, mark it successful, then book it through the stub
        // endpoint.
        String s = "https://app.agency.example", form = "application/x-www-form-urlencoded";
        JSONObject avail = new JSONObject(post(s + "/WPFlights.svc/GetAvailDom", form, "from=BOM&to=DEL&srTyp=O&adCnt=1&cPref=E&currency=INR&owDt=" + LocalDate.now().plusDays(5)));
        String quote = new JSONObject(post(s + "/WPFlights.svc/GetFareQuoteDom", form, "upl=" + avail.getString("upl") + "&onIndx="
                + avail.getJSONObject("trips").getJSONArray("flts").getJSONObject(0).getString("index"))).getString("upl");
        String txId = new JSONObject(post(s + "/WPFlights.svc/CreateItineraryDom", "application/json", "{\"upl\":\"" + quote
                + "\",\"pax\":[{\"type\":\"A\",\"tle\":\"Mr\",\"fname\":\"Omar\",\"lname\":\"Haddad\"}],\"cont\":{\"eid\":\"omar.haddad@example.com\"}}")).getString("txId");
        String pId = new JSONObject(post(s + "/WPUtils.svc/CreatePayment", form, "trvUtl=N&pAmt=100&txId=" + txId)).getString("pId");
        post(s + "/App/ProcessRazorpayPaymentCapture", form, "Paymentid=pay_" + txId + "&Amount=10000&Transactionid=" + txId);
        post(s + "/WPUtils.svc/UpdatePayment", form, "txSt=S&pId=" + pId + "&txId=" + txId);
        post(s + "/_stub/book", form, "txId=" + txId);
        searched();
        // Set to 100 to match the amount extra, with the bank's amount 10000 being the same 100 in
        // minor units.
        app.selmero.payment_constant.Utils.actualamount = 100;

        start(AKBC_Success_Page_Saudi.class, new Intent(RuntimeEnvironment.getApplication(), AKBC_Success_Page_Saudi.class).putExtra("cameFrom", "PayFort Details")
                .putExtra("status", "SUCCESS").putExtra("bankResponse", "{\"amount\":\"10000\",\"fort_id\":\"1600002\"}")
                .putExtra("txId", txId).putExtra("amount", "100").putExtra("pgcrg", "0").putExtra("DomOrInt", "DOM"));
        // The booking alert appears after server calls, so the test polls until the newest
        // dialog's title is that alert's string.
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString().equals(RuntimeEnvironment.getApplication().getString(R.string.str_bookingalert)));
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.bt_ok).performClick();
        // The newest dialog is still the same one, so closing the alert opened no new dialog and
        // asked for nothing more.
        assertSame(alert, ShadowDialog.getLatestDialog());
    }
}
