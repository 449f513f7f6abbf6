/*
 * Shows one-way fares in a RecyclerView, one cell per fare, each with a currency-prefixed price
 * and a date label. The date comes from the first ten characters of each item's date string,
 * parsed as dd/MM/yyyy, reformatted as yyyy-MM-dd and passed to Utils.convertDate; only the text
 * before the first apostrophe of the result is shown. The highlighted cell index is held in a
 * static field, so every instance shares it. sortDateByAsc reorders the caller's list in place by
 * that same date.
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

public class AKBC_Fare_Calender_Adapter extends RecyclerView.Adapter<AKBC_Fare_Calender_Adapter.FareViewHolder> {
    /**
     * Static, so it starts at 0 and keeps its value across instances until set again.
     */
    private static int mSelItem;
    private List<AKBC_FareCalenderListItem> dataList;
    private Context context;
    private String country_selected;

    public AKBC_Fare_Calender_Adapter(Context context, List<AKBC_FareCalenderListItem> dataList, String country_selected) {
        this.context = context;
        this.dataList = dataList;
        this.country_selected = country_selected;
    }

    @Override
    public FareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fare_calender, parent, false);
        return new FareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FareViewHolder holder, int position) {
        // Holders are not recycled, so a row's view is not reused for another position, and the
        // highlight set below stays with the row it was set on.
        holder.setIsRecyclable(false);
        // The currency symbol Utils returns for the chosen country, followed directly by the raw
        // fare value.
        String currencyValue = Utils.getCurrencySymbol(country_selected) + dataList.get(position).getNtFr();
        holder.tvPrice.setText(currencyValue);

        if (position == getSelItemFareCal()) {
            holder.llFare.setBackground(ContextCompat.getDrawable(context, R.drawable.text_bg_hb));
        }
        // substring throws if the date string is shorter than ten characters.
        String formatedDate = dataList.get(position).getOwDt().substring(0, 10);
        Date date = null;
        try {
            date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(formatedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // When parsing fails, the price and highlight are already set but the date text keeps
            // the layout's default.
            return;
        }
        String new_formatted_date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        String _date = Utils.convertDate(context, new_formatted_date);
        // If the text from convertDate contains no apostrophe, tvDate is not set at all.
        if (_date.contains("\'")) {
            int index = _date.indexOf("\'");
            holder.tvDate.setText(_date.substring(0, index));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public int getSelItemFareCal() {
        return mSelItem;
    }

    /**
     * Stores the index without a range check and redraws every row so the highlight follows it.
     */
    public void setSelItemFareCal(int pos) {
        mSelItem = pos;
        notifyDataSetChanged();
    }

    /**
     * Orders by calendar day only, earliest first; anything after the first ten characters is
     * ignored.
     */
    public void sortDateByAsc() {
        Comparator<AKBC_FareCalenderListItem> fareObj = new Comparator<AKBC_FareCalenderListItem>() {
            @Override
            public int compare(AKBC_FareCalenderListItem fareObj1, AKBC_FareCalenderListItem fareObj2) {
                String formatedDate_fareObj1 = fareObj1.getOwDt().substring(0, 10);
                String formatedDate_fareObj2 = fareObj2.getOwDt().substring(0, 10);

                Date date_fareObj1 = null, date_fareObj2 = null;
                // Both parses share one try block, so if the first throws, the second is skipped
                // and the null check below returns 0.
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
                // Millisecond values are compared, so a later first item returns 1 and is placed
                // after the second.
                if (date_fareObj1.getTime() > date_fareObj2.getTime()) {
                    return 1;
                } else if (date_fareObj1.getTime() == date_fareObj2.getTime()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        };
        // Collections.sort is stable, so items that compare equal keep their relative order. The
        // list sorted is the caller's own, because the constructor kept the same reference.
        Collections.sort(dataList, fareObj);
        notifyDataSetChanged();
    }

    static class FareViewHolder extends RecyclerView.ViewHolder {
        private FontTextView tvDate, tvPrice;
        private LinearLayout llFare;

        private FareViewHolder(View itemView) {
            super(itemView);
            tvDate = (FontTextView) itemView.findViewById(R.id.tv_date);
            tvPrice = (FontTextView) itemView.findViewById(R.id.tv_price_ow);
            llFare = (LinearLayout) itemView.findViewById(R.id.ll_fare);
        }
    }
}
