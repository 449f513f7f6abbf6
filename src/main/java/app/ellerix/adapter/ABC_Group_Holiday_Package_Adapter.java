/*
 * Lists holiday packages with a title, a price converted from text by the currency code saved in
 * preferences, a duration line, a price-basis line and an image. Tapping a row stores that
 * package's id as text in the shared index field. getAPICall then sends it with utl and uID in a
 * HolidaysDetailsAPI request, whose result goes to the HolidayPackageDetailsListener passed in.
 * The currency code is read once in the constructor.
 */
package app.ellerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ellerix.Interface.HolidayPackageDetailsListener;
import app.ellerix.api.HolidaysDetailsAPI;
import app.ellerix.model.offerdata.AKBCHolidayPackage;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ABC_Group_Holiday_Package_Adapter extends RecyclerView.Adapter<ABC_Group_Holiday_Package_Adapter.HolidayViewHolder> {


    private List<AKBCHolidayPackage> dataList;
    private Context context;

    int lastPosition = -1;
    /**
     * index starts as "0" and is overwritten with the tapped package's id before each request
     * reads it.
     */
    String utl = "", uID = "", index = "0", country_selected = "";
    Activity activity;

    HolidayPackageDetailsListener holidayPackageDetailsListener;
    private SharedPreferences preferences;//SharedPreferences holding the selected country


    /*  Holiday  Adapter Constructor*/
    public ABC_Group_Holiday_Package_Adapter(Context context, Activity activity, List<AKBCHolidayPackage> dataList, String utl, String uID, HolidayPackageDetailsListener holidayPackageDetailsListener) {
        this.context = context;

        this.activity = activity;
        this.dataList = dataList;
        this.utl = utl;
        this.uID = uID;
        this.holidayPackageDetailsListener = holidayPackageDetailsListener;

        preferences = context.getSharedPreferences(context.getString(R.string.str_preference_file), Context.MODE_PRIVATE);


        // Defaults to "INR" when no code is stored; codes other than INR, KWD and SAR take the AED
        // branch.
        country_selected = preferences.getString(context.getString(R.string.str_preference_country_selected), "INR");

    }

    @Override
    public HolidayViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_group_holiday_packages, parent, false);
        return new HolidayViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final HolidayViewHolder holder, final int position) {

        AKBCHolidayPackage akbchp = dataList.get(holder.getAdapterPosition());

        if (akbchp.getTitle() != null && akbchp.getTitle().length() > 0)
            holder.tv_place_name.setText(akbchp.getTitle());
        else
            holder.tv_place_name.setText("");

        // The price arrives as text. Null and exactly "0" leave the field blank. Any other value
        // goes through Integer.parseInt, so text such as "1250.5" or "12,500" throws during
        // binding.
        if (akbchp.getPrice() != null && !akbchp.getPrice().equals("0")) {

            if (country_selected.equals("INR")) {
                // Every price branch adds a trailing space after the formatted amount.
                holder.tv_price.setText("\u20B9 " + Utils.getAmountCommaSeperated(Integer.parseInt(akbchp.getPrice())) + " ");
            } else {

                if (country_selected.equals("KWD")) {
                    // The int price is divided by a double rate and the result is cut toward zero;
                    // with a rate of 250, "25100" gives 100.4 and shows as 100.
                    double INR = Integer.parseInt(akbchp.getPrice()) / Utils.kwd_currency_conversion;
                    holder.tv_price.setText("KWD " + Utils.getAmountCommaSeperated((int) INR) + " ");
                } else if (country_selected.equals("SAR")) {
                    double INR = Integer.parseInt(akbchp.getPrice()) / Utils.sar_currency_conversion;
                    holder.tv_price.setText("SAR " + Utils.getAmountCommaSeperated((int) INR) + " ");
                } else {
                    double INR = Integer.parseInt(akbchp.getPrice()) / Utils.uae_currency_conversion;
                    holder.tv_price.setText("AED " + Utils.getAmountCommaSeperated((int) INR) + " ");
                }
            }
        } else {
            holder.tv_price.setText("");
        }

        // An empty or null subtitle or price basis clears the view's text.
        if (akbchp.getSubTitle1() != null && !akbchp.getSubTitle1().equals(""))
            holder.tv_duration.setText(akbchp.getSubTitle1());
        else
            holder.tv_duration.setText("");

        if (akbchp.getPriceBasis() != null && !akbchp.getPriceBasis().equals(""))
            holder.tv_person.setText(akbchp.getPriceBasis());
        else
            holder.tv_person.setText("");

        if (akbchp.getListingImage() != null) {
            // Logs each bound image URL at error level under the tag "TAG".
            Log.e("TAG","-------- "+akbchp.getListingImage());
            // Spaces in the URL become %20. Success changes nothing; on failure the image gets a
            // grey background.
            Picasso.with(context)
                    .load(akbchp.getListingImage().replaceAll(" ", "%20"))
                    .into(holder.ic_place, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            holder.ic_place.setBackgroundColor(context.getResources().getColor(R.color.grey));
                        }
                    });
        } else
            holder.ic_place.setBackgroundColor(context.getResources().getColor(R.color.grey));

        holder.rl_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the item at the position captured at bind time, not the one read at the
                // top of binding.
                lastPosition = position;
                AKBCHolidayPackage akbchp = dataList.get(lastPosition);
                index = String.valueOf(akbchp.getId());

                /*  Get Data from API*/
                getAPICall(holder.rl_place);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /* View Holder class */
    public static class HolidayViewHolder extends RecyclerView.ViewHolder {
        ImageView ic_place;
        RelativeLayout rl_place;
        /**
         * The views are found once per holder, and rebinding only changes their text and image.
         */
        FontTextView tv_place_name, tv_duration, tv_price, tv_person, tv_more_details;

        HolidayViewHolder(View v) {
            super(v);
            ic_place = (ImageView) v.findViewById(R.id.ic_place);
            rl_place = (RelativeLayout) v.findViewById(R.id.rl_place);

            tv_place_name = (FontTextView) v.findViewById(R.id.tv_place_name);
            tv_duration = (FontTextView) v.findViewById(R.id.tv_duration);
            tv_price = (FontTextView) v.findViewById(R.id.tv_price);
            tv_person = (FontTextView) v.findViewById(R.id.tv_person);
            tv_more_details = (FontTextView) v.findViewById(R.id.tv_more_details);

        }
    }

    /*  get API data*/
    private void getAPICall(View mLayout) {
        // Requests only with a connection, otherwise shows a snackbar on the tapped row.
        // Exceptions while building or starting the request are printed and dropped.
        if (AppUtil.checkConnection(context)) {
            try {
                new HolidaysDetailsAPI(activity, context, index, utl, uID, holidayPackageDetailsListener).makeJsonAPIFor_HolidayDetailsAPI();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showSnackBar(mLayout, context.getResources().getString(R.string.str_nointernetconn));
        }
    }
}
