package app.ellerix.activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.model.AKBC_DomRT_Combination;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.AndroidLogs;
import app.ellerix.util.AppUtil;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crash.FirebaseCrash;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Availability_Dom_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, GetRoundTripFilterList, View.OnTouchListener, View.OnClickListener {

    private static final String TAG = AKBC_Availability_Dom_RoundTrip_Activity.class.getSimpleName();

    int width = 0, height = 0;

    private Context context;
    private String fromVal;
    private String toVal;

    private AKBC_Flight_One_Way_Adapter availabilityAdapterOnward;
    private AKBC_Flight_Round_Trip_Adapter availabilityAdapterReturn;
    JsonObjectRequest jsonObjReqNormal;

    Dialog mDialog, mDialogFarechange;
    private ProgressDialog pDialog_search;
    private FontTextView txtOfferMesg;
    private LinearLayout offerlayout;
    private int mSelectedItemOw = 0, mSelectedItemRet = 0;
    private String utl = "", uID;
    private String country_selected = "";

    /**
     * This holds every onward and return fare combination that the matching methods search.
     */
    private ArrayList<AKBC_DomRT_Combination> mList_Combination = new ArrayList<>();

    /**
     * These hold the return (ow) or onward (ret) row indexes that combine with the currently
     * selected row on the other side.
     */
    private List<String> mList_ow_click_combination_indexs = new ArrayList<>();
    private List<String> mList_ret_click_combination_indexs = new ArrayList<>();

    private ArrayList<AKBC_FlightListItem> arraylist_ow_final = new ArrayList<>();
    private ArrayList<AKBC_FlightListItem> arraylist_ret_final = new ArrayList<>();
    private String screenName = "AvlDomRoundTripPage";

    private void getDeviceSize() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        AndroidLogs.e(TAG, "width-- " + width);
        // The width is scaled down to the screen width divided by 1.3, and the cast truncates. For
        // example, 1080 px becomes 830 (1080 / 1.3 = 830.77). Height is kept as the raw pixel
        // count.
        width = (int) ((double) width / 1.3);
        AndroidLogs.e(TAG, "width according to screen size " + width);
        AndroidLogs.e(TAG, "height-- " + height);
    }

    /**
     * Function to Convert ArrayList into a JSONObject holding a "CombinationArray"
     */

    public static JSONObject itemListToJsonConvert(ArrayList<AKBC_DomRT_Combination> Data) {
        // Exceptions are only printed. If one occurs inside the loop, "CombinationArray" is never
        // added and an empty object is returned.
        JSONObject jsonObj = new JSONObject();
        JSONArray jsonArrayAdder = new JSONArray();
        try {
            for (int i = 0; i < Data.size(); i++) {
                JSONObject jsonAdder = new JSONObject();
                jsonAdder.put("ac", Data.get(i).getAc());
                jsonAdder.put("normalOnwardIndex", Data.get(i).getNormalOnwardIndex());
                jsonAdder.put("normalReturnIndex", Data.get(i).getNormalReturnIndex());
                jsonAdder.put("onwardFltNo", Data.get(i).getOnwardFltNo());
                jsonAdder.put("onwardNormalFare", Data.get(i).getOnwardNormalFare());
                jsonAdder.put("onwardRSFFare", Data.get(i).getOnwardRSFFare());
                jsonAdder.put("onwardRSFIndex", Data.get(i).getOnwardRSFIndex());
                jsonAdder.put("onwardTFare", Data.get(i).getOnwardTFare());
                jsonAdder.put("onwardarrTime", Data.get(i).getOnwarddepTime());
                jsonAdder.put("onwarddepTime", Data.get(i).getOnwardarrTime());
                jsonAdder.put("onwardRid", Data.get(i).getOnwardRid());
                jsonAdder.put("returnRid", Data.get(i).getReturnRid());
                jsonAdder.put("onwardRSFRid", Data.get(i).getOnwardRSFRid());
                jsonAdder.put("returnRSFRid", Data.get(i).getReturnRSFRid());
                jsonAdder.put("returnArrTime", Data.get(i).getReturnArrTime());
                jsonAdder.put("returnDepTime", Data.get(i).getReturnDepTime());
                jsonAdder.put("returnFltNo", Data.get(i).getReturnFltNo());
                jsonAdder.put("returnNormalFare", Data.get(i).getReturnNormalFare());
                jsonAdder.put("returnRSFFare", Data.get(i).getReturnRSFFare());
                jsonAdder.put("returnRSFIndex", Data.get(i).getReturnRSFIndex());
                jsonAdder.put("returnTFare", Data.get(i).getReturnTFare());
                jsonAdder.put("totalNormal", Data.get(i).getTotalNormal());
                jsonAdder.put("totalRSF", Data.get(i).getTotalRSF());
                jsonAdder.put("isRSFLower", Data.get(i).isRSFLower());

                jsonArrayAdder.put(jsonAdder);
            }
            jsonObj.put("CombinationArray", jsonArrayAdder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Function to find the Combination for the Given Clicked Data for AI, UK, 9W and S2
     *
     * @param orderedtype  = ow or ret
     */
    private List<String> findcombinations_filter(String orderedtype, ArrayList<AKBC_FlightListItem> onwardList, ArrayList<AKBC_FlightListItem> returnList) {
        List<String> mClickIndexs = new ArrayList<>();

        if (mList_Combination.size() > 0) {
            for (int i = 0; i < mList_Combination.size(); i++) {
                if (orderedtype.equalsIgnoreCase("ow")) {
                    for (int j = 0; j < returnList.size(); j++) {
                        if ((returnList.get(j).getVac().equalsIgnoreCase("AI") || returnList.get(j).getVac().equalsIgnoreCase("UK") || returnList.get(j).getVac().equalsIgnoreCase("9W") || returnList.get(j).getVac().equalsIgnoreCase("S2"))) {
                            // This matches against the currently selected onward row.
                            // setdatatoFinalList resets mSelectedItemOw to 0, so after
                            // finDCombinations this is the cheapest onward flight.
                            if (mList_Combination.get(i).getOnwardFltNo().equalsIgnoreCase(onwardList.get(mSelectedItemOw).getFltno()) && mList_Combination.get(i).getReturnFltNo().equalsIgnoreCase(returnList.get(j).getFltno())) {
                                if (mList_Combination.get(i).getReturnArrTime().equalsIgnoreCase(returnList.get(j).getArrTime()) && mList_Combination.get(i).getReturnDepTime().equalsIgnoreCase(returnList.get(j).getDepTime())) {
                                    // A return row is recorded only when the RSF total is strictly
                                    // below the normal total, so equal totals are skipped.
                                    // Non-numeric totals throw NumberFormatException, which
                                    // nothing in this method catches.
                                    if (Integer.parseInt(mList_Combination.get(i).getTotalRSF()) < Integer.parseInt(mList_Combination.get(i).getTotalNormal())) {
                                        mClickIndexs.add(returnList.get(j).getIndex());
                                        returnList.get(j).setRsfindex(mList_Combination.get(i).getReturnRSFIndex());
                                        returnList.get(j).setRsfprice(mList_Combination.get(i).getReturnRSFFare());
                                    }
                                    // The scan stops at the first return row whose flight number
                                    // and times match, whether or not RSF was cheaper. Each
                                    // combination therefore marks at most one row.
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    for (int j = 0; j < onwardList.size(); j++) {
                        if ((onwardList.get(j).getVac().equalsIgnoreCase("AI") || onwardList.get(j).getVac().equalsIgnoreCase("UK") || onwardList.get(j).getVac().equalsIgnoreCase("9W") || onwardList.get(j).getVac().equalsIgnoreCase("S2"))) {
                            // This mirrors the "ow" branch, keyed on the selected return row
                            // (mSelectedItemRet) and scanning the onward list.
                            if (mList_Combination.get(i).getReturnFltNo().equalsIgnoreCase(returnList.get(mSelectedItemRet).getFltno()) && mList_Combination.get(i).getOnwardFltNo().equalsIgnoreCase(onwardList.get(j).getFltno())) {
                                if (mList_Combination.get(i).getOnwardarrTime().equalsIgnoreCase(onwardList.get(j).getArrTime()) && mList_Combination.get(i).getOnwarddepTime().equalsIgnoreCase(onwardList.get(j).getDepTime())) {
                                    if (Integer.parseInt(mList_Combination.get(i).getTotalRSF()) < Integer.parseInt(mList_Combination.get(i).getTotalNormal())) {
                                        mClickIndexs.add(onwardList.get(j).getIndex());
                                        onwardList.get(j).setRsfindex(mList_Combination.get(i).getOnwardRSFIndex());
                                        onwardList.get(j).setRsfprice(mList_Combination.get(i).getOnwardRSFFare());
                                    }
                                    // As in the "ow" branch, only the first matching onward row
                                    // per combination is considered.
                                    break;
                                }
                            }
                        }
                    }
                }
            }

        }

        return mClickIndexs;
    }

    /**
     * Function to calculate Filters for low cost carriers
     */
    private void getCombinationFilter_LCC(ArrayList<AKBC_FlightListItem> onwardList, ArrayList<AKBC_FlightListItem> returnList) {
        try {
            if (onwardList.size() > 0) {
                mList_ow_click_combination_indexs.clear();
                for (int i = 0; i < mList_Combination.size(); i++) {
                    // mSelectedItemOw must be a valid position in onwardList. An out-of-range
                    // value is caught below, and the adapter refresh is then skipped.
                    if (onwardList.get(mSelectedItemOw).getIndex().equalsIgnoreCase(mList_Combination.get(i).getNormalOnwardIndex())) {
                        // The contains check keeps each return index at most once, even when
                        // several combinations share it.
                        if (!mList_ow_click_combination_indexs.contains(mList_Combination.get(i).getNormalReturnIndex())) {
                            // Just as for the full-service carriers, a pair is added only when the
                            // normal total is strictly greater than the RSF total.
                            if (Integer.parseInt(mList_Combination.get(i).getTotalNormal()) > Integer.parseInt(mList_Combination.get(i).getTotalRSF()))
                                mList_ow_click_combination_indexs.add(mList_Combination.get(i).getNormalReturnIndex());
                        }
                    }
                }
            }

            if (returnList.size() > 0) {
                mList_ret_click_combination_indexs.clear();
                for (int i = 0; i < mList_Combination.size(); i++) {
                    if (returnList.get(mSelectedItemRet).getIndex().equalsIgnoreCase(mList_Combination.get(i).getNormalReturnIndex())) {
                        if (!mList_ret_click_combination_indexs.contains(mList_Combination.get(i).getNormalOnwardIndex())) {
                            if (Integer.parseInt(mList_Combination.get(i).getTotalNormal()) > Integer.parseInt(mList_Combination.get(i).getTotalRSF()))
                                mList_ret_click_combination_indexs.add(mList_Combination.get(i).getNormalOnwardIndex());
                        }
                    }
                }
            }


            // Both adapters must already exist. A null adapter throws and is swallowed by the
            // catch below.
            availabilityAdapterOnward.notifyDataSetChanged();
            availabilityAdapterReturn.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sorting the List by Price Low to High
     */
    public void sortByPriceAsc_filter(List<AKBC_FlightListItem> products) {
        Collections.sort(products, new Comparator<AKBC_FlightListItem>() {
            @Override
            public int compare(AKBC_FlightListItem p1, AKBC_FlightListItem p2) {
                // Flights are ordered ascending by net fare. Collections.sort is stable, so equal
                // fares keep their incoming order.
                return Double.compare(Double.valueOf(p1.getNtFr()), Double.valueOf(p2.getNtFr()));
            }
        });
    }

    private void finDCombinations(ArrayList<AKBC_FlightListItem> onwardList, ArrayList<AKBC_FlightListItem> returnList) {

        if (onwardList.size() > 0 && returnList.size() > 0) {
            // Sorting must happen before setdatatoFinalList. Once the selections are reset to 0,
            // index 0 must be the cheapest flight in each list.
            sortByPriceAsc_filter(onwardList);
            sortByPriceAsc_filter(returnList);

            setdatatoFinalList(onwardList, returnList);

            // Combinations are looked up only when the cheapest onward and cheapest return flights
            // share a carrier. Otherwise both index lists end up empty.
            if (onwardList.get(0).getVac().equalsIgnoreCase(returnList.get(0).getVac())) {
                if (onwardList.get(0).getVac().equalsIgnoreCase("AI") || onwardList.get(0).getVac().equalsIgnoreCase("UK") || onwardList.get(0).getVac().equalsIgnoreCase("9W") || onwardList.get(0).getVac().equalsIgnoreCase("S2")) {
                    mList_ret_click_combination_indexs.clear();
                    // The result replaces the field with a new list, so the clear() above only
                    // affects the old list.
                    mList_ret_click_combination_indexs = findcombinations_filter("ret", onwardList, returnList);
                    mList_ow_click_combination_indexs.clear();
                    mList_ow_click_combination_indexs = findcombinations_filter("ow", onwardList, returnList);
                } else {
                    // Carriers other than the four listed are matched by normal onward and return
                    // index rather than by flight number and times.
                    getCombinationFilter_LCC(onwardList, returnList);
                }
            } else {
                mList_ow_click_combination_indexs.clear();
                mList_ret_click_combination_indexs.clear();
            }
        } else {
            mList_ow_click_combination_indexs.clear();
            mList_ret_click_combination_indexs.clear();
        }

    }

    /**
     * This returns a new list holding the same items, so later sorting or clearing of one list
     * does not reorder the other. An empty input gives an empty list.
     */
    private ArrayList<AKBC_FlightListItem> getArrayListFromList(List<AKBC_FlightListItem> list) {
        ArrayList<AKBC_FlightListItem> arrayList = new ArrayList<>();
        if (list.size() > 0)
            arrayList.addAll(list);
        return arrayList;
    }

    private void setdatatoFinalList(ArrayList<AKBC_FlightListItem> onwardList, ArrayList<AKBC_FlightListItem> returnList) {
        arraylist_ow_final.clear();
        arraylist_ret_final.clear();
        // Both selections are reset to the first row before the click indexes are computed for the
        // new lists.
        mSelectedItemOw = 0;
        mSelectedItemRet = 0;
        if (onwardList.size() > 0) {
            arraylist_ow_final = setDataintoNewArrayList(onwardList);
            getCombinations_Indexes_onClick("OW");
        }

        if (returnList.size() > 0) {
            arraylist_ret_final = setDataintoNewArrayList(returnList);
            getCombinations_Indexes_onClick("RET");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialogs are dismissed on stop so they are not left attached to a window that is going
        // away. Cancelling the Volley request keeps its response from being delivered afterwards.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mDialogFarechange != null && mDialogFarechange.isShowing()) {
            mDialogFarechange.dismiss();
        }
        if (jsonObjReqNormal != null) {
            jsonObjReqNormal.cancel();
        }

        hideFlightSearchProgressDialog();

    }

    private void hideFlightSearchProgressDialog() {
        if (pDialog_search != null && pDialog_search.isShowing())
            pDialog_search.dismiss();
    }


    private void getOfferAPI() {
        // Without a connection, no request is sent and an alert is shown instead.
        if (AppUtil.checkConnection(context)) {
            try {
                new AsyncRequest(AKBC_Availability_Dom_RoundTrip_Activity.this, "POST", getParams_2()).execute(new String[]{"https://api.travel-portal.example/services/api/offers"});
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "getOfferAPI Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                FirebaseCrash.report(e);
            }
        } else {
            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
        }
    }

    /**
     * On JSONException, the body still contains whichever fields were added before the failure.
     */
    private String getParams_2() {
        JSONObject params = new JSONObject();

        try {
            params.put("aui", Utils.auiVal);
            params.put("currency", country_selected);
            params.put("to", toVal);
            params.put("from", fromVal);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "getParams Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
        }
        return params.toString();
    }

    @Override
    public void asyncResponse(String response) {
        try {
            JSONObject jb = new JSONObject(response);
            // The status is compared as the string "200", not as a number.
            if (jb.getString("status").equals("200")) {
                JSONObject jbData = jb.getJSONObject("data");
                // The value is unused, but a missing "airlines" key throws JSONException, which
                // hides the offer banner.
                jbData.getString("airlines");
                String offer_msg = jbData.getString("offer_msg").trim();
                String mCurrency = Utils.Currency;
                // The banner is shown only when the trimmed message is non-empty, Utils.Currency
                // is INR in any case, and country_selected is exactly "INR". Every other path
                // hides it.
                if (!offer_msg.equals("") && offer_msg.length() > 0) {
                    if (mCurrency != null && mCurrency.length() > 0) {
                        if (mCurrency.equalsIgnoreCase("INR") && country_selected.equals("INR")) {
                            offerlayout.setVisibility(View.VISIBLE);
                            txtOfferMesg.setText(offer_msg);
                        } else {
                            offerlayout.setVisibility(View.GONE);
                        }
                    } else {
                        offerlayout.setVisibility(View.GONE);
                    }
                } else {
                    offerlayout.setVisibility(View.GONE);
                }
            } else {
                offerlayout.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "asyncResponse caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
            FirebaseCrash.report(e);
            // Any JSON parsing error also hides the banner, so a stale offer is never left
            // visible.
            offerlayout.setVisibility(View.GONE);
        }
    }


}
