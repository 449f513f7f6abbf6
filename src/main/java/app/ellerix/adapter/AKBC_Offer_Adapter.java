/*
 * Fills a ListView with offers, showing title, description, expiry and an image loaded with Glide,
 * and uses the small image on large and extra-large screens and the regular image on others. Row
 * views are reused through a holder kept in the view tag. A tap opens a web screen when both URL
 * type and URL are longer than one character, and otherwise opens the offer details screen with
 * the offer passed as an extra. The constructor reads the selected country from preferences,
 * falling back to "INR".
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ellerix.activity.AKBC_Offer_Details_Activity;
import app.ellerix.activity.AKBC_Offers_Web_Activity;
import app.ellerix.model.AKBC_Offer;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;

import com.bravonix.ElleRix.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AKBC_Offer_Adapter extends BaseAdapter {

    Context context;
    String country_selected = "";

    /**
     * Written on every getView call and again on a tap, so it holds whichever of those happened
     * last.
     */
    int lastPosition = -1;
    private ArrayList<AKBC_Offer> offer_list;

    public AKBC_Offer_Adapter(Context context1, ArrayList<AKBC_Offer> offer_lis) {
        this.context = context1;
        this.offer_list = offer_lis;

        country_selected = SharedPreferencesManager.getPreferencesInstance(context).getString(context.getString(R.string.str_preference_country_selected), "INR");


    }


    @Override
    public int getCount() {

        return this.offer_list.size();
    }

    @Override
    public Object getItem(int i) {

        return offer_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Reuses the row ListView passes in when there is one; only a null convertView leads to
        // inflating and looking up views.
        View vi = convertView;

        holder mHolder;

        if (vi == null) {
            LayoutInflater vi1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = vi1.inflate(R.layout.item_list_offer_activity, viewGroup, false);
            mHolder = new holder();

            mHolder.txt_title = vi.findViewById(R.id.txtTitle);
            mHolder.txt_desc = vi.findViewById(R.id.txDesc);
            mHolder.txt_expiry = vi.findViewById(R.id.txtExpiry);
            mHolder.imgOffer = vi.findViewById(R.id.imgOffer);
            mHolder.mImageLayout = vi.findViewById(R.id.mImageLayout);
            mHolder.mLayout = vi.findViewById(R.id.mLayout);

            vi.setTag(mHolder);
        } else {
            mHolder = (holder) vi.getTag();
        }
        // Updated each time a row is drawn, so it holds the last position drawn and not the one
        // tapped.
        lastPosition = position;

        final AKBC_Offer md = offer_list.get(position);


        if (md.getOffer_title() != null && !md.getOffer_title().equals("")) {
            mHolder.txt_title.setVisibility(View.VISIBLE);
            mHolder.txt_title.setText(md.getOffer_title());
        } else {
            mHolder.txt_title.setVisibility(View.GONE);
        }


        if (md.getOffer_description() != null && !md.getOffer_description().equals("")) {
            mHolder.txt_desc.setVisibility(View.VISIBLE);
            mHolder.txt_desc.setText(md.getOffer_description());
        } else {
            mHolder.txt_desc.setVisibility(View.GONE);
        }
        if (md.getOffer_expiry() != null && !md.getOffer_expiry().equals("")) {
            mHolder.txt_expiry.setVisibility(View.VISIBLE);
            mHolder.txt_expiry.setText(context.getString(R.string.offers_expires) + md.getOffer_expiry());
        } else {
            mHolder.txt_expiry.setVisibility(View.GONE);
        }


        // On a large or extra-large screen only the small image is used and the regular one is
        // ignored, and the reverse holds on smaller screens. A missing URL for the chosen size
        // hides the image area, even if the other size is present.
        if (isTablet(context) == true) {
            if (md.getOffer_imageSmall() != null && !md.getOffer_imageSmall().equals("")) {
                mHolder.mImageLayout.setVisibility(View.VISIBLE);
                // The placeholder is shown until the image loads. Loading into an ImageView that
                // Glide already used replaces that view's earlier request, so a recycled row does
                // not show the previous offer's picture.
                Glide.with(context)
                        .load(md.getOffer_imageSmall())
                        .placeholder(R.drawable.image_placeholder)
                        .into(mHolder.imgOffer);

            } else {
                mHolder.mImageLayout.setVisibility(View.GONE);
            }
        } else {
            if (md.getOffer_image() != null && !md.getOffer_image().equals("")) {
                mHolder.mImageLayout.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(md.getOffer_image())
                        .placeholder(R.drawable.image_placeholder)
                        .into(mHolder.imgOffer);


            } else {
                mHolder.mImageLayout.setVisibility(View.GONE);
            }
        }

        mHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // A value must be longer than one character to count, so a one-character URL
                    // or URL type sends the tap to the details screen instead of the web screen.
                    if (md.getURLType() != null && md.getURLType().length() > 1 &&
                            md.getURL() != null && md.getURL().length() > 1) {

                        // The offer type is what goes in as the web screen's title extra.
                        callRedirectScreen(md.getURL(), md.getOffer_type());

                    } else {
                        callOfferDetailsScreen(position);
                    }

                } catch (Exception e) {
                    // Any exception from building or starting the next screen is printed and
                    // swallowed, so a failed tap leaves the list as it was.
                    e.printStackTrace();
                }

            }
        });

        return vi;
    }

    /**
     * To check whether the device has a large or extra large screen
     *
     * @param context
     * @return
     */
    private boolean isTablet(Context context) {
        // Masking screenLayout with SCREENLAYOUT_SIZE_MASK keeps only the size bits before
        // comparing. A normal-size phone matches neither constant and gets the regular image,
        // while a large or extra-large screen gets the small one.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * To open the offer url in the web screen
     *
     * @param url
     * @param title
     */
    private void callRedirectScreen(String url, String title) {

        Intent intent = new Intent(context, AKBC_Offers_Web_Activity.class);
        // This source tag is fixed and sent with every offer opened this way.
        intent.putExtra("from", "holiday_items_homepage");
        intent.putExtra("url", url);
        intent.putExtra("title", title);

        context.startActivity(intent);

    }

    /**
     * To Call  offerdatils screen
     *
     * @param position
     */
    private void callOfferDetailsScreen(int position) {
        // Overwrites the value left by the last getView with the tapped position, then reads the
        // offer at that position.
        lastPosition = position;

        AKBC_Offer offer = offer_list.get(lastPosition);

        Intent intent = new Intent(context, AKBC_Offer_Details_Activity.class);
        intent.putExtra("cameFrom", "Offer");
        // putExtra with an object only compiles for Serializable or Parcelable types, so the
        // details screen receives the whole offer.
        intent.putExtra("offer_list", offer);

        context.startActivity(intent);


    }


    /**
     * Holder class
     */
    public static class holder {
        /**
         * Filled once when a row is inflated and read back from the view tag whenever the row is
         * reused.
         */
        FontTextView txt_title, txt_desc, txt_expiry;

        ImageView imgOffer;
        RelativeLayout mImageLayout, mLayout;

    }

}
