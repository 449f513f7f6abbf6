/*
 * Shows a package itinerary as numbered entries, each with a heading and a description. The last
 * entry also shows the v_last_point marker.
 */
package app.ellerix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ellerix.model.offerdata.Itinerary;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;

import java.util.List;

public class ABC_Holiday_Package_Itinerary_Adapter extends RecyclerView.Adapter<ABC_Holiday_Package_Itinerary_Adapter.HolidayViewHolder> {
      private List<Itinerary> dataList;

    /**
     * Overwritten on every bind with the 1-based number of the row just bound, so it holds no
     * value between binds.
     */
    int itemPosition = 0;

    /*  Holiday Itinerary Constructor*/
    public ABC_Holiday_Package_Itinerary_Adapter(List<Itinerary> dataList) {
        this.dataList = dataList;
    }

    @Override
    public HolidayViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_holiday_package_detail_itinerary, parent, false);
        return new HolidayViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final HolidayViewHolder holder, final int position) {

        final Itinerary itinerary = dataList.get(position);
        itemPosition = position + 1;

        //Set Head
        if (itinerary.getHead() != null) {
            // The number is set only when the heading is present; with a null heading or
            // description, that view keeps whatever text a recycled row last had.
            holder.tv_head_no.setText(""+itemPosition);
            holder.tv_head.setText(itinerary.getHead());
        }

        // Set Description
        if (itinerary.getDesc() != null)
            holder.tv_desc.setText(itinerary.getDesc());

        //show Last colored line
        if (itemPosition == dataList.size()) {
            // The marker appears only for the final item; with 4 items, position 3 gives
            // itemPosition 4, which equals the size.
            holder.v_last_point.setVisibility(View.VISIBLE);
        } else {
            holder.v_last_point.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class HolidayViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLayout;
        FontTextView tv_desc, tv_head_no, tv_head;
        View v_last_point;

        HolidayViewHolder(View v) {
            super(v);
            tv_desc = (FontTextView) v.findViewById(R.id.tv_desc);
            tv_head_no = (FontTextView) v.findViewById(R.id.tv_head_no);
            tv_head = (FontTextView) v.findViewById(R.id.tv_head);
            mLayout = (LinearLayout) v.findViewById(R.id.mLayout);
            v_last_point = v.findViewById(R.id.v_last_point);
        }
    }
}
