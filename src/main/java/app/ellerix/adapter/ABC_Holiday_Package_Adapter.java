/*
 * Shows a short preview of holidays, at most five rows, each with a name, a price formatted with
 * decimals in the stored currency code, and a thumbnail. Items without an id stay counted but are
 * collapsed to hidden rows. Tapping a visible row opens AKBC_Offers_Web_Activity with the item's
 * URL and fixed "from" and "title" extras. The currency code is read from preferences once, in the
 * constructor.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.ellerix.activity.AKBC_Offers_Web_Activity;
import app.ellerix.model.offerdata.AKBC_Holiday;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ABC_Holiday_Package_Adapter extends RecyclerView.Adapter<ABC_Holiday_Package_Adapter.HolidayViewHolder> {
    private List<AKBC_Holiday> dataList;
    private Context context;
    /**
     * Reused across taps; each tap builds a new Intent and stores it here before starting the
     * activity.
     */
    private Intent intent = null;

    private String country_selected = "";

    /*  RecyclerView Constructor*/
    public ABC_Holiday_Package_Adapter(Context context, List<AKBC_Holiday> dataList) {
        this.context = context;
        this.dataList = dataList;


        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.str_preference_file), Context.MODE_PRIVATE);


        // Read once into the field; the preferences object is not kept. Defaults to "INR" when no
        // code is stored.
        country_selected = preferences.getString(context.getString(R.string.str_preference_country_selected), "INR");

    }


    @Override
    public HolidayViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_holidays_pakage, parent, false);
        return new HolidayViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final HolidayViewHolder holder, final int position) {


        final AKBC_Holiday akbcHoliday = dataList.get(position);
        // An item with a null id collapses its row but still takes one of the five slots from
        // getItemCount, so fewer than five rows may be visible.
        if (akbcHoliday.getId() != null) {

            /*  Progress Bar visible*/
            holder.progressBar.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT < 21) {
                Drawable wrapDrawable = DrawableCompat.wrap(holder.progressBar.getIndeterminateDrawable());
                DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(context, R.color.progress_bar_color));
                holder.progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
            } else
                holder.progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.progress_bar_color), android.graphics.PorterDuff.Mode.SRC_IN);

            // Turned back on because a recycled holder may have been hidden by an item without an
            // id.
            holder.mLayout.setVisibility(View.VISIBLE);

            /*  Place name*/
            if (akbcHoliday.getGroupName() != null && akbcHoliday.getGroupName().length() > 0)
                holder.tv_place_name.setText(akbcHoliday.getGroupName());
            else
                holder.tv_place_name.setText("");

            /*  Place Price*/
            if (akbcHoliday.getPriceFrom() != null && akbcHoliday.getPriceFrom() != 0) {

                if (country_selected.equals("INR")) {
                    // The rupee amount is shown as stored, as a double; the other codes divide it
                    // by their rate.
                    holder.tv_price_ow.setText(" \u20B9" + Utils.getAmountCommaDoubleSeperated(akbcHoliday.getPriceFrom()));
                } else {

                    if (country_selected.equals("KWD")) {
                        // Unlike the integer display of the other adapters, the decimal result is
                        // kept; a price of 5000.0 with a rate of 40 gives 125.0 before formatting.
                        Double INR = akbcHoliday.getPriceFrom() / Utils.kwd_currency_conversion;
                        holder.tv_price_ow.setText(" KWD " + Utils.getAmountCommaDoubleSeperated(INR));
                    } else if (country_selected.equals("SAR")) {
                        Double INR = akbcHoliday.getPriceFrom() / Utils.sar_currency_conversion;
                        holder.tv_price_ow.setText(" SAR " + Utils.getAmountCommaDoubleSeperated(INR));
                    } else {
                        // Any code other than INR, KWD or SAR is converted and shown as AED.
                        Double INR = akbcHoliday.getPriceFrom() / Utils.uae_currency_conversion;
                        holder.tv_price_ow.setText(" AED " + Utils.getAmountCommaDoubleSeperated(INR));
                    }
                }

            } else {
                holder.tv_price_ow.setText("");
            }

            /*  Place Image*/
            Picasso.with(context).load(akbcHoliday.getThmbImg()).into(holder.ic_place);
            // Picasso loads asynchronously, so the spinner is hidden as soon as the load starts,
            // not when the image arrives.
            holder.progressBar.setVisibility(View.GONE);
            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The URL is read at tap time from the item captured when the row was bound.
                    String url = akbcHoliday.getUrl();
                    intent = new Intent(context, AKBC_Offers_Web_Activity.class);
                    intent.putExtra("from", "holiday_items_homepage");
                    intent.putExtra("url", url);
                    intent.putExtra("title", "Holidays");
                    context.startActivity(intent);
                }
            });
        } else {
            holder.mLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        // Caps the list at five rows, e.g. 8 items give 5 and 3 items give 3.
        if (dataList.size() >= 5)
            return 5;
        else
            return dataList.size();
    }

    /* View holder class */
    static class HolidayViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLayout;
        ImageView ic_place;
        FontTextView tv_place_name, tv_price_ow;
        private ProgressBar progressBar;

        HolidayViewHolder(View v) {
            super(v);
            ic_place = (ImageView) v.findViewById(R.id.ic_place);
            tv_place_name = (FontTextView) v.findViewById(R.id.tv_place_name);
            tv_price_ow = (FontTextView) v.findViewById(R.id.tv_price_ow);
            mLayout = (LinearLayout) v.findViewById(R.id.mLayout);
            progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);


        }
    }
}
