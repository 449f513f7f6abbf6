package app.ellerix.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.adapter.AKBC_Filter_Round_Trip_Adapter;
import app.ellerix.adapter.AKBC_Int_Round_Trip_Availability_Adapter;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.model.AKBC_FlightListItem_intret;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.util.AppUtil;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.google.firebase.crash.FirebaseCrash;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Lists international round-trip availability with separate onward and return lists, and a filter
 * panel whose choices are kept per direction.
 */
public class AKBC_Availability_Int_RoundTrip_Activity extends AppCompatActivity
		implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener,
		GetRoundTripFilterList {

	private RecyclerView rvFilter;
	/**
	 * Onward and return entries belong to the same itinerary when their getIndex values match.
	 */
	private List<AKBC_FlightListItem_intret> oneWayInterList;
	private List<AKBC_FlightListItem_intret> returnInterList;
	private Context context;
	private String internationalUpl;
	private String retdateselector;
	private String country_selected;
	private String deptdateselector;
	private String fareselector;
	private String retSector;
	private String owSector;
	private String grFare;
	private String lstselectedindex1;
	private String lstselectedindex2;
	private String lstselectedfltno;
	private String lstselectedgrpcnt;
	private String lstselectedhops;
	private String lstselectedhopsRet;
	private String lstselectedprice1;
	private String totalRtSpan;
	private String totalOwSpan;
	private String infantcnt;
	private String childcnt;
	private String adultcnt;
	private String classselector;
	private String fromCountry, toCountry;
	private String CountryFrom;
	private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;

	private String fromVal, toVal, nbFrom = "", nbTo = "";
	private String utl, uID;
	private String screenName = "AvlIntRoundTripPage";

	private AKBC_Filter_Round_Trip_Adapter filterAdapter;
	private List<AKBC_Filter_Category> filterList;
	private List<String> filterSubCatList;
	private String filterCategory;
	private View filterSelectedViewOw;
	private Set<String> categorySetOw, categorySetRet;
	public List<AKBC_Filter_Category> filterApplyListOw, filterApplyListRet;
	private String selRadioBtn;
	private LinearLayout llFilter;

	private ImageView ivFilterPrice, ivFilterTime, ivFilterStops, ivFilterAirLines, ivFilterNearBy;
	private FontTextView tvFilterPrice, tvFilterTime, tvFilterStops, tvFilterAirLines, tvFilterNearBy;

	private AKBC_Int_Round_Trip_Availability_Adapter availabilityAdapter;

	/**
	 * Handles a tap on an availability row. It records the onward leg, pairs it with its return
	 * leg and combines both fares into grFare.
	 */
	public void flightTableRowClick(int position) {
		availabilityAdapter.setSelectedRow(position);
		lstselectedprice1 = availabilityAdapter.getFlightList(position).getTntFr();
		lstselectedindex1 = availabilityAdapter.getFlightList(position).getIndex();
		lstselectedfltno = availabilityAdapter.getFlightList(position).getFltno();
		lstselectedgrpcnt = availabilityAdapter.getFlightList(position).getGrpcnt();
		lstselectedhops = availabilityAdapter.getFlightList(position).getHops();
		totalOwSpan = availabilityAdapter.getFlightList(position).getTotalTime();
		owSector = availabilityAdapter.getFlightList(position).getFrom()
				+ "-"
				+ availabilityAdapter.getFlightList(position).getTo();

		// The return leg is found by matching its index to the tapped onward row, ignoring case.
		// If several match, the last one wins; if none match, the return fields and grFare keep
		// whatever the previous tap left, or stay null.
		for (AKBC_FlightListItem_intret flightListItem : returnInterList) {
			if (flightListItem.getIndex().equalsIgnoreCase(availabilityAdapter.getFlightList(position).getIndex())) {
				lstselectedindex2 = flightListItem.getIndex();
				lstselectedhopsRet = flightListItem.getHops();
				totalRtSpan = flightListItem.getTotalTime();
				retSector = flightListItem.getFrom()
						+ "-"
						+ flightListItem.getTo();

				// Fares in KWD carry decimals, so both legs are summed as doubles, e.g. "120.5" +
				// "80.25" gives "200.75". Other currencies are parsed as whole numbers, e.g.
				// "1500" + "2300" gives "3800", and a decimal value there throws
				// NumberFormatException.
				if(country_selected.equals("KWD"))
					grFare = String.valueOf(Double.parseDouble(flightListItem.getGrFr()
							.trim()) + Double.parseDouble(availabilityAdapter.getFlightList(position).getGrFr().trim()));
				else
					grFare = String.valueOf(Integer.parseInt(flightListItem.getGrFr()
							.trim()) + Integer.parseInt(availabilityAdapter.getFlightList(position).getGrFr().trim()));
			}
		}
		// Both spans are stored before branching so either path can read them; totalRtSpan is null
		// when no return leg has matched yet.
		SharedPreferencesManager.writeString(context, getString(R.string.str_preference_totalOwSpan), totalOwSpan);
		SharedPreferencesManager.writeString(context, getString(R.string.str_preference_totalRtSpan), totalRtSpan);
		// A group count of "1" or "0" fetches flight details here. Any other count hands the whole
		// search context to the GAF screen instead.
		if (lstselectedgrpcnt.equalsIgnoreCase("1") || lstselectedgrpcnt.equalsIgnoreCase("0")) {
			if (AppUtil.checkConnection(context)) {
				try {
					makeJsonAPIFor_GetFltInfoInt();
				} catch (Exception e) {
					e.printStackTrace();
					FirebaseCrash.logcat(Log.ERROR,
							screenName,
							String.format(Locale.ENGLISH, "lsFlight1 click JSONException caught Utl for this %s:%s Email Id:%s",
									screenName, utl, uID));
					FirebaseCrash.report(e);
				}
			} else {
				Utils.showAlertDialog(context,
						getString(R.string.str_nointernetconn),
						getString(R.string.str_nointernetconnmsg),
						false);
			}
		} else {
			Intent gaf = new Intent(
					context,
					AKBC_Availability_Int_RoundTrip_GAF_Activity.class);
			gaf.putExtra("lstselectedindex", lstselectedindex1);
			gaf.putExtra("lstselectedprice1", lstselectedprice1);
			gaf.putExtra("lstflightnm", availabilityAdapter.getFlightList(position).getVac());

			gaf.putExtra("fareselector", fareselector);
			gaf.putExtra("adultcnt", adultcnt);
			gaf.putExtra("classselector", classselector);
			gaf.putExtra("childcnt", childcnt);
			gaf.putExtra("deptdateselector", deptdateselector);
			gaf.putExtra("infantcnt", infantcnt);
			gaf.putExtra("fromVal", fromVal);
			gaf.putExtra("toVal", toVal);
			gaf.putExtra("retdateselector", retdateselector);
			gaf.putExtra("lstselectedgrpcnt", lstselectedgrpcnt);
			gaf.putExtra("nrinternationalupl", internationalUpl);
			gaf.putExtra("grFare", grFare);
			gaf.putExtra("lstselectedfltno", lstselectedfltno);
			gaf.putExtra("CountryFrom", CountryFrom);
			gaf.putExtra("nbFrom", nbFrom);
			gaf.putExtra("nbTo", nbTo);
			gaf.putExtra("fromCountry", fromCountry);
			gaf.putExtra("toCountry", toCountry);
			gaf.putExtra("arraylistMulticity", arraylist_multicity);
			startActivity(gaf);
		}
    }

	/**
	 * Returns 0 for both a null and an empty onward list, so callers need no null check.
	 */
	public int getFlightOWListSize() {
		if (oneWayInterList != null && oneWayInterList.size() > 0) {
			return oneWayInterList.size();
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		// Both lists are emptied first so options from the previously opened category never mix
		// with the new one.
		filterSubCatList.clear();
		filterList.clear();
		switch (v.getId()) {
			case R.id.ll_filter_price:
				filterCategory = getString(R.string.price);
				String[] priceFilter;
				// Price bands depend on the selected currency; any currency not listed falls back
				// to the default array.
				switch (country_selected) {
					case "AED":
						priceFilter = getResources().getStringArray(R.array.filter_price_aed);
						break;
					case "KWD":
						priceFilter = getResources().getStringArray(R.array.filter_price_kwd);
						break;
					case "SAR":
						priceFilter = getResources().getStringArray(R.array.filter_price_sar);
						break;
					default:
						priceFilter = getResources().getStringArray(R.array.filter_price);
						break;
				}
				Collections.addAll(filterSubCatList, priceFilter);
				setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.theme_red);
				setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
				break;

			case R.id.ll_filter_time:
				filterCategory = getString(R.string.time);
				String[] timeFilter = getResources().getStringArray(R.array.filter_time);
				Collections.addAll(filterSubCatList, timeFilter);
				setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.theme_red);
				setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
				break;

			case R.id.ll_filter_airline:
				filterCategory = getString(R.string.airlines);
				filterSubCatList.addAll(getAirlinesNameList());
				setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.theme_red);
				break;

			case R.id.ll_filter_stops:
				filterCategory = getString(R.string.stops);
				filterSubCatList.addAll(getStopList());
				setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.theme_red);
				setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
				break;
			case R.id.ll_filter_nearby:
				filterCategory = getString(R.string.nearby);
				filterSubCatList.addAll(getNearByAirportList());
				setTintVectorDrawable(tvFilterPrice, ivFilterPrice, R.drawable.ic_price, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterTime, ivFilterTime, R.drawable.ic_clock, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterStops, ivFilterStops, R.drawable.ic_stop, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterAirLines, ivFilterAirLines, R.drawable.ic_aeroplane_fly, R.color.filter_inactive_color);
				setTintVectorDrawable(tvFilterNearBy, ivFilterNearBy, R.drawable.ic_nearby, R.color.theme_red);
				break;
		}

		// An empty option list, such as when there are no airlines, leaves the panel in its
		// current state and filterList empty.
		if (filterSubCatList.size() > 0) {
			llFilter.setVisibility(View.VISIBLE);
			filterSelectedViewOw = v;

			// A trailing reset entry is offered only when this category is already applied for the
			// selected direction. A selRadioBtn other than "Onward" or "Return" never gets one.
			if (selRadioBtn.equalsIgnoreCase("Onward")) {
				if (categorySetOw.size() > 0 && categorySetOw.contains(filterCategory)) {
					filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));
				}
			} else if (selRadioBtn.equalsIgnoreCase("Return")) {
				if (categorySetRet.size() > 0 && categorySetRet.contains(filterCategory)) {
					filterSubCatList.add(filterSubCatList.size(), getString(R.string.reset));
				}
			}

			for (String filterSubCat : filterSubCatList) {
				// This local shadows the field, so the field is read through this.filterCategory.
				AKBC_Filter_Category filterCategory = new AKBC_Filter_Category(this.filterCategory,
						filterSubCat, selRadioBtn);
				filterList.add(filterCategory);
			}

			// The adapter is rebuilt on each open and given both applied lists so it can mark
			// current selections for either direction.
			filterAdapter = new AKBC_Filter_Round_Trip_Adapter(context,
					filterList, this, filterApplyListOw, filterApplyListRet);
			rvFilter.setAdapter(filterAdapter);

			filterAdapter.setSelectedFilterItemPosition(-10);
			filterAdapter.notifyDataSetChanged();

		}
	}
}
