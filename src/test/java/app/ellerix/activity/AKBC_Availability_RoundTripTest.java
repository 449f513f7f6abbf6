package app.ellerix.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import java.util.List;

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

    static int carrier(List<AKBC_FlightListItem> flights, String vac) {
        for (int p = 0; p < flights.size(); p++) {
            if (flights.get(p).getVac().equals(vac)) {
                return p;
            }
        }
        throw new AssertionError(vac + " not listed");
    }

    static AKBC_Availability_Dom_RoundTrip_Activity domesticResults(String dep, String ret) throws Exception {
        Intent i = search(AKBC_Availability_Dom_RoundTrip_Activity.class, "Round Trip", "BOM", "DEL", dep, ret, "Economy", "India", twoLegs("BOM", "DEL", dep, ret));
        AKBC_Availability_Dom_RoundTrip_Activity a = Robolectric.buildActivity(AKBC_Availability_Dom_RoundTrip_Activity.class, i).setup().get();
        RecyclerView back = a.findViewById(R.id.rv_flight_table_return);
        await(() -> back.getAdapter() != null && back.getAdapter().getItemCount() > 0
                && a.findViewById(R.id.progressbarLayout).getVisibility() != View.VISIBLE);
        return a;
    }

    @Test
    public void domesticRoundTripTakesTheCheaperCombinationAndOpensReview() throws Exception {
        String dep = day(5), ret = day(8);
        AKBC_Availability_Dom_RoundTrip_Activity a = domesticResults(dep, ret);
        RecyclerView onward = a.findViewById(R.id.rv_flight_table_onward), back = a.findViewById(R.id.rv_flight_table_return);
        List<AKBC_FlightListItem> outs = ((AKBC_Availability_Dom_RoundTrip_Activity.AKBC_Flight_One_Way_Adapter) onward.getAdapter()).getFilghtListOnward();
        List<AKBC_FlightListItem> ins = ((AKBC_Availability_Dom_RoundTrip_Activity.AKBC_Flight_Round_Trip_Adapter) back.getAdapter()).getFilghtListReturn();
        assertEquals(4, outs.size());                                    // BOM-DEL
        assertEquals(3, ins.size());                                     // DEL-BOM

        // the same low-cost carrier both ways also sells the round-trip special fare, which is cheaper
        AKBC_FlightListItem out = outs.get(carrier(outs, "6E")), in = ins.get(carrier(ins, "6E"));
        tap(onward, carrier(outs, "6E"));
        tap(back, carrier(ins, "6E"));
        int rsf = Integer.parseInt(out.getRsfprice()) + Integer.parseInt(in.getRsfprice());
        assertTrue(rsf < Integer.parseInt(out.getNtFr()) + Integer.parseInt(in.getNtFr()));
        a.findViewById(R.id.btnBookNow).performClick();
        Intent review = awaitStarted(a);
        assertEquals(AKBC_Review_Itin_Activity.class.getName(), review.getComponent().getClassName());
        assertEquals("DOM-ROUNDTRIP", review.getStringExtra("CameFrom"));
        assertTrue(review.getBooleanExtra("isRSF_Fare", false));
        assertEquals(String.valueOf(rsf), review.getStringExtra("lstselectedprice1"));
        assertEquals(ret, review.getStringExtra("retdateselector"));
        assertEquals("BOM", ((AKBC_FlightListItem) ((ArrayList<?>) review.getSerializableExtra("stock_list1")).get(0)).getDepCode());
        assertEquals("DEL", ((AKBC_FlightListItem) ((ArrayList<?>) review.getSerializableExtra("stock_list2")).get(0)).getDepCode());
    }

    @Test
    public void mixedCarriersKeepTheNormalFares() throws Exception {
        AKBC_Availability_Dom_RoundTrip_Activity a = domesticResults(day(6), day(9));
        RecyclerView onward = a.findViewById(R.id.rv_flight_table_onward), back = a.findViewById(R.id.rv_flight_table_return);
        List<AKBC_FlightListItem> outs = ((AKBC_Availability_Dom_RoundTrip_Activity.AKBC_Flight_One_Way_Adapter) onward.getAdapter()).getFilghtListOnward();
        List<AKBC_FlightListItem> ins = ((AKBC_Availability_Dom_RoundTrip_Activity.AKBC_Flight_Round_Trip_Adapter) back.getAdapter()).getFilghtListReturn();
        tap(onward, carrier(outs, "AI"));
        tap(back, carrier(ins, "6E"));
        int nr = Integer.parseInt(outs.get(carrier(outs, "AI")).getNtFr()) + Integer.parseInt(ins.get(carrier(ins, "6E")).getNtFr());
        assertTrue(((TextView) a.findViewById(R.id.tv_total_price)).getText().toString().endsWith(String.valueOf(nr)));
    }
}
