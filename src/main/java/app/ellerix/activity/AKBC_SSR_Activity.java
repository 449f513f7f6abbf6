/*
 * Lets one passenger pick meal, baggage and seat add-ons for the booked flights, and shows the
 * resulting net fare. onCreate loads an airport code-to-city table from a bundled CSV, reads the
 * passenger and the offered items from the Intent, and groups meal and baggage items into
 * per-flight headers for a three-tab pager. Selection callbacks update the process-wide list
 * Utils.mList_SSR_Selected, total it into the first entry of Constants.mFareBreakupArrayList, and
 * redraw the fare. Leaving the screen can prompt the user to keep or drop this passenger's
 * selections before finishing.
 */
package app.ellerix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ellerix.Fragments.AKBC_Baggage_Fragment;
import app.ellerix.Fragments.AKBC_Meal_Fragment;
import app.ellerix.Fragments.AKBC_Seat_Fragment;
import app.ellerix.Interface.SSRAmount;
import app.ellerix.Interface.SeatSSRAmount;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_SSRListItem;
import app.ellerix.model.AKBC_SSR_Header;
import app.ellerix.model.AKBC_SSR_Selected;
import app.ellerix.util.FontTextView;
import app.ellerix.util.TravellerDetailsLayout;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_ui.Constants;

import au.com.bytecode.opencsv.CSVReader;

import com.bravonix.ElleRix.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * SetSSRAmount and SeatSSRAmount below implement the two interfaces. Both funnel into
 * retriveSSRSelectedArray and then setFinalSSRFare, so the shared selection list and the fare
 * breakup always change together.
 */
public class AKBC_SSR_Activity extends AppCompatActivity implements SSRAmount, SeatSSRAmount {
    Activity activity;
    private Context context;
    /**
     * Currency code from shared preferences; setNetFare uses it to pick the amount format and
     * symbol.
     */
    private String country_selected ="";
    /**
     * Passenger id taken from the "pos" extra. It is stamped on every new list item and seat
     * entry, and matched against the shared selection list; addChildInformation parses it as an
     * int.
     */
    private String paxId = "";
    private String paxType = "";
    private String paxName = "";
    /**
     * Name of the tab to open first. getIntentData overwrites this default from the "tab" extra
     * before setData reads it.
     */
    private String tab = "MEAL";
    private TextView tv_msg,tv_title;
    private RelativeLayout rl_back;
    /**
     * Airport table shared by every instance. readCSV fills it only while it is empty, so the CSV
     * is parsed once per process and later screens reuse it.
     */
    public static List<AKBC_Airports_Details> mList_airpots = new ArrayList<>();

    /**
     * Static because the static pager adapter reads it when it builds the meal page. setMealData
     * clears it first, so each new screen starts from an empty list.
     */
    private static ArrayList<AKBC_SSR_Header> _listHeader_meal = new ArrayList<AKBC_SSR_Header>();
    /**
     * Maps a flight key to its meal header so items for the same flight land under one header.
     * Because it belongs to this instance, it starts empty for each screen.
     */
    private LinkedHashMap<String, AKBC_SSR_Header> mySection_header_meal = new LinkedHashMap<String, AKBC_SSR_Header>();

    private static ArrayList<AKBC_SSR_Header> _listHeader_baggage = new ArrayList<AKBC_SSR_Header>();
    private LinkedHashMap<String, AKBC_SSR_Header> mySection_header_baggage = new LinkedHashMap<String, AKBC_SSR_Header>();

    /**
     * Offered baggage items, received as a serializable Intent extra.
     */
    private ArrayList<AKBC_SSRListItem> arraylist_ssr_baggage;
    private ArrayList<AKBC_SSRListItem> arraylist_ssr_meal;
    /**
     * Seat entries shared with the adapter. A non-empty list adds the third, seat tab.
     * getIntentData replaces the list with the Intent's copy.
     */
    public static ArrayList<AKBC_SSR_Selected> mList_Seat_Selected = new ArrayList<>();

    /**
     * Pricing lists for the outbound, return and extra multicity legs. They are read from the
     * Intent, and none of the methods here use them further.
     */
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ret;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow3;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow4;

    AKBC_SSR_Pager_Adapter viewPagerAdapter;
    SharedPreferences preferences;

    private Button btnBooknow;
    private FontTextView tv_currency,tv_amount;
    private ImageView img_fareInfo;

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title bar must come before setContentView, as the window feature API
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ssr_main_activity);
        InitUI();
        setGA();
        // readCSV comes before the three set*Data calls, which turn airport codes into city names
        // through getCityFromCode.
        readCSV();
        getIntentData();
        setData();
        setListener();
        // Shows the fare from the current breakup before the user changes anything. If no breakup
        // exists, it shows the session-expired alert instead.
        setNetFare();
        setMealData();
        setBaggageData();
        setSeatData();
    }

    /**
     * Sends one screen-view hit named "SSRPage" through the application's analytics tracker every
     * time the activity is created.
     */
    private void setGA() {
        AppController application = (AppController) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("SSRPage");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Looks up the views and links the tab strip to the pager, so the tab titles come from the
     * adapter's getPageTitle.
     */
    private void InitUI() {
        tabLayout = (TabLayout)findViewById(R.id.tabs);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        tv_amount = (FontTextView)findViewById(R.id.tv_amount);
        tv_currency = (FontTextView)findViewById(R.id.tv_currency);
        img_fareInfo = (ImageView)findViewById(R.id.img_fareInfo);

        tabLayout.setupWithViewPager(viewPager);
        btnBooknow = (Button)findViewById(R.id.btnBooknow);
        btnBooknow.setTypeface(Utils.getTypeFace_itemUniformCondensedMedium());

        activity = AKBC_SSR_Activity.this;
        context = AKBC_SSR_Activity.this;

        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        tv_msg = (TextView)findViewById(R.id.tv_msg);
        tv_title = (TextView)findViewById(R.id.tv_title);
    }

    /**
     * Reads the stored currency (default "INR") and all Intent extras. Each extra is cast straight
     * to its expected type, so an extra of another type fails here with a ClassCastException.
     */
    private void getIntentData() {
        preferences = getSharedPreferences(getString(R.string.str_preference_file), MODE_PRIVATE);
        country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");

        // The passenger id travels under the key "pos", not "paxId".
        paxId = (String) getIntent().getSerializableExtra("pos");
        paxName = (String) getIntent().getSerializableExtra("paxName");
        paxType = (String) getIntent().getSerializableExtra("paxType");
        tab = (String) getIntent().getSerializableExtra("tab");

        @SuppressWarnings("unchecked")
        ArrayList<AKBC_SSRListItem> listItem_baggage = ( ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_baggage");
        arraylist_ssr_baggage = listItem_baggage;

        @SuppressWarnings("unchecked")
        ArrayList<AKBC_SSRListItem> listItem_meal = ( ArrayList<AKBC_SSRListItem>) getIntent().getSerializableExtra("arraylist_ssr_meal");
        arraylist_ssr_meal = listItem_meal;

        @SuppressWarnings("unchecked")
        ArrayList<AKBC_SSR_Selected> list_Seat_Selected = ( ArrayList<AKBC_SSR_Selected>) getIntent().getSerializableExtra("mList_Seat_Selected");
        mList_Seat_Selected = list_Seat_Selected;

        // ***************** Set pricing data for OW **************

        @SuppressWarnings("unchecked")
        ArrayList<AKBC_FlightListItem> list_ow = ( ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("mArrayList_pricing_ow");
        mArrayList_pricing_ow = list_ow;

        // ***************** Set pricing data for return **************

        @SuppressWarnings("unchecked")
        ArrayList<AKBC_FlightListItem> list_ret = ( ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("mArrayList_pricing_ret");
        mArrayList_pricing_ret = list_ret;

        @SuppressWarnings("unchecked")
        ArrayList<AKBC_FlightListItem> list_pricing_mc_3 = ( ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("mArrayList_pricing_ow3");
        mArrayList_pricing_ow3 = list_pricing_mc_3;

        @SuppressWarnings("unchecked")
        ArrayList<AKBC_FlightListItem> list_pricing_mc_4 = ( ArrayList<AKBC_FlightListItem>) getIntent().getSerializableExtra("mArrayList_pricing_ow4");
        mArrayList_pricing_ow4 = list_pricing_mc_4;
    }


    /**
     * Sets the header texts and attaches the pager adapter, then jumps to the requested tab.
     * "SEAT" maps to page 2, "BAGGAGE" to 1, and anything else to the meal page 0, with the name
     * compared case-insensitively.
     */
    private void setData() {

        tv_title.setText(getString(R.string.str_ssraddons));
        tv_msg.setVisibility(View.VISIBLE);
        tv_msg.setBackgroundColor(getResources().getColor(R.color.white));
        tv_msg.setTextColor(getResources().getColor(R.color.red_new));
        tv_msg.setText(getString(R.string.str_ssrskip));


        viewPagerAdapter = new AKBC_SSR_Pager_Adapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);


        // When there are no seat entries the adapter has only two pages, and ViewPager clamps
        // index 2 to the last page. A "SEAT" request then opens the baggage tab.
        if (tab.equalsIgnoreCase("SEAT"))
        {
            viewPager.setCurrentItem(2);
        }
        else if(tab.equalsIgnoreCase("BAGGAGE"))
        {
            viewPager.setCurrentItem(1);
        }else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Wires the book button, the fare-info icon, the back area and the message strip. Both the
     * back area and the message strip go through onBackPressed, so they get its keep-or-remove
     * prompt.
     */
    private void setListener() {

        btnBooknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The book button only logs the selection count and finishes. The selections stay
                // in Utils.mList_SSR_Selected without a prompt and without setting
                // Utils.isSSRPageSHow.
                System.out.print("Selected SSR " + Utils.mList_SSR_Selected.size());
                finish();

            }
        });

        img_fareInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The object is created before the static createTravellerDetailsLayout call that
                // follows. It receives the context, the activity, the currency and the "ssr" mode
                // string.
                new TravellerDetailsLayout(context,activity,country_selected,"ssr");
                TravellerDetailsLayout.createTravellerDetailsLayout();
            }
        });

        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * On API 11 and later, sets the support action bar's title, its up button and a fixed
     * background colour.
     */
    private void actionBarSetup() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("Add Ons");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E8081C")));
        }
    }
    /**
     * Static pager adapter, so it can reach only static state: the two header lists and the seat
     * list.
     */
    private static class AKBC_SSR_Pager_Adapter extends FragmentPagerAdapter {

        /**
         * Meal, baggage and seat tabs, in that page order.
         */
        private static int NUM_ITEMS = 3;
        AKBC_SSR_Pager_Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            // The seat tab is only shown when seat data is available
            if(mList_Seat_Selected.size()>0)
            {
                return NUM_ITEMS;
            }else {
                return NUM_ITEMS-1;
            }

        }

        @Override
        public Parcelable saveState() {
            // Whenever the parent returns a bundle, its "states" entry is cleared to null before
            // the bundle goes back to the pager.
            Bundle bundle = (Bundle) super.saveState();
            if (bundle != null) {
                bundle.putParcelableArray("states", null);
            }
            return bundle;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position)
            {
                case 0:
                    return AKBC_Meal_Fragment.newInstance("MEAL",_listHeader_meal);
                case 1:
                    return AKBC_Baggage_Fragment.newInstance("BAGGAGE",_listHeader_baggage);
                case 2:
                    return AKBC_Seat_Fragment.newInstance("SEAT",mList_Seat_Selected);
                default:
                    return AKBC_Meal_Fragment.newInstance("MEAL",_listHeader_meal);
            }

        }
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position)
            {
                case 0:
                    return "MEAL";
                case 1:
                    return "BAGGAGE";
                case 2:
                    return "SEAT";
                default:
                    return super.getPageTitle(position);
            }
        }
    }

    /**
     * Groups the offered meal items into one header per flight. The key is the fuid, or the mcrId
     * followed by the fuid for multicity fares. For example, mcrId "2" and fuid 1 give "21", while
     * a one-way fuid 1 gives "1". Every item with that key is appended under the same header in
     * input order.
     */
    private void setMealData() {
        //set meal data
        _listHeader_meal.clear();
        if(arraylist_ssr_meal.size()>0)
        {
            for(int i=0;i<arraylist_ssr_meal.size();i++)
            {
                String header_key;

                // Multicity keys include mcrId, so the same fuid on different multicity legs gets
                // separate headers.
                if(Utils.FARE_SELECTOR.equalsIgnoreCase("Multicity"))
                {
                    header_key = ""+arraylist_ssr_meal.get(i).getMcrId()+arraylist_ssr_meal.get(i).getFuid();
                }else
                {
                    header_key = String.valueOf(arraylist_ssr_meal.get(i).getFuid());
                }


                AKBC_SSR_Header header_group_meal;
                // Assigns and tests in one step. A null result means this flight has no header
                // yet, so one is created and recorded in both the map and the ordered list.
                if ((header_group_meal = mySection_header_meal.get(header_key)) == null) {
                    header_group_meal = new AKBC_SSR_Header();
                    header_group_meal.setFuid(String.valueOf(arraylist_ssr_meal.get(i).getFuid()));
                    if(Utils.FARE_SELECTOR.equalsIgnoreCase("Multicity"))
                    {
                        header_group_meal.setMcrId(arraylist_ssr_meal.get(i).getMcrId());
                    }
                    // The section is always "OW" here, whatever the fare type.
                    header_group_meal.setSection("OW");
                    header_group_meal.setVac(arraylist_ssr_meal.get(i).getChannel());
                    header_group_meal.setDept_ciy(getCityFromCode(arraylist_ssr_meal.get(i).getFromCity()));
                    header_group_meal.setArr_city(getCityFromCode(arraylist_ssr_meal.get(i).getToCity()));
                    mySection_header_meal.put(header_key, header_group_meal);
                    _listHeader_meal.add(header_group_meal);
                }

                // Each item is copied into its header's child list. The header index returned is
                // not used.
                addChildInformation(arraylist_ssr_meal,_listHeader_meal,header_group_meal,i,"MEAL");
            }

        }



    }


    /**
     * Same grouping as setMealData, applied to baggage items. The baggage headers get their own
     * map and static list, so meal and baggage groups never mix.
     */
    private void setBaggageData() {
        //set baggage data
        _listHeader_baggage.clear();
        if(arraylist_ssr_baggage.size()>0)
        {
            for(int i=0;i<arraylist_ssr_baggage.size();i++)
            {
                String header_key = "";
                if(Utils.FARE_SELECTOR.equalsIgnoreCase("Multicity"))
                {
                    header_key = ""+arraylist_ssr_baggage.get(i).getMcrId()+arraylist_ssr_baggage.get(i).getFuid();
                }else
                {
                    header_key = String.valueOf(arraylist_ssr_baggage.get(i).getFuid());
                }
                AKBC_SSR_Header header_group_baggage;
                if ((header_group_baggage = mySection_header_baggage.get(header_key)) == null) {
                    header_group_baggage = new AKBC_SSR_Header();
                    header_group_baggage.setFuid(String.valueOf(arraylist_ssr_baggage.get(i).getFuid()));

                    if(Utils.FARE_SELECTOR.equalsIgnoreCase("Multicity"))
                    {
                        header_group_baggage.setMcrId(arraylist_ssr_baggage.get(i).getMcrId());
                    }

                    header_group_baggage.setSection("OW");
                    header_group_baggage.setVac(arraylist_ssr_baggage.get(i).getChannel());
                    header_group_baggage.setDept_ciy(getCityFromCode(arraylist_ssr_baggage.get(i).getFromCity()));
                    header_group_baggage.setArr_city(getCityFromCode(arraylist_ssr_baggage.get(i).getToCity()));
                    mySection_header_baggage.put(header_key, header_group_baggage);
                    _listHeader_baggage.add(header_group_baggage);
                }

                addChildInformation(arraylist_ssr_baggage,_listHeader_baggage,header_group_baggage,i,"BAGGAGE");
            }

        }


    }

    /**
     * Copies item i of the source list into a new list item for the current passenger, appends it
     * at the end of the header's child list, and returns the header's index in mListHeader.
     * Integer.parseInt(paxId) throws NumberFormatException if the "pos" extra is not numeric.
     */
    private int addChildInformation(ArrayList<AKBC_SSRListItem> AKBC_SSRListItem, ArrayList<AKBC_SSR_Header> mListHeader,
            AKBC_SSR_Header mListHeaderView, int i, String tab) {


            ArrayList<AKBC_SSRListItem> ssrListItems = mListHeaderView.getItemList();
            int size = ssrListItems.size();
            AKBC_SSRListItem ssrListItem = new AKBC_SSRListItem();

            ssrListItem.setClassSelector(AKBC_SSRListItem.get(i).getClassSelector());
            ssrListItem.setCount(AKBC_SSRListItem.get(i).getCount());
            ssrListItem.setFuid(AKBC_SSRListItem.get(i).getFuid());
            ssrListItem.setMcrId(AKBC_SSRListItem.get(i).getMcrId());
            ssrListItem.setPaxID(Integer.parseInt(paxId));

            // When earlier selections exist, the item counts as selected only if an entry matches
            // on passenger, fuid, ssId, type and mcrId. If the shared list is empty, the item
            // keeps the selected flag it arrived with.
            if(Utils.mList_SSR_Selected.size()>0)
            {
                for(int k=0;k<Utils.mList_SSR_Selected.size();k++)
                {
                    if(Utils.mList_SSR_Selected.get(k).getPaxID().equalsIgnoreCase(paxId) && Utils.mList_SSR_Selected.get(k).getFuId().equalsIgnoreCase(String.valueOf(AKBC_SSRListItem.get(i).getFuid())) && Utils.mList_SSR_Selected.get(k).getSsId().equalsIgnoreCase(AKBC_SSRListItem.get(i).getSsId()) && Utils.mList_SSR_Selected.get(k).getSSRType().equalsIgnoreCase(tab) && Utils.mList_SSR_Selected.get(k).getMcrId().equalsIgnoreCase(AKBC_SSRListItem.get(i).getMcrId()))
                    {
                        ssrListItem.setSelected(true);
                        // The first match is enough; the flag only needs to be set once.
                        break;
                    }
                }
            }else
            {
                ssrListItem.setSelected(AKBC_SSRListItem.get(i).getSelected());
            }


            ssrListItem.setSsCod(AKBC_SSRListItem.get(i).getSsCod());

            ssrListItem.setSsCrg(AKBC_SSRListItem.get(i).getSsCrg());

            ssrListItem.setSsCty(AKBC_SSRListItem.get(i).getSsCty());

            ssrListItem.setSsDes(AKBC_SSRListItem.get(i).getSsDes());
            ssrListItem.setSsId(AKBC_SSRListItem.get(i).getSsId());
            // Tags the copy with "MEAL" or "BAGGAGE" from the caller. isPresent and
            // setFinalSSRFare later compare this type.
            ssrListItem.setSSRType(tab);
            ssrListItem.setStopage(AKBC_SSRListItem.get(i).getStopage());
            ssrListItem.setTrqaveler_list_index(AKBC_SSRListItem.get(i).getTrqaveler_list_index());

            // Stores the city names instead of the raw codes. Unknown codes pass through
            // unchanged.
            ssrListItem.setFromCity(getCityFromCode(AKBC_SSRListItem.get(i).getFromCity()));
            ssrListItem.setToCity(getCityFromCode(AKBC_SSRListItem.get(i).getToCity()));
            ssrListItem.setChannel(AKBC_SSRListItem.get(i).getChannel());

            // Inserting at index size is the same as appending, which keeps the children in input
            // order.
            int position = size;
            ssrListItems.add(position, ssrListItem);
            mListHeaderView.setItemList(ssrListItems);

            return mListHeader.indexOf(mListHeaderView);
    }

    /**
     * Rewrites each seat entry in place: airport codes become city names, and the entry is stamped
     * with this passenger's id. A null or empty list is left untouched.
     */
    private void setSeatData(){

        if(mList_Seat_Selected!=null && mList_Seat_Selected.size()>0)
        {
            for(int i = 0;i<mList_Seat_Selected.size();i++)
            {
                String from_city = mList_Seat_Selected.get(i).getFrom_city();
                String to_city = mList_Seat_Selected.get(i).getTo_city();
                mList_Seat_Selected.get(i).setFrom_city(getCityFromCode(from_city));
                mList_Seat_Selected.get(i).setTo_city(getCityFromCode(to_city));
                mList_Seat_Selected.get(i).setPaxID(paxId);

            }

        }
    }
    /**
     * Linear, case-insensitive search of the airport table by code. It returns the city of the
     * first match, or the input unchanged when the table is empty or nothing matches, so text that
     * is already a city name usually passes through as is.
     */
    private String getCityFromCode(String from_city) {
        if(mList_airpots.size()>0)
        {
            for(int i = 0;i<mList_airpots.size();i++)
            {
                if((mList_airpots.get(i).getAir_Codes()).equalsIgnoreCase(from_city))
                {
                    return mList_airpots.get(i).getCity();

                }
            }
        }
        return from_city;
    }

    /**
     * Recomputes the displayed total from the first fare breakup entry. The seat fare arrives as a
     * string, while the meal and baggage fare is already a double. Without a breakup entry it
     * shows the session-expired alert.
     */
    private void setNetFare() {

        if(Constants.mFareBreakupArrayList!=null && Constants.mFareBreakupArrayList.size() >0)
        {

            Double mNetFare;

            // Example: net 5000, insurance 200, seat "150", meal/baggage 300.0, payment charge 50,
            // discount 100, promo 250. When Inc is "Y" and the promo is neither "0" nor empty, the
            // discount is added: 5000+200+150+300+50+100-250 = 5550. In every other case the
            // discount is left out, giving 5450.
            if(Constants.Inc.equalsIgnoreCase("Y"))
            {
                if(!Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("0") && !Constants.mFareBreakupArrayList.get(0).getPromoCode_amount().equals("")) {
                    mNetFare = Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr()) +
                            Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare()) +
                            Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare()) +
                            Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() +
                            Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg()) +
                            Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()) -
                            Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
                }else
                {
                    mNetFare = Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr()) +
                            Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare()) +
                            Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare()) +
                            Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() +
                            Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg()) -
                            Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
                }
            }else
            {
                mNetFare = Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPricingNtFr()) +
                        Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getInsuranceFare()) +
                        Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare()) +
                        Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPgcrg()) +
                        Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() - Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getPromoCode_amount());
            }

            String amount;
            // KWD amounts keep their decimals through convertDoubletoString. Every other currency
            // is cut to an int first, so 5450.75 is shown as 5450 with comma grouping.
            if(country_selected.equals("KWD")) {
                tv_currency.setText(Utils.getCurrencySymbol(country_selected));
                amount = Utils.convertDoubletoString(context, mNetFare);
                tv_amount.setText(amount);
            }else
            {
                amount = Utils.getAmountCommaSeperated(mNetFare.intValue());
                tv_currency.setText(Utils.getCurrencySymbol(country_selected));
                tv_amount.setText(amount);
            }

        }else
        {
            Utils.showAlertDialogSessionFailed(context, activity, getString(R.string.str_sessionout),getString(R.string.str_sessionmsg),false);
        }
    }


    /**
     * Parses assets/airports.csv only when the shared airport table is empty. All rows are
     * buffered first and then converted. An IOException is only printed, which leaves the table
     * short or empty and makes getCityFromCode return codes unchanged.
     */
    public void readCSV() {
        if (mList_airpots.size() == 0) {
            List allElements = new ArrayList();
            CSVReader reader = null;
            try {
                InputStreamReader is = new InputStreamReader(getAssets().open(
                        "airports.csv"));
                reader = new CSVReader(is);
                String[] nextLine;

                while ((nextLine = reader.readNext()) != null) {
                    allElements.add(nextLine);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The reader is closed in finally, so it is released even when reading fails
                // part-way.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


            for (int i = 0; i < allElements.size(); i++) {

                // Keeps only columns 0 and 3 of each row; the other fields become empty strings. A
                // row with fewer than four columns throws ArrayIndexOutOfBoundsException here.
                mList_airpots.add(new AKBC_Airports_Details(((String[]) allElements.get(i))[0], "", "", "", ((String[]) allElements.get(i))[3], "", ""));

            }
        }

    }

    @Override
    public void SetSSRAmount(AKBC_SSR_Header mListHeaderView,int groupposition, int childposition) {
        if(mListHeaderView != null)
        {
            AKBC_SSRListItem ssrListItems = mListHeaderView.getItemList().get(groupposition);

            // The loop fires only at i == groupposition, so the sync runs exactly once for that
            // item.
            for(int i=0;i<mListHeaderView.getItemList().size();i++)
            {
                if(i==groupposition)
                {
                    retriveSSRSelectedArray(ssrListItems);
                }
            }

            setFinalSSRFare();

        }
    }

    /**
     * Finds the first shared selection with the same type, passenger and fuid, plus mcrId for
     * multicity fares. It then updates that entry in place and returns true, or returns false when
     * none matches. Only one selection per type, passenger and flight is kept, so picking a new
     * item replaces the old one.
     */
    private boolean isPresent(AKBC_SSRListItem ssrListItems) {
        for(int i = 0;i< Utils.mList_SSR_Selected.size();i++)
        {
            if(Utils.FARE_SELECTOR.equalsIgnoreCase("Multicity"))
            {
                if(Utils.mList_SSR_Selected.get(i).getSSRType().equalsIgnoreCase(ssrListItems.getSSRType()) && Utils.mList_SSR_Selected.get(i).getPaxID().equalsIgnoreCase(String.valueOf(ssrListItems.getPaxID())) && Utils.mList_SSR_Selected.get(i).getFuId().equalsIgnoreCase(String.valueOf(ssrListItems.getFuid())) && Utils.mList_SSR_Selected.get(i).getMcrId().equalsIgnoreCase(String.valueOf(ssrListItems.getMcrId())))
                {
                    // A deselected item removes its entry only if it is the same ssId. A different
                    // ssId overwrites the entry instead.
                    if (!ssrListItems.getSelected()) {
                        if (Utils.mList_SSR_Selected.get(i).getSsId().equalsIgnoreCase(ssrListItems.getSsId())) {
                            // Removing while iterating is harmless here because the method returns
                            // straight after.
                            Utils.mList_SSR_Selected.remove(i);
                            return true;
                        } else {
                            Utils.mList_SSR_Selected.get(i).setSsId(ssrListItems.getSsId());
                            Utils.mList_SSR_Selected.get(i).setAmount(Utils.convertStringToDouble(ssrListItems.getSsCrg()));
                            Utils.mList_SSR_Selected.get(i).setDesc(ssrListItems.getSsDes());
                            Utils.mList_SSR_Selected.get(i).setSeatSelected(ssrListItems.getSelected());
                            return true;
                        }

                    } else {
                        Utils.mList_SSR_Selected.get(i).setSsId(ssrListItems.getSsId());
                        Utils.mList_SSR_Selected.get(i).setDesc(ssrListItems.getSsDes());
                        Utils.mList_SSR_Selected.get(i).setAmount(Utils.convertStringToDouble(ssrListItems.getSsCrg()));
                        Utils.mList_SSR_Selected.get(i).setSeatSelected(ssrListItems.getSelected());
                        return true;
                    }
                }
            }else
            {
                if (Utils.mList_SSR_Selected.get(i).getSSRType().equalsIgnoreCase(ssrListItems.getSSRType()) && Utils.mList_SSR_Selected.get(i).getPaxID().equalsIgnoreCase(String.valueOf(ssrListItems.getPaxID())) && Utils.mList_SSR_Selected.get(i).getFuId().equalsIgnoreCase(String.valueOf(ssrListItems.getFuid())))
                {
                    if (!ssrListItems.getSelected()) {
                        if (Utils.mList_SSR_Selected.get(i).getSsId().equalsIgnoreCase(ssrListItems.getSsId())) {
                            Utils.mList_SSR_Selected.remove(i);
                            return true;
                        } else {
                            Utils.mList_SSR_Selected.get(i).setSsId(ssrListItems.getSsId());
                            Utils.mList_SSR_Selected.get(i).setAmount(Utils.convertStringToDouble(ssrListItems.getSsCrg()));
                            Utils.mList_SSR_Selected.get(i).setDesc(ssrListItems.getSsDes());
                            Utils.mList_SSR_Selected.get(i).setSeatSelected(ssrListItems.getSelected());
                            return true;
                        }

                    } else {
                        Utils.mList_SSR_Selected.get(i).setSsId(ssrListItems.getSsId());
                        Utils.mList_SSR_Selected.get(i).setDesc(ssrListItems.getSsDes());
                        Utils.mList_SSR_Selected.get(i).setAmount(Utils.convertStringToDouble(ssrListItems.getSsCrg()));
                        Utils.mList_SSR_Selected.get(i).setSeatSelected(ssrListItems.getSelected());
                        return true;
                    }
                }
            }

        }

        return false;
    }

    /**
     * Adds the item to the shared selection list unless isPresent already merged it. A deselected
     * SEAT item that has no entry is dropped. A new seat entry keeps its selected flag, while a
     * new meal or baggage entry is stored with false. The empty-list branch does the same work,
     * since isPresent finds nothing in an empty list.
     */
    private void retriveSSRSelectedArray(AKBC_SSRListItem ssrListItems) {

        if(ssrListItems!=null) {

            if (Utils.mList_SSR_Selected.size() > 0) {
                if (isPresent(ssrListItems)) {

                } else {

                    if (!ssrListItems.getSelected() && ssrListItems.getSSRType().equalsIgnoreCase("SEAT")) {

                    } else {
                        if (ssrListItems.getSSRType().equalsIgnoreCase("SEAT")) {
                            Utils.mList_SSR_Selected.add(new AKBC_SSR_Selected(String.valueOf(ssrListItems.getPaxID()), String.valueOf(ssrListItems.getFuid()), ssrListItems.getSsId(), Utils.convertStringToDouble(ssrListItems.getSsCrg()), ssrListItems.getSSRType(), ssrListItems.getSsDes(), ssrListItems.getFromCity(), ssrListItems.getToCity(), ssrListItems.getChannel(), ssrListItems.getSelected(), paxName, paxType, ssrListItems.getMcrId()));

                        } else {
                            Utils.mList_SSR_Selected.add(new AKBC_SSR_Selected(String.valueOf(ssrListItems.getPaxID()), String.valueOf(ssrListItems.getFuid()), ssrListItems.getSsId(), Utils.convertStringToDouble(ssrListItems.getSsCrg()), ssrListItems.getSSRType(), ssrListItems.getSsDes(), ssrListItems.getFromCity(), ssrListItems.getToCity(), ssrListItems.getChannel(), false, paxName, paxType, ssrListItems.getMcrId()));
                        }
                    }


                }
            } else {

                if (!ssrListItems.getSelected() && ssrListItems.getSSRType().equalsIgnoreCase("SEAT")) {

                } else {
                    if (ssrListItems.getSSRType().equalsIgnoreCase("SEAT")) {
                        Utils.mList_SSR_Selected.add(new AKBC_SSR_Selected(String.valueOf(ssrListItems.getPaxID()), String.valueOf(ssrListItems.getFuid()), ssrListItems.getSsId(), Utils.convertStringToDouble(ssrListItems.getSsCrg()), ssrListItems.getSSRType(), ssrListItems.getSsDes(), ssrListItems.getFromCity(), ssrListItems.getToCity(), ssrListItems.getChannel(), ssrListItems.getSelected(), paxName, paxType, ssrListItems.getMcrId()));
                    } else {
                        Utils.mList_SSR_Selected.add(new AKBC_SSR_Selected(String.valueOf(ssrListItems.getPaxID()), String.valueOf(ssrListItems.getFuid()), ssrListItems.getSsId(), Utils.convertStringToDouble(ssrListItems.getSsCrg()), ssrListItems.getSSRType(), ssrListItems.getSsDes(), ssrListItems.getFromCity(), ssrListItems.getToCity(), ssrListItems.getChannel(), false, paxName, paxType, ssrListItems.getMcrId()));
                    }
                }

            }
        }
    }

    @Override
    public void SeatSSRAmount(AKBC_SSR_Selected ssr_selected) {
        AKBC_SSRListItem ssrListItems = new AKBC_SSRListItem();
        ssrListItems.setChannel(ssr_selected.getAirline());
        ssrListItems.setClassSelector(ssr_selected.getSector());
        ssrListItems.setFromCity(ssr_selected.getFrom_city());
        ssrListItems.setToCity(ssr_selected.getTo_city());
        ssrListItems.setFuid(Integer.parseInt(ssr_selected.getFuId()));
        ssrListItems.setPaxID(Integer.parseInt(ssr_selected.getPaxID()));
        ssrListItems.setSsCrg(String.valueOf(ssr_selected.getAmount()));
        ssrListItems.setSsDes(ssr_selected.getDesc());
        ssrListItems.setSsId(ssr_selected.getSsId());
        ssrListItems.setSSRType(ssr_selected.getSSRType());
        ssrListItems.setSelected(ssr_selected.isSeatSelected());
        ssrListItems.setMcrId(ssr_selected.getMcrId());

        retriveSSRSelectedArray(ssrListItems);
        setFinalSSRFare();
    }

    /**
     * Sums the shared selections by type and writes the totals into the first fare breakup entry.
     * Example: MEAL 300 plus BAGGAGE 450 gives meal/baggage 750.0, and one SEAT at 200 gives the
     * seat fare string for 200. It then redraws through setNetFare. With no selections both fares
     * are reset to zero.
     */
    private void setFinalSSRFare() {
        if(Utils.mList_SSR_Selected.size()>0)
        {
            Double total_meal_baggage = 0.0;
            Double total_seat = 0.0;
            for(int i = 0;i<Utils.mList_SSR_Selected.size();i++)
            {
                // Types are compared case-insensitively. An entry of any other type adds to
                // neither total.
                if(Utils.mList_SSR_Selected.get(i).getSSRType().equalsIgnoreCase("BAGGAGE") || Utils.mList_SSR_Selected.get(i).getSSRType().equalsIgnoreCase("MEAL"))
                {
                    total_meal_baggage = total_meal_baggage + Utils.mList_SSR_Selected.get(i).getAmount();
                }
                if(Utils.mList_SSR_Selected.get(i).getSSRType().equalsIgnoreCase("SEAT"))
                {
                    total_seat = total_seat + Utils.mList_SSR_Selected.get(i).getAmount();
                }
            }

            Constants.mFareBreakupArrayList.get(0).setMealBaggageFare(total_meal_baggage);
            // The seat fare is stored as a formatted string, unlike the meal and baggage total,
            // which setNetFare reads as a double.
            Constants.mFareBreakupArrayList.get(0).setSeatSelectionFare(Utils.convertDoubletoString(context,total_seat));
            setNetFare();


        }else
        {
            Double total_meal_baggage = 0.0;
            String total_seat = "0";
            Constants.mFareBreakupArrayList.get(0).setMealBaggageFare(total_meal_baggage);
            Constants.mFareBreakupArrayList.get(0).setSeatSelectionFare(total_seat);
            setNetFare();
        }


    }

    /**
     * Yes/No dialog shown on back when this passenger has selections. Yes finishes and keeps them.
     * No removes this passenger's selections, re-totals the fare, sets Utils.isSSRPageSHow and
     * finishes. The dialog can't be dismissed by back or an outside tap, and the isCancalable
     * argument is not read.
     */
    public void showAlertDialogBack_Normal(Context mContext, Activity activity, String title, String message, boolean isCancalable) {
        final Dialog mDialog = new Dialog(mContext, R.style.CustomAlertDialog);
        LayoutInflater mLayoutInflater = activity.getLayoutInflater();
        View mView = mLayoutInflater.inflate(R.layout.dialog_log_out, null);
        FontTextView tv_title = (FontTextView) mView.findViewById(R.id.tv_title);
        FontTextView tv_msg = (FontTextView) mView.findViewById(R.id.tv_msg);
        Button bt_ok = (Button) mView.findViewById(R.id.bt_ok);
        Button bt_cancel = (Button) mView.findViewById(R.id.bt_cancel);
        bt_ok.setTypeface(Utils.getTypeFace(mContext, "fonts/Uniform Condensed.otf"));
        bt_cancel.setTypeface(Utils.getTypeFace(mContext, "fonts/Uniform Condensed.otf"));
        bt_ok.setText(getString(R.string.str_yes));
        bt_cancel.setText(getString(R.string.str_no));
        tv_title.setText(title);
        tv_msg.setText(message);

        mDialog.setContentView(mView);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        double screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        // Width is 95 percent of the screen; on a 1080 px wide screen that is 1026 px.
        mDialog.getWindow().setLayout((int) (screenWidth * 0.95),
                WindowManager.LayoutParams.WRAP_CONTENT);

        mDialog.show();

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                finish();

            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();

                // Drop every SSR selected for this passenger
                for(int i = Utils.mList_SSR_Selected.size()-1;i>=0;i--)
                {
                    if(Utils.mList_SSR_Selected.get(i).getPaxID().equalsIgnoreCase(paxId))
                    {
                        Utils.mList_SSR_Selected.remove(Utils.mList_SSR_Selected.get(i));
                    }
                }
                Utils.isSSRPageSHow = true;
                setFinalSSRFare();
                finish();
            }
        });
    }
    private void setDialog_CheckSSR() {


        // The dialog message names the passenger, so the user knows whose add-ons would be
        // removed.
        showAlertDialogBack_Normal(context, activity, getString(R.string.str_selectalert), getString(R.string.str_removessr) +" for " + paxName, false);
    }


    @Override
    public void onBackPressed() {
        if(Constants.mFareBreakupArrayList!=null && Constants.mFareBreakupArrayList.size() !=0){
            if(Utils.mList_SSR_Selected.size()>0)
            {
                boolean ssr_status = false;

                for(int j = 0;j<Utils.mList_SSR_Selected.size();j++)
                {
                    // The loop keeps going after a match; one match for this passenger is enough
                    // to show the prompt.
                    if(Utils.mList_SSR_Selected.get(j).getPaxID().equalsIgnoreCase(paxId))
                    {
                        ssr_status = true;
                    }
                }

                if(ssr_status)
                {
                    setDialog_CheckSSR();
                }else {
                    Utils.isSSRPageSHow = true;
                    finish();
                }

            }else
            {
                Double total_meal_baggage = 0.0;
                String total_seat = "0";
                // Zeroes both add-on fares so no stale amounts remain in the breakup once nothing
                // is selected.
                Constants.mFareBreakupArrayList.get(0).setMealBaggageFare(total_meal_baggage);
                Constants.mFareBreakupArrayList.get(0).setSeatSelectionFare(total_seat);
                Utils.isSSRPageSHow = true;
                setNetFare();
                finish();
            }
        } else {
            Utils.isSSRPageSHow = false;
            Utils.showAlertDialogSessionFailed(context, activity, getString(R.string.str_sessionout), getString(R.string.str_sessionmsg),
                    false);
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
