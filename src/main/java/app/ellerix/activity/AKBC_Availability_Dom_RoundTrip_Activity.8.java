package app.ellerix.activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crash.FirebaseCrash;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Domestic round-trip availability screen: posts one search and splits the reply into onward and
 * return flight lists.
 */
public class AKBC_Availability_Dom_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest
		.OnAsyncRequestComplete, GetRoundTripFilterList, View.OnTouchListener, View.OnClickListener {

	private static final String TAG = AKBC_Availability_Dom_RoundTrip_Activity.class.getSimpleName();
	private ProgressDialog pDialog_search;
	private RelativeLayout rv_internet;
	private List<Resent_History> mSearchList;
	private Context context;
	private String custID, uID, passwrd;
	private String user_active;
	private String classselector, classselectornew;
	private String nrtype = "";
	private String nrupl = "";
	private JSONArray roundtripowArray = null;
	private JSONObject roundtripowObj;
	private ArrayList<AKBC_FlightListItem> arraylist_ow;
	AKBC_FlightListItem flightItem_ow;
	private ArrayList<AKBC_FlightListItem> arraylist_ret;
	JsonObjectRequest jsonObjReqNormal;
	private String selectedOwDate, selectedRetDate;
	private LinearLayout llFilterPrice, llFareLayout;
	private String availupl;
	private String utl = "", country_selected = "", nbFrom = "", nbTo = "";
	private String screenName = "AvlDomRoundTripPage";
	private String isDirectFlight = "false";


	/**
	 * Builds the round-trip search body from the first recent-history entry and the selected
	 * dates, then queues a POST whose reply fills the onward and return lists.
	 */
	public void makeJsonAPIForSearchNr_Flight() {
		rv_internet.setVisibility(View.GONE);
		pDialog_search.show();
		final String URL_GET_SEARCH_NR_LIST = Utils.getBaseUrlService("INR", "WPFlights.svc/GetAvailDom");
		Log.e(TAG, "URL_GET_SEARCH_NR_LIST: " + URL_GET_SEARCH_NR_LIST);
		final JSONObject jsonObj2 = new JSONObject();
		try {
			// Passenger counts and airports come from the first saved search only, so mSearchList
			// must hold at least one entry.
			jsonObj2.put("adCnt", mSearchList.get(0).getAdultCount());
			jsonObj2.put("aui", Utils.auiVal);
			jsonObj2.put("cPref", classselectornew);
			jsonObj2.put("chCnt", mSearchList.get(0).getChildCount());
			jsonObj2.put("chnl", "1G");
			jsonObj2.put("cur", country_selected);
			jsonObj2.put("drFlt", isDirectFlight);
			jsonObj2.put("frTyp", "N");
			jsonObj2.put("from", mSearchList.get(0).getFromLocation());
			jsonObj2.put("inCnt", mSearchList.get(0).getInfntCoun());
			jsonObj2.put("owDt", selectedOwDate);
			jsonObj2.put("rtDt", selectedRetDate);
			jsonObj2.put("pfAir", "ALL");
			jsonObj2.put("sid", "565");
			jsonObj2.put("spcrt", "");
			jsonObj2.put("srTyp", "R");
			jsonObj2.put("to", mSearchList.get(0).getToLocation());
			jsonObj2.put("utl", utl);
			jsonObj2.put("typ", "FULL");
			// Guest users send one fixed account; signed-in users send their stored customer id,
			// user id and password.
			if (user_active.equals("Guest")) {
				jsonObj2.put("custId", "112850");
				jsonObj2.put("uid", "default@default.com");
				jsonObj2.put("pwd", "default");
			} else {
				jsonObj2.put("custId", custID);
				jsonObj2.put("uid", uID);
				jsonObj2.put("pwd", passwrd);
			}

		} catch(JSONException e) {
			e.printStackTrace();
		}
		jsonObjReqNormal = new JsonObjectRequest(Request.Method.POST, URL_GET_SEARCH_NR_LIST, jsonObj2, new Response
				.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					Log.d("TAG", response.toString());
					// The flight list is parsed only when "status" is the string "False"; any
					// other value sends the server's "msg" to errorAPICall instead.
					if(response.getString("status").equals("False")) {
						// Clearing first makes each response replace the previous search results
						// instead of appending to them.
						arraylist_ow.clear();
						arraylist_ret.clear();
						if(response.has("nbFrom") && response.has("nbTo")) {
							nbFrom = response.getString("nbFrom");
							nbTo = response.getString("nbTo");
						}
						final String dataUpl = response.toString();
						try {
							JSONObject dataArray1 = new JSONObject(dataUpl);
							// "upl" is stored and persisted before the flights are parsed, so it
							// is kept even when the trip list fails to parse.
							nrupl = dataArray1.optString("upl");
							availupl = dataArray1.optString("upl");
							SharedPreferencesManager.writeString(context, getString(R.string
									.str_preference_Availupl), availupl);
							// A missing "trips" or "flts" throws here and lands in the catch
							// below, so both lists stay empty and the no-availability alert is
							// shown.
							roundtripowArray = dataArray1.getJSONObject("trips").getJSONArray("flts");
							for(int i = 0; i < roundtripowArray.length(); ++i) {
								roundtripowObj = roundtripowArray.getJSONObject(i);
								nrtype = roundtripowObj.getString("type");
								if(nrtype.equalsIgnoreCase("O")) {
									AKBC_FlightListItem item = new AKBC_FlightListItem();
									// Entries with an empty "ntFr" are skipped entirely, so they
									// never reach either list.
									if(!roundtripowObj.getString("ntFr").isEmpty()) {
										item.setNtFr(roundtripowObj.getString("ntFr"));
										item.setGrFr(roundtripowObj.getString("grFr"));
										item.setGrpcnt(roundtripowObj.getString("grpCnt"));
										// Carrier codes C6E, CG8/FG8/KG8 and CSG/PSG/TSG collapse
										// to 6E, G8 and SG; any other code is shown as it arrives.
										if(roundtripowObj.getString("ac").equals("C6E")) {
											item.setVac("6E");
											item.setFlightNumber("6E " + roundtripowObj.getString
													("fltNo"));
										} else if(roundtripowObj.getString("ac").equals("CG8") || roundtripowObj.getString("ac").equals("FG8") || roundtripowObj.getString("ac").equals("KG8")) {
											item.setVac("G8");
											item.setFlightNumber("G8 " + roundtripowObj.getString
													("fltNo"));
										} else if(roundtripowObj.getString
												("ac").equals("CSG") || roundtripowObj.getString
												("ac").equals("PSG") || roundtripowObj.getString
												("ac").equals("TSG")) {
											item.setVac("SG");
											item.setFlightNumber("SG " + roundtripowObj.getString
													("fltNo"));
										} else {
											item.setVac(roundtripowObj.getString
													("ac"));
											item.setFlightNumber(roundtripowObj.getString
													("ac") + " " + roundtripowObj.getString
													("fltNo"));
										}
										item.setArrTime(roundtripowObj.getString("arrTime"));
										item.setDepTime(roundtripowObj.getString("depTime"));
										item.setFltno(roundtripowObj.getString("fltNo"));
										// Shown stops are hops plus stops, e.g. hops "1" and stops
										// "0" give "1"; both must be integer strings, since
										// parseInt throws on anything else.
										item.setStops(String.valueOf(Integer.parseInt
												(roundtripowObj.getString("hops")) + Integer
												.parseInt(roundtripowObj.getString("stops"))));
										item.setIndex(roundtripowObj.getString("index"));
										item.setrId(roundtripowObj.getString("rId"));
										item.setType(roundtripowObj.getString("type"));
										item.setToDc(roundtripowObj.getString("toDc"));
										item.setSpan(roundtripowObj.getString("span"));
										item.settFare(roundtripowObj.getString("tFare"));
										item.setHops(roundtripowObj.getString("hops"));
										// Span minutes come from fixed positions: characters 0–1
										// are hours and 5–6 are minutes, so "02" and "35" give 2 *
										// 60 + 35 = 155. A shorter or non-numeric span is reported
										// and the item is still added, without minutes.
										try {
											String hour = roundtripowObj.getString("span")
													.substring(0, 2);
											String min = roundtripowObj.getString("span")
													.substring(5, 7);
											int strHour = Integer.parseInt(hour);
											int strMin = Integer.parseInt(min);
											double calulteHour = strHour * 60;
											int mTimeAsInt = (int) (Math.round(calulteHour) +
													strMin);
											item.setTimeInMinutes("" + mTimeAsInt);
										} catch(Exception e) {
											e.printStackTrace();
											FirebaseCrash.logcat(Log.ERROR, screenName, String
													.format(Locale.ENGLISH, "makeJsonAPIForSearchNr_Flight resp " +
													"JSONException caught Utl for this " +
													"%s:%s Email Id:%s", screenName, utl, uID));
											FirebaseCrash.report(e);
										}
										// Characters 11–15 of the time string, with the colon at
										// index 2 dropped, give a four-digit sort key, e.g.
										// "09:45" becomes "0945".
										try {
											String dep = roundtripowObj.getString("depTime")
													.substring(11, 16);
											String arr = roundtripowObj.getString("arrTime")
													.substring(11, 16);
											dep = dep.substring(0, 2) + dep.substring(3);
											arr = arr.substring(0, 2) + arr.substring(3);
											item.setDepTime_forSort(dep);
											item.setArrTime_forSort(arr);
										} catch(Exception e) {
											e.printStackTrace();
											FirebaseCrash.logcat(Log.ERROR, screenName, String
													.format(Locale.ENGLISH, "makeJsonAPIForSearchNr_Flight resp " +
													"JSONException caught Utl for this " +
													"%s:%s Email Id:%s", screenName, utl, uID));
											FirebaseCrash.report(e);
										}
										arraylist_ow.add(item);
									}
								} else if(nrtype.equalsIgnoreCase("R")) {
									AKBC_FlightListItem item = new AKBC_FlightListItem();
									if(!roundtripowObj.getString("ntFr").isEmpty()) {
										item.setNtFr(roundtripowObj.getString("ntFr"));
										item.setGrFr(roundtripowObj.getString("grFr"));
										item.setGrpcnt(roundtripowObj.getString("grpCnt"));
										if(roundtripowObj.getString("ac").equals("C6E")) {
											item.setVac("6E");
											item.setFlightNumber("6E " + roundtripowObj.getString
													("fltNo"));
										} else if(roundtripowObj.getString("ac").equals("CG8") || roundtripowObj.getString("ac").equals("FG8") || roundtripowObj.getString("ac").equals("KG8") ) {
											item.setVac("G8");
											item.setFlightNumber("G8 " + roundtripowObj.getString
													("fltNo"));
										} else if(roundtripowObj.getString
												("ac").equals("CSG")|| roundtripowObj.getString
												("ac").equals("PSG")|| roundtripowObj.getString
												("ac").equals("TSG")) {
											item.setVac("SG");
											item.setFlightNumber("SG " + roundtripowObj.getString
													("fltNo"));
										} else {
											item.setVac(roundtripowObj.getString
													("ac"));
											item.setFlightNumber(roundtripowObj.getString
													("ac") + " " + roundtripowObj.getString
													("fltNo"));
										}
										item.setArrTime(roundtripowObj.getString("arrTime"));
										item.setDepTime(roundtripowObj.getString("depTime"));
										item.setFltno(roundtripowObj.getString("fltNo"));
										item.setStops(String.valueOf(Integer.parseInt
												(roundtripowObj.getString("hops")) + Integer
												.parseInt(roundtripowObj.getString("stops"))));
										item.setIndex(roundtripowObj.getString("index"));
										item.setrId(roundtripowObj.getString("rId"));
										item.setType(roundtripowObj.getString("type"));
										item.setSpan(roundtripowObj.getString("span"));
										item.setToDc(roundtripowObj.getString("toDc"));
										item.settFare(roundtripowObj.getString("tFare"));
										item.setHops(roundtripowObj.getString("hops"));
										try {
											String hour = roundtripowObj.getString("span")
													.substring(0, 2);
											String min = roundtripowObj.getString("span")
													.substring(5, 7);
											int strHour = Integer.parseInt(hour);
											int strMin = Integer.parseInt(min);
											double calulteHour = strHour * 60;
											int mTimeAsInt = (int) (Math.round(calulteHour) +
													strMin);
											item.setTimeInMinutes("" + mTimeAsInt);
										} catch(Exception e) {
											e.printStackTrace();
											FirebaseCrash.logcat(Log.ERROR, screenName, String
													.format(Locale.ENGLISH, "makeJsonAPIForSearchNr_Flight resp " +
													"JSONException caught Utl for this " +
													"%s:%s Email Id:%s", screenName, utl, uID));
											FirebaseCrash.report(e);
										}
										try {
											String dep = roundtripowObj.getString("depTime")
													.substring(11, 16);
											String arr = roundtripowObj.getString("arrTime")
													.substring(11, 16);
											dep = dep.substring(0, 2) + dep.substring(3);
											arr = arr.substring(0, 2) + arr.substring(3);
											item.setDepTime_forSort(dep);
											item.setArrTime_forSort(arr);
										} catch(Exception e) {
											e.printStackTrace();
											FirebaseCrash.logcat(Log.ERROR, screenName, String
													.format(Locale.ENGLISH, "makeJsonAPIForSearchNr_Flight resp " +
													"JSONException caught Utl for this " +
													"%s:%s Email Id:%s", screenName, utl, uID));
											FirebaseCrash.report(e);
										}
										arraylist_ret.add(item);
									}
								}
							}
						} catch(JSONException e) {
							e.printStackTrace();
						}
						// Both legs need at least one flight; a search with only onward or only
						// return results is treated as no availability.
						if(arraylist_ow.size() > 0 && arraylist_ret.size() > 0) {
							setFinalDataToList(arraylist_ow, arraylist_ret);
							hideFlightSearchProgressDialog();
							getAirlinesNameList(arraylist_ow, arraylist_ret);
							onPostNR();
							// The fare calendar is requested only for Economy; other classes hide
							// its layout.
							if(classselector.equalsIgnoreCase("Economy")) {
								makeJsonAPIFor_Ow_FareCalender();
							} else {
								llFareLayout.setVisibility(View.GONE);
							}
							// Runs the same handler as tapping the price filter, so the fresh
							// results open under that filter.
							onClick(llFilterPrice);
						} else {
							showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), classselector + " " +
									getString(R.string.str_alertnoavailability), "alert");
						}
					} else {
						String strErrorMsg = response.getString("msg");
						errorAPICall(strErrorMsg);
					}
				} catch(JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs on every path, including parse exceptions, so the progress dialog never
					// stays on screen after a response.
					hideFlightSearchProgressDialog();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, getString(R.string.strError) + ": " + error.getMessage());
				hideFlightSearchProgressDialog();
				try {
					// The request body is handed to setErrorLog; any exception it throws is only
					// printed.
					setErrorLog(jsonObj2);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json; charset=utf-8");
				return headers;
			}

		};
		int socketTimeout = 120000;//120 seconds
		// One retry; with a backoff multiplier of 1.0 Volley doubles the timeout for it, so the
		// retry may wait up to 240 s.
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
		jsonObjReqNormal.setRetryPolicy(policy);
		AppController.getInstance().addToRequestQueue(jsonObjReqNormal, "jobj_req_nr");
	}

}
