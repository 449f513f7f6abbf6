package app.ellerix.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AKBC_Review_Itin_Activity extends AppCompatActivity {
    private List<Resent_History> mSearchList;
    private ArrayList<AKBC_FlightListMcityItem> arraylist_multicity;
    private ArrayList<AKBC_FlightListItem> flightListOw;
    private ArrayList<AKBC_FlightListItem> flightListRet;
    private List<AKBC_Airports_Details> mListAirports;
    private List<AKBC_AirlinesDetailsInfo> mListAirlinesCsv;

    private Context context;
    private String lstselectedindex; // Onward Index
    private String lstselectedindexret; //Return index
    /**
     * Stays empty until assigned, so every "Round Trip" branch is skipped and the search is
     * reported as one way.
     */
    private String fareselector = "";
    private String totalNetFare, grAmount, country_selected;
    private String classselector, adultcnt, childcnt, infantcnt;
    private String utl;

    /**
     * Defaults to false, which is reported as insurance "No".
     */
    private boolean isInsuranceCheck;

    /**
     * Fills the shared cleverTap.flightSearch from the first search history entry, the first
     * multicity item and the first onward and return flight, then builds both deep links, stores
     * the review link and sends FLIGHT_REVIEWED. The event is sent only if every field is set
     * first.
     */
    private void cleverTapEventFromMail() {
        String mFlightNumberOw = "", mFlightNumberRet = "",  mFlightnameOw = "", mFlightnameRet = "",totalDiscount = "";
        String viaStopsOw = "", viaStopsRet = "", arrivalTimeOw = "", depTimeOw  = "", arrivalTimeRet = "",  depTimeRet = "",
                mGrossFareOw = "", mNetFareOw = "", mDiscountOw = "", refOw  = "", mFlightNumberFinalOw  = "",mFlightNumberFinalRet  = "";

        String mGrossFareRet = "", mNetFareRet ="", mDiscountRet = "", refRet  = "", returnType = "";

        String stops_Ow = "",stops_Ret = "", mac_Ow = "", mac_Ret = "";

        Date mDepdateOW = null, mArivdateOw = null, mDepdateRet = null, mArivdateRet = null;

        // With no search history nothing is filled in or sent.
        if (!mSearchList.isEmpty()) {
            Resent_History resent_history = mSearchList.get(0);
            // arraylist_multicity must hold at least one item whenever the history is not empty,
            // or get(0) throws.
            AKBC_FlightListMcityItem oneWayCitiesArrayList = arraylist_multicity.get(0);

            // Search type starts as "O" and is switched to "R" only for a round trip.
            cleverTap.flightSearch.setSrTyp("O");

            //Check for Round Trip.
            AKBC_FlightListMcityItem returnCityArrayList = null;

            if (fareselector.equals("Round Trip")) {
                returnCityArrayList = arraylist_multicity.get(0);
                cleverTap.flightSearch.setReturnOrigin(returnCityArrayList.getFrom_city()
                        + " - "
                        + returnCityArrayList.getFrom_airport()
                        + "," + resent_history.getToCountry()
                        + " [" + returnCityArrayList.getFrom() + "]");

                cleverTap.flightSearch.setReturnDestination(returnCityArrayList.getTo_city()
                        + " - "
                        + returnCityArrayList.getTo_airport()
                        + "," + resent_history.getFromCountry()
                        + " [" + returnCityArrayList.getTo() + "]");

                // Replaced further down by the dates parsed from the chosen return flight.
                cleverTap.flightSearch.setReturnDepartureDateTime(Utils.parseDateToddMMyyyy(returnCityArrayList.getOwDate()));
                cleverTap.flightSearch.setReturnDepartureTime(cleverTap.getDateForCleverTap(returnCityArrayList.getOwDate()));

                cleverTap.flightSearch.setSrTyp("R");
            }

            cleverTap.flightSearch.setOnwardOrigin(oneWayCitiesArrayList.getFrom_city()
                            + " - "
                            + oneWayCitiesArrayList.getFrom_airport()
                            + "," + resent_history.getFromCountry()
                            + " [" + oneWayCitiesArrayList.getFrom() + "]");

            cleverTap.flightSearch.setOnwardDestination(oneWayCitiesArrayList.getTo_city()
                            + " - "
                            + oneWayCitiesArrayList.getTo_airport()
                            + "," + resent_history.getToCountry()
                            + " [" + oneWayCitiesArrayList.getTo() + "]");

            // These date-only values are replaced further down by the dates parsed from the chosen
            // onward flight. Only the later values reach the event.
            cleverTap.flightSearch.setOnwardDepartureDateTime(Utils.parseDateToddMMyyyy(oneWayCitiesArrayList.getOwDate()));
            cleverTap.flightSearch.setOnwardDepartureTime(cleverTap.getDateForCleverTap(oneWayCitiesArrayList.getOwDate()));

            cleverTap.flightSearch.setFlighttype(fareselector);

            // All three counts must be numeric. Otherwise NumberFormatException is thrown here,
            // outside any try, and the event is not sent. Example: "2" + "1" + "0" gives "3".
            cleverTap.flightSearch.setTotalPax(String.valueOf(Integer.parseInt(adultcnt) + Integer.parseInt(childcnt) + Integer.parseInt(infantcnt)));
            cleverTap.flightSearch.setAdult(adultcnt);
            cleverTap.flightSearch.setChildren(childcnt);
            cleverTap.flightSearch.setInfant(infantcnt);

            // Domestic only when both countries are exactly "India" (case-sensitive). Everything
            // else counts as international.
            if (resent_history.getFromCountry().equals("India") && resent_history.getToCountry().equals("India")) {
                cleverTap.flightSearch.setSectorType("D");
                cleverTap.flightSearch.setSecType("DOM");
            } else {
                cleverTap.flightSearch.setSectorType("I");
                cleverTap.flightSearch.setSecType("INT");
            }

            cleverTap.flightSearch.setSector(oneWayCitiesArrayList.getFrom() + " - " + oneWayCitiesArrayList.getTo());

            // Alpha Code for Travel Class
            if (classselector.equalsIgnoreCase("Economy")) {
                cleverTap.flightSearch.setTravelClass("E");
            }
            else if (classselector.equalsIgnoreCase("Business")) {
                cleverTap.flightSearch.setTravelClass("B");
            }
            else if (classselector.equalsIgnoreCase("First Class")) {
                cleverTap.flightSearch.setTravelClass("F");
            }
            else if (classselector.equalsIgnoreCase("Premium Economy")) {
                cleverTap.flightSearch.setTravelClass("PE");
            }

            // Set Class Name
            cleverTap.flightSearch.setClassName(classselector);

            cleverTap.flightSearch.setOnwardOriginAirportName(resent_history.getFromAirportnm());
            cleverTap.flightSearch.setOnwardOriginAirportCode(resent_history.getFromLocation());
            cleverTap.flightSearch.setOnwardOriginCity(resent_history.getFromCity());
            cleverTap.flightSearch.setOnwardOriginCountry(resent_history.getFromCountry());
            cleverTap.flightSearch.setOnwardDepartureMMMDD(cleverTap.getMonthDayForCleverTap(oneWayCitiesArrayList.getOwDate()));
            cleverTap.flightSearch.setOnwDate(oneWayCitiesArrayList.getOwDate());
            cleverTap.flightSearch.setOnwardDestinationAirportName(resent_history.getToAirportnm());
            cleverTap.flightSearch.setOnwardDestinationAirportCode(resent_history.getToLocation());
            cleverTap.flightSearch.setOnwardDestinationCity(resent_history.getToCity());
            cleverTap.flightSearch.setOnwardDestinationCountry(resent_history.getToCountry());

            if (fareselector.equals("Round Trip")) {
                cleverTap.flightSearch.setReturnOriginAirportName(resent_history.getToAirportnm());
                cleverTap.flightSearch.setReturnOriginAirportCode(resent_history.getToLocation());
                cleverTap.flightSearch.setReturnOriginCity(resent_history.getToCity());
                cleverTap.flightSearch.setReturnOriginCountry(resent_history.getToCountry());
                cleverTap.flightSearch.setReturnDepartureMMMDD(cleverTap.getMonthDayForCleverTap(returnCityArrayList.getOwDate()));
                cleverTap.flightSearch.setRtnDate(returnCityArrayList.getOwDate());
                cleverTap.flightSearch.setReturnDestinationAirportName(resent_history.getFromAirportnm());
                cleverTap.flightSearch.setReturnDestinationAirportCode(resent_history.getFromLocation());
                cleverTap.flightSearch.setReturnDestinationCity(resent_history.getFromCity());
                cleverTap.flightSearch.setReturnDestinationCountry(resent_history.getFromCountry());
            }

            cleverTap.flightSearch.setUTL(utl);
            // The loop body ends with break, so only the first onward flight is read. The list
            // size decides the via stops and the final arrival time.
            for (AKBC_FlightListItem flightList : flightListOw) {
                List<String> ows = new ArrayList<>();;

                try{
                    // With 3 legs, the arrival codes of legs 1 and 2 are the via airports and leg
                    // 3 gives the final arrival. With 2 legs there is one via airport. With 1 leg
                    // there is none. Any other size leaves the via list and arrivalTimeOw empty.
                    if(flightListOw.size() == 3){
                        ows.add(flightListOw.get(0).getArrCode());
                        ows.add(flightListOw.get(1).getArrCode());
                        arrivalTimeOw = flightListOw.get(2).getArrTime();
                    }
                    else if(flightListOw.size() == 2){
                        ows.add(flightListOw.get(0).getArrCode());
                        arrivalTimeOw = flightListOw.get(1).getArrTime();
                    }
                    else if(flightListOw.size() == 1){
                        arrivalTimeOw = flightListOw.get(0).getArrTime();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                StringBuilder strBuilder = new StringBuilder();
                String viaAirports = "";
                String viaCityNames = "";
                String viaCounties = "";

                for (String s : ows) {
                    for (int i=0; i<mListAirports.size(); i++)
                    {
                        // The first airport whose code matches, ignoring case, wins. If nothing
                        // matches, the names from the previous via stop (or empty strings) are
                        // reused for this code.
                        if ((s).equalsIgnoreCase(mListAirports.get(i).getAir_Codes()))
                        {
                            viaAirports = mListAirports.get(i).getAirport_Name();
                            viaCityNames = mListAirports.get(i).getCity();
                            viaCounties = mListAirports.get(i).getCountry();
                            break;
                        }
                    }

                    // Each entry reads "City - Airport,Country [CODE], ". Two stops give two such
                    // entries back to back.
                    strBuilder.append(viaCityNames + " - " + viaAirports+"," + viaCounties + " [" + s + "]");
                    strBuilder.append(", ");
                }
                viaStopsOw = strBuilder.toString();

                // toString never returns null, so this only tells a flight with via stops from one
                // without.
                if (viaStopsOw != null && viaStopsOw.length() > 0) {
                    viaStopsOw = Utils.removeLastChar(viaStopsOw);
                    cleverTap.flightSearch.setOnwardViaStops(viaStopsOw);
                }
                else{
                    viaStopsOw = "";
                    cleverTap.flightSearch.setOnwardViaStops(viaStopsOw);
                }

                // The airline name and flight number are set only when the carrier code matches an
                // airline entry. Otherwise they stay empty.
                if (mListAirlinesCsv.size() > 0) {
                    for (int i = 0; i < mListAirlinesCsv.size(); i++) {
                        if (flightList.getMac().equalsIgnoreCase(mListAirlinesCsv.get(i).getVac())) {
                            mFlightnameOw = mListAirlinesCsv.get(i).getAirLineName();

                            mFlightNumberFinalOw = flightList.getMac() + " " + flightList.getFltno();
                            break;
                        }
                    }
                }

                depTimeOw = flightList.getDepTime();
                String getFormatedDepTimeOw = Utils.getFormattedTimeCleverTap(depTimeOw);

                // The final leg's arrival time is used when the leg count gave one. Otherwise this
                // leg's own arrival time is used.
                if (arrivalTimeOw.length() > 0) {
                    String getFormatedArrTimeOw = Utils.getFormattedTimeCleverTap(arrivalTimeOw);
                    depTimeOw = getFormatedDepTimeOw;
                    arrivalTimeOw = getFormatedArrTimeOw;

                } else {

                    String getFormatedArrTimeOw = Utils.getFormattedTimeCleverTap(flightList.getArrTime());

                    depTimeOw = getFormatedDepTimeOw;
                    arrivalTimeOw = getFormatedArrTimeOw;

                }

                mDepdateOW = Utils.parseToddMMyyyy(depTimeOw);
                mArivdateOw = Utils.parseToddMMyyyy(arrivalTimeOw);

                mNetFareOw = flightList.getNtFr();
                mGrossFareOw = flightList.getGrFr();

                try{

                    // KWD fares are parsed as decimals and all other currencies as whole numbers.
                    // Example: "5230" - "5000" gives "230", and KWD "45.5" - "42.0" gives "3.5". A
                    // parse failure is caught and leaves the discount empty.
                    if (country_selected.equals("KWD")) {
                        double discount = Double.parseDouble(mGrossFareOw) - Double.parseDouble(mNetFareOw);
                        mDiscountOw = discount+"";
                    } else {
                        int discount = Integer.parseInt(mGrossFareOw) - Integer.parseInt(mNetFareOw);
                        mDiscountOw = discount+"";
                    }

                }
                catch (Exception e){
                    e.printStackTrace();
                }

                // "N" means non-refundable. Any other non-null value counts as refundable. Null
                // gives an empty fare type.
                if (flightList.getRefn() != null) {
                    if (flightList.getRefn().equals("N")) {
                        refOw = "Non - Refundable";
                    } else {
                        refOw = "Refundable";
                    }
                }
                else{
                    refOw = "";
                }

                cleverTap.flightSearch.setOnwardDepartureHHMM(cleverTap.getTimeForCleverTap(depTimeOw));
                cleverTap.flightSearch.setOnwardArrivalMMMDD(cleverTap.getDateFromDateTimeCleverTap(arrivalTimeOw));
                cleverTap.flightSearch.setOnwardArrivalHHMM(cleverTap.getTimeForCleverTap(arrivalTimeOw));

                mac_Ow = flightList.getMac();
                cleverTap.flightSearch.setOnwardFlightCode(mac_Ow);

                stops_Ow = flightList.getStops();
                // "0" becomes "Non stop", "1" becomes "1 Stop", and any other value, for example
                // "2", becomes "2 Stops". getStops() must not be null here.
                if(stops_Ow.equalsIgnoreCase("0")){
                    cleverTap.flightSearch.setOnwardStops("Non stop");

                }
                else if(stops_Ow.equalsIgnoreCase("1")){
                    cleverTap.flightSearch.setOnwardStops(stops_Ow+" Stop");

                }
                else{
                    cleverTap.flightSearch.setOnwardStops(stops_Ow+" Stops");
                }

                // "NR" is set only when the onward list has at least one flight. With an empty
                // list the return type stays empty.
                returnType = "NR";
                break;
            }

            //Round Trip
            if (fareselector.equals("Round Trip")) {
                // Mirrors the onward block: only the first return flight is read, and the via
                // stops and final arrival come from the list size.
                for (AKBC_FlightListItem flightListItem : flightListRet) {

                    List<String> rets = new ArrayList<>();

                    // This size check has no try around it, unlike the onward one.
                    if(flightListRet.size() == 3){
                        rets.add(flightListRet.get(0).getArrCode());
                        rets.add(flightListRet.get(1).getArrCode());
                        arrivalTimeRet = flightListRet.get(2).getArrTime();
                    }
                    else if(flightListRet.size() == 2){
                        rets.add(flightListRet.get(0).getArrCode());
                        arrivalTimeRet = flightListRet.get(1).getArrTime();
                    }
                    else if(flightListRet.size() == 1){
                        arrivalTimeRet = flightListRet.get(0).getArrTime();
                    }

                    StringBuilder strBuilder = new StringBuilder();
                    String viaAirports = "";
                    String viaCityNames = "";
                    String viaCounties = "";

                    for (String s : rets) {
                        for (int i=0; i<mListAirports.size(); i++)
                        {
                            if ((s).equalsIgnoreCase(mListAirports.get(i).getAir_Codes()))
                            {
                                viaAirports = mListAirports.get(i).getAirport_Name();
                                viaCityNames = mListAirports.get(i).getCity();
                                viaCounties = mListAirports.get(i).getCountry();
                                break;
                            }
                        }

                        strBuilder.append(viaCityNames + " - " + viaAirports+"," + viaCounties + " [" + s + "]");
                        strBuilder.append(", ");
                    }
                    viaStopsRet = strBuilder.toString();


                    if (viaStopsRet != null && viaStopsRet.length() > 0) {
                        viaStopsRet = Utils.removeLastChar(viaStopsRet);
                        cleverTap.flightSearch.setReturnViaStops(viaStopsRet);
                    }
                    else{
                        viaStopsRet = "";
                        cleverTap.flightSearch.setReturnViaStops(viaStopsRet);
                    }

                    if (mListAirlinesCsv.size() > 0) {
                        for (int i = 0; i < mListAirlinesCsv.size(); i++) {
                            if (flightListItem.getMac().equalsIgnoreCase(mListAirlinesCsv.get(i).getVac())) {
                                mFlightnameRet = mListAirlinesCsv.get(i).getAirLineName();
                                mFlightNumberFinalRet = flightListItem.getMac() + " " + flightListItem.getFltno();
                                break;
                            }
                        }
                    }

                    depTimeRet = flightListItem.getDepTime();
                    String getFormatdepTimeRet = Utils.getFormattedTimeCleverTap(depTimeRet);

                    // The final return leg's arrival is used when known. Otherwise this leg's own
                    // arrival is used.
                    if (arrivalTimeRet.length() > 0) {
                        String getFormatedRetrivalTime = Utils.getFormattedTimeCleverTap(arrivalTimeRet);

                        depTimeRet = getFormatdepTimeRet;
                        arrivalTimeRet = getFormatedRetrivalTime;


                    } else {
                        String getFormatedRetrivalTime = Utils.getFormattedTimeCleverTap(flightListItem.getArrTime());

                        depTimeRet = getFormatdepTimeRet;
                        arrivalTimeRet = getFormatedRetrivalTime;
                    }


                    mDepdateRet = Utils.parseToddMMyyyy(depTimeRet);
                    mArivdateRet = Utils.parseToddMMyyyy(arrivalTimeRet);

                    mNetFareRet = flightListItem.getNtFr();
                    mGrossFareRet = flightListItem.getGrFr();

                    try{
                        // Same currency rule as the onward discount. A parse failure leaves the
                        // return discount empty.
                        if (country_selected.equals("KWD")) {
                            double discount = Double.parseDouble(mGrossFareRet) - Double.parseDouble(mNetFareRet);
                            mDiscountRet = discount+"";
                        } else {
                            int discount = Integer.parseInt(mGrossFareRet) - Integer.parseInt(mNetFareRet);
                            mDiscountRet =discount+"";
                        }

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    if (flightListItem.getRefn() != null) {
                        if (flightListItem.getRefn().equals("N")) {
                            refRet = "Non - Refundable";
                        } else {
                            refRet = "Refundable";
                        }
                    }
                    else{
                        refRet = "";
                    }

                    cleverTap.flightSearch.setReturnDepartureHHMM(cleverTap.getTimeForCleverTap(depTimeRet));
                    cleverTap.flightSearch.setReturnArrivalMMMDD(cleverTap.getDateFromDateTimeCleverTap(arrivalTimeRet));
                    cleverTap.flightSearch.setReturnArrivalHHMM(cleverTap.getTimeForCleverTap(arrivalTimeRet));

                    stops_Ret = flightListItem.getStops();
                    // Same stop wording as the onward leg.
                    if(stops_Ret.equalsIgnoreCase("0")){
                        cleverTap.flightSearch.setReturnStops("Non stop");
                    }
                    else if(stops_Ret.equalsIgnoreCase("1")){
                        cleverTap.flightSearch.setReturnStops(stops_Ret+" Stop");

                    }
                    else{
                        cleverTap.flightSearch.setReturnStops(stops_Ret+" Stops");
                    }

                    mac_Ret = flightListItem.getMac();
                    cleverTap.flightSearch.setReturnFlightCode(mac_Ret);

                    break;
                }
            }

            // Unlike the per-leg discounts, this subtraction is not inside a try. A non-numeric
            // total ends the method before any flight detail, link or event is set.
            String totalNetFares = totalNetFare;
            String totalGrossFare = grAmount;
            // Example: gross "10500" and net "10000" give "500". For KWD, "90.750" - "88.250"
            // gives "2.5".
            if (country_selected.equals("KWD")) {
                double discount = Double.parseDouble(totalGrossFare) - Double.parseDouble(totalNetFares);
                totalDiscount =discount+"";
            } else {
                int discount = Integer.parseInt(totalGrossFare) - Integer.parseInt(totalNetFares);
                totalDiscount =discount+"";
            }

            try {
                cleverTap.flightSearch.setOnwardFlightName(mFlightnameOw);
                cleverTap.flightSearch.setOnwardFlightNumber(mFlightNumberFinalOw);
                // These replace the date-only values set earlier with the dates parsed from the
                // chosen flight.
                cleverTap.flightSearch.setOnwardDepartureDateTime(mDepdateOW);
                cleverTap.flightSearch.setOnwardDepartureTime(depTimeOw);
                cleverTap.flightSearch.setOnwardArrivalDateTime(mArivdateOw);
                cleverTap.flightSearch.setOnwardArrivalTime(arrivalTimeOw);
                cleverTap.flightSearch.setOnwardNetFare(mNetFareOw);
                cleverTap.flightSearch.setOnwardGrossFare(mGrossFareOw);
                cleverTap.flightSearch.setOnwardDiscounts(mDiscountOw);
                cleverTap.flightSearch.setOnwardFareType(refOw);

                if (fareselector.equals("Round Trip")) {
                    cleverTap.flightSearch.setReturnFlightName(mFlightnameRet);
                    cleverTap.flightSearch.setReturnFlightNumber(mFlightNumberFinalRet);
                    cleverTap.flightSearch.setReturnDepartureDateTime(mDepdateRet);
                    cleverTap.flightSearch.setReturnDepartureTime(depTimeRet);
                    cleverTap.flightSearch.setReturnArrivalDateTime(mArivdateRet);
                    cleverTap.flightSearch.setReturnArrivalTime(arrivalTimeRet);
                    cleverTap.flightSearch.setReturnNetFare(mNetFareRet);
                    cleverTap.flightSearch.setReturnGrossFare(mGrossFareRet);
                    cleverTap.flightSearch.setReturnDiscounts(mDiscountRet);
                    cleverTap.flightSearch.setReturnFareType(refRet);
                    // The return index is only sent for a round trip. The onward index is always
                    // sent.
                    cleverTap.flightSearch.setRtIndx(lstselectedindexret);

                }

                cleverTap.flightSearch.setTotalNetFare(totalNetFares);
                cleverTap.flightSearch.setTotalGrossFare(totalGrossFare);
                cleverTap.flightSearch.setTotalDiscount(totalDiscount);
                cleverTap.flightSearch.setReturnType(returnType);
                cleverTap.flightSearch.setOnIndx(lstselectedindex);

                // Both links are built from the current state of flightSearch, so every field they
                // use must be set above. The availability link is stored as the search URL prefix.
                String availabilityDeepLinkUrl = cleverTap.createDeepLinkURLAvailability(cleverTap.flightSearch, country_selected);
                cleverTap.flightSearch.setSearchURLPrefix(availabilityDeepLinkUrl);

                String deepLinkUrl = cleverTap.createDeepLinkURLReviewItinerary(cleverTap.flightSearch, country_selected);
                cleverTap.flightSearch.setURL(deepLinkUrl);
                // The review link is kept in preferences under this key.
                SharedPreferencesManager.writeString(context, getString(R.string.str_preference_deepLinkURL), deepLinkUrl);

            }
            catch (Exception e){
                e.printStackTrace();
            }

            // This is a separate try, so a failure while setting the fares or building the links
            // still lets the event be sent.
            try {
                if (isInsuranceCheck){
                    cleverTap.flightSearch.setInsuranceSelected("Yes");
                }
                else{
                    cleverTap.flightSearch.setInsuranceSelected("No");
                }

                // Sent last, after every field has been filled.
                cleverTap.flightSearchEvent(context, cleverTap.FLIGHT_REVIEWED);
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Called before the activity's own teardown in super.onDestroy().
        hideProgressDialogCleverTap();
        super.onDestroy();
    }
}
