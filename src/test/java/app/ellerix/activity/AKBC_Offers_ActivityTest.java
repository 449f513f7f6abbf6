/*
 * Drives the offers screens under Robolectric against a backend started once for the class. In the
 * UAE market, list rows open either a details screen or a web page. The flight-search offer list
 * reads data that Home puts into Utils.offerDataList. The details screen's Book button picks its
 * next screen from the offer type. Before each test the market is reset and that static field is
 * cleared, so data from an earlier test cannot satisfy a later wait.
 */
package app.ellerix.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ellerix.model.AKBC_Offer;
import app.ellerix.util.Utils;

import static app.ellerix.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Offers: the list of the market, its details and web pages, the flight-search offers, and where Book leads. */
@RunWith(RobolectricTestRunner.class)
public class AKBC_Offers_ActivityTest {

    /**
     * Starts the backend once for the whole class; the screens below load their offers from it
     * over the network.
     */
    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /**
     * Runs before each test. Clearing Utils.offerDataList means the wait in the flight-search test
     * passes only once Home has loaded fresh data.
     */
    @Before
    public void uae() {
        market("AED");
        Utils.offerDataList = null;
    }

    @Test
    public void offersOpenTheirDetailsOrTheirPage() throws Exception {
        AKBC_Home_Activity home = open(AKBC_Home_Activity.class, new Intent());
        home.findViewById(R.id.tv_home_offers).performClick();
        AKBC_Offers_Activity offers = open(AKBC_Offers_Activity.class, next(home));
        ListView list = offers.findViewById(R.id.mList);
        // The adapter appears only once the offers have arrived, so counting rows before this wait
        // would fail.
        until(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());   // the UAE's offers, by priority
        // Row 1 opens a web page in the same activity rather than a new screen; the assert reads
        // the URL loaded into webView1.
        row(list, 1).performClick();
        assertEquals("https://holiday-site.example/holidays/hd-sin?aui=507", page(offers, R.id.webView1));

        // Row 0 starts the details activity, which is then built from the exact intent the list
        // launched.
        row(list, 0).performClick();
        AKBC_Offer_Details_Activity details = open(AKBC_Offer_Details_Activity.class, next(offers));
        assertEquals("Promo code: AEFLY", text(details, R.id.txtPromo));
        details.findViewById(R.id.btnSubmit).performClick();
        assertEquals(AKBC_Flight_Search_Activity.class.getName(), nextName(details));
        // Book both starts the flight search and finishes the offers list behind it.
        assertTrue(offers.isFinishing());
    }

    @Test
    public void flightSearchOffersComeFromHomeAndLoadTheirDetails() throws Exception {
        open(AKBC_Home_Activity.class, new Intent());
        // Home fills the static Utils.offerDataList, and the flight-search offers screen opened
        // next shows that data, so Home has to open first.
        until(() -> Utils.offerDataList != null);
        assertEquals(3, Utils.offerDataList.getAKBCFlight().size());   // the UAE's offers
        assertEquals(4, Utils.offerDataList.getAKBCHoliday().size());   // and the holiday groups
        AKBC_OffersOnFlightSearch_Activity onSearch = open(AKBC_OffersOnFlightSearch_Activity.class, new Intent());
        RecyclerView list = onSearch.findViewById(R.id.rv_offers);
        until(() -> list.getChildCount() > 0);
        // Rows past the first screenful may not be bound yet; scrolling to position 2 and waiting
        // gives that row a view holder to click.
        list.scrollToPosition(2);
        until(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.mLayout).performClick();   // getOfferDtls of index 2
        AKBC_Offer_Details_Activity details = open(AKBC_Offer_Details_Activity.class, next(onSearch));
        assertEquals("5% off to India and Kuwait", text(details, R.id.txtTitleOffer));
    }

    @Test
    public void bookLeadsToTheOffersService() throws Exception {
        // Each pair is an offer_type and the class Book must start for it; Cabs leads to flight
        // search.
        String[][] routes = {{"Holidays", AKBC_Card_Holidays_Activity.class.getName()}, {"Visa", AKBC_Visa_Activity.class.getName()},
                {"Cruise", AKBC_Cruise_Activity.class.getName()}, {"Cabs", AKBC_Flight_Search_Activity.class.getName()}};
        for (String[] route : routes) {
            AKBC_Offer offer = new AKBC_Offer();
            offer.setOffer_type(route[0]);
            AKBC_Offer_Details_Activity details = open(AKBC_Offer_Details_Activity.class, new Intent().putExtra("offer_list", offer));
            details.findViewById(R.id.btnSubmit).performClick();
            // route[0] is the assertion message, so a failure names the offer type that routed
            // wrongly.
            assertEquals(route[0], route[1], nextName(details));
        }
    }

    /**
     * Builds the row's view straight from the adapter with no convertView, so it works whether or
     * not the ListView has laid that row out; the click target is the row's mLayout.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.mLayout);
    }
}
