/*
 * Lists flight offers in a RecyclerView, each row showing a title, description, expiry and promo
 * code, and a tap on a row starts an offer-details network request. The constructor keeps the
 * request parameters utl and uID and a result listener. It also reads the selected country
 * (default "INR") and language (default "en") from the private preferences file. A row tap stores
 * that offer's index in the index field, then getAPICall builds an OfferDetailsAPI from it and the
 * stored values and hands results to offerDetailsListener. The copy button puts the row's promo
 * code on the clipboard.
 */
package app.ellerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ellerix.Interface.OfferDetailsListener;
import app.ellerix.api.OfferDetailsAPI;
import app.ellerix.model.offerdata.AKBC_Flight;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.List;

public class AKBC_Offer_API_Adapter extends RecyclerView.Adapter<AKBC_Offer_API_Adapter.MyViewHolder> {

    Context context;
    Activity activity;

    /**
     * Position of the last tapped row, -1 until the first tap.
     */
    int lastPosition = -1;
    private List<AKBC_Flight> offer_list;
    private String utl = "";
    private String uID = "";
    /**
     * State shared between the click handler and getAPICall. It starts as "0" and each tap
     * overwrites it before the request is built, so the request always carries the tapped offer's
     * index.
     */
    private String index = "0";
    private String country_selected = "";
    private String language = "en";
    private OfferDetailsListener offerDetailsListener;

    public AKBC_Offer_API_Adapter(Activity activity, Context context1, String utl, String uID, List<AKBC_Flight> offer_lis, String lang_selected, OfferDetailsListener offerDetailsListener) {
        this.activity = activity;
        this.context = context1;

        this.utl = utl;
        this.uID = uID;

        this.offer_list = offer_lis;
        this.offerDetailsListener = offerDetailsListener;

        SharedPreferences pref = context1.getSharedPreferences(context1.getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        // Country and language are read once here, so every request this adapter makes uses the
        // values stored when it was built.
        country_selected = pref.getString(context1.getString(R.string.str_preference_country_selected), "INR");
        language = pref.getString(context1.getString(R.string.str_preference_lang), "en");

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_offer_on_flight_search_activity, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        final AKBC_Flight akbcFlight = offer_list.get(i);

        // Gives the click listener below a final copy of the position to capture.
        final int position = i;


        // Each optional field follows the same rule: null or empty hides its view, and anything
        // else shows it with the text. Visibility is set in both branches because holders are
        // reused across positions.
        if (akbcFlight.getTl() != null && !akbcFlight.getTl().equals("")) {
            myViewHolder.txt_title.setVisibility(View.VISIBLE);
            myViewHolder.txt_title.setText(akbcFlight.getTl());
        } else {
            myViewHolder.txt_title.setVisibility(View.GONE);
        }

        if (akbcFlight.getDesc() != null && !akbcFlight.getDesc().equals("")) {
            myViewHolder.txt_desc.setVisibility(View.VISIBLE);
            myViewHolder.txt_desc.setText(akbcFlight.getDesc());
        } else {
            myViewHolder.txt_desc.setVisibility(View.GONE);
        }

        if (akbcFlight.getExp() != null && !akbcFlight.getExp().equals("")) {
            myViewHolder.txt_expiry.setVisibility(View.VISIBLE);
            // The localized prefix is joined directly to the raw expiry value, with no separator
            // added here.
            myViewHolder.txt_expiry.setText(context.getString(R.string.offers_expires) + akbcFlight.getExp());
        } else {
            myViewHolder.txt_expiry.setVisibility(View.GONE);
        }

        if (akbcFlight.getPromo() != null && !akbcFlight.getPromo().equals("")) {
            myViewHolder.ll_promo_code.setVisibility(View.VISIBLE);
            myViewHolder.tv_promo.setText(akbcFlight.getPromo());
        } else {
            myViewHolder.ll_promo_code.setVisibility(View.GONE);
        }

        // Attached whether or not the promo block is visible, and copies whatever getPromo returns
        // for this row's offer.
        myViewHolder.tv_copy_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setClipBoardText(context, akbcFlight.getPromo());
            }
        });


        myViewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound, then reads the offer back
                // from the list at that position.
                lastPosition = position;

                AKBC_Flight offer = offer_list.get(lastPosition);


                // Kept in the shared index field as a string, because getAPICall takes no
                // arguments and reads it from there.
                index = String.valueOf(offer.getIndex());

                getAPICall();


            }
        });

    }


    @Override
    public int getItemCount() {
        return offer_list.size();

    }


    /**
     * To make offerdetils API call
     */
    private void getAPICall() {
        // The request is only built when checkConnection returns true; with no connection a tap
        // does nothing. Any exception while creating or starting the request is printed and
        // swallowed, so the list stays usable.
        if (AppUtil.checkConnection(context)) {
            try {
                new OfferDetailsAPI(activity, context, index, utl, uID, country_selected, language, offerDetailsListener).makeJsonAPIFor_OfferDetailsAPI();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * item holder class or View Holder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder in the constructor below, then reused on every bind.
         */
        FontTextView txt_title, txt_desc, txt_expiry, txtMore, tv_copy_code, tv_promo;
        RelativeLayout mImageLayout, mLayout;
        LinearLayout ll_promo_code;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_title = itemView.findViewById(R.id.txtTitle);
            txt_desc = itemView.findViewById(R.id.txDesc);
            txt_expiry = itemView.findViewById(R.id.txtExpiry);
            txtMore = itemView.findViewById(R.id.txtMore);

            tv_copy_code = itemView.findViewById(R.id.tv_copy_code);
            tv_promo = itemView.findViewById(R.id.tv_promo);

            mImageLayout = itemView.findViewById(R.id.mImageLayout);
            mLayout = itemView.findViewById(R.id.mLayout);
            ll_promo_code = itemView.findViewById(R.id.ll_promo_code);
        }

    }
}
