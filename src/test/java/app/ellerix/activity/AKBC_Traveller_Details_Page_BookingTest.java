package app.ellerix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ellerix.model.AKBC_Travelers_Details;
import app.ellerix.util.Utils;
import app.selmero.payment_ui.AKBC_PG_Main_Activity;
import app.selmero.payment_ui.Constants;

import static app.ellerix.activity.BookingSupport.*;
import static app.ellerix.activity.ResultsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the traveller page on: stored travellers, GST, promo code, the itinerary and the final review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AKBC_Traveller_Details_Page_BookingTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    private static AKBC_Traveller_Details_Page domesticPage(int adults) throws Exception {
        session("INR", null, null);
        Intent page = travellers(review(AKBC_Availability_Dom_OneWay_Activity.class, "One Way", "BOM", "DEL", "India", "India", adults, 0, day(15), ""));
        return Robolectric.buildActivity(AKBC_Traveller_Details_Page.class, page).setup().get();
    }

    /** Passengers as the details screen saves them, and the contact fields. */
    private static void named(Activity t, String... first) {
        for (int i = 0; i < first.length; i++) {
            AKBC_Travelers_Details p = Utils.mList_travelers.get(i);
            p.setTitle("Mr");
            p.setFirstName(first[i]);
            p.setLastName("Rao");
            p.setFamily("Mr " + first[i] + " Rao");
        }
        ((EditText) t.findViewById(R.id.edtEmail)).setText("pax@example.com");
        ((EditText) t.findViewById(R.id.edtMobileno)).setText("9876543210");
    }

    /** The buttons ignore a second tap within a second: let the clock move on first. */
    private static void press(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.findViewById(id).performClick();
    }

    @Test
    public void itineraryIsCreatedAndTheFinalReviewPaysOnTheMarketsPaymentScreen() throws Exception {
        AKBC_Traveller_Details_Page t = domesticPage(1);
        named(t, "Vikram");
        press(t, R.id.btnSecurepay);
        Intent review = awaitStarted(t);
        assertEquals(AKBC_More_Details_Activity.class.getName(), review.getComponent().getClassName());
        assertEquals("Travel Details", review.getStringExtra("cameFrom"));
        assertFalse(review.getStringExtra("txId").isEmpty());

        AKBC_More_Details_Activity m = Robolectric.buildActivity(AKBC_More_Details_Activity.class, review).setup().get();
        assertEquals(View.VISIBLE, m.findViewById(R.id.btnSecurepay).getVisibility());
        press(m, R.id.btnSecurepay);
        Intent pay = shadowOf(m).getNextStartedActivity();
        assertEquals(AKBC_PG_Main_Activity.class.getName(), pay.getComponent().getClassName());
        assertEquals(review.getStringExtra("txId"), pay.getStringExtra("txId"));
        assertEquals(review.getStringExtra("amount"), pay.getStringExtra("amount"));
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
    }

    @Test
    public void aChangedFareIsShownAndAcceptedBeforeTheItineraryIsMade() throws Exception {
        session("INR", null, null);
        Intent page = travellers(review(AKBC_Availability_Dom_OneWay_Activity.class, "One Way", "BOM", "DEL", "India", "India", 1, 0, day(16), ""));
        String quoted = page.getStringExtra("amount1");
        page.putExtra("amount1", String.valueOf(Integer.parseInt(quoted) - 250));   // the fare moved since it was quoted
        AKBC_Traveller_Details_Page t = Robolectric.buildActivity(AKBC_Traveller_Details_Page.class, page).setup().get();
        named(t, "Vikram");
        press(t, R.id.btnSecurepay);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_i_accept) != null);
        Dialog change = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) change.findViewById(R.id.tv_msg)).getText().toString().startsWith("Fare changed|"));
        assertNull(shadowOf(t).getNextStartedActivity());
        change.findViewById(R.id.bt_i_accept).performClick();
        Intent review = awaitStarted(t);
        assertEquals(AKBC_More_Details_Activity.class.getName(), review.getComponent().getClassName());
        assertEquals(quoted, Constants.mFareBreakupArrayList.get(0).getPricingNtFr());
    }

    @Test
    public void theSameFrequentFlyerNumberTwiceIsRefused() throws Exception {
        AKBC_Traveller_Details_Page t = domesticPage(2);
        named(t, "Vikram", "Arjun");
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
        code.setText("EXPIRED");
        t.findViewById(R.id.btn_apply_promo).performClick();
        await(() -> t.getString(R.string.strinvalidpromo).equals(code.getError()));

        t.findViewById(R.id.btn_apply_promo).performClick();           // now "CLEAR"
        code.setText("ATFLY");
        t.findViewById(R.id.btn_apply_promo).performClick();
        TextView applied = t.findViewById(R.id.tv_promocode_apply_txt);
        await(() -> applied.getText().toString().startsWith("Promo Applied!"));
        assertEquals("300", Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
        assertEquals(t.getString(R.string.str_travellerclear), ((TextView) t.findViewById(R.id.btn_apply_promo)).getText().toString());
        int net = Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getPricingNtFr());
        assertEquals(Utils.getCurrencySymbol("INR") + Utils.getAmountCommaSeperated(net - 300), ((TextView) t.findViewById(R.id.txtamount)).getText().toString());
    }

    @Test
    public void gstDetailsAreCheckedThenShownOnTheTravellerPage() throws Exception {
        AKBC_Traveller_Details_Page t = domesticPage(1);
        t.findViewById(R.id.gstn_layout).performClick();
        Intent gstIntent = shadowOf(t).getNextStartedActivity();
        AKBC_GST_Activity g = Robolectric.buildActivity(AKBC_GST_Activity.class, gstIntent).setup().get();
        EditText name = g.findViewById(R.id.edtGstName), email = g.findViewById(R.id.edtGstEmail), gstin = g.findViewById(R.id.edtCustomerGstin);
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
        ((EditText) g.findViewById(R.id.edtGstphonenumber)).setText("2222222222");
        g.findViewById(R.id.btnDone).performClick();
        assertEquals("No", shadowOf(g).getResultIntent().getStringExtra("back"));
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
        await(() -> new app.ellerix.database.DatabaseHelper(t).getTraveler_DetailsData().size() == 1);
        shadowOf(t).clickMenuItem(R.id.recent_search);
        Intent pick = shadowOf(t).getNextStartedActivity();
        AKBC_Travelers_Stored_List_Dialog d = Robolectric.buildActivity(AKBC_Travelers_Stored_List_Dialog.class, delivered(pick)).setup().get();
        ListView adults = d.findViewById(R.id.mList_Adult);
        assertEquals(1, adults.getAdapter().getCount());
        adults.getAdapter().getView(0, null, adults).findViewById(R.id.checkBox).performClick();
        d.findViewById(R.id.btnSelect).performClick();
        shadowOf(t).receiveResult(pick, shadowOf(d).getResultCode(), delivered(shadowOf(d).getResultIntent()));
        assertEquals("Nisha", Utils.mList_travelers.get(0).getFirstName());
        assertNotEquals("", Utils.mList_travelers.get(0).getLastName());
    }
}
