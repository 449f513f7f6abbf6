/*
 * Fills a horizontal strip with holiday package cards: a thumbnail loaded by Picasso behind a
 * tinted progress bar, a title, stay text and a price. The price is shown in the currency stored
 * under the selected-country preference, read once in the constructor with INR as the default.
 * Prices in other currencies are derived by dividing the package's price by a conversion factor
 * from Utils.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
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

import app.ellerix.model.offerdata.AKBCHolidayPackage;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AKBC_Holiday_Single_Cat_Adapter extends RecyclerView.Adapter<AKBC_Holiday_Single_Cat_Adapter.ViewHolder> {

    private Context context;
    private List<AKBCHolidayPackage> detailsList;
    private  SharedPreferences preferences;
    /**
     * The currency code is read once in the constructor, so a change to the preference shows only
     * in adapters created afterwards.
     */
    private String country_selected = "";

    public AKBC_Holiday_Single_Cat_Adapter(Context context, List<AKBCHolidayPackage> detailsList) {
        this.context = context;
        this.detailsList = detailsList;

        preferences = context.getSharedPreferences(context.getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        country_selected = preferences.getString(context.getString(R.string.str_preference_country_selected), "INR");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_holiday_single_categories, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder vh, int position) {

        // to load image from the url
        if (detailsList.get(position).getThmbImage() != null) {

            // The bar shows until either Picasso callback fires; the URL has its spaces replaced
            // by %20 first, e.g. "pkg/goa beach.jpg" loads as "pkg/goa%20beach.jpg".
            vh.progressBar.setVisibility(View.VISIBLE);
            // Same tinting as the popular-destination adapter: DrawableCompat wrap, tint and
            // unwrap below API 21, a SRC_IN color filter from API 21, repeated on every bind.
            if (Build.VERSION.SDK_INT < 21) {
                Drawable wrappedDrawable = DrawableCompat.wrap(vh.progressBar.getIndeterminateDrawable());
                DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.progress_bar_color));
                vh.progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrappedDrawable));
            } else {
                vh.progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.progress_bar_color),
                        PorterDuff.Mode.SRC_IN);
            }

            // load image and call callback to show or not the progress bar
            Picasso.with(context)
                    .load(detailsList.get(position).getThmbImage().replaceAll(" ", "%20"))
                    .into(vh.ivPlaceIcon, new Callback() {
                        @Override
                        public void onSuccess() {
                            vh.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            vh.progressBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            // Cancelling matters for recycled holders: an earlier load into this ImageView could
            // otherwise finish later and replace the placeholder.
            Picasso.with(context).cancelRequest(vh.ivPlaceIcon);
            vh.progressBar.setVisibility(View.GONE);
            vh.ivPlaceIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.eiffeltower));
        }
        vh.tvPlaceTitle.setText(detailsList.get(position).getTitle());

        // getPrice must be an integer string in every branch, since Integer.parseInt throws
        // NumberFormatException otherwise, e.g. for "12,500" or "12500.00".
        if(country_selected.equals("INR")){

            vh.tvPlacePrice.setText(context.getString(R.string.rupees) + " "
                    + Utils.getAmountCommaSeperated(Integer.parseInt(detailsList.get(position).getPrice())));

        } else if(country_selected.equals("KWD")) {
            // The price divided by the factor is cast to int, which drops the fraction: a quotient
            // of 81.97 is shown as 81 before comma formatting.
            vh.tvPlacePrice.setText("KWD " + Utils.getAmountCommaSeperated(
                    (int) (Integer.parseInt(detailsList.get(position).getPrice()) / Utils.kwd_currency_conversion)));

        } else if(country_selected.equals("SAR")) {
            vh.tvPlacePrice.setText("SAR " + Utils.getAmountCommaSeperated(
                    (int) (Integer.parseInt(detailsList.get(position).getPrice()) / Utils.sar_currency_conversion)));

        } else {
            // Any code other than INR, KWD or SAR, including an unexpected one, lands here and is
            // shown with the AED symbol and the uae conversion.
            vh.tvPlacePrice.setText(context.getString(R.string.curSymbolAED) + " "
                    + Utils.getAmountCommaSeperated((int) (Integer.parseInt(detailsList.get(position).getPrice()) / Utils.uae_currency_conversion)));

        }

        vh.tvStayDays.setText(detailsList.get(position).getSubTitle1());
    }

    @Override
    public int getItemCount() {
        // The size follows the list given to the constructor, which is the matched category's
        // package list when built by the all-categories adapter.
        return detailsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private FontTextView tvPlaceTitle, tvPlacePrice, tvStayDays;
        private ImageView ivPlaceIcon;
        private ProgressBar progressBar;

        ViewHolder(View itemView) {
            super(itemView);

            tvPlaceTitle = (FontTextView) itemView.findViewById(R.id.tv_place_title);
            tvPlacePrice = (FontTextView) itemView.findViewById(R.id.tv_place_price);
            tvStayDays = (FontTextView) itemView.findViewById(R.id.tv_stay_days);
            ivPlaceIcon = (ImageView) itemView.findViewById(R.id.iv_place_img);
            // The id comes from the Facebook SDK's R (com.facebook.common), so the item layout must use that id.
            progressBar = (ProgressBar) itemView.findViewById(com.facebook.common.R.id.progress_bar);
        }
    }
}
