package app.ellerix.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.adapter.AKBC_Fare_Calender_RoundTrip_Adapter;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_DomRT_Combination;
import app.ellerix.model.AKBC_FareCalenderListItem;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.AndroidLogs;
import app.ellerix.util.AppUtil;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crash.FirebaseCrash;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Domestic round-trip availability screen: fare calendars, onward/return selection,
 * filter lists and fare combination checks.
 */
public class AKBC_Availability_Dom_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, GetRoundTripFilterList, View.OnTouchListener, View.OnClickListener {

    private static final String TAG = AKBC_Availability_Dom_RoundTrip_Activity.class.getSimpleName();
    private String user_active;
    private String uID;
    private String passwrd;
    private FontTextView tvTravelDate;
    private RadioGroup rgBtnGrp;
    private String selRadioBtn;//Onward or Return
    /**
     * Positions of the chosen flights in the onward and return lists, read by checkForCombination.
     */
    private int mSelectedItemOw = 0;
    private int mSelectedItemRet = 0;

    private String utl = "";
    private ArrayList<AKBC_FlightListItem> arraylist_ow_final = new ArrayList<>();
    private ArrayList<AKBC_FlightListItem> arraylist_ret_final = new ArrayList<>();
    private Context context;
    /**
     * Holds the last calendar entry parsed; the return calendar parser writes it too.
     */
    private JSONObject owObj;
    private LinearLayout llFare;
    private RecyclerView rvFare;
    private AKBC_Fare_Calender_RoundTrip_Adapter fareAdapterOW, fareAdapterRT;
    private List<AKBC_FareCalenderListItem> fareCalenderOwList, fareCalenderRetList;
    private LinearLayout llFareLayout;
    /**
     * Selected-filter counts per category, returned by getSelectedCount.
     */
    private int pCount, tCount, sCount, aCount;
    private Set<String> categorySetOw, categorySetRet;

    private ArrayList<AKBC_DomRT_Combination> mList_Combination = new ArrayList<>();
    private String filterCategory;
    private Set<String> categorySet;
    private String country_selected = "";
    private String screenName = "AvlDomRoundTripPage";

    private ArrayList<AKBC_FlightListItem> arraylist_ow_rsf;
    private ArrayList<AKBC_FlightListItem> arraylist_ret_rsf;

    private String fromVal;
    private String toVal;
    private RecyclerView rvFareReturn;
    private List<String> airlineNameList;
    private List<Resent_History> mSearchList;
    private List<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
    private JSONArray owArray = null;

    public void makeJsonAPIFor_Ret_FareCalender() {

        String url = Utils.getSupportUrlService(country_selected, "Utility/GetFareCalendarTPC");

        // Requires at least one search history entry; the first entry's from date anchors the
        // calendar request.
        String date = Utils.parseDate(mSearchList.get(0).getFromDate());

        AndroidLogs.e(TAG, "onwardDate-- " + date);

        final String onwardDate = date;
        JSONObject jsonObject = new JSONObject();
        try {
            // From and to are swapped and srTyp is "O", so the return leg is priced as a one-way
            // trip back from the destination.
            jsonObject.put("from", toVal);
            jsonObject.put("to", fromVal);
            jsonObject.put("srTyp", "O");
            jsonObject.put("owDt", onwardDate);
            jsonObject.put("rtDt", "");
            jsonObject.put("utl", utl);
            jsonObject.put("aui", Utils.auiVal);
            jsonObject.put("daycnt", "30");

            // Guest sessions send fixed placeholder credentials; user_active must be non-null
            // here.
            if (user_active.equals("Guest")) {
                jsonObject.put("uid", "default@default.com");
                jsonObject.put("pwd", "default");
            } else {
                jsonObject.put("uid", uID);
                jsonObject.put("pwd", passwrd);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"makeJsonAPIFor_Ret_FareCalender JSONException caught Utl for this %s:%s Email Id:%s" , screenName, utl,uID));
            FirebaseCrash.report(e);
        }

        JsonObjectRequest jsOblogreq = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Cleared first so a repeated response does not append duplicates. If parsing
                // fails partway, the entries parsed so far remain and decide the visibility check
                // below.
                fareCalenderRetList.clear();
                try {
                    JSONObject jObject = new JSONObject(response.toString());

                    String status = jObject.getString("Status");
                    if (status.equals("Success")) {
                        owArray = jObject.getJSONArray("calendar");
                        for (int i = 0; i < owArray.length(); i++) {
                            owObj = owArray.getJSONObject(i);
                            AKBC_FareCalenderListItem model = new AKBC_FareCalenderListItem();
                            model.setOwDt(owObj.getString("owDt"));
                            model.setRtDt(owObj.getString("rtDt"));
                            model.setNtFr(owObj.getString("ntFr"));
                            model.setOwa(owObj.getString("owa"));
                            model.setRta(owObj.getString("rta"));
                            fareCalenderRetList.add(model);
                        }
                    } else {
                        // On a non-success status the list stays empty, so the fare layout is
                        // hidden after the error is logged or the no-connection dialog is shown.
                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, jObject.getString("Status")+" " + jsonObject.toString(), utl, "GetFareCalendarTPC");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH,"GetFareCalendarTPC JSONException caught Utl for this %s:%s Email Id:%s" , screenName, utl,uID));
                    FirebaseCrash.report(e);
                }
                if (fareCalenderRetList.size() > 0) {
                    onPostOW_fareCalender();
                } else {
                    llFareLayout.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                llFareLayout.setVisibility(View.GONE);
                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut FareCalender :- " + jsonObject.toString(), utl, "GetFareCalendarTPC");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Adding request to request queue
        jsOblogreq.setRetryPolicy(new DefaultRetryPolicy(9000 * 3,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The retry policy above gives each attempt 9000 * 3 = 27000 ms, with Volley's default
        // retry count and backoff.
        AppController.getInstance().addToRequestQueue(jsOblogreq, "jobj_req_ow");
    }


    public void onPostOW_fareCalender() {

        // Called after the return calendar arrives; nothing is shown unless the onward calendar
        // has already been filled as well.
        if (fareCalenderOwList.size() > 0 && fareCalenderRetList.size() > 0) {

            llFare.setVisibility(View.VISIBLE);
            fareAdapterOW = new AKBC_Fare_Calender_RoundTrip_Adapter(context, fareCalenderOwList, true, country_selected);

            rvFare.setAdapter(fareAdapterOW);

            fareAdapterOW.sortDateByAsc();

            // tvTravelDate must read as "onward - return" with each date starting with its
            // two-digit day. For example, "12 Mar - 15 Mar" gives "12" and "15". Text without a
            // "-" has no parts[1], and another "-" inside a date shifts the parts.
            String totalString = tvTravelDate.getText().toString().trim();
            String[] parts = totalString.split("-");

            String part1 = parts[0]; // onward date selected

            String selectedbyUser = part1.trim().substring(0, 2);

            for (int i = 0; i < fareCalenderOwList.size(); i++) {
                // Entries match on day of month only, so if the calendar spans two months with the
                // same day, the first one in the list wins.
                if (fareCalenderOwList.get(i).getOwDt().substring(0, 2).equalsIgnoreCase(selectedbyUser)) {
                    fareAdapterOW.setSelItemFareCalOw(i);
                    rvFare.getLayoutManager().scrollToPosition(i);
                    break;
                }
            }

            fareAdapterRT = new AKBC_Fare_Calender_RoundTrip_Adapter(context, fareCalenderRetList, false, country_selected);

            rvFareReturn.setAdapter(fareAdapterRT);

            fareAdapterRT.sortDateByAsc();

            String part2 = parts[1]; // Return date selected

            String selectedRTbyUser = part2.trim().substring(0, 2);

            for (int i = 0; i < fareCalenderRetList.size(); i++) {
                // The return calendar was requested as a one-way search from the destination, so
                // its travel dates come back in owDt.
                if (fareCalenderRetList.get(i).getOwDt().substring(0, 2).equalsIgnoreCase(selectedRTbyUser)) {
                    fareAdapterRT.setSelItemFareCalRt(i);
                    rvFareReturn.getLayoutManager().scrollToPosition(i);
                    break;
                }
            }
        }
    }


    public void addRadioButtons() {

        String[] str_rt = {"Onward", "Return"};

        for (int n = 0; n < str_rt.length; n++) {
            RadioButton rp = new AppCompatRadioButton(context);
            // Onward gets id 1000 and Return 1001; code that reads the checked id relies on these
            // values.
            rp.setId((1000 + n));

            rp.setText(str_rt[n]);
            RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rprms.setMargins(25, 12, 5, 12);
            rp.setLayoutParams(rprms);
            rp.setTextColor(ContextCompat.getColor(context, R.color.black_text_color));

            rgBtnGrp.addView(rp);
        }
        ((RadioButton) rgBtnGrp.getChildAt(0)).setChecked(true);
        // Kept in step with the button checked above, because the filter and combination methods
        // branch on this string.
        selRadioBtn = "Onward";
    }


    private void setTintVectorDrawable(TextView textView, ImageView imageView, int drawableId, int colorId) {

        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        Drawable wrapped = DrawableCompat.wrap(drawable);
        drawable = wrapped;
        // mutate() keeps the tint from spreading to other drawables loaded from the same resource,
        // since they share state by default.
        DrawableCompat.setTint(drawable.mutate(), ContextCompat.getColor(context, colorId));
        imageView.setImageDrawable(drawable);
        textView.setTextColor(ContextCompat.getColor(context, colorId));

    }

    /**
     * Returns the shared airlineNameList field, cleared on every call, so a previously returned
     * list changes too. Names follow mList_airlines_csv order, and carrier codes absent from it
     * are dropped.
     */
    private List<String> getAirlinesNameList(ArrayList<AKBC_FlightListItem> arraylist_ow_final, ArrayList<AKBC_FlightListItem> arraylist_ret_final) {

        Set<String> set = new HashSet<>();

        // If selRadioBtn is neither "Onward" nor "Return", the set stays empty and the result is
        // empty.
        if (selRadioBtn.equalsIgnoreCase("Onward")) {
            if (arraylist_ow_final != null && arraylist_ow_final.size() > 0) {
                for (int i = 0; i < arraylist_ow_final.size(); i++) {
                    String vac = arraylist_ow_final.get(i).getVac();
                    set.add(vac);
                }
            }
        } else if (selRadioBtn.equalsIgnoreCase("Return")) {

            if (arraylist_ret_final != null && arraylist_ret_final.size() > 0) {
                for (int i = 0; i < arraylist_ret_final.size(); i++) {
                    String vac = arraylist_ret_final.get(i).getVac();
                    set.add(vac);
                }
            }
        }
        airlineNameList.clear();
        if (set.size() > 0) {
            for (int i = 0; i < mList_airlines_csv.size(); i++) {
                if (set.contains(mList_airlines_csv.get(i).getVac())) {
                    airlineNameList.add(mList_airlines_csv.get(i).getAirLineName());
                }
            }
        }
        return airlineNameList;
    }

    /**
     * The TreeSet removes duplicate stop counts and sorts them as strings, so "10" sorts before
     * "2". "0" becomes the non-stop label, "1" becomes "1 " plus the one-stop label, and any other
     * value becomes the value plus the stops label.
     */
    private List<String> getStopList() {

        Set<String> stopSet = new TreeSet<String>();
        List<String> stopTmp = new ArrayList<>();

        if (selRadioBtn.equalsIgnoreCase("Onward")) {
            if (arraylist_ow_final.size() > 0) {
                for (AKBC_FlightListItem model : arraylist_ow_final) {
                    // Trimming merges values such as " 1" and "1"; getStops() must not return
                    // null.
                    String stops = model.getStops().trim();
                    stopSet.add(stops);
                }
            }
            Log.e(TAG, "stopSet ow: " + stopSet.toString());

        } else if (selRadioBtn.equalsIgnoreCase("Return")) {
            if (arraylist_ret_final.size() > 0) {
                for (AKBC_FlightListItem model : arraylist_ret_final) {
                    String stops = model.getStops().trim();
                    stopSet.add(stops);
                }
            }
            Log.e(TAG, "stopSet ret: " + stopSet.toString());
        }

        if (stopSet.size() > 0) {
            for (String stops : stopSet) {

                if (stops.equalsIgnoreCase("0"))
                    stopTmp.add(getResources().getString(R.string.str_non_stop));
                else if (stops.equalsIgnoreCase("1"))
                    stopTmp.add(stops + " " + getResources().getString(R.string.str_one_stop));
                else
                    stopTmp.add(stops + " " + getResources().getString(R.string.stops));

            }
        }
        return stopTmp;
    }

    /**
     * Parsed in the device's default time zone. If parsing fails, Calendar.getInstance() is left
     * untouched, so the current time is returned.
     */
    public long getTimeStampOfDepartTime(String deptime) {

        Calendar mm = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

        try {
            Date date = sdf.parse(deptime);
            mm.setTime(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mm.getTimeInMillis();
    }

    /**
     * The time must be a two-digit 12-hour hour followed directly by AM or PM, such as "07PM";
     * minutes are not part of the pattern. On a parse failure the current time is returned.
     */
    public long getTimeStampOfTime(String date, String time) {

        String tmpDeptTime = date.trim() + " " + time.trim();
        Calendar mm = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hha", Locale.ENGLISH);
        try {
            Date date1 = sdf.parse(tmpDeptTime);
            mm.setTime(date1);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mm.getTimeInMillis();
    }

    /**
     * The same pCount, tCount, sCount and aCount are returned for either leg. The result is 0 when
     * the current category is not in the selected leg's set or is not one of the four names.
     */
    private int getSelectedCount() {

            // Also updates the categorySet field; if no branch matches, the previous leg's set is
            // used.
            if (selRadioBtn.equalsIgnoreCase("Onward")) {
                categorySet = categorySetOw;
            } else if (selRadioBtn.equalsIgnoreCase("Return")) {
                categorySet = categorySetRet;
            }
            if (categorySet.size() > 0) {
                if (categorySet.contains(filterCategory)) {
                    switch (filterCategory) {

                        case "Price":
                            return pCount;
                        case "Time":
                            return tCount;
                        case "Stops":
                            return sCount;
                        case "Airlines":
                            return aCount;
                    }
                }
            }
        return 0;
    }

    /**
     * Returns "RSF" or "NR" for the currently selected onward and return items. The result is NR
     * whenever there are no combinations or the two legs have different carriers. mSelectedItemOw
     * and mSelectedItemRet must be valid indexes into the lists passed in.
     */
    private String checkForCombination(List<AKBC_FlightListItem> arraylist_ow_final1, List<AKBC_FlightListItem> arraylist_ret_final1) {

        String flightTyp = "NR";

        if (mList_Combination.size() > 0) {
            if (arraylist_ow_final1.get(mSelectedItemOw).getVac().equalsIgnoreCase(arraylist_ret_final1.get(mSelectedItemRet).getVac())) {
                // These carriers are matched through their RSF ids; all others through the normal fare indexes
                if (arraylist_ow_final1.get(mSelectedItemOw).getVac().equalsIgnoreCase("AI") || arraylist_ow_final1.get(mSelectedItemOw).getVac().equalsIgnoreCase("UK")
                        || arraylist_ow_final1.get(mSelectedItemOw).getVac().equalsIgnoreCase("9W") || arraylist_ow_final1.get(mSelectedItemOw).getVac().equalsIgnoreCase("S2")) {

                    List<String> RsfIDSetOW = new ArrayList<>();
                    List<String> RsfIDSetRT = new ArrayList<>();

                    // Every RSF entry with the selected onward flight number contributes its id.
                    // Duplicates are kept, which does not affect the contains checks below.
                    for (int i = 0; i < arraylist_ow_rsf.size(); i++) {

                        if (arraylist_ow_rsf.get(i).getFlightNumber().equalsIgnoreCase
                                (arraylist_ow_final1.get(mSelectedItemOw).getFlightNumber())) {

                            RsfIDSetOW.add(arraylist_ow_rsf.get(i).getrId());
                        }
                    }
                    for (int j = 0; j < arraylist_ret_rsf.size(); j++) {

                        if (arraylist_ret_rsf.get(j).getFlightNumber().equalsIgnoreCase
                                (arraylist_ret_final1.get(mSelectedItemRet).getFlightNumber())) {

                            RsfIDSetRT.add(arraylist_ret_rsf.get(j).getrId());
                        }
                    }

                    // Only RSF ids shared by the selected onward and return flight numbers
                    // survive. A combination counts only if both its onward and return RSF ids are
                    // in this shared set.
                    List<String> answer = new ArrayList<>(RsfIDSetOW);

                    if (RsfIDSetOW.size() > 0 && RsfIDSetRT.size() > 0) {
                        answer.retainAll(RsfIDSetRT);
                        if (answer.size() > 0) {

                            flightTyp = "NR";
                            // The loop never breaks, so when several combinations match, the last
                            // one decides the result and the RSF index and price written onto the
                            // selected items. When it sets RSF, this mutates the onward and return
                            // items passed in.
                            for (int c = 0; c < mList_Combination.size(); c++) {

                                if (answer.contains(mList_Combination.get(c).getOnwardRSFRid())) {
                                    if (answer.contains(mList_Combination.get(c).getReturnRSFRid())) {
                                        if ((arraylist_ow_final1.get(mSelectedItemOw).getVac()).equalsIgnoreCase(mList_Combination.get(c).getAc())) {

                                            if ((arraylist_ow_final1.get(mSelectedItemOw).getArrTime()).equalsIgnoreCase
                                                    (mList_Combination.get(c).getOnwardarrTime())) {

                                                if ((arraylist_ow_final1.get(mSelectedItemOw).getDepTime()).equalsIgnoreCase
                                                        (mList_Combination.get(c).getOnwarddepTime())) {

                                                    if ((arraylist_ret_final1.get(mSelectedItemRet).getArrTime()).equalsIgnoreCase
                                                            (mList_Combination.get(c).getReturnArrTime())) {

                                                        if ((arraylist_ret_final1.get(mSelectedItemRet).getDepTime()).equalsIgnoreCase
                                                                (mList_Combination.get(c).getReturnDepTime())) {
                                                            // Both totals must parse as integers here. RSF is
                                                            // chosen only when the normal total is strictly
                                                            // higher, e.g. normal "10500" against RSF "9800"
                                                            // gives RSF; equal totals stay NR.
                                                            if (Integer.parseInt(mList_Combination.get(c).getTotalNormal()) > Integer.parseInt(mList_Combination.get(c).getTotalRSF())) {
                                                                arraylist_ow_final1.get(mSelectedItemOw).setRsfindex(mList_Combination.get(c).getOnwardRSFIndex());
                                                                arraylist_ret_final1.get(mSelectedItemRet).setRsfindex(mList_Combination.get(c).getReturnRSFIndex());

                                                                arraylist_ow_final1.get(mSelectedItemOw).setRsfprice(mList_Combination.get(c).getOnwardRSFFare());
                                                                arraylist_ret_final1.get(mSelectedItemRet).setRsfprice(mList_Combination.get(c).getReturnRSFFare());

                                                                flightTyp = "RSF";
                                                            } else {
                                                                flightTyp = "NR";
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else {

                    // For other carriers a combination matches on the normal onward and return
                    // indexes. Non-matching entries set NR, but the loop keeps looking and stops
                    // at the first full match.
                    for (int c = 0; c < mList_Combination.size(); c++) {
                        if (mList_Combination.get(c).getNormalOnwardIndex().equals(arraylist_ow_final1.get(mSelectedItemOw).getIndex())) {
                            if (mList_Combination.get(c).getNormalReturnIndex().equals(arraylist_ret_final1.get(mSelectedItemRet).getIndex())) {
                                // A blank total on either side means no RSF comparison is
                                // possible, so the pair is treated as NR.
                                if (!mList_Combination.get(c).getTotalNormal().isEmpty() && !mList_Combination.get(c).getTotalRSF().isEmpty()) {
                                    if (Integer.parseInt(mList_Combination.get(c).getTotalNormal()) > Integer.parseInt(mList_Combination.get(c).getTotalRSF())) {
                                        flightTyp = "RSF";
                                    } else
                                        flightTyp = "NR";
                                } else
                                    flightTyp = "NR";

                                break;
                            } else
                                flightTyp = "NR";
                        } else
                            flightTyp = "NR";
                    }
                }

            } else
                flightTyp = "NR";
        } else
            flightTyp = "NR";

        return flightTyp;
    }


}
