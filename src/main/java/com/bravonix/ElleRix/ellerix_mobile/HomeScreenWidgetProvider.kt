/*
 * Refreshes each home-screen widget instance by building its RemoteViews and wiring four buttons
 * to widget intents that differ by URI. When the stored "_counter" value names one of those
 * buttons, it rebinds that button to an activity intent for MainActivity and sends that intent at
 * once. Each pass also enqueues a periodic MyWorker job. Try/catch blocks log or drop exceptions
 * so that none leaves onUpdate.
 */
package com.bravonix.ElleRix.ellerix_mobile

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.widget.RemoteViews

import com.bravonix.ElleRix.R

import es.antonborri.home_widget.HomeWidgetProvider

import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import intents.ActivityIntents
import intents.WidgetIntents

import java.util.concurrent.TimeUnit

/**
 * Receives widget update callbacks through HomeWidgetProvider, which passes the widgetData
 * preferences into onUpdate.
 */
class HomeScreenWidgetProvider : HomeWidgetProvider() {


    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, widgetData: SharedPreferences) {
        // forEach sits inside this try, so an exception escaping one widget's body is swallowed
        // here and the remaining ids are skipped.
        try{
            appWidgetIds.forEach { widgetId ->

                val views = RemoteViews(context.packageName, R.layout.widget_layout)
                // This request is built inside the loop, so one periodic request is enqueued for
                // each widget id on every update. Fifteen minutes is its repeat interval.
                val workRequest = PeriodicWorkRequest.Builder(MyWorker::class.java, 15, TimeUnit.MINUTES)
                    .build()
                WorkManager.getInstance(context)
                    .enqueue(workRequest)
                appWidgetManager.updateAppWidget(ComponentName(context, MyWorker::class.java), RemoteViews(context.packageName, R.layout.widget_layout))
                val pendingIntentWithData: PendingIntent =
                    ActivityIntents.getActivityIntent(
                        context,
                        MainActivity::class.java)
                // A missing key yields "", which matches no case in the when below. The four
                // default button bindings then stay in place.
                val counter = widgetData.getString("_counter", "")

                val bt_update: PendingIntent =
                    WidgetIntents.getIntent(context, Uri.parse("myAppWidget://FlightButton"))
                val hotelButton: PendingIntent =
                    WidgetIntents.getIntent(context, Uri.parse("myAppWidget://HotelButton"))
                val visaButton: PendingIntent =
                    WidgetIntents.getIntent(context, Uri.parse("myAppWidget://VisaButton"))
                val holidayButton: PendingIntent =
                    WidgetIntents.getIntent(context, Uri.parse("myAppWidget://HolidayButton"))
                views.setOnClickPendingIntent(R.id.bt_update,bt_update)
                views.setOnClickPendingIntent(R.id.hotelButton,hotelButton)
                views.setOnClickPendingIntent(R.id.visaButton,visaButton)
                views.setOnClickPendingIntent(R.id.holidayButton,holidayButton)

                // When the stored value names a button, open the app through that button right away
                try {
                    // Matching is exact and case-sensitive: "hotelbutton" matches but
                    // "HotelButton" falls to else. A match replaces that button's earlier binding
                    // with the MainActivity intent, then send() launches it during the update
                    // itself.
                    when (counter) {
                        "flightbutton" -> {
                            views.setOnClickPendingIntent(R.id.bt_update,pendingIntentWithData)
                            pendingIntentWithData.send()
                        }
                        "hotelbutton" -> {
                            // Only this branch has its own catch. A failure here is logged and
                            // never reaches the enclosing catch.
                            try {
                                views.setOnClickPendingIntent(R.id.hotelButton,pendingIntentWithData)
                                pendingIntentWithData.send()
                            }catch (e:Exception){
                                e.printStackTrace()
                            }
                        }
                        "visabutton" -> {
                            views.setOnClickPendingIntent(R.id.visaButton,pendingIntentWithData)
                            pendingIntentWithData.send()
                        }
                        "holidaybutton" -> {
                            views.setOnClickPendingIntent(R.id.holidayButton,pendingIntentWithData)
                            pendingIntentWithData.send()
                        }
                        else -> {}
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
                // Pushed even if a branch threw, since the inner catch only logs it.
                appWidgetManager.updateAppWidget(widgetId, views)
            }
        }catch (e:Exception){

        }
    }


}
