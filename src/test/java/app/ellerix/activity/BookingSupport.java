package app.ellerix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.bravonix.ElleRix.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.util.Utils;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The booking flow as the app joins it: a search row, its results screen, the review intent that screen gives. */
final class BookingSupport {
    private BookingSupport() {
    }

    static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
    }

    /** Market and login as the splash and login screens store them; a null email = guest. */
    static void session(String currency, String email, String pwd) {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences(c.getString(R.string.str_preference_file), Context.MODE_PRIVATE).edit()
                .putString(c.getString(R.string.str_preference_country_selected), currency)
                .putString(c.getString(R.string.str_preference_user_active), email == null ? "Guest" : "Native")
                .putString(c.getString(R.string.str_preference_EmailId), email == null ? "" : email)
                .putString(c.getString(R.string.str_preference_Native_password), pwd == null ? "" : pwd)
                .putString(c.getString(R.string.str_preference_utl), "utl-test").commit();
    }

    /**
     * The search form's history row and extras, then the results screen of the sector: the first listed
     * flight is chosen, and the intent it starts (the review screen's) is returned.
     */
    static Intent review(Class<? extends Activity> results, String trip, String from, String to, String country, String toCountry,
                         int adults, int children, String dep, String ret) throws Exception {
        Resent_History row = new Resent_History();
        row.setFromLocation(from);
        row.setToLocation(to);
        row.setFromCountry(country);
        row.setToCountry(toCountry);
        row.setFromCity(from);
        row.setToCity(to);
        row.setFromAirportnm(from);
        row.setToAirportnm(to);
        row.setFromDate(dep);
        row.setToDate(ret);
        row.setMpublicCount("1");
        row.setmTrip(trip);
        row.setAdultCount(String.valueOf(adults));
        row.setChildCount(String.valueOf(children));
        row.setInfntCoun("0");
        row.setTotalTravellersCount(String.valueOf(adults + children));
        row.setClassField("Economy");
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addData(row);

        AKBC_FlightListMcityItem leg = new AKBC_FlightListMcityItem();
        leg.setFrom(from);
        leg.setTo(to);
        leg.setOwDate(dep);
        leg.setFrom_city(from);
        leg.setTo_city(to);
        leg.setFrom_airport(from);
        leg.setTo_airport(to);
        leg.setmTrip(trip);
        ArrayList<AKBC_FlightListMcityItem> legs = new ArrayList<>();
        legs.add(leg);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), results);
        i.putExtra("CountryFrom", country);
        i.putExtra("isDirectFlight", "false");
        i.putExtra("adultcnt", String.valueOf(adults));
        i.putExtra("childcnt", String.valueOf(children));
        i.putExtra("infantcnt", "0");
        i.putExtra("classselector", "Economy");
        i.putExtra("fareselector", trip);
        i.putExtra("deptdateselector", dep);
        i.putExtra("retdateselector", ret);
        i.putExtra("fromVal", from);
        i.putExtra("toVal", to);
        i.putExtra("fromCountry", country);
        i.putExtra("toCountry", toCountry);
        i.putExtra("arraylistMulticity", legs);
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
    static Intent travellers(Intent review) throws Exception {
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

    /** The intent as another activity receives it: Android copies extras through a Parcel, Robolectric does not. */
    static Intent delivered(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there). */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the stand-in server");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    static Intent awaitStarted(Activity a) throws Exception {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A finger tap on a list row, as RecyclerItemClickListener sees it. */
    static void tap(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        View row = rv.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
