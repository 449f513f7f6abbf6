/*
 * Robolectric tests of pushed messages as seen by the FCM service, the notifications list and the
 * details screen. push() hands a data payload to the service and waits until it stops itself.
 * stored() then reads the titles kept in DatabaseHelper. The list screen shows the kept rows
 * newest first, and the details screen's button chooses the next screen from the notification's
 * section. A last test checks that AlarmReceiver posts and cancels a notification by its id.
 */
package app.ellerix.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.ListView;

import com.bravonix.ElleRix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ellerix.LocalNotifications.AlarmReceiver;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.NotificationDetails;
import app.fcm.MyFirebaseMessagingService;

import static app.ellerix.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Pushed messages kept by the FCM service, listed by the notifications screen and opened by section. */
@RunWith(RobolectricTestRunner.class)
public class AKBC_Notifications_ActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new java.util.Date());

    /** A push as FCM hands it to the service: the data payload as string extras; wzrk_ keys mark CleverTap's. */
    private void push(String... keyValues) throws Exception {
        // The intent action is the one FCM uses to deliver messages to the service.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Arguments come in key, value pairs; an odd count would throw on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1).get();
        // The service stopping itself is the sign it has finished with the push.
        until(() -> shadowOf(service).isStoppedBySelf());
    }

    private List<String> stored() {
        // Titles are read in the order the database returns them.
        List<String> titles = new ArrayList<>();
        new DatabaseHelper(app).getNotifications_data().forEach(n -> titles.add(n.getmTitle()));
        return titles;
    }

    @Test
    public void notificationsOpenTheirSection() throws Exception {
        // The first push names the Holidays section and is valid until today.
        push("wzrk_pn", "true", "nt", "Dubai deals", "nm", "4 nights from AED 2499", "section", "Holidays", "Validity", today);
        push("wzrk_pn", "true", "nt", "Flat 300 off", "nm", "On domestic flights", "PromoCode", "ATFLY", "Validity", "2030-12-31");
        // Both pushes must be stored before the home screen is opened.
        until(() -> stored().size() == 2);
        AKBC_Home_Activity home = open(AKBC_Home_Activity.class, new Intent());
        shadowOf(home).clickMenuItem(R.id.action_notifications);
        AKBC_Notifications_Activity list = open(AKBC_Notifications_Activity.class, next(home));
        ListView rows = list.findViewById(R.id.mList);
        assertEquals("Flat 300 off", ((NotificationDetails) rows.getAdapter().getItem(0)).getmTitle());   // newest first

        // Row 1 is the older Holidays push, so its click goes straight to the holidays screen.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.mLayout).performClick();
        assertEquals(AKBC_Holidays_Activity.class.getName(), nextName(list));
        // The promo push has no section, so it opens the details screen, which shows the promo
        // code.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.mLayout).performClick();
        AKBC_Notification_Details details = open(AKBC_Notification_Details.class, next(list));
        assertEquals("Promo code: ATFLY", text(details, R.id.txtPromo));
        details.findViewById(R.id.btnSubmit).performClick();   // section "Flight" by default
        assertEquals(AKBC_Flight_Search_Activity.class.getName(), nextName(details));
    }

    @Test
    public void bookNowGoesToTheSectionsService() throws Exception {
        // Each pair is a section name and the screen its Book Now button is expected to start.
        String[][] routes = {{"Holiday deals", AKBC_Card_Holidays_Activity.class.getName()}, {"Cabs", AKBC_AkbarCabs_Activity.class.getName()},
                {"Cruise", AKBC_Cruise_Activity.class.getName()}, {"App news", AKBC_Home_Activity.class.getName()}};
        for (String[] route : routes) {
            NotificationDetails n = new NotificationDetails();
            n.setmIndexID(route[0]);
            AKBC_Notification_Details details = open(AKBC_Notification_Details.class, new Intent().putExtra("listObj", n));
            details.findViewById(R.id.btnSubmit).performClick();
            // On a failure the section name is the message.
            assertEquals(route[0], route[1], nextName(details));
        }
    }

    @Test
    public void pushesAreKeptOnceAndExpiredOnesDropped() throws Exception {
        // Pushes tested: one valid today, a repeat of the same title and message with a later
        // validity, an expired sale, a push with a site link, an in-app push, and a plain push
        // without the wzrk_ keys.
        push("wzrk_pn", "true", "nt", "Flat 300 off", "nm", "On domestic flights", "Validity", today);
        push("wzrk_pn", "true", "nt", "Flat 300 off", "nm", "On domestic flights", "Validity", "2030-12-31");   // same title and message
        push("wzrk_pn", "true", "nt", "Monsoon sale", "nm", "Ended", "Validity", "2020-01-31");
        push("wzrk_pn", "true", "nt", "Site page", "nm", "x", "wzrk_dl", "https://amw.portal.example/offers");   // a link of the site: not kept
        push("wzrk_pn", "true", "wzrk_inapp", "{}", "nt", "In app", "nm", "x");
        push("title", "Plain push", "message", "Not CleverTap's");
        // Two rows are kept: the repeat is stored once, and the expired sale is still stored at
        // this point. The link, in-app and plain pushes are not kept.
        until(() -> stored().size() == 2);
        // The single repeated row carries the later push's validity.
        assertEquals("2030-12-31", new DatabaseHelper(app).getNotifications_data().get(0).getmValidity());

        ListView rows = open(AKBC_Notifications_Activity.class, new Intent()).findViewById(R.id.mList);
        // The list shows only the offer still valid, and opening it leaves just that row in the
        // database.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("[Flat 300 off]", stored().toString());
    }

    @Test
    public void alarmPostsAndCancelsItsNotification() throws Exception {
        // The notification is built on the service's channel id.
        Notification reminder = new NotificationCompat.Builder(app, MyFirebaseMessagingService.ANDROID_CHANNEL_ID).setContentTitle("Web check-in opens").build();
        // The receiver posts the notification it gets in the extras, under id 7.
        new AlarmReceiver().onReceive(app, new Intent().putExtra(AlarmReceiver.NOTIFICATION, reminder).putExtra(AlarmReceiver.NOTIFICATION_ID, 7));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertSame(reminder, shadowOf(manager).getNotification(7));
        // Cancelling by the same id removes it from the notification manager.
        AlarmReceiver.CancelNotification(app, 7);
        assertNull(shadowOf(manager).getNotification(7));
    }
}
