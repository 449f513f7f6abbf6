// Stand-in for the CleverTap SDK (3.x). Events, profiles and the push token are written to the
// log; nothing is sent and no account is needed. Its push helpers are real: they make the
// notification channel and group, and show a CleverTap payload ("nt" title, "nm" message) as a
// notification that opens the payload's deep link ("wzrk_dl"), or else the app, with the payload
// as extras.
package com.clevertap.android.sdk;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.Map;

public class CleverTapAPI {

    private static CleverTapAPI instance;
    /**
     * Channel used by createNotification: whichever id the latest createNotificationChannel call
     * was given, or "default" if none has run yet; nothing in the payload chooses it here.
     */
    private static String lastChannelId = "default";

    public final EventHandler event = new EventHandler();
    public final DataHandler data = new DataHandler();

    /**
     * The context argument is ignored and nothing is read from the manifest, unlike CleverTap,
     * which reads its account details through it.
     */
    public static synchronized CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        if (instance == null) {
            instance = new CleverTapAPI();
        }
        return instance;
    }

    public void onUserLogin(Map<String, Object> profile) {
        Log.d("CleverTap", "login " + profile);
    }

    public void pushProfile(Map<String, Object> profile) {
        Log.d("CleverTap", "profile " + profile);
    }

    public static NotificationInfo getNotificationInfo(Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (key.startsWith("wzrk_")) {
                    return new NotificationInfo(true);
                }
            }
        }
        return new NotificationInfo(false);
    }

    public static void createNotificationChannelGroup(Context context, String groupId, CharSequence groupName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannelGroup(new NotificationChannelGroup(groupId, groupName));
        }
    }

    public static void createNotificationChannel(Context context, String channelId, CharSequence channelName,
                                                 String channelDescription, int importance, String groupId,
                                                 boolean showBadge) {
        lastChannelId = channelId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDescription);
            channel.setGroup(groupId);
            channel.setShowBadge(showBadge);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    public static void createNotification(Context context, Bundle extras) {
        String deepLink = extras.getString("wzrk_dl");
        Intent open = TextUtils.isEmpty(deepLink)
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).setPackage(context.getPackageName());
        if (open == null) {
            open = new Intent();
        }
        open.putExtras(extras);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        int id = (int) System.currentTimeMillis();
        String message = extras.getString("nm", "");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, lastChannelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(extras.getString("nt", ""))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, flags));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }
}
