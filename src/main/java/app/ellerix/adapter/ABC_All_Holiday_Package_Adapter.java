/*
 * Shows holiday groups as rows with a name, a price in the currency code saved in preferences, and
 * an image loaded by Picasso under a tinted spinner. Tapping a row puts its group name into the
 * shared search field, and getAPICall then passes that to a HolidayPackagesAPI request together
 * with utl and uID. Results reach the HolidayPackageDataListener and NetworkTimeOutListener given
 * to the constructor, not the adapter. The currency code is read once when the adapter is built,
 * so a later change in preferences needs a new adapter.
 */
package app.ellerix.adapter;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.ellerix.Interface.HolidayPackageDataListener;
import app.ellerix.Interface.NetworkTimeOutListener;
import app.ellerix.api.HolidayPackagesAPI;
import app.ellerix.model.offerdata.AKBC_Holiday;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ABC_All_Holiday_Package_Adapter extends RecyclerView.Adapter<ABC_All_Holiday_Package_Adapter.HolidayViewHolder> {

    /**
     * Kept by reference, not copied, so the row count and each bind read the caller's list as it
     * is at that moment.
     */
    private List<AKBC_Holiday> dataList;
    private Context context;

    /**
     * Set on each tap to the position the row was bound with; stays -1 until the first tap.
     */
    int lastPosition = -1;
    /**
     * utl and uID go unchanged into every request, search is overwritten on each tap before
     * getAPICall reads it, and country_selected is fixed by the constructor.
     */
    String utl = "", uID = "", search = "", country_selected = "";
    Activity activity;

    HolidayPackageDataListener holidayPackageDataListener;
    private NetworkTimeOutListener networkTimeOutListener;


    private SharedPreferences preferences;//SharedPreferences holding the selected country

    /*  RecyclerView Constructor*/
    public ABC_All_Holiday_Package_Adapter(Context context, Activity activity, List<AKBC_Holiday> dataList, String utl, String uID, HolidayPackageDataListener holidayPackageDataListener, NetworkTimeOutListener networkTimeOutListener) {
        this.context = context;
        this.activity = activity;
        this.dataList = dataList;
        this.utl = utl;
        this.uID = uID;
        this.holidayPackageDataListener = holidayPackageDataListener;
        this.networkTimeOutListener = networkTimeOutListener;


        preferences = context.getSharedPreferences(context.getString(R.string.str_preference_file), Context.MODE_PRIVATE);

        // Falls back to "INR" when no code is stored; any value other than INR, KWD or SAR takes
        // the AED branch when binding.
        country_selected = preferences.getString(context.getString(R.string.str_preference_country_selected), "INR");


    }


    @Override
    public HolidayViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_all_holiday_packages, parent, false);
        return new HolidayViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final HolidayViewHolder holder, final int position) {


        final AKBC_Holiday akbcHoliday = dataList.get(holder.getAdapterPosition());
        /*  Progress Bar visible*/
        holder.progressBar.setVisibility(View.VISIBLE);
        // Below API 21 the spinner is tinted by wrapping its drawable with DrawableCompat and
        // setting the unwrapped result back. From 21 on, a SRC_IN colour filter is applied
        // directly. Both give progress_bar_color.
        if (Build.VERSION.SDK_INT < 21) {
            Drawable wrapDrawable = DrawableCompat.wrap(holder.progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(context, R.color.progress_bar_color));
            holder.progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else
            holder.progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.progress_bar_color), android.graphics.PorterDuff.Mode.SRC_IN);

        /*  Place name*/
        if (akbcHoliday.getGroupName() != null && akbcHoliday.getGroupName().length() > 0)
            holder.tv_place_name.setText(akbcHoliday.getGroupName());
        else
            holder.tv_place_name.setText("");

        /*  Place Price*/
        if (akbcHoliday.getPriceFrom() != null && akbcHoliday.getPriceFrom() != 0)

            if (country_selected.equals("INR")) {
                // A null or zero price clears the price text. For INR the stored amount
                // is cut to an int with no rate applied.
                holder.tv_price_ow.setText("\u20B9" + Utils.getAmountCommaSeperated(akbcHoliday.getPriceFrom().intValue()));
            } else {

                if (country_selected.equals("KWD")) {
                    // The price is divided by the rate as a double and the cast cuts toward zero;
                    // with a rate of 200, a price of 10050 gives 50.25 and shows as 50.
                    int INR = (int) (akbcHoliday.getPriceFrom() / Utils.kwd_currency_conversion);
                    holder.tv_price_ow.setText("KWD " + Utils.getAmountCommaSeperated(INR));
                } else if (country_selected.equals("SAR")) {
                    int INR = (int) (akbcHoliday.getPriceFrom() / Utils.sar_currency_conversion);
                    holder.tv_price_ow.setText("SAR " + Utils.getAmountCommaSeperated(INR));
                } else {
                    // Reached for every code other than INR, KWD and SAR, so an unknown stored
                    // code shows an AED amount.
                    int INR = (int) (akbcHoliday.getPriceFrom() / Utils.uae_currency_conversion);
                    holder.tv_price_ow.setText("AED " + Utils.getAmountCommaSeperated(INR));
                }
            }
        else
            holder.tv_price_ow.setText("");

        /*  Place Image*/
        if (akbcHoliday.getListingImg() != null) {
            // Only spaces in the URL are encoded as %20. Both callbacks hide the spinner, and a
            // failed load also leaves a grey background behind the image.
            Picasso.with(context)
                    .load(akbcHoliday.getListingImg().replaceAll(" ", "%20"))
                    .into(holder.ic_place, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            holder.progressBar.setVisibility(View.GONE);
                            holder.ic_place.setBackgroundColor(context.getResources().getColor(R.color.grey));
                        }
                    });
        } else {
            // With no image URL, any pending Picasso load on this recycled ImageView is cancelled
            // and its image is cleared, so an earlier row's picture cannot land here later.
            Picasso.with(context).cancelRequest(holder.ic_place);
            holder.ic_place.setImageDrawable(null);
            holder.progressBar.setVisibility(View.GONE);
            holder.ic_place.setBackgroundColor(context.getResources().getColor(R.color.grey));
        }

        /*  Place View*/
        holder.rl_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured when this row was bound; the listener is replaced on
                // every bind.
                lastPosition = position;
                AKBC_Holiday akbcHoliday = dataList.get(lastPosition);
                // A row whose group name is null does nothing when tapped.
                if (akbcHoliday.getGroupName() == null)
                    return;
                // Line breaks become spaces so the search is one line, e.g. "Goa\nBeaches" becomes
                // "Goa Beaches".
                search = akbcHoliday.getGroupName().replaceAll("\n", " ");

                /*  Get Data from API*/
                getAPICall(holder.mLayout);
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /* View holder class */
    public static class HolidayViewHolder extends RecyclerView.ViewHolder {
        /**
         * mLayout anchors the no-connection snackbar; rl_place takes the taps.
         */
        RelativeLayout mLayout, rl_place;
        ImageView ic_place;
        FontTextView tv_place_name, tv_price_ow;
        private ProgressBar progressBar;

        HolidayViewHolder(View v) {
            super(v);

            mLayout = (RelativeLayout) v.findViewById(R.id.mLayout);
            rl_place = (RelativeLayout) v.findViewById(R.id.rl_place);
            ic_place = (ImageView) v.findViewById(R.id.ic_place);
            tv_place_name = (FontTextView) v.findViewById(R.id.tv_place_name);
            tv_price_ow = (FontTextView) v.findViewById(R.id.tv_price_ow);
            progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);

        }
    }

    /*  get API data*/
    private void getAPICall(View mLayout) {
        // A request is made only when checkConnection reports a connection. Any exception raised
        // while building or starting the request is printed and dropped, so the screen stays as it
        // was and no listener is called from here.
        if (AppUtil.checkConnection(context)) {
            try {
                new HolidayPackagesAPI(activity, context, search, utl, uID, holidayPackageDataListener, networkTimeOutListener).makeJsonAPIFor_HolidayPackagesAPI();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showSnackBar(mLayout, context.getResources().getString(R.string.str_nointernetconn));
        }
    }
}
