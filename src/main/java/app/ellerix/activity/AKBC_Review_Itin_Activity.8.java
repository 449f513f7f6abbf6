package app.ellerix.activity;
import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem_Farequote;
import app.ellerix.model.AKBC_SSRListItem;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Review_Itin_Activity extends  AppCompatActivity  {
	
private ProgressDialog pDialog_ssr;
	
	/**
	 * SSR lists per leg: names with no suffix hold leg 1 (mcrId "1"), "_ret" holds leg 2, "_mul_3"
	 * leg 3 and "_mul_4" leg 4. Each leg has a meal, a baggage and a sports list.
	 */
	private ArrayList<AKBC_SSRListItem> arraylist_ssr_meal_info;
	private ArrayList<AKBC_SSRListItem> arraylist_ssr_baggage_info;
	private ArrayList<AKBC_SSRListItem> arraylist_ssr_sports_info;
	private ArrayList<AKBC_SSRListItem> arraylist_ssr_sports_info_ret;
	private ArrayList<AKBC_SSRListItem> arraylist_ssr_meal_info_ret;
	private ArrayList<AKBC_SSRListItem> arraylist_ssr_baggage_info_ret;
	private ArrayList<AKBC_SSRListItem> arraylist_ssr_meal_info_mul_3;
	private ArrayList<AKBC_SSRListItem> arraylist_ssr_baggage_info_mul_3;
	private ArrayList<AKBC_SSRListItem> arraylist_ssr_sport_info_mul_3;
	private ArrayList<AKBC_SSRListItem> arraylist_ssr_meal_info_mul_4;
	private ArrayList<AKBC_SSRListItem> arraylist_ssr_baggage_info_mul_4;
	private ArrayList<AKBC_SSRListItem> arraylist_ssr_sport_info_mul_4;
	
	/**
	 * Flight lists per leg, in the same mapping: Ow for leg 1, Ret for leg 2, then Mcity3 and
	 * Mcity4. The fuid of entry j is copied into the SSR items of segment j of that leg.
	 */
	private ArrayList<AKBC_FlightListItem> flightListOw;
	private ArrayList<AKBC_FlightListItem> flightListMcity3;
	private ArrayList<AKBC_FlightListItem> flightListMcity4;
	private ArrayList<AKBC_FlightListItem> flightListRet;
	
	ArrayList<AKBC_FlightListMcityItem_Farequote> arraylist_ow_mcityfarequte = new ArrayList<>();
    private String country_selected,user_active;
	private String ssrssTyp;
	private String uID,passwrd,custID;
	private boolean isSsr_aplicable;
	private String nrupl, utl;
	private String formattedDate;

	/**
	 * Only the exact value "Multicity" makes the request carry trips and lets the response be
	 * parsed into the lists.
	 */
	private String fareselector="";



	/**
	 * Requests the SSR (meal, baggage and sports) information for a multicity trip
	 * and sorts the response into the per-leg lists.
	 */
	public void makeJsonAPIForMeal_Mcity_Details1(){
		// Every path through the listeners calls hideProgressDialog; the success path calls it
		// twice.
		pDialog_ssr.show();
		// The tag is passed to the request queue together with the request.
		String tag_json_obj = "jobj_req_rsf";

		String url = "";

		if(country_selected.equals("INR")){
			url ="https://app.booking-portal.example/WPFlights.svc/GetSSRMCity";
		}

		JSONObject jsonObj = new JSONObject();
		try {

			jsonObj.put("aui", Utils.auiVal);
			jsonObj.put("isABag","true");
			// Guest users send the fixed guest account instead of the stored customer credentials.
			if(user_active.equals("Guest")){
				jsonObj.put("custId", "112850");
				jsonObj.put("uid", "guest@booking-portal.example");
				jsonObj.put("pwd", "default");
			}else{
				jsonObj.put("custId", custID);
				jsonObj.put("uid", uID);
				jsonObj.put("pwd", passwrd);
			}
			jsonObj.put("sid", "565");


			JSONObject jsonObj1 = new JSONObject();
			JSONArray arrayjsonObj = new JSONArray();

			// One trip entry is built per fare quote, for at most the first four quotes. Each
			// holds a single segment with an empty "air" value and uses the quote's own mcrId as
			// seqid.
			if(arraylist_ow_mcityfarequte.size()>0){

				JSONObject jsonObj2 = new JSONObject();
				jsonObj2.put("eins","true");
				JSONArray arrayjsonObj2 = new JSONArray();
				JSONObject jsonObj7 = new JSONObject();
				jsonObj7.put("air","");
				arrayjsonObj2.put(jsonObj7);
				jsonObj2.put("segments",arrayjsonObj2);
				jsonObj2.put("seqid",arraylist_ow_mcityfarequte.get(0).getMcrId());
				arrayjsonObj.put(jsonObj2);
			}
			if(arraylist_ow_mcityfarequte.size()>1){

				JSONObject jsonObj2 = new JSONObject();
				jsonObj2.put("eins","true");
				JSONArray arrayjsonObj2 = new JSONArray();
				JSONObject jsonObj7 = new JSONObject();
				jsonObj7.put("air","");
				arrayjsonObj2.put(jsonObj7);
				jsonObj2.put("segments",arrayjsonObj2);
				jsonObj2.put("seqid",arraylist_ow_mcityfarequte.get(1).getMcrId());
				arrayjsonObj.put(jsonObj2);
			}
			if(arraylist_ow_mcityfarequte.size()>2){

				JSONObject jsonObj2 = new JSONObject();
				jsonObj2.put("eins","true");
				JSONArray arrayjsonObj2 = new JSONArray();
				JSONObject jsonObj7 = new JSONObject();
				jsonObj7.put("air","");
				arrayjsonObj2.put(jsonObj7);
				jsonObj2.put("segments",arrayjsonObj2);
				jsonObj2.put("seqid",arraylist_ow_mcityfarequte.get(2).getMcrId());
				arrayjsonObj.put(jsonObj2);
			}
			if(arraylist_ow_mcityfarequte.size()>3){

				JSONObject jsonObj2 = new JSONObject();
				jsonObj2.put("eins","true");
				JSONArray arrayjsonObj2 = new JSONArray();
				JSONObject jsonObj7 = new JSONObject();
				jsonObj7.put("air","");
				arrayjsonObj2.put(jsonObj7);
				jsonObj2.put("segments",arrayjsonObj2);
				jsonObj2.put("seqid",arraylist_ow_mcityfarequte.get(3).getMcrId());
				arrayjsonObj.put(jsonObj2);

			}

			jsonObj1.put("ow",arrayjsonObj);

			// The trips are built in every case but sent only for a multicity search.
			if(fareselector.equals("Multicity")) {
				jsonObj.put("trips",jsonObj1);
			}
			jsonObj.put("utl", utl);
			jsonObj.put("upl",nrupl);


			// mcrId lists the leg numbers from 1 to n; for example, three fare quotes give
			// "1,2,3". With no fare quotes, or more than four, the key is left out.
			if(arraylist_ow_mcityfarequte.size()==1){
				jsonObj.put("mcrId","1");
			}else if(arraylist_ow_mcityfarequte.size()==2){
				jsonObj.put("mcrId","1,2");
			}else if(arraylist_ow_mcityfarequte.size()==3){
				jsonObj.put("mcrId","1,2,3");
			}else if(arraylist_ow_mcityfarequte.size()==4){
				jsonObj.put("mcrId","1,2,3,4");
			}


		}catch (JSONException e) {
			e.printStackTrace();
			FirebaseCrash.logcat(Log.ERROR, "AKBC_Review_Itinerary_Activity", "makeJsonAPIForMeal_Details1" +
					" req JSONException caught Utl for this AKBC_Review_Itinerary_Activity:" + utl
					+ " Email Id: " + uID);
			FirebaseCrash.report(e);
		}

		// copy of the request without the password, for logging only
		String jsonObjMasked = jsonObj.toString();
		try {
			// The request is round-tripped through its string form, so removing "pwd" leaves the
			// object sent to the server untouched. If this parse fails, the unmasked string is
			// what gets logged.
			JSONObject maskedObj = new JSONObject(jsonObjMasked);
			maskedObj.remove("pwd");
			jsonObjMasked = maskedObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Final so the listeners below can capture it. The error listener embeds it in the remote
		// log, so that log carries the request without the password.
		final String jsonObjLog = jsonObjMasked;

		System.out.print("jsonObj GET_SSR_INFORMATION"+jsonObjLog);
		Log.e("Review_Itin_Activity",jsonObjLog);



		@SuppressWarnings("unchecked")
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,jsonObj,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				Log.e("Review_Itin_Activity",response.toString());
				hideProgressDialog();
				try {
					// Only a status of "False" counts as a usable answer here: the lists are
					// refilled and SSR is marked applicable. Any other status goes to the else
					// branch, which marks SSR as not applicable and sends the status to the remote
					// error log.
					if(response.getString("status").equals("False")){

						// All twelve lists are emptied before parsing, so a repeated call replaces
						// entries instead of appending to them. Outside a multicity search nothing
						// below refills them, so they stay empty while SSR is still marked
						// applicable.
						arraylist_ssr_meal_info.clear();
						arraylist_ssr_baggage_info.clear();
						arraylist_ssr_sports_info.clear();
						arraylist_ssr_sports_info_ret.clear();
						arraylist_ssr_meal_info_ret.clear();
						arraylist_ssr_baggage_info_ret.clear();
						arraylist_ssr_meal_info_mul_3.clear();
						arraylist_ssr_baggage_info_mul_3.clear();
						arraylist_ssr_sport_info_mul_3.clear();
						arraylist_ssr_meal_info_mul_4.clear();
						arraylist_ssr_baggage_info_mul_4.clear();
						arraylist_ssr_sport_info_mul_4.clear();

						String response_string = response.toString();
						System.out.println("ssrtext response in itinerary roundtrip:"+ response_string);
						try{

							// Parsed from the string form, so the parsing below works on a
							// separate copy of the response.
							JSONObject response1 = new JSONObject(response_string);
							String ssrmealbaggageupl = response1.optString("upl");
							System.out.println("ssrmealbaggageupl val: "+ssrmealbaggageupl);

							if(fareselector.equals("Multicity")) {
								JSONObject	trips = response1.getJSONObject("trips");

								JSONArray Array = trips.getJSONArray("mCity");

								for (int i = 0; i < Array.length(); i++) {

									JSONObject ar1 = Array.getJSONObject(i);
									JSONArray segArray = ar1.getJSONArray("segments");

									for (int j = 0; j < segArray.length(); j++) {

										JSONObject segObj = segArray.getJSONObject(j);
										// The segment's mcrId picks the leg, and with it the
										// flight list and the three target lists. "1" uses
										// flightListOw, "2" flightListRet, "3" flightListMcity3
										// and "4" flightListMcity4. Segments with any other mcrId
										// are skipped.
										String mcrid = segObj.getString("mcrId");
										if(mcrid.equals("1")) {
											// j is the segment's index within its leg, and it also
											// indexes the leg's flight list. That list needs at
											// least as many entries as the response has segments
											// for the leg. A shorter list or a non-numeric fuid
											// throws an unchecked exception, which the
											// JSONException handlers here do not catch.
											int pos = Integer.parseInt(flightListOw.get(j).getFuid());
											JSONArray airArray = segObj.getJSONArray("ssr");
											// The segment's air object supplies the departure
											// code, arrival code and channel for every SSR item in
											// that segment.
											JSONObject mcityAirObj = segObj.getJSONObject("air");

											for (int k = 0; k <airArray.length(); k++) {
												JSONObject ssrObj = airArray.getJSONObject(k);

												// ssTyp "1" goes to the meal list, "2" to baggage
												// and "3" to sports; any other type is dropped. The
												// field is overwritten for every item, so after the
												// loops it holds the last item's type.
												ssrssTyp = ssrObj.getString("ssTyp");

												if (ssrssTyp.equalsIgnoreCase("1")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													// Stopage records which segment of the leg the item
													// belongs to, as a string; "0" is the leg's first
													// segment.
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_meal_info.add(ssrListItem);
												}
												if (ssrssTyp.equalsIgnoreCase("2")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_baggage_info.add(ssrListItem);
												}
												if (ssrssTyp.equalsIgnoreCase("3")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_sports_info.add(ssrListItem);
												}

											}


										}else if(mcrid.equals("2")){
											int pos = Integer.parseInt(flightListRet.get(j).getFuid());
											JSONArray airArray = segObj.getJSONArray("ssr");
											JSONObject mcityAirObj = segObj.getJSONObject("air");

											for (int k = 0; k <airArray.length(); k++) {
												JSONObject ssrObj = airArray.getJSONObject(k);

												ssrssTyp = ssrObj.getString("ssTyp");

												if (ssrssTyp.equalsIgnoreCase("1")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_meal_info_ret.add(ssrListItem);
												}
												if (ssrssTyp.equalsIgnoreCase("2")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_baggage_info_ret.add(ssrListItem);
												}
												if (ssrssTyp.equalsIgnoreCase("3")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_sports_info_ret.add(ssrListItem);
												}

											}

										}else if(mcrid.equals("3")){

											int pos = Integer.parseInt(flightListMcity3.get(j).getFuid());
											JSONArray airArray = segObj.getJSONArray("ssr");
											JSONObject mcityAirObj = segObj.getJSONObject("air");

											for (int k = 0; k <airArray.length(); k++) {
												JSONObject ssrObj = airArray.getJSONObject(k);

												ssrssTyp = ssrObj.getString("ssTyp");

												if (ssrssTyp.equalsIgnoreCase("1")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_meal_info_mul_3.add(ssrListItem);
												}
												if (ssrssTyp.equalsIgnoreCase("2")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_baggage_info_mul_3.add(ssrListItem);
												}
												if (ssrssTyp.equalsIgnoreCase("3")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_sport_info_mul_3.add(ssrListItem);
												}

											}

										} else if(mcrid.equals("4")){

											int pos = Integer.parseInt(flightListMcity4.get(j).getFuid());
											JSONArray airArray = segObj.getJSONArray("ssr");
											JSONObject mcityAirObj = segObj.getJSONObject("air");

											for (int k = 0; k <airArray.length(); k++) {
												JSONObject ssrObj = airArray.getJSONObject(k);

												ssrssTyp = ssrObj.getString("ssTyp");

												if (ssrssTyp.equalsIgnoreCase("1")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_meal_info_mul_4.add(ssrListItem);
												}
												if (ssrssTyp.equalsIgnoreCase("2")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_baggage_info_mul_4.add(ssrListItem);
												}
												if (ssrssTyp.equalsIgnoreCase("3")) {
													AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();
													ssrListItem.setSsCod(ssrObj.getString("ssCod"));
													ssrListItem.setSsDes(ssrObj.getString("ssDes"));
													ssrListItem.setSsCrg(ssrObj.getString("ssCrg"));
													ssrListItem.setSsTyp(ssrObj.getString("ssTyp"));
													ssrListItem.setSsId(ssrObj.getString("ssId"));
													ssrListItem.setStopage("" + j);
													ssrListItem.setFuid(pos);
													ssrListItem.setMcrId(mcrid);
													ssrListItem.setFromCity(mcityAirObj.getString("depCode"));
													ssrListItem.setToCity(mcityAirObj.getString("arrCode"));
													ssrListItem.setChannel(mcityAirObj.getString("oac"));

													arraylist_ssr_sport_info_mul_4.add(ssrListItem);
												}

											}


										}
									}
								}
							}


							Log.e("Meal 1",""+arraylist_ssr_meal_info.size());
							Log.e("Meal 2",""+arraylist_ssr_meal_info_ret.size());
							Log.e("Meal 3",""+arraylist_ssr_meal_info_mul_3.size());
							Log.e("Meal 4",""+arraylist_ssr_meal_info_mul_4.size());

						}catch (JSONException e) {
							e.printStackTrace();
							FirebaseCrash.logcat(Log.ERROR, "AKBC_Review_Itinerary_Activity", "makeJsonAPIForMeal_Details1" +
									" resp JSONException caught Utl for this AKBC_Review_Itinerary_Activity:" + utl
									+ " Email Id: " + uID);
							FirebaseCrash.report(e);
						}

						// The flag is set before onPostReview on every path, including the error
						// listener, so that call runs with the outcome of this response.
						isSsr_aplicable = true;
						onPostReview();

					}else{
						isSsr_aplicable = false;
						onPostReview();

						try{
							JSONObject response2 = new JSONObject();
							response2.put("AUI", Utils.auiVal);
							response2.put("Classname", "ProcessSSRInformation");
							response2.put("ErrorCode", "1111");
							response2.put("LogDate", formattedDate);
							// The raw status value goes into the remote log as the remark.
							response2.put("LogRemarks", response.getString("status"));
							response2.put("Password", "default");
							response2.put("ProcedureName", "ErrorLog");
							response2.put("SID", "ERRORLOG");
							response2.put("UTL", utl);
							response2.put("Username", "guest@booking-portal.example");
							response2.put("Workflow", "makeJsonAPIForMeal_Details1");

							String strAPI = "https://apperrlogs.booking-portal.example/WPErrorLogs.svc/ProcessErrorLogs";

							Utils.makeJsonAPI_Volly(getApplicationContext(),strAPI,response2);
						}catch (JSONException e) {
							e.printStackTrace();
							FirebaseCrash.logcat(Log.ERROR, "AKBC_Review_Itinerary_Activity", "ProcessSSRInformation" +
									" JSONException caught Utl for this AKBC_Review_Itinerary_Activity:" + utl
									+ " Email Id: " + uID);
							FirebaseCrash.report(e);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					FirebaseCrash.logcat(Log.ERROR, "AKBC_Review_Itinerary_Activity", "ProcessSSRInformation" +
							" JSONException caught Utl for this AKBC_Review_Itinerary_Activity:" + utl
							+ " Email Id: " + uID);
					FirebaseCrash.report(e);
				}

				hideProgressDialog();
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("Review_Itin_Activity", "Error: " + error.getMessage());

				hideProgressDialog();

				JSONObject response2= new JSONObject();
				try {
					response2.put("AUI", Utils.auiVal);
					response2.put("Classname", "ProcessSSRInformation");
					response2.put("ErrorCode", "1111");
					response2.put("LogDate", formattedDate);
					response2.put("LogRemarks", "TimeOut ProcessSSRInformation :- " + jsonObjLog);
					response2.put("Password", "default");
					response2.put("ProcedureName", "ErrorLog");
					response2.put("SID", "ERRORLOG");
					response2.put("UTL", utl);
					response2.put("Username", "guest@booking-portal.example");
					response2.put("Workflow", "makeJsonAPIForMeal_Details1");

					String strAPI = "https://apperrlogs.booking-portal.example/WPErrorLogs.svc/ProcessErrorLogs";

					Utils.makeJsonAPI_Volly(getApplicationContext(),strAPI,response2);

				} catch (JSONException e) {
					e.printStackTrace();
					FirebaseCrash.logcat(Log.ERROR, "AKBC_Review_Itinerary_Activity", "TimeOut ProcessSSRInformation" +
							" JSONException caught Utl for this AKBC_Review_Itinerary_Activity:" + utl
							+ " Email Id: " + uID);
					FirebaseCrash.report(e);
				}



				isSsr_aplicable = false;

				onPostReview();
			}
		}) {

			/**
			 * Passing some request headers
			 * */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json; charset=utf-8");
				return headers;

			}

		};

		// Adding request to request queue
		jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(9*3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().addToRequestQueue(jsonObjReq,tag_json_obj);

	}
	
	
}
