/*
 * Shows at most five offer deals in a list, each row with a title, a description and an optional
 * promo code, and opens a screen when a row is tapped. A tap goes to setOfferData, which picks the
 * web screen when the offer carries both a URL type and a URL, and otherwise builds an AKBC_Offer
 * from the flight item for the details screen. The constructor reads the saved country and
 * language preferences, which are used only when getAPICall builds an OfferDetailsAPI request.
 * lastPosition is shared between the click handler and the item lookup.
 */
package app.ellerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ellerix.Interface.OfferDetailsListener;
import app.ellerix.activity.AKBC_Offer_Details_Activity;
import app.ellerix.activity.AKBC_Offers_Web_Activity;
import app.ellerix.api.OfferDetailsAPI;
import app.ellerix.model.AKBC_Offer;
import app.ellerix.model.offerdata.AKBC_Flight;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.List;

public class AKBC_Offer_Deals_Adapter
        extends RecyclerView.Adapter<AKBC_Offer_Deals_Adapter.OfferViewHolder> {
    private Context context;
    private List<AKBC_Flight> dataList;
    /**
     * Position of the most recently tapped row, -1 until the first tap; the click listener sets it
     * and then reads the item back through it.
     */
    int lastPosition = -1;
    private OfferDetailsListener offerDetailsListener;
    /**
     * index stays "0" and is passed as-is to the offer request; country_selected and language are
     * overwritten by the constructor from preferences.
     */
    private String utl = "", uID = "", index = "0", country_selected = "",
            language = "en";
    Activity activity;

    /**
     * The context must give access to the app's preference file; a missing country key falls back
     * to "INR" and a missing language key to "en".
     */
    public AKBC_Offer_Deals_Adapter(Context context, Activity activity,
                                    List<AKBC_Flight> dataList, String utl, String uID,
                                    OfferDetailsListener offerDetailsListener) {
        this.context = context;
        this.activity = activity;
        this.dataList = dataList;
        this.utl = utl;
        this.uID = uID;
        this.offerDetailsListener = offerDetailsListener;

        SharedPreferences prefs =
                context.getSharedPreferences(context.getString(R.string
                        .str_preference_file), Context.MODE_PRIVATE);
        country_selected = prefs.getString(context.getString(R.string
                .str_preference_country_selected), "INR");
        language = prefs.getString(context.getString(R.string.str_preference_lang), "en");
    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_offer_deals, parent, false);
        return new OfferViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final OfferViewHolder holder, final int position) {
        // With a null or empty list the row is left unbound, though getItemCount already reports
        // zero rows for an empty list.
        if (dataList != null && dataList.size() > 0) {

            final AKBC_Flight item = dataList.get(position);
            holder.mLayout.setVisibility(View.VISIBLE);

            // Title and description are set only when non-empty. Otherwise the view is cleared.
            if (item.getTl() != null && item.getTl().length() > 0) {
                holder.tv_title.setText(item.getTl());
            } else {
                holder.tv_title.setText("");
            }
            if (item.getDesc() != null && item.getDesc().length() > 0) {
                holder.tv_desc.setText(item.getDesc());
            } else {
                holder.tv_desc.setText("");
            }
            // The promo label and its value are shown or hidden together; INVISIBLE keeps their
            // space, so rows with and without a promo keep the same layout.
            if (item.getPromo() != null && item.getPromo().length() > 0) {
                holder.tv_promo.setVisibility(View.VISIBLE);
                holder.tv_pro.setVisibility(View.VISIBLE);
                holder.tv_promo.setText(item.getPromo());
            } else {
                holder.tv_promo.setVisibility(View.INVISIBLE);
                holder.tv_pro.setVisibility(View.INVISIBLE);
            }

            // The listener captures the position at bind time and looks the item up again on click
            // rather than reusing the bound item.
            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lastPosition = position;
                    AKBC_Flight item = dataList.get(lastPosition);

                    setOfferData(item);
                }
            });
        }
    }

    /**
     * Redirect needs both URL type and URL longer than one character: a type of "W" (length 1) or
     * a URL of "x" sends the offer to the details screen instead. Any exception is printed and no
     * screen opens.
     */
    private void setOfferData(AKBC_Flight item) {
        try {

            // Offers with a redirect URL open in the web screen, the rest in the details screen
            if (item.getURLType() != null && item.getURLType().length() > 1) {
                if (item.getURL() != null && item.getURL().length() > 1) {
                    String url = item.getURL();

                    callRedirectScreen(url, item.getSrv());

                } else {
                    callOfferDetailsScreen(item);
                }
            } else {
                callOfferDetailsScreen(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title extra receives the item's service value, not its offer title.
     */
    private void callRedirectScreen(String url, String title) {
        Intent offers = new Intent(context, AKBC_Offers_Web_Activity.class);
        offers.putExtra("from", "holiday_items_homepage");
        offers.putExtra("url", url);
        offers.putExtra("title", title);
        context.startActivity(offers);
    }

    /**
     * Copies the display fields of the flight item into an AKBC_Offer, which is passed whole as
     * the "offer_list" extra with "cameFrom" set to "Home".
     */
    private void callOfferDetailsScreen(AKBC_Flight item) {
        AKBC_Offer offer_list = new AKBC_Offer();
        offer_list.setOffer_title(item.getTl());
        offer_list.setOffer_expiry(item.getExp());
        offer_list.setOffer_type(item.getSrv());
        offer_list.setPromocode(item.getPromo());
        offer_list.setBooking_Period(item.getBkPrd());
        offer_list.setTravel_Period(item.getTrPrd());
        // Only the first terms entry is used; its content and heading become the offer's terms,
        // and an empty or null list leaves both unset.
        if (item.getTnc() != null && item.getTnc().size() > 0) {
            offer_list.setTermsCondition(item.getTnc().get(0).getCont());
            offer_list.setHdng(item.getTnc().get(0).getHdng());
        }
        offer_list.setPriority(item.getPriority());
        offer_list.setHighPriority(item.gethPriority());
        offer_list.setOffer_description(item.getDesc());
        offer_list.setOffer_image(item.getLBnr());

        // The stored deep-link URL is reset to an empty string before the details screen starts.
        SharedPreferencesManager.writeString(context, context.getString(R
                .string.str_preference_deepLinkURL), "");

        Intent hotelOption = new Intent(context, AKBC_Offer_Details_Activity.class);
        hotelOption.putExtra("cameFrom", "Home");
        hotelOption.putExtra("offer_list", offer_list);
        context.startActivity(hotelOption);
    }

    /**
     * Caps the visible rows at five: a list of 8 shows 5, a list of 3 shows 3. dataList must not
     * be null here.
     */
    @Override
    public int getItemCount() {
        if(dataList.size() >= 5){
            return 5;
        }else{
            return dataList.size();
        }
    }

    /**
     * When a connection is available, builds an OfferDetailsAPI from the stored index, utl, uID,
     * country and language and starts the request, with results going to offerDetailsListener.
     * Offline, it shows a no-connection snackbar on the given view. Exceptions from the request
     * are printed.
     */
    private void getAPICall(View view) {
        if (AppUtil.checkConnection(context)) {
            try {
                OfferDetailsAPI offer = new OfferDetailsAPI(activity, context, index, utl, uID,
                        country_selected, language, offerDetailsListener);
                offer.makeJsonAPIFor_OfferDetailsAPI();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showSnackBar(view, context.getResources().getString(R.string.str_nointernetconn));
        }
    }

    /**
     * Caches the row's views once per inflated item so binding avoids repeated lookups.
     */
    static class OfferViewHolder extends RecyclerView.ViewHolder {
        FontTextView tv_pro, tv_promo, tv_title, tv_desc;
        LinearLayout mLayout;
        RelativeLayout mLoading;

        OfferViewHolder(View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_pro = itemView.findViewById(R.id.tv_pro);
            tv_promo = itemView.findViewById(R.id.tv_promo);

            mLayout = itemView.findViewById(R.id.mLayout);
            mLoading = itemView.findViewById(R.id.mLoading);

        }
    }

}
