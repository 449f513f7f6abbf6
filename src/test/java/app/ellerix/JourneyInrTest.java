/*
 * Drives one domestic one-way INR booking from the search form to the repayment screen. Each
 * screen is built from the intent its predecessor started, after that intent has gone through a
 * Parcel and back, so an extra that cannot be parcelled fails here. Where a screen was started for
 * a result, the child's result code and intent are handed to the parent's shadow by hand before
 * the parent's next intent is read. The static gateway fee list is cleared after the class so it
 * does not reach other tests.
 */
package app.ellerix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import app.ellerix.Fragments.AKBC_Fragment_One_Way;
import app.ellerix.activity.*;
import app.ellerix.util.Utils;
import app.selmero.payment_ui.AKBC_Card_Details_Activity;
import app.selmero.payment_ui.AKBC_PG_Main_Activity;
import app.selmero.payment_ui.PayTest;
import app.selmero.payment_ui.AKBC_Success_Page_Activity;

import static app.ellerix.activity.Screens.text;
import static app.selmero.payment_ui.PayTest.later;
import static app.selmero.payment_ui.PayTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** India's booking journey: each screen opened with the intent the one before started (through a Parcel). */
@RunWith(RobolectricTestRunner.class)
public class JourneyInrTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void leaveNoBookingBehind() {
        Utils.pgWiseConvenienceFeeList.clear();   // this itinerary's gateway fees
    }

    /**
     * Returns a copy of the intent the activity started, made by writing PayTest's intent to a
     * Parcel and reading it back; the next screen is opened with this copy.
     */
    private static Intent next(Activity a) throws Exception {
        Intent i = PayTest.next(a);
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        // Reading must restart at offset 0, where writeToParcel began, or createFromParcel would
        // start after the written data.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /**
     * Checks that the intent names the expected class before building, then runs setup and returns
     * the controller so callers can drive the lifecycle further.
     */
    private static <T extends Activity> ActivityController<T> shown(Class<T> type, Intent i) {
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup();
    }

    private static <T extends Activity> T open(Class<T> type, Intent i) {
        return shown(type, i).get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        PayTest.tap(a.findViewById(id));
    }

    /**
     * A guest with no insurance, no add-ons and a card payment that the bank page leaves unpaid
     * should land on repayment showing trip id, amount and route.
     */
    @Test
    public void oneWayBomDelEndsOnRepaymentWhenUnpaid() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Utils.offerDataList = null;   // as the splash leaves it
        // Travel is four days from today, written by %tF as yyyy-MM-dd, so the date is always in
        // the future.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 4);
        // The INR market, the travel date and a guest user are stored before the search screen is
        // built; commit writes them synchronously.
        c.getSharedPreferences(c.getString(R.string.str_preference_file), Context.MODE_PRIVATE).edit()
                .putString(c.getString(R.string.str_preference_country_selected), "INR")
                .putString(c.getString(R.string.str_preference_fromDate), String.format("%tF", day))
                .putString(c.getString(R.string.str_preference_user_active), "Guest").commit();

        AKBC_Flight_Search_Activity search = Robolectric.buildActivity(AKBC_Flight_Search_Activity.class).setup().get();
        ((ViewPager) search.findViewById(R.id.vp_flight_search)).setCurrentItem(0, false);
        // Page 0 is selected without animation, and idling the looper lets its fragments create
        // their views before they are searched.
        ShadowLooper.idleMainLooper();
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof AKBC_Fragment_One_Way && f.getView() != null) f.getView().findViewById(R.id.bt_search_flights).performClick();
        }
        AKBC_Availability_Dom_OneWay_Activity results = open(AKBC_Availability_Dom_OneWay_Activity.class, next(search));
        RecyclerView rv = results.findViewById(R.id.rv_flight_table);
        // Row 0 is the header, so more than one item means a flight has arrived; row 1, the first
        // flight, is clicked.
        until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        rv.getLayoutManager().findViewByPosition(1).performClick();

        AKBC_Review_Itin_Activity review = open(AKBC_Review_Itin_Activity.class, next(results));
        // The insurance card becoming visible marks the review as loaded; no insurance is chosen
        // before secure pay.
        until(() -> review.findViewById(R.id.card_insurance).getVisibility() == View.VISIBLE);
        tap(review, R.id.rl_no_insurance);
        tap(review, R.id.btnSecurepay);
        // For a guest, secure pay starts login; the intent is kept because receiveResult matches
        // the result to this request.
        Intent toLogin = next(review);
        AKBC_Login_Activity login = open(AKBC_Login_Activity.class, toLogin);
        login.findViewById(R.id.txtGuest).performClick();
        // The guest choice's result reaches review by hand, and only after that does review start
        // the traveller page.
        shadowOf(review).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The controller is kept so the page can be stopped while the passenger form is on top and
        // started again afterwards.
        ActivityController<AKBC_Traveller_Details_Page> shown = shown(AKBC_Traveller_Details_Page.class, next(review));
        AKBC_Traveller_Details_Page page = shown.get();
        RecyclerView pax = page.findViewById(R.id.recyclerView);
        pax.getLayoutManager().findViewByPosition(0).findViewById(R.id.mLayout).performClick();
        AKBC_Traveller_Single_Pax_Details single = open(AKBC_Traveller_Single_Pax_Details.class, next(page));
        // Mirrors the page going to the background when the form opens; the saved name is checked
        // only after start and resume.
        shown.pause().stop();
        ((Spinner) single.findViewById(R.id.spinnerTtitle)).setSelection(1);
        type(single, R.id.et_first_name, "Vikram");
        type(single, R.id.et_last_name, "Rao");
        ShadowLooper.idleMainLooper();
        tap(single, R.id.btnSaveChanges);
        assertEquals(AKBC_SSR_Activity.class.getName(), next(single).getComponent().getClassName());   // add-ons: none
        shown.start().resume();
        later();
        assertEquals("Mr Vikram Rao", text(pax.getChildAt(0), R.id.tv_pax_name));
        type(page, R.id.edtEmail, "vikram@example.com");
        type(page, R.id.edtMobileno, "9876543210");
        tap(page, R.id.btnSecurepay);
        Intent toMore = next(page);
        AKBC_More_Details_Activity more = open(AKBC_More_Details_Activity.class, toMore);
        tap(more, R.id.btnSecurepay);
        shadowOf(page).receiveResult(toMore, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        // Handing back that result finishes the traveller page, while the more-details screen
        // stays and carries on to payment.
        assertEquals(true, page.isFinishing());
        assertEquals(View.VISIBLE, more.findViewById(R.id.card_insurance).getVisibility());
        assertEquals("Mr Vikram Rao", text(((RecyclerView) more.findViewById(R.id.rv_passenger_detail)).getChildAt(0), R.id.tv_passenger_name));
        AKBC_PG_Main_Activity pick = open(AKBC_PG_Main_Activity.class, next(more));
        until(() -> pick.findViewById(R.id.rel_credit).isShown());
        tap(pick, R.id.rel_credit);
        // If choosing credit did not itself start a screen, secure pay does; either way the next
        // intent must name the card screen.
        if (shadowOf(pick).peekNextStartedActivity() == null) tap(pick, R.id.btnSecurepay);
        AKBC_Card_Details_Activity card = open(AKBC_Card_Details_Activity.class, next(pick));
        type(card, R.id.cardHolderNumber, "4111111111111111");
        ((Spinner) card.findViewById(R.id.spinner_ExpiryMonth)).setSelection(12);
        ((Spinner) card.findViewById(R.id.spinner_ExpiryYear)).setSelection(4);
        type(card, R.id.cardCvv, "123");
        type(card, R.id.cardHolderName, "Vikram Rao");
        tap(card, R.id.btnSecurepay);
        Intent toBank = next(card);
        PayUCustomerBrowser bank = open(PayUCustomerBrowser.class, toBank);
        // The bank page closes itself; its result is then handed to the card screen, which starts
        // the success page.
        until(bank::isFinishing);
        shadowOf(card).receiveResult(toBank, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        AKBC_Success_Page_Activity result = open(AKBC_Success_Page_Activity.class, next(card));
        AKBC_Repayment_Activity repay = open(AKBC_Repayment_Activity.class, next(result));
        String txId = more.getIntent().getStringExtra("txId");
        assertEquals(repay.getString(R.string.str_tripid) + " " + txId, text(repay, R.id.tv_tripid));
        // The amount extra is parsed as an int, passed through Utils.getAmountCommaSeperated and
        // prefixed with the rupee sign.
        assertEquals("\u20b9" + Utils.getAmountCommaSeperated(Integer.parseInt(more.getIntent().getStringExtra("amount"))), text(repay, R.id.tv_amount));
        assertEquals("Mumbai to New Delhi", text(repay, R.id.tv_city));
    }
}
