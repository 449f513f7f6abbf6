package app.ellerix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bravonix.ElleRix.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.AKBC_Travelers_Details;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import static app.ellerix.activity.ResultsSupport.*;
import static org.robolectric.Shadows.shadowOf;

/** The booking flow as the app joins it: a search row, its results screen, the review intent that screen gives. */
public final class BookingSupport {
    private BookingSupport() {
    }

    /** Market and login as the splash and login screens store them; a null email = guest. */
    public static void session(String currency, String email, String pwd) {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences(c.getString(R.string.str_preference_file), Context.MODE_PRIVATE).edit()
                .putString(c.getString(R.string.str_preference_country_selected), currency)
                .putString(c.getString(R.string.str_preference_user_active), email == null ? "Guest" : "Native")
                .putString(c.getString(R.string.str_preference_EmailId), email == null ? "" : email)
                .putString(c.getString(R.string.str_preference_Native_password), pwd == null ? "" : pwd)
                .putString(c.getString(R.string.str_preference_utl), "utl-test").commit();
    }

    /**
     * The search form's history row and extras (with these travellers and destination country), then the
     * results screen of the sector: the first listed flight is chosen, and the intent it starts (the review
     * screen's) is returned.
     */
    public static Intent review(Class<? extends Activity> results, String trip, String from, String to, String country, String toCountry,
                         int adults, int children, String dep, String ret) throws Exception {
        return review(results, trip, from, to, country, toCountry, adults, children, 0, dep, ret);
    }

    static Intent review(Class<? extends Activity> results, String trip, String from, String to, String country, String toCountry,
                         int adults, int children, int infants, String dep, String ret) throws Exception {
        ArrayList<AKBC_FlightListMcityItem> legs = new ArrayList<>();
        legs.add(leg(from, to, dep, trip));
        Context c = RuntimeEnvironment.getApplication();
        String market = SharedPreferencesManager.getPreferencesInstance(c).getString(c.getString(R.string.str_preference_country_selected), "");
        Intent i = search(results, trip, from, to, dep, ret, "Economy", country, legs);
        SharedPreferencesManager.writeString(c, c.getString(R.string.str_preference_country_selected), market);   // search() stores INR
        i.putExtra("adultcnt", String.valueOf(adults));
        i.putExtra("childcnt", String.valueOf(children));
        i.putExtra("infantcnt", String.valueOf(infants));
        i.putExtra("toCountry", toCountry);
        DatabaseHelper db = new DatabaseHelper(c);
        Resent_History row = Collections.max(db.getResent_HistoryData(), (x, y) -> x.getId() - y.getId());
        row.setToCountry(toCountry);
        row.setAdultCount(String.valueOf(adults));
        row.setChildCount(String.valueOf(children));
        row.setInfntCoun(String.valueOf(infants));
        row.setTotalTravellersCount(String.valueOf(adults + children + infants));
        db.getResent_HistoryDao().update(row);
        Activity a = Robolectric.buildActivity(results, i).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_flight_table);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        rv.getLayoutManager().findViewByPosition(1).performClick();
        return awaitStarted(a);
    }

    /**
     * The review screen of that intent, with no insurance when offered, continued (a guest through the login
     * screen's guest option): the intent of the traveller page it opens.
     */
    public static Intent travellers(Intent review) throws Exception {
        AKBC_Review_Itin_Activity a = Robolectric.buildActivity(AKBC_Review_Itin_Activity.class, review).setup().get();
        long settle = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > settle);
        if (a.findViewById(R.id.card_insurance).getVisibility() == View.VISIBLE) {
            a.findViewById(R.id.rl_no_insurance).performClick();
        }
        a.findViewById(R.id.btnSecurepay).performClick();
        Intent next = awaitStarted(a);
        if (next.getComponent().getClassName().equals(AKBC_Login_Activity.class.getName())) {
            AKBC_Login_Activity l = Robolectric.buildActivity(AKBC_Login_Activity.class, next).setup().get();
            l.findViewById(R.id.txtGuest).performClick();
            shadowOf(a).receiveResult(next, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
            next = awaitStarted(a);
        }
        return next;
    }

    /** A customer and saved travellers on the stand-in server, as registration and the travellers screen make them. */
    static void customer(String email, String pwd, String travellersJson) throws Exception {
        post(Utils.getBaseUrlService("INR", "WPUtils.svc/ProcessCreateCustomer"),
                "{\"persnl\":{\"eid\":\"" + email + "\",\"cusPwd\":\"" + pwd + "\",\"fname\":\"Asha\",\"lname\":\"Rao\",\"dob\":\"\"},\"cont\":{}}");
        post(Utils.getSupportUrlService("INR", "Utility/UpdateTravellerDetails"), "{\"Type\":\"I\",\"UserEmailID\":\"" + email
                + "\",\"UserPassword\":\"" + pwd + "\",\"TravellerProfileDataList\":" + travellersJson + "}");
    }

    private static void post(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
    }

    /** Passengers as the details screen saves them, and the contact fields. */
    public static void named(Activity t, String... first) {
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
    static void press(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.findViewById(id).performClick();
    }

    /** The intent as another activity receives it: Android copies extras through a Parcel, Robolectric does not. */
    static Intent delivered(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }
}
