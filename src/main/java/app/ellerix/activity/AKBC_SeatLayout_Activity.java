/*
 * Draws the seat map of one flight segment for one passenger and returns the seat picked. onCreate
 * reads the seats and the passenger's row from the intent and collects the seats other passengers
 * already hold from Utils.mList_SSR_Selected. It then builds the legend and places one TextView
 * per seat in a FrameLayout, with dp values scaled to pixels. Only free seats get a click handler.
 * A pick writes the seat into the passenger's row and into the matching shared rows, then finishes
 * with RESULT_OK.
 */
package app.ellerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ellerix.adapter.AKBC_Seat_Layout_Item_Adapter;
import app.ellerix.model.AKBC_Filter_Seats;
import app.ellerix.model.AKBC_SSR_Selected;
import app.ellerix.model.AKBC_SeatSelectinFlightListItem;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Seat map of one segment for one passenger, opened by AKBC_Seat_Fragment (request 7). The seats
 * of "arraylist_seat_info" are drawn at their XValue/YValue with their width/hght (in dp); the
 * legend lists the seat kinds (stInfo) present. Tapping a free seat returns the passenger's seat
 * row "akbc_ssr_selected" filled with that seat.
 */
public class AKBC_SeatLayout_Activity extends AppCompatActivity {

    /**
     * Legend label, added only when another passenger already holds a seat on this segment.
     */
    private static final String CO_TRAVELLER = "Co-traveller";

    private ArrayList<AKBC_SeatSelectinFlightListItem> arraylist_seat_info;
    private AKBC_SSR_Selected ssr_selected;
    private int pax_pos, seg_pos;
    /**
     * Seat numbers (desc) held by other passengers, filled in getIntentData and read by setLegend
     * and setSeatMap.
     */
    private ArrayList<String> coTravellerSeats = new ArrayList<>();

    private FrameLayout fl_seat_map;
    private RecyclerView rv_seat_legend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akbc_seat_layout);
        // The order matters: InitUI reads ssr_selected for the title, and setLegend and setSeatMap
        // read coTravellerSeats, so the intent data is loaded first.
        getIntentData();
        InitUI();
        setLegend();
        setSeatMap();
    }

    @SuppressWarnings("unchecked")
    private void getIntentData() {
        arraylist_seat_info = (ArrayList<AKBC_SeatSelectinFlightListItem>) getIntent().getSerializableExtra("arraylist_seat_info");
        ssr_selected = (AKBC_SSR_Selected) getIntent().getSerializableExtra("akbc_ssr_selected");
        pax_pos = getIntent().getIntExtra("pax_pos", 0);
        seg_pos = getIntent().getIntExtra("seg_pos", 0);

        // Seats the other passengers already took on this segment (and trip, in Multicity)
        for (AKBC_SSR_Selected e : Utils.mList_SSR_Selected) {
            // Keeps rows with a chosen seat on this segment (fuId equal to seg_pos) that belong to
            // another passenger; in Multicity the row must also share this passenger's mcrId, so a
            // seat at the same segment index of another trip is not counted.
            if (e.getSSRType().equalsIgnoreCase("SEAT") && e.isSeatSelected()
                    && e.getFuId().equals(String.valueOf(seg_pos)) && !e.getPaxID().equals(String.valueOf(pax_pos))
                    && (!Utils.FARE_SELECTOR.equalsIgnoreCase("Multicity") || e.getMcrId().equalsIgnoreCase(ssr_selected.getMcrId()))) {
                coTravellerSeats.add(e.getDesc());
            }
        }
    }

    private void InitUI() {
        Toolbar toolbar = findViewById(R.id.i_toolbar);
        FontTextView tv_title = toolbar.findViewById(R.id.tv_search_title);
        setSupportActionBar(toolbar);
        tv_title.setText(ssr_selected.getFrom_city() + " - " + ssr_selected.getTo_city());
        fl_seat_map = findViewById(R.id.fl_seat_map);
        rv_seat_legend = findViewById(R.id.rv_seat_legend);
        rv_seat_legend.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    private void setLegend() {
        // The LinkedHashSet drops repeated kinds and keeps the order in which seats first show
        // them, so seats of kinds WIN, PRS, WIN give the legend WIN, PRS.
        LinkedHashSet<String> kinds = new LinkedHashSet<>();
        for (AKBC_SeatSelectinFlightListItem seat : arraylist_seat_info) {
            kinds.add(seat.getStInfo());
        }
        if (coTravellerSeats.size() > 0) {
            kinds.add(CO_TRAVELLER);
        }
        ArrayList<AKBC_Filter_Seats> legend = new ArrayList<>();
        for (String kind : kinds) {
            legend.add(new AKBC_Filter_Seats(kind, "", false));
        }
        rv_seat_legend.setAdapter(new AKBC_Seat_Layout_Item_Adapter(this, legend));
    }

    private void setSeatMap() {
        // Sizes and offsets are in dp: a width of "30" at density 2.0 becomes 60 pixels, and an
        // XValue of "15" becomes a left margin of 30.
        float density = getResources().getDisplayMetrics().density;
        for (final AKBC_SeatSelectinFlightListItem seat : arraylist_seat_info) {
            TextView tv_seat = new TextView(this);
            tv_seat.setText(seat.getStNo());
            tv_seat.setTextSize(10);
            tv_seat.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    (int) (Utils.convertStringToDouble(seat.getWidth()) * density),
                    (int) (Utils.convertStringToDouble(seat.getHght()) * density));
            params.leftMargin = (int) (Utils.convertStringToDouble(seat.getXValue()) * density);
            params.topMargin = (int) (Utils.convertStringToDouble(seat.getYValue()) * density);

            // The seat is this passenger's own only when a seat is already chosen and its number
            // equals the row's desc.
            boolean mine = ssr_selected.isSeatSelected() && seat.getStNo().equals(ssr_selected.getDesc());
            // Own and co-traveller seats share the selected icon and get no click handler, so they
            // cannot be picked here.
            if (mine || coTravellerSeats.contains(seat.getStNo())) {
                tv_seat.setBackgroundResource(R.drawable.ic_seat_selected);
            } else if (!isFree(seat)) {
                tv_seat.setBackgroundResource(R.drawable.ic_seat_reserve);
            } else {
                tv_seat.setBackgroundResource(getSeatDrawable(seat.getStInfo()));
                tv_seat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSeatSelected(seat);
                    }
                });
            }
            fl_seat_map.addView(tv_seat, params);
        }
    }

    /**
     * A seat can be taken when it is assignable (avlt "true") and open (stAvlt "Open").
     */
    private boolean isFree(AKBC_SeatSelectinFlightListItem seat) {
        // Both checks ignore case: avlt "TRUE" with stAvlt "open" counts as free, while stAvlt
        // "Closed" or a null value does not.
        return "true".equalsIgnoreCase(seat.getAvlt()) && "Open".equalsIgnoreCase(seat.getStAvlt());
    }

    /**
     * Same kinds and icons as the legend (AKBC_Seat_Layout_Item_Adapter).
     */
    private int getSeatDrawable(String stInfo) {
        // The kind is upper-cased first, so "win" and "WIN" match alike; an empty kind gets the
        // not-available icon and any unlisted kind the generic one.
        switch (stInfo.toUpperCase()) {
            case "PRS": return R.drawable.ic_seat_premium;
            case "WIN": return R.drawable.ic_seat_window;
            case "EES": return R.drawable.ic_seat_emergency;
            case "": return R.drawable.ic_seat_na;
            case "FS": return R.drawable.ic_seat_free;
            case "SM": return R.drawable.ic_seat_spicemax;
            case "PS": return R.drawable.ic_seat_preferred;
            case "RESERVED": return R.drawable.ic_seat_reserve;
            default: return R.drawable.ic_seat_other;
        }
    }

    /**
     * Fills the passenger's row with the seat (price = fare + tax) and returns it. The seat
     * fragment redraws its rows from the shared AKBC_SSR_Activity.mList_Seat_Selected, so the
     * matching row there takes the seat too.
     */
    private void onSeatSelected(AKBC_SeatSelectinFlightListItem seat) {
        // The row is tagged with this passenger and segment first, because the loop below matches
        // shared rows on these ids.
        ssr_selected.setPaxID(String.valueOf(pax_pos));
        ssr_selected.setFuId(String.valueOf(seg_pos));
        ssr_selected.setSSRType("SEAT");
        ssr_selected.setSsId(seat.getSsId());
        // For example, fare "100" and tax "18.5" give an amount of 118.5.
        ssr_selected.setAmount(Utils.convertStringToDouble(seat.getFare()) + Utils.convertStringToDouble(seat.getTax()));
        ssr_selected.setDesc(seat.getStNo());
        ssr_selected.setSeatSelected(true);

        // When the shared list is null, only the returned row carries the seat.
        if (AKBC_SSR_Activity.mList_Seat_Selected != null) {
            for (AKBC_SSR_Selected row : AKBC_SSR_Activity.mList_Seat_Selected) {
                // A row matches on passenger, segment and trip (mcrId, ignoring case), and every
                // matching row takes the seat's id, amount and number.
                if (row.getPaxID().equals(ssr_selected.getPaxID()) && row.getFuId().equals(ssr_selected.getFuId())
                        && row.getMcrId().equalsIgnoreCase(ssr_selected.getMcrId())) {
                    row.setSsId(ssr_selected.getSsId());
                    row.setAmount(ssr_selected.getAmount());
                    row.setDesc(ssr_selected.getDesc());
                    row.setSeatSelected(true);
                }
            }
        }

        // The filled row goes back under the same key it came in with.
        Intent data = new Intent();
        data.putExtra("akbc_ssr_selected", ssr_selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
