package app.ellerix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.TravellerDetailsLayout;
import app.ellerix.util.Utils;
import app.selmero.payment_ui.Constants;

import com.bravonix.ElleRix.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Review screen for a chosen itinerary. CameFrom is static, so its value is shared by every
 * instance and stays set until something assigns it again. The insurance routing only tests
 * whether it contains "INT".
 */
public class AKBC_Review_Itin_Activity extends AppCompatActivity {
    public static String CameFrom = "DOM";

    private CardView cardInsurance;
    private FontTextView txtInsuDetails, tv_insurance_click;
    private Double totalInsurance;
    private Context context;
    private NestedScrollView nestedscroll;
    private List<Resent_History> mSearchList;
    private Button btn_tryAgain, btnSecurePay;
    private LinearLayout ll_insurance;
    private String totalNetFare;
    private RelativeLayout rv_internet, main_layout, rlNoInsurance, relInsurance;
    private String country_selected;
    private Activity activity;
    private ImageView cbInsurance, cbNoInsurance, ivInfo;
    private DrawerLayout drawerLayout;
    private String countryFrom = "", fareselector = "";
    private SharedPreferences sharedPreferences;
    private String user_active;
    private String utl;

    private boolean isInsuranceCheck, isInsuranceClick;

    /**
     * country_selected, mSearchList and totalNetFare must be set before any of these listeners
     * fire, because the handlers dereference them without null checks.
     */
    private void setClickListener() {
        txtInsuDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INR bookings go to an India insurance screen, and international trips that start
                // in India get their own variant. Every other currency goes to the UAE screen.
                if (country_selected.equals("INR")) {
                    if (AKBC_Review_Itin_Activity.CameFrom.contains("INT") && mSearchList.get(0).getFromCountry().equalsIgnoreCase("India")) {
                        startActivity(new Intent(getApplicationContext(), AKBC_IndiaINTInsuranceDetailsActivity.class));
                    } else {
                        Intent intent  = new Intent(context, AKBC_InsuranceDetailsActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent  = new Intent(context, AKBC_InsuranceUaeDetailsActivity.class);
                    startActivity(intent);
                }
            }
        });

        ll_insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (country_selected.equals("INR")) {
                    if (AKBC_Review_Itin_Activity.CameFrom.contains("INT") && mSearchList.get(0).getFromCountry().equalsIgnoreCase("India")) {
                        startActivity(new Intent(getApplicationContext(), AKBC_IndiaINTInsuranceDetailsActivity.class));
                    } else {
                        Intent intent  = new Intent(context, AKBC_InsuranceDetailsActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent  = new Intent(context, AKBC_InsuranceUaeDetailsActivity.class);
                    startActivity(intent);
                }
            }
        });

        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry only resends when a connection is present. Otherwise the main layout
                // stays hidden behind the no-internet view. Exceptions from the resend are printed
                // and not rethrown.
                if (AppUtil.checkConnection(context)) {
                    try {
                        sendDatatoTravellers();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    main_layout.setVisibility(View.GONE);
                    rv_internet.setVisibility(View.VISIBLE);
                }
            }
        });


        // Choosing no insurance counts as an answer (isInsuranceClick), so Secure Pay can proceed.
        // The displayed fare goes back to the base net fare with no insurance line.
        rlNoInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbNoInsurance.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_verify_circle));
                isInsuranceCheck = false;
                isInsuranceClick = true;
                tv_insurance_click.setVisibility(View.GONE);
                Utils.isInsuranceSelected = false;
                cbInsurance.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_circle_outline));
                getNetFare(totalNetFare);
                setFareArray(0.0);
            }
        });

        relInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard keeps the premium from being added twice on repeated taps. Only the
                // no-insurance option clears isInsuranceCheck.
                if (!isInsuranceCheck) {
                    Utils.isInsuranceSelected = true;
                    isInsuranceCheck = true;
                    isInsuranceClick = true;
                    tv_insurance_click.setVisibility(View.GONE);
                    cbInsurance.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_verify_circle));
                    cbNoInsurance.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_circle_outline));
                    // For INR the premium is charged per adult and per child, and for other
                    // currencies per adult only. With insuranceval "250", 2 adults and 1 child:
                    // INR gives 750, any other currency gives 500.
                    if (country_selected.equals("INR")) {
                        if (!mSearchList.get(0).getChildCount().equals("0")) {
                            totalInsurance = Double.valueOf(Utils.insuranceval) * Double.valueOf(mSearchList.get(0).getAdultCount()) + (Double.valueOf(Utils.insuranceval) * Double.valueOf(mSearchList.get(0).getChildCount()));
                        } else {
                            totalInsurance = Double.valueOf(Utils.insuranceval) * Double.valueOf(mSearchList.get(0).getAdultCount());
                        }
                    } else {
                        totalInsurance = Double.valueOf(Utils.insuranceval) * Double.valueOf(mSearchList.get(0).getAdultCount());
                    }
                    // parseDouble throws on a non-numeric fare. intValue drops the fraction, so
                    // 12345 + 750.5 gives 13095.5, which is shown as 13095.
                    Double netFare = Double.parseDouble(totalNetFare) + totalInsurance;
                    int totalval = netFare.intValue();
                    getNetFare(String.valueOf(totalval));
                    setFareArray(totalInsurance);
                }
            }
        });


        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The breakup drawer opens only when fare breakup rows exist. Otherwise the tap
                // does nothing.
                if (Constants.mFareBreakupArrayList.size() > 0) {
                    new TravellerDetailsLayout(context, activity, country_selected, "rv");
                    TravellerDetailsLayout.createTravellerDetailsLayout();
                }
            }
        });

        btnSecurePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside INR with the insurance card hidden, there is no choice to make, so it
                // counts as answered and cannot block payment.
                if (!country_selected.equals("INR")) {
                    if (cardInsurance.getVisibility() == View.GONE) {
                        isInsuranceClick = true;
                    }
                }

                // Until an insurance option is picked, the prompt is shown and the view scrolls to
                // it. post defers the scroll until after the visibility change has been laid out.
                if (!isInsuranceClick) {
                    tv_insurance_click.setVisibility(View.VISIBLE);
                    nestedscroll.post(new Runnable() {
                        @Override
                        public void run() {
                            nestedscroll.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else {
                    // A missing preference defaults to "Guest", which sends the user to login.
                    // Request code 3 identifies that result.
                    user_active = sharedPreferences.getString(getString(R.string.str_preference_user_active), "Guest");
                    if (user_active.equals("Guest")) {
                        Intent i = new Intent(context, AKBC_Login_Activity.class);
                        i.putExtra("page", "Review");
                        i.putExtra("utl", utl);
                        i.putExtra("CountryFrom", countryFrom);
                        startActivityForResult(i, 3);
                    } else {
                        sendDatatoTravellers();
                    }
                }
            }
        });

    }

    private List<AKBC_Airports_Details> mListAirports;

    /*
     * Builds the transit visa notice for the given segments from the airport
     * countries and the layover between consecutive segments of the same sector.
     */
    private String getTransitVisaStr(List<AKBC_FlightListItem> segments) {
        StringBuilder transitVisaStr = new StringBuilder();
        String firstArr = "", secondArr = "", thirdArr = "", firstDep = "";

        // The result is an empty string when the first segment's stop count is null, empty or
        // zero. A non-numeric count throws NumberFormatException.
        if (segments.get(0).getStops() != null && !segments.get(0).getStops().isEmpty()) {
            if (Integer.parseInt(segments.get(0).getStops()) > 0) {
                // Segments 0, 1 and 2 are read below, so this block requires at least three
                // segments.
                if (segments.size() > 2) { //to check multiple sectors
                    for (int i = 0; i < mListAirports.size(); i++) {
                        //look up the countries of the sector airports
                        if (segments.get(0).getArrCode().equalsIgnoreCase(mListAirports.get(i).getAir_Codes())) {
                            firstArr = mListAirports.get(i).getCountry();
                        }
                        if (segments.get(1).getArrCode().equalsIgnoreCase(mListAirports.get(i).getAir_Codes())) {
                            secondArr = mListAirports.get(i).getCountry();
                        }
                        if (segments.get(2).getArrCode().equalsIgnoreCase(mListAirports.get(i).getAir_Codes())) {
                            thirdArr = mListAirports.get(i).getCountry();
                        }
                        if (segments.get(0).getDepCode().equalsIgnoreCase(mListAirports.get(i).getAir_Codes())) {
                            firstDep = mListAirports.get(i).getCountry();
                        }
                        if (fareselector.equals("Round Trip")) { //for round trip we also get the final destination.
                            if (segments.get(segments.size() - 1).getArrCode().equalsIgnoreCase(mListAirports.get(i).getAir_Codes())) {
                                firstDep = mListAirports.get(i).getCountry();
                            }
                        }
                    }
                    Log.e("firstArr", firstArr);
                    Log.e("secondArr", secondArr);
                    Log.e("thirdArr", thirdArr);
                    // All three arrival countries must resolve from mListAirports. An airport code
                    // missing from the list skips the multi-sector notice.
                    if (!TextUtils.isEmpty(firstArr) && !TextUtils.isEmpty(secondArr) && !TextUtils.isEmpty(thirdArr)) {
                        if (segments.size() == 3) {
                            // With exactly three segments, the notice is added when either of the
                            // first two arrivals is outside India. With more than three, any of
                            // the first three arrivals outside India adds it.
                            if (!firstArr.equals("India") || !secondArr.equals("India")) {
                                transitVisaStr.append(getString(R.string.str_transitVisa_may_apply));

                            }
                        }else if (segments.size() > 3) {
                            if (!firstArr.equals("India") || !secondArr.equals("India") || !thirdArr.equals("India")) {
                                transitVisaStr.append(getString(R.string.str_transitVisa_may_apply));

                            }
                        }
                    }
                }
                // This is declared outside the loop, so if a layover airport is not in
                // mListAirports, the country from the previous layover is reused.
                String secondCountry = "";

                for (int i = 0; i < segments.size(); i++) {
                    int nextPosition = i + 1;
                    // The last segment has no following departure to pair with.
                    if (nextPosition == segments.size()) {
                        break;
                    }
                    try {
                        // Only consecutive segments in the same sector form a layover. A change of
                        // sector starts a new leg, such as the return journey.
                        if (segments.get(i).getSector().equals(segments.get(nextPosition).getSector())) {
                            //current arrival date time
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                            Date d = simpleDateFormat.parse(segments.get(i).getArrTime());
                            long firstDate = d.getTime();
                            //next departure date time
                            Date c = simpleDateFormat.parse(segments.get(nextPosition).getDepTime());
                            long nextDate = c.getTime();
                            //layover duration in milliseconds
                            long mills = Math.abs(nextDate - firstDate);
                            Log.e("Review_Itin_Activity", "^^^^mills: " + mills);

                            if(mListAirports != null && mListAirports.size() > 0)
                                for (int j = 0; j < mListAirports.size(); j++) {
                                    //country of the layover airport
                                    if (segments.get(i).getArrCode().equalsIgnoreCase(mListAirports.get(j).getAir_Codes())) {
                                        secondCountry = mListAirports.get(j).getCountry();
                                        break;
                                    }
                                }
                            // 86,400,000 ms is 24 hours. Shorter layovers add a notice only for
                            // listed destination and transit country pairs. Longer ones always add
                            // it. A gap of exactly 86,400,000 ms takes neither branch.
                            if (mills < 86400000L) { //less than 24 hours
                                // The destination country comes from the first saved search entry,
                                // not from the segments.
                                if (mSearchList.get(0).getToCountry().equalsIgnoreCase("USA")) {
                                    if (secondCountry.equalsIgnoreCase("United Kingdom") ||
                                            secondCountry.equalsIgnoreCase("Canada")) {
                                        transitVisaStr.append(getString(R.string.str_transitVisa_fpart)).append(" ").
                                                append(secondCountry).append(" ").append(getString(R.string.str_transitVisa_spart)).append(" ");
                                        // Different arrival and next-departure codes mean the
                                        // passenger changes airport during the layover.
                                        if (!segments.get(i).getArrCode().equalsIgnoreCase(segments.get(nextPosition).getDepCode())) {
                                            transitVisaStr.append(getString(R.string.str_chg_airport));
                                        }
                                        // break ends the segment loop, so at most one layover
                                        // notice is appended.
                                        break;
                                    }
                                } else if (mSearchList.get(0).getToCountry().equalsIgnoreCase("Australia")) {
                                    if (secondCountry.equalsIgnoreCase("Singapore") ||
                                            secondCountry.equalsIgnoreCase("Newzealand ")) {
                                        transitVisaStr.append(getString(R.string.str_transitVisa_fpart)).append(" ").
                                                append(secondCountry).append(" ").append(getString(R.string.str_transitVisa_spart));
                                        if (!segments.get(i).getArrCode().equalsIgnoreCase(segments.get(nextPosition).getDepCode())) {
                                            transitVisaStr.append(getString(R.string.str_chg_airport));
                                        }
                                        break;
                                    }
                                } else if (mSearchList.get(0).getToCountry().equalsIgnoreCase("Newzealand")) {
                                    if (secondCountry.equalsIgnoreCase("Australia") ||
                                            secondCountry.equalsIgnoreCase("Singapore")) {
                                        transitVisaStr.append(getString(R.string.str_transitVisa_fpart)).append(" ").
                                                append(secondCountry).append(" ").append(getString(R.string.str_transitVisa_spart)).append(" ");
                                        if (!segments.get(i).getArrCode().equalsIgnoreCase(segments.get(nextPosition).getDepCode())) {
                                            transitVisaStr.append(getString(R.string.str_chg_airport));
                                        }
                                        break;
                                    }
                                } else if (mSearchList.get(0).getToCountry().equalsIgnoreCase("Canada")) {
                                    if (secondCountry.equalsIgnoreCase("USA")) {
                                        transitVisaStr.append(getString(R.string.str_transitVisa_fpart)).append(" ").
                                                append(secondCountry).append(" ").append(getString(R.string.str_transitVisa_spart)).append(" ");
                                        if (!segments.get(i).getArrCode().equalsIgnoreCase(segments.get(nextPosition).getDepCode())) {
                                            transitVisaStr.append(getString(R.string.str_chg_airport));
                                        }
                                        break;
                                    }
                                } else if (mSearchList.get(0).getToCountry().equalsIgnoreCase("Germany")) {
                                    // For Germany, the notice depends only on an airport change,
                                    // not on the transit country.
                                    if (!segments.get(i).getArrCode().equalsIgnoreCase(segments.get(nextPosition).getDepCode())) {
                                        transitVisaStr.append(getString(R.string.str_transitVisa_fpart)).append(" ").
                                                append(secondCountry).append(" ").append(getString(R.string.str_transitVisa_spart)).append(" ");
                                        if (!segments.get(i).getArrCode().equalsIgnoreCase(segments.get(nextPosition).getDepCode())) {
                                            transitVisaStr.append(getString(R.string.str_chg_airport));
                                        }
                                        break;
                                    }
                                }
                            } else if (mills > 86400000L) {
                                transitVisaStr.append(getString(R.string.str_transitVisa_fpart)).append(" ").
                                        append(secondCountry).append(" ").append(getString(R.string.str_transitVisa_spart)).append(" ");
                                if (!segments.get(i).getArrCode().equalsIgnoreCase(segments.get(nextPosition).getDepCode())) {
                                    transitVisaStr.append(getString(R.string.str_chg_airport));
                                }
                                break;
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

            }
        }
        return transitVisaStr.toString();
    }

    @Override
    public void onBackPressed() {
        // Back closes the end drawer first and leaves the screen only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(android.view.Gravity.END)) {
            drawerLayout.closeDrawer(android.view.Gravity.END);
        } else {
            super.onBackPressed();
        }
    }


}
