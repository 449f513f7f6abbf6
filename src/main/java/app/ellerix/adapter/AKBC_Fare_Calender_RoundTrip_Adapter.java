/*
 * Shows one leg of a round trip as fare cells in a RecyclerView; a constructor flag chooses
 * whether it is the onward or the return leg. Each cell gets a currency-prefixed price, a
 * background that is the selected colour for the chosen index and white otherwise, and a date
 * label. The label comes from the first ten characters of getOwDt, parsed as dd/MM/yyyy,
 * reformatted, converted by Utils.convertDate and cut at the first apostrophe. The selected
 * indices for the two legs live in two static fields, so all onward instances share one and all
 * return instances share the other. sortDateByAsc sorts the caller's list in place by date.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ellerix.model.AKBC_FareCalenderListItem;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AKBC_Fare_Calender_RoundTrip_Adapter extends RecyclerView.Adapter<AKBC_Fare_Calender_RoundTrip_Adapter.FareViewHolder> {
    /**
     * Static and shared across instances; it is 0 until set, so the first cell starts highlighted.
     */
    private static int mSelItemFareCalOw;
    private static int mSelItemFareCalRt;
    private List<AKBC_FareCalenderListItem> dataList;
    private Context context;
    /**
     * Chooses which static selection decides the highlight; it is fixed for the adapter's
     * lifetime.
     */
    private boolean isOnward;
    private String country_selected = "";

    public AKBC_Fare_Calender_RoundTrip_Adapter(Context context, List<AKBC_FareCalenderListItem> dataList, boolean isOnward, String country_selected) {
        this.context = context;
        this.dataList = dataList;
        this.isOnward = isOnward;
        this.country_selected = country_selected;
    }

    @Override
    public FareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fare_calender_round_trip, parent, false);
        return new FareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FareViewHolder holder, int position) {
        String currencyValue = Utils.getCurrencySymbol(country_selected) + dataList.get(position).getNtFr();
        holder.tvPrice.setText(currencyValue);
        // Both branches set a colour, so a recycled holder never keeps another row's highlight.
        if (isOnward) {
            if (position == getSelItemFareCalOw()) {
                holder.llFareBg.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_bg));
            } else {
                holder.llFareBg.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        } else {
            if (position == getSelItemFareCalRt()) {
                holder.llFareBg.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_bg));
            } else {
                holder.llFareBg.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        }

        // Both legs read getOwDt. The first ten characters must be dd/MM/yyyy or the parse below
        // fails, and a shorter string throws here.
        String formatedDate = dataList.get(position).getOwDt().substring(0, 10);

        Date date = null;
        try {
            date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(formatedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // Clearing the text stops a recycled holder from showing the previous row's date; the
            // price and background stay as set above.
            holder.tvDate.setText("");
            return;
        }
        String new_formatted_date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        String _date = Utils.convertDate(context, new_formatted_date);
        // With no apostrophe in the converted text, tvDate is left unchanged, so a recycled holder
        // keeps the previous row's date.
        if (_date.contains("\'")) {
            int index = _date.indexOf("\'");
            holder.tvDate.setText(_date.substring(0, index));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Positions follow the current order of the list, so after sortDateByAsc they refer to the
     * sorted items.
     */
    public AKBC_FareCalenderListItem getFareCalenderObj(int position) {
        return dataList.get(position);
    }

    public int getSelItemFareCalOw() {
        return mSelItemFareCalOw;
    }

    /**
     * Stores the onward index without a range check and redraws every row; the return selection is
     * not touched.
     */
    public void setSelItemFareCalOw(int pos) {
        mSelItemFareCalOw = pos;
        notifyDataSetChanged();
    }

    public int getSelItemFareCalRt() {
        return mSelItemFareCalRt;
    }

    /**
     * Stores the return index and redraws every row; the onward selection is not touched.
     */
    public void setSelItemFareCalRt(int pos) {
        mSelItemFareCalRt = pos;
        notifyDataSetChanged();
    }

    /**
     * Orders by calendar day, earliest first, ignoring anything after the first ten characters.
     */
    public void sortDateByAsc() {
        Comparator<AKBC_FareCalenderListItem> fareObj = new Comparator<AKBC_FareCalenderListItem>() {
            @Override
            public int compare(AKBC_FareCalenderListItem fareObj1, AKBC_FareCalenderListItem fareObj2) {
                String formatedDate_fareObj1 = fareObj1.getOwDt().substring(0, 10);
                String formatedDate_fareObj2 = fareObj2.getOwDt().substring(0, 10);

                Date date_fareObj1 = null, date_fareObj2 = null;
                // If the first parse throws, the second is skipped; the null check below returns 0
                // in either failure case.
                try {
                    date_fareObj1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(formatedDate_fareObj1);
                    date_fareObj2 = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(formatedDate_fareObj2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Unparseable dates are treated as equal
                if (date_fareObj1 == null || date_fareObj2 == null) {
                    return 0;
                }
                // A first item that is earlier returns -1 and is placed before the second.
                if (date_fareObj1.getTime() > date_fareObj2.getTime()) {
                    return 1;
                } else if (date_fareObj1.getTime() == date_fareObj2.getTime()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        };
        // The sort is stable and works on the caller's list. The stored selection indices do not
        // move with the items, so a selected index now points at whichever item lands there.
        Collections.sort(dataList, fareObj);
        notifyDataSetChanged();
    }


    static class FareViewHolder extends RecyclerView.ViewHolder {
        private FontTextView tvDate, tvPrice;
        private LinearLayout llFareBg;

        FareViewHolder(View itemView) {
            super(itemView);
            tvDate = (FontTextView) itemView.findViewById(R.id.tv_date);
            tvPrice = (FontTextView) itemView.findViewById(R.id.tv_price);
            llFareBg = (LinearLayout) itemView.findViewById(R.id.ll_fare_bg);
        }
    }
}
