/*
 * Shows a list of flights in a RecyclerView, one row per flight with departure and arrival times,
 * stops, duration, flight number and airline logo. Each bind compares the row position with the
 * static mSelectedItem on the round-trip activity to decide the highlight colour. sortByPriceAsc
 * reorders the list in place by net fare and redraws every row. getFlightList reads from that same
 * list, so callers get items in the current sorted order.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ellerix.activity.AKBC_Availability_Int_RoundTrip_GAF_Activity;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AKBC_Int_Group_Round_Trip_Adapter extends RecyclerView.Adapter<AKBC_Int_Group_Round_Trip_Adapter.AvailabilityViewHolder> {

    private static final String TAG = "AKBC_IntGroupRoundTripAda";
    /**
     * Stored by reference, so sorting here also reorders the caller's list.
     */
    private List<AKBC_FlightListItem> flightList;
    private Context context;

    public AKBC_Int_Group_Round_Trip_Adapter(Context context, List<AKBC_FlightListItem> flightList) {
        this.context = context;
        this.flightList = flightList;
    }

    @Override
    public AvailabilityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_flight_availability, parent, false);
        return new AvailabilityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AvailabilityViewHolder holder, int position) {
        // Both branches set a colour because recycled row views keep their previous background.
        // The highlight only moves when rows are rebound after mSelectedItem changes.
        if (position == AKBC_Availability_Int_RoundTrip_GAF_Activity.mSelectedItem) {
            holder.llGroupingRow.setBackgroundColor(ContextCompat.getColor(context, R.color.list_selector_light_grey));
        } else {
            holder.llGroupingRow.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        String arrTime_db = flightList.get(position).getArrTime();
        String depTime_db = flightList.get(position).getDepTime();

        // Keep only the HH:mm part of the timestamp
        String arrTime = arrTime_db.substring(11, 16);
        // Characters 11 to 15 of a "yyyy-MM-ddTHH:mm:ss" style value are the HH:mm part, so
        // "...T14:35:00" shows "14:35". A string shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        String depTime = depTime_db.substring(11, 16);

        holder.tvDepartureTime.setText(depTime);
        holder.tvArriveTime.setText(arrTime);
        // Stops arrive as text. "0" shows the non-stop label, "1" shows "1 " plus the one-stop
        // label, and any other value such as "2" shows "2 " plus the stops label.
        if (flightList.get(position).getStops().equalsIgnoreCase("0")) {
            holder.tvStops.setText(context.getString(R.string.str_non_stop));
        } else if (flightList.get(position).getStops().equalsIgnoreCase("1")) {
            holder.tvStops.setText(flightList.get(position).getStops() + " " + context.getString(R.string.str_one_stop));
        } else {
            holder.tvStops.setText(flightList.get(position).getStops() + " " + context.getString(R.string.stops));
        }
        holder.tvTotal_time.setText(flightList.get(position).getSpan());

        // Map fare-specific carrier codes to the plain airline code
        String vac = flightList.get(position).getVac();
        // The mapped code feeds both the flight number text and the logo asset name. For example
        // "CSG" becomes "SG", giving "SG-" plus the flight number and the asset "SG.png". Unlisted
        // codes pass through unchanged.
        if (vac.equals("C6E")) {
            vac = "6E";
        } else if (vac.equals("CG8") || vac.equals("FG8") || vac.equals("KG8")) {
            vac = "G8";
        } else if (vac.equals("CSG") || vac.equals("PSG") || vac.equals("TSG")) {
            vac = "SG";
        }

        holder.tvFlightNO.setText(vac + "-" + flightList.get(position).getFltno());

        Bitmap bitmap = Utils.getBitmapFromAsset(context, vac + ".png");
        // A null bitmap means no asset matched, so the generic flight icon is set instead. Setting
        // an image in both branches keeps a recycled view from showing the previous airline.
        if (bitmap != null) {
            holder.ivAirlineFlag.setImageBitmap(bitmap);
        } else {
            holder.ivAirlineFlag.setImageResource(R.drawable.flight_icon);
        }
    }

    @Override
    public int getItemCount() {
        return flightList.size();
    }

    /**
     * Looks up the child views once per inflated row, so binding does not repeat findViewById.
     */
    class AvailabilityViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivAirlineFlag;
        private FontTextView tvFlightNO, tvDepartureTime, tvArriveTime, tvTotal_time, tvStops;
        private LinearLayout llGroupingRow;

        AvailabilityViewHolder(View view) {
            super(view);
            ivAirlineFlag = (ImageView) view.findViewById(R.id.iv_ariline);
            tvFlightNO = (FontTextView) view.findViewById(R.id.tv_flight_no);
            tvDepartureTime = (FontTextView) view.findViewById(R.id.tv_dept_time);
            tvArriveTime = (FontTextView) view.findViewById(R.id.tv_arr_time);
            tvTotal_time = (FontTextView) view.findViewById(R.id.tv_total_time);
            tvStops = (FontTextView) view.findViewById(R.id.tv_stop);
            llGroupingRow = (LinearLayout) view.findViewById(R.id.ll_grouping_row);
        }
    }

    /**
     * Position refers to the list's current order, which changes after sortByPriceAsc.
     */
    public AKBC_FlightListItem getFlightList(int position) {
        return flightList.get(position);
    }

    public void sortByPriceAsc() {
        Comparator<AKBC_FlightListItem> priceComparator = new Comparator<AKBC_FlightListItem>() {
            @Override
            public int compare(AKBC_FlightListItem flightItem1, AKBC_FlightListItem flightItem2) {
                // Net fares are parsed on every comparison, so a non-numeric fare throws
                // NumberFormatException during the sort. Equal fares keep their relative order
                // because Collections.sort is stable.
                Double stockCode1 = Double.valueOf(flightItem1.getNtFr());
                Double stockCode2 = Double.valueOf(flightItem2.getNtFr());

                return stockCode1.compareTo(stockCode2);
            }
        };
        Collections.sort(flightList, priceComparator);
        // The whole order may change, so every row is redrawn. mSelectedItem stays a position, so
        // the highlight lands on whichever flight now sits there.
        notifyDataSetChanged();
    }
}
