/*
 * Stateless static helpers, each taking the Context, Activity or Tracker it acts on. They send
 * analytics events, store the access key in the PREF_Akbar preferences, check the network, read
 * device and date details, set up a toolbar, and launch intents to send text or open a store page
 * or web address. The only state kept between calls is the access key in SharedPreferences, which
 * getAccessKey returns as null until setAccessKey has run.
 */
package app.ellerix.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ellerix.model.AKBC_Navigation_Data_Model;

import com.bravonix.ElleRix.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.DataFormatException;

public class AppUtil {

    /*----- GA Events ---------*/

    public static void setGA_Event(String gmailID, String activityName, String activityAction, Tracker gaTracker) {
        // Any exception, including the one a null tracker causes, is caught and printed, so
        // analytics failures never reach the caller.
        try {
            gaTracker.enableAdvertisingIdCollection(true);
            // A null or empty ID falls back to a fixed placeholder category, so those events are
            // still grouped under one category.
            if (gmailID != null && !gmailID.equals("")) {
                gaTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(gmailID).setAction(activityAction)
                        .setLabel(activityName).build());
            } else {
                gaTracker.send(new HitBuilders.EventBuilder().setCategory("default@default.com")
                        .setAction(activityAction).setLabel(activityName).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*----- Get Access key From Shared preferences ---------*/
    public static String getAccessKey(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                AppConstants.PREF_Akbar, Context.MODE_PRIVATE);
        return settings.getString(AppConstants.KEY_ACCESS, null);
    }

    /****
     * Set Access key in Shared preferences
     */
    public static void setAccessKey(Context context, String accessKey) {
        SharedPreferences settings = context.getSharedPreferences(
                AppConstants.PREF_Akbar, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AppConstants.KEY_ACCESS, accessKey);
        editor.commit();
    }


    /**
     * isInternetConnected - checks for Wifi or Mobile internet connectivity
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Only Wi-Fi and mobile data count, so a device online through any other transport gets
        // false.
        return (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());
    }

    public static boolean checkConnection(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks only that an active network exists, not that it is connected, so it can return
        // true while isInternetConnected returns false, for example while a network is still
        // connecting.
        return (connectivityManager.getActiveNetworkInfo() != null);
    }


    /**
     * getIMEI - Gets the unique IMEI Number of device
     *
     * @return - IMEI number, or an empty string without the phone state permission
     */
    public static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE, getDeviceId would throw SecurityException, so "" is returned
        // instead and callers must read it as unknown.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }


        return telephonyManager.getDeviceId();
    }

    public static String getCurrentDateTimeWithDesiredPattern(String dateFormat) {
        DateFormat df = new SimpleDateFormat(dateFormat);
        // The fixed zone gives Pacific wall-clock time whatever the device's zone is. A fresh
        // formatter per call avoids sharing the non-thread-safe SimpleDateFormat, and an invalid
        // pattern throws IllegalArgumentException.
        df.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
        Date today = new Date();
        return df.format(today);
    }

    /**
     * @param dateString the date text to parse
     * @param format     the pattern of dateString
     * @return the parsed date, or null if it can't be parsed
     * @throws DataFormatException
     */
    public static Date convert_StringDate_To_Date(String dateString, String format) throws DataFormatException {
        // Parses leniently in the device's default zone, so an out-of-range month 13 rolls into
        // the next year instead of failing. Only a ParseException yields the null return.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * setNavFragToolbar - sets the title, icon and back navigation of the toolbar
     */
    public static void setNavFragToolbar(final Activity activity, Toolbar toolbar,
                                         AKBC_Navigation_Data_Model objNavDataModel) {

        // The activity must be an AppCompatActivity or the casts below throw ClassCastException.
        // The toolbar must also contain both ids, or the set calls throw on null.
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.nav_toolbar_title);
        ImageView navToolbarIcon = (ImageView) toolbar.findViewById(R.id.nav_toolbar_icon);

        if (objNavDataModel != null) {

            toolbarTitle.setText(objNavDataModel.getName());
            navToolbarIcon.setImageResource(objNavDataModel.getIcon());

        } else {
            toolbarTitle.setText("Travel Portal");
        }

        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        // This is set after setDisplayHomeAsUpEnabled installs the default up indicator, so the
        // custom arrow replaces that indicator instead of being replaced by it.
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);

        // This is set after setSupportActionBar, so back clicks call onBackPressed directly
        // instead of being routed as a home menu item.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }


    public static void shareToGMail(Context context, String[] recipients, String subject,
                                    String text) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        emailIntent.setType("text/plain");

        // prefer the Gmail app when it is installed
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        ResolveInfo best = null;
        // When several apps pass the gmail test, the last one in the query result wins.
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;
        // With no match the intent stays implicit and the system picks a handler. If nothing can
        // handle it, startActivity throws ActivityNotFoundException to the caller.
        if (best != null)
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        context.startActivity(emailIntent);
    }

    /**
     * Upper-cases the first letter at the start and after each whitespace, leaving every other
     * character as it is. "foo bar" becomes "Foo Bar", and in "1abc" the digit does not use up the
     * capital, which gives "1Abc". Null and empty input come back unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive. With manufacturer "maker", model "maker x1" gives
        // "Maker X1", while model "m1" gives "Maker m1", because the model is not capitalized in
        // that branch.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static void rateAppOnPlayStore(Context context) {
        final String appName = "com.example.travelportal";//application package name on the play store
        try {
            // The market scheme opens the store app. If no app handles it, the catch opens the web
            // page for the same id, and that call throws to the caller if no browser exists.
            Uri uri = Uri.parse("market://details?id=" + appName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // keep the store page out of the history and in a task of its own
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
        }
    }

    public static void openMSite(Context context, String webUrlM) {
        // The given address goes to whatever app handles it. If none does, the fixed fallback site
        // opens instead, without the flags set on the first intent.
        Uri uri = Uri.parse(webUrlM);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // keep the opened page out of the history and in a task of its own
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.travel-portal.example/b2cplus")));
        }
    }
}
