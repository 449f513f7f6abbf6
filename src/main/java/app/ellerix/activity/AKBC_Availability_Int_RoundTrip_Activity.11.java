package app.ellerix.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.adapter.AKBC_Int_Round_Trip_Availability_Adapter;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListItem_intret;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Activity for international round-trip availability. It receives async request results, clicks
 * and round-trip filter lists through the interfaces it implements.
 */
public class AKBC_Availability_Int_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener, GetRoundTripFilterList {

    private Context context;
    private String country_selected;
    private AKBC_Int_Round_Trip_Availability_Adapter availabilityAdapter;
    private String grAmount;
    private ArrayList<AKBC_FlightListItem> arraylist_ow_pricing, arraylist_ret_pricing;
    private String internationalUpl;
    private String lstselectedindex1, lstselectedindex2;

    private List<AKBC_Airports_Details> mListAirports;


    private String lstselectedprice1, ntAmtfltinfo, msg;

    private ArrayList<AKBC_AirlinesDetailsInfo> mList_airlines_csv;



    // Sends the selected onward and return flights to analytics and shows a fare-change
    // dialog when the total fare differs from the one previously selected.
    public void checkFareChange() {


        String onwardFltNm = "",
                onwardDepartureTime = "", onwardArrivalTime = "",
                onwardDiscount = "", onwardNetFare = "", onwardGrossFare = "", onwardFareType = "";

        Date d1 = null, d2 = null;


        Date date_onward_depature = null, date_onward_arrival = null;


        String strOnwardAirlines = "";

        //---ONWARD---------------------

        // Only the first segment of the selected itinerary is reported.
        Iterator<AKBC_FlightListItem> iterator = arraylist_ow_pricing.iterator();
        // With no onward segments this block is skipped, and the onward fields go out as empty
        // strings and null dates.
        if (iterator.hasNext()) {
            AKBC_FlightListItem airports_details = iterator.next();


            String arrtime = "";

            String country_code = "";

            int index = 0;


            List<String> list_itinary = new ArrayList<String>();

            String air_to = "", city = "";


            // For a connecting itinerary, the arrival codes of all but the last segment are the
            // via stops, and the last segment's arrival is the trip's arrival. For example, A→B,
            // B→C, C→D gives via stops B and C and the arrival time at D. With more than three
            // segments no via stops are listed and arrtime stays empty.
            if (arraylist_ow_pricing.size() == 3) {

                list_itinary.add(arraylist_ow_pricing.get(index++).getArrCode());

                list_itinary.add(arraylist_ow_pricing.get(index++).getArrCode());

                arrtime = arraylist_ow_pricing.get(index).getArrTime();

            } else if (arraylist_ow_pricing.size() == 2) {
                list_itinary.add(arraylist_ow_pricing.get(index++).getArrCode());

                arrtime = arraylist_ow_pricing.get(index).getArrTime();

            } else if (arraylist_ow_pricing.size() == 1) {

                arrtime = arraylist_ow_pricing.get(index).getArrTime();
            }


            StringBuilder add_airport_val = new StringBuilder();
            for (String add_airport : list_itinary) {


                for (int i = 0; i < mListAirports.size(); i++) {

                    String code = mListAirports.get(i).getAir_Codes();

                    if (add_airport.equalsIgnoreCase(code)) {

                        air_to = mListAirports.get(i).getAirport_Name();
                        city = mListAirports.get(i).getCity();
                        country_code = mListAirports.get(i).getCountry();
                        break;
                    }

                }

                add_airport_val.append(city + " - " + air_to + "," + country_code + " [" + add_airport + "]");

                add_airport_val.append(", ");


            }

            // The builder is empty when there are no via stops, that is, for one segment or for
            // more than three. An empty string is then sent.
            if ((add_airport_val.toString()) != null && (add_airport_val.toString().length() > 0)) {

                cleverTap.flightSearch.setOnwardViaStops(Utils.removeLastChar(add_airport_val.toString()));

            } else {

                cleverTap.flightSearch.setOnwardViaStops("");

            }


            String mac = airports_details.getMac();


            String fltnum = airports_details.getFltno();

            onwardFltNm = airports_details.getMac() + " " + fltnum;//getting flight code with flight number

            strOnwardAirlines = "";
            // The airline name is looked up by carrier code, ignoring case. It stays empty when
            // the code is not in the list.
            for (int i = 0; i < mList_airlines_csv.size(); i++) {
                if (mac.equalsIgnoreCase(mList_airlines_csv.get(i).getVac())) {
                    strOnwardAirlines = mList_airlines_csv.get(i).getAirLineName();
                    break;
                }
            }


            // RefundableorNon-Refundable

            String type_onward = airports_details.getRefn();

            // "N" means non-refundable and any other value means refundable. A null value leaves
            // the onward type empty.
            if (null != type_onward) {
                if (type_onward.equals("N"))
                    onwardFareType = "Non - Refundable";
                else
                    onwardFareType = "Refundable";
            }


            String date_no = airports_details.getDepTime();

            String dt_mmddd = cleverTap.getMonthDayForCleverTap(date_no);
            cleverTap.flightSearch.setOnwardDepartureMMMDD(dt_mmddd);

            String onwDate = Utils.parseDateForAPI(date_no);
            cleverTap.flightSearch.setOnwDate(onwDate);

            // A parse failure from here on skips the remaining onward fare fields. They are still
            // sent below as empty strings or null dates.
            try {

                onwardDepartureTime = Utils.getFormattedTimeCleverTap(date_no);

                // arrtime is empty only when the list holds more than three segments. In that case
                // the first segment's arrival time is used.
                if (arrtime.length() > 0) {
                    onwardArrivalTime = Utils.getFormattedTimeCleverTap(arrtime);
                } else {

                    onwardArrivalTime = Utils.getFormattedTimeCleverTap(airports_details.getArrTime());
                }

                date_onward_depature = Utils.parseToddMMyyyy(onwardDepartureTime);
                date_onward_arrival = Utils.parseToddMMyyyy(onwardArrivalTime);

                onwardNetFare = airports_details.getNtFr();

                onwardGrossFare = airports_details.getGrFr();

                // KWD fares are parsed as decimals and all others as whole numbers, so a value
                // like "5000.00" outside KWD throws. For example, gross "5200" and net "5000" give
                // discount "200"; in KWD, 52.5 and 50.0 give "2.5".
                if (country_selected.equals("KWD")) {
                    double onwardGrossFareVal = Double.parseDouble(onwardGrossFare);
                    double onwardNetFareVal = Double.parseDouble(onwardNetFare);
                    double onwardDiscountVal = onwardGrossFareVal - onwardNetFareVal;

                    onwardDiscount = onwardDiscountVal + "";
                } else {
                    int onwardGrossFareVal = Integer.parseInt(onwardGrossFare);
                    int onwardNetFareVal = Integer.parseInt(onwardNetFare);
                    int onwardDiscountVal = onwardGrossFareVal - onwardNetFareVal;

                    onwardDiscount = onwardDiscountVal + "";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            cleverTap.flightSearch.setOnwardDepartureHHMM(cleverTap.getTimeForCleverTap(onwardDepartureTime));
            String onwarr = cleverTap.getDateFromDateTimeCleverTap(onwardArrivalTime);

            cleverTap.flightSearch.setOnwardArrivalMMMDD(onwarr);
            cleverTap.flightSearch.setOnwardArrivalHHMM(cleverTap.getTimeForCleverTap(onwardArrivalTime));

            cleverTap.flightSearch.setOnwardFlightCode(mac);

            String stops = airports_details.getStops();
            // "0" becomes "Non stop" and "1" becomes "1 Stop". Any other count is sent with
            // "Stops", for example "2 Stops".
            if (stops.equalsIgnoreCase("0")) {

                cleverTap.flightSearch.setOnwardStops("Non stop");

            } else if (stops.equalsIgnoreCase("1")) {

                cleverTap.flightSearch.setOnwardStops(stops + " Stop");

            } else {

                cleverTap.flightSearch.setOnwardStops(stops + " Stops");
            }


        }


        //---RETURN---------------------
        String depTimeret = "", arrTimeret = "", fltnmret = "", fareTyperet = "", netFareret = "", grossFareret = "", discountret = "";

        String strReturnAirlines = "";

        Iterator<AKBC_FlightListItem> iteratorReturn = arraylist_ret_pricing.iterator();
        // With no return segments the return fields go out as empty strings and null dates.
        if (iteratorReturn.hasNext()) {
            AKBC_FlightListItem airports_details_return = iteratorReturn.next();


            String arr_airlndtime_return = "";
            int index_goair = 0;
            List<String> listarr_goair = new ArrayList<>();


            String air_return_frstcd = "";
            String city_return = "", country = "";

            // If reading the segments fails, the arrival time is reset so that the first segment's
            // arrival is used below.
            try {


                if (arraylist_ret_pricing.size() == 3) {

                    listarr_goair.add(arraylist_ret_pricing.get(index_goair++).getArrCode());
                    listarr_goair.add(arraylist_ret_pricing.get(index_goair++).getArrCode());
                    arr_airlndtime_return = arraylist_ret_pricing.get(index_goair).getArrTime();

                } else if (arraylist_ret_pricing.size() == 2) {
                    listarr_goair.add(arraylist_ret_pricing.get(index_goair++).getArrCode());
                    arr_airlndtime_return = arraylist_ret_pricing.get(index_goair).getArrTime();

                } else if (arraylist_ret_pricing.size() == 1) {

                    arr_airlndtime_return = arraylist_ret_pricing.get(index_goair).getArrTime();
                }
            } catch (Exception e) {
                e.printStackTrace();
                arr_airlndtime_return = "";
            }


            StringBuilder sblistVia_goair = new StringBuilder();

            for (String code : listarr_goair) {
                for (int i = 0; i < mListAirports.size(); i++) {

                    String strcode = mListAirports.get(i).getAir_Codes();

                    if (code.equalsIgnoreCase(strcode)) {
                        air_return_frstcd = mListAirports.get(i).getAirport_Name();
                        city_return = mListAirports.get(i).getCity();
                        country = mListAirports.get(i).getCountry();
                        break;

                    }

                }

                sblistVia_goair.append(city_return + " - " + air_return_frstcd + "," + country + " [" + code + "]");
                sblistVia_goair.append(", ");
            }

            if ((sblistVia_goair.toString()) != null && (sblistVia_goair.toString().length() > 0)) {

                cleverTap.flightSearch.setReturnViaStops(Utils.removeLastChar(sblistVia_goair.toString()));

            } else {

                cleverTap.flightSearch.setReturnViaStops("");

            }

            fltnmret = airports_details_return.getMac() + " " + airports_details_return.getFltno();

            strReturnAirlines = "";
            for (int i = 0; i < mList_airlines_csv.size(); i++) {
                if (airports_details_return.getMac().equalsIgnoreCase(mList_airlines_csv.get(i).getVac())) {
                    strReturnAirlines = mList_airlines_csv.get(i).getAirLineName();
                    break;
                }
            }


            fareTyperet = airports_details_return.getRefn();
            // A null value here is sent as an empty string rather than a fare type.
            if (null != fareTyperet) {
                if (fareTyperet.equals("N"))
                    fareTyperet = "Non - Refundable";
                else
                    fareTyperet = "Refundable";
            } else {
                fareTyperet = "";
            }

            String dte_no = airports_details_return.getDepTime();

            String dt_mmddd_return = cleverTap.getMonthDayForCleverTap(dte_no);
            cleverTap.flightSearch.setReturnDepartureMMMDD(dt_mmddd_return);

            String rtnDate = Utils.parseDateForAPI(dte_no);
            cleverTap.flightSearch.setRtnDate(rtnDate);


            depTimeret = Utils.getFormattedTimeCleverTap(airports_details_return.getDepTime());

            if (arr_airlndtime_return.length() > 0) {
                arrTimeret = Utils.getFormattedTimeCleverTap(arr_airlndtime_return);
            } else {

                arrTimeret = Utils.getFormattedTimeCleverTap(airports_details_return.getArrTime());

            }

            d1 = Utils.parseToddMMyyyy(depTimeret);
            d2 = Utils.parseToddMMyyyy(arrTimeret);


            netFareret = airports_details_return.getNtFr();
            grossFareret = airports_details_return.getGrFr();

            // Unlike the onward leg, these parses are not inside a try, so a malformed return fare
            // throws out of the method before any event is sent.
            if (country_selected.equals("KWD")) {

                double grossFareRetVal = Double.parseDouble(grossFareret);
                double netFareRetVal = Double.parseDouble(netFareret);
                double discountRetVal = grossFareRetVal - netFareRetVal;

                discountret = discountRetVal + "";
            } else {

                int grossFareRetVal = Integer.parseInt(grossFareret);
                int netFareRetVal = Integer.parseInt(netFareret);
                int discountRetVal = grossFareRetVal - netFareRetVal;

                discountret = discountRetVal + "";

            }


            cleverTap.flightSearch.setReturnDepartureHHMM(cleverTap.getTimeForCleverTap(depTimeret));

            String retarr = cleverTap.getDateFromDateTimeCleverTap(arrTimeret);

            cleverTap.flightSearch.setReturnArrivalMMMDD(retarr);
            cleverTap.flightSearch.setReturnArrivalHHMM(cleverTap.getTimeForCleverTap(arrTimeret));

            String stops_return = airports_details_return.getStops();
            if (stops_return.equalsIgnoreCase("0")) {

                cleverTap.flightSearch.setReturnStops("Non stop");

            } else if (stops_return.equalsIgnoreCase("1")) {

                cleverTap.flightSearch.setReturnStops(stops_return + " Stop");

            } else {
                cleverTap.flightSearch.setReturnStops(stops_return + " Stops");
            }


            String mac_return = airports_details_return.getMac();
            cleverTap.flightSearch.setReturnFlightCode(mac_return);

        }


        // grAmount and ntAmtfltinfo must both be set and parse in the same format as the leg
        // fares. The discount is gross minus net for the whole trip.
        String totalDiscount;
        if (country_selected.equals("KWD")) {

            double totalGrossFareVal = Double.parseDouble(grAmount);
            double totalNetFareVal = Double.parseDouble(ntAmtfltinfo);
            double totalDiscountVal = totalGrossFareVal - totalNetFareVal;

            totalDiscount = totalDiscountVal + "";

        } else {

            int totalGrossFareVal = Integer.parseInt(grAmount);
            int totalNetFareVal = Integer.parseInt(ntAmtfltinfo);
            int totalDiscountVal = totalGrossFareVal - totalNetFareVal;

            totalDiscount = totalDiscountVal + "";

        }


        cleverTap.flightSearch.setOnwardFlightName(strOnwardAirlines);
        cleverTap.flightSearch.setOnwardFlightNumber(onwardFltNm);
        cleverTap.flightSearch.setOnwardDepartureDateTime(date_onward_depature);
        cleverTap.flightSearch.setOnwardDepartureTime(onwardDepartureTime);
        cleverTap.flightSearch.setOnwardArrivalDateTime(date_onward_arrival);
        cleverTap.flightSearch.setOnwardArrivalTime(onwardArrivalTime);
        cleverTap.flightSearch.setOnwardNetFare(onwardNetFare);
        cleverTap.flightSearch.setOnwardGrossFare(onwardGrossFare);
        cleverTap.flightSearch.setOnwardDiscounts(onwardDiscount);
        cleverTap.flightSearch.setOnwardFareType(onwardFareType);

        cleverTap.flightSearch.setReturnFlightName(strReturnAirlines);
        cleverTap.flightSearch.setReturnFlightNumber(fltnmret);
        cleverTap.flightSearch.setReturnDepartureDateTime(d1);
        cleverTap.flightSearch.setReturnDepartureTime(depTimeret);
        cleverTap.flightSearch.setReturnArrivalDateTime(d2);
        cleverTap.flightSearch.setReturnArrivalTime(arrTimeret);
        cleverTap.flightSearch.setReturnNetFare(netFareret);
        cleverTap.flightSearch.setReturnGrossFare(grossFareret);
        cleverTap.flightSearch.setReturnDiscounts(discountret);
        cleverTap.flightSearch.setReturnFareType(fareTyperet);

        cleverTap.flightSearch.setTotalNetFare(ntAmtfltinfo);
        cleverTap.flightSearch.setTotalGrossFare(grAmount);
        cleverTap.flightSearch.setTotalDiscount("" + totalDiscount);

        cleverTap.flightSearch.setReturnType("NR");


        cleverTap.flightSearch.setUpl(internationalUpl);
        cleverTap.flightSearch.setOnIndx(lstselectedindex1);
        cleverTap.flightSearch.setRtIndx(lstselectedindex2);


        // Both deep links are built from the flightSearch fields set above, so every setter must
        // run before these calls. The review link is also saved to preferences.
        cleverTap.flightSearch.setSearchURLPrefix(cleverTap.createDeepLinkURLAvailability(cleverTap.flightSearch,country_selected));
        String deepLinkURL = cleverTap.createDeepLinkURLReviewItinerary(cleverTap.flightSearch, country_selected);
        cleverTap.flightSearch.setURL(deepLinkURL);


        SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), deepLinkURL);


        // FLIGHT_SELECTED is sent before the fare check, so it is recorded whether or not the
        // fare-change dialog follows.
        cleverTap.flightSearchEvent(context, cleverTap.FLIGHT_SELECTED);

        // An empty msg means the fare was not flagged as changed, so booking continues at once. A
        // non-empty msg still continues when the net total equals the last one stored in
        // lstselectedprice1.
        if (msg.equals("")) {

            onPost1();

        } else {
            // The totals are compared as text, ignoring case, so "5000" and "5000.0" count as
            // different. The new total is stored first, so a repeat call with the same total goes
            // straight to onPost1 instead of showing the dialog again.
            if (!ntAmtfltinfo.equalsIgnoreCase(String.valueOf(lstselectedprice1))) {
                lstselectedprice1 = ntAmtfltinfo;

                if (availabilityAdapter.getRetFlightList().size() > 0) {
                    for (int i = 0; i < availabilityAdapter.getRetFlightList().size(); i++) {
                        // The return entry that shares the selected onward row's index gets the
                        // new total net fare, so both lists carry the same price. Only the first
                        // match is changed.
                        if (availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).getIndex().equalsIgnoreCase(((AKBC_FlightListItem_intret) availabilityAdapter.getRetFlightList().get(i)).getIndex())) {
                            ((AKBC_FlightListItem_intret) availabilityAdapter.getRetFlightList().get(i)).setTntFr(ntAmtfltinfo);
                            availabilityAdapter.getRetFlightList().set(i, availabilityAdapter.getRetFlightList().get(i));
                            break;
                        }
                    }
                }

                // The selected onward row also takes the new total, so the row shows the fare the
                // dialog reports.
                availabilityAdapter.getFlightList(availabilityAdapter.getSelectedRow()).setTntFr(ntAmtfltinfo);
                showCustomFareChangeDialog(context, msg);

                if (country_selected.equals("KWD")) {

                    double totalGrossFareVal = Double.parseDouble(grAmount);
                    double totalNetFareVal = Double.parseDouble(ntAmtfltinfo);
                    double totalDiscountVal = totalGrossFareVal - totalNetFareVal;

                    totalDiscount = totalDiscountVal + "";

                } else {

                    int totalGrossFareVal = Integer.parseInt(grAmount);
                    int totalNetFareVal = Integer.parseInt(ntAmtfltinfo);
                    int totalDiscountVal = totalGrossFareVal - totalNetFareVal;

                    totalDiscount = totalDiscountVal + "";

                }


                cleverTap.flightSearch.setTotalNetFare(ntAmtfltinfo);
                cleverTap.flightSearch.setTotalGrossFare(grAmount);
                cleverTap.flightSearch.setTotalDiscount("" + totalDiscount);

                // FARE_CHANGE is sent only on this path, as a second event after FLIGHT_SELECTED,
                // with the totals set again just before it.
                cleverTap.flightSearchEvent(context, cleverTap.FARE_CHANGE);


            } else {
                onPost1();

            }
        }
    }

}
