package app.selmero.payment_ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;
import com.razorpay.Razorpay;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.booking.AKBC_Booking_Screen;
import app.ellerix.activity.AKBC_Repayment_Activity;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_Farebreakups;

import static app.selmero.payment_ui.PaySupport.follow;
import static app.selmero.payment_ui.PaySupport.next;
import static app.selmero.payment_ui.PaySupport.repaymentAfter;
import static app.selmero.payment_ui.PaySupport.start;
import static app.selmero.payment_ui.PaySupport.tap;
import static app.selmero.payment_ui.PaySupport.until;
import static app.selmero.payment_ui.PaySupport.utility;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AKBC_Success_Page_ActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @After
    public void unpaid() {
        Razorpay.testPaymentId = null;
    }

    private static JSONObject post(String url, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return new JSONObject(out.toString("UTF-8"));
    }

    /** A one-way BOM-DEL itinerary for one adult, as search, fare quote and traveller page make it, and its search row. */
    private static JSONObject itinerary() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 20);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
        JSONObject login = new JSONObject().put("uid", "default@default.com").put("pwd", "default");
        String upl = post("https://app.agency.example/WPFlights.svc/GetAvailDom", new JSONObject(login.toString()).put("from", "BOM").put("to", "DEL")
                .put("owDt", date).put("srTyp", "O").put("cPref", "E").put("cur", "INR").put("adCnt", "1").put("chCnt", "0").put("inCnt", "0")).getString("upl");
        String quote = post("https://app.agency.example/WPFlights.svc/GetFareQuoteDom", new JSONObject(login.toString()).put("upl", upl).put("onIndx", "0")).getString("upl");
        JSONObject it = post("https://app.agency.example/WPFlights.svc/CreateItineraryDom", new JSONObject(login.toString()).put("upl", quote)
                .put("pax", new org.json.JSONArray().put(new JSONObject().put("type", "A").put("tle", "Mrs").put("fname", "Asha").put("lname", "Rao")))
                .put("cont", new JSONObject().put("eid", "asha.rao@example.com").put("mob", "9820012345")).put("ssr", new org.json.JSONArray()).put("ssrNt", "0"));
        Resent_History row = new Resent_History();
        row.setFromCity("BOM");
        row.setToCity("DEL");
        row.setFromDate(date);
        row.setmTrip("One Way");
        row.setAdultCount("1");
        row.setChildCount("0");
        row.setInfntCoun("0");
        row.setTotalTravellersCount("1");
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addData(row);
        return it;
    }

    /** Job 6: a payment the gateway reports paid (set by this test) is captured, then the booking is made. */
    @Test
    public void paidPaymentIsCapturedAndBooked() throws Exception {
        JSONObject it = itinerary();
        String txId = it.getString("txId");
        int amount = Integer.parseInt(it.getString("ntAmt"));
        Intent flight = utility(AKBC_PG_Main_Activity.class, txId, amount).putExtra("cameFrom", "Travel Details").putExtra("DomOrInt", "DOM");
        String fare = String.valueOf(amount);
        Constants.mFareBreakupArrayList.add(new AKBC_Farebreakups(fare, fare, "0", "0", fare, "0", "0", 0.0, "0", "", fare, "0", fare));
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences(c.getString(R.string.str_preference_file), Context.MODE_PRIVATE).edit()
                .putString(c.getString(R.string.str_preference_transactionID), txId).commit();
        final AKBC_PG_Main_Activity pick = start(AKBC_PG_Main_Activity.class, flight);
        until(() -> pick.findViewById(R.id.rel_upi).isShown());
        tap(pick.findViewById(R.id.rel_upi));
        tap(pick.findViewById(R.id.btnSecurepay));
        Activity upi = follow(pick);
        final RecyclerView apps = upi.findViewById(R.id.rv_upi_provide_list);
        until(() -> apps.findViewHolderForAdapterPosition(0) != null);
        ((EditText) apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edt_upi)).setText("asha@okbank");
        Razorpay.testPaymentId = "pay_" + txId;
        tap(upi.findViewById(R.id.btnSecurepay));
        Activity result = follow(upi);
        Intent booking = next(result);
        assertEquals(AKBC_Booking_Screen.class.getName(), booking.getComponent().getClassName());
        assertEquals(txId, booking.getStringExtra("tripid"));
        assertEquals("Success", booking.getStringExtra("trans_status"));
    }

    /** Job 6: after an unpaid payment the repayment screen pays again: the picker, with the reference and amount. */
    @Test
    public void repaymentOpensThePickerAgain() throws Exception {
        final AKBC_PG_Main_Activity pick = start(AKBC_PG_Main_Activity.class, utility(AKBC_PG_Main_Activity.class, "701201", 1700));
        until(() -> pick.findViewById(R.id.rel_upi).isShown());
        tap(pick.findViewById(R.id.rel_upi));
        tap(pick.findViewById(R.id.btnSecurepay));
        Activity upi = follow(pick);
        final RecyclerView apps = upi.findViewById(R.id.rv_upi_provide_list);
        until(() -> apps.findViewHolderForAdapterPosition(0) != null);
        ((EditText) apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edt_upi)).setText("asha@okbank");
        tap(upi.findViewById(R.id.btnSecurepay));
        Activity repay = repaymentAfter(upi);
        tap(repay.findViewById(R.id.btnDone));
        Intent again = next(repay);
        assertEquals(AKBC_PG_Main_Activity.class.getName(), again.getComponent().getClassName());
        assertEquals("701201", again.getStringExtra("txId"));
        assertEquals("1700", again.getStringExtra("amount"));
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("701201X2", c.getSharedPreferences(c.getString(R.string.str_preference_file), Context.MODE_PRIVATE)
                .getString(c.getString(R.string.str_preference_transactionID), ""));
    }
}
