package app.ellerix.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ellerix.model.AKBC_Travelers_Details;
import app.ellerix.util.Utils;
import app.fenrarix.AKBC_Kuwait_PG_Main_Activity;

import static app.ellerix.activity.BookingSupport.*;
import static app.ellerix.activity.ResultsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AKBC_Kuwait_Traveller_Details_PageTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Test
    public void kuwaitTravellersBookAndPayOnTheKuwaitPaymentScreen() throws Exception {
        session("KWD", null, null);
        Intent page = travellers(review(AKBC_Availability_Int_RoundTrip_Activity.class, "Round Trip", "KWI", "BOM", "Kuwait", "India", 1, 0, day(11), day(18)));
        assertEquals(AKBC_Kuwait_Traveller_Details_Page.class.getName(), page.getComponent().getClassName());
        AKBC_Kuwait_Traveller_Details_Page k = Robolectric.buildActivity(AKBC_Kuwait_Traveller_Details_Page.class, page).setup().get();
        assertEquals(1, ((RecyclerView) k.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        await(() -> Utils.mandatoryField != null && Utils.mandatoryField.isPassNo());

        named(k, "Fahad");
        AKBC_Travelers_Details p = Utils.mList_travelers.get(0);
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
        assertEquals(AKBC_Kuwait_PG_Main_Activity.class.getName(), pay.getComponent().getClassName());
        assertEquals(review.getStringExtra("txId"), pay.getStringExtra("txId"));
    }
}
