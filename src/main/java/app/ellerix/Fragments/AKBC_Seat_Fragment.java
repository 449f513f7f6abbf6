/*
 * Lists a passenger's seat entries for each flight segment, lets the user tap one to open a seat
 * map, and passes the chosen seat back to the host activity. onCreate copies the entry list from
 * the fragment arguments into the static AKBC_SSR_Activity.mList_Seat_Selected. onCreateView then
 * fills that list with earlier choices from Utils.mList_SSR_Selected and binds it to the
 * RecyclerView. A tap either POSTs a seat-layout request and parses the seats into the static
 * Utils.SeatSelectinFlightList, or reuses that list when it already holds seats.
 * onPost_SeatSelection_TableLayout filters those seats for the tapped segment and starts
 * AKBC_SeatLayout_Activity, and onActivityResult hands the returned selection to the host through
 * SeatSSRAmount. Utils.FARE_SELECTOR switches every matching and parsing step between multicity
 * handling, keyed also by mcrId, and onward/return handling.
 */
package app.ellerix.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import app.ellerix.Interface.SeatSSRAmount;
import app.ellerix.activity.AKBC_SSR_Activity;
import app.ellerix.activity.AKBC_SeatLayout_Activity;
import app.ellerix.adapter.AKBC_Seat_SSR_Adapter;
import app.ellerix.model.AKBC_AndroidLogs;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_SSR_Selected;
import app.ellerix.model.AKBC_SeatSelectinFlightListItem;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.RecyclerItemClickListener;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SeatSSRAmount only to relay selections: its implementation calls the same method on
 * the host activity held in mCallback.
 */
public class AKBC_Seat_Fragment extends Fragment implements SeatSSRAmount {
    /**
     * Set from getActivity() in InitUI. Used for the progress dialog, SharedPreferences, Toasts,
     * alert dialogs and the Intent that opens the seat map.
     */
    private Context context;

    private RecyclerView rv_seat;

    private FontTextView tv_paxName;

    private String paxName="";

    /**
     * Created in InitUI and shown while the seat-layout request runs. Hidden when a response or
     * error arrives, and dismissed in onDestroyView.
     */
    private ProgressDialog pDialog_seat;


    SharedPreferences preferences;
    /**
     * Filled from SharedPreferences in setOnCreateData. utl, upl_seat, uID, passwrd and
     * user_active shape the request body, and country_selected picks the base URL. text receives
     * the raw success response before it is parsed again.
     */
    private String utl="",upl_seat="",country_selected="",user_active="",
            uID="",passwrd="",text="",ssid_seat="",sector = "";

    /**
     * Working references for the trip arrays and trip objects while a seat-layout response is
     * parsed. They are touched only inside the response callback.
     */
    private JSONArray owfltinfoarray = null;
    private JSONArray retfltinfoarray = null;
    private JSONObject owfltinfoObj;
    private JSONObject retfltinfoObj;

    /**
     * Reassigned to a new instance for each parsed seat, so each element added to the shared list
     * is a separate object.
     */
    private AKBC_SeatSelectinFlightListItem seatselection_flightitem;
    /**
     * Holds the seats for the segment the user last tapped. It is cleared and refilled on every
     * call to onPost_SeatSelection_TableLayout, then sent to the seat map activity.
     */
    ArrayList<AKBC_SeatSelectinFlightListItem> SeatSelectinFlightList = new ArrayList<>();
    /**
     * Read from the host activity's intent extras. During parsing, entry j of a list gives the
     * fuid for segment j of the matching trip: ow for the onward trip or mcrId "1", ret for the
     * return trip or mcrId "2", ow3 for mcrId "3", ow4 for mcrId "4".
     */
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ret;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow3;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow4;

    /**
     * Tag passed to the crash logger and to the error-log API so reports show which screen failed.
     */
    private String screenName="SeatFrag";

    /**
     * Created in setRecyclerView only when a seat-capable airline entry exists. onActivityResult
     * refreshes it after a seat comes back.
     */
    private AKBC_Seat_SSR_Adapter recyclerViewAdapter;
    /**
     * The host activity cast to SeatSSRAmount. It is assigned in onAttach and again in InitUI,
     * both times from the same activity.
     */
    SeatSSRAmount mCallback;

    /**
     * The entry the user last tapped. Its mcrId feeds the multicity request body and the multicity
     * match in onPost_SeatSelection_TableLayout.
     */
    private AKBC_SSR_Selected md = new AKBC_SSR_Selected();

    /**
     * Comma-joined distinct mcrIds of all entries, rebuilt on each tap. For example, entries with
     * mcrIds "1", "1", "2" give the set [1, 2], which prints as "[1, 2]", and stripping the
     * brackets leaves "1, 2". The space after the comma comes from the collection's toString
     * format.
     */
    private String mcrIds = "";

    /**
     * The fragment framework re-creates fragments through this no-argument constructor. Data must
     * therefore travel in the arguments bundle built by newInstance.
     */
    public AKBC_Seat_Fragment() {

    }

    /**
     * Stores the entry list under the key "mList_Seat_Selected" in the arguments bundle, where
     * onCreate reads it back. Nothing else is put in the bundle.
     */
    public static AKBC_Seat_Fragment newInstance(String title,
                                                 ArrayList<AKBC_SSR_Selected> mList_Seat_Selected) {

        AKBC_Seat_Fragment fragment = new AKBC_Seat_Fragment();
        Bundle args = new Bundle();
        args.putSerializable("mList_Seat_Selected", mList_Seat_Selected);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The call order matters. InitUI sets context, the views and the dialog, which setOnCreateData
     * needs for preferences and the name label. setRecyclerView needs rv_seat, and setListeners
     * attaches the tap handler to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.seat_fragment, container, false);



        InitUI(rootView);
        setOnCreateData();
        setRecyclerView();
        setListeners();
        return rootView;
    }

    /**
     * Binds views, builds the progress dialog and loads the four per-trip pricing lists that
     * parsing later indexes by segment number.
     */
    private void InitUI(View rootView){
        context = getActivity();
        rv_seat = (RecyclerView)rootView.findViewById(R.id.rv_seat);
        // The layout reuses the meal screen's view ids, so the heading text and image are replaced
        // here with the seat versions.
        FontTextView tv_selectSeats =(FontTextView)rootView.findViewById(R.id.tv_selectMeals);
        tv_selectSeats.setText(getString(R.string.str_selectseat));

        ImageView imgMeal = (ImageView)rootView.findViewById(R.id.img_meal);
        imgMeal.setImageResource(R.drawable.seatimg);

        tv_paxName = (FontTextView)rootView.findViewById(R.id.tv_paxName);

        pDialog_seat = new ProgressDialog(context);
        pDialog_seat.setMessage(getString(R.string.str_loading));
        pDialog_seat.setCancelable(false);
        mCallback = (SeatSSRAmount) getActivity();

        // getSerializableExtra returns null when the host intent carries no extra of that name, so
        // a list here can be null for trips the booking lacks.
        mArrayList_pricing_ow = (ArrayList<AKBC_FlightListItem>)getActivity().getIntent().getSerializableExtra("mArrayList_pricing_ow");

        mArrayList_pricing_ret= (ArrayList<AKBC_FlightListItem>) getActivity().getIntent().getSerializableExtra("mArrayList_pricing_ret");

        mArrayList_pricing_ow3 = (ArrayList<AKBC_FlightListItem>)getActivity().getIntent().getSerializableExtra("mArrayList_pricing_ow3");

        mArrayList_pricing_ow4= (ArrayList<AKBC_FlightListItem>) getActivity().getIntent().getSerializableExtra("mArrayList_pricing_ow4");
    }

    /**
     * Shows the entry list only when it is non-empty and at least one entry's airline matches "6E"
     * or "SG", ignoring case. Otherwise the RecyclerView gets no layout manager or adapter and
     * stays empty. Before binding, earlier seat choices are copied onto the matching entries.
     */
    private void setRecyclerView() {
        if(AKBC_SSR_Activity.mList_Seat_Selected.size() >0) {
            // The scan does not stop at the first match. It reads every entry, and any match sets
            // the flag.
            boolean isSeat = false;
            for (int i = 0; i < AKBC_SSR_Activity.mList_Seat_Selected.size(); i++) {
                if (AKBC_SSR_Activity.mList_Seat_Selected.get(i).getAirline().equalsIgnoreCase("6E") || AKBC_SSR_Activity.mList_Seat_Selected.get(i).getAirline().equalsIgnoreCase("SG")) {
                    isSeat = true;
                }
            }
            if (isSeat) {
                //Layout manager of recycler view inside fragment
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                rv_seat.setLayoutManager(layoutManager);

                //Divider in list
                RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
                rv_seat.addItemDecoration(itemDecoration);

                //setting Seat Amount
                if (Utils.mList_SSR_Selected.size() > 0) {
                    for (int i = 0; i < Utils.mList_SSR_Selected.size(); i++) {

                        for (int j = 0; j < AKBC_SSR_Activity.mList_Seat_Selected.size(); j++) {
                            // Multicity adds mcrId to the match key, so entries from different
                            // legs that share a paxID and fuId are kept apart.
                            if (Utils.FARE_SELECTOR.equalsIgnoreCase("Multicity")) {
                                if (Utils.mList_SSR_Selected.get(i).getPaxID().equalsIgnoreCase(AKBC_SSR_Activity.mList_Seat_Selected.get(j).getPaxID())
                                        && Utils.mList_SSR_Selected.get(i).getFuId().equalsIgnoreCase(AKBC_SSR_Activity.mList_Seat_Selected.get(j).getFuId())
                                        && Utils.mList_SSR_Selected.get(i).getSSRType().equalsIgnoreCase(AKBC_SSR_Activity.mList_Seat_Selected.get(j).getSSRType())
                                        && Utils.mList_SSR_Selected.get(i).getMcrId().equalsIgnoreCase(AKBC_SSR_Activity.mList_Seat_Selected.get(j).getMcrId())
                                        && Utils.mList_SSR_Selected.get(i).isSeatSelected()) {

                                    AKBC_SSR_Activity.mList_Seat_Selected.get(j).setSeatSelected(true);
                                    AKBC_SSR_Activity.mList_Seat_Selected.get(j).setDesc(Utils.mList_SSR_Selected.get(i).getDesc());
                                    AKBC_SSR_Activity.mList_Seat_Selected.get(j).setAmount(Utils.mList_SSR_Selected.get(i).getAmount());
                                    // Stops at the first matching entry, so each earlier selection
                                    // updates at most one entry.
                                    break;
                                }
                            } else {
                                if (Utils.mList_SSR_Selected.get(i).getPaxID().equalsIgnoreCase(AKBC_SSR_Activity.mList_Seat_Selected.get(j).getPaxID())
                                        && Utils.mList_SSR_Selected.get(i).getFuId().equalsIgnoreCase(AKBC_SSR_Activity.mList_Seat_Selected.get(j).getFuId())
                                        && Utils.mList_SSR_Selected.get(i).getSSRType().equalsIgnoreCase(AKBC_SSR_Activity.mList_Seat_Selected.get(j).getSSRType())
                                        && Utils.mList_SSR_Selected.get(i).isSeatSelected()) {

                                    AKBC_SSR_Activity.mList_Seat_Selected.get(j).setSeatSelected(true);
                                    AKBC_SSR_Activity.mList_Seat_Selected.get(j).setDesc(Utils.mList_SSR_Selected.get(i).getDesc());
                                    AKBC_SSR_Activity.mList_Seat_Selected.get(j).setAmount(Utils.mList_SSR_Selected.get(i).getAmount());
                                    break;
                                }
                            }
                        }
                    }
                }

                if (AKBC_SSR_Activity.mList_Seat_Selected.size() > 0) {
                    // The adapter is given the static list object itself, so changes made to its
                    // entries show up after notifyDataSetChanged.
                    recyclerViewAdapter = new AKBC_Seat_SSR_Adapter(getActivity(), AKBC_SSR_Activity.mList_Seat_Selected);
                    rv_seat.setAdapter(recyclerViewAdapter);
                }
            }

        }
    }

    /**
     * Runs before onCreateView. It replaces whatever the static
     * AKBC_SSR_Activity.mList_Seat_Selected held with the list from the arguments, so
     * setRecyclerView and the tap handler work on this fragment's entries. The passenger name
     * comes from the host activity's intent, not from the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            AKBC_SSR_Activity.mList_Seat_Selected = (ArrayList<AKBC_SSR_Selected>) getArguments().getSerializable("mList_Seat_Selected");
            paxName = (String)getActivity().getIntent().getSerializableExtra("paxName");
        }
    }

    /**
     * Sets the passenger label and loads the request fields from the app's private preference
     * file. Missing values fall back to defaults: an empty string for utl, upl and password,
     * "Guest" for the active user, a fixed guest id for the email, and "INR" for the country.
     */
    private void setOnCreateData(){
        // String concatenation turns a null paxName into the text "null", so the label reads "for
        // null" when the intent had no name.
        tv_paxName.setText("for "+paxName);

        //ShareDPreference initiallization
        preferences = context.getSharedPreferences(getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        utl = preferences.getString(getString(R.string.str_preference_utl), "");
        user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
        upl_seat = preferences.getString(getString(R.string.str_upl_get_fare_quote_dom), "");
        passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
        uID = preferences.getString(getString(R.string.str_preference_EmailId), "default@default.com");
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");
    }

    /**
     * On a tap, records the tapped entry in md and rebuilds mcrIds from all entries. It then
     * fetches the seat layout if none is cached, or filters the cached seats straight away.
     */
    private void setListeners(){
        ///recycler view listener with item click listener
        rv_seat.addOnItemTouchListener(new RecyclerItemClickListener(context, rv_seat,new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same static list the adapter displays, so tapped rows
                // and entries line up.
                md = AKBC_SSR_Activity.mList_Seat_Selected.get(position);
                StringBuilder strmFUIDs = new StringBuilder();

                List<String> strings = new ArrayList<>();
                for (AKBC_SSR_Selected temp : AKBC_SSR_Activity.mList_Seat_Selected) {
                     strings.add(temp.getMcrId());
                }
                // A LinkedHashSet drops repeated mcrIds but keeps the order in which they were
                // first seen.
                Set<String> set = new LinkedHashSet<>(strings);
                // With an empty entry list the set is empty, and mcrIds keeps whatever value it
                // had before.
                if (set.size() > 0){
                    mcrIds=set.toString().replace("[","").replace("]","");
                }

                // An empty shared seat list means no layout has been parsed yet, so a network
                // request is made. Otherwise the cached seats are reused without a request. Both
                // paths parse paxID and fuId with Integer.parseInt, which throws
                // NumberFormatException for non-numeric ids.
                if (Utils.SeatSelectinFlightList.size() == 0) {
                    makeJsonAPIFor_GetSeatLayout(Integer.parseInt(md.getPaxID()), Integer.parseInt(md.getFuId()) , md.getSector());

                }
                else {
                    onPost_SeatSelection_TableLayout(Integer.parseInt(md.getPaxID()), Integer.parseInt(md.getFuId()), md.getSector());
                }

            }


        }));
    }

    /**
     * Shows the progress dialog, builds the JSON body and POSTs it through Volley. A success
     * response with status "False" is parsed into the shared Utils.SeatSelectinFlightList, after
     * which onPost_SeatSelection_TableLayout receives the same pax, segment and sector values this
     * call got. Failures show an alert and are reported to the error-log API.
     */
    public void makeJsonAPIFor_GetSeatLayout(final int pax_pos, final int seg_pos , final String sector) {
        pDialog_seat.show();

        JSONObject jobj_API = new JSONObject();
        String URL ="";

        // Multicity bookings use a separate endpoint. Both URLs are built from the selected
        // country through Utils.getBaseUrlService.
        if (Utils.FARE_SELECTOR.equalsIgnoreCase("Multicity")){
            URL = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetSeatLayoutMCity");
        }
        else {
            URL = Utils.getBaseUrlService(country_selected, "WPFlights.svc/GetSeatLayout");
        }
        try {
            jobj_API.put("sid","SEATLAOUT");
            jobj_API.put("aui",Utils.auiVal);
            jobj_API.put("utl",utl);
            jobj_API.put("upl",upl_seat);
            // Only multicity requests carry mcrId. That is the joined list, such as "1, 2", or the
            // tapped entry's own mcrId when the joined string is empty.
            if (Utils.FARE_SELECTOR.equalsIgnoreCase("Multicity")) {
                if(mcrIds.length() > 0){
                    jobj_API.put("mcrId",mcrIds);
                }
                else {
                    jobj_API.put("mcrId",md.getMcrId());
                }

            }
            // A guest session sends fixed guest credentials instead of the stored email and
            // password.
            if (user_active.equals("Guest")) {
                jobj_API.put("uid", "default@default.com");
                jobj_API.put("pwd", "default");
            } else {
                jobj_API.put("uid", uID);
                jobj_API.put("pwd", passwrd);
            }
            // password is left out of the logged request
            JSONObject jobj_log = new JSONObject(jobj_API.toString());
            jobj_log.remove("pwd");
            System.out.println("Request for  GetSeatLayout: " + jobj_log.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName,
                    String.format(Locale.ENGLISH,"makeJsonAPIFor_GetSeatLayout JSONException caught Utl for this %s:%s Email Id:%s", screenName,utl, uID));
            FirebaseCrash.report(e);
        }
        JsonObjectRequest jsonObly = new JsonObjectRequest(Request.Method.POST, URL, jobj_API, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                System.out.println("Response for  GetSeatLayout: " + response.toString());
                try {
                    // seat data is parsed only when status is "False"; any other status is reported as an error
                    if (response.getString("status").equals("False")) {
                        // text keeps the raw response, and jo below is parsed from it, so jo holds
                        // the same data as response.
                        text = response.toString();

                        try {
                            JSONObject jo = new JSONObject(text);
                            // Multicity responses carry legs under trips.mCity. Each leg's mcrId
                            // string "1" to "4" picks the pricing list that supplies segment
                            // fuids. Legs with any other mcrId are skipped.
                            if(Utils.FARE_SELECTOR.equalsIgnoreCase("Multicity")) {

                                try {
                                    owfltinfoarray = jo.getJSONObject("trips").getJSONArray("mCity") ;

                                    for (int i = 0; i < owfltinfoarray.length(); i++) {
                                        owfltinfoObj = owfltinfoarray.getJSONObject(i);
                                        String mcrId =owfltinfoObj.getString("mcrId");

                                        // Each segment j takes its fuid from entry j of the leg's
                                        // pricing list. Every seat in the segment's "seat" array
                                        // becomes an item with segment number j + 1 (j = 0 gives
                                        // "1"), sector "ow", that fuid and the leg's mcrId.
                                        if (mcrId.equals("1")) {
                                            JSONArray segArray = owfltinfoObj.getJSONArray("segments");
                                            System.out.println(segArray.length());
                                            for (int j = 0; j < segArray.length(); j++) {
                                                // Segment index j must be within the pricing list's
                                                // size. If it is not, the exception is caught by the
                                                // outer multicity catch.
                                                int fuid = Integer.parseInt(mArrayList_pricing_ow.get(j).getFuid());
                                                JSONArray seatArray = segArray.getJSONObject(j).getJSONArray("seat");
                                                for (int k = 0; k < seatArray.length(); k++) {
                                                    JSONObject seataObj = seatArray.getJSONObject(k);
                                                    seatselection_flightitem = new AKBC_SeatSelectinFlightListItem();
                                                    seatselection_flightitem.setAvlt(seataObj.getString("avlt"));
                                                    seatselection_flightitem.setStAvlt(seataObj.getString("stAvlt"));
                                                    seatselection_flightitem.setStNo(seataObj.getString("stNo"));
                                                    seatselection_flightitem.setStGrp(seataObj.getString("stGrp"));
                                                    seatselection_flightitem.setStInfo(seataObj.getString("stInfo"));
                                                    seatselection_flightitem.setStTyp(seataObj.getString("stTyp"));
                                                    seatselection_flightitem.setXValue(seataObj.getString("XValue"));
                                                    seatselection_flightitem.setYValue(seataObj.getString("YValue"));
                                                    seatselection_flightitem.setFare(seataObj.getString("fare"));
                                                    seatselection_flightitem.setTax(seataObj.getString("tax"));
                                                    seatselection_flightitem.setHght(seataObj.getString("hght"));
                                                    seatselection_flightitem.setWidth(seataObj.getString("width"));
                                                    seatselection_flightitem.setSsId(seataObj.getString("ssId"));
                                                    seatselection_flightitem.setSegment(j + 1 + "");
                                                    seatselection_flightitem.setSector("ow");
                                                    seatselection_flightitem.setFuid(fuid);
                                                    seatselection_flightitem.setMcrId(mcrId);
                                                    // Seats are appended without clearing the shared
                                                    // list first. The tap handler only requests a layout
                                                    // when that list is empty.
                                                    Utils.SeatSelectinFlightList.add(seatselection_flightitem);
                                                    AKBC_AndroidLogs.d("value of arraylist_ow_pricing in AKBC_PricingActivity: " + Utils.SeatSelectinFlightList.toString());
                                                }
                                            }
                                        }

                                        else if (mcrId.equals("2")) {
                                            JSONArray segArray = owfltinfoObj.getJSONArray("segments");
                                            System.out.println(segArray.length());
                                            for (int j = 0; j < segArray.length(); j++) {
                                                int fuid = Integer.parseInt(mArrayList_pricing_ret.get(j).getFuid());
                                                JSONArray seatArray = segArray.getJSONObject(j).getJSONArray("seat");
                                                for (int k = 0; k < seatArray.length(); k++) {
                                                    JSONObject seataObj = seatArray.getJSONObject(k);
                                                    seatselection_flightitem = new AKBC_SeatSelectinFlightListItem();
                                                    seatselection_flightitem.setAvlt(seataObj.getString("avlt"));
                                                    seatselection_flightitem.setStAvlt(seataObj.getString("stAvlt"));
                                                    seatselection_flightitem.setStNo(seataObj.getString("stNo"));
                                                    seatselection_flightitem.setStGrp(seataObj.getString("stGrp"));
                                                    seatselection_flightitem.setStInfo(seataObj.getString("stInfo"));
                                                    seatselection_flightitem.setStTyp(seataObj.getString("stTyp"));
                                                    seatselection_flightitem.setXValue(seataObj.getString("XValue"));
                                                    seatselection_flightitem.setYValue(seataObj.getString("YValue"));
                                                    seatselection_flightitem.setFare(seataObj.getString("fare"));
                                                    seatselection_flightitem.setTax(seataObj.getString("tax"));
                                                    seatselection_flightitem.setHght(seataObj.getString("hght"));
                                                    seatselection_flightitem.setWidth(seataObj.getString("width"));
                                                    seatselection_flightitem.setSsId(seataObj.getString("ssId"));
                                                    seatselection_flightitem.setSegment(j + 1 + "");
                                                    seatselection_flightitem.setSector("ow");
                                                    seatselection_flightitem.setFuid(fuid);
                                                    seatselection_flightitem.setMcrId(mcrId);
                                                    Utils.SeatSelectinFlightList.add(seatselection_flightitem);
                                                    AKBC_AndroidLogs.d("value of arraylist_ow_pricing in AKBC_PricingActivity: " + Utils.SeatSelectinFlightList.toString());
                                                }
                                            }
                                        }

                                        else if (mcrId.equals("3")) {
                                            JSONArray segArray = owfltinfoObj.getJSONArray("segments");
                                            System.out.println(segArray.length());
                                            for (int j = 0; j < segArray.length(); j++) {
                                                int fuid = Integer.parseInt(mArrayList_pricing_ow3.get(j).getFuid());
                                                JSONArray seatArray = segArray.getJSONObject(j).getJSONArray("seat");
                                                for (int k = 0; k < seatArray.length(); k++) {
                                                    JSONObject seataObj = seatArray.getJSONObject(k);
                                                    seatselection_flightitem = new AKBC_SeatSelectinFlightListItem();
                                                    seatselection_flightitem.setAvlt(seataObj.getString("avlt"));
                                                    seatselection_flightitem.setStAvlt(seataObj.getString("stAvlt"));
                                                    seatselection_flightitem.setStNo(seataObj.getString("stNo"));
                                                    seatselection_flightitem.setStGrp(seataObj.getString("stGrp"));
                                                    seatselection_flightitem.setStInfo(seataObj.getString("stInfo"));
                                                    seatselection_flightitem.setStTyp(seataObj.getString("stTyp"));
                                                    seatselection_flightitem.setXValue(seataObj.getString("XValue"));
                                                    seatselection_flightitem.setYValue(seataObj.getString("YValue"));
                                                    seatselection_flightitem.setFare(seataObj.getString("fare"));
                                                    seatselection_flightitem.setTax(seataObj.getString("tax"));
                                                    seatselection_flightitem.setHght(seataObj.getString("hght"));
                                                    seatselection_flightitem.setWidth(seataObj.getString("width"));
                                                    seatselection_flightitem.setSsId(seataObj.getString("ssId"));
                                                    seatselection_flightitem.setSegment(j + 1 + "");
                                                    seatselection_flightitem.setSector("ow");
                                                    seatselection_flightitem.setFuid(fuid);
                                                    seatselection_flightitem.setMcrId(mcrId);
                                                    Utils.SeatSelectinFlightList.add(seatselection_flightitem);
                                                    AKBC_AndroidLogs.d("value of arraylist_ow_pricing in AKBC_PricingActivity: " + Utils.SeatSelectinFlightList.toString());
                                                }
                                            }
                                        }


                                        else if (mcrId.equals("4")) {
                                            JSONArray segArray = owfltinfoObj.getJSONArray("segments");
                                            System.out.println(segArray.length());
                                            for (int j = 0; j < segArray.length(); j++) {
                                                int fuid = Integer.parseInt(mArrayList_pricing_ow4.get(j).getFuid());
                                                JSONArray seatArray = segArray.getJSONObject(j).getJSONArray("seat");
                                                for (int k = 0; k < seatArray.length(); k++) {
                                                    JSONObject seataObj = seatArray.getJSONObject(k);
                                                    seatselection_flightitem = new AKBC_SeatSelectinFlightListItem();
                                                    seatselection_flightitem.setAvlt(seataObj.getString("avlt"));
                                                    seatselection_flightitem.setStAvlt(seataObj.getString("stAvlt"));
                                                    seatselection_flightitem.setStNo(seataObj.getString("stNo"));
                                                    seatselection_flightitem.setStGrp(seataObj.getString("stGrp"));
                                                    seatselection_flightitem.setStInfo(seataObj.getString("stInfo"));
                                                    seatselection_flightitem.setStTyp(seataObj.getString("stTyp"));
                                                    seatselection_flightitem.setXValue(seataObj.getString("XValue"));
                                                    seatselection_flightitem.setYValue(seataObj.getString("YValue"));
                                                    seatselection_flightitem.setFare(seataObj.getString("fare"));
                                                    seatselection_flightitem.setTax(seataObj.getString("tax"));
                                                    seatselection_flightitem.setHght(seataObj.getString("hght"));
                                                    seatselection_flightitem.setWidth(seataObj.getString("width"));
                                                    seatselection_flightitem.setSsId(seataObj.getString("ssId"));
                                                    seatselection_flightitem.setSegment(j + 1 + "");
                                                    seatselection_flightitem.setSector("ow");
                                                    seatselection_flightitem.setFuid(fuid);
                                                    seatselection_flightitem.setMcrId(mcrId);
                                                    Utils.SeatSelectinFlightList.add(seatselection_flightitem);
                                                    AKBC_AndroidLogs.d("value of arraylist_ow_pricing in AKBC_PricingActivity: " + Utils.SeatSelectinFlightList.toString());
                                                }
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            else {

                                try {
                                    owfltinfoarray = jo.getJSONObject("trips").getJSONArray("ow");
                                    for (int i = 0; i < owfltinfoarray.length(); i++) {
                                        owfltinfoObj = owfltinfoarray.getJSONObject(i);
                                        JSONArray segArray = owfltinfoObj.getJSONArray("segments");
                                        System.out.println(segArray.length());
                                        for (int j = 0; j < segArray.length(); j++) {
                                            // The fuid depends only on segment index j and not on
                                            // trip index i, so segments in the same position of
                                            // different onward trips get the same fuid.
                                            int fuid = Integer.parseInt(mArrayList_pricing_ow.get(j).getFuid());
                                            JSONArray seatArray = segArray.getJSONObject(j).getJSONArray("seat");
                                            for (int k = 0; k < seatArray.length(); k++) {
                                                JSONObject seataObj = seatArray.getJSONObject(k);
                                                seatselection_flightitem = new AKBC_SeatSelectinFlightListItem();
                                                seatselection_flightitem.setAvlt(seataObj.getString("avlt"));
                                                seatselection_flightitem.setStAvlt(seataObj.getString("stAvlt"));
                                                seatselection_flightitem.setStNo(seataObj.getString("stNo"));
                                                seatselection_flightitem.setStGrp(seataObj.getString("stGrp"));
                                                seatselection_flightitem.setStInfo(seataObj.getString("stInfo"));
                                                seatselection_flightitem.setStTyp(seataObj.getString("stTyp"));
                                                seatselection_flightitem.setXValue(seataObj.getString("XValue"));
                                                seatselection_flightitem.setYValue(seataObj.getString("YValue"));
                                                seatselection_flightitem.setFare(seataObj.getString("fare"));
                                                seatselection_flightitem.setTax(seataObj.getString("tax"));
                                                seatselection_flightitem.setHght(seataObj.getString("hght"));
                                                seatselection_flightitem.setWidth(seataObj.getString("width"));
                                                seatselection_flightitem.setSsId(seataObj.getString("ssId"));
                                                seatselection_flightitem.setSegment(j + 1 + "");
                                                seatselection_flightitem.setSector("ow");
                                                seatselection_flightitem.setFuid(fuid);
                                                Utils.SeatSelectinFlightList.add(seatselection_flightitem);
                                                AKBC_AndroidLogs.d("value of arraylist_ow_pricing in AKBC_PricingActivity: " + Utils.SeatSelectinFlightList.toString());
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // org.json's getJSONArray throws JSONException when the "ret"
                                    // key is absent, which the catch below absorbs.
                                    retfltinfoarray = jo.getJSONObject("trips").getJSONArray("ret");
                                    for (int i = 0; i < retfltinfoarray.length(); i++) {
                                        retfltinfoObj = retfltinfoarray.getJSONObject(i);
                                        JSONArray segArray = retfltinfoObj.getJSONArray("segments");
                                        for (int j = 0; j < segArray.length(); j++) {
                                            int fuid = Integer.parseInt(mArrayList_pricing_ret.get(j).getFuid());
                                            JSONArray seatArray = segArray.getJSONObject(j).getJSONArray("seat");
                                            for (int k = 0; k < seatArray.length(); k++) {
                                                JSONObject seataObj = seatArray.getJSONObject(k);
                                                seatselection_flightitem = new AKBC_SeatSelectinFlightListItem();
                                                seatselection_flightitem.setAvlt(seataObj.getString("avlt"));
                                                seatselection_flightitem.setStAvlt(seataObj.getString("stAvlt"));
                                                seatselection_flightitem.setStNo(seataObj.getString("stNo"));
                                                seatselection_flightitem.setStGrp(seataObj.getString("stGrp"));
                                                seatselection_flightitem.setStInfo(seataObj.getString("stInfo"));
                                                seatselection_flightitem.setStTyp(seataObj.getString("stTyp"));
                                                seatselection_flightitem.setXValue(seataObj.getString("XValue"));
                                                seatselection_flightitem.setYValue(seataObj.getString("YValue"));
                                                seatselection_flightitem.setFare(seataObj.getString("fare"));
                                                seatselection_flightitem.setTax(seataObj.getString("tax"));
                                                seatselection_flightitem.setHght(seataObj.getString("hght"));
                                                seatselection_flightitem.setWidth(seataObj.getString("width"));
                                                seatselection_flightitem.setSsId(seataObj.getString("ssId"));
                                                seatselection_flightitem.setSegment(j + 1 + "");
                                                // Return seats are tagged "ret" and, unlike
                                                // multicity seats, get no mcrId.
                                                seatselection_flightitem.setSector("ret");
                                                seatselection_flightitem.setFuid(fuid);
                                                Utils.SeatSelectinFlightList.add(seatselection_flightitem);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called even when parsing failed partway. If no parsed seat matches the
                        // tapped segment, the user sees the "No Seats Available" alert instead of
                        // the seat map.
                        onPost_SeatSelection_TableLayout(pax_pos,seg_pos,sector);

                        hideProgressDialog_seat();
                    } else {
                        // Any status other than "False" shows the validation Toast. With a
                        // connection, the server's msg is sent to the error-log API; without one,
                        // a no-internet alert appears.
                        Toast.makeText(context, getString(R.string.str_seatsselectvalidation), Toast.LENGTH_LONG).show();
                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context,screenName,response.getString("msg"),utl,"GetSeatLayout");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }
                        hideProgressDialog_seat();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Handles Volley failures such as timeouts or no response. It shows a retry alert,
            // hides the dialog and, when connected, logs the request body without its password.
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showErrorAlertDialog(getActivity(), getString(R.string.str_networkerrormsg), " " + getString(R.string.str_tryagainmsg), true);
                hideProgressDialog_seat();
                if (AppUtil.checkConnection(context)) {
                    try {
                        // password is left out of the logged request
                        JSONObject jobj_log = new JSONObject(jobj_API.toString());
                        jobj_log.remove("pwd");
                        Utils.ErrorlogAPI_Call(context,screenName,"TimeOut GetSeatLayout :- "+jobj_log.toString(),utl,"GetSeatLayout");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                }

            }
        })

        {
            // Sets the JSON content type on the POST.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Allows 27000 ms per attempt, using Volley's default retry count and backoff multiplier.
        jsonObly.setRetryPolicy(new DefaultRetryPolicy(27000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adds the request to the app-wide queue held by AppController, under the given tag.
        AppController.getInstance().addToRequestQueue(jsonObly,"jobj_req_interAvail");
    }

    /**
     * hide() keeps the dialog object, so the same instance can be shown again on the next request.
     * It is only dismissed in onDestroyView.
     */
    private void hideProgressDialog_seat() {
        if (pDialog_seat.isShowing())
            pDialog_seat.hide();
    }

    /**
     * Dismisses the dialog so it does not outlive the fragment's view.
     */
    @Override
    public void onDestroyView() {
        if (pDialog_seat != null)
            pDialog_seat.dismiss();
        super.onDestroyView();
    }

    /**
     * Finds the tapped entry and filters the shared seats down to its segment, then launches the
     * seat map with request code 7. If no seats remain, it shows an alert. Both callers assign md
     * first, and the multicity branch depends on that.
     */
    public void onPost_SeatSelection_TableLayout(int pax_pos, int seg_pos, String sector){

        //fetching SSR_Selected from array
        AKBC_SSR_Selected selectedParseArrayItem = new AKBC_SSR_Selected();
        if(AKBC_SSR_Activity.mList_Seat_Selected != null && AKBC_SSR_Activity.mList_Seat_Selected.size() > 0) {
            for (AKBC_SSR_Selected e : AKBC_SSR_Activity.mList_Seat_Selected) {
                if (Utils.FARE_SELECTOR.equalsIgnoreCase("Multicity")) {
                    if (Integer.parseInt(e.getPaxID()) == pax_pos) {
                        // In multicity the tapped entry's mcrId (md) must also match, because the
                        // same pax and fuId can appear on several legs.
                        if (e.getMcrId().equalsIgnoreCase(String.valueOf(md.getMcrId())) && e.getFuId().equalsIgnoreCase(String.valueOf(seg_pos))) {
                            selectedParseArrayItem = e;
                            break;
                        }
                    }
                } else {
                    if (Integer.parseInt(e.getPaxID()) == pax_pos) {
                        if (e.getFuId().equalsIgnoreCase(String.valueOf(seg_pos))) {
                            selectedParseArrayItem = e;
                            break;
                        }
                    }
                }

            }
        }


        if(Utils.SeatSelectinFlightList.size()>0) {
            // Cleared on every call so seats from a previously tapped segment never carry over.
            // The items added are the same objects held in the shared list.
            SeatSelectinFlightList.clear();
            //seat list assignment
            for (int i = 0; i < Utils.SeatSelectinFlightList.size(); i++) {
                if (Utils.FARE_SELECTOR.equalsIgnoreCase("Multicity")) {
                    // A seat's int fuid is compared with seg_pos. For example, with seg_pos 2 and
                    // cached seats of fuid 1 and 2, only the fuid-2 seats are kept, and in
                    // multicity only those whose mcrId also matches the found entry.
                    if (Utils.SeatSelectinFlightList.get(i).getFuid() == seg_pos) {
                        if (selectedParseArrayItem.getMcrId().equalsIgnoreCase(Utils.SeatSelectinFlightList.get(i).getMcrId())) {
                            SeatSelectinFlightList.add(Utils.SeatSelectinFlightList.get(i));
                        }
                    }
                } else {
                    if (Utils.SeatSelectinFlightList.get(i).getFuid() == seg_pos) {
                        SeatSelectinFlightList.add(Utils.SeatSelectinFlightList.get(i));
                    }
                }
            }
        }
        if(this.SeatSelectinFlightList != null && this.SeatSelectinFlightList.size()>0) {
            Intent intent = new Intent(context, AKBC_SeatLayout_Activity.class);
            // The seat map receives the filtered seats, the matched entry, and the pax, segment
            // and sector values so it can return a selection for that entry.
            intent.putExtra("arraylist_seat_info", this.SeatSelectinFlightList);
            intent.putExtra("akbc_ssr_selected", selectedParseArrayItem);
            intent.putExtra("pax_pos", pax_pos);
            intent.putExtra("seg_pos", seg_pos);
            intent.putExtra("sector", sector);
            // Request code 7 is the only code onActivityResult handles.
            startActivityForResult(intent, 7);
        }
        else {
            Utils.showCustomErrorAlertDialog(getActivity(), getString(R.string.str_alertmsg), "No Seats Available");
        }
    }

    /**
     * The result code is not checked: any returned intent with data is applied. A null intent, as
     * when the seat map closes without setting a result, leaves everything unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 7 :
                if(data != null){
                    // The returned entry goes to the host activity through SeatSSRAmount. The list
                    // is then redrawn so updates to the shared entries show.
                    AKBC_SSR_Selected e =(AKBC_SSR_Selected)data.getSerializableExtra("akbc_ssr_selected");
                    SeatSSRAmount(e);
                    recyclerViewAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * The host activity must implement SeatSSRAmount. Otherwise the cast fails and a
     * ClassCastException with a descriptive message is thrown while the fragment attaches.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (SeatSSRAmount) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Passes the selection straight to the host activity without changing it.
     */
    @Override
    public void SeatSSRAmount(AKBC_SSR_Selected e) {
        mCallback.SeatSSRAmount(e);
    }
}
