package app.ellerix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_Farebreakups;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.selmero.payment_ui.Constants;

import com.bravonix.ElleRix.R;
import java.util.ArrayList;
import java.util.List;

public class AKBC_Review_Itin_Activity extends AppCompatActivity {

    private Context context;
    /**
     * Static, so every instance shares it and it keeps its last value until reassigned. It is
     * tested with contains, not equality.
     */
    public static String CameFrom = "DOM";
    private List<AKBC_Airports_Details> mListAirports;
    private Activity activity;

    private String user_active;
    private SharedPreferences sharedPreferences;
    private String uID;
    private String passwrd;
    private String custID;
    private List<Resent_History> mSearchList;
    private LinearLayout ll_no_of_days_insurance;
    private String noOfDaysInsurance = "1";

    private String country_selected;
    private String lang_selected;
    int child_fare;
    private String totalNetFare;

    private String arCode = "";
    private FontTextView tvAmount;
    private FontTextView tvInsurPrice;

    private Double totalBaseFr;
    private Double totalTaxes;
    private Double totalGrossFee;
    private Double total_discount;


    private String setNearByAirportPopUp(List<AKBC_FlightListItem> mfilterFlightList, String mFCity, String mTCity, boolean isOnSerchButton) {
        boolean flg_fcityAirportPP = false, flg_tcityAirportPP = false;
        String mfl_airportName = "", mtl_airport_name = "";

        // Both lookups need a non-empty flight list. A name is looked up only when the first
        // departure or last arrival differs from the searched code.
        if (!mfilterFlightList.get(0).getDepCode().equalsIgnoreCase(mFCity) && mListAirports != null && mListAirports.size() > 0) {
            for (int index = 0; index < mListAirports.size(); index++) {
                if (mfilterFlightList.get(0).getDepCode().equalsIgnoreCase(mListAirports.get(index).getAir_Codes())) {
                    mfl_airportName = mListAirports.get(index).getAirport_Name();
                    flg_fcityAirportPP = true;
                    break;
                }
            }
        }
        if (!mfilterFlightList.get(mfilterFlightList.size() - 1).getArrCode().equalsIgnoreCase(mTCity) && mListAirports != null && mListAirports.size() > 0) {
            for (int index1 = 0; index1 < mListAirports.size(); index1++) {
                if (mfilterFlightList.get(mfilterFlightList.size() - 1).getArrCode().equalsIgnoreCase(mListAirports.get(index1).getAir_Codes())) {
                    mtl_airport_name = mListAirports.get(index1).getAirport_Name();
                    flg_tcityAirportPP = true;
                    break;
                }
            }
        }
        // If neither airport differs the result is an empty string; otherwise mSearchList must
        // have a first entry.
        StringBuilder nearByPupText = new StringBuilder();
        if (flg_fcityAirportPP && flg_tcityAirportPP) {
            // From the search button the searched cities are shown reversed, to city first.
            if (isOnSerchButton) {
                nearByPupText.append(getString(R.string.str_searchfor) + " " + mSearchList.get(0).getToCity() + " - " + mSearchList.get(0).getFromCity() + "  " + getString(R.string.str_butselectedflight) + " " + mfl_airportName + " - " + mtl_airport_name);
            } else {
                nearByPupText.append(getString(R.string.str_searchfor) + " " + mSearchList.get(0).getFromCity() + " - " + mSearchList.get(0).getToCity() + "  " + getString(R.string.str_butselectedflight) + " " + mfl_airportName + " - " + mtl_airport_name);
            }
        } else if (flg_fcityAirportPP) {
            if (isOnSerchButton) {
                nearByPupText.append(getString(R.string.str_searchfor) + " " + mSearchList.get(0).getToCity() + " - " + mSearchList.get(0).getFromCity() + "  " + getString(R.string.str_butselectedflight) + " " + mfl_airportName + " - " + mSearchList.get(0).getFromCity());
            } else {
                nearByPupText.append(getString(R.string.str_searchfor) + " " + mSearchList.get(0).getFromCity() + " - " + mSearchList.get(0).getToCity() + "  " + getString(R.string.str_butselectedflight) + " " + mfl_airportName + " - " + mSearchList.get(0).getToCity());
            }
        } else if (flg_tcityAirportPP) {
            if (isOnSerchButton) {
                nearByPupText.append(getString(R.string.str_searchfor) + " " + mSearchList.get(0).getToCity() + " - " + mSearchList.get(0).getFromCity() + "  " + getString(R.string.str_butselectedflight) + " " + mSearchList.get(0).getToCity() + " - " + mtl_airport_name);
            } else {
                nearByPupText.append(getString(R.string.str_searchfor) + " " + mSearchList.get(0).getFromCity() + " - " + mSearchList.get(0).getToCity() + "  " + getString(R.string.str_butselectedflight) + " " + mSearchList.get(0).getFromCity() + " - " + mtl_airport_name);
            }
        }
        return nearByPupText.toString();
    }




    private void showINTInsuranceField() {
        try {

            StringBuilder locationCodes = new StringBuilder();

            // Only a one-way international trip from India reaches the else branch. Every other
            // trip takes the inner check, and of those only an international round trip from India
            // goes on to request insurance.
            if (!CameFrom.contains("INT-ONEWAY") || !mSearchList.get(0).getFromCountry().equalsIgnoreCase("India")) {
                if (CameFrom.contains("INT-ROUNDTRIP") && mSearchList.get(0).getFromCountry().equalsIgnoreCase("India")) {
                    // Departure codes of the onward segments
                    if (flightListOw != null && flightListOw.size() > 0) {
                        for (int i = 0; i < flightListOw.size(); i++) {
                            locationCodes.append(flightListOw.get(i).getDepCode());
                            locationCodes.append(", ");
                        }

                    }

                    // Departure codes of the return segments
                    if (flightListRet != null && flightListRet.size() > 0) {
                        for (int i = 0; i < flightListRet.size(); i++) {
                            locationCodes.append(flightListRet.get(i).getDepCode());
                            locationCodes.append(", ");
                        }

                    }

                    arCode = Utils.removeLastChar(locationCodes.toString());
                    // Trip length runs from the search date to the first ten characters of the
                    // last return segment's arrival time. So flightListRet must be non-empty here
                    // even though the loop above allows null; any failure lands in the catch below
                    // and no insurance request is made.
                    noOfDaysInsurance = Utils.getRemainingDays(mSearchList.get(0).getFromDate(), flightListRet.get(flightListRet.size() - 1).getArrTime().substring(0, 10));

                } else {

                    ll_no_of_days_insurance.setVisibility(View.GONE);
                    // Only INR switches to the adult-and-child label when a child fare exists.
                    // Other currencies always show the per-adult label, with an Arabic prefix when
                    // the language is Arabic and "AED" otherwise.
                    if (country_selected.equals("INR")){
                        if(child_fare>0){
                            tvInsurPrice.setText("\u20b9" + Utils.insuranceval+" "+getString(R.string.str_peradultchild));
                        }else {
                            tvInsurPrice.setText("\u20b9" + Utils.insuranceval +" "+getString(R.string.str_peradult));
                        }

                    } else if (lang_selected.equals("ar")){
                        tvInsurPrice.setText("درهم" + Utils.insuranceval +" "+getString(R.string.str_peradult));
                    } else {
                        tvInsurPrice.setText( "AED " + Utils.insuranceval+" "+getString(R.string.str_peradult));
                    }

                     // Returning here skips the day cap and the insurance request, leaving only
                     // the price label.
                     return;
                }

            } else {

                // From city code
                locationCodes.append(mSearchList.get(0).getFromLocation());
                locationCodes.append(",");

                if (flightListOw != null && flightListOw.size() > 1) {

                    // Starts at 1 because the search's from location, appended above, already
                    // stands for the first segment's departure.
                    for (int i = 1; i < flightListOw.size(); i++) {
                        locationCodes.append(flightListOw.get(i).getDepCode());
                        locationCodes.append(",");
                    }

                }

                // To city code
                locationCodes.append(mSearchList.get(0).getToLocation());
                locationCodes.append(", ");

                arCode = Utils.removeLastChar(locationCodes.toString());
                // Same rule for one-way trips, ending at the last onward segment's arrival, so
                // flightListOw must be non-empty here.
                noOfDaysInsurance = Utils.getRemainingDays(mSearchList.get(0).getFromDate(), flightListOw.get(flightListOw.size() - 1).getArrTime().substring(0, 10));

            }

            // An empty day count skips the insurance request; a non-numeric one throws and is only
            // logged by the catch below.
            if (!noOfDaysInsurance.equals("") && noOfDaysInsurance.trim().length() > 0) {

                int remaingDays = Integer.parseInt(noOfDaysInsurance);
                // Trips over 180 days are capped at 180 after the alert, and the request still
                // goes out with the capped value.
                if (remaingDays > 180) {
                    // Show dialog.
                    Utils.showAlertDialog(context, getResources().getString(R.string.str_selectalert), getResources().getString(R.string.str_insurancevalidation), false);
                    noOfDaysInsurance = "180";
                }

                makeJsonAPIFor_Insurance();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 with RESULT_OK reloads the credentials from preferences before sending
        // travellers, so the send uses the stored values. Missing keys fall back to empty strings
        // and "Guest".
        if (requestCode == 3 && resultCode == RESULT_OK) {

            custID = sharedPreferences.getString(getString(R.string.str_preference_CustId), "");

            passwrd = sharedPreferences.getString(getString(R.string.str_preference_Native_password), "");

            uID = sharedPreferences.getString(getString(R.string.str_preference_EmailId), "");
            user_active = sharedPreferences.getString(getString(R.string.str_preference_user_active), "Guest");

            sendDatatoTravellers();
        }



    }

    private String fareselector = "";
    private ArrayList<AKBC_FlightListItem> flightListMcity3;
    private ArrayList<AKBC_FlightListItem> flightListMcity4;
    private ArrayList<AKBC_FlightListItem> flightListOw;
    private ArrayList<AKBC_FlightListItem> flightListRet;

    public void getNetFare(String totalFare) {
        if (country_selected.equals("KWD")) {
            tvAmount.setText(Utils.getCurrencySymbol(country_selected) + totalFare);
        } else {
            // Non-KWD totals must be whole-number strings: a value such as "1234.50" makes
            // parseInt throw, and nothing here catches it. KWD keeps the string as given, so its
            // decimals survive.
            String value = Utils.getAmountCommaSeperated(Integer.parseInt(totalFare));
            tvAmount.setText(Utils.getCurrencySymbol(country_selected) + value);
        }


    }

    private void setFareArray(Double insuranceamount) {
        // The list is static and shared, so it is cleared first; otherwise each call would append
        // another breakup.
        Constants.mFareBreakupArrayList.clear();

        // "Multicity" is matched ignoring case but "Round Trip" exactly, so a differently cased
        // round-trip selector falls to the one-way branch.
        if (fareselector.equalsIgnoreCase("Multicity")) {
            int intcity3firstfare = 0,intcity4firstfare = 0;

            if (flightListMcity3 != null && flightListMcity3.size() > 0)
                 intcity3firstfare =   Integer.parseInt(flightListMcity3.get(0).getNtFr());

            if (flightListMcity4 != null && flightListMcity4.size() > 0)
                 intcity4firstfare =  Integer.parseInt(flightListMcity4.get(0).getNtFr());

                // Legs 3 and 4 count as 0 when absent, but onward and return must each have a
                // first segment. Example: 5000 + 4000 + 3000 + 0 gives 12000.
                int totalbound = Integer.parseInt(flightListOw.get(0).getNtFr()) + Integer.parseInt(flightListRet.get(0).getNtFr()) + intcity3firstfare + intcity4firstfare;

                Constants.mFareBreakupArrayList.add(new AKBC_Farebreakups(Utils.convertDoubleToString(context, totalNetFare), Utils.convertDoubletoString(context, totalGrossFee), Utils.convertDoubletoString(context, insuranceamount), "0", Utils.convertDoubletoString(context, totalBaseFr), Utils.convertDoubletoString(context, totalTaxes), Utils.convertDoubletoString(context, total_discount), 0.0, "0", "", flightListOw.get(0).getNtFr(), flightListRet.get(0).getNtFr(), String.valueOf(totalbound)));

        } else if (fareselector.equals("Round Trip")) {
            if (country_selected.equals("KWD")) {
                // KWD fares are summed as doubles to keep fractions: 12.5 + 10.25 gives 22.75,
                // where parseInt would throw.
                Double ktotalbound = Double.parseDouble(flightListOw.get(0).getNtFr()) + Double.parseDouble(flightListRet.get(0).getNtFr());

                Constants.mFareBreakupArrayList.add(new AKBC_Farebreakups(Utils.convertDoubleToString(context, totalNetFare), Utils.convertDoubletoString(context, totalGrossFee), Utils.convertDoubletoString(context, insuranceamount), "0", Utils.convertDoubletoString(context, totalBaseFr), Utils.convertDoubletoString(context, totalTaxes), Utils.convertDoubletoString(context, total_discount), 0.0, "0", "", flightListOw.get(0).getNtFr(), flightListRet.get(0).getNtFr(), String.valueOf(ktotalbound)));
            } else {
                int totalbound = Integer.parseInt(flightListOw.get(0).getNtFr()) + Integer.parseInt(flightListRet.get(0).getNtFr());

                Constants.mFareBreakupArrayList.add(new AKBC_Farebreakups(Utils.convertDoubleToString(context, totalNetFare), Utils.convertDoubletoString(context, totalGrossFee), Utils.convertDoubletoString(context, insuranceamount), "0", Utils.convertDoubletoString(context, totalBaseFr), Utils.convertDoubletoString(context, totalTaxes), Utils.convertDoubletoString(context, total_discount), 0.0, "0", "", flightListOw.get(0).getNtFr(), flightListRet.get(0).getNtFr(), String.valueOf(totalbound)));
            }

        } else {
            // Any other selector is treated as one way: the return fare is "0" and the total
            // equals the onward fare.
            Constants.mFareBreakupArrayList.add(new AKBC_Farebreakups(Utils.convertDoubleToString(context, totalNetFare), Utils.convertDoubletoString(context, totalGrossFee), Utils.convertDoubletoString(context, insuranceamount), "0", Utils.convertDoubletoString(context, totalBaseFr), Utils.convertDoubletoString(context, totalTaxes), Utils.convertDoubletoString(context, total_discount), 0.0, "0", "", flightListOw.get(0).getNtFr(), "0", flightListOw.get(0).getNtFr()));

        }

        // If fare breakups is null or size is 0 then show the session-out popup.
        if (Constants.mFareBreakupArrayList == null || Constants.mFareBreakupArrayList.size() == 0) {
            Utils.showAlertDialogSessionFailed(context, activity, getString(R.string.str_sessionout), getString(R.string.str_sessionmsg), false);
        }


    }

}
