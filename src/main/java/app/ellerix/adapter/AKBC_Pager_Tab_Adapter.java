/*
 * Draws a row of numbered multi-city sector tabs, each with its route and formatted travel date,
 * and highlights the selected tab in white. Economy sectors also get a fare-calendar icon that
 * toggles a flag on the sector model, but only on the selected tab. Both the calendar toggle and a
 * tab tap are reported to the host through GetMCityTabFareCal. The host moves the highlight with
 * setSelectedItem, which redraws every tab.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ellerix.model.AKBC_McityPagerTabs;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.List;

public class AKBC_Pager_Tab_Adapter extends RecyclerView.Adapter<AKBC_Pager_Tab_Adapter.ViewHolder> {

    private Context context;
    /**
     * Position of the highlighted tab, starting at the first tab.
     */
    private int selectedItem = 0;
    private List<AKBC_McityPagerTabs> dataList;
    private GetMCityTabFareCal getMCityTabFareCal;

    public AKBC_Pager_Tab_Adapter(Context context, List<AKBC_McityPagerTabs> dataList,
                                  GetMCityTabFareCal getMCityTabFareCal) {
        this.context = context;
        this.dataList = dataList;
        this.getMCityTabFareCal = getMCityTabFareCal;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pager_indicator, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        if (position == getSelectedItem()) {
            holder.tvNo.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tvLocation.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.tvNo.setTextColor(ContextCompat.getColor(context, R.color.unselected_tab));
            holder.tvLocation.setTextColor(ContextCompat.getColor(context, R.color.unselected_tab));
            holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.unselected_tab));
        }

        // Tab numbers are one-based: position 0 shows "1".
        holder.tvNo.setText(String.valueOf((position + 1)));
        holder.tvLocation.setText(dataList.get(position).getTravelFromTo());

        String journeyDate = Utils.convertDate(context, dataList.get(position).getTravelDate());
        holder.tvDate.setText(journeyDate);

        // The class name is compared case-insensitively and must not be null. Each bind resets the
        // sector's fare-calendar flag to false and shows the inactive icon, so any redraw,
        // including one from setSelectedItem, switches an open calendar off.
        if (dataList.get(position).getClassSelected().equalsIgnoreCase("Economy")) {
            holder.rlFareCal.setVisibility(View.VISIBLE);
            holder.ivFareCalender.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_landing_page_inactive));
            dataList.get(holder.getAdapterPosition()).setFareCalClick(false);

            holder.rlFareCal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The adapter position is read at click time, so the check uses the tab's
                    // current place in the list. Taps on a tab that is not selected only show a
                    // toast.
                    if (holder.getAdapterPosition() == getSelectedItem()) {
                        if (!dataList.get(holder.getAdapterPosition()).isFareCalClick()) {
                            dataList.get(holder.getAdapterPosition()).setFareCalClick(true);
                            holder.ivFareCalender.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_landing_page));
                        } else {
                            dataList.get(holder.getAdapterPosition()).setFareCalClick(false);
                            holder.ivFareCalender.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_landing_page_inactive));
                        }
                        // The host is notified after the flag has flipped, so it can read the new
                        // state through getDataListObj.
                        getMCityTabFareCal.tabFareCalenderClick(holder.getAdapterPosition());
                    } else {
                        Toast.makeText(context, "Not Selected Sector!!!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            holder.rlFareCal.setVisibility(View.GONE);
        }

        // A tap on the tab body only reports the position; the highlight changes only when the
        // host calls setSelectedItem.
        holder.llTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMCityTabFareCal.onTabViewClick(holder.getAdapterPosition());

            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public AKBC_McityPagerTabs getDataListObj(int i) {
        return dataList.get(i);
    }

    /**
     * Rebinds all rows so the old and new tabs both get their colours updated, which also resets
     * fare-calendar flags.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        FontTextView tvNo, tvLocation, tvDate;
        ImageView ivFareCalender;
        LinearLayout llTabView;
        RelativeLayout rlFareCal;

        ViewHolder(View itemView) {
            super(itemView);

            tvNo = itemView.findViewById(R.id.tv_number);
            tvLocation = itemView.findViewById(R.id.tv_from_to);
            tvDate = itemView.findViewById(R.id.tv_date);
            ivFareCalender = itemView.findViewById(R.id.iv_fare_cal);
            llTabView = itemView.findViewById(R.id.ll_tab_view);
            rlFareCal = itemView.findViewById(R.id.rl_fare_cal);
        }
    }

    /**
     * Callbacks to the host screen: one for the fare-calendar toggle on the selected tab, one for
     * any tab tap.
     */
    public interface GetMCityTabFareCal {
        void tabFareCalenderClick(int position);

        void onTabViewClick(int position);
    }
}
