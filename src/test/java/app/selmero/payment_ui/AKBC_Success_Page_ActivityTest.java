/*
 * Robolectric tests of the payment result page: a paid UPI payment that leads to booking, the
 * repayment screen that reopens the picker, and a wallet decline with no message. Each test seeds
 * preferences and static payment lists through PayTest.utility, then drives screens with picker,
 * collect, follow and next, which start each screen the previous one launched.
 * Razorpay.testPaymentId is static shared state, set by the paid test and cleared after every
 * test.
 */
package app.selmero.payment_ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bravonix.ElleRix.R;
import com.mobikwik.sdk.lib.MKTransactionResponse;
import com.razorpay.Razorpay;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.booking.AKBC_Booking_Screen;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_Farebreakups;
import app.selmero.payment_ui.payment_wallet.AKBC_Mobikwik_Activity;

import static org.junit.Assert.assertEquals;

public class AKBC_Success_Page_ActivityTest extends PayTest {

    /**
     * Without this reset, a paid id left by one test would mark a later test's payment as paid.
     */
    @After
    public void unpaid() {
        Razorpay.testPaymentId = null;
    }

    private static JSONObject app(String path, JSONObject body) throws Exception {
        return new JSONObject(post("https://app.agency.example/WPFlights.svc/" + path, "application/json", body.put("uid", "default@default.com").put("pwd", "default").toString()));
    }

    /** A payment the gateway reports paid (set by this test) is captured, then the booking is made. */
    @Test
    public void paidPaymentIsCapturedAndBooked() throws Exception {
        // a one-way BOM-DEL itinerary for one adult, as the search, fare quote and traveller pages make it
        Calendar day = Calendar.getInstance();
        // Twenty days ahead keeps the travel date in the future on every run.
        day.add(Calendar.DATE, 20);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
        // Each call passes on the upl token of the one before: availability gives the token for
        // the fare quote, and the quote's token goes into itinerary creation.
        String upl = app("GetAvailDom", new JSONObject().put("from", "BOM").put("to", "DEL").put("owDt", date).put("srTyp", "O")
                .put("cPref", "E").put("cur", "INR").put("adCnt", "1").put("chCnt", "0").put("inCnt", "0")).getString("upl");
        String quote = app("GetFareQuoteDom", new JSONObject().put("upl", upl).put("onIndx", "0")).getString("upl");
        JSONObject it = app("CreateItineraryDom", new JSONObject().put("upl", quote).put("ssr", new JSONArray()).put("ssrNt", "0")
                .put("pax", new JSONArray().put(new JSONObject().put("type", "A").put("tle", "Mrs").put("fname", "Asha").put("lname", "Rao"))));
        // The fare is later parsed with Integer.parseInt, so ntAmt must be a whole-number string.
        String txId = it.getString("txId"), fare = it.getString("ntAmt");
        Resent_History search = new Resent_History();
        search.setFromCity("BOM");
        search.setToCity("DEL");
        search.setFromDate(date);
        search.setmTrip("One Way");
        search.setAdultCount("1");
        search.setChildCount("0");
        search.setTotalTravellersCount("1");
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addData(search);
        // This overrides utility's "Travel Utility" cameFrom, so the payment runs as a flight
        // booking.
        Intent flight = utility(AKBC_PG_Main_Activity.class, txId, Integer.parseInt(fare)).putExtra("cameFrom", "Travel Details").putExtra("DomOrInt", "DOM");
        // A single fare breakup row with the itinerary's net fare in its amount fields and no
        // promo code.
        Constants.mFareBreakupArrayList.add(new AKBC_Farebreakups(fare, fare, "0", "0", fare, "0", "0", 0.0, "0", "", fare, "0", fare));
        Context c = RuntimeEnvironment.getApplication();
        // Replaces the reference plus "X1" that utility stored with the bare txId, and commits
        // synchronously before any screen reads it.
        c.getSharedPreferences(c.getString(R.string.str_preference_file), Context.MODE_PRIVATE).edit()
                .putString(c.getString(R.string.str_preference_transactionID), txId).commit();

        // The id is "pay_" plus txId, so it matches this test's own payment.
        Razorpay.testPaymentId = "pay_" + txId;
        // collect types a UPI id and pays, and follow opens the screen that the UPI screen starts
        // next.
        Activity result = follow(AKBC_UPIPaymentActivityTest.collect(picker(flight)));
        Intent booking = next(result);
        assertEquals(AKBC_Booking_Screen.class.getName(), booking.getComponent().getClassName());
        assertEquals(txId, booking.getStringExtra("tripid"));
        assertEquals("Success", booking.getStringExtra("trans_status"));
    }

    /** After an unpaid payment the repayment screen pays again: the picker, for the same reference and amount. */
    @Test
    public void repaymentOpensThePickerAgain() throws Exception {
        // repaymentAfter checks that the result page opens first and the repayment screen second.
        Activity repay = repaymentAfter(AKBC_UPIPaymentActivityTest.collect(picker(utility(AKBC_PG_Main_Activity.class, "701201", 1700))));
        tap(repay.findViewById(R.id.btnDone));
        Intent again = next(repay);
        assertEquals(AKBC_PG_Main_Activity.class.getName(), again.getComponent().getClassName());
        assertEquals("701201", again.getStringExtra("txId"));
        assertEquals("1700", again.getStringExtra("amount"));
        Context c = RuntimeEnvironment.getApplication();
        // utility stored "701201X1", so repaying moves the attempt suffix to X2.
        assertEquals("701201X2", c.getSharedPreferences(c.getString(R.string.str_preference_file), Context.MODE_PRIVATE)
                .getString(c.getString(R.string.str_preference_transactionID), ""));
    }

    /** A wallet's failed answer without its message (Mobikwik's SDK gave none) is still recorded, and the page moves on. */
    @Test
    public void walletAnswerWithoutMessageMovesOn() throws Exception {
        Resent_History search = new Resent_History();
        search.setFromCity("BOM");
        search.setToCity("DEL");
        search.setmTrip("One Way");
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addData(search);
        AKBC_Mobikwik_Activity wallet = start(AKBC_Mobikwik_Activity.class, utility(AKBC_Mobikwik_Activity.class, "701202", 1700)
                .putExtra("amountTxt", "1700").putExtra("page", "Flight").putExtra("DomOrInt", "DOM"));
        // Consumes the wallet's own start, so the follow below opens the screen started after the
        // callback.
        next(wallet);   // the wallet's own screen
        MKTransactionResponse declined = new MKTransactionResponse();
        // Only the status and amount are set, and the message field stays unset.
        declined.statusCode = "21";
        declined.amount = "1700";
        wallet.callUIActivityPage(declined);
        // Passes only if the result page in turn starts another screen.
        next(follow(wallet));
    }
}
