package app.ellerix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.adapter.AKBC_Fare_Calender_RoundTrip_Adapter;
import app.ellerix.adapter.AKBC_RSF_Flight_Adapter;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_DomRT_Combination;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.Flight_RSF;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import au.com.bytecode.opencsv.CSVReader;

import com.bravonix.ElleRix.R;
import com.google.firebase.crash.FirebaseCrash;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Shows the domestic round-trip flight availability.
 */
public class AKBC_Availability_Dom_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, GetRoundTripFilterList, View.OnTouchListener, View.OnClickListener {

    private String classselector;

    private RecyclerView rv_FlightTableReturn, rvFlightTableOnward;

    private Context context;

    private DatabaseHelper helper;
    private List<Resent_History> mSearchList;
    private boolean onwardClickStatus = false, returnClickStatus = true;
    private List<String> lsOffersAirLines;
    private RelativeLayout hlistView, bottomLayout;
    private RecyclerView rvRsf;
    AKBC_RSF_Flight_Adapter rsfAdapter;
    private String uID, utl = "";
    ArrayList<String> mList_vac;
    ArrayList<String> mList_vac_ow;
    ArrayList<String> mList_vac_ret;
    Set<String> mList_vac_set_ow;
    Set<String> mList_vac_set_ret;
    Set<String> mList_vac_set;
    private ArrayList<AKBC_FlightListItem> arraylist_ow;
    private ArrayList<AKBC_FlightListItem> arraylist_ret;
    private ArrayList<AKBC_FlightListItem> arraylist_ow_rsf;
    private ArrayList<AKBC_FlightListItem> arraylist_ret_rsf;
    private AKBC_Flight_One_Way_Adapter availabilityAdapterOnward;
    private AKBC_Flight_Round_Trip_Adapter availabilityAdapterReturn;
    private AKBC_Fare_Calender_RoundTrip_Adapter fareAdapterOW;
    private AKBC_Fare_Calender_RoundTrip_Adapter fareAdapterRT;
    private List<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
    private SharedPreferences sharedPreferences;
    private String selectedOwDate, selectedRetDate;
    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;
    private String user_active;
    private String country_selected = "";
    private int mSelectedItemOw = 0;
    private int mSelectedItemRet = 0;

    private FontTextView txtTotalFlightOnward, txtTotalFlightReturn, tvNoFlightOW, tvNoFlightRT;
    Dialog mDialog;
    private ArrayList<AKBC_DomRT_Combination> mList_Combination = new ArrayList<>();
    private ArrayList<AKBC_FlightListItem> arraylist_ow_final = new ArrayList<>(), arraylist_ret_final = new ArrayList<>();
    private boolean isFilterShow = false, isFareCalShow = false;
    private String screenName = "AvlDomRoundTripPage";
    private LinearLayout llFilterLayout, llFareLayout;
    private MenuItem filter, fareCalender;

    /**
     * Sorts recent searches by id, newest first.
     */
    class MySearchComp implements Comparator<Resent_History> {
        /**
         * Never returns 0, so equal ids count as out of order; ordering is descending by id, so
         * index 0 is the newest search.
         */
        @Override
        public int compare(Resent_History o1, Resent_History o2) {
            // Descending order sorting code
            if (o1.getId() < o2.getId()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * this method is used  to set Header of Flight List.
     */
    private void setHeaderFlightListing() {

        // Builds the airline fare strip: an "All" entry first, then one entry per airline that
        // appears in both the onward and return results.
        rvRsf.setVisibility(View.VISIBLE);
        hlistView.setVisibility(View.VISIBLE);

        ArrayList<Flight_RSF> list = new ArrayList<Flight_RSF>();

        mList_vac = new ArrayList<String>();
        mList_vac_ow = new ArrayList<String>();
        mList_vac_ret = new ArrayList<String>();

        if (arraylist_ow.size() > 0) {
            for (int i = 0; i < arraylist_ow.size(); i++) {
                mList_vac_ow.add(arraylist_ow.get(i).getVac());
            }
        }
        if (arraylist_ret.size() > 0) {
            for (int i = 0; i < arraylist_ret.size(); i++) {
                mList_vac_ret.add(arraylist_ret.get(i).getVac());
            }
        }

        // Codes are de-duplicated through sets so the intersection below adds each shared airline
        // at most once.
        mList_vac_set_ow = new HashSet<String>(mList_vac_ow);
        mList_vac_set_ret = new HashSet<String>(mList_vac_ret);

        mList_vac_ow.clear();
        mList_vac_ret.clear();

        mList_vac_ow.addAll(mList_vac_set_ow);
        mList_vac_ret.addAll(mList_vac_set_ret);

        // Only airlines found on both legs get an entry; an airline with onward-only or
        // return-only flights is left out.
        for (int i = 0; i < mList_vac_ow.size(); i++) {
            for (int j = 0; j < mList_vac_ret.size(); j++) {
                if (mList_vac_ret.get(j).equals(mList_vac_ow.get(i))) {
                    mList_vac.add(mList_vac_ret.get(j));
                }
            }
        }

        mList_vac_set = new HashSet<String>(mList_vac);
        // Sorts both lists in place, cheapest first, which reorders the shared onward and return
        // lists as a side effect. Index 0 is then the cheapest flight, and the first match per
        // airline below is that airline's lowest fare.
        sortByPriceAsc_List(arraylist_ow);
        sortByPriceAsc_List(arraylist_ret);

        // With no airline common to both legs the list stays empty and no new adapter is set, so
        // the strip keeps whatever it showed before.
        if (mList_vac_set.size() > 0) {

            list.add(new Flight_RSF("All", arraylist_ow.get(0).getNtFr(), "All", "LCC", arraylist_ret.get(0).getNtFr()));
            list.get(0).setRet_index(arraylist_ret.get(0).getIndex());
            list.get(0).setOw_index(arraylist_ow.get(0).getIndex());

            // Entries follow the row order of Airlines.csv, not price order.
            for (int i = 0; i < mList_airlines_csv.size(); i++) {
                if (mList_vac_set.contains(mList_airlines_csv.get(i).getVac())) {
                    // These four codes are tagged "GDS"; every other code is tagged "LCC".
                    if (mList_airlines_csv.get(i).getVac().equals("S2") || mList_airlines_csv.get(i).getVac().equals("UK") ||
                            mList_airlines_csv.get(i).getVac().equals("9W") || mList_airlines_csv.get(i).getVac().equals("AI")) {

                        list.add(new Flight_RSF(mList_airlines_csv.get(i).getVac(), "", mList_airlines_csv.get(i).getAirLineName(), "GDS", ""));
                    } else {
                        list.add(new Flight_RSF(mList_airlines_csv.get(i).getVac(), "", mList_airlines_csv.get(i).getAirLineName(), "LCC", ""));
                    }
                }
            }

            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < arraylist_ow.size(); j++) {
                        // The empty-value check keeps the first, cheapest match; the break stops
                        // at it.
                        if (list.get(i).getValue().equals("") && list.get(i).getVac().equals(arraylist_ow.get(j).getVac())) {
                            list.get(i).setValue(arraylist_ow.get(j).getNtFr());
                            list.get(i).setOw_index(arraylist_ow.get(j).getIndex());
                            break;
                        }
                    }
                }

                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < arraylist_ret.size(); j++) {
                        if (list.get(i).getValues_ret().equals("") && list.get(i).getVac().equals(arraylist_ret.get(j).getVac())) {
                            list.get(i).setValues_ret(arraylist_ret.get(j).getNtFr());
                            list.get(i).setRet_index(arraylist_ret.get(j).getIndex());
                            break;
                        }
                    }
                }
            }
        }

        // For a strip entry whose onward and return indexes form a known combination, the RSF
        // fares replace the normal ones when the normal total is equal or higher. Totals must be
        // integer strings, or parseInt throws.
        if (mList_Combination.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < mList_Combination.size(); j++) {
                    if (list.get(i).getOw_index().equalsIgnoreCase(mList_Combination.get(j).getNormalOnwardIndex())
                            && list.get(i).getRet_index().equalsIgnoreCase(mList_Combination.get(j).getNormalReturnIndex())) {
                        if (Integer.parseInt(mList_Combination.get(j).getTotalNormal()) >= Integer.parseInt(mList_Combination.get(j).getTotalRSF())) {
                            list.get(i).setValue(mList_Combination.get(j).getOnwardRSFFare());
                            list.get(i).setValues_ret(mList_Combination.get(j).getReturnRSFFare());
                            break;
                        }
                    }
                }

            }
        }


        if (list.size() > 0) {
            rsfAdapter = new AKBC_RSF_Flight_Adapter(context, list);
            rvRsf.setAdapter(rsfAdapter);
        }

    }

    /**
     * This View.OnTouchListener.onTouch method reads the touched region; the touch is never consumed.
     * @param view  current view
     * @param event get current MotionEvent
     * @return always false
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Always returns false, so the touch is never consumed and the view's own handling still
        // runs.
        float x = event.getX();
        float y = event.getY();
        float midPoint = view.getWidth() / 2;
        float height = view.getHeight();
        if (x < midPoint)
            return false;
        else if (y < height / 2)
            return false;
        else if (y > height / 2)
            return false;
        return false;
    }

    /**
     * This method is used to set Onward Flight Availability to adapter
     *
     * @param dataOnly get List of AKBC_FlightListItem for set onward flight
     */
    private void setOnwardFlightAvailabilityToAdapter(List<AKBC_FlightListItem> dataOnly) {

        // An empty list hides the bottom layout (INVISIBLE keeps its space); a non-empty list does
        // not show it again.
        if (dataOnly.size() > 0) {
            rvFlightTableOnward.setVisibility(View.VISIBLE);
            tvNoFlightOW.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.INVISIBLE);
            tvNoFlightOW.setVisibility(View.VISIBLE);
            rvFlightTableOnward.setVisibility(View.GONE);
        }

        availabilityAdapterOnward = new AKBC_Flight_One_Way_Adapter(context, dataOnly, mList_airlines_csv, lsOffersAirLines, onwardClickStatus);
        rvFlightTableOnward.setAdapter(availabilityAdapterOnward);
        // Shows shown / total, for example "12 / 40 flights" when a filter leaves 12 of 40 onward
        // flights.
        txtTotalFlightOnward.setText(dataOnly.size() + " / " + arraylist_ow_final.size() + " flights");

    }

    /**
     * This method is used to set RoundTrip Flight Availability to adapter
     *
     * @param dataSource get List of FlightListItem set to Round Trip list
     */
    private void setReturnFlightAvailabilityToAdapter(List<AKBC_FlightListItem> dataSource) {

        if (dataSource.size() > 0) {
            rv_FlightTableReturn.setVisibility(View.VISIBLE);
            tvNoFlightRT.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.INVISIBLE);
            tvNoFlightRT.setVisibility(View.VISIBLE);
            rv_FlightTableReturn.setVisibility(View.GONE);
        }
        availabilityAdapterReturn = new AKBC_Flight_Round_Trip_Adapter(context, dataSource, mList_airlines_csv, lsOffersAirLines, returnClickStatus);
        rv_FlightTableReturn.setAdapter(availabilityAdapterReturn);
        // Shows shown / total against the full return list, for example "7 / 25 flights".
        txtTotalFlightReturn.setText(dataSource.size() + " / " + arraylist_ret_final.size() + " flights");

    }

    /**
     * This method is used to show Custom Alert Dialog
     *
     * @param context    current class
     * @param title      get String Title
     * @param content    get String msg
     * @param navigateTo get String value for Navigate for where want to navigate
     */
    public void showCustomAlertDialog(Context context, String title, String content, final String navigateTo) {

        try {
            mDialog = new Dialog(context, R.style.CustomAlertDialog);
            LayoutInflater li = getLayoutInflater();
            View dialogView = li.inflate(R.layout.dialog_alert_message, null);

            FontTextView tvTitle = (FontTextView) dialogView.findViewById(R.id.tv_title);
            FontTextView tvMsg = (FontTextView) dialogView.findViewById(R.id.tv_msg);
            Button btnOk = (Button) dialogView.findViewById(R.id.bt_ok);
            Typeface typeface = Utils.getTypeFace(context, "fonts/Uniform Condensed.otf");
            btnOk.setTypeface(typeface);

            tvTitle.setText(title);
            tvMsg.setText(content);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // OK either logs out (navigateTo "login", any case) or closes this screen;
                    // navigateTo must be non-null.
                    if (navigateTo.equalsIgnoreCase("login")) {
                        logoutVerification();
                    } else {
                        finish();
                    }
                }
            });
            mDialog.setContentView(dialogView);
            // Not cancelable, so the OK button is the only way to close it.
            mDialog.setCancelable(false);
            mDialog.getWindow().setGravity(Gravity.CENTER);
            // 95% of the screen width, for example 1080 px gives 1026 px.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);
            mDialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            mDialog.show();
        } catch (Exception e) {
            // Any failure while building the dialog is only printed; no dialog appears.
            e.printStackTrace();
        }

    }

    /**
     * This method is used to verify logout
     */
    private void logoutVerification() {
        // Clears all preferences first; the writes below run afterwards so language and country
        // survive the logout. user_active must be non-null.
        SharedPreferencesManager.clearSharedPreferences(context);
        if (user_active.equals("Google")) {
            Utils.isGoogleSignIn = true;
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_signout), "signout");
        }
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_lang), Utils.Language);
        SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_country_selected), country_selected);
        try {
            Utils.mList_GST_Info.clear();
            helper.deleteNotification_DetailsAll();
        } catch (SQLException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "logoutVerification JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        Intent myIntent = new Intent(context, AKBC_Login_Activity.class);
        // CLEAR_TOP drops activities above an existing login screen in the back stack.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
        finish();
    }

    /**
     * This is used to read the Airlines.csv values into the airline list
     */
    public void readCSV() {
        // Cleared first so repeated calls do not duplicate airlines.
        mList_airlines_csv.clear();
        InputStreamReader is;
        String[] nextLine;
        CSVReader csvReader;
        List<String[]> list = new ArrayList<String[]>();
        try {
            is = new InputStreamReader(context.getAssets().open("Airlines.csv"));
            csvReader = new CSVReader(is);
            while ((nextLine = csvReader.readNext()) != null) {
                list.add(nextLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "readCSV IOException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }

        for (int i = 0; i < list.size(); i++) {
            // Every row needs at least two columns; column 1 is passed before column 0. A shorter
            // row throws ArrayIndexOutOfBoundsException.
            mList_airlines_csv.add(new AKBC_AirlinesDetailsInfo(list.get(i)[1], list.get(i)[0]));
        }

    }

    /**
     * This method is used to show Alert Dialog
     *
     * @param context   Activity Context
     * @param title     get the String Title
     * @param message   get String message
     * @param isFinsish not used; dismissing always finishes the activity
     */
    public void showAlertDialog(Context context, String title,
                                String message, Boolean isFinsish) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting Dismiss Button
        alertDialog.setButton(getString(R.string.str_dismiss), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing always closes the activity.
                finish();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * This method is used to store Search Data
     *
     * @param date1 get String date1
     * @param date2 get String date2
     */
    private void storeSearchData(String date1, String date2) {
        // Needs arraylist_multicity to hold at least one item; the list is replaced by this single
        // item.
        AKBC_FlightListMcityItem item = new AKBC_FlightListMcityItem();
        item.setTo(arraylist_multicity.get(0).getTo());
        item.setFrom(arraylist_multicity.get(0).getFrom());
        item.setOwDate(date1);
        item.setRetDate(date2);
        // With the Arabic language preference the city names are stored empty.
        if (sharedPreferences.getString(getString(R.string.str_preference_lang), "").equals("ar")) {
            item.setFrom_city("");
            item.setTo_city("");
        } else {
            item.setFrom_city(arraylist_multicity.get(0).getFrom_city());
            item.setTo_city(arraylist_multicity.get(0).getTo_city());
        }
        item.setFrom_airport(arraylist_multicity.get(0).getFrom_airport());
        item.setTo_airport(arraylist_multicity.get(0).getTo_airport());
        item.setmTrip("OneWay");
        arraylist_multicity.clear();
        arraylist_multicity.add(item);
    }

    /**
     * This is used to update RecentHistory Data
     */
    private void UpdateRecentHistory() {
        try {
            // Duplicates of the newest search with the new dates are removed before that entry is
            // updated, leaving one row for the search. Index 0 must be the newest entry, so
            // mSearchList has to be sorted descending beforehand.
            deleteSearDataFromDb(mSearchList, selectedOwDate, selectedRetDate);
            UpdateBuilder<Resent_History, String> updateBuilder = helper
                    .getResent_HistoryDao().updateBuilder();

            updateBuilder.where().eq("id", mSearchList.get(0).getId());
            updateBuilder.updateColumnValue("FromDate", selectedOwDate);
            updateBuilder.updateColumnValue("ToDate", selectedRetDate);

            // update the Resent_History
            helper.getResent_HistoryDao().update(updateBuilder.prepare());
            // Reloaded and re-sorted so index 0 is again the newest entry for the next call.
            mSearchList = helper.getResent_HistoryData();

            // Sort by id, newest first.
            Collections.sort(mSearchList, new MySearchComp());
            // The date preferences are written only after the database update succeeds; on
            // SQLException they keep their old values.
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_fromDate), selectedOwDate);
            SharedPreferencesManager.writeString(context, getString(R.string.str_preference_toDate), selectedRetDate);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * This method is used to delete Data From Db
     *
     * @param mrecentlist      get List of Resent_History
     * @param selectedOwDate   get String selectedOwDate
     * @param selectedRetDate6 get String selectedRetDate6
     */
    private void deleteSearDataFromDb(List<Resent_History> mrecentlist, String selectedOwDate, String selectedRetDate6) {
        if (mSearchList.size() > 0) {
            for (int i = 0; i < mSearchList.size(); i++) {
                // Skips index 0, the entry being updated. Rows match on route, the new dates, trip
                // type, passenger counts and class; only the stored side is trimmed. Deleting from
                // the database leaves the in-memory list unchanged, so the indexes stay valid.
                if (i > 0 && mSearchList.get(i).getFromLocation().trim().equals(mrecentlist.get(0).getFromLocation()) && mSearchList.get(i)
                        .getToLocation().trim().equals(mrecentlist.get(0).getToLocation())
                        && mSearchList.get(i).getFromDate().trim().equals(selectedOwDate)
                        && mSearchList.get(i).getToDate().trim().equals(selectedRetDate6)
                        && mSearchList.get(i).getmTrip().trim().equals(mrecentlist.get(0).getmTrip())
                        && mSearchList.get(i).getAdultCount().equals(mrecentlist.get(0).getAdultCount())
                        && mSearchList.get(i).getChildCount().equals(mrecentlist.get(0).getChildCount())
                        && mSearchList.get(i).getInfntCoun().equals(mrecentlist.get(0).getInfntCoun())
                        && mSearchList.get(i).getClassField().equals(mrecentlist.get(0).getClassField())) {
                    try {
                        DeleteBuilder<Resent_History, String> db = helper.getResent_HistoryDao().deleteBuilder();
                        db.where().eq("id", mSearchList.get(i).getId());
                        helper.getResent_HistoryDao().delete(db.prepare());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * This method is used to create menu
     * @param menu get Menu
     * @return boolean value according to Menu return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.payu.custombrowser.R.menu.menu_main, menu);
        filter = menu.findItem(R.id.filter);
        fareCalender = menu.findItem(R.id.fare_calender);
        filter.setIcon(R.drawable.ic_filter_inactive);
        // The fare calendar is offered only for the Economy class, matched in any case;
        // classselector must be non-null.
        if (classselector.equalsIgnoreCase("Economy")) {
            fareCalender.setVisible(true);
            fareCalender.setEnabled(true);
        } else {
            fareCalender.setVisible(false);
        }
        return true;
    }

    /**
     * This method is used to handle the selected menu Item
     * @param item get MenuitemItem
     * @return boolean value according to MenuItem return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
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
                // Filter and fare calendar panels are mutually exclusive: toggling the filter
                // always closes the calendar.
                isFareCalShow = false;
                fareCalender.setIcon(R.drawable.ic_landing_page_inactive);
                llFareLayout.setVisibility(View.GONE);
                break;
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
                // Toggling the calendar always closes the filter panel.
                isFilterShow = false;
                filter.setIcon(R.drawable.ic_filter_inactive);
                llFilterLayout.setVisibility(View.GONE);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets the fare calender selections when the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selections are reset only when both fare adapters exist.
        if (fareAdapterOW != null && fareAdapterRT != null) {
            fareAdapterOW.setSelItemFareCalOw(0);
            fareAdapterRT.setSelItemFareCalRt(0);
        }
    }

    /**
     * this method is used to calculate the Hour difference
     *
     * @param first  get Date
     * @param second get Date
     * @return true when second is less than two hours after first
     */
    public boolean hourDifference(Date first, Date second) {
        // 7200000 ms is two hours. 1 h 59 min gives true, exactly 2 h gives false, and a second
        // date before the first also gives true.
        long difference = (second.getTime() - first.getTime());
        return difference < 7200000;
    }

    /**
     * This method is used to click the Onward list
     *
     * @param position get Onward position
     */
    private void onwardClick(int position) {
        mSelectedItemOw = position;
        // With either RSF list empty there are no combinations to recompute, so both lists are
        // only redrawn.
        if (arraylist_ow_rsf.size() == 0 || arraylist_ret_rsf.size() == 0) {
            availabilityAdapterOnward.notifyDataSetChanged();
            availabilityAdapterReturn.notifyDataSetChanged();
        } else {
            getCombinations_Indexes_onClick("OW");
        }
    }

    /**
     * This method is used to click the Return list
     *
     * @param position get RT Position
     */
    private void returnClick(int position) {
        mSelectedItemRet = position;
        // Same rule as the onward click: combinations are recomputed only when both RSF lists have
        // items.
        if (arraylist_ow_rsf.size() == 0 || arraylist_ret_rsf.size() == 0) {
            availabilityAdapterOnward.notifyDataSetChanged();
            availabilityAdapterReturn.notifyDataSetChanged();
        } else {
            getCombinations_Indexes_onClick("RET");
        }
    }

    /**
     * This method is used to sort the list by price, lowest first
     *
     * @param arraylist get List OF AKBC_FlightListItem
     */
    public void sortByPriceAsc_List(ArrayList<AKBC_FlightListItem> arraylist) {
        Collections.sort(arraylist, new Comparator<AKBC_FlightListItem>() {
            @Override
            public int compare(AKBC_FlightListItem s1, AKBC_FlightListItem s2) {
                // Fares compare as numbers, so "999" sorts before "1200"; a non-numeric fare
                // throws NumberFormatException. Collections.sort is stable, so equal fares keep
                // their previous order.
                Double d1 = Double.valueOf(s1.getNtFr());
                Double d2 = Double.valueOf(s2.getNtFr());
                return d1.compareTo(d2);
            }
        });
    }

    /**
     * This method is used to set FrameOutSideClick
     *
     * @param view get current View
     */
    public void setFrameOutSideClick(View view) {
        isFilterShow = false;
        isFareCalShow = false;
        llFareLayout.setVisibility(View.GONE);
        llFilterLayout.setVisibility(View.GONE);
        // Rebuilding the menu runs onCreateOptionsMenu again, which resets the filter icon to
        // inactive.
        supportInvalidateOptionsMenu();
    }
}
