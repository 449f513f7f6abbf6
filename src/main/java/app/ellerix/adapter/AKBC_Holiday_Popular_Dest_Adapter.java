/*
 * Displays popular holiday destinations as cards with a group name and a thumbnail loaded by
 * Picasso. While a thumbnail downloads, a tinted progress bar is shown and both Picasso callbacks
 * hide it; a destination without a thumbnail URL gets a bundled placeholder image instead.
 * getHolidayDataObj hands the caller the item behind a position.
 */
package app.ellerix.adapter;

import android.content.Context;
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

import app.ellerix.model.offerdata.AKBC_Holiday;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AKBC_Holiday_Popular_Dest_Adapter extends RecyclerView.Adapter<AKBC_Holiday_Popular_Dest_Adapter.ViewHolder> {

    private Context context;
    private List<AKBC_Holiday> detailsList;

    public AKBC_Holiday_Popular_Dest_Adapter(Context context, List<AKBC_Holiday> detailsList) {
        this.context = context;
        this.detailsList = detailsList;
    }

    @Override
    public AKBC_Holiday_Popular_Dest_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_popular_destination, viewGroup, false);
        return new AKBC_Holiday_Popular_Dest_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AKBC_Holiday_Popular_Dest_Adapter.ViewHolder vh, int position) {

        // to load image from the url
        if (detailsList.get(position).getThmbImg() != null) {

            // The bar is shown before loading starts; the URL below has each space replaced by
            // %20, e.g. "img/paris tower.jpg" loads as "img/paris%20tower.jpg", while other
            // characters pass unchanged.
            vh.progressBar.setVisibility(View.VISIBLE);
            // The bar is tinted on every bind: below API 21 by wrapping the indeterminate drawable
            // with DrawableCompat, tinting it and setting it back, from API 21 by a SRC_IN color
            // filter on the existing drawable.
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
                    .load(detailsList.get(position).getThmbImg().replaceAll(" ", "%20"))
                    .into(vh.ivPlaceIcon, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Success and error both hide the bar, so it disappears whatever the
                            // outcome of the load.
                            vh.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            vh.progressBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            // Holders are recycled, so a load started for an earlier item could still finish into
            // this ImageView; cancelling it keeps the placeholder from being overwritten.
            Picasso.with(context).cancelRequest(vh.ivPlaceIcon);
            vh.progressBar.setVisibility(View.GONE);
            vh.ivPlaceIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.eiffeltower));
        }

        // The name is set on both image paths, after the image handling.
        vh.tvHoliCountryName.setText(detailsList.get(position).getGroupName());
    }

    @Override
    public int getItemCount() {
        return detailsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private FontTextView tvHoliCountryName;
        private ImageView ivPlaceIcon;

        private ProgressBar progressBar;

        ViewHolder(View itemView) {
            super(itemView);

            tvHoliCountryName = (FontTextView) itemView.findViewById(R.id.tv_holiday_country_name);
            ivPlaceIcon = (ImageView) itemView.findViewById(R.id.iv_place_img);
            // The progress bar id comes from the Facebook SDK's R (com.facebook.common), so the item layout must use that id.
            progressBar = (ProgressBar) itemView.findViewById(com.facebook.common.R.id.progress_bar);
        }
    }

    /**
     * Returns the destination at pos for click handling; pos must be a valid position in the list.
     */
    public AKBC_Holiday getHolidayDataObj(int pos) {
        return detailsList.get(pos);
    }
}
