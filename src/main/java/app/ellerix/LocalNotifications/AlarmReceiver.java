/*
 * Posts a notification that arrives packed inside a broadcast intent, and removes posted
 * notifications by id. onReceive takes the Notification parcelable and its int id from the intent
 * extras and passes both to the system NotificationManager. CancelNotification removes whatever
 * notification was posted under that same id.
 */
package app.ellerix.LocalNotifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class AlarmReceiver extends BroadcastReceiver {

    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";

    Bitmap bitmap;

    public AlarmReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // A missing id extra defaults to 0, so each id-less notification replaces the one already
        // shown under 0.
        int notificationId = intent.getIntExtra(NOTIFICATION_ID, 0);
        notificationManager.notify(notificationId, notification);
    }

    public static void CancelNotification(Context context, int id) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

}
