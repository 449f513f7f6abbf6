/*
 * Shows the meal, bag and seat add-ons booked for one passenger, with one card per flight segment,
 * and lets the user switch passengers from a spinner. onCreate first loads an airport table from a
 * bundled CSV. init then reads the passenger, segment and SSR lists from the launching intent, and
 * setData fills the header, the list and the spinner. readCSV must run before init, because init
 * may already build the first passenger's rows, and those rows look up city names.
 * getPassengerSSrList rebuilds the shared passengerSsrList for a given passenger id, and both
 * setData and the spinner listener hand that list to a fresh adapter.
 */
package app.ellerix.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.ellerix.adapter.AKBC_Passenger_Ssr_Adapter;
import app.ellerix.cleverTap.cleverTap;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_Passenger_Details;
import app.ellerix.model.AKBC_Passenger_Ssr;
import app.ellerix.model.bookingdata.Segment;
import app.ellerix.model.bookingdata.Ssr;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import au.com.bytecode.opencsv.CSVReader;

import com.bravonix.ElleRix.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AKBC_Passenger_Ssr_Activity extends AppCompatActivity {
    private Context context;
    private Toolbar toolbar;
    private FontTextView tvPsgType, tvPsgName;
    private RecyclerView rvSsrDetails;
    /**
     * Rows shown in the list, one per segment that has at least one SSR for the chosen passenger;
     * it is cleared and refilled on each call to getPassengerSSrList.
     */
    private List<AKBC_Passenger_Ssr> passengerSsrList;
    /**
     * init replaces these with the passenger object's own SSR and segment lists, which may be
     * null, so every use checks for null and emptiness first.
     */
    private List<Ssr> ssrList;
    private List<Segment> segmentsList;
    private Spinner spinPassenger;
    /**
     * Every passenger of the booking, in intent order; spinner position i maps to index i here
     * because the spinner's names are built from this list in the same order.
     */
    private List<PassengerSSrRow> passengerSSrRowList;
    /**
     * mPaxId is the passenger named in the intent; fromCity and toCity are scratch values that
     * getPassengerSSrList overwrites for each segment.
     */
    private String mPaxId, psgName, psgType, fromCity, toCity;
    private List<AKBC_Airports_Details> mListAirports = new ArrayList<>();
    /**
     * Reset to false for each segment and set once any SSR matches, which decides whether that
     * segment's row is added.
     */
    private boolean isSsrAdded = false;
    private String screenName = "Add Ons";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akbc_passenger_ssr);
        context = AKBC_Passenger_Ssr_Activity.this;
        // Must come before init, which may already call getPassengerSSrList and needs
        // mListAirports for city names.
        readCSV();
        init();
        setGA();
        // Relies on the fields init filled, including the toolbar found there.
        setData();
        cleverTap.pageVisited(context,screenName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Installed each time the activity resumes, after setData has already set the initial
        // spinner selection.
        setListener();
    }

    private void setGA()
    {
        AppController application = (AppController) getApplication();
        Tracker mtracker = application.getDefaultTracker();
        mtracker.setScreenName(screenName);
        mtracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void init() {
        toolbar = findViewById(R.id.layout_toolbar_ssr);
        tvPsgType = findViewById(R.id.tv_psg_type);
        tvPsgName = findViewById(R.id.tv_psg_name);
        rvSsrDetails = findViewById(R.id.rv_ssr_details);
        spinPassenger = findViewById(R.id.spin_passenger);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvSsrDetails.setLayoutManager(layoutManager);

        passengerSsrList = new ArrayList<>();
        ssrList = new ArrayList<>();
        segmentsList = new ArrayList<>();
        passengerSSrRowList = new ArrayList<>();

        // If "PassengerDetailObj" is absent, the lists stay empty and setData hides both the list
        // and the spinner.
        mPaxId = getIntent().getStringExtra("PaxId");
        psgName = getIntent().getStringExtra("PassengerName");
        psgType = getIntent().getStringExtra("Type");
        AKBC_Passenger_Details passengerDetail = (AKBC_Passenger_Details) getIntent().getSerializableExtra("PassengerDetailObj");
        if (passengerDetail != null) {
            ssrList = passengerDetail.getSsrList();
            segmentsList = passengerDetail.getSegmentList();
            // Rows are built only when both segments and SSRs exist; otherwise passengerSsrList
            // stays empty.
            if (segmentsList != null && segmentsList.size() > 0 && ssrList != null && ssrList.size() > 0) {
                getPassengerSSrList(mPaxId);
            }

            // The full passenger list is read only when a single passenger object was passed too;
            // each entry keeps just name, id and type for the spinner.
            List<AKBC_Passenger_Details> details = (List<AKBC_Passenger_Details>) getIntent().getSerializableExtra("PassengerDetailsList");
            if (details != null && details.size() > 0) {
                for (int i = 0; i < details.size(); i++) {
                    PassengerSSrRow passengerSSrRow = new PassengerSSrRow();
                    passengerSSrRow.setPassengerName(details.get(i).getPassengerName());
                    passengerSSrRow.setPaxId(details.get(i).getPaxId());
                    passengerSSrRow.setType(details.get(i).getType());
                    passengerSSrRowList.add(passengerSSrRow);
                }
            }
        }
    }

    private void setData() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvPsgName.setText(psgName);
        tvPsgType.setText(psgType);

        // With no rows for this passenger, the RecyclerView is hidden rather than shown empty.
        if (passengerSsrList != null && passengerSsrList.size() > 0) {
            rvSsrDetails.setVisibility(View.VISIBLE);
            AKBC_Passenger_Ssr_Adapter ssrAdapter = new AKBC_Passenger_Ssr_Adapter(context, passengerSsrList);
            rvSsrDetails.setAdapter(ssrAdapter);
        } else rvSsrDetails.setVisibility(View.GONE);

        if (passengerSSrRowList != null && passengerSSrRowList.size() > 0) {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < passengerSSrRowList.size(); i++) {
                names.add(passengerSSrRowList.get(i).getPassengerName());
            }
            // The spinner appears only when there are at least two passengers; with one, the
            // header already names them.
            if (names.size() > 1) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.item_spinner_passenger_row, names);
                adapter.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
                spinPassenger.setAdapter(adapter);

                // Preselects the row whose id equals mPaxId, ignoring case; if none matches, the
                // spinner stays at position 0.
                for (int i = 0; i < passengerSSrRowList.size(); i++) {
                    if (mPaxId.equalsIgnoreCase(passengerSSrRowList.get(i).getPaxId())) {
                        spinPassenger.setSelection(i);
                        break;
                    }
                }
            } else spinPassenger.setVisibility(View.GONE);
        } else spinPassenger.setVisibility(View.GONE);
    }

    private void setListener() {
        spinPassenger.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Header and rows are redrawn from the row at the same position, so
                // passengerSSrRowList and the spinner's names must stay in step.
                tvPsgName.setText(passengerSSrRowList.get(position).getPassengerName());
                tvPsgType.setText(passengerSSrRowList.get(position).getType());

                // When segments or SSRs are missing, passengerSsrList is not cleared, so the list
                // below keeps whatever it held before.
                if (segmentsList != null && segmentsList.size() > 0 && ssrList != null && ssrList.size() > 0) {
                    getPassengerSSrList(passengerSSrRowList.get(position).getPaxId());
                }

                if (passengerSsrList != null && passengerSsrList.size() > 0) {
                    rvSsrDetails.setVisibility(View.VISIBLE);
                    AKBC_Passenger_Ssr_Adapter ssrAdapter = new AKBC_Passenger_Ssr_Adapter(context, passengerSsrList);
                    rvSsrDetails.setAdapter(ssrAdapter);
                } else rvSsrDetails.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds one AKBC_Passenger_Ssr per segment for the given passenger by checking every SSR
     * against every segment. Matching SSRs fill the row by type code: "1" sets meals, "2" sets
     * bag, "9" sets seat number. A later match of the same type overwrites an earlier one, and
     * other codes only add flight, ticket and route data. For example, a segment with two matching
     * SSRs of types "1" and "9" gives one row with both meals and seat set, while a segment with
     * no match adds nothing.
     */
    private void getPassengerSSrList(String paxId) {
        passengerSsrList.clear();
        for (int i = 0; i < segmentsList.size(); i++) {
            AKBC_Passenger_Ssr passSsr = new AKBC_Passenger_Ssr();
            isSsrAdded = false;
            fromCity = segmentsList.get(i).getDepCode();
            toCity = segmentsList.get(i).getArrCode();

            for (int j = 0; j < ssrList.size(); j++) {
                // In Multicity mode an SSR must share the segment's McrId as well as its Fuid and
                // passenger id; in other modes the McrId is not compared.
                if (Utils.FARE_SELECTOR.equalsIgnoreCase("Multicity")) {
                    if (segmentsList.get(i).getFuid().equalsIgnoreCase(ssrList.get(j).getFuid())
                            && segmentsList.get(i).getMcrId().equalsIgnoreCase(ssrList.get(j).getMcrId())
                            && paxId.equalsIgnoreCase(ssrList.get(j).getPaxId())) {
                        if (ssrList.get(j).getSsTyp().equalsIgnoreCase("1")) {
                            passSsr.setMeals(ssrList.get(j).getSsDes());
                        } else if (ssrList.get(j).getSsTyp().equalsIgnoreCase("2")) {
                            passSsr.setBag(ssrList.get(j).getSsDes());
                        } else if (ssrList.get(j).getSsTyp().equalsIgnoreCase("9")) {
                            passSsr.setSeatNo(ssrList.get(j).getSsDes());
                        }

                        // The ticket number comes from the first fare entry for this passenger;
                        // with no such entry, the row's ticket number stays unset.
                        if (segmentsList.get(i).getPaxFare() != null && segmentsList.get(i).getPaxFare().size() > 0) {
                            for (int m = 0; m < segmentsList.get(i).getPaxFare().size(); m++) {
                                if (paxId.equalsIgnoreCase(segmentsList.get(i).getPaxFare().get(m).getPaxId())) {
                                    passSsr.setTicketNo(segmentsList.get(i).getPaxFare().get(m).getTkNo());
                                    break;
                                }
                            }
                        }

                        passSsr.setVac(segmentsList.get(i).getVac());
                        // The flight number is the Vac value and the flight number joined by a
                        // hyphen, e.g. "AB" and "123" give "AB-123".
                        passSsr.setFlightNo(segmentsList.get(i).getVac() + "-" + segmentsList.get(i).getFltNo());

                        // fromCity and toCity start as this segment's airport codes. An airport
                        // code with no match keeps the code itself.
                        if (mListAirports != null && mListAirports.size() > 0) {
                            for (AKBC_Airports_Details details : mListAirports) {
                                if (segmentsList.get(i).getDepCode().equalsIgnoreCase(details.getAir_Codes())) {
                                    fromCity = details.getCity();
                                    break;
                                }
                            }

                            for (AKBC_Airports_Details details : mListAirports) {
                                if (segmentsList.get(i).getArrCode().equalsIgnoreCase(details.getAir_Codes())) {
                                    toCity = details.getCity();
                                    break;
                                }
                            }
                        }

                        // The route reads from-city, then a separator character with three spaces
                        // on each side, then to-city.
                        passSsr.setTripLocation(fromCity + "   " + "\u2794" + "   " + toCity);
                        isSsrAdded = true;
                    }
                } else {
                    if (segmentsList.get(i).getFuid().equalsIgnoreCase(ssrList.get(j).getFuid())
                            && paxId.equalsIgnoreCase(ssrList.get(j).getPaxId())) {
                        if (ssrList.get(j).getSsTyp().equalsIgnoreCase("1")) {
                            passSsr.setMeals(ssrList.get(j).getSsDes());
                        } else if (ssrList.get(j).getSsTyp().equalsIgnoreCase("2")) {
                            passSsr.setBag(ssrList.get(j).getSsDes());
                        } else if (ssrList.get(j).getSsTyp().equalsIgnoreCase("9")) {
                            passSsr.setSeatNo(ssrList.get(j).getSsDes());
                        }

                        if (segmentsList.get(i).getPaxFare() != null && segmentsList.get(i).getPaxFare().size() > 0) {
                            for (int m = 0; m < segmentsList.get(i).getPaxFare().size(); m++) {
                                if (paxId.equalsIgnoreCase(segmentsList.get(i).getPaxFare().get(m).getPaxId())) {
                                    passSsr.setTicketNo(segmentsList.get(i).getPaxFare().get(m).getTkNo());
                                    break;
                                }
                            }
                        }

                        passSsr.setVac(segmentsList.get(i).getVac());
                        passSsr.setFlightNo(segmentsList.get(i).getVac() + "-" + segmentsList.get(i).getFltNo());

                        if (mListAirports != null && mListAirports.size() > 0) {
                            for (AKBC_Airports_Details details : mListAirports) {
                                if (segmentsList.get(i).getDepCode().equalsIgnoreCase(details.getAir_Codes())) {
                                    fromCity = details.getCity();
                                    break;
                                }
                            }

                            for (AKBC_Airports_Details details : mListAirports) {
                                if (segmentsList.get(i).getArrCode().equalsIgnoreCase(details.getAir_Codes())) {
                                    toCity = details.getCity();
                                    break;
                                }
                            }
                        }

                        passSsr.setTripLocation(fromCity + "   " + "\u2794" + "   " + toCity);
                        isSsrAdded = true;
                    }
                }
            }
            // A segment reaches the list only if at least one SSR matched it, so list positions
            // need not match segment positions.
            if (isSsrAdded)
                passengerSsrList.add(passSsr);
        }
    }

    /**
     * Loads every row of the bundled airports.csv into memory, then turns each row into an
     * AKBC_Airports_Details using columns 0, 1, 2, 5, 3, 6 and 7 in that order, so each row needs
     * at least eight columns.
     */
    private void readCSV() {
        List<String[]> nextLine = new ArrayList<String[]>();
        CSVReader reader = null;
        try {
            InputStreamReader is = new InputStreamReader(getAssets().open("airports.csv"));
            reader = new CSVReader(is);
            String[] csvItem;
            while ((csvItem = reader.readNext()) != null) {
                nextLine.add(csvItem);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        for (int i = 0; i < nextLine.size(); i++) {
            mListAirports.add(new AKBC_Airports_Details(nextLine.get(i)[0],
                    nextLine.get(i)[1],
                    nextLine.get(i)[2],
                    nextLine.get(i)[5],
                    nextLine.get(i)[3],
                    nextLine.get(i)[6],
                    nextLine.get(i)[7])
            );
        }
    }

    /**
     * Per-passenger record behind the spinner: the display name, the id used to select SSRs, and
     * the type shown in the header.
     */
    private class PassengerSSrRow {
        private String paxId;
        private String passengerName;
        private String type;

        private String getPaxId() {
            return paxId;
        }

        private void setPaxId(String paxId) {
            this.paxId = paxId;
        }

        private String getPassengerName() {
            return passengerName;
        }

        private void setPassengerName(String passengerName) {
            this.passengerName = passengerName;
        }

        private String getType() {
            return type;
        }

        private void setType(String type) {
            this.type = type;
        }
    }
}
