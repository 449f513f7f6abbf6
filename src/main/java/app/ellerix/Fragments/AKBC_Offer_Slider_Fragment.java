/*
 * Shows one offer card from the AKBC_Flight passed in the fragment arguments, and opens either a
 * web screen or an offer details screen when the card is tapped. onCreateView reads the selected
 * country and language from preferences, then init binds the views and reads the arguments, and
 * then setData fills the card. Both setOfferData overloads and callOfferDetailsScreen copy offer
 * fields into an AKBC_Offer and pass it as a Serializable extra. The fragment is also its own
 * OfferDetailsListener: getAPICall starts an OfferDetailsAPI request, and its result comes back
 * through OfferDetails.
 */
package app.ellerix.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import app.ellerix.model.offerdata.AKBC_OfferDetails;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.io.Serializable;

public class AKBC_Offer_Slider_Fragment extends Fragment implements OfferDetailsListener {

    /**
     * utl is filled in init, and country_selected and language are replaced from preferences in
     * onCreateView; index and uID keep these starting values in the shown code.
     */
    private String utl = "", uID = "", index = "0", country_selected = "",language="en";
    private Context context;
    private FontTextView txt_title, txt_desc, txt_expiry, tv_copy_code, tv_promo;
    private RelativeLayout mImageLayout, mLayout;
    private LinearLayout ll_promo_code;
    private AKBC_Flight akbcFlight;
    /**
     * Set to this in init, so an OfferDetailsAPI response is delivered to OfferDetails on this
     * fragment.
     */
    private OfferDetailsListener offerDetailsListener;


    public AKBC_Offer_Slider_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_akbc_offer__slider, container, false);

        // Stored values win; the country falls back to "INR" and the language to "en" when no
        // value is saved.
        SharedPreferences preferences  = getActivity().getSharedPreferences(getActivity()
                .getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        country_selected = preferences.getString(getActivity()
                .getString(R.string.str_preference_country_selected), "INR");
        language = preferences.getString(getActivity()
                .getString(R.string.str_preference_lang), "en");

        // init must run before setData, because setData dereferences akbcFlight and the views that
        // init assigns.
        init(rootView);
        setData();

        return rootView;
    }

    private void init(View view) {
        context = getActivity();
        offerDetailsListener = this;
        txt_title = (FontTextView) view.findViewById(R.id.txtTitle);
        txt_desc = (FontTextView) view.findViewById(R.id.txDesc);
        txt_expiry = (FontTextView) view.findViewById(R.id.txtExpiry);
        tv_copy_code = (FontTextView) view.findViewById(R.id.tv_copy_code);
        tv_promo = (FontTextView) view.findViewById(R.id.tv_promo);
        mImageLayout = (RelativeLayout) view.findViewById(R.id.mImageLayout);
        mLayout = (RelativeLayout) view.findViewById(R.id.mLayout);
        ll_promo_code = (LinearLayout) view.findViewById(R.id.ll_promo_code);
        // The arguments must hold a Serializable AKBC_Flight under the key "AKBC_Flight". If there
        // are no arguments this line throws, and if the key is missing akbcFlight is null and
        // setData throws.
        akbcFlight = (AKBC_Flight) getArguments().getSerializable("AKBC_Flight");
        utl = Utils.GetUtl(context);
    }

    private void setData() {

        // Each text view is set only for a non-null, non-empty value and is otherwise GONE, so an
        // absent field takes no space on the card.
        if (akbcFlight.getTl() != null && !akbcFlight.getTl().equals("")) {
            txt_title.setText(akbcFlight.getTl());
        } else txt_title.setVisibility(View.GONE);
        if (akbcFlight.getDesc() != null && !akbcFlight.getDesc().equals("")) {
            txt_desc.setText(akbcFlight.getDesc());
        } else txt_desc.setVisibility(View.GONE);

        if (akbcFlight.getExp() != null && !akbcFlight.getExp().equals("")) {
            // The expiry value is appended directly to the offers_expires string with no separator
            // added here.
            txt_expiry.setText(getActivity().getString(R.string.offers_expires) + akbcFlight.getExp());
        } else txt_expiry.setVisibility(View.GONE);

        // The promo row is set VISIBLE or GONE explicitly in both branches, so its final state
        // depends only on this offer.
        if (akbcFlight.getPromo() != null && !akbcFlight.getPromo().equals("")) {
            ll_promo_code.setVisibility(View.VISIBLE);
            tv_promo.setText(akbcFlight.getPromo());
        } else {
            ll_promo_code.setVisibility(View.GONE);
        }
        // The copy listener is attached even when the promo row is hidden, and it reads getPromo()
        // when clicked.
        tv_copy_code.setOnClickListener(view -> Utils.setClipBoardText(context, akbcFlight.getPromo()));

        // A tap on the card goes to the AKBC_Flight overload of setOfferData, which chooses
        // between the web screen and the details screen.
        mLayout.setOnClickListener(view -> {
            setOfferData(akbcFlight);
        });


    }

    /**
     * The request is made only when AppUtil.checkConnection passes; with no connection nothing
     * happens, and an exception while building or starting the request is printed and swallowed.
     */
    private void getAPICall() {
        if(AppUtil.checkConnection(context)){
            try {
                OfferDetailsAPI offerDetailsAPI = new OfferDetailsAPI(getActivity(),
                        context,
                        index,
                        utl,
                        uID,
                        country_selected,
                        language,
                        offerDetailsListener);
                offerDetailsAPI.makeJsonAPIFor_OfferDetailsAPI();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null response is ignored; any other response goes to the AKBC_OfferDetails overload, which
     * opens the details screen.
     */
    @Override
    public void OfferDetails(AKBC_OfferDetails offerDetails) {
            if(offerDetails != null){
                setOfferData(offerDetails);
            }
    }

    /**
     * Builds the AKBC_Offer from an API response and starts the details screen from getActivity().
     * Any exception during copying or launch is printed, and no screen opens.
     */
    private void setOfferData(AKBC_OfferDetails offerDetails) {
        try{
            AKBC_Offer offerList = new AKBC_Offer();
            offerList.setOffer_title(offerDetails.getTl());
            offerList.setOffer_expiry(offerDetails.getExp());
            offerList.setOffer_type(offerDetails.getSrv());
            offerList.setPromocode(offerDetails.getPromo());
            offerList.setBooking_Period(offerDetails.getBkPrd());
            offerList.setTravel_Period(offerDetails.getTrPrd());
            // Only the first terms entry is carried over; with a null or empty list, the terms and
            // heading stay unset on the offer.
            if(offerDetails.getAKBCTnc() != null &&
                    offerDetails.getAKBCTnc().size()>0)
            {
                offerList.setTermsCondition(offerDetails.getAKBCTnc().get(0).getCont());
                offerList.setHdng(offerDetails.getAKBCTnc().get(0).getHdng());
            }
            offerList.setPriority(offerDetails.getPriority());
            offerList.setHighPriority(offerDetails.getHPriority());
            offerList.setOffer_description(offerDetails.getDesc());
            offerList.setOffer_image(offerDetails.getLBnr());

            Intent intentOfferDetails = new Intent(getActivity(),
                    AKBC_Offer_Details_Activity.class);
            intentOfferDetails.putExtra("offer_list", (Serializable) offerList);
            startActivity(intentOfferDetails);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same mapping as the response overload, but from an AKBC_Flight. It also clears the stored
     * deep-link URL, tags the launch with cameFrom "Home" and starts the activity through context.
     */
    private void callOfferDetailsScreen(AKBC_Flight offerDetails) {
        try{
            AKBC_Offer offerList = new AKBC_Offer();
            offerList.setOffer_title(offerDetails.getTl());
            offerList.setOffer_expiry(offerDetails.getExp());
            offerList.setOffer_type(offerDetails.getSrv());
            offerList.setPromocode(offerDetails.getPromo());
            offerList.setBooking_Period(offerDetails.getBkPrd());
            offerList.setTravel_Period(offerDetails.getTrPrd());
            if(offerDetails.getTnc() != null &&
                    offerDetails.getTnc().size()>0)
            {
                offerList.setTermsCondition(offerDetails.getTnc().get(0).getCont());
                offerList.setHdng(offerDetails.getTnc().get(0).getHdng());
            }
            offerList.setPriority(offerDetails.getPriority());
            offerList.setHighPriority(offerDetails.gethPriority());
            offerList.setOffer_description(offerDetails.getDesc());
            offerList.setOffer_image(offerDetails.getLBnr());
            // Writes an empty string to the deep-link URL preference before the details screen
            // opens.
            SharedPreferencesManager.writeString(context,context.getString(R.string.str_preference_deepLinkURL),"");

            Intent intentOfferDetails = new Intent(context,
                    AKBC_Offer_Details_Activity.class);
            intentOfferDetails.putExtra("cameFrom","Home");
            intentOfferDetails.putExtra("offer_list", (Serializable) offerList);
            context.startActivity(intentOfferDetails);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Offers with a link open in the web screen, others in the details screen.
    private void setOfferData(AKBC_Flight offerDetails) {
        try {
            // Both the URL type and the URL need at least two characters. For example, a URL of
            // "x" or an empty URL type sends the offer to the details screen.
            if (offerDetails.getURLType() != null && offerDetails.getURLType().length() > 1 &&
                    offerDetails.getURL() != null && offerDetails.getURL().length() > 1) {
                callRedirectScreen(offerDetails.getURL(), offerDetails.getSrv());
            } else {
                callOfferDetailsScreen(offerDetails);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * resultText is the offer URL and title is the offer's getSrv() value; the "from" extra is
     * always "holiday_items_homepage".
     */
    private void callRedirectScreen(String resultText, String title) {

        Intent intentOfferDetails = new Intent(context,
                AKBC_Offers_Web_Activity.class);
        intentOfferDetails.putExtra("from", "holiday_items_homepage");
        intentOfferDetails.putExtra("url", resultText);
        intentOfferDetails.putExtra("title", title);
        context.startActivity(intentOfferDetails);
    }

}
