package app.ellerix.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import app.ellerix.util.SharedPreferencesManager;

import static app.ellerix.activity.Screens.next;
import static app.ellerix.activity.Screens.open;
import static app.ellerix.activity.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Holidays: the site, its deep links, popular destinations, search, packages, package detail and enquiry. */
@RunWith(RobolectricTestRunner.class)
public class AKBC_Card_Holidays_ActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Before
    public void market() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.writeString(app, app.getString(R.string.str_preference_country_selected), "AED");
    }

    private static Intent link(String path) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.bookingsite.example/holidays/" + path));
    }

    @Test
    public void searchPackageDetailAndEnquiry() throws Exception {
        AKBC_Home_Activity home = open(AKBC_Home_Activity.class, new Intent());
        home.findViewById(R.id.tv_home_holidays).performClick();
        AKBC_Card_Holidays_Activity site = open(AKBC_Card_Holidays_Activity.class, next(home));
        assertEquals("https://holiday-site.example/holidays?aui=507", shadowOf(site.<android.webkit.WebView>findViewById(R.id.webView1)).getLastLoadedUrl());

        shadowOf(site).clickMenuItem(R.id.recent_search);
        AKBC_Holiday_Search_Activity search = open(AKBC_Holiday_Search_Activity.class, next(site));
        ExpandableListView tree = search.findViewById(R.id.elv_main);
        until(() -> tree.getExpandableListAdapter() != null && tree.getExpandableListAdapter().getGroupCount() == 6);
        assertEquals("Kerala", tree.getExpandableListAdapter().getGroup(1));
        tree.expandGroup(1);
        long child = ExpandableListView.getPackedPositionForChild(1, 1);
        tree.performItemClick(null, tree.getFlatListPosition(child), 0);   // "Munnar"

        AKBC_Holiday_Packages_Activity packages = open(AKBC_Holiday_Packages_Activity.class, next(search));
        assertEquals("Munnar", packages.getIntent().getStringExtra("group_name"));
        RecyclerView list = packages.findViewById(R.id.rv_holiday_packages);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.rl_place).performClick();

        AKBC_Holiday_Package_Detail_Activity detail = open(AKBC_Holiday_Package_Detail_Activity.class, next(packages));
        until(() -> "Kerala Backwaters and Hills".equals(text(detail, R.id.tv_place_name)));
        assertEquals("AED 999", text(detail, R.id.tv_price));   // 18999 INR at 19 a dirham
        assertEquals("4N•5D", text(detail, R.id.tv_duration));
        detail.findViewById(R.id.bt_enquire).performClick();

        AKBC_Enquiry_Activity enquiry = open(AKBC_Enquiry_Activity.class, next(detail));
        fill(enquiry, "asha@mail.example", "Asha Rao", "9876543210", "Pune");
        enquiry.findViewById(R.id.bt_submit).performClick();
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
        assertEquals("Thank You..!!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        try (InputStream in = new URL("https://app.agency.example/_stub/enquiries").openStream()) {
            String kept = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(kept, kept.contains("\"title\":\"Kerala Backwaters and Hills\"") && kept.contains("\"ctry\":\"UAE\""));
        }
    }

    @Test
    public void popularDestinationsOpenTheirPackages() throws Exception {
        AKBC_Card_Holidays_Activity site = open(AKBC_Card_Holidays_Activity.class, link("popular"));
        AKBC_Holidays_Activity popular = open(AKBC_Holidays_Activity.class, next(site));
        RecyclerView groups = popular.findViewById(R.id.rv_holiday_packages);
        until(() -> groups.getAdapter() != null && groups.getChildCount() > 0);
        assertEquals(4, groups.getAdapter().getItemCount());
        assertEquals("Kerala Backwaters", text(groups.getChildAt(0), R.id.tv_place_name));
        assertEquals("AED 526", text(groups.getChildAt(0), R.id.tv_price_ow));   // from its 9999 INR package
        groups.getChildAt(0).findViewById(R.id.rl_place).performClick();

        Intent packages = next(popular);
        assertEquals("Kerala Backwaters", packages.getStringExtra("group_name"));
        assertEquals(2, ((java.util.List<?>) packages.getSerializableExtra("holidayPackageArray")).size());
    }

    @Test
    public void deepLinksRouteByPath() throws Exception {
        Intent detail = next(open(AKBC_Card_Holidays_Activity.class, link("package?id=DXB-301")));
        assertEquals(AKBC_Holiday_Package_Detail_Activity.class.getName(), detail.getComponent().getClassName());
        AKBC_Holiday_Package_Detail_Activity byId = open(AKBC_Holiday_Package_Detail_Activity.class, detail);
        until(() -> "Dubai with Abu Dhabi".equals(text(byId, R.id.tv_place_name)));
        byId.onBackPressed();
        assertEquals(AKBC_Home_Activity.class.getName(), next(byId).getComponent().getClassName());

        assertEquals("Goa", next(open(AKBC_Card_Holidays_Activity.class, link("groupname=Goa"))).getStringExtra("group_name"));
        assertEquals(AKBC_Holiday_Search_Activity.class.getName(), next(open(AKBC_Card_Holidays_Activity.class, link("search"))).getComponent().getClassName());
        Intent enquiry = next(open(AKBC_Card_Holidays_Activity.class, link("enquiry&name=Goa%20Beach&dur=3N")));
        assertEquals("Goa Beach", enquiry.getStringExtra("title"));
        assertEquals("3N", enquiry.getStringExtra("subtitle1"));
        assertEquals(AKBC_Home_Activity.class.getName(), next(open(AKBC_Card_Holidays_Activity.class, link("unknown"))).getComponent().getClassName());
        assertNull(shadowOf(open(AKBC_Card_Holidays_Activity.class, link("home"))).getNextStartedActivity());
    }

    @Test
    public void enquiryIsCheckedBeforeAndByTheServer() throws Exception {
        AKBC_Enquiry_Activity enquiry = open(AKBC_Enquiry_Activity.class, new Intent().putExtra("title", "Goa Beach Holiday"));
        String[][] cases = {{"asha@", "Asha", "9876543210", "Pune", "et_email_id"}, {"asha@mail.example", "", "9876543210", "Pune", "et_full_name"},
                {"asha@mail.example", "Asha", "98765", "Pune", "et_mobile_number"}, {"asha@mail.example", "Asha", "9876543210", "", "et_city"}};
        for (String[] c : cases) {
            fill(enquiry, c[0], c[1], c[2], c[3]);
            enquiry.findViewById(R.id.bt_submit).performClick();
            int field = enquiry.getResources().getIdentifier(c[4], "id", enquiry.getPackageName());
            assertTrue(c[4], ((EditText) enquiry.findViewById(field)).getError() != null);
        }
        fill(enquiry, "asha@mail.example", "Asha", "98765-4321", "Pune");   // ten characters, nine digits: the server refuses
        enquiry.findViewById(R.id.bt_submit).performClick();
        until(enquiry::isFinishing);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks == null || !thanks.isShowing());
    }

    private static void fill(AKBC_Enquiry_Activity a, String email, String name, String mobile, String city) {
        ((EditText) a.findViewById(R.id.et_email_id)).setText(email);
        ((EditText) a.findViewById(R.id.et_full_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_mobile_number)).setText(mobile);
        ((EditText) a.findViewById(R.id.et_city)).setText(city);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
