/*
 * Drives the passenger details screen of an international one-way booking under Robolectric,
 * against the backend started once for the class. Each test sets a session and builds a traveller
 * page intent with the BookingSupport and ResultsSupport helpers. open launches that page, waits
 * for the mandatory-field rules, clicks a passenger row and starts the details screen from the
 * intent the click fired. fill sets the fields directly, while pick goes through the date picker
 * dialog, and both idle the main looper before the caller saves. The first test follows a valid
 * save into the shared traveller list, the database and the add-ons screen; the second test checks
 * the age and passport-expiry errors.
 */
package app.ellerix.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ellerix.database.DatabaseHelper;
import app.ellerix.model.AKBC_Travelers_Details;
import app.ellerix.util.Utils;

import static app.ellerix.activity.BookingSupport.*;
import static app.ellerix.activity.ResultsSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * findViewByPosition in open only finds rows that are laid out, so the window size fixed here
 * decides which passenger rows can be reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AKBC_Traveller_Single_Pax_DetailsTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    /** The traveller page of an international trip and the details screen its passenger row opens. */
    private static AKBC_Traveller_Single_Pax_Details open(Intent page, int row) throws Exception {
        AKBC_Traveller_Details_Page a = Robolectric.buildActivity(AKBC_Traveller_Details_Page.class, page).setup().get();
        // The details screen opened next reads Utils.mandatoryField, so the page must first hold a
        // rule set that asks for a passport number; the passport and expiry checks below depend on
        // it.
        await(() -> Utils.mandatoryField != null && Utils.mandatoryField.isPassNo());
        RecyclerView pax = a.findViewById(R.id.recyclerView);
        pax.getLayoutManager().findViewByPosition(row).findViewById(R.id.mLayout).performClick();
        // The intent fired by the row click is passed on unchanged, so the details screen gets the
        // same extras the page gave it.
        Intent single = shadowOf(a).getNextStartedActivity();
        return Robolectric.buildActivity(AKBC_Traveller_Single_Pax_Details.class, single).setup().get();
    }

    /**
     * Months are zero-based as in DatePicker, so pick(s, R.id.et_dob, 1990, 4, 17) fills
     * 1990-05-17. The positive button runs the dialog's listener, and idling the looper runs any
     * work it posted.
     */
    private static void pick(AKBC_Traveller_Single_Pax_Details s, int field, int year, int month, int day) {
        s.findViewById(field).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Text is set without key events, and empty dob or expiry strings are left for pick to fill.
     * Idling at the end lets the posted spinner selection callbacks run before the caller saves.
     */
    private static void fill(AKBC_Traveller_Single_Pax_Details s, String first, String dob, String expiry) {
        ((Spinner) s.findViewById(R.id.spinnerTtitle)).setSelection(1);
        ((EditText) s.findViewById(R.id.et_first_name)).setText(first);
        ((EditText) s.findViewById(R.id.et_last_name)).setText("Rao");
        ((EditText) s.findViewById(R.id.et_dob)).setText(dob);
        ((EditText) s.findViewById(R.id.et_passport_number)).setText("K7654321");
        ((EditText) s.findViewById(R.id.et_doe)).setText(expiry);
        ((Spinner) s.findViewById(R.id.spinnerNationality)).setSelection(1);
        ((Spinner) s.findViewById(R.id.spinnerplaceofissue)).setSelection(1);
        ((Spinner) s.findViewById(R.id.spinnerVisaType)).setSelection(1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void detailsAreCheckedSavedToTheListAndTheDatabaseThenAddOnsOpen() throws Exception {
        customer("kiran@example.com", "secret1", "[]");
        session("INR", "kiran@example.com", "secret1");
        // The second test passes 1, 1 here and finds a child at row 1, so this trip has a single
        // passenger row at position 0.
        Intent page = travellers(review(AKBC_Availability_Int_OneWay_Activity.class, "One Way", "BOM", "DXB", "India", "United Arab Emirates", 1, 0, day(10), ""));
        AKBC_Traveller_Single_Pax_Details s = open(page, 0);

        fill(s, "Kiran", "", "");
        pick(s, R.id.et_dob, 1990, 4, 17);
        // Month 0 is January, which gives the 2033-01-31 checked below.
        pick(s, R.id.et_doe, 2033, 0, 31);
        assertEquals("1990-05-17", ((EditText) s.findViewById(R.id.et_dob)).getText().toString());
        s.findViewById(R.id.mLayout_fflyer).performClick();
        Dialog ff = ShadowDialog.getLatestDialog();
        ((EditText) ff.findViewById(0)).setText("6E123456");
        ff.findViewById(R.id.btnYes).performClick();
        s.findViewById(R.id.btnSaveChanges).performClick();

        // Utils.mList_travelers is static, and index 0 is the row opened above.
        AKBC_Travelers_Details t = Utils.mList_travelers.get(0);
        assertEquals("Kiran", t.getFirstName());
        assertEquals("2033-01-31", t.getDtofExpiry());
        assertEquals("6E123456", t.getFrequentfliercodeow());
        assertEquals("Kiran", new DatabaseHelper(RuntimeEnvironment.getApplication()).getTraveler_DetailsData().get(0).getFirstName());
        // A valid save moves on to the add-ons screen on its MEAL tab, with the passenger position
        // sent as the string "0".
        Intent addOns = shadowOf(s).getNextStartedActivity();
        assertEquals(AKBC_SSR_Activity.class.getName(), addOns.getComponent().getClassName());
        assertEquals("MEAL", addOns.getStringExtra("tab"));
        assertEquals("0", addOns.getStringExtra("pos"));
    }

    @Test
    public void agesFollowThePassengerTypeAndThePassportMustOutlastTheJourney() throws Exception {
        session("INR", null, null);
        String dep = day(12);
        // dep is in yyyy-MM-dd form, so substring(4) keeps "-MM-DD" and each built date falls on
        // the same calendar day a whole number of years away. For example, with dep 2030-06-20,
        // year - 12 gives 2018-06-20.
        int year = Integer.parseInt(dep.substring(0, 4));
        Intent page = travellers(review(AKBC_Availability_Int_OneWay_Activity.class, "One Way", "BOM", "DXB", "India", "United Arab Emirates", 1, 1, dep, ""));

        AKBC_Traveller_Single_Pax_Details child = open(page, 1);
        EditText dob = child.findViewById(R.id.et_dob);
        // A child born exactly 12 years before departure is refused, and so is one aged 1 year
        // further down, so neither of these edges is a valid child age.
        fill(child, "Anu", (year - 12) + dep.substring(4), (year + 5) + "-01-01");
        child.findViewById(R.id.btnSaveChanges).performClick();
        assertEquals(child.getString(R.string.str_childdtvalidation), dob.getError());
        dob.setText((year - 1) + dep.substring(4));
        child.findViewById(R.id.btnSaveChanges).performClick();
        assertEquals(child.getString(R.string.str_childdtvalidation), dob.getError());

        // a passport that expires on the journey date is refused
        dob.setText((year - 11) + dep.substring(4));
        EditText expiry = child.findViewById(R.id.et_doe);
        expiry.setText(dep);
        child.findViewById(R.id.btnSaveChanges).performClick();
        // An 11-year-old now passes the date-of-birth check, so the expiry error is the only one
        // raised.
        assertNull(dob.getError());
        assertEquals(child.getString(R.string.str_passportdoevalid), expiry.getError());

        // A second page activity is opened from the same intent, this time at row 0, the adult
        // row.
        AKBC_Traveller_Single_Pax_Details adult = open(page, 0);
        // The same 11-year-old date of birth that passed for the child is refused for an adult.
        fill(adult, "Ravi", (year - 11) + dep.substring(4), (year + 5) + "-01-01");
        adult.findViewById(R.id.btnSaveChanges).performClick();
        assertEquals(adult.getString(R.string.str_adultagemsg), ((EditText) adult.findViewById(R.id.et_dob)).getError());
    }
}
