package app.ellerix.activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_DomRT_Combination;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AKBC_Availability_Dom_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, GetRoundTripFilterList, View.OnTouchListener, View.OnClickListener {

	Dialog mDialogFarechange;

	private List<AKBC_Airports_Details> mListAirports;
	private ArrayList<AKBC_FlightListItem> arraylist_ow;
	private ArrayList<AKBC_FlightListItem> arraylist_ret;
	private ArrayList<AKBC_FlightListItem> arraylist_ow_rsf;
	private ArrayList<AKBC_FlightListItem> arraylist_ret_rsf;
	private Context context;
	ArrayList<AKBC_FlightListItem> arraylist_ow_pricingnrow = new ArrayList<>();
	ArrayList<AKBC_FlightListItem> arraylist_ow_pricingnrret = new ArrayList<>();
	private String grAmount,lstselectedindex1,lstselectedindexret,ntAmtfltinforet;
	private List<AKBC_AirlinesDetailsInfo> mList_airlines_csv;
	private int  netFrRSF = 0;
	private String msg = "";
	private String country_selected = "";

	private String rsfupl ="";
	private String nrupl = "";

	/**
	 * Each entry pairs an onward and a return RSF index with integer-string totals for the normal
	 * and RSF fares. The entries are matched against lstselectedindex1 and lstselectedindexret.
	 */
	private ArrayList<AKBC_DomRT_Combination> mList_Combination = new ArrayList<>();
	/**
	 * When false, the combination list is ignored and both legs use the normal net fare and nrupl.
	 */
	private boolean isRSF_Fare = false;


	/**
	 * Fills the shared cleverTap.flightSearch with the selected onward and return flights, stores
	 * the review deep link, sends the analytics events, and then either continues or asks the user
	 * to accept a fare change. Expects the four result lists, the pricing lists, mListAirports,
	 * mList_airlines_csv, grAmount and ntAmtfltinforet to be non-null.
	 */
	public void checkFareChange() {

		System.out.print("arraylist_ow Size : " + arraylist_ow.size());
		System.out.print("arraylist_ret Size : " + arraylist_ret.size());
		System.out.print("arraylist_ow_rsf Size : " + arraylist_ow_rsf.size());
		System.out.print("arraylist_ret_rsf Size : " + arraylist_ret_rsf.size());

		String OnwardFlightName  = "";
		String OnwardFlightCode = "";
		String FlightName_ReverseJourney = "";
		Date OnwardDateTime = null;
		Date ReturnDateTime = null;
		Date ReturnDepartureDate = null;
		Date ReturnArrivalDate = null;

		String OnwardDepartureDateTime  = "";
		String OnwardArrivalDateTime  = "";

		String OnwardNetFare  = "";
		String OnwardGrossFare  = "";
		String OnwardDiscounts  = "";
		String OnwardFareType  = "";

		String ReturnNetFare = "";
		String ReturnGrossFare = "";
		String ReturnDiscounts = "";
		String ReturnFareType = "";

		String OnwardFlightNumber = "";
		String ReturnFlightNumber = "";

		String ReturnDepartureDateTime = "";
		String ReturnArrivalDateTime = "";

		String ReturnFlightCode = "";

		String ReturnType = "";

		String via_stop = "";


		for (AKBC_FlightListItem flight_item_onward_row : arraylist_ow_pricingnrow) {


			List<String> arr_list_tmp = new ArrayList<>();
			String via_stop_arrival_date = "";
			try {
				// Segments are taken as ordered legs. With three legs the arrivals of the first
				// two are the via stops and the third leg's arrival is the final arrival time.
				// With two legs there is one via stop. With one leg there are none. Any other size
				// leaves both empty, so the first row's own arrival time is used.
				if (arraylist_ow_pricingnrow.size() == 3) {
					arr_list_tmp.add(arraylist_ow_pricingnrow.get(0).getArrCode());
					arr_list_tmp.add(arraylist_ow_pricingnrow.get(1).getArrCode());
					via_stop_arrival_date = arraylist_ow_pricingnrow.get(2).getArrTime();

				} else if (arraylist_ow_pricingnrow.size() == 2) {
					arr_list_tmp.add(arraylist_ow_pricingnrow.get(0).getArrCode());
					via_stop_arrival_date = arraylist_ow_pricingnrow.get(1).getArrTime();

				} else if (arraylist_ow_pricingnrow.size() == 1) {
					via_stop_arrival_date = arraylist_ow_pricingnrow.get(0).getArrTime();

				}
			}catch (Exception e)
			{
				e.printStackTrace();
			}
			StringBuilder builder = new StringBuilder();
			String airport_name_via = "";
			String city_name_via = "";
			String country_name_via = "";
			for (String res : arr_list_tmp) {
				for (int av = 0; av < mListAirports.size(); av++) {
					if (res.equalsIgnoreCase(mListAirports.get(av).getAir_Codes())) {
						airport_name_via = mListAirports.get(av).getAirport_Name();
						city_name_via = mListAirports.get(av).getCity();
						country_name_via = mListAirports.get(av).getCountry();
						break;
					}
				}
				builder.append(city_name_via + " - " + airport_name_via + "," + country_name_via + " [" + res + "]");
				builder.append(", ");
			}
			if (builder.toString() != null && builder.toString().length() > 0) {
				cleverTap.flightSearch.setOnwardViaStops(Utils.removeLastChar(builder.toString()));
			} else {
				cleverTap.flightSearch.setOnwardViaStops("");
			}

			//calculating flight number and name of the airlines from Vac Code
			if (mList_airlines_csv.size() > 0) {
				// The first airline whose code matches the row's getMac(), ignoring case, wins.
				// Without a match the name and number stay empty.
				for (int al = 0; al < mList_airlines_csv.size(); al++) {
					if (flight_item_onward_row.getMac().equalsIgnoreCase(mList_airlines_csv.get(al).getVac())) {
						OnwardFlightName = mList_airlines_csv.get(al).getAirLineName();
						OnwardFlightNumber = (flight_item_onward_row.getMac() + " " + flight_item_onward_row.getFltno()); //Flight Name and number
						break;
					}
				}
			} else {
				OnwardFlightName = "";
				OnwardFlightNumber = "";
			}

			cleverTap.flightSearch.setOnwardDepartureMMMDD(cleverTap.getMonthDayForCleverTap(flight_item_onward_row.getDepTime()));
			cleverTap.flightSearch.setOnwDate(Utils.parseDateForAPI(flight_item_onward_row.getDepTime()));
			OnwardDepartureDateTime = Utils.getFormattedTimeCleverTap(flight_item_onward_row.getDepTime());
			if (via_stop_arrival_date.length() > 0) {
				OnwardArrivalDateTime = Utils.getFormattedTimeCleverTap(via_stop_arrival_date);
			} else {
				OnwardArrivalDateTime = Utils.getFormattedTimeCleverTap(flight_item_onward_row.getArrTime());
			}
			// Despite its name, ReturnDateTime holds the onward arrival date. It is sent as the
			// onward arrival date-time further down.
			OnwardDateTime = Utils.parseToddMMyyyy(OnwardDepartureDateTime);
			ReturnDateTime = Utils.parseToddMMyyyy(OnwardArrivalDateTime);

			// Use the RSF fare and upl only when the normal total is higher than the RSF total
			ReturnType = "NR";
			if (isRSF_Fare)
			{
				boolean isupl_set = false;
				for (int sf = 0; sf < mList_Combination.size(); sf++) {
					if (mList_Combination.get(sf).getOnwardRSFIndex().equalsIgnoreCase(lstselectedindex1)) {
						if (mList_Combination.get(sf).getReturnRSFIndex().equalsIgnoreCase(lstselectedindexret)){
							// Both totals must be integer strings. A non-numeric total throws
							// NumberFormatException out of checkFareChange, because this parse is
							// not inside a try. For example, with normal 9800 and RSF 9200 the RSF
							// price and rsfupl are used; when the two totals are equal, NR wins.
							if (Integer.parseInt(mList_Combination.get(sf).getTotalNormal()) > Integer.parseInt(mList_Combination.get(sf).getTotalRSF())) {
								OnwardNetFare = flight_item_onward_row.getRsfprice();
								cleverTap.flightSearch.setUpl(rsfupl);
								isupl_set = true;
								ReturnType = "RSF";
								break;
							}
							else{
								cleverTap.flightSearch.setUpl(nrupl);
								isupl_set = true;
								ReturnType = "NR";
								OnwardNetFare = flight_item_onward_row.getNtFr();
								break;
							}
						}
					}
				}

				// No combination matched both selected indices, so the normal fare and nrupl are
				// used. ReturnType stays "NR".
				if (!isupl_set){
					cleverTap.flightSearch.setUpl(nrupl);
					OnwardNetFare = flight_item_onward_row.getNtFr();
				}
			}
			else{
				cleverTap.flightSearch.setUpl(nrupl);
				OnwardNetFare = flight_item_onward_row.getNtFr();
			}
			OnwardGrossFare = flight_item_onward_row.getGrFr();

			try {
				// Discount is gross minus net, e.g. 5000 - 4500 gives "500". A null or non-numeric
				// fare leaves it empty instead of failing.
				OnwardDiscounts = (Integer.parseInt(OnwardGrossFare) - Integer.parseInt(OnwardNetFare)) + "";
			} catch (Exception e) {
				OnwardDiscounts = "";
				e.printStackTrace();

			}

			// "N" means non-refundable. Any other non-null value counts as refundable, and null
			// gives an empty fare type.
			if (flight_item_onward_row.getRefn() != null) {
				if (flight_item_onward_row.getRefn().equals("N")) {
					OnwardFareType = "Non - Refundable";
				} else {
					OnwardFareType = "Refundable";
				}
			} else {
				OnwardFareType = "";
			}


			cleverTap.flightSearch.setOnwardDepartureHHMM(cleverTap.getTimeForCleverTap(OnwardDepartureDateTime));
			cleverTap.flightSearch.setOnwardArrivalMMMDD(cleverTap.getDateFromDateTimeCleverTap(OnwardArrivalDateTime));
			cleverTap.flightSearch.setOnwardArrivalHHMM(cleverTap.getTimeForCleverTap(OnwardArrivalDateTime));

			// Flight
			OnwardFlightCode = (flight_item_onward_row.getMac());
			cleverTap.flightSearch.setOnwardFlightCode(OnwardFlightCode);


			via_stop = (flight_item_onward_row.getStops());
			// "0" and "1" get fixed wording. Any other value, including a non-numeric one, is
			// shown as "<value> Stops".
			if (via_stop.equalsIgnoreCase("0")) { // Non stop
				cleverTap.flightSearch.setOnwardStops("Non stop");
			} else if (via_stop.equalsIgnoreCase("1")) { // 1 Stop
				cleverTap.flightSearch.setOnwardStops(via_stop + " Stop");
			} else { // 2 or more stops
				cleverTap.flightSearch.setOnwardStops(via_stop + " Stops");
			}
			// Only the first row is used for flight number, times, fares and stops, so the loop
			// runs at most once. The via-stop lookup above reads the whole list by index instead.
			break;
		}



		for (AKBC_FlightListItem flight_item_return_row : arraylist_ow_pricingnrret) {




			List<String> arr_list_tmp = new ArrayList<>();
			String via_stop_departure_date = "";
			// Mirrors the onward via-stop rule. Unlike the onward side, this block has no try, so
			// an exception from the list reads propagates.
			if (arraylist_ow_pricingnrret.size() == 3) {
				arr_list_tmp.add(arraylist_ow_pricingnrret.get(0).getArrCode());
				arr_list_tmp.add(arraylist_ow_pricingnrret.get(1).getArrCode());
				via_stop_departure_date = arraylist_ow_pricingnrret.get(2).getArrTime();


			} else if (arraylist_ow_pricingnrret.size() == 2) {
				arr_list_tmp.add(arraylist_ow_pricingnrret.get(0).getArrCode());
				via_stop_departure_date = arraylist_ow_pricingnrret.get(1).getArrTime();

			} else if (arraylist_ow_pricingnrret.size() == 1) {
				via_stop_departure_date = arraylist_ow_pricingnrret.get(0).getArrTime();

			}
			StringBuilder builder = new StringBuilder();
			String airport_name_via_r = "";
			String city_name_via_r = "";
			String country_name_via_r = "";
			for (String res : arr_list_tmp) {
				for (int av = 0; av < mListAirports.size(); av++) {
					if (res.equalsIgnoreCase(mListAirports.get(av).getAir_Codes())) {
						airport_name_via_r = mListAirports.get(av).getAirport_Name();
						city_name_via_r = mListAirports.get(av).getCity();
						country_name_via_r = mListAirports.get(av).getCountry();
						break;
					}
				}
				builder.append(city_name_via_r + " - " + airport_name_via_r + "," + country_name_via_r + " [" + res + "]");
				builder.append(", ");
			}
			if (builder.toString() != null && builder.toString().length() > 0) {
				cleverTap.flightSearch.setReturnViaStops(Utils.removeLastChar(builder.toString()));
			} else {
				cleverTap.flightSearch.setReturnViaStops("");
			}


			//calculating flight number and name of the airline
			if (mList_airlines_csv.size() > 0) {
				for (int al = 0; al < mList_airlines_csv.size(); al++) {
					if (flight_item_return_row.getMac().equalsIgnoreCase(mList_airlines_csv.get(al).getVac())) {
						FlightName_ReverseJourney = mList_airlines_csv.get(al).getAirLineName();
						ReturnFlightNumber = flight_item_return_row.getMac() + " " + flight_item_return_row.getFltno(); //Flight Name and number
						break;
					}
				}
			} else {
				FlightName_ReverseJourney = "";
				ReturnFlightNumber = "";
			}



			cleverTap.flightSearch.setReturnDepartureMMMDD(cleverTap.getMonthDayForCleverTap(flight_item_return_row.getDepTime()));
			cleverTap.flightSearch.setRtnDate(Utils.parseDateForAPI(flight_item_return_row.getDepTime()));
			ReturnDepartureDateTime = Utils.getFormattedTimeCleverTap(flight_item_return_row.getDepTime());

			if (via_stop_departure_date.length() > 0) {
				ReturnArrivalDateTime = Utils.getFormattedTimeCleverTap(via_stop_departure_date);
			} else {
				ReturnArrivalDateTime = Utils.getFormattedTimeCleverTap(flight_item_return_row.getArrTime());
			}


			ReturnDepartureDate = Utils.parseToddMMyyyy(ReturnDepartureDateTime);
			ReturnArrivalDate = Utils.parseToddMMyyyy(ReturnArrivalDateTime);


			// Use the RSF fare only when the normal total is higher than the RSF total
			if (isRSF_Fare)
			{
				boolean isupl_set = false;
				for (int sf = 0; sf < mList_Combination.size(); sf++) {
					if (mList_Combination.get(sf).getOnwardRSFIndex().equalsIgnoreCase(lstselectedindex1)){
						if (mList_Combination.get(sf).getReturnRSFIndex().equalsIgnoreCase(lstselectedindexret))
						{
							// Uses the same onward/return index match as the onward leg, so both
							// legs report the same fare kind. The upl and ReturnType are set only
							// in the onward loop.
							if (Integer.parseInt(mList_Combination.get(sf).getTotalNormal()) > Integer.parseInt(mList_Combination.get(sf).getTotalRSF())) {
								ReturnNetFare = flight_item_return_row.getRsfprice();
								isupl_set = true;
								break;
							}
							else{
								isupl_set = true;
								ReturnNetFare = flight_item_return_row.getNtFr();
								break;
							}
						}
					}
				}
				if (!isupl_set){
					ReturnNetFare = flight_item_return_row.getNtFr();
				}
			}
			else{
				ReturnNetFare = flight_item_return_row.getNtFr();
			}
			ReturnGrossFare = flight_item_return_row.getGrFr();

			try {
				ReturnDiscounts = (Integer.parseInt(ReturnGrossFare) - Integer.parseInt(ReturnNetFare)) + "";
			} catch (Exception e) {
				ReturnDiscounts = "";
				e.printStackTrace();
			}

			if (flight_item_return_row.getRefn() != null) {
				if (flight_item_return_row.getRefn().equals("N")) {
					ReturnFareType = "Non - Refundable";
				} else {
					ReturnFareType = "Refundable";
				}
			} else {
				ReturnFareType = "";
			}


			cleverTap.flightSearch.setReturnDepartureHHMM(cleverTap.getTimeForCleverTap(ReturnDepartureDateTime));
			cleverTap.flightSearch.setReturnArrivalMMMDD(cleverTap.getDateFromDateTimeCleverTap(ReturnArrivalDateTime));
			cleverTap.flightSearch.setReturnArrivalHHMM(cleverTap.getTimeForCleverTap(ReturnArrivalDateTime));

			// Flight
			String via_stop_t = (flight_item_return_row.getStops());
			if (via_stop_t.equalsIgnoreCase("0")) { // Non stop
				cleverTap.flightSearch.setReturnStops("Non stop");
			} else if (via_stop_t.equalsIgnoreCase("1")) { // 1 Stop
				cleverTap.flightSearch.setReturnStops(via_stop_t + " Stop");
			} else { // 2 or more stops
				cleverTap.flightSearch.setReturnStops(via_stop_t + " Stops");
			}

			ReturnFlightCode = (flight_item_return_row.getMac());
			cleverTap.flightSearch.setReturnFlightCode(ReturnFlightCode);


			// Same single-pass rule as the onward loop: only the first return row feeds the event
			// fields.
			break;
		}

		//Total
		String totalnet_fare = ntAmtfltinforet;
		String totalgross_fare = grAmount;

		// Uses the totals from ntAmtfltinforet and grAmount, not the per-leg fares. This parse is
		// outside a try, so a non-numeric or null total aborts before any event is sent.
		String totaldiscount = (Integer.parseInt(totalgross_fare) - Integer.parseInt(totalnet_fare)) + "";

		try {

			cleverTap.flightSearch.setOnwardFlightName(OnwardFlightName);
			cleverTap.flightSearch.setOnwardFlightNumber(OnwardFlightNumber);
			cleverTap.flightSearch.setOnwardDepartureDateTime(OnwardDateTime);
			cleverTap.flightSearch.setOnwardDepartureTime(OnwardDepartureDateTime);
			cleverTap.flightSearch.setOnwardArrivalDateTime(ReturnDateTime);
			cleverTap.flightSearch.setOnwardArrivalTime(OnwardArrivalDateTime);
			cleverTap.flightSearch.setOnwardNetFare(OnwardNetFare);
			cleverTap.flightSearch.setOnwardGrossFare(OnwardGrossFare);
			cleverTap.flightSearch.setOnwardDiscounts(OnwardDiscounts);
			cleverTap.flightSearch.setOnwardFareType(OnwardFareType);



			cleverTap.flightSearch.setReturnFlightName(FlightName_ReverseJourney);
			cleverTap.flightSearch.setReturnFlightNumber(ReturnFlightNumber);
			cleverTap.flightSearch.setReturnDepartureDateTime(ReturnDepartureDate);
			cleverTap.flightSearch.setReturnDepartureTime(ReturnDepartureDateTime);
			cleverTap.flightSearch.setReturnArrivalDateTime(ReturnArrivalDate);
			cleverTap.flightSearch.setReturnArrivalTime(ReturnArrivalDateTime);
			cleverTap.flightSearch.setReturnNetFare(ReturnNetFare);
			cleverTap.flightSearch.setReturnGrossFare(ReturnGrossFare);
			cleverTap.flightSearch.setReturnDiscounts(ReturnDiscounts);
			cleverTap.flightSearch.setReturnFareType(ReturnFareType);

			cleverTap.flightSearch.setTotalNetFare(totalnet_fare);
			cleverTap.flightSearch.setTotalGrossFare(totalgross_fare);
			cleverTap.flightSearch.setTotalDiscount(totaldiscount);

			cleverTap.flightSearch.setReturnType(ReturnType);
			cleverTap.flightSearch.setOnIndx(lstselectedindex1);
			cleverTap.flightSearch.setRtIndx(lstselectedindexret);



			// The deep links are built from the flightSearch state, so they must come after every
			// setter above, including the selected indices and upl.
			String SearchURLPrefix_url = cleverTap.createDeepLinkURLAvailability(cleverTap.flightSearch, country_selected);
			cleverTap.flightSearch.setSearchURLPrefix(SearchURLPrefix_url);

			String deep_link_url = cleverTap.createDeepLinkURLReviewItinerary(cleverTap.flightSearch, country_selected);
			cleverTap.flightSearch.setURL(deep_link_url);

			// store the deep link URL in preferences
			SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), deep_link_url);


		} catch (Exception e) {
			e.printStackTrace();
		}

		// FLIGHT_SELECTED is recorded in every case, before the fare-change decision.
		cleverTap.flightSearchEvent(context, cleverTap.FLIGHT_SELECTED);

		// An empty message means no fare change, so the flow moves on without a dialog.
		if (msg.equals("")) {
			callIntentPage();
		}
		else {
            // A message alone is not enough. The dialog appears only when the net total differs
            // from netFrRSF, compared as text. When they match, the flow continues as if nothing
            // changed.
            if (!ntAmtfltinforet.equalsIgnoreCase(String.valueOf(netFrRSF))) {
                showCustomFareChangeDialog(context, msg);
                String totalnet_fare_fc = ntAmtfltinforet;
                String totalgross_fare_fc = grAmount;

                // The FARE_CHANGE event carries the same totals already set above, recomputed with
                // the same gross minus net rule.
                String totaldiscount_fc = (Integer.parseInt(totalgross_fare_fc) - Integer.parseInt(totalnet_fare_fc)) + "";

                cleverTap.flightSearch.setTotalNetFare(totalnet_fare_fc);
                cleverTap.flightSearch.setTotalGrossFare(totalgross_fare_fc);
                cleverTap.flightSearch.setTotalDiscount(totaldiscount_fc);

                cleverTap.flightSearchEvent(context, cleverTap.FARE_CHANGE);
            }
            else{
                callIntentPage();
            }
        }
	}


	public void showCustomFareChangeDialog(Context ctx, String msg) {
		// The field is replaced on each call. The button listeners dismiss whichever dialog the
		// field holds when they run.
		mDialogFarechange = new Dialog(ctx, R.style.CustomAlertDialog);
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.dialog_fare_change, null);
		FontTextView text = (FontTextView) v.findViewById(R.id.tv_msg);
		Button bt_back_to_results = (Button)v.findViewById(R.id.bt_back_to_results);
		Button bt_i_accept = (Button)v.findViewById(R.id.bt_i_accept);
		final Context ctx_self = ctx;

		bt_back_to_results.setTypeface(Utils.getTypeFace(ctx,"fonts/Uniform Condensed Medium.otf"));
		bt_i_accept.setTypeface(Utils.getTypeFace(ctx,"fonts/Uniform Condensed Medium.otf"));


		text.setText(msg);
		bt_back_to_results.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialogFarechange.dismiss();
			}
		});
		bt_i_accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialogFarechange.dismiss();
				callIntentPage();
			}
		});

		mDialogFarechange.setContentView(v);
		mDialogFarechange.setCancelable(false);
		mDialogFarechange.getWindow().setGravity(Gravity.CENTER);
		int displayWidth = ctx_self.getResources().getDisplayMetrics().widthPixels;
		// The dialog takes 95% of the screen width, e.g. 1080 px gives 1026 px. Its height wraps
		// the content.
		int dialogWindowWidth = (int) (displayWidth * 0.95);
		int dialogWindowHeight = WindowManager.LayoutParams.WRAP_CONTENT;
		mDialogFarechange.getWindow().setLayout(dialogWindowWidth, dialogWindowHeight);
		// Any exception from show() is only printed, and the flow then waits with no dialog on
		// screen.
		try {
			mDialogFarechange.show();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
}
