/*
 * Lists holiday categories as vertical rows, each with a title, a "see all" link and a horizontal
 * strip of packages. A row's strip is filled from detailsList by matching its category title
 * case-insensitively, and until a match exists the row shows a shimmer placeholder. Tapping "see
 * all" starts HolidayPackagesAPI for that title, and tapping a package starts HolidaysDetailsAPI
 * for its id. Both requests get the user id and utl read in the constructor plus the listeners
 * handed in, so results reach the caller through those listeners.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ellerix.Interface.HolidayPackageDataListener;
import app.ellerix.Interface.HolidayPackageDetailsListener;
import app.ellerix.Interface.NetworkTimeOutListener;
import app.ellerix.activity.AKBC_Card_Holidays_Activity;
import app.ellerix.api.HolidayPackagesAPI;
import app.ellerix.api.HolidaysDetailsAPI;
import app.ellerix.model.offerdata.AKBCHolidayPackage;
import app.ellerix.model.offerdata.AKBC_Single_Category;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.RecyclerItemClickListener;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.List;

public class AKBC_Holiday_All_Cat_Adapter extends RecyclerView.Adapter<AKBC_Holiday_All_Cat_Adapter.ViewHolder> {

    private Context context;
    private List<String> categoryList;
    /**
     * Loaded packages grouped by category, matched to categoryList by title rather than by
     * position; when null or empty, every row shows the shimmer placeholder.
     */
    private List<AKBC_Single_Category> detailsList;
    /**
     * Id of the most recently tapped package, shared by all rows; starts as "0" and is overwritten
     * on each tap that finds a matching category.
     */
    private String index = "0";
    /**
     * Both are read once at construction: uID is the stored email id preference (empty string if
     * absent) and utl comes from Utils.GetUtl, so later changes are not seen by this adapter.
     */
    private String uID, utl;

    private HolidayPackageDataListener holidayPackageDataListener;
    private HolidayPackageDetailsListener holidayPackageDetailsListener;
    private NetworkTimeOutListener networkTimeOutListener;


    private static final String TAG = "AKBC_Holiday_All_Cat_Ad";
    private SharedPreferences sharedPreferences;


    public AKBC_Holiday_All_Cat_Adapter(Context context, List<String> categoryList, List<AKBC_Single_Category> detailsList,
                                        HolidayPackageDataListener holidayPackageDataListener,
                                        HolidayPackageDetailsListener holidayPackageDetailsListener,
                                        NetworkTimeOutListener networkTimeOutListener) {
        this.context = context;
        this.categoryList = categoryList;
        this.detailsList = detailsList;
        this.holidayPackageDataListener = holidayPackageDataListener;

        sharedPreferences = SharedPreferencesManager.getPreferencesInstance(context);
        uID = sharedPreferences.getString(context.getString(R.string.str_preference_EmailId), "");
        utl = Utils.GetUtl(context);
        this.holidayPackageDetailsListener = holidayPackageDetailsListener;
        this.networkTimeOutListener = networkTimeOutListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_all_categories, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.tvCatName.setText(categoryList.get(position));

        holder.tvSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getAdapterPosition is read at click time so the title matches the row's current
                // place even if items moved since this bind.
                getHolidayAPICall(categoryList.get(holder.getAdapterPosition()), holder.mLayout);
            }
        });

        // on click on item
        if (holder.itemTouchListener != null) {
            // Holders are recycled, so the listener from the previous bind is removed first;
            // otherwise each rebind would add another and one tap would fire several detail
            // requests.
            holder.rvSingleCat.removeOnItemTouchListener(holder.itemTouchListener);
        }
        holder.itemTouchListener = new RecyclerItemClickListener(context,
                holder.rvSingleCat, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // This looks up detailsList by the row's category title, as the bind loop below does.
                String title = categoryList.get(holder.getAdapterPosition());
                for (AKBC_Single_Category cat : detailsList) {
                    if (cat.getCatTitle().equalsIgnoreCase(title)) {
                        // Here position is the tapped index inside the inner package strip, not
                        // the outer row; e.g. tapping the third card in the "Europe" row reads the
                        // id of Europe's package at index 2.
                        index = cat.getHolidayPackageList().get(position).getId();
                        getHolidayDetailsAPICall(index, holder.mLayout);
                        break;
                    }
                }
            }
        });
        holder.rvSingleCat.addOnItemTouchListener(holder.itemTouchListener);

        // to set data to single category
        if (detailsList != null && detailsList.size() > 0) {
            // Scans detailsList in order: each non-matching entry before the match puts the row in
            // shimmer state, and the first case-insensitive title match switches it to content and
            // stops. E.g. titles [Asia, Europe] for row "europe": index 0 sets shimmer, index 1
            // shows the strip. With no match the row stays in shimmer.
            for (int i = 0; i < detailsList.size(); i++) {

                if (detailsList.get(i).getCatTitle().equalsIgnoreCase(categoryList.get(position))) {

                    holder.rvSingleCat.setVisibility(View.VISIBLE);
                    holder.tvSeeAll.setVisibility(View.VISIBLE);
                    // hide shimmer
                    holder.shimmerLayout.setVisibility(View.GONE);

                    // A new inner adapter is built on every bind, so the strip reflects the
                    // matched category's current package list.
                    AKBC_Holiday_Single_Cat_Adapter itemAdapter = new AKBC_Holiday_Single_Cat_Adapter(context, detailsList.get(i).getHolidayPackageList());
                    holder.rvSingleCat.setAdapter(itemAdapter);

                    break;
                } else {

                    holder.tvSeeAll.setVisibility(View.GONE);
                    holder.rvSingleCat.setVisibility(View.GONE);

                    holder.shimmerLayout.setVisibility(View.VISIBLE);
                    holder.shimmerLayout.startShimmerAnimation();
                }
            }
        } else {

            holder.tvSeeAll.setVisibility(View.GONE);
            holder.rvSingleCat.setVisibility(View.GONE);

            holder.shimmerLayout.setVisibility(View.VISIBLE);
            holder.shimmerLayout.startShimmerAnimation();
        }
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private FontTextView tvCatName, tvSeeAll;
        private RecyclerView rvSingleCat;
        private ShimmerLayout shimmerLayout;
        private LinearLayout mLayout;
        private RecyclerView.OnItemTouchListener itemTouchListener;

        ViewHolder(View itemView) {
            super(itemView);

            Context context = itemView.getContext();
            rvSingleCat = (RecyclerView) itemView.findViewById(R.id.rv_single_cat);
            tvCatName = (FontTextView) itemView.findViewById(R.id.tv_cat_name);
            tvSeeAll = (FontTextView) itemView.findViewById(R.id.tv_holiday_see_all);
            shimmerLayout = (ShimmerLayout) itemView.findViewById(R.id.shimmer_layout);
            mLayout = (LinearLayout) itemView.findViewById(R.id.mLayout);

            // The inner strip scrolls horizontally; its layout manager is set once per holder and
            // kept across rebinds.
            rvSingleCat.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }


    // Get the details of holiday package onclick on it
    private void getHolidayDetailsAPICall(String holidayId, View view) {

        // Without a connection no request is made; a snackbar is shown on the row's layout
        // instead.
        if (AppUtil.checkConnection(context)) {

            try {
                // The context must be an AKBC_Card_Holidays_Activity; any other context makes this
                // cast throw, and that exception, like any thrown while starting the request, is
                // only printed by the catch below.
                HolidaysDetailsAPI holidaysDetailsAPI = new HolidaysDetailsAPI((AKBC_Card_Holidays_Activity) context,
                        context, holidayId, utl, uID, holidayPackageDetailsListener);
                holidaysDetailsAPI.makeJsonAPIFor_HolidayDetailsAPI();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showSnackBar(view, "No Internet Connection!");
        }
    }

    // Get the list of packages
    private void getHolidayAPICall(String regCode, View view) {

        // Receives the row's category title as regCode and passes both the data and the timeout
        // listener, so the caller learns of either outcome; the same connection check and
        // activity-cast rule as the details call apply.
        if (AppUtil.checkConnection(context)) {

            try {

                HolidayPackagesAPI holidayPackagesAPI = new HolidayPackagesAPI((AKBC_Card_Holidays_Activity) context,
                        context, regCode, utl, uID, holidayPackageDataListener, networkTimeOutListener);
                holidayPackagesAPI.makeJsonAPIFor_HolidayPackagesAPI();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Utils.showSnackBar(view, "No Internet Connection!");
        }
    }
}
