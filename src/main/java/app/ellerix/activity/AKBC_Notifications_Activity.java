/*
 * Lists the notifications stored in the local database. On opening, each row whose yyyy-MM-dd
 * validity is a day before today is deleted, while rows valid today, in the future, or with no
 * validity are marked read. The rows are then re-read, ordered by descending id, and at most ten
 * are shown; with no rows at all a non-cancelable dialog appears and its OK button closes the
 * screen. Back and the toolbar arrow both return to home with CLEAR_TOP, and the DatabaseHelper
 * opened in onCreate is closed in onDestroy.
 */
package app.ellerix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ListView;

import app.ellerix.adapter.AKBC_Notification_Adapter;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.NotificationDetails;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AKBC_Notifications_Activity extends AppCompatActivity {

    Toolbar toolbar;
    private ListView mNotificationList;
    private Context context;
    /**
     * Holds the first ten sorted rows when more than ten exist; cleared before filling so it never
     * carries rows from an earlier call.
     */
    private List<NotificationDetails> mList_notifications_top_ten = new ArrayList<>();
    AKBC_Notification_Adapter adapter;
    /**
     * Created in onCreate before setData queries it, and closed in onDestroy.
     */
    DatabaseHelper helper;
    String utl = "";
    String uID = "";
    SharedPreferences preferences;
    String screenName = "NotificationScreen";

    /*************************************************************************************************************************************************
     **********************************************Override Methods***********************************************************************************
     *************************************************************************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        Fabric.with(context, new Crashlytics());
        setContentView(R.layout.activity_notifications);
        helper = new DatabaseHelper(context);
        InitUI();
        getIntentCall();
        setGA();
        setFirebaseDetails();
        setData();
        setListeners();
    }

    private void setGA() {

        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    private void setFirebaseDetails() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName, utl, uID));
        Utils.setFirebase_Event(screenName, screenName, "", "AKBC_Notifications_Activity", mFirebaseAnalytics);
    }

    //Read user details from preferences and clear the deep link
    @SuppressLint("WrongThread")
    private void getIntentCall() {
        preferences = getSharedPreferences(getString(R.string.str_preference_file), MODE_PRIVATE);
        // Clears the stored deep-link URL, the same preference the medical page writes on each
        // visit.
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_deepLinkURL), "");
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "default@default.com");
    }

    //set Listeners
    private void setListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, AKBC_Home_Activity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

    }

    //Set UI
    @SuppressLint("WrongThread")
    private void InitUI() {

        mNotificationList = (ListView) findViewById(R.id.mList);
        toolbar = (Toolbar) findViewById(R.id.i_toolbar);
        FontTextView tvTitle = (FontTextView) toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        tvTitle.setText(getString(R.string.str_headernotifications));
    }

    //Set My data
    @SuppressLint("WrongThread")
    private void setData() {
        // An empty result skips all updates and shows the "stay tuned" dialog instead of a list.
        List<NotificationDetails> mList_notifications = helper.getNotifications_data();
        if (mList_notifications.size() > 0) {
            // Today's date is taken once and shared by every row's comparison.
            Date current_date = Utils.getCurrentDate();
            for (NotificationDetails mList_notificatione : mList_notifications) {
                try {
                    if (mList_notificatione.getmValidity() != null && !mList_notificatione.getmValidity().isEmpty()) {
                        // A validity that does not match yyyy-MM-dd makes parse throw; the inner
                        // catch prints it and the row is left neither read nor deleted.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        try {
                            Date date = format.parse(mList_notificatione.getmValidity());
                            // Days are compared as formatted strings because a parsed validity is
                            // midnight of its day, so if current_date carries a time of day,
                            // after() alone would call a row valid today expired.
                            if (checkDateisSame(current_date, date)) {
                                UpdateBuilder<NotificationDetails, String> updateBuilder = helper.getNotification_detaisDao().updateBuilder();
                                updateBuilder.where().eq("id", mList_notificatione.getId());
                                updateBuilder.updateColumnValue("readNotification", true);
                                helper.getNotification_detaisDao().update(updateBuilder.prepare());
                            } else {
                                // A validity strictly earlier than today deletes the row, e.g. a
                                // notice valid until yesterday is removed.
                                if (current_date.after(date)) {
                                    DeleteBuilder<NotificationDetails, String> deleteBuilder = helper.getNotification_detaisDao().deleteBuilder();
                                    deleteBuilder.where().eq("id", mList_notificatione.getId());
                                    helper.getNotification_detaisDao().delete(deleteBuilder.prepare());

                                } else {
                                    // A validity later than today keeps the row and marks it read.
                                    UpdateBuilder<NotificationDetails, String> updateBuilder = helper.getNotification_detaisDao().updateBuilder();
                                    updateBuilder.where().eq("id", mList_notificatione.getId());
                                    updateBuilder.updateColumnValue("readNotification", true);
                                    helper.getNotification_detaisDao().update(updateBuilder.prepare());
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Rows with a null or empty validity never expire; they are only marked
                        // read.
                        UpdateBuilder<NotificationDetails, String> updateBuilder = helper.getNotification_detaisDao().updateBuilder();
                        updateBuilder.where().eq("id", mList_notificatione.getId());
                        updateBuilder.updateColumnValue("readNotification", true);
                        helper.getNotification_detaisDao().update(updateBuilder.prepare());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The rows left after the deletions above, sorted by descending id, for example ids 3, 9
            // and 5 become 9, 5, 3.
            mList_notifications = helper.getNotifications_data();
            Collections.sort(mList_notifications, new MyNotificationComp());
            // Up to ten rows are shown in full; with more, only the first ten in descending id
            // order are shown, e.g. 14 rows leave the 10 highest ids.
            if (mList_notifications.size() < 11) {
                Collections.sort(mList_notifications, new MyNotificationComp());
                adapter = new AKBC_Notification_Adapter(context, mList_notifications);
                mNotificationList.setAdapter(adapter);
            } else if (mList_notifications.size() > 10) {
                // Clearing first stops rows from an earlier fill being added twice to the reused
                // list.
                mList_notifications_top_ten.clear();
                for (int k = 0; k < 10; k++) {
                    mList_notifications_top_ten.add(mList_notifications.get(k));
                }
                adapter = new AKBC_Notification_Adapter(context, mList_notifications_top_ten);
                mNotificationList.setAdapter(adapter);
            }
        } else {
            showCustomAlertDialog(context, this.getString(R.string.str_alertmsg), this.getString(R.string.str_staytuned));

        }

    }

    //Date Comparison
    private boolean checkDateisSame(Date date1, Date date2) {
        // Both dates are formatted as yyyy-MM-dd in the default time zone, so two times on the
        // same calendar day, such as 09:00 and 23:30, compare equal.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return fmt.format(date1).equals(fmt.format(date2));
    }

    /*************************************************************************************************************************************************
     **********************************************System Methods**********************************************************************************
     *************************************************************************************************************************************************/
    @Override
    protected void onDestroy() {
        // The database helper is closed before super.onDestroy, ending the connection opened in
        // onCreate.
        helper.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always restarts home with CLEAR_TOP rather than returning to whichever screen
        // opened this one.
        Intent i = new Intent(context, AKBC_Home_Activity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /*************************************************************************************************************************************************
     **********************************************UI Methods*****************************************************************************************
     *************************************************************************************************************************************************/
    public void showCustomAlertDialog(Context context, String title,
                                      String message) {
        // The dialog uses a custom style and its own inflated layout instead of a standard alert.
        final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
        LayoutInflater inflater = getLayoutInflater();
        View viewchild = inflater.inflate(R.layout.dialog_alert_message, null);
        FontTextView tv_title = (FontTextView) viewchild
                .findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) viewchild
                .findViewById(R.id.tv_msg);
        Button bt_ok = (Button) viewchild.findViewById(R.id.bt_ok);

        // The button font is loaded from the given asset path through Utils.getTypeFace.
        bt_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));
        tv_title.setText(title);
        tv_msg.setText(message);

        bt_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // OK both dismisses the dialog and closes the screen, which is empty when the
                // dialog is shown.
                finish();
            }
        });
        mDialog.setContentView(viewchild);
        // Not cancelable, so back cannot dismiss it; OK is the only way out.
        mDialog.setCancelable(false);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        /** Assign new width and height for dailog */
        double width = context.getResources().getDisplayMetrics().widthPixels * 0.95;

        window.setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);

        mDialog.show();

    }

    /*************************************************************************************************************************************************
     **********************************************Private Classes or interface for Holder Classes *****************************************************
     *************************************************************************************************************************************************/

    private class MyNotificationComp implements Comparator<NotificationDetails> {
        /**
         * Orders higher ids first: a smaller left id returns 1, which places the left item after
         * the right one.
         */
        @Override
        public int compare(NotificationDetails leftSide,
                           NotificationDetails rightSide) {
            if (leftSide.getId() < rightSide.getId()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

}
