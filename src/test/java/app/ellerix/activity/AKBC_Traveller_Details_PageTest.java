/*
 * Tests the traveller pages, including Kuwait's, and the steps after them against a local backend.
 * Covered are stored travellers synced into the local database, passport and visa rules,
 * server-checked promo codes, GST entry, accepting a changed fare, frequent flyer checks,
 * itinerary creation and each market's payment screen. Most tests reach the page through
 * domesticPage or the session, review and travellers helpers, name the passengers, then press
 * Continue. Static fields in Utils and Constants carry the passenger list, the mandatory-field
 * rules and the fare breakup between screens, and the asserts read them directly. Results between
 * activities built separately are passed back by hand with receiveResult.
 */
package app.ellerix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.util.Locale;
import java.util.regex.Pattern;

import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Traveler_Details_DB;
import app.ellerix.model.AKBC_Travelers_Details;
import app.ellerix.util.Utils;
import app.fenrarix.AKBC_Kuwait_PG_Main_Activity;
import app.obrazo.GulfSupport;
import app.selmero.payment_ui.AKBC_PG_Main_Activity;
import app.selmero.payment_ui.Constants;

import static app.ellerix.activity.BookingSupport.*;
import static app.ellerix.activity.ResultsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The traveller pages (Kuwait's too) and what follows: stored travellers, GST, promo code, the itinerary, the final review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AKBC_Traveller_Details_PageTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void leaveNoBookingBehind() {
        // The fee list is static and filled by INR itineraries; clearing it after the class keeps
        // it out of other test classes in the same process.
        Utils.pgWiseConvenienceFeeList.clear();     // the gateway fees of the last INR itinerary
    }

    /**
     * Opens a domestic INR one-way BOM to DEL page for the given number of adults, with no
     * children and no user logged in.
     */
    private static AKBC_Traveller_Details_Page domesticPage(int adults) throws Exception {
        session("INR", null, null);
        Intent page = travellers(review(AKBC_Availability_Dom_OneWay_Activity.class, "One Way", "BOM", "DEL", "India", "India", adults, 0, day(15), ""));
        return Robolectric.buildActivity(AKBC_Traveller_Details_Page.class, page).setup().get();
    }

    @Test
    public void travellerPageListsPassengersWithPassportRulesDefaultPromoAndStoredTravellers() throws Exception {
        // Registers a customer with one stored adult who has passport details; the session login
        // below lets the page fetch that traveller.
        customer("meera@example.com", "secret1", "[{\"Title\":\"Mrs\",\"FirstName\":\"Meera\",\"LastName\":\"Iyer\",\"PaxType\":\"A\","
                + "\"DOB\":\"1985-04-02\",\"PassportNo\":\"Z1234567\",\"PassportExpDate\":\"2031-01-01\",\"Nationality\":\"IN\"}]");
        session("INR", "meera@example.com", "secret1");
        Intent page = travellers(review(AKBC_Availability_Int_OneWay_Activity.class, "One Way", "BOM", "DXB", "India", "United Arab Emirates", 2, 0, day(9), ""));
        AKBC_Traveller_Details_Page a = Robolectric.buildActivity(AKBC_Traveller_Details_Page.class, page).setup().get();

        RecyclerView pax = a.findViewById(R.id.recyclerView);
        assertEquals(2, pax.getAdapter().getItemCount());
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Three things arrive asynchronously: the mandatory-field rules, a default promo code, and
        // the stored traveller saved to the local database. The test waits for all three.
        await(() -> Utils.mandatoryField != null && Utils.mandatoryField.isPassNo()
                && !((EditText) a.findViewById(R.id.edtPromocde)).getText().toString().isEmpty()
                && db.getTraveler_DetailsData().size() == 1);
        // BOM to DXB leaves India for the Gulf, so passport expiry and visa type become required
        // as well.
        assertTrue(Utils.mandatoryField.isDoe() && Utils.mandatoryField.isvTyp());     // abroad, to the Gulf
        assertEquals("Meera", db.getTraveler_DetailsData().get(0).getFirstName());
        // The stored nationality code IN is saved in the database as the country name India.
        assertEquals("India", db.getTraveler_DetailsData().get(0).getNationality());
    }

    @Test
    public void itineraryIsCreatedAndTheFinalReviewPaysOnTheMarketsPaymentScreen() throws Exception {
        AKBC_Traveller_Details_Page t = domesticPage(1);
        named(t, "Vikram");
        press(t, R.id.btnSecurepay);
        // The itinerary is created on the server before the review starts, so the start has to be
        // awaited.
        Intent review = awaitStarted(t);
        assertEquals(AKBC_More_Details_Activity.class.getName(), review.getComponent().getClassName());
        // A non-empty txId shows that the itinerary was created.
        assertFalse(review.getStringExtra("txId").isEmpty());

        AKBC_More_Details_Activity m = Robolectric.buildActivity(AKBC_More_Details_Activity.class, review).setup().get();
        press(m, R.id.btnSecurepay);
        Intent pay = shadowOf(m).getNextStartedActivity();
        assertEquals(AKBC_PG_Main_Activity.class.getName(), pay.getComponent().getClassName());
        // The payment screen receives the same transaction id and amount, and the review returns
        // RESULT_OK as it hands over.
        assertEquals(review.getStringExtra("txId"), pay.getStringExtra("txId"));
        assertEquals(review.getStringExtra("amount"), pay.getStringExtra("amount"));
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
    }

    @Test
    public void aChangedFareIsShownAndAcceptedBeforeTheItineraryIsMade() throws Exception {
        session("INR", null, null);
        Intent page = travellers(review(AKBC_Availability_Dom_OneWay_Activity.class, "One Way", "BOM", "DEL", "India", "India", 1, 0, day(16), ""));
        String quoted = page.getStringExtra("amount1");
        // Sending 250 less than quoted makes the page's fare differ from the server's. For
        // example, 5000 quoted is sent as 4750, which brings up the fare-changed dialog.
        page.putExtra("amount1", String.valueOf(Integer.parseInt(quoted) - 250));   // the fare moved since it was quoted
        AKBC_Traveller_Details_Page t = Robolectric.buildActivity(AKBC_Traveller_Details_Page.class, page).setup().get();
        named(t, "Vikram");
        press(t, R.id.btnSecurepay);
        // Waits for a dialog that has the accept button, since other dialogs may show first.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_i_accept) != null);
        Dialog change = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) change.findViewById(R.id.tv_msg)).getText().toString().startsWith("Fare changed|"));
        change.findViewById(R.id.bt_i_accept).performClick();
        Intent review = awaitStarted(t);
        assertEquals(AKBC_More_Details_Activity.class.getName(), review.getComponent().getClassName());
        // After accepting, the breakup holds the originally quoted fare, not the lowered one.
        assertEquals(quoted, Constants.mFareBreakupArrayList.get(0).getPricingNtFr());
    }

    @Test
    public void theSameFrequentFlyerNumberTwiceIsRefused() throws Exception {
        AKBC_Traveller_Details_Page t = domesticPage(2);
        named(t, "Vikram", "Arjun");
        // Both passengers get the same number; Continue must stop with the str_ffvalidation1 toast
        // and start no screen.
        Utils.mList_travelers.get(0).setFrequentfliercodeow("SG998877");
        Utils.mList_travelers.get(1).setFrequentfliercodeow("SG998877");
        press(t, R.id.btnSecurepay);
        assertEquals(t.getString(R.string.str_ffvalidation1), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(t).getNextStartedActivity());
    }

    @Test
    public void promoCodeIsCheckedByTheServerAndTakenOffTheFare() throws Exception {
        AKBC_Traveller_Details_Page t = domesticPage(1);
        named(t, "Vikram");
        EditText code = t.findViewById(R.id.edtPromocde);
        // The server refuses EXPIRED, and the field's error is set to the invalid-promo string.
        code.setText("EXPIRED");
        t.findViewById(R.id.btn_apply_promo).performClick();
        await(() -> t.getString(R.string.strinvalidpromo).equals(code.getError()));

        t.findViewById(R.id.btn_apply_promo).performClick();           // now "CLEAR"
        code.setText("ATFLY");
        t.findViewById(R.id.btn_apply_promo).performClick();
        TextView applied = t.findViewById(R.id.tv_promocode_apply_txt);
        await(() -> applied.getText().toString().startsWith("Promo Applied!"));
        // ATFLY takes 300 off. For example, a net fare of 5000 would show as 4700.
        assertEquals("300", Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
        int net = Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getPricingNtFr());
        assertEquals(Utils.getCurrencySymbol("INR") + Utils.getAmountCommaSeperated(net - 300), ((TextView) t.findViewById(R.id.txtamount)).getText().toString());
    }

    @Test
    public void thePromoCodeRequestCountsEveryPassenger() throws Exception {
        AKBC_Traveller_Details_Page t = domesticPage(2);
        named(t, "Vikram", "Arjun");
        ((EditText) t.findViewById(R.id.edtPromocde)).setText("ATFLY");
        t.findViewById(R.id.btn_apply_promo).performClick();
        TextView applied = t.findViewById(R.id.tv_promocode_apply_txt);
        await(() -> applied.getText().toString().startsWith("Promo Applied!"));
        // Reads the backend's request log and keeps the body of the last ProcessPromoCode call.
        JSONArray log = new JSONArray(GulfSupport.serverLog());
        String body = "";
        for (int i = 0; i < log.length(); i++) {
            if (log.getJSONObject(i).getString("path").equals("/App/ProcessPromoCode")) body = log.getJSONObject(i).getString("body");
        }
        // The trailing comma keeps a larger count such as 20 from matching.
        assertTrue(body, body.contains("\"NoOfPax\":2,"));
    }

    @Test
    public void gstDetailsAreCheckedThenShownOnTheTravellerPage() throws Exception {
        AKBC_Traveller_Details_Page t = domesticPage(1);
        t.findViewById(R.id.gstn_layout).performClick();
        Intent gstIntent = shadowOf(t).getNextStartedActivity();
        AKBC_GST_Activity g = Robolectric.buildActivity(AKBC_GST_Activity.class, gstIntent).setup().get();
        EditText name = g.findViewById(R.id.edtGstName), email = g.findViewById(R.id.edtGstEmail), gstin = g.findViewById(R.id.edtCustomerGstin);
        // Each field fails its own check: a one-letter name, an email with no domain, and a GSTIN
        // of 14 characters instead of 15. The screen stays open showing all three errors.
        name.setText("A");
        email.setText("accounts@");
        gstin.setText("27AAACA1234A1Z");
        g.findViewById(R.id.btnDone).performClick();
        assertFalse(g.isFinishing());
        assertEquals(g.getString(R.string.str_errorgstnm_val), name.getError());
        assertEquals(g.getString(R.string.str_errorgstemail), email.getError());
        assertEquals(g.getString(R.string.str_errorgstnumber), gstin.getError());

        name.setText("Acme Travels");
        email.setText("accounts@acme.example");
        gstin.setText("27AAACA1234A1Z5");
        g.findViewById(R.id.btnDone).performClick();
        // The GST screen's result is passed back by hand; the page then shows the GST block ending
        // with the number.
        shadowOf(t).receiveResult(gstIntent, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        assertEquals(View.VISIBLE, t.findViewById(R.id.gst_info_layout).getVisibility());
        assertTrue(((TextView) t.findViewById(R.id.tv_gst_no)).getText().toString().endsWith("27AAACA1234A1Z5"));
    }

    @Test
    public void storedTravellersArePickedIntoThePassengerList() throws Exception {
        customer("nisha@example.com", "secret1", "[{\"Title\":\"Ms\",\"FirstName\":\"Nisha\",\"LastName\":\"Pai\",\"PaxType\":\"A\"}]");
        session("INR", "nisha@example.com", "secret1");
        Intent page = travellers(review(AKBC_Availability_Dom_OneWay_Activity.class, "One Way", "BOM", "DEL", "India", "India", 1, 0, day(17), ""));
        AKBC_Traveller_Details_Page t = Robolectric.buildActivity(AKBC_Traveller_Details_Page.class, page).setup().get();
        // The stored traveller must be in the local database before the picker menu is opened.
        await(() -> new DatabaseHelper(t).getTraveler_DetailsData().size() == 1);
        shadowOf(t).clickMenuItem(R.id.recent_search);
        Intent pick = shadowOf(t).getNextStartedActivity();
        // The picker is built from the intent the menu started, and its result goes back to the
        // page the same way.
        AKBC_Travelers_Stored_List_Dialog d = Robolectric.buildActivity(AKBC_Travelers_Stored_List_Dialog.class, delivered(pick)).setup().get();
        ListView adults = d.findViewById(R.id.mList_Adult);
        assertEquals(1, adults.getAdapter().getCount());
        // Ticking the only adult and pressing Select fills passenger slot 0 with that traveller.
        adults.getAdapter().getView(0, null, adults).findViewById(R.id.checkBox).performClick();
        d.findViewById(R.id.btnSelect).performClick();
        shadowOf(t).receiveResult(pick, shadowOf(d).getResultCode(), delivered(shadowOf(d).getResultIntent()));
        assertEquals("Nisha", Utils.mList_travelers.get(0).getFirstName());
    }

    @Test
    public void storedTravellersOpenWithoutAPassengerList() throws Exception {
        // The traveller is saved straight into the database, so the picker has a row without any
        // login or traveller page.
        Traveler_Details_DB stored = new Traveler_Details_DB();
        stored.setTitle("Ms");
        stored.setFirstName("Nisha");
        stored.setLastName("Pai");
        stored.setFullName("Ms Nisha Pai");
        stored.setPerson("Adult");
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addData(stored);
        AKBC_Travelers_Stored_List_Dialog d = Robolectric.buildActivity(AKBC_Travelers_Stored_List_Dialog.class,
                new Intent(RuntimeEnvironment.getApplication(), AKBC_Travelers_Stored_List_Dialog.class)).setup().get();
        ListView adults = d.findViewById(R.id.mList_Adult);
        assertEquals(1, adults.getAdapter().getCount());
        // With no passenger list in the intent, the adult count shows the str_alreadypick text,
        // and Select only finishes the picker.
        assertEquals(d.getString(R.string.str_alreadypick), ((TextView) d.findViewById(R.id.txtAdult_count)).getText().toString());
        adults.getAdapter().getView(0, null, adults).findViewById(R.id.checkBox).performClick();
        d.findViewById(R.id.btnSelect).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void kuwaitFareShowsInArabic() throws Exception {
        session("KWD", null, null);
        Intent page = travellers(review(AKBC_Availability_Int_RoundTrip_Activity.class, "Round Trip", "KWI", "BOM", "Kuwait", "India", 1, 0, day(11), day(18)));
        // The default locale is saved and restored in finally so later tests keep their own.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));   // the app's language set to Arabic, as the splash and settings apply it
        try {
            AKBC_Kuwait_Traveller_Details_Page k = Robolectric.buildActivity(AKBC_Kuwait_Traveller_Details_Page.class, page).setup().get();
            String amount = ((TextView) k.findViewById(R.id.txtamount)).getText().toString();
            // In Java, \d matches only 0-9 unless Unicode classes are turned on, so under Arabic
            // the amount must still be the KWD symbol, ASCII digits, a dot and decimals.
            assertTrue(amount, amount.matches(Pattern.quote(Utils.getCurrencySymbol("KWD")) + "\\d+\\.\\d+"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void kuwaitTravellersBookAndPayOnTheKuwaitPaymentScreen() throws Exception {
        session("KWD", null, null);
        Intent page = travellers(review(AKBC_Availability_Int_RoundTrip_Activity.class, "Round Trip", "KWI", "BOM", "Kuwait", "India", 1, 0, day(11), day(18)));
        // For KWD, the travellers helper leads to the Kuwait page rather than the general one.
        assertEquals(AKBC_Kuwait_Traveller_Details_Page.class.getName(), page.getComponent().getClassName());
        AKBC_Kuwait_Traveller_Details_Page k = Robolectric.buildActivity(AKBC_Kuwait_Traveller_Details_Page.class, page).setup().get();
        assertEquals(1, ((RecyclerView) k.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Once the rules have loaded, the passport fields count as required, so they must be
        // filled before Continue.
        await(() -> Utils.mandatoryField != null && Utils.mandatoryField.isPassNo());

        named(k, "Fahad");
        AKBC_Travelers_Details p = Utils.mList_travelers.get(0);
        // Passport, expiry, nationality, issuing country and visa type are set on the static
        // traveller directly, because a trip abroad requires them.
        p.setDOB("1980-02-02");
        p.setPassportNumber("K1234567");
        p.setDtofExpiry("2032-02-02");
        p.setNationality("Kuwait");
        p.setIssuecountry("Kuwait");
        p.setVisatype("Visit Visa");
        press(k, R.id.btnSecurepay);
        Intent review = awaitStarted(k);
        assertEquals(AKBC_More_Details_Activity.class.getName(), review.getComponent().getClassName());
        assertTrue(review.getStringExtra("txId").length() > 0);

        AKBC_More_Details_Activity m = Robolectric.buildActivity(AKBC_More_Details_Activity.class, review).setup().get();
        press(m, R.id.btnSecurepay);
        Intent pay = shadowOf(m).getNextStartedActivity();
        // A KWD booking pays on the Kuwait payment screen, which receives the review's txId.
        assertEquals(AKBC_Kuwait_PG_Main_Activity.class.getName(), pay.getComponent().getClassName());
        assertEquals(review.getStringExtra("txId"), pay.getStringExtra("txId"));
    }
}
