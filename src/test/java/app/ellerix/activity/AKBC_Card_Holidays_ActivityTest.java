/*
 * Walks the holiday screens against a backend started once for the class. The market is set to AED
 * before each test, so prices show in dirhams. A screen is opened and acted on, and the intent it
 * starts opens the next one, so each flow checks extras, loaded URLs and texts along the way. Deep
 * links share one fixed URL prefix. Two tests also read the stub server's records, the stored
 * enquiries and the request log, to see what reached it.
 */
package app.ellerix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.bravonix.ElleRix.Backend;
import com.bravonix.ElleRix.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

import app.ellerix.Fragments.AKBC_Holiday_View_Pager_Fragment;
import app.ellerix.model.offerdata.AKBC_Holiday_Slider;

import static app.ellerix.activity.Screens.*;
import static app.obrazo.GulfSupport.serverLog;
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
    public void uae() {
        market("AED");
    }

    /**
     * Opens the holidays screen for a deep link whose path follows the fixed prefix. Callers read
     * the intent it starts to see where the path routed.
     */
    private static AKBC_Card_Holidays_Activity link(String path) {
        return open(AKBC_Card_Holidays_Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.bookingsite.example/holidays/" + path)));
    }

    @Test
    public void searchPackageDetailAndEnquiry() throws Exception {
        AKBC_Home_Activity home = open(AKBC_Home_Activity.class, new Intent());
        home.findViewById(R.id.tv_home_holidays).performClick();
        AKBC_Card_Holidays_Activity site = open(AKBC_Card_Holidays_Activity.class, next(home));
        // The site's web view must have loaded exactly this address.
        assertEquals("https://holiday-site.example/holidays?aui=507", shadowOf(site.<WebView>findViewById(R.id.webView1)).getLastLoadedUrl());

        shadowOf(site).clickMenuItem(R.id.recent_search);
        // The recent-search menu item leads to the destination search tree.
        AKBC_Holiday_Search_Activity search = open(AKBC_Holiday_Search_Activity.class, next(site));
        ExpandableListView tree = search.findViewById(R.id.elv_main);
        until(() -> tree.getExpandableListAdapter() != null && tree.getExpandableListAdapter().getGroupCount() == 6);
        assertEquals("Kerala", tree.getExpandableListAdapter().getGroup(1));
        // The group is expanded first because a child of a collapsed group has no flat list
        // position to click.
        tree.expandGroup(1);
        tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);   // Munnar

        AKBC_Holiday_Packages_Activity packages = open(AKBC_Holiday_Packages_Activity.class, next(search));
        assertEquals("Munnar", packages.getIntent().getStringExtra("group_name"));
        RecyclerView list = packages.findViewById(R.id.rv_holiday_packages);
        // Munnar has a single package in the backend's data.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.rl_place).performClick();

        AKBC_Holiday_Package_Detail_Activity detail = open(AKBC_Holiday_Package_Detail_Activity.class, next(packages));
        until(() -> "Kerala Backwaters and Hills".equals(text(detail, R.id.tv_place_name)));
        // 18999 / 19 is about 999.9, and the screen shows 999, so the fraction is dropped rather
        // than rounded up.
        assertEquals("AED 999", text(detail, R.id.tv_price));   // 18999 INR at 19 a dirham
        assertEquals("4N•5D", text(detail, R.id.tv_duration));
        detail.findViewById(R.id.bt_enquire).performClick();

        AKBC_Enquiry_Activity enquiry = open(AKBC_Enquiry_Activity.class, next(detail));
        fill(enquiry, "asha@mail.example", "Asha Rao", "9876543210", "Pune");
        enquiry.findViewById(R.id.bt_submit).performClick();
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
        assertEquals("Thank You..!!", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
        // Reads the stub's stored enquiries as one string, because the \A delimiter makes next
        // return the whole stream.
        String kept = new Scanner(new URL("https://app.agency.example/_stub/enquiries").openStream(), "UTF-8").useDelimiter("\\A").next();
        // The body is the assertion message, so a failure shows what was stored.
        assertTrue(kept, kept.contains("\"title\":\"Kerala Backwaters and Hills\"") && kept.contains("\"ctry\":\"UAE\""));
    }

    @Test
    public void searchTextListsEachMatchOnce() throws Exception {
        AKBC_Holiday_Search_Activity search = open(AKBC_Holiday_Search_Activity.class, new Intent());
        ExpandableListView tree = search.findViewById(R.id.elv_main);
        until(() -> tree.getExpandableListAdapter() != null && tree.getExpandableListAdapter().getGroupCount() == 6);
        search.<EditText>findViewById(R.id.mSearch).setText("in");   // India and International, and Singapore under it
        ExpandableListView found = search.findViewById(R.id.elv_search);
        StringBuilder groups = new StringBuilder();
        // Joins the found tree's group names with a trailing '|', so the check covers both order
        // and that each match appears once.
        for (int i = 0; i < found.getExpandableListAdapter().getGroupCount(); i++) {
            groups.append(found.getExpandableListAdapter().getGroup(i)).append('|');
        }
        assertEquals("India|Kerala|Goa|International|UAE|Singapore|", groups.toString());
    }

    @Test
    public void popularDestinationsOpenTheirPackages() throws Exception {
        AKBC_Holidays_Activity popular = open(AKBC_Holidays_Activity.class, next(link("popular")));
        RecyclerView groups = popular.findViewById(R.id.rv_holiday_packages);
        until(() -> groups.getAdapter() != null && groups.getChildCount() > 0);
        assertEquals(4, groups.getAdapter().getItemCount());
        assertEquals("Kerala Backwaters", text(groups.getChildAt(0), R.id.tv_place_name));
        // 9999 / 19 is about 526.3, shown as 526.
        assertEquals("AED 526", text(groups.getChildAt(0), R.id.tv_price_ow));   // from its 9999 INR package
        groups.getChildAt(0).findViewById(R.id.rl_place).performClick();
        Intent packages = next(popular);
        assertEquals("Kerala Backwaters", packages.getStringExtra("group_name"));
        // The first destination passes both of its packages along with its name.
        assertEquals(2, ((List<?>) packages.getSerializableExtra("holidayPackageArray")).size());
    }

    @Test
    public void aSlideWithoutAnImageShowsItsTextsAndOpensItsPackage() throws Exception {
        AKBC_Holiday_Slider slide = new AKBC_Holiday_Slider();
        slide.setTitle("Dubai with Abu Dhabi");
        slide.setDescription("Desert and city");
        slide.setPriceFrom(18999.0);
        slide.setPckgId("DXB-301");
        Bundle args = new Bundle();
        // The same slide serves as the page's own slide and as a one-item list.
        args.putSerializable("Holiday_Slider", slide);
        args.putSerializable("akbc_holiday_sliders_list", new ArrayList<>(Collections.singletonList(slide)));
        AKBC_Holiday_View_Pager_Fragment page = new AKBC_Holiday_View_Pager_Fragment();
        page.setArguments(args);
        ActivityController<AKBC_Card_Holidays_Activity> screen = Robolectric.buildActivity(AKBC_Card_Holidays_Activity.class, new Intent()).setup();
        AKBC_Card_Holidays_Activity site = screen.get();
        // commitNow attaches the page at once, so its view exists for the checks below.
        site.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals("Dubai with Abu Dhabi", text(page.getView(), R.id.tv_place_titles));
        assertEquals("Desert and city", text(page.getView(), R.id.tv_description));
        assertEquals("AED 999", text(page.getView(), R.id.tv_price_from));   // 18999 INR at 19 a dirham
        // With no image set, the progress bar is hidden.
        assertEquals(View.GONE, page.getView().findViewById(R.id.progress_bar).getVisibility());

        page.getView().findViewById(R.id.rel_holiday_details).performClick();
        assertEquals(AKBC_Holiday_Package_Detail_Activity.class.getName(), nextName(site));

        // Counts the detail requests and parse failures in the server log before the second tap.
        int asked = served("/getHolDtls"), failed = served("ParseError HolidaysDetailsAPI");
        page.getView().findViewById(R.id.rel_holiday_details).performClick();
        screen.pause().stop().destroy();                                      // closed before the details arrive
        // Waits until the server has received the new details request.
        until(() -> served("/getHolDtls") > asked);
        // A fixed two-second pause gives the late reply time to arrive after the screen is gone.
        Thread.sleep(2000);
        assertEquals(failed, served("ParseError HolidaysDetailsAPI"));        // the late reply is not taken for a bad one
    }

    /**
     * Counts literal occurrences of text in the server log. Pattern.quote stops it being read as a
     * regex, and limit -1 keeps trailing empty pieces. A log "a X b X" split on "X" gives three
     * pieces, so 2.
     */
    private static int served(String text) throws Exception {
        return serverLog().split(Pattern.quote(text), -1).length - 1;
    }

    @Test
    public void deepLinksRouteByPath() throws Exception {
        // A package id opens its detail page, and going back from that deep-linked page goes home.
        AKBC_Holiday_Package_Detail_Activity byId = open(AKBC_Holiday_Package_Detail_Activity.class, next(link("package?id=DXB-301")));
        until(() -> "Dubai with Abu Dhabi".equals(text(byId, R.id.tv_place_name)));
        byId.onBackPressed();
        assertEquals(AKBC_Home_Activity.class.getName(), nextName(byId));
        assertEquals("Goa", next(link("groupname=Goa")).getStringExtra("group_name"));
        assertEquals(AKBC_Holiday_Search_Activity.class.getName(), nextName(link("search")));
        // The name is URL-decoded, so %20 becomes a space, and dur arrives as subtitle1.
        Intent enquiry = next(link("enquiry&name=Goa%20Beach&dur=3N"));
        assertEquals("Goa Beach", enquiry.getStringExtra("title"));
        assertEquals("3N", enquiry.getStringExtra("subtitle1"));
        assertEquals(AKBC_Home_Activity.class.getName(), nextName(link("unknown")));
        // The home path starts no screen.
        assertNull(shadowOf(link("home")).getNextStartedActivity());

        String redirect = "https://holiday-site.example/holidays/groupname=Goa";
        // The redirection screen loads the redirect extra exactly as given.
        AKBC_Holidays_Redirection_Activity page = open(AKBC_Holidays_Redirection_Activity.class, new Intent().putExtra("redirect", redirect));
        assertEquals(redirect, shadowOf(page.<WebView>findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void enquiryIsCheckedBeforeAndByTheServer() throws Exception {
        AKBC_Enquiry_Activity enquiry = open(AKBC_Enquiry_Activity.class, new Intent().putExtra("title", "Goa Beach Holiday"));
        // Each case gets exactly one field wrong. Its position matches the entry in wrong that
        // must then carry an error.
        String[][] cases = {{"asha@", "Asha", "9876543210", "Pune"}, {"asha@mail.example", "", "9876543210", "Pune"},
                {"asha@mail.example", "Asha", "98765", "Pune"}, {"asha@mail.example", "Asha", "9876543210", ""}};
        int[] wrong = {R.id.et_email_id, R.id.et_full_name, R.id.et_mobile_number, R.id.et_city};
        for (int i = 0; i < cases.length; i++) {
            fill(enquiry, cases[i][0], cases[i][1], cases[i][2], cases[i][3]);
            enquiry.findViewById(R.id.bt_submit).performClick();
            assertTrue(((EditText) enquiry.findViewById(wrong[i])).getError() != null);
        }
        fill(enquiry, "asha@mail.example", "Asha", "98765-4321", "Pune");   // ten characters, nine digits: the server refuses
        enquiry.findViewById(R.id.bt_submit).performClick();
        // After the server refuses, the screen closes without showing the thank-you dialog.
        until(enquiry::isFinishing);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title));   // no thank-you
    }

    /**
     * Fills the four enquiry fields in order: email, full name, mobile and city.
     */
    private static void fill(AKBC_Enquiry_Activity a, String email, String name, String mobile, String city) {
        ((EditText) a.findViewById(R.id.et_email_id)).setText(email);
        ((EditText) a.findViewById(R.id.et_full_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_mobile_number)).setText(mobile);
        ((EditText) a.findViewById(R.id.et_city)).setText(city);
    }
}
