package app.ellerix.activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_SSRListItem;
import app.ellerix.model.AKBC_SSR_Selected;
import app.ellerix.model.AKBC_Travelers_Details;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontEditText;
import app.ellerix.util.FontTextView;
import app.ellerix.util.PrefixedEditText;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.selmero.payment_ui.Constants;

import com.bravonix.ElleRix.R;
import java.util.ArrayList;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONObject;

public class AKBC_Traveller_Details_Page extends AppCompatActivity {


	private Context context;
	ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow, mArrayList_pricing_ret, mArrayList_pricing_ow3, mArrayList_pricing_ow4;
	String amount, CameFrom = "", discount_promo = "0", txId ="", ntAmtfltinfo = "", country_selected = "", insuerance_price = "0",
			grAmt = "", normal_discount_promo ="0";
	SharedPreferences preferences;
	PrefixedEditText edtEmail, edtMobileno;
	ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList<>();
	ArrayList<AKBC_SSRListItem> arraylist_ssr_meal, arraylist_ssr_baggage;
	FontTextView tv_title;
	private ImageView img_promocheck_default;
	private RelativeLayout rv_internet, ll_bottom_layout, promo_availed_layout_default;

	FontEditText promoCode;
	private FontTextView tv_promocode_apply_txt_default;
	FontTextView txtPromodetails;
	String user_active;

	private boolean ssr_applicable = false, isInsuranceSelected = false;
	private String promoDefault ="false";
	private ArrayList<AKBC_SSR_Selected> mList_Seat_Selected = new ArrayList<>();

	private Dialog mDialog_alert, mDialog_farechange;
	boolean isFareChange =  false;
	String fareselector, fareselectorval;
	/**
	 * The code compared against the entered promo to tell the default promo apart from a user
	 * promo.
	 */
	String defaultPromo = "ATFLY", oldPricingNetFare = "0.0", oldInsuranceFare = "0.0",
			oldBaseFare = "0.0", oldTaxes = "0.0", oldDiscount = "0.0";

	/**
	 * This assumes at least one traveller. Any failure skips both the profile push and the login
	 * event.
	 */
	private void cleverTapProfilePush(){
		try {
			String full_name = Utils.mList_travelers.get(0).getFirstName()+" "+Utils.mList_travelers.get(0).getLastName();
			String phone_no = Utils.getEditTextValue(edtMobileno);
			String email_id = Utils.getEditTextValue(edtEmail);
			String gender = cleverTap.getGenderFromTitle(Utils.mList_travelers.get(0).getTitle());
			Date dob = Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(0).getDOB());
			String timezone = cleverTap.getTimeZone();
			String profilePic = cleverTap.getProfilePic(preferences, context);
			cleverTap.profilePushField(context, cleverTap.EDIT_PROFILE, "", full_name, phone_no, email_id,
					"", gender, "", dob, timezone, profilePic, Utils.mList_travelers.get(0).getFirstName());
			cleverTap.loginEvent(context, cleverTap.GUEST_LOGIN, user_active, email_id);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void cleverTapPaxDetails(){
		try {

			String person_name;
			StringBuilder book_traveler_name = new StringBuilder();
			for(AKBC_Travelers_Details item : Utils.mList_travelers) {
				person_name = item.getTitle()+". "+item.getFirstName()+" "+item.getLastName()+", ";
				book_traveler_name.append(person_name);
			}
			try {
				// When no travellers are listed, no traveller detail is set.
				if (book_traveler_name.toString() != null && book_traveler_name.toString().length() > 1) {
					cleverTap.flightSearch.setTravellerDetails(Utils.removeLastChar(book_traveler_name.toString()));
				}
			} catch (Exception j) {
				j.printStackTrace();
			}
			if (Utils.mList_GST_Info.size() > 0 && !Utils.mList_GST_Info.get(0).getGST_Number().equals("")) {
				cleverTap.flightSearch.setGSTDetailsAdded("Yes");
			} else {
				cleverTap.flightSearch.setGSTDetailsAdded("No");
			}
			cleverTap.flightSearch.setContactDetailsEmail(Utils.getEditTextValue(edtEmail));
			cleverTap.flightSearch.setContactDetailsMobile(Utils.getEditTextValue(edtMobileno));

			// A single combined meal-and-baggage fare drives both flags, so meal and baggage are
			// always reported together.
			if (Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() > 0.0) {
				cleverTap.flightSearch.setBaggageSelected("Yes");
				cleverTap.flightSearch.setMealSelected("Yes");
			} else {
				cleverTap.flightSearch.setBaggageSelected("No");
				cleverTap.flightSearch.setMealSelected("No");
			}
			// Seat selection counts as "No" only for the exact strings "", "0" and "0.0".
			if (Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare().isEmpty() || Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare().equals("0")
					|| Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare().equals("0.0")) {
				cleverTap.flightSearch.setSeatSelected("No");
			}else{
				cleverTap.flightSearch.setSeatSelected("Yes");
			}

			cleverTap.flightSearch.setSpecialServiceRequest("No");
			// The promo code is reported only with a non-empty promo amount other than "0".
			// Otherwise both fields are cleared.
			if (Constants.mFareBreakupArrayList.get(0).getPromoCode_amount() != null && Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().length() > 0 &&
					!Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0")) {
				cleverTap.flightSearch.setPromoCode(Utils.getEditTextValue(promoCode));
				cleverTap.flightSearch.setPromoAmount(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
			}else{
				cleverTap.flightSearch.setPromoCode("");
				cleverTap.flightSearch.setPromoAmount("");
			}

			cleverTap.flightSearch.setTxId(txId);
			String itinerary_url = cleverTap.createDeepLinkURLTravellers(cleverTap.flightSearch, country_selected);

			cleverTap.flightSearch.setURL(itinerary_url);
			// The deep link is stored in preferences before the pax-details event fires.
			SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), itinerary_url);
			cleverTap.paxDetailsEvent(context);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setOldValues(){
		// The old values are snapshotted only when a breakup entry exists. Otherwise the "0.0"
		// defaults stay.
		if (Constants.mFareBreakupArrayList != null && Constants.mFareBreakupArrayList.size() > 0) {
			oldPricingNetFare = Constants.mFareBreakupArrayList.get(0).getPricingNtFr();
			oldInsuranceFare = Constants.mFareBreakupArrayList.get(0).getInsuranceFare();
			oldBaseFare = Constants.mFareBreakupArrayList.get(0).getBaseFare();
			oldTaxes = Constants.mFareBreakupArrayList.get(0).getTaxesFees();
			oldDiscount = Constants.mFareBreakupArrayList.get(0).getDiscount();
		}

	}
	private void setFareBreakup(JSONObject jsonObj_data){
		try {
			Double adult_fare = 0.0, child_fare = 0.0, oneWayFare, returnFare;
			int taxes_fees_value;
			if (fareselector.equals("Multicity")) {
				JSONObject jsonObject_trips = jsonObj_data.getJSONObject("trips");

				JSONArray jsonArray_mCity = jsonObject_trips.getJSONArray("mCity");
				for (int outs = 0; outs < jsonArray_mCity.length(); outs++) {
					JSONArray jsonArray_mCitySegments = jsonArray_mCity.getJSONObject(outs).getJSONArray("segments");
					if (jsonArray_mCitySegments.length() > 0) {
						JSONObject jsonObject_fare = jsonArray_mCitySegments.getJSONObject(0).getJSONObject("fare");

						oneWayFare = Double.parseDouble(jsonObject_fare.getString("adFr")) +
								Double.parseDouble(jsonObject_fare.getString("chFr")) +
								Double.parseDouble(jsonObject_fare.getString("inFr"));
						// Multicity adds every trip's fare. Each trip counts only its first
						// segment's adult, child and infant fares.
						adult_fare = adult_fare + oneWayFare;
					}
				}

				// Taxes are whatever the gross amount leaves over the truncated base fare. For
				// example, grAmt "5400" and a base of 4350.75 give 5400 - 4350 = 1050.
				// Integer.parseInt throws on a decimal grAmt such as "5400.0"; the catch at the
				// end then skips the base fare, taxes, discount and promo text together.
				taxes_fees_value = Integer.parseInt(grAmt) - adult_fare.intValue();

				Constants.mFareBreakupArrayList.get(0).setBaseFare(Utils.convertDoubletoString(context, adult_fare));
				Constants.mFareBreakupArrayList.get(0).setTaxesFees("" + taxes_fees_value);

			} else {

				JSONObject jsonObject_trips = jsonObj_data.getJSONObject("trips");

				// only the last trip's fare is kept for each direction
				JSONArray jsonArray_ow = jsonObject_trips.getJSONArray("ow");
				for (int outs = 0; outs < jsonArray_ow.length(); outs++) {
					JSONArray jsonArray_segments = jsonArray_ow.getJSONObject(outs).getJSONArray("segments");
					if (jsonArray_segments.length() > 0) {
						JSONObject jsonObject_fare = jsonArray_segments.getJSONObject(0).getJSONObject("fare");

						oneWayFare = Double.parseDouble(jsonObject_fare.getString("adFr")) +
								Double.parseDouble(jsonObject_fare.getString("chFr")) +
								Double.parseDouble(jsonObject_fare.getString("inFr"));
						adult_fare = oneWayFare;
					}
				}

				if (fareselectorval.equalsIgnoreCase("R")) {
					JSONArray jsonArray_ret = jsonObject_trips.getJSONArray("ret");
					for (int instl_outs = 0; instl_outs < jsonArray_ret.length(); instl_outs++) {
						JSONArray jsonArray_instl_segments = jsonArray_ret.getJSONObject(instl_outs).getJSONArray("segments");
						if (jsonArray_instl_segments.length() > 0) {
							JSONObject jsonObject_fare = jsonArray_instl_segments.getJSONObject(0).getJSONObject("fare");

							returnFare = Double.parseDouble(jsonObject_fare.getString("adFr")) +
									Double.parseDouble(jsonObject_fare.getString("chFr")) +
									Double.parseDouble(jsonObject_fare.getString("inFr"));
							// child_fare holds the return direction's total, not a child fare. As
							// with the outbound loop, only the last return trip with segments is
							// kept.
							child_fare = returnFare;
						}
					}
				}

				// Base fare is outbound plus return. When fareselectorval is not "R", child_fare
				// stays 0.0 and the base is the outbound fare alone.
				adult_fare = adult_fare + child_fare;

				taxes_fees_value = Integer.parseInt(grAmt) - adult_fare.intValue();

				Constants.mFareBreakupArrayList.get(0).setBaseFare(Utils.convertDoubletoString(context, adult_fare));
				Constants.mFareBreakupArrayList.get(0).setTaxesFees("" + taxes_fees_value);

			}
			// Discount is gross minus net. For example, grAmt "5400" and ntAmtfltinfo "5150" store
			// "250".
			Constants.mFareBreakupArrayList.get(0).setDiscount("" + (Integer.parseInt(grAmt) - Integer.parseInt(ntAmtfltinfo)));

			// The promo text is set only for INR, only with a non-zero discount, and only when the
			// entered code is not the default promo.
			if (country_selected.equals("INR") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") &&
					!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0") && !promoCode.getText().toString().equalsIgnoreCase(defaultPromo)) {

				if(Constants.Inc.equalsIgnoreCase("Y")) {
					txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + discount_promo);
				}else {
					// When Inc is not "Y", the promo discount and the fare discount are added for
					// display. For example, "100" + "250" shows 350.
					normal_discount_promo = ""+(Integer.parseInt(discount_promo) + Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount()));
					txtPromodetails.setText("Promo Applied! You have availed a discount of \u20b9" + normal_discount_promo);
				}
			}


		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Dismissing updates the fare breakup and net fare before the activity finishes.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton(getString(R.string.str_dismiss), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				updateBreakupList();
				setNetFare();
				finish();
			}
		});
		alertDialog.show();
	}

	/**
	 * The button action depends on type. "session" and "sold_out" return to home with the back
	 * stack cleared above it, and "sold_out" also empties the shared fare breakup.
	 * "ssr_amount_mismatch" and "alert" refresh fares and close this page. Any other type only
	 * closes the dialog.
	 */
	public void showCustomAlertDialog(final Context context, String title, String message, final String type) {
		if (!isFinishing() && context != null) {
			int width;
			mDialog_alert = new Dialog(context, R.style.CustomAlertDialog);
			View inflate = getLayoutInflater().inflate(R.layout.dialog_alert_message, null);
			FontTextView tv_title = inflate.findViewById(R.id.tv_title);
			FontTextView tv_msg = inflate.findViewById(R.id.tv_msg);
			Button btn_ok = inflate.findViewById(R.id.bt_ok);
			btn_ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

			tv_title.setText(title);
			tv_msg.setText(message);

			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mDialog_alert.dismiss();
					if (type.equalsIgnoreCase("session")) {
						Intent intent = new Intent(context, AKBC_Home_Activity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}else if(type.equalsIgnoreCase("sold_out")){
						Constants.mFareBreakupArrayList.clear();
						Intent intent = new Intent(context, AKBC_Home_Activity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}else if(type.equalsIgnoreCase("ssr_amount_mismatch")){
						updateBreakupList();
						setNetFare();
						finish();
					}else if(type.equalsIgnoreCase("ssr_baggage")){
						// only the dialog is closed
					}else if(type.equalsIgnoreCase("alert")){
						updateBreakupList();
						setNetFare();
						finish();
					}
				}
			});

			mDialog_alert.setContentView(inflate);
			// The dialog cannot be cancelled, so the user must press the button and run the
			// type-specific action.
			mDialog_alert.setCancelable(false);
			mDialog_alert.getWindow().setGravity(Gravity.CENTER);
			width = context.getResources().getDisplayMetrics().widthPixels;
			// The dialog takes 95% of the screen width. For example, 1080 px gives 1026 px.
			mDialog_alert.getWindow().setLayout((int) (width * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
			mDialog_alert.show();
		}
	}

	public void showCustomFareChangeDialog(final Context context, String message) {
		if (!isFinishing() && context != null) {
			int width;
			// This flag is set as soon as the dialog is built, before either button is pressed.
			isFareChange = true;
			mDialog_farechange = new Dialog(context, R.style.CustomAlertDialog);
			View inflate = getLayoutInflater().inflate(R.layout.dialog_fare_change, null);
			FontTextView tv_msg = inflate.findViewById(R.id.tv_msg);
			Button bt_back_to_results = inflate.findViewById(R.id.bt_back_to_results);
			Button bt_i_accept = inflate.findViewById(R.id.bt_i_accept);

			bt_back_to_results.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
			bt_i_accept.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed Medium.otf"));
			tv_msg.setText(message);

			bt_back_to_results.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mDialog_farechange.dismiss();
					Constants.mFareBreakupArrayList.clear();
					Intent intent = new Intent(context, AKBC_Home_Activity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			});

			bt_i_accept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mDialog_farechange.dismiss();
					// Accepting the changed fare adopts the new net amount, then recomputes the
					// discount from grAmt, with the same parse rules as the fare breakup.
					amount = ntAmtfltinfo;
					Constants.mFareBreakupArrayList.get(0).setPricingNtFr(amount);
					Constants.mFareBreakupArrayList.get(0).setGrossFare(grAmt);
					Constants.mFareBreakupArrayList.get(0).setDiscount("" + (Integer.parseInt(grAmt) - Integer.parseInt(amount)));

					if (!Constants.mFareBreakupArrayList.get(0).getDiscount().equals("") && !Constants.mFareBreakupArrayList.get(0).getDiscount().equals("0")) {
						// The default promo code never shows the default-promo banner, whatever
						// the discount.
						if(promoCode.getText().toString().equalsIgnoreCase(defaultPromo)){
							promo_availed_layout_default.setVisibility(View.GONE);
						}else {
							if(Constants.Inc.equalsIgnoreCase("Y")) {
								promo_availed_layout_default.setVisibility(View.VISIBLE);
								img_promocheck_default.setImageResource(R.drawable.red_uncheck);
								promoDefault = "false";
								if (country_selected.equals("INR")) {
									tv_promocode_apply_txt_default.setText("Apply \"" + defaultPromo + "\" to get a discount of \u20b9 " + Constants.mFareBreakupArrayList.get(0).getDiscount());
								}
							}else {
								promo_availed_layout_default.setVisibility(View.GONE);
								img_promocheck_default.setImageResource(R.drawable.check_promo);
								// promoDefault is a string state: "false" (default promo offered,
								// not applied) or "not_click" (discount already applied).
								promoDefault = "not_click";
								if (country_selected.equals("INR")) {
									tv_promocode_apply_txt_default.setText(defaultPromo + " Promo Applied! You have availed a discount of \u20b9" + Constants.mFareBreakupArrayList.get(0).getDiscount());
								}
							}
						}
					}else{
						promo_availed_layout_default.setVisibility(View.GONE);
					}

					// Analytics records the accepted fare before the net fare is refreshed and the
					// itinerary is created again.
					cleverTap.flightSearch.setTotalNetFare(amount);
					cleverTap.flightSearch.setTotalGrossFare(grAmt);
					cleverTap.flightSearch.setTotalDiscount(""+(Integer.parseInt(grAmt) - Integer.parseInt(amount)));
					cleverTap.flightSearchEvent(context, cleverTap.FARE_CHANGE);

					setNetFare();

					createItineraryAPICall();
				}
			});

			mDialog_farechange.setContentView(inflate);
			// The user must choose between going back to results and accepting the new fare.
			mDialog_farechange.setCancelable(false);
			mDialog_farechange.getWindow().setGravity(Gravity.CENTER);
			width = context.getResources().getDisplayMetrics().widthPixels;
			mDialog_farechange.getWindow().setLayout((int) (width * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
			mDialog_farechange.show();
		}
	}
	private void createItineraryAPICall(){
		if(AppUtil.checkConnection(context)) {
			try {
				makeJsonAPIFor_Traveller();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// Offline, no request is made. The no-internet layout replaces the bottom bar.
			rv_internet.setVisibility(View.VISIBLE);
			ll_bottom_layout.setVisibility(View.GONE);

		}
	}

	private void setDataToTravellerDetailsPage(int position){
		String owDepTimeval = "";
		if(mArrayList_pricing_ow.size() > 0){
			// This keeps the first ten characters of the outbound departure time. It stays empty
			// when there is no outbound item.
			owDepTimeval = mArrayList_pricing_ow.get(0).getDepTime().substring(0,10);
		}
		Intent intent=new Intent(context, AKBC_Traveller_Single_Pax_Details.class);
		intent.putExtra("position",position);
		intent.putExtra("CameFrom",CameFrom);
		intent.putExtra("mArrayList_pricing_ow",mArrayList_pricing_ow);
		intent.putExtra("mArrayList_pricing_ret",mArrayList_pricing_ret);
		intent.putExtra("mArrayList_pricing_ow3",mArrayList_pricing_ow3);
		intent.putExtra("mArrayList_pricing_ow4",mArrayList_pricing_ow4);
		intent.putExtra("ArrayList_Total",ArrayList_Total);
		intent.putExtra("arraylist_ssr_meal",arraylist_ssr_meal);
		intent.putExtra("arraylist_ssr_baggage",arraylist_ssr_baggage);
		intent.putExtra("mList_Seat_Selected",mList_Seat_Selected);
		intent.putExtra("isSsr_aplicable",ssr_applicable);
		intent.putExtra("owDepTimeval",owDepTimeval);
		startActivity(intent);
	}

	/**
	 * Insurance must be validated before travellers are posted. A selected insurance with a price
	 * other than "0" is validated only when online; offline, nothing happens. A price of "0" goes
	 * straight to the insurance-failed dialog. Without insurance, the flow moves on directly.
	 */
	public void onPostTravellers() {
		if (isInsuranceSelected) {
			if(!insuerance_price.equals("0")) {
				if (AppUtil.checkConnection(context)) {
					try {
						makeJsonAPIFor_ValidInsurance();
					}catch(Exception sd){
						sd.printStackTrace();
						showCustomInsuranceAPIFailedDialog(context,getString(R.string.str_withoutinsurance));
					}
				}
			}else{
				showCustomInsuranceAPIFailedDialog(context,getString(R.string.str_withoutinsurance));
			}
		}else{
			onPostValidInsurance();
		}
	}

}
