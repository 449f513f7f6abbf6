package app.ellerix.activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.ellerix.Fragments.AKBC_Multi_City_Pager_Fragment;
import app.ellerix.Interface.GetMcityFilterList;
import app.ellerix.adapter.AKBC_Fare_Calender_Adapter;
import app.ellerix.adapter.AKBC_Pager_Tab_Adapter;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_FareCalenderListItem;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.util.AppUtil;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import au.com.bytecode.opencsv.CSVReader;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multi-city availability screen. It shows one pager page per leg, a per-leg fare calendar, a
 * filter panel and an offer banner.
 */
public class AKBC_Availability_MCity_Activity extends AppCompatActivity implements
        AsyncRequest.OnAsyncRequestComplete, ViewPager.OnPageChangeListener, View.OnClickListener,
        GetMcityFilterList, AKBC_Multi_City_Pager_Fragment.OnViewPagerFragSelect,
        AKBC_Pager_Tab_Adapter.GetMCityTabFareCal {

    private View viewOutside;
    private View viewShadow;
    private ViewPager vpMcity;

    private String country_selected;
    private String lang_selected;
    private String utl;
    private String uID;
    private String passwrd;
    private String user_active;
    private Context context;
    private AKBC_Pager_Tab_Adapter tabAdapter;
    private List<AKBC_FareCalenderListItem> fareCalenderOwList;

    private String owDate;
    private String fromVal;
    private String toVal;

    private LinearLayout llFareCalenderLayout;
    private AKBC_Fare_Calender_Adapter fareAdapter;
    private LinearLayout llSectorPrice;
    private RecyclerView rvFare;
    private int mSelectedFareCalPosition = -1;
    private ProgressBar pbFareCal;
    private boolean isInfoClick = false;
    private MenuItem filter;
    private LinearLayout offerlayout;
    private FontTextView txtOfferMesg;
    private boolean isFilterShow = false;
    private LinearLayout llFilterLayout;
    private JSONObject owObj;
    private JSONArray owArray = null;

    private String screenName = "AvlMCityPage";
    private ArrayList<AKBC_FlightListMcityItem> mCityOwList1;
    private ArrayList<AKBC_FlightListMcityItem> mCityOwList2;
    private ArrayList<AKBC_FlightListMcityItem> mCityOwList3;
    private ArrayList<AKBC_FlightListMcityItem> mCityOwList4;
    private ArrayList<AKBC_FlightListMcityItem> mCityOwAllList;
    private Map<String,AKBC_FlightListItem> mSelectedFlightMap;

    private ArrayList<AKBC_AirlinesDetailsInfo> mList_airlines_csv;

    @Override
    public void tabFareCalenderClick(int position) {
        if(mCityOwAllList!=null && mCityOwAllList.size()>0){
            // The fare calendar opens only once every leg has a selected flight, that is, when the
            // map holds one entry per leg list. Until then the tab's toggle is reset so that it
            // does not stay highlighted while data loads.
            if(mSelectedFlightMap!=null && mSelectedFlightMap.size()>0 &&
                    (mSelectedFlightMap.size()==mCityOwAllList.size())){
                if (tabAdapter.getDataListObj(position).isFareCalClick()) {
                    llFareCalenderLayout.setVisibility(View.VISIBLE);

                    String fromFare = null;
                    String toFare = null;
                    String oWDate = null;
                    // Positions 0 to 3 map to the four leg lists. Each leg's route and date come
                    // from its first item. Any other position leaves the values null, so the
                    // calendar list stays hidden.
                    switch (position) {
                        case 0:
                            fromFare = mCityOwList1.get(0).getFrom();
                            toFare = mCityOwList1.get(0).getTo();
                            oWDate = mCityOwList1.get(0).getOwDate();
                            break;
                        case 1:
                            fromFare = mCityOwList2.get(0).getFrom();
                            toFare = mCityOwList2.get(0).getTo();
                            oWDate = mCityOwList2.get(0).getOwDate();
                            break;
                        case 2:
                            fromFare = mCityOwList3.get(0).getFrom();
                            toFare = mCityOwList3.get(0).getTo();
                            oWDate = mCityOwList3.get(0).getOwDate();
                            break;
                        case 3:
                            fromFare = mCityOwList4.get(0).getFrom();
                            toFare = mCityOwList4.get(0).getTo();
                            oWDate = mCityOwList4.get(0).getOwDate();
                            break;

                    }


                    if (AppUtil.checkConnection(context)) {
                        try {
                            if (fromFare != null && fromFare.length() > 0 && toFare != null && toFare.length() > 0 && oWDate != null && oWDate.length() > 0) {

                                makeJsonAPIFor_FareCalender(fromFare, toFare, oWDate);
                            } else {
                                rvFare.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no connection the tab's fare-calendar flag is cleared and redrawn,
                        // so the tab does not show an open calendar that never loads.
                        tabAdapter.getDataListObj(position).setFareCalClick(false);
                        tabAdapter.notifyItemChanged(position);
                        llFareCalenderLayout.setVisibility(View.GONE);
                        Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                    }

                } else {
                    llFareCalenderLayout.setVisibility(View.GONE);
                }
            }else{
                tabAdapter.getDataListObj(position).setFareCalClick(false);
                tabAdapter.notifyItemChanged(position);
                llFareCalenderLayout.setVisibility(View.GONE);
                Toast.makeText(this,"Please wait while data loading!",Toast.LENGTH_SHORT).show();
            }
        }else{
            tabAdapter.getDataListObj(position).setFareCalClick(false);
            tabAdapter.notifyItemChanged(position);
            llFareCalenderLayout.setVisibility(View.GONE);
            Toast.makeText(this,"Please wait while data loading!",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTabViewClick(int position) {
        // The tab is highlighted first, then the pager scrolls to the same leg with animation.
        tabAdapter.setSelectedItem(position);
        vpMcity.setCurrentItem(position,true);
    }

    public void makeJsonAPIFor_FareCalender(final String from, final String to, final String ow_date) {

        rvFare.setVisibility(View.GONE);
        pbFareCal.setVisibility(View.VISIBLE);

        String url = Utils.getSupportUrlService(country_selected, "Utility/GetFareCalendarTPC");


        // The search date arrives as yyyy-MM-dd and the service expects dd/MM/yyyy. The result is
        // kept in owDate because onPostOW_fareCalender reads its first two characters as the day
        // of the month.
        SimpleDateFormat original = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date1 = null;
        try {
            date1 = original.parse(ow_date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat dest = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        owDate = dest.format(date1);


        final JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("from", from);
            jsonObj.put("to", to);
            jsonObj.put("srTyp", "O");
            jsonObj.put("owDt", owDate);
            jsonObj.put("rtDt", "");
            jsonObj.put("utl", utl);
            jsonObj.put("aui", Utils.auiVal);
            // The service is asked for 30 days of fares starting from the search date.
            jsonObj.put("daycnt", "30");

            // Guest users send the shared default credentials instead of their own.
            if(user_active.equals("Guest")){
                jsonObj.put("uid", "default@default.com");
                jsonObj.put("pwd","default");

            }else{
                jsonObj.put("uid", uID);
                jsonObj.put("pwd", passwrd);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"makeJsonAPIFor_Ow_FareCalender JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);

        }

        // error logs carry the request without the password
        String logRequest = "";
        try {
            // The JSON is copied through toString so that removing pwd changes only the logged
            // copy, not the body that is sent.
            JSONObject logObj = new JSONObject(jsonObj.toString());
            logObj.remove("pwd");
            logRequest = logObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String logRequestStr = logRequest;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, jsonObj, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                pbFareCal.setVisibility(View.GONE);
                // The list is cleared before parsing so fares from an earlier leg never mix with
                // this response. A non-Success status leaves it empty, which hides the calendar
                // list below.
                fareCalenderOwList.clear();
                try {

                    JSONObject json = new JSONObject(response.toString());

                    if (json.getString("Status").equals("Success")) {
                        owArray = json
                                .getJSONArray("calendar");

                        for (int i = 0; i < owArray.length(); i++) {
                            owObj = owArray
                                    .getJSONObject(i);
                            AKBC_FareCalenderListItem dataobj = new AKBC_FareCalenderListItem();
                            dataobj.setOwDt(owObj.getString("owDt"));
                            dataobj.setRtDt(owObj.getString("rtDt"));
                            dataobj.setNtFr(owObj.getString("ntFr"));
                            dataobj.setOwa(owObj.getString("owa"));
                            dataobj.setRta(owObj.getString("rta"));

                            fareCalenderOwList.add(dataobj);
                        }

                    } else {
                        if(AppUtil.checkConnection(context)){
                            try{
                                Utils.ErrorlogAPI_Call(context,screenName,json.getString("Status")+" "+logRequestStr,utl,"GetFareCalendarTPC");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }

                    }
                } catch (JSONException e) {
                    llFareCalenderLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"GetFareCalendarTPC JSONException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                    FirebaseCrash.report(e);

                }
                if (fareCalenderOwList.size() > 0) {
                    onPostOW_fareCalender(fareCalenderOwList);
                } else {
                    rvFare.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("AKBC_Availability_MCity", "Error: " + error.getMessage());
                pbFareCal.setVisibility(View.GONE);
                llFareCalenderLayout.setVisibility(View.GONE);
                // The timeout is sent to the error log only while a connection exists.
                if(AppUtil.checkConnection(context)){
                    try{
                        Utils.ErrorlogAPI_Call(context,screenName,"TimeOut FareCalender :- "+logRequestStr,utl,"GetFareCalendarTPC");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        // The timeout is 27 seconds with one retry. A multiplier of 1.0 keeps the retry at 27
        // seconds too, so a failure can take about 54 seconds to reach onErrorResponse.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(27 * 1000, 1, 1.0f));


        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "jobj_req_ow");
    }


    public void onPostOW_fareCalender(List<AKBC_FareCalenderListItem> dataList) {

        rvFare.setVisibility(View.VISIBLE);
        fareAdapter = new AKBC_Fare_Calender_Adapter(this, dataList, country_selected);
        rvFare.setAdapter(fareAdapter);
        // The adapter sorts by date after it is attached. The selection index is computed after
        // this call.
        fareAdapter.sortDateByAsc();
        // The day part of dd/MM/yyyy is compared with the first two characters of each item's owDt
        // to find the searched day. If no item matches, mSelectedFareCalPosition keeps its
        // previous value, which starts at -1.
        String owDt = owDate.substring(0, 2);
        for (int i = 0; i < dataList.size(); i++) {
            String date = dataList.get(i).getOwDt().substring(0, 2);
            if (date.equalsIgnoreCase(owDt)) {
                mSelectedFareCalPosition = i;
                break;
            }
        }

        fareAdapter.setSelItemFareCal(mSelectedFareCalPosition);
        rvFare.getLayoutManager().scrollToPosition(mSelectedFareCalPosition);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.payu.custombrowser.R.menu.menu_main, menu);
        filter = menu.findItem(R.id.filter);
        filter.setIcon(R.drawable.ic_filter_inactive);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.filter) {

            // Opening or closing the filter first closes the fare calendar and refreshes the tabs,
            // so the two panels are never shown together.
            if(llFareCalenderLayout.getVisibility()==View.VISIBLE){
                tabAdapter.notifyDataSetChanged();
                llFareCalenderLayout.setVisibility(View.GONE);
            }

            if (isFilterShow) {
                isFilterShow = false;
                item.setIcon(R.drawable.ic_filter_inactive);
                llFilterLayout.setVisibility(View.GONE);
            } else {
                isFilterShow = true;
                item.setIcon(R.drawable.ic_filter);
                llFilterLayout.setVisibility(View.VISIBLE);

            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Orders search history by descending id, putting the newest entry first.
     */
    class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History c1, Resent_History c2) {
            if (c1.getId() < c2.getId()) {
                return 1;
            } else {
                return -1;
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Loads airline rows from the Arabic file when the language is "ar", and from the default file
     * otherwise. The list is cleared first so that repeated calls do not duplicate rows. An
     * IOException keeps whatever rows were read before it.
     */
    public void readCSV() {
        mList_airlines_csv.clear();
        List vl = new ArrayList<>();
        InputStreamReader inputStream;

        try {
            if (lang_selected.equals("ar")) {
                inputStream = new InputStreamReader(getAssets().open("Airlines_ar.csv"));
            } else {
                inputStream = new InputStreamReader(getAssets().open("Airlines.csv"));
            }

            CSVReader csvReader = new CSVReader(inputStream);
            String[] nextLine;
            while ((nextLine = csvReader.readNext()) != null) {

                vl.add(nextLine);

            }
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"readCSV IOException caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);

        }
        for (int i = 0; i < vl.size(); i++) {

            // Column 1 goes first and column 0 second in the constructor. Every row needs at least
            // two columns.
            mList_airlines_csv.add(new AKBC_AirlinesDetailsInfo(((String[]) vl.get(i))[1], ((String[]) vl.get(i))[0]));
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press closes one overlay, in this order: filter, fare calendar, sector price
        // panel. The activity is left only when none of them is open.
        if(llFilterLayout.getVisibility()==View.VISIBLE){
            isFilterShow = false;
            filter.setIcon(R.drawable.ic_filter_inactive);
            llFilterLayout.setVisibility(View.GONE);
        }else if(llFareCalenderLayout.getVisibility()==View.VISIBLE){
            tabAdapter.notifyDataSetChanged();
            llFareCalenderLayout.setVisibility(View.GONE);
        }else if(isInfoClick && llSectorPrice.getVisibility()==View.VISIBLE && viewOutside.getVisibility()==View.VISIBLE){
            isInfoClick = false;
            llSectorPrice.setVisibility(View.GONE);
            viewShadow.setVisibility(View.VISIBLE);
            viewOutside.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }
    }

    private void getOfferAPI(){
        if (AppUtil.checkConnection(context)) {
            try {
                AsyncRequest loginAsync = new AsyncRequest(this, "POST", getParams_2());
                loginAsync.execute("https://booking-service.example/services/api/offers");
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"getOfferAPI Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);

            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    private String getParams_2() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("aui",Utils.auiVal);
            obj.put("currency",Utils.Currency);
            obj.put("to",toVal);
            obj.put("from",fromVal);
        }catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"getParams Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        return obj.toString();
    }



    @Override
    public void asyncResponse(String output) {
        String offermsg;
        try {
            JSONObject jsonObject = new JSONObject(output);
            // The status is compared as the string "200".
            if (jsonObject.getString("status").equals("200")) {
                JSONObject dataObj = jsonObject.getJSONObject("data");

                // A missing airlines key throws here and hides the offer banner.
                dataObj.getString("airlines");
                String nof = Utils.Currency;
                offermsg = dataObj.getString("offer_msg").trim();

                // The offer banner is shown only when the message is non-empty and Utils.Currency
                // is set.
                if(!offermsg.equals("") && offermsg.length() > 0){
                    if (nof != null && nof.length() > 0) {
                        offerlayout.setVisibility(View.VISIBLE);
                        txtOfferMesg.setText(offermsg);
                    } else {
                        offerlayout.setVisibility(View.GONE);
                    }
                }else {
                    offerlayout.setVisibility(View.GONE);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"AsyncResponse caught  Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
            offerlayout.setVisibility(View.GONE);
        }

    }

    /**
     * Checks the layover between each pair of consecutive flights in the order that
     * mSelectedFlightMap.values() yields them. The first flight's arrival is compared with the
     * second's departure, and so on for up to four legs. Fewer than two selected flights, or any
     * time string that fails to parse as yyyy-MM-dd'T'HH:mm:ss, gives false. The method returns at
     * the first gap that is too short.
     */
    private boolean flightDateTimeValidation(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        List<AKBC_FlightListItem> mFlightList = new ArrayList<>(mSelectedFlightMap.values());
        if(mFlightList.size()>1){
            try {
                boolean isMinTimeDiff = hourDifference(sdf.parse(mFlightList.get(0).getArrTime()),sdf.parse(mFlightList.get(1).getDepTime()));
                if(!isMinTimeDiff){
                    return isMinTimeDiff;
                }
                if(mFlightList.size()>=3){
                    isMinTimeDiff = hourDifference(sdf.parse(mFlightList.get(1).getArrTime()),sdf.parse(mFlightList.get(2).getDepTime()));
                    if(!isMinTimeDiff){
                        return isMinTimeDiff;
                    }
                }
                if(mFlightList.size()>=4){
                    isMinTimeDiff = hourDifference(sdf.parse(mFlightList.get(2).getArrTime()),sdf.parse(mFlightList.get(3).getDepTime()));
                    if(!isMinTimeDiff){
                        return isMinTimeDiff;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }else{
            return false;
        }
       return true;
    }

    // true when the gap between the two times is more than three hours
    public boolean hourDifference(Date date1, Date date2) {
        final long diff = date2.getTime() - date1.getTime();
        long hour = (1000 * 60 * 60 * 3);
        return diff > hour;
    }

}
