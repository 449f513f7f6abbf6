/*
 * Receives Firebase push messages and either hands them to the CleverTap SDK or builds a
 * notification itself. onMessageReceived copies the data payload into a Bundle so the SDK can tell
 * whether the push is its own. SDK pushes other than in-app ones are first saved by setDatatoDB
 * into the local notification table through DatabaseHelper, then rendered by the SDK; any other
 * push goes to sendNotification. sendNotification registers the channel and group, picks a
 * big-text or big-picture style (fetching the picture through getBitmapFromURL), and posts a
 * notification whose tap opens RevampActivity.
 */
package app.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.NotificationDetails;
import app.ellerix.util.AppConstants;
import app.revamp.RevampActivity;

import com.bravonix.ElleRix.R;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private String notifMessage;
    private String title;
    /**
     * Set by sendNotification when the push carries an image URL; it holds the last downloaded
     * picture, or null when the download or decoding failed.
     */
    Bitmap bigImage = null, largeBitmap = null;
    /**
     * Rebuilt by setDatatoDB for each stored push; it gathers the payload into the keys title,
     * section, message, Url, TnC, PromoCode and Validity before they are copied to the record.
     */
    JSONObject json = null;
    /**
     * onMessageReceived passes these same literal values to the SDK, so both display paths post
     * into one channel and one group.
     */
    public static final String ANDROID_CHANNEL_ID = "ElleRixChannel";
    public static final String ANDROID_CHANNEL_NAME = "Journey Channel";
    public static final String ANDROID_GROUP_ID = "com.bravonix.ElleRix";
    public static final String ANDROID_GROUP_NAME = "Journey Group";
    DatabaseHelper helper;

    NotificationCompat.BigPictureStyle notiStyle;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A new helper is made for each message, and setDatatoDB relies on it being assigned
        // before it runs.
        helper=new DatabaseHelper(this);

        // Notification-only pushes with an empty data map are ignored here.
        if (remoteMessage.getData().size() > 0) {
            try {

                // The SDK inspects a Bundle, not the map, so every data pair is copied across as a
                // string.
                Bundle extras = new Bundle();
                Iterator<Map.Entry<String,String>> it = remoteMessage.getData().entrySet().iterator();

                while (it.hasNext()) {

                    Map.Entry<String,String> pair = it.next();
                    extras.putString(pair.getKey(), pair.getValue());
                }


               if(CleverTapAPI.getNotificationInfo(extras).fromCleverTap){

                   // Pushes marked with wzrk_inapp are still rendered by the SDK but are not added
                   // to the stored notification list.
                   if (!remoteMessage.getData().containsKey("wzrk_inapp")) {
                       setDatatoDB(remoteMessage);
                   }

                   if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                       CleverTapAPI.createNotificationChannelGroup(getApplicationContext(), "com.bravonix.ElleRix", "Journey Group");
                       CleverTapAPI.createNotificationChannel(getApplicationContext(), "ElleRixChannel", "Journey Channel", "Your Channel Description", NotificationManager.IMPORTANCE_DEFAULT, "com.bravonix.ElleRix", true);
                   }

                  CleverTapAPI.createNotification(getApplicationContext(), extras);
               }else {

                   sendNotification(remoteMessage);
               }

            } catch (Throwable t) {
                // Any failure, including errors thrown by the SDK, is logged and the message
                // dropped, so the service keeps running.
                Log.d("MYFCMLIST", "Error parsing FCM message", t);
            }
        }
    }


    /**
     * Stores a push in the local notification list, and only when the payload has nt, the title. A
     * missing section becomes Flight and every other missing field an empty string, so the later
     * getString calls always find their key. The first earlier entry with the same title and
     * message is deleted first, so a resent push reappears once, dated today and unread. Errors
     * are logged and the push is not stored.
     */
    private void setDatatoDB(RemoteMessage message) {
        try {
            json = new JSONObject();

            if (message.getData().containsKey("nt")) {

                json.put("title", message.getData().get("nt").trim());

                if (message.getData().containsKey("section")) {

                    json.put("section", message.getData().get("section").trim());
                } else {
                    json.put("section", "Flight");
                }

                if (message.getData().containsKey("nm")) {

                    json.put("message", message.getData().get("nm").trim());
                } else {
                    json.put("message","");
                }

                if (message.getData().containsKey("Url") ) {

                    json.put("Url", message.getData().get("Url").trim());
                } else {
                    json.put("Url","");
                }

                if (message.getData().containsKey("TnC")) {

                    json.put("TnC", message.getData().get("TnC").trim());
                } else {
                    json.put("TnC","");
                }

                if (message.getData().containsKey("PromoCode")) {

                    json.put("PromoCode", message.getData().get("PromoCode").trim());
                } else {
                    json.put("PromoCode","");
                }

                if (message.getData().containsKey("Validity")) {

                    json.put("Validity", message.getData().get("Validity").trim());
                } else {
                    json.put("Validity","");
                }

                List<NotificationDetails> mList_notifications = helper.getNotifications_data();

                if (mList_notifications.size() > 0) {

                    Log.e(TAG, "## mList_notifications size before delete: " + mList_notifications.size());

                    for (int i = 0; i < mList_notifications.size(); i++) {

                        // A match needs both fields: a push with the same title but new text keeps
                        // the old row and adds another.
                        if (mList_notifications.get(i).getmTitle().equals(json.getString("title"))
                                && mList_notifications.get(i).getmMessage().equals(json.getString("message"))) {

                            DeleteBuilder<NotificationDetails,String> deleteBuilder = helper.getNotification_detaisDao().deleteBuilder();
                            // queue up some query and perform it with delete
                            deleteBuilder.where().eq("id", mList_notifications.get(i).getId());
                            helper.getNotification_detaisDao().delete(deleteBuilder.prepare());

                            Log.e(TAG, "## mList_notifications size after delete: " + helper.getNotifications_data().size());
                            break;
                        }
                    }
                }

                // Only the day is kept, as year-month-day digits in a fixed English locale, so the
                // stored text does not depend on the device language.
                String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Calendar.getInstance().getTime());

                NotificationDetails notification = new NotificationDetails();

                notification.setmMessage(json.getString("message"));
                notification.setmImgUrl(json.getString("Url"));
                notification.setmTitle(json.getString("title"));
                notification.setmDate(currentDate);
                notification.setmTermsConditions(json.getString("TnC"));
                notification.setmDiscription("");
                notification.setmPromocde(json.getString("PromoCode"));
                notification.setmValidity(json.getString("Validity"));
                notification.setmIndexID(json.getString("section"));
                notification.setReadNotification(false);

                // A push is stored when its wzrk_dl deep link is empty or does not contain the
                // portal host named here; links to that host are skipped, although a matching
                // earlier entry has already been deleted above.
                if (message.getData().containsKey("wzrk_dl")) {

                    if (message.getData().get("wzrk_dl").length() == 0 || !message.getData().get("wzrk_dl").contains("https://amw.portal.example")) {
                        helper.addData(notification);
                    }
                } else {

                    helper.addData(notification);
                }

                Log.e(TAG, "## setDataDB : " + notification.toString());
                Log.e(TAG, "## list notification: " + helper.getNotifications_data().size());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "## error in notification received " + e.getMessage());
        }
    }

    /**
     * Downloads and decodes an image on the calling thread. It returns null on network errors, and
     * BitmapFactory also yields null when the bytes are not an image. The finally block closes the
     * stream and disconnects on every path.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Builds and posts a notification for a push the SDK did not claim. The payload is expected to
     * carry title and message; if either is missing, the trim call throws, the catch below prints
     * it and nothing is shown.
     */
    private void sendNotification(RemoteMessage message) {

        Intent intent = new Intent(this, RevampActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The tap intent can fire only once, and CLEAR_TOP removes any activities above an
        // existing RevampActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Log.e(TAG, "isNewNotification: " + AppConstants.isNewNotification);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        try {

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist from Android O. Creating one again with the same ID is allowed, but
            // the platform keeps the existing light, vibration and importance settings, so edits
            // here do not reach devices where the channel already exists.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(ANDROID_CHANNEL_ID, ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

                // Configure the notification channel.
                mChannel.enableLights(true);

                mChannel.setLightColor(Color.RED);

                mChannel.enableVibration(true);

                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                // The pattern alternates off and on times in milliseconds, starting with a 100 ms
                // pause.
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                if (notificationManager != null) {

                    NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(ANDROID_GROUP_ID, ANDROID_GROUP_NAME);

                    notificationManager.createNotificationChannelGroup(notificationChannelGroup);

                    mChannel.setGroup(ANDROID_GROUP_ID);

                    notificationManager.createNotificationChannel(mChannel);
                }
            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, ANDROID_CHANNEL_ID);

            mBuilder.setSmallIcon(R.drawable.akbc_logo);
            mBuilder.setContentTitle(message.getData().get("title").trim());
            mBuilder.setContentText(message.getData().get("message").trim());
            mBuilder.setSound(defaultSoundUri);

            // A missing or blank URL gives expandable text. Otherwise the picture is fetched here
            // before posting, and a failed download leaves bigImage null.
            if (message.getData().get("Url") == null || message.getData().get("Url").trim().equals("")) {

                mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message.getData().get("message").trim()));

            } else {

                bigImage = getBitmapFromURL(message.getData().get("Url").trim());

                notiStyle = new NotificationCompat.BigPictureStyle();

                notiStyle.bigPicture(bigImage);

                mBuilder.setStyle(notiStyle);

            }

            // Vibration and priority apply on devices before Android O; on newer ones the
            // channel's settings govern.
            mBuilder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mBuilder.setPriority(Notification.PRIORITY_HIGH);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(pendingIntent);

            if (notificationManager != null) {

                // The ID is seconds since the epoch cast to int, so 5,000 ms gives 5. Pushes
                // arriving in the same second share an ID, and the later one replaces the earlier.
                notificationManager.notify((int) (System.currentTimeMillis() / 1000), mBuilder.build());
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }
}
