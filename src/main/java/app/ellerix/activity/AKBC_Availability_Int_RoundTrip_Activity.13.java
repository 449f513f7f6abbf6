package app.ellerix.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.adapter.AKBC_Fare_Calender_RoundTrip_Adapter;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_FlightListItem_intret;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import au.com.bytecode.opencsv.CSVReader;

import com.bravonix.ElleRix.R;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crash.FirebaseCrash;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Availability_Int_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener, GetRoundTripFilterList {
    private Context context;
    private DatabaseHelper helper;
    private SharedPreferences sharedPreferences;
    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;
    private List<Resent_History> mSearchList = new ArrayList<>();
    private String classselector;
    private String user_active;
    private ProgressDialog pDialog_search;
    private String country_selected,lang_selected;
    private String uID,utl;
    private ArrayList<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
    private FontTextView txtOfferMesg;
    private LinearLayout offerlayout;
    JsonObjectRequest jsonObjReq;
    Dialog mDialog;
    Dialog mDialogFarechange;
    /* Filter section  related code */
    private MenuItem filter,fareCalender;
    private LinearLayout llFilterLayout,llFareLayout;
    private boolean isFilterShow = false, isFareCalShow = false;
    private AKBC_Fare_Calender_RoundTrip_Adapter fareAdapterOW, fareAdapterRT;
    private String screenName = "AvlIntRoundTripPage";
    private String selectedOwDate,selectedRetDate;

    /**
     * Clears all stored preferences and notification rows, then returns to login. The language and
     * country are written back after the clear so they survive; writing them before the clear
     * would lose them.
     */
    private void logoutVerification() {
        SharedPreferencesManager.clearSharedPreferences(context);
        // A Google session also sets the global sign-in flag and stores a "signout" marker.
        if (user_active.equals("Google")) {
            Utils.isGoogleSignIn = true;
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_signout), "signout");
        }
        // Keep language and country selection across logout
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_lang), Utils.Language);
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_country_selected), country_selected);
        try {
            Utils.mList_GST_Info.clear();
            helper.deleteNotification_DetailsAll();
        } catch (SQLException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR,screenName, String.format(Locale.ENGLISH,"logoutVerification SQLException caught Utl for this %s:%s Email Id:%s",screenName, utl,uID));
            FirebaseCrash.report(e);
        }
        // CLEAR_TOP removes activities above an existing login screen, and finish() drops this one
        // too.
        Intent intent = new Intent(context, AKBC_Login_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        filter = menu.findItem(R.id.filter);
        fareCalender = menu.findItem(R.id.fare_calender);
        filter.setIcon(R.drawable.ic_filter_inactive);
        // The fare calendar is offered only for Economy searches. Other classes hide the menu
        // item.
        if (classselector.equalsIgnoreCase("Economy")) {
            fareCalender.setVisible(true);
            fareCalender.setEnabled(true);
        } else {
            fareCalender.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The filter panel and the fare calendar panel are mutually exclusive. Opening or closing
        // either one always hides the other and resets its icon to inactive.
        switch (id) {
            case R.id.fare_calender:
                if (isFareCalShow) {
                    isFareCalShow = false;
                    item.setIcon(R.drawable.ic_landing_page_inactive);
                    llFareLayout.setVisibility(View.GONE);
                } else {
                    isFareCalShow = true;
                    item.setIcon(R.drawable.ic_landing_page);
                    llFareLayout.setVisibility(View.VISIBLE);
                }
                isFilterShow = false;
                filter.setIcon(R.drawable.ic_filter_inactive);
                llFilterLayout.setVisibility(View.GONE);
                break;

            case R.id.filter:
                if (isFilterShow) {
                    isFilterShow = false;
                    item.setIcon(R.drawable.ic_filter_inactive);
                    llFilterLayout.setVisibility(View.GONE);
                } else {
                    isFilterShow = true;
                    item.setIcon(R.drawable.ic_filter);
                    llFilterLayout.setVisibility(View.VISIBLE);
                }
                isFareCalShow = false;
                fareCalender.setIcon(R.drawable.ic_landing_page_inactive);
                llFareLayout.setVisibility(View.GONE);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgressDialogClick();
        // Resets both calendar selections to position 0, but only when both adapters were created.
        if (fareAdapterOW != null && fareAdapterRT != null) {
            fareAdapterOW.setSelItemFareCalOw(0);
            fareAdapterRT.setSelItemFareCalRt(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialogs still showing after the activity stops are dismissed here, and any pending
        // Volley request is cancelled so its response is not delivered to a stopped screen.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mDialogFarechange != null && mDialogFarechange.isShowing()) {
            mDialogFarechange.dismiss();
        }

        if (jsonObjReq != null) {
            jsonObjReq.cancel();
        }
    }

    private void hideFlightSearchProgressDialog() {
        // Dismissing is skipped while the activity is finishing.
        if (!isFinishing() && pDialog_search != null && pDialog_search.isShowing()) {
            pDialog_search.dismiss();
        }
    }
    /**
     * The order is fixed. Duplicates of the first row are removed, then that row's dates are
     * updated, then the list is reloaded and sorted newest first. mSearchList must hold at least
     * one row, because get(0) on an empty list throws IndexOutOfBoundsException, which is not
     * caught here.
     */
    private void UpdateRecentHistory() {
        try {
            deleteSearDataFromDb(mSearchList,selectedOwDate,selectedRetDate);
            UpdateBuilder<Resent_History, String> updateBuilder = helper.getResent_HistoryDao().updateBuilder();
            updateBuilder.where().eq("id", mSearchList.get(0).getId());
            updateBuilder.updateColumnValue("FromDate",selectedOwDate);
            updateBuilder.updateColumnValue("ToDate",selectedRetDate);
            helper.getResent_HistoryDao().update(updateBuilder.prepare());
            mSearchList = helper.getResent_HistoryData();
            Collections.sort(mSearchList, new MySearchComp());
        // The new dates are also stored as the current search dates in preferences.
        SharedPreferencesManager.writeString(context,getString(R.string.str_preference_fromDate),selectedOwDate);
            SharedPreferencesManager.writeString(context,getString(R.string.str_preference_toDate),selectedRetDate);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Index 0 is the row being kept, so it is skipped. A later row is deleted only when its route,
     * trip type, passenger counts and class match row 0, and its dates equal the new dates. Rows
     * are removed from the database only. The in-memory list keeps them until it is reloaded. An
     * empty list does nothing.
     */
    private void deleteSearDataFromDb(List<Resent_History> uList, String fromdate, String todate) {
        if (mSearchList.size() > 0) {
            for (int set = 0; set < mSearchList.size(); set++) {
                if (set > 0) {
                    if ((mSearchList.get(set).getFromLocation().trim().equals(uList.get(0).getFromLocation())) &&
                            (mSearchList.get(set).getToLocation().trim().equals(uList.get(0).getToLocation())) &&
                            (mSearchList.get(set).getFromDate().trim().equals(fromdate)) &&
                            (mSearchList.get(set).getToDate().trim().equals(todate)) &&
                            (mSearchList.get(set).getmTrip().trim().equals(uList.get(0).getmTrip())) &&
                            (mSearchList.get(set).getAdultCount().equals(uList.get(0).getAdultCount())) &&
                            (mSearchList.get(set).getChildCount().equals(uList.get(0).getChildCount())) &&
                            (mSearchList.get(set).getInfntCoun().equals(uList.get(0).getInfntCoun())) &&
                            (mSearchList.get(set).getClassField().equals(uList.get(0).getClassField()))) {
                        try {
                            DeleteBuilder<Resent_History, String> deleteBuilder = null;
                            deleteBuilder = helper.getResent_HistoryDao().deleteBuilder();
                            deleteBuilder.where().eq("id", mSearchList.get(set).getId());
                            helper.getResent_HistoryDao().delete(deleteBuilder.prepare());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void asyncResponse(String output) {
        String airlines = "",offer_msg = "",currency = "";
        try {

            JSONObject Jresponse = new JSONObject(output);
            String status = Jresponse.getString("status").toString();

            // Status is compared as the string "200". Any other value, or a JSON error, hides the
            // offer banner.
            if (status.equals("200")){
                JSONObject Jdata = Jresponse.getJSONObject("data");
                airlines = Jdata.getString("airlines");
                offer_msg = Jdata.getString("offer_msg").trim();
                currency = Utils.Currency;
                // An offer message made only of whitespace is trimmed to empty and hides the
                // banner.
                if(!offer_msg.equals("") && offer_msg.length()>0){
                    offerlayout.setVisibility(View.VISIBLE);
                    txtOfferMesg.setText(offer_msg);
                } else {
                    offerlayout.setVisibility(View.GONE);
                }
            } else {
                offerlayout.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();

            FirebaseCrash.logcat(Log.ERROR,screenName, String.format(Locale.ENGLISH,"AsyncResponse caught Utl for this %s:%s Email Id:%s",screenName, utl,uID));
            FirebaseCrash.report(e);
            offerlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts by id in descending order, so the highest id comes first. For example, ids 3, 7, 5
     * become 7, 5, 3.
     */
    private class MySearchComp implements java.util.Comparator<Resent_History> {
        @Override
        public int compare(Resent_History lhs, Resent_History rhs) {
            /* descending order of id */
            if (lhs.getId() < rhs.getId())
                return 1;
            else
                return -1;
        }
    }

    /**
     * Sorts in ascending numeric order of the index, so "10" comes after "9". The index must parse
     * as an int, or a NumberFormatException is thrown.
     */
    private class Rid_Sort implements Comparator<AKBC_FlightListItem_intret> {
        @Override
        public int compare(AKBC_FlightListItem_intret lhs, AKBC_FlightListItem_intret rhs) {
            if (Integer.parseInt(lhs.getIndex()) > Integer.parseInt(rhs.getIndex()))
                return 1;
            else
                return -1;
        }
    }

    /**
     * Rebuilds the airline list from the bundled CSV, using the Arabic file when the language is
     * "ar". The list is cleared first, so repeated calls do not duplicate entries.
     */
    public void readCSV() {

        mList_airlines_csv.clear();
        InputStreamReader is = null;
        String next[] = {};
        List<String[]> list = new ArrayList<String[]>();
        try {
            if(lang_selected.equals("ar")) {
                is = new InputStreamReader(getAssets().open("Airlines_ar.csv"));
            }else{
                 is = new InputStreamReader(getAssets().open("Airlines.csv"));
            }
            CSVReader reader = new CSVReader(is);
            for (; ; ) {
                next = reader.readNext();
                if (next != null) {
                    list.add(next);
                } else {
                    break;
                }
            }

        } catch (IOException ex)
        {
            ex.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR,screenName, String.format(Locale.ENGLISH,"readCSV IOException caught Utl for this %s:%s Email Id:%s",screenName, utl,uID));
            FirebaseCrash.report(ex);
        }

        // Each row needs at least two columns. Column 1 is passed first and column 0 second. If an
        // IOException occurs, the rows read before it are still added.
        for(int i = 0; i< list.size();i++) {
            mList_airlines_csv.add(new AKBC_AirlinesDetailsInfo(list.get(i)[1],list.get(i)[0]));
        }
    }
    /**
     * Replaces the whole list with one item built from the first leg and the given dates, typed
     * "OneWay". arraylist_multicity must not be empty.
     */
    private void storeSearchData(String fromdate, String todate) {

        AKBC_FlightListMcityItem temp = new AKBC_FlightListMcityItem();
        temp.setTo(arraylist_multicity.get(0).getTo());
        temp.setFrom(arraylist_multicity.get(0).getFrom());
        temp.setOwDate(fromdate);
        temp.setRetDate(todate);
        // City names are left blank under Arabic, while airport fields are always copied.
        if(sharedPreferences.getString(getString(R.string.str_preference_lang),"").equals("ar")) {
            temp.setFrom_city("");
            temp.setTo_city("");
        }else{
            temp.setFrom_city(arraylist_multicity.get(0).getFrom_city());
            temp.setTo_city(arraylist_multicity.get(0).getTo_city());
        }
        temp.setFrom_airport(arraylist_multicity.get(0).getFrom_airport());
        temp.setTo_airport(arraylist_multicity.get(0).getTo_airport());
        temp.setmTrip("OneWay");
        arraylist_multicity.clear();
        arraylist_multicity.add(temp);
    }
}
