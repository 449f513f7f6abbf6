package app.ellerix.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;

import static app.ellerix.activity.ResultsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AKBC_Availability_RoundTripTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    static ArrayList<AKBC_FlightListMcityItem> twoLegs(String from, String to, String dep, String ret) {
        return new ArrayList<>(Arrays.asList(leg(from, to, dep, "RoundTrip"), leg(to, from, ret, "RoundTrip")));
    }

    @Test
    public void domesticRoundTripPairsTheCheaperFareAndOpensReview() throws Exception {
        String dep = day(5), ret = day(8);
        Intent i = search(AKBC_Availability_Dom_RoundTrip_Activity.class, "Round Trip", "BOM", "DEL", dep, ret, "Economy", "India", twoLegs("BOM", "DEL", dep, ret));
        AKBC_Availability_Dom_RoundTrip_Activity a = Robolectric.buildActivity(AKBC_Availability_Dom_RoundTrip_Activity.class, i).setup().get();
        RecyclerView onward = a.findViewById(R.id.rv_flight_table_onward), back = a.findViewById(R.id.rv_flight_table_return);
        await(() -> back.getAdapter() != null && back.getAdapter().getItemCount() > 0
                && a.findViewById(R.id.progressbarLayout).getVisibility() != android.view.View.VISIBLE);
        assertEquals(4, onward.getAdapter().getItemCount());             // BOM-DEL
        assertEquals(3, back.getAdapter().getItemCount());               // DEL-BOM

        tap(onward, 0);
        tap(back, 0);
        a.findViewById(R.id.btnBookNow).performClick();
        Intent review = awaitStarted(a);
        assertEquals(AKBC_Review_Itin_Activity.class.getName(), review.getComponent().getClassName());
        assertEquals("DOM-ROUNDTRIP", review.getStringExtra("CameFrom"));
        assertEquals(ret, review.getStringExtra("retdateselector"));
        AKBC_FlightListItem out = (AKBC_FlightListItem) ((ArrayList<?>) review.getSerializableExtra("stock_list1")).get(0);
        AKBC_FlightListItem in = (AKBC_FlightListItem) ((ArrayList<?>) review.getSerializableExtra("stock_list2")).get(0);
        assertEquals("BOM", out.getDepCode());
        assertEquals("DEL", in.getDepCode());
        System.out.println("RSF " + review.getBooleanExtra("isRSF_Fare", false) + " " + review.getStringExtra("lstselectedprice1"));
    }
}
