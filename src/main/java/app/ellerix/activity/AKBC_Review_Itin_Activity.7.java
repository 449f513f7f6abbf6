package app.ellerix.activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_SSRListItem;
import app.ellerix.util.AppUtil;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crash.FirebaseCrash;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Review_Itin_Activity extends AppCompatActivity {

    private ProgressDialog pDialog_ssr;
    private boolean isSsr_aplicable;
    private Context context;
    private String rtssrssTyp, ssrssTyp, fareselector = "", nrupl, utl, uID, passwrd, custID, screenName, user_active;
    private RelativeLayout rv_internet, main_layout;
    private String country_selected;
    private ArrayList<AKBC_SSRListItem> arraylist_ssr_meal_info,arraylist_ssr_baggage_info,arraylist_ssr_sports_info,arraylist_ssr_baggage_info_ret,arraylist_ssr_meal_info_ret,arraylist_ssr_sports_info_ret;
    private ArrayList<AKBC_FlightListItem> flightListOw, flightListRet;
    private String lstselectedindex, lstselectedindexret;

    /**
     * This method posts a GetSSR request for the selected outbound and return fares. On a "False"
     * status it fills the six meal, baggage and sports lists, split by outbound and return. Every
     * path except the early return ends in onPostReview.
     */
    public void makeJsonAPIForMeal_Details1(){
        // The main layout is shown and the no-internet view is hidden before the call starts.
        main_layout.setVisibility(View.VISIBLE);
        rv_internet.setVisibility(View.GONE);

        // The dialog shown here is closed through hideProgressDialog in both callbacks, except on
        // the early return in onResponse.
        pDialog_ssr.show();

        // The endpoint's base address depends on the selected country.
        String str_url = Utils.getBaseUrlService(country_selected,"WPFlights.svc/GetSSR");

        // Tag used to cancel the request
        String tag_json_obj = "jobj_req_rsf";

        // A JSONException while building the request only gets logged. The request is still sent
        // with whatever fields were put before the failure.
        JSONObject request = new JSONObject();
        try {
            request.put("aui", Utils.auiVal);
            request.put("isABag", "true");
            // org.json removes a key when its value is null. If lstselectedindex or
            // lstselectedindexret is null, that key is left out of the request rather than sent
            // empty.
            request.put("onIndx", lstselectedindex);
            request.put("rtIndx", lstselectedindexret);
            request.put("sid", "565");

            JSONObject tripsObjRequest = new JSONObject();
            JSONArray owJsonArray = new JSONArray();
            JSONObject owJsonObject = new JSONObject();

            owJsonObject.put("eins", "true");
            JSONArray segmentsJsonArray = new JSONArray();
            JSONObject segmentsJsonObject = new JSONObject();
            segmentsJsonObject.put("air", "");
            segmentsJsonArray.put(segmentsJsonObject);
            owJsonObject.put("segments", segmentsJsonArray);
            owJsonObject.put("seqid", "0");

            owJsonArray.put(owJsonObject);
            tripsObjRequest.put("ow", owJsonArray);

            // The match is exact and case-sensitive. fareselector starts as "", so this call does
            // not fail on it, but anything other than "Round Trip" sends only "ow".
            if (fareselector.equals("Round Trip"))
            {
                JSONArray retJsonArray = new JSONArray();
                JSONObject retJsonObject = new JSONObject();

                retJsonObject.put("eins", "true");
                JSONArray retsegmentsJsonArray = new JSONArray();
                JSONObject retsegmentsJsonObject = new JSONObject();
                retsegmentsJsonObject.put("air", "");
                retsegmentsJsonArray.put(segmentsJsonObject);
                retJsonObject.put("segments", segmentsJsonArray);
                retJsonObject.put("seqid", "0");

                retJsonArray.put(owJsonObject);
                tripsObjRequest.put("ret", retJsonArray);

                request.put("trips", tripsObjRequest);

            }
            else {
                request.put("trips", tripsObjRequest);

            }
            request.put("utl", utl);
            request.put("upl", nrupl);

            // user_active must be set before this call, or equals throws NullPointerException
            // outside the try's JSONException handling.
            if(user_active.equals("Guest"))

            {
                // Guest users send a fixed account instead of the stored customer fields.
                request.put("custId", "112850");
                request.put("uid", "default@default.com");
                request.put("pwd", "default");
            }
            else {
                request.put("custId", custID);
                request.put("uid", uID);
                request.put("pwd", passwrd);

            }

            // The password is masked before the request is printed
            JSONObject loggedRequest = new JSONObject(request.toString());
            loggedRequest.put("pwd", "****");
            System.out.println("SSR Request :-"+loggedRequest.toString());

        } catch (JSONException e) {
            e.printStackTrace();

            FirebaseCrash.logcat(Log.ERROR,this.screenName, String.format(Locale.ENGLISH, "makeJsonAPIForMeal_Details1 req JSONException caught  Utl for this %s:%s Email Id:%s", this.screenName,this.utl,this.uID));
            FirebaseCrash.report(e);
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,str_url, request,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing "status" key throws here and goes to the outer catch.
                            String res_msg = response.getString("status");

                            System.out.println("SSR Responsne :-"+response.toString());

                            // Every status value other than the exact, case-sensitive string
                            // "False" takes this branch. SSR is marked not applicable, the review
                            // proceeds, and the response "msg" is sent to the error log. Only
                            // "False" leads to parsing.
                            if(!res_msg.equals("False"))


                            {
                                isSsr_aplicable=false;

                                // The review screen is started before the error log call, so a
                                // slow or failing log call does not hold it up.
                                onPostReview();

                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        Utils.ErrorlogAPI_Call(context, screenName, response.getString("msg"), utl, "makeJsonAPIForMeal_Details1");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            else
                            {

                                // The lists are emptied before refilling so a repeated call does
                                // not append duplicates. All six lists must already be created
                                // before a response arrives.
                                arraylist_ssr_meal_info.clear();
                                arraylist_ssr_baggage_info.clear();
                                arraylist_ssr_sports_info.clear();
                                arraylist_ssr_sports_info_ret.clear();
                                arraylist_ssr_meal_info_ret.clear();
                                arraylist_ssr_baggage_info_ret.clear();

                                // ssTyp: "1" meal, "2" baggage, "3" sports equipment
                                try {

                                    // The response is copied into a new JSONObject, so parsing
                                    // reads from the copy.
                                    JSONObject reader = new JSONObject(response.toString());
                                    JSONObject tripsObject = reader.getJSONObject("trips");
                                    JSONArray tbow = tripsObject.getJSONArray("ow");

                                    //One-Way
                                    for(int trip=0; trip<tbow.length(); trip++) {
                                        JSONObject tripOneWaymay = tbow.getJSONObject(trip);
                                        JSONArray ssrSegmentsmay = tripOneWaymay.getJSONArray("segments");
                                        for (int s = 0; s < ssrSegmentsmay.length(); s++) {
                                            JSONObject jsonObjectmay = ssrSegmentsmay.getJSONObject(s);
                                            // The segment index s also indexes flightListOw, so
                                            // that list must hold at least as many flights as the
                                            // response has segments. A shorter list throws
                                            // IndexOutOfBoundsException, and a non-numeric fuid
                                            // throws NumberFormatException. Neither is a
                                            // JSONException, so no catch here handles them and
                                            // onPostReview is not reached. With several "ow"
                                            // trips, each trip starts again at flight 0.
                                            int fuIdFor = Integer.parseInt(flightListOw.get(s).getFuid());


                                            JSONArray jsonArraymay = jsonObjectmay.getJSONArray("ssr");
                                            JSONObject jsonAirmay = jsonObjectmay.getJSONObject("air");


                                            // getJSONArray throws rather than returning null, so
                                            // only the length test matters. The flag is only ever
                                            // set to true on this path. A response with no SSR
                                            // entries leaves whatever value it held before.
                                            if (jsonArraymay != null && jsonArraymay.length() > 0) {
                                                isSsr_aplicable = true;
                                            }
                                            for (int i = 0; i < jsonArraymay.length(); i++) {
                                                JSONObject jObjmay = jsonArraymay.getJSONObject(i);

                                                // ssrssTyp is a field, so it keeps the last type
                                                // read after the loop ends. Entries whose type is
                                                // not "1", "2" or "3" are skipped.
                                                ssrssTyp = jObjmay.getString("ssTyp");

                                                if (ssrssTyp != null) {
                                                    if (ssrssTyp.equalsIgnoreCase("1")) {
                                                        AKBC_SSRListItem childs = new AKBC_SSRListItem();

                                                        String ssrCode = jObjmay.getString("ssCod");
                                                        String ssrDescription = jObjmay.getString("ssDes");
                                                        String ssrCharges = jObjmay.getString("ssCrg");
                                                        String ssType = jObjmay.getString("ssTyp");
                                                        String ssId = jObjmay.getString("ssId");

                                                        childs.setSsCod(ssrCode);
                                                        childs.setSsDes(ssrDescription);
                                                        childs.setSsCrg(ssrCharges);
                                                        childs.setSsTyp(ssType);
                                                        childs.setSsId(ssId);
                                                        // The stopage value is the segment position as text.
                                                        // For example, the second segment of a trip gets
                                                        // "1".
                                                        childs.setStopage("" + s);
                                                        childs.setFuid(fuIdFor);
                                                        // depCode, arrCode and oac are required on "air". If
                                                        // one is missing, the JSONException lands in the
                                                        // inner catch after some items have been added.
                                                        childs.setFromCity(jsonAirmay.getString("depCode"));
                                                        childs.setToCity(jsonAirmay.getString("arrCode"));
                                                        childs.setChannel(jsonAirmay.getString("oac"));

                                                        arraylist_ssr_meal_info.add(childs);


                                                    }
                                                    if (ssrssTyp.equalsIgnoreCase("2")) {
                                                        AKBC_SSRListItem childsbag = new AKBC_SSRListItem();

                                                        String ssrCode = jObjmay.getString("ssCod");
                                                        String ssrDescription = jObjmay.getString("ssDes");
                                                        String ssrCharges = jObjmay.getString("ssCrg");
                                                        String ssType = jObjmay.getString("ssTyp");
                                                        String ssId = jObjmay.getString("ssId");

                                                        childsbag.setSsCod(ssrCode);
                                                        childsbag.setSsDes(ssrDescription);
                                                        childsbag.setSsCrg(ssrCharges);
                                                        childsbag.setSsTyp(ssType);
                                                        childsbag.setSsId(ssId);
                                                        childsbag.setStopage("" + s);
                                                        childsbag.setFuid(fuIdFor);
                                                        childsbag.setFromCity(jsonAirmay.getString("depCode"));
                                                        childsbag.setToCity(jsonAirmay.getString("arrCode"));
                                                        childsbag.setChannel(jsonAirmay.getString("oac"));

                                                        arraylist_ssr_baggage_info.add(childsbag);
                                                    }

                                                    if (ssrssTyp.equalsIgnoreCase("3")) {
                                                        AKBC_SSRListItem childssports = new AKBC_SSRListItem();

                                                        String ssrCode = jObjmay.getString("ssCod");
                                                        String ssrDescription = jObjmay.getString("ssDes");
                                                        String ssrCharges = jObjmay.getString("ssCrg");
                                                        String ssType = jObjmay.getString("ssTyp");
                                                        String ssId = jObjmay.getString("ssId");

                                                        childssports.setSsCod(ssrCode);
                                                        childssports.setSsDes(ssrDescription);
                                                        childssports.setSsCrg(ssrCharges);
                                                        childssports.setSsTyp(ssType);
                                                        childssports.setSsId(ssId);
                                                        childssports.setStopage("" + s);
                                                        childssports.setFuid(fuIdFor);
                                                        childssports.setFromCity(jsonAirmay.getString("depCode"));
                                                        childssports.setToCity(jsonAirmay.getString("arrCode"));
                                                        childssports.setChannel(jsonAirmay.getString("oac"));

                                                        arraylist_ssr_sports_info.add(childssports);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    //Round Trip

                                    if (fareselector.equals("Round Trip"))
                                    {
                                        // "ret" is required for round trips. If it is absent, the
                                        // return lists stay empty, but the outbound lists are
                                        // kept.
                                        JSONArray retTrips = tripsObject.getJSONArray("ret");


                                        for(int trip=0; trip<retTrips.length(); trip++){
                                            JSONObject tripRoundTrip = retTrips.getJSONObject(trip);
                                            JSONArray ssrRtSegments = tripRoundTrip.getJSONArray("segments");


                                            for(int s=0; s<ssrRtSegments.length(); s++){

                                                JSONObject ssrRtjsonObject = ssrRtSegments.getJSONObject(s);

                                                // Same rule as the outbound loop: flightListRet
                                                // needs an entry for every returned segment index,
                                                // and each fuid must parse as an int.
                                                int fuIdRtFor = Integer.parseInt(flightListRet.get(s).getFuid());

                                                JSONArray jsonArraymayRt = ssrRtjsonObject.getJSONArray("ssr");
                                                JSONObject jsonAirmayRt = ssrRtjsonObject.getJSONObject("air");


                                                if (jsonArraymayRt != null && jsonArraymayRt.length() > 0) {
                                                    isSsr_aplicable = true;
                                                }
                                                for (int i = 0; i < jsonArraymayRt.length(); i++) {
                                                    JSONObject jObjmayRtr = jsonArraymayRt.getJSONObject(i);

                                                    // rtssrssTyp keeps the last return type read, just
                                                    // as ssrssTyp does for the outbound trip.
                                                    rtssrssTyp = jObjmayRtr.getString("ssTyp");

                                                    if (rtssrssTyp != null) {
                                                        if (rtssrssTyp.equalsIgnoreCase("1")) {
                                                            AKBC_SSRListItem rtchilds = new AKBC_SSRListItem();

                                                            String ssrCode = jObjmayRtr.getString("ssCod");
                                                            String ssrDescription = jObjmayRtr.getString("ssDes");
                                                            String ssrCharges = jObjmayRtr.getString("ssCrg");
                                                            String ssType = jObjmayRtr.getString("ssTyp");
                                                            String ssId = jObjmayRtr.getString("ssId");

                                                            rtchilds.setSsCod(ssrCode);
                                                            rtchilds.setSsDes(ssrDescription);
                                                            rtchilds.setSsCrg(ssrCharges);
                                                            rtchilds.setSsTyp(ssType);
                                                            rtchilds.setSsId(ssId);
                                                            // The return-trip stopage value is also the segment
                                                            // position within its trip, starting at "0".
                                                            rtchilds.setStopage("" + s);
                                                            rtchilds.setFuid(fuIdRtFor);
                                                            rtchilds.setFromCity(jsonAirmayRt.getString("depCode"));
                                                            rtchilds.setToCity(jsonAirmayRt.getString("arrCode"));
                                                            rtchilds.setChannel(jsonAirmayRt.getString("oac"));

                                                            arraylist_ssr_meal_info_ret.add(rtchilds);


                                                        }
                                                        if (rtssrssTyp.equalsIgnoreCase("2")) {
                                                            AKBC_SSRListItem rtchildsbag = new AKBC_SSRListItem();

                                                            String ssrCode = jObjmayRtr.getString("ssCod");
                                                            String ssrDescription = jObjmayRtr.getString("ssDes");
                                                            String ssrCharges = jObjmayRtr.getString("ssCrg");
                                                            String ssType = jObjmayRtr.getString("ssTyp");
                                                            String ssId = jObjmayRtr.getString("ssId");

                                                            rtchildsbag.setSsCod(ssrCode);
                                                            rtchildsbag.setSsDes(ssrDescription);
                                                            rtchildsbag.setSsCrg(ssrCharges);
                                                            rtchildsbag.setSsTyp(ssType);
                                                            rtchildsbag.setSsId(ssId);
                                                            rtchildsbag.setStopage("" + s);
                                                            rtchildsbag.setFuid(fuIdRtFor);
                                                            rtchildsbag.setFromCity(jsonAirmayRt.getString("depCode"));
                                                            rtchildsbag.setToCity(jsonAirmayRt.getString("arrCode"));
                                                            rtchildsbag.setChannel(jsonAirmayRt.getString("oac"));

                                                            arraylist_ssr_baggage_info_ret.add(rtchildsbag);
                                                        }

                                                        if (rtssrssTyp.equalsIgnoreCase("3")) {
                                                            AKBC_SSRListItem rtchildssports = new AKBC_SSRListItem();

                                                            String ssrCode = jObjmayRtr.getString("ssCod");
                                                            String ssrDescription = jObjmayRtr.getString("ssDes");
                                                            String ssrCharges = jObjmayRtr.getString("ssCrg");
                                                            String ssType = jObjmayRtr.getString("ssTyp");
                                                            String ssId = jObjmayRtr.getString("ssId");

                                                            rtchildssports.setSsCod(ssrCode);
                                                            rtchildssports.setSsDes(ssrDescription);
                                                            rtchildssports.setSsCrg(ssrCharges);
                                                            rtchildssports.setSsTyp(ssType);
                                                            rtchildssports.setSsId(ssId);
                                                            rtchildssports.setStopage("" + s);
                                                            rtchildssports.setFuid(fuIdRtFor);
                                                            rtchildssports.setFromCity(jsonAirmayRt.getString("depCode"));
                                                            rtchildssports.setToCity(jsonAirmayRt.getString("arrCode"));
                                                            rtchildssports.setChannel(jsonAirmayRt.getString("oac"));

                                                            arraylist_ssr_sports_info_ret.add(rtchildssports);
                                                        }
                                                    }
                                                }

                                            } // End Of Key: ssr


                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                onPostReview();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "ProcessSSRInformation JSONException caught  Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                            FirebaseCrash.report(e);
                            // This return skips both hideProgressDialog and onPostReview. It is
                            // reached when "status" is missing or when a JSONException escapes the
                            // parsing block.
                            return;
                        }

                        // This is reached after both branches above, once parsing has finished or
                        // been abandoned in the inner catch.
                        hideProgressDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Review_Itin_Activity", "Error: " + error.getMessage());
                // The dialog is hidden before logging and onPostReview, so it never stays up on
                // the error path.
                hideProgressDialog();

                if (AppUtil.checkConnection(context)) {
                    try {
                        // The password is masked before the request is sent to the error log
                        JSONObject loggedRequest = new JSONObject(request.toString());
                        loggedRequest.put("pwd", "****");
                        Utils.ErrorlogAPI_Call(context, screenName,"TimeOut ProcessSSRInformation :- "+loggedRequest.toString(), utl, "makeJsonAPIForMeal_Details1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // On any network error or timeout, the review continues without SSR options.
                isSsr_aplicable=false;

                onPostReview();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only Content-Type is set. Credentials travel in the JSON body, not in headers.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        // With a 27000 ms timeout, one retry and a multiplier of 1.0, the retry waits 27000 +
        // 27000 * 1.0 = 54000 ms. The error listener can therefore fire up to about 81 s after the
        // request is queued.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(27000, 1, 1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsObjRequest, tag_json_obj);

    }

}
