/*
 * Shows one holiday offer as a pager page. It reads the slider item and the full slider list from
 * the fragment arguments, loads the item's image with Picasso, and fills in the title, description
 * and a price in the selected country's currency. Tapping the details area finds the list entry
 * whose title matches the shown title and asks HolidaysDetailsAPI for that package. The fragment
 * is its own listener, so the reply arrives in holidayPackageDetails, which opens the detail
 * activity. init must run before setData and setFirebaseDetails, because both read the views and
 * the preference values that init stores.
 */
package app.ellerix.Fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.ellerix.Interface.HolidayPackageDetailsListener;
import app.ellerix.activity.AKBC_Holiday_Package_Detail_Activity;
import app.ellerix.api.HolidaysDetailsAPI;
import app.ellerix.model.offerdata.AKBCHolidayPackage;
import app.ellerix.model.offerdata.AKBC_Holiday_Slider;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

/**
 * View pager fragment
 */
public class AKBC_Holiday_View_Pager_Fragment extends Fragment implements HolidayPackageDetailsListener{


    private static final String TAG="AKBC_Holiday_View_Pager";
    /**
     * Holds this fragment, so the API call made from the click handler reports back to
     * holidayPackageDetails.
     */
    private HolidayPackageDetailsListener holidayPackageDetailsListener;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Both default to an empty string. utl is filled from Utils.GetUtl when the preference is
     * empty.
     */
    private String uID,utl;
    private ImageView ivDestination;
    private FontTextView tvPlaceTitles,tvDescription,tvPriceFrom;
    private RelativeLayout relHolidayDetails;
    private ProgressBar progressBar;
    private FontTextView tvFrom;
    /**
     * Currency code from preferences. An empty or unknown code falls through to the AED branch of
     * the price display.
     */
    private String country_selected = "";
    /**
     * Replaced in setData by the list from the arguments, which can be null there; the click
     * handler checks for that.
     */
    private ArrayList<AKBC_Holiday_Slider> holidaySliderList = new ArrayList<>();
    private String screenName = "HolidayViewPagerFrag";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v                                  = inflater.inflate(R.layout.fragment_holiday_vp, container, false);
        // Set before setData, which installs the click handler that passes this listener on.
        holidayPackageDetailsListener           = this;
        // Finds the views and reads preferences; setData and setFirebaseDetails depend on both.
        init(v);
        setData();
        setFirebaseDetails();
        return v;
    }

    private void init(View v)
    {
        ivDestination           = (ImageView)           v.findViewById(R.id.iv_destination);
        tvPlaceTitles           = (FontTextView)        v.findViewById(R.id.tv_place_titles);
        tvDescription           = (FontTextView)        v.findViewById(R.id.tv_description);
        relHolidayDetails       = (RelativeLayout)      v.findViewById(R.id.rel_holiday_details);
        tvPriceFrom       = (FontTextView)      v.findViewById(R.id.tv_price_from);
        progressBar    = (ProgressBar)      v.findViewById(R.id.progress_bar);
        tvFrom = (FontTextView) v.findViewById(R.id.tv_from);

        SharedPreferences pref = SharedPreferencesManager.getPreferencesInstance(getActivity());
        // An empty default instead of null keeps the later equals and isEmpty checks from failing.
        uID                                     = pref.getString(getString(R.string.str_preference_EmailId),"");
        utl                                     = pref.getString(getString(R.string.str_preference_utl),"");
        if(TextUtils.isEmpty(utl)){
            utl = Utils.GetUtl(getActivity());
        }
        country_selected = pref.getString(getString(R.string.str_preference_country_selected),"");
        // Below Lollipop the spinner is tinted through a DrawableCompat wrapper. On newer versions
        // an SRC_IN colour filter is set directly on its drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), R.color.progress_bar_color));
            drawable = DrawableCompat.unwrap(drawable);
            progressBar.setIndeterminateDrawable(drawable);
        }
        else
        {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.progress_bar_color), PorterDuff.Mode.SRC_IN);
        }

    }

    private void setFirebaseDetails(){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Records the utl and email id at ERROR level in the crash log, formatted with the English
        // locale.
        FirebaseCrash.logcat(Log.ERROR,screenName, String.format(Locale.ENGLISH,"Utl for this %s:%s Email Id:%s",screenName,utl,uID));
        // An empty or null email id is replaced by a fixed placeholder id, so the event is always
        // sent.
        if(uID != null && !uID.equals("")){
            Utils.setFirebase_Event(uID, screenName, utl, "Holidays main page", mFirebaseAnalytics);
        }else{
            Utils.setFirebase_Event("default@default.com", screenName, utl, "Holidays main page", mFirebaseAnalytics);
        }
    }
    /**
     * Set the data from arguments
     */
    private void setData()
    {
        // The arguments must be set by whoever creates this page, with the item under
        // "Holiday_Slider" and the list under "akbc_holiday_sliders_list".
        final AKBC_Holiday_Slider holidaySliders=(AKBC_Holiday_Slider)getArguments().getSerializable("Holiday_Slider");
        holidaySliderList = (ArrayList)getArguments().getSerializable("akbc_holiday_sliders_list");

        // The spinner stays up until the image load ends. Title, description and price are filled
        // in onSuccess (or at once when there is no image), so after an error they keep their
        // layout contents.
        progressBar.setVisibility(View.VISIBLE);
        if(holidaySliders != null) {
            // Filled when the image has loaded, or at once when there is no image to wait for.
            final Callback filled = new Callback() {
                @Override
                public void onSuccess() {
                    // Also reached directly when there is no image, so text and price never wait
                    // on a load that is not made.
                    progressBar.setVisibility(View.GONE);
                    tvPlaceTitles.setText(holidaySliders.getTitle());
                    if (holidaySliders.getDescription() != null) {
                        tvDescription.setText("" + holidaySliders.getDescription());
                    } else {
                        tvDescription.setText("Discover and explore amazing things to do at exclusive prices");
                    }

                    // A page no longer attached to an activity cannot read string resources, so
                    // the "from" label and the price are hidden instead.
                    if (getActivity() != null) {
                        tvFrom.setText(getActivity().getString(R.string.from));
                        if(country_selected.equals("INR")) {
                            // INR shows the price unconverted with the rupee symbol. The other
                            // currencies divide the whole-number price by their conversion factor
                            // and cut off the fraction.
                            tvPriceFrom.setText(getActivity().getString(R.string.rupees) + Utils.getAmountCommaSeperated(holidaySliders.getPriceFrom().intValue()));
                        }else if(country_selected.equals("KWD")){
                            // The price is truncated to an int before and after dividing. For
                            // example, 1999.9 becomes 1999, and with a factor of 4 that gives
                            // 499.75, shown as 499.
                            tvPriceFrom.setText("KWD " + Utils.getAmountCommaSeperated((int)((double) holidaySliders.getPriceFrom().intValue() /Utils.kwd_currency_conversion)));
                        }else if(country_selected.equals("SAR")){
                            tvPriceFrom.setText("SAR " + Utils.getAmountCommaSeperated((int)((double) holidaySliders.getPriceFrom().intValue() /Utils.sar_currency_conversion)));
                        }else{
                            tvPriceFrom.setText(getActivity().getString(R.string.curSymbolAED) +" "+ Utils.getAmountCommaSeperated((int)((double) holidaySliders.getPriceFrom().intValue() /Utils.uae_currency_conversion)));
                        }

                    } else {
                        tvFrom.setVisibility(View.GONE);
                        tvPriceFrom.setVisibility(View.GONE);

                    }
                }

                @Override
                public void onError() {
                    progressBar.setVisibility(View.GONE);
                }
            };
            // The image is loaded only when there is a URL and the page is still attached;
            // otherwise the text is filled at once.
            if (holidaySliders.getSliderImg() != null && getActivity() != null) {

                // Spaces in the image URL are encoded as %20 before Picasso requests it.
                Picasso.with(getActivity())
                        .load(holidaySliders.getSliderImg().replaceAll(" ","%20"))
                        .into(ivDestination, filled);
            } else {
                filled.onSuccess();
            }
        }else {
            // Without a slider item the spinner is hidden and the views keep their layout text.
            progressBar.setVisibility(View.GONE);
        }

        relHolidayDetails.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The page's entry is found again by the title currently shown, compared without
                // case. The first match's package id is used, and nothing happens when none
                // matches or the list is empty.
                if(holidaySliderList != null && holidaySliderList.size() > 0){
                    String title = tvPlaceTitles.getText().toString();
                    for(int i =0; i<holidaySliderList.size(); i++){
                        if(holidaySliderList.get(i).getTitle().equalsIgnoreCase(title)){
                            String packageId = holidaySliderList.get(i).getPckgId();
                            getHolidayDetailsAPICall(packageId);
                            break;
                        }
                    }
                }
            }
        });


    }

    private void getHolidayDetailsAPICall(String holidayId) {

        // No request is made while offline. Any exception from building or sending the request is
        // printed and the tap does nothing.
        if (AppUtil.checkConnection(getActivity())) {
            try {
                new HolidaysDetailsAPI(getActivity(),
                        getActivity(),
                        holidayId,
                        utl,
                        uID,
                        holidayPackageDetailsListener
                ).makeJsonAPIFor_HolidayDetailsAPI();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void holidayPackageDetails(AKBCHolidayPackage holidayPackageDetails) {

        // The reply can come after the screen was closed; a page no longer in an activity has
        // nothing to open the details from.
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), AKBC_Holiday_Package_Detail_Activity.class);
        // The detail activity reads the package from this extra key.
        intent.putExtra("akbc_holiday_package_detail",holidayPackageDetails);
        startActivity(intent);

        // The click event is logged after the detail screen has been started.
        Utils.setFirebase_Event("AKBC_Holiday_Packages_Activity", screenName, utl, "AKBC_Holiday_Packages_Activity_Click", mFirebaseAnalytics);

    }
}
