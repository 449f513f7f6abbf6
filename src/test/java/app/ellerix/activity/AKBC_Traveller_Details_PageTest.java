package app.ellerix.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ellerix.database.DatabaseHelper;
import app.ellerix.util.Utils;

import static app.ellerix.activity.BookingSupport.*;
import static app.ellerix.activity.ResultsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AKBC_Traveller_Details_PageTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Test
    public void travellerPageListsPassengersWithPassportRulesDefaultPromoAndStoredTravellers() throws Exception {
        customer("meera@example.com", "secret1", "[{\"Title\":\"Mrs\",\"FirstName\":\"Meera\",\"LastName\":\"Iyer\",\"PaxType\":\"A\","
                + "\"DOB\":\"1985-04-02\",\"PassportNo\":\"Z1234567\",\"PassportExpDate\":\"2031-01-01\",\"Nationality\":\"IN\"}]");
        session("INR", "meera@example.com", "secret1");
        Intent page = travellers(review(AKBC_Availability_Int_OneWay_Activity.class, "One Way", "BOM", "DXB", "India", "United Arab Emirates", 2, 0, day(9), ""));
        assertEquals(AKBC_Traveller_Details_Page.class.getName(), page.getComponent().getClassName());
        AKBC_Traveller_Details_Page a = Robolectric.buildActivity(AKBC_Traveller_Details_Page.class, page).setup().get();

        RecyclerView pax = a.findViewById(R.id.recyclerView);
        assertEquals(2, pax.getAdapter().getItemCount());
        assertEquals("Adult", Utils.mList_travelers.get(1).getPerson());
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        await(() -> Utils.mandatoryField != null && Utils.mandatoryField.isPassNo()
                && !((EditText) a.findViewById(R.id.edtPromocde)).getText().toString().isEmpty()
                && db.getTraveler_DetailsData().size() == 1);
        assertTrue(Utils.mandatoryField.isDoe() && Utils.mandatoryField.isvTyp());     // abroad, to the Gulf
        assertEquals("Meera", db.getTraveler_DetailsData().get(0).getFirstName());
        assertEquals("India", db.getTraveler_DetailsData().get(0).getNationality());
    }
}
