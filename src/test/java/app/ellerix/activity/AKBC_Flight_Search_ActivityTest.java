/*
 * Robolectric tests that drive the flight search screen through its ViewPager tabs: one way, round
 * trip, multi city, and the recent search list at tab 3. Each test builds the activity with open()
 * and fetches a live tab fragment with tab(). Airport pickers and calendars are answered through
 * answer(), which replays the stop, result and resume order of a device. Assertions read the
 * extras of the results screen the search starts, the saved preferences, and the recent search
 * rows in DatabaseHelper. Utils.offerDataList is static and shared by the whole run, so it is
 * reset before each test and refilled after it.
 */
package app.ellerix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravonix.ElleRix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.ellerix.Fragments.AKBC_Fragment_Multi_City;
import app.ellerix.Fragments.AKBC_Fragment_One_Way;
import app.ellerix.Fragments.AKBC_Fragment_Round_Trip;
import app.ellerix.Fragments.AKBC_Offer_Slider_Fragment;
import app.ellerix.Fragments.AKBC_Recent_Search_Fragment;
import app.ellerix.calender.TimesSquareCalenderActivity;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.offerdata.AKBC_Flight;
import app.ellerix.model.offerdata.AKBC_OfferData;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The flight search screen: its tabs search one way, round trip and multi city, restore recent
 * searches and show the offer slider.
 */
@RunWith(RobolectricTestRunner.class)
public class AKBC_Flight_Search_ActivityTest {

    /**
     * Rebuilt by open() in each test; answer() needs it to walk the activity through its
     * lifecycle.
     */
    private ActivityController<AKBC_Flight_Search_Activity> controller;
    private AKBC_Flight_Search_Activity activity;
    /**
     * The tab pager; its current item is the tab the screen shows.
     */
    private ViewPager pager;
    /**
     * Formats dates the same way the tests expect the screen to send them, for example day(1)
     * gives tomorrow as yyyy-MM-dd.
     */
    private final SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    @Before
    public void start() {
        // Null offers leave the slider empty unless a test fills them before open(), as
        // offerSliderOpensTheOfferDetails does.
        Utils.offerDataList = null;
        Context app = RuntimeEnvironment.getApplication();
        // The selected country preference is "INR", which the one way test later expects back as
        // the country_selected extra.
        SharedPreferencesManager.writeString(app, app.getString(R.string.str_preference_country_selected), "INR");
    }

    @After
    public void restoreOffers() {
        // Leaves an empty, non-null offer object for whatever runs next, because the field is
        // static and outlives this test.
        Utils.offerDataList = new AKBC_OfferData();
    }

    private void open() {
        // setup() takes the activity through create, start and resume, so the tabs exist before
        // any test touches them.
        controller = Robolectric.buildActivity(AKBC_Flight_Search_Activity.class).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.vp_flight_search);
    }

    /**
     * Jumps straight to the page without smooth scrolling, then idles so the fragment transaction
     * runs. The fragment manager can hold fragments whose views are gone, so only a fragment of
     * the asked type with a live view is returned. If none is found, the AssertionError carries
     * the type name.
     */
    private <T extends Fragment> T tab(int position, Class<T> type) {
        pager.setCurrentItem(position, false);
        idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Idling after the click lets posted work finish, such as dialogs, toasts and started screens,
     * before the test asserts.
     */
    private void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        idleMainLooper();
    }

    /**
     * Answers the screen the fragment opened for a result (airport picker or calendar); the search
     * screen is stopped meanwhile and resumed after the result, as on a device.
     */
    private Intent answer(Intent data) {
        // The fragment started its screen for a result, so the request is taken from the
        // for-result queue.
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // Also pops the same start from the plain started queue. Without this, a later
        // getNextStartedActivity() would return the picker or calendar instead of the results
        // screen.
        shadow.getNextStartedActivity();
        // The result is delivered while the screen is stopped and restarted, before it resumes,
        // which is the order a device uses when a result comes back.
        controller.pause().stop().start();
        shadow.receiveResult(request.intent, Activity.RESULT_OK, data);
        controller.resume();
        idleMainLooper();
        // The request intent is returned so a test can check which screen was opened and with
        // which extras.
        return request.intent;
    }

    /**
     * Builds the extras a picker result carries. The airport name is built from the city, so
     * "Dubai" gives "Dubai Airport"; loc says which end (FROM or TO) is being filled.
     */
    private static Intent airport(String code, String city, String country, String loc) {
        return new Intent().putExtra("code", code).putExtra("city", city).putExtra("country", country)
                .putExtra("airportnm", city + " Airport").putExtra("loc", loc);
    }

    /**
     * Offset in days from today, for example day(-1) is yesterday and day(3) is three days ahead,
     * formatted with ymd.
     */
    private String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plus);
        return ymd.format(c.getTime());
    }

    private String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** A stored search (multi city joins its legs with "-" and "/", as setDataInDB does), tapped in the recent list. */
    private void restore(String trip, String from, String to, String fromCity, String toCity, String fromAirport,
                         String toAirport, String dates, String returnDate) throws Exception {
        // One traveller, economy, India on both ends. For multi city, from, to, cities and
        // airports hold one entry per leg.
        Resent_History row = new Resent_History();
        row.setmTrip(trip);
        row.setFromLocation(from);
        row.setToLocation(to);
        row.setFromCity(fromCity);
        row.setToCity(toCity);
        row.setFromAirportnm(fromAirport);
        row.setToAirportnm(toAirport);
        row.setFromCountry("India");
        row.setToCountry("India");
        row.setFromDate(dates);
        row.setToDate(returnDate);
        row.setAdultCount("1");
        row.setChildCount("0");
        row.setInfntCoun("0");
        row.setMpublicCount("1 Adult");
        row.setTotalTravellersCount("1");
        row.setClassField("Economy");
        // The row goes straight into the database that the recent list and the screen read from.
        new DatabaseHelper(activity).addData(row);
        // Position "0" is stored before the callback, so the screen restores the newest row.
        SharedPreferencesManager.writeString(activity, activity.getString(R.string.str_preference_position_history), "0");
        // Hands the same position to the screen's callback, which then fills the matching tab from
        // the stored row.
        activity.onDataPass("0");
        idleMainLooper();
    }

    @Test
    public void oneWaySearchStoresHistoryAndOpensInternationalResults() {
        // Nothing sets the departure airport, so the search starts from the screen's default,
        // which the asserts expect to be BOM in Mumbai, India.
        open();
        AKBC_Fragment_One_Way ow = tab(0, AKBC_Fragment_One_Way.class);
        click(ow, R.id.ll_to);
        // The picker request carries loc "TO", which tells it which end it is filling.
        Intent picker = answer(airport("DXB", "Dubai", "United Arab Emirates", "TO"));
        assertEquals(AKBC_Airports_List_Search_New_Activity.class.getName(), picker.getComponent().getClassName());
        assertEquals("TO", picker.getSerializableExtra("loc"));
        ((android.widget.CheckBox) ow.getView().findViewById(R.id.cb_direct_flight)).setChecked(true);
        click(ow, R.id.bt_search_flights);
        // The search shows a confirmation dialog first; the results screen starts only after its
        // OK button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();

        Intent results = shadowOf(activity).getNextStartedActivity();
        // A destination outside India sends the search to the international one way results.
        assertEquals(AKBC_Availability_Int_OneWay_Activity.class.getName(), results.getComponent().getClassName());
        assertEquals("BOM", results.getStringExtra("fromVal"));
        assertEquals("DXB", results.getStringExtra("toVal"));
        assertEquals("India", results.getStringExtra("fromCountry"));
        assertEquals("United Arab Emirates", results.getStringExtra("toCountry"));
        assertEquals("One Way", results.getStringExtra("fareselector"));
        assertEquals("Economy", results.getStringExtra("classselector"));
        // No date was picked, so departure is the default of tomorrow and the return date is
        // empty.
        assertEquals(day(1), results.getStringExtra("deptdateselector"));
        assertEquals("", results.getStringExtra("retdateselector"));
        assertEquals("true", results.getStringExtra("isDirectFlight"));
        assertEquals("1", results.getStringExtra("adultcnt"));
        assertEquals("INR", results.getStringExtra("country_selected"));
        // Even a one way search sends its single leg in the multi city list.
        List<?> legs = (List<?>) results.getSerializableExtra("arraylistMulticity");
        assertEquals("DXB", ((AKBC_FlightListMcityItem) legs.get(0)).getTo());
        // The departure city is also saved to preferences.
        assertEquals("Mumbai", SharedPreferencesManager.getPreferencesInstance(activity)
                .getString(activity.getString(R.string.str_preference_fromCity), ""));
        // The newest history row comes first, at index 0.
        assertEquals("DXB", new DatabaseHelper(activity).getResent_HistoryData().get(0).getToLocation());
    }

    @Test
    public void oneWayPassengerDialogKeepsTheLimits() {
        open();
        AKBC_Fragment_One_Way ow = tab(0, AKBC_Fragment_One_Way.class);
        click(ow, R.id.ll_passengers);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Two taps on the first plus button take the adults from 1 to 3; the later single minus
        // brings them to the final 2.
        for (int i = 0; i < 2; i++) dialog.findViewById(R.id.tv_plus_1).performClick();
        // Four infant taps with three adults hit the infant rule, and a toast is shown.
        for (int i = 0; i < 4; i++) dialog.findViewById(R.id.tv_plus_3).performClick();
        assertEquals(activity.getString(R.string.str_infantcntlogic), ShadowToast.getTextOfLatestToast());
        // Seven child taps stop at six children, so 3 adults + 6 children = 9 travellers, and the
        // adult rule toast is shown.
        for (int i = 0; i < 7; i++) dialog.findViewById(R.id.tv_plus_2).performClick();
        assertEquals(activity.getString(R.string.str_adultcntlogic), ShadowToast.getTextOfLatestToast());
        assertEquals("6", ((TextView) dialog.findViewById(R.id.tv_count_2)).getText().toString());
        dialog.findViewById(R.id.tv_minus_1).performClick();
        // After the adults drop to two, the infant count is expected to follow them down to 2.
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_count_3)).getText().toString());
        dialog.findViewById(R.id.bt_done).performClick();
        assertEquals("2 Adults, 6 Children, 2 Infants", text(ow, R.id.tv_passenger_data));
        // The saved passenger preference is adults-children-infants joined with "-".
        assertEquals("2-6-2", SharedPreferencesManager.getPreferencesInstance(activity)
                .getString(SharedPreferencesManager.PASSEGERS, ""));
    }

    @Test
    public void rangeOnOneWaySwitchesToRoundTripWhichSearchesDomestic() {
        open();
        AKBC_Fragment_One_Way ow = tab(0, AKBC_Fragment_One_Way.class);
        // Tapping the return date on the one way tab opens the calendar in round trip mode.
        click(ow, R.id.tv_return_cal);
        // The calendar result carries only the range flag and the departure date. In this test the
        // departure and return dates reach the search only through these preferences, written
        // before the result arrives.
        SharedPreferencesManager.writeString(activity, activity.getString(R.string.str_preference_fromDate), day(2));
        SharedPreferencesManager.writeString(activity, activity.getString(R.string.str_preference_toDate), day(6));
        Intent calendar = answer(new Intent().putExtra("range_selected", "range_selected").putExtra("deptdateselector", day(2)));
        assertEquals(TimesSquareCalenderActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals("roundtrip", calendar.getStringExtra("Way"));
        // A range result moves the pager to the round trip tab at 1.
        assertEquals(1, pager.getCurrentItem());

        AKBC_Fragment_Round_Trip rt = tab(1, AKBC_Fragment_Round_Trip.class);
        // The default airports BOM and DEL are both in India, so the search goes to the domestic
        // round trip results.
        click(rt, R.id.bt_search_flights);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(AKBC_Availability_Dom_RoundTrip_Activity.class.getName(), results.getComponent().getClassName());
        assertEquals("Round Trip", results.getStringExtra("fareselector"));
        assertEquals(day(2), results.getStringExtra("deptdateselector"));
        assertEquals(day(6), results.getStringExtra("retdateselector"));
        // A round trip sends two legs, outbound and return.
        assertEquals(2, ((List<?>) results.getSerializableExtra("arraylistMulticity")).size());
    }

    @Test
    public void roundTripRestoredFromAPastSearchSearchesFromTomorrow() throws Exception {
        open();
        // Opening tab 1 first makes sure the round trip fragment exists before the restore fills
        // it.
        tab(1, AKBC_Fragment_Round_Trip.class);
        // The stored dates are both in the past.
        restore("Round Trip", "BOM", "DEL", "Mumbai", "New Delhi", "Mumbai Airport", "New Delhi Airport", day(-3), day(-1));
        AKBC_Fragment_Round_Trip rt = tab(1, AKBC_Fragment_Round_Trip.class);
        click(rt, R.id.bt_search_flights);

        Intent results = shadowOf(activity).getNextStartedActivity();
        // The latest toast text is the failure message, so a validation toast that blocked the
        // search shows up in the report.
        assertNotNull(ShadowToast.getTextOfLatestToast(), results);
        assertEquals(AKBC_Availability_Dom_RoundTrip_Activity.class.getName(), results.getComponent().getClassName());
        // The past departure is replaced by tomorrow.
        assertEquals(day(1), results.getStringExtra("deptdateselector"));
    }

    @Test
    public void multiCitySearchesTwoIndianLegs() {
        open();
        AKBC_Fragment_Multi_City mc = tab(2, AKBC_Fragment_Multi_City.class);
        click(mc, R.id.ll_from);
        answer(airport("BOM", "Mumbai", "India", "FROM"));
        click(mc, R.id.ll_to);
        answer(airport("DEL", "New Delhi", "India", "TO"));
        // Picking leg 1's arrival (DEL) also fills leg 2's departure.
        assertEquals("DEL", text(mc, R.id.tv_from_code_2));
        click(mc, R.id.ll_to_2);
        answer(airport("BLR", "Bangalore", "India", "TO"));
        click(mc, R.id.tv_departure_cal_2);
        // Only leg 2 gets a date, day(3); leg 1 keeps the default of tomorrow, which the
        // deptdateselector extra shows.
        answer(new Intent().putExtra("deptdateselector", day(3)));
        click(mc, R.id.bt_search_flights);

        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(AKBC_Availability_MCity_Activity.class.getName(), results.getComponent().getClassName());
        assertEquals("Multicity", results.getStringExtra("fareselector"));
        assertEquals(day(1), results.getStringExtra("deptdateselector"));
        List<?> legs = (List<?>) results.getSerializableExtra("arraylistMulticity");
        assertEquals(2, legs.size());
        // The second leg is also sent on its own in a separate pricing extra.
        AKBC_FlightListMcityItem second = (AKBC_FlightListMcityItem) ((List<?>) results.getSerializableExtra("arraylist_ow_mcitypricing2")).get(0);
        assertEquals("DEL-BLR-" + day(3), second.getFrom() + "-" + second.getTo() + "-" + second.getOwDate());
        // History joins the leg departures with "-", so BOM then DEL is stored as "BOM-DEL".
        assertEquals("BOM-DEL", new DatabaseHelper(activity).getResent_HistoryData().get(0).getFromLocation());
    }

    @Test
    public void multiCityRulesStopTheSearch() {
        open();
        AKBC_Fragment_Multi_City mc = tab(2, AKBC_Fragment_Multi_City.class);
        click(mc, R.id.ll_from);
        answer(airport("BOM", "Mumbai", "India", "FROM"));
        click(mc, R.id.ll_to);
        answer(airport("DEL", "New Delhi", "India", "TO"));
        click(mc, R.id.ll_to_2);
        answer(airport("BLR", "Bangalore", "India", "TO"));

        // Leg 1 moved to day(4) is now later than leg 2's date, so the search is refused with the
        // date order toast.
        click(mc, R.id.tv_departure_cal);
        answer(new Intent().putExtra("deptdateselector", day(4)));
        click(mc, R.id.bt_search_flights);
        assertEquals(activity.getString(R.string.str_onwddtnotlessthanprevsdt), ShadowToast.getTextOfLatestToast());

        // Putting leg 2 at day(5) fixes the order. The third leg added next has no arrival, so the
        // next search asks for one.
        click(mc, R.id.tv_departure_cal_2);
        answer(new Intent().putExtra("deptdateselector", day(5)));
        click(mc, R.id.ll_add_more_cities);
        click(mc, R.id.bt_search_flights);
        assertEquals(activity.getString(R.string.str_selectarrivalcity), ShadowToast.getTextOfLatestToast());

        click(mc, R.id.ll_to_3);
        // An arrival outside India breaks the rule that multi city legs stay domestic.
        answer(airport("DXB", "Dubai", "United Arab Emirates", "TO"));
        click(mc, R.id.bt_search_flights);
        assertEquals(activity.getString(R.string.str_mcity_doemstic_validation), ShadowToast.getTextOfLatestToast());
        // None of the three refused searches started a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void multiCityRestoredWithTwoLegsIgnoresTheThirdLegItHid() throws Exception {
        open();
        AKBC_Fragment_Multi_City mc = tab(2, AKBC_Fragment_Multi_City.class);
        click(mc, R.id.ll_from);
        answer(airport("BOM", "Mumbai", "India", "FROM"));
        click(mc, R.id.ll_to);
        answer(airport("DEL", "New Delhi", "India", "TO"));
        click(mc, R.id.ll_to_2);
        answer(airport("BLR", "Bangalore", "India", "TO"));
        // A third leg (DEL, BLR, HYD) is filled and searched once, so the fragment holds its
        // values before the two leg restore.
        click(mc, R.id.ll_add_more_cities);
        click(mc, R.id.ll_to_3);
        answer(airport("HYD", "Hyderabad", "India", "TO"));
        click(mc, R.id.bt_search_flights);
        // Consumes the first search's start so the later check reads the restored search's
        // results.
        assertEquals(AKBC_Availability_MCity_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The two legs' dates are joined with "/", so leg 2 departs on day(6).
        restore("Multicity", "BOM-DEL", "DEL-BLR", "Mumbai-New Delhi", "New Delhi-Bangalore", "Mumbai Airport/New Delhi Airport",
                "New Delhi Airport/Bangalore Airport", day(5) + "/" + day(6), "");
        mc = tab(2, AKBC_Fragment_Multi_City.class);
        // Restoring two legs hides the third leg's block.
        assertEquals(View.GONE, mc.getView().findViewById(R.id.i_third).getVisibility());
        click(mc, R.id.bt_search_flights);

        Intent results = shadowOf(activity).getNextStartedActivity();
        assertNotNull(ShadowToast.getTextOfLatestToast(), results);
        List<?> legs = (List<?>) results.getSerializableExtra("arraylistMulticity");
        // The hidden third leg is not sent; only the two restored legs are.
        assertEquals(2, legs.size());
        AKBC_FlightListMcityItem second = (AKBC_FlightListMcityItem) legs.get(1);
        assertEquals("DEL-BLR-" + day(6), second.getFrom() + "-" + second.getTo() + "-" + second.getOwDate());
    }

    @Test
    public void recentSearchRestoresIntoItsTabAndClears() {
        open();
        AKBC_Fragment_One_Way ow = tab(0, AKBC_Fragment_One_Way.class);
        // Searching with the defaults stores one one way history row.
        click(ow, R.id.bt_search_flights);
        // The swap changes the tab's fields after the search, so the restore below must bring BOM
        // back.
        click(ow, R.id.ic_swap);
        assertEquals("DEL", text(ow, R.id.tv_from_code));

        AKBC_Recent_Search_Fragment recent = tab(3, AKBC_Recent_Search_Fragment.class);
        RecyclerView list = recent.getView().findViewById(R.id.recyclerView);
        // The RecyclerView gets no layout pass on its own here; measuring and laying it out at
        // 1000 by 1000 creates the row views that the test clicks.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.ll_recent_search_click).performClick();
        idleMainLooper();
        // Tapping the one way row moves the pager back to tab 0.
        assertEquals(0, pager.getCurrentItem());
        ow = tab(0, AKBC_Fragment_One_Way.class);
        assertEquals("BOM", text(ow, R.id.tv_from_code));
        // The stored route replaces the swapped fields.
        assertEquals("DEL", text(ow, R.id.tv_to_code));

        recent = tab(3, AKBC_Recent_Search_Fragment.class);
        // Clear all empties the history table.
        click(recent, R.id.tv_clear_all);
        assertTrue(new DatabaseHelper(activity).getResent_HistoryData().isEmpty());
    }

    @Test
    public void offerSliderOpensTheOfferDetails() {
        // The offer is set before open() so the screen built there sees it. The tl field later
        // shows up as the offer title.
        AKBC_Flight offer = new AKBC_Flight();
        offer.setTl("Flat 10% off");
        offer.setPromo("FLY10");
        offer.setSrv("Flights");
        Utils.offerDataList = new AKBC_OfferData();
        Utils.offerDataList.setAKBCFlight(new ArrayList<>(Collections.singletonList(offer)));
        open();
        AKBC_Fragment_One_Way ow = tab(0, AKBC_Fragment_One_Way.class);
        ViewPager slider = ow.getView().findViewById(R.id.vp_offer_page);
        assertEquals(1, slider.getAdapter().getCount());
        // The single slide is the first child fragment of the one way tab.
        AKBC_Offer_Slider_Fragment slide = (AKBC_Offer_Slider_Fragment) ow.getChildFragmentManager().getFragments().get(0);
        assertEquals("FLY10", text(slide, R.id.tv_promo));
        click(slide, R.id.mLayout);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(AKBC_Offer_Details_Activity.class.getName(), details.getComponent().getClassName());
        // The details screen gets an offer object whose title comes from the flight offer's tl.
        assertEquals("Flat 10% off", ((app.ellerix.model.AKBC_Offer) details.getSerializableExtra("offer_list")).getOffer_title());
    }
}
