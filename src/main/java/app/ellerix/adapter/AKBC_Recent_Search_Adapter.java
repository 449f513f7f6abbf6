/*
 * Shows the stored recent flight searches as rows, with a layout chosen by trip type. "Multicity"
 * rows take "-"-joined origin and destination lists, show the first origin, the last destination
 * and a "Via" line of the remaining origins. "Round Trip" and every other trip type show the
 * cities as stored, with the via line hidden. Each row also shows the start date, a traveller
 * count and the cabin class. Tapping a row saves its index as a string preference and then passes
 * the same index to the RecentSearchHistory listener.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ellerix.Interface.RecentSearchHistory;
import app.ellerix.database.Resent_History;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.ArrayList;

public class AKBC_Recent_Search_Adapter extends RecyclerView.Adapter<AKBC_Recent_Search_Adapter.MyViewHolder> {
    private ArrayList<Resent_History> mSearchList;
    Context context;
    SharedPreferences preferences;
    /**
     * Receives the list position of a tapped row.
     */
    private RecentSearchHistory mClickListener;

    public AKBC_Recent_Search_Adapter(Context context, ArrayList<Resent_History> mSearchList, RecentSearchHistory recentSearchHistory, String str_cases) {
        this.mSearchList = mSearchList;
        this.context = context;
        preferences = SharedPreferencesManager.getPreferencesInstance(context);
        this.mClickListener = recentSearchHistory;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recent_search, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, int position) {
        Resent_History recentSearch = mSearchList.get(position);

        // The trip type must be non-null and match exactly, including case; anything other than
        // "Multicity" or "Round Trip" is shown as one-way.
        if (recentSearch.getmTrip().equals("Multicity")) {
            // For fromCity "DEL-BOM-GOA" and toCity "BOM-GOA-CCU", the row reads DEL to CCU.
            String[] parts = recentSearch.getFromCity().split("-");
            String[] parts1 = recentSearch.getToCity().split("-");
            String[] calender = recentSearch.getFromDate().split("/");
            viewHolder.ll_via_cities.setVisibility(View.VISIBLE);
            viewHolder.img_sector.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_recent_oneway_search));

            if (parts.length > 0 && parts1.length > 0) {
                viewHolder.tv_from_city.setText(parts[0]);
                viewHolder.tv_to_city.setText(parts1[parts1.length - 1]);
            }

            if (calender.length > 0) {
                String mFormat = "dd MMMM yy";
                // The stored date is parsed as yyyy-MM-dd and shown as "dd MMMM yy", with a
                // separator after it.
                viewHolder.tv_calender_data.setText(Utils.changeDateFormat(context, recentSearch.getFromDate(), "yyyy-MM-dd", mFormat) + " |");
            }

            // Every origin after the first is shown as a via city
            String airports_cities = "";
            // Index 0 is skipped because it is already shown as the origin; "DEL-BOM-GOA" builds
            // "BOM, GOA", while a single origin leaves the string empty and the line reads "Via ".
            for (int i = 0; i < parts.length; i++) {
                if (i > 0) {
                    if (i == 1)
                        airports_cities = parts[i];
                    else
                        airports_cities = airports_cities + ", " + parts[i];
                }
            }
            viewHolder.tv_via_Cities.setText("Via " + airports_cities.trim());
        } else {
            // Single-sector rows show both cities unsplit, and the via row is hidden so a recycled
            // multicity view does not keep it.
            viewHolder.tv_from_city.setText(recentSearch.getFromCity());
            viewHolder.tv_to_city.setText(recentSearch.getToCity());
            viewHolder.ll_via_cities.setVisibility(View.GONE);
            // The two branches differ only in the icon and the order of setting it.
            if (recentSearch.getmTrip().equals("Round Trip")) {
                viewHolder.img_sector.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_recent_rountrip_search));
                String mFormat = "dd MMMM yy";
                viewHolder.tv_calender_data.setText(Utils.changeDateFormat(context, recentSearch.getFromDate(), "yyyy-MM-dd", mFormat) + "  |");
            } else {
                String mFormat = "dd MMMM yy";
                viewHolder.tv_calender_data.setText(Utils.changeDateFormat(context, recentSearch.getFromDate(), "yyyy-MM-dd", mFormat) + "  |");
                viewHolder.img_sector.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_recent_oneway_search));
            }
        }

        // A missing count is shown as one traveller; only the exact text "1" takes the singular
        // label, so "2" or "01" take the plural one.
        if (recentSearch.getTotalTravellersCount() != null) {
            if (recentSearch.getTotalTravellersCount().contentEquals("1")) {
                viewHolder.tv_passenger_data.setText(recentSearch.getTotalTravellersCount() + " " + context.getResources().getString(R.string.str_headertraveler));
            } else {
                viewHolder.tv_passenger_data.setText(recentSearch.getTotalTravellersCount() + " " + context.getResources().getString(R.string.str_travellers));
            }
        } else {
            viewHolder.tv_passenger_data.setText("1" + " " + context.getResources().getString(R.string.str_headertraveler));
        }

        viewHolder.tv_class_data.setText(recentSearch.getClassField() + "  |");
        // The position is stored as the view's tag so the click handlers read the index bound
        // last, not the one captured when the listener was made.
        viewHolder.ll_recent_search_click.setTag(position);

        // The preference is written before the listener is called, so it already holds this index
        // when the callback runs.
        viewHolder.ll_recent_search_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int positionSearch = (int) viewHolder.ll_recent_search_click.getTag();
                SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_position_history), positionSearch + "");
                mClickListener.RecentSearchHistory(positionSearch);
            }
        });

        // The outer row behaves exactly like the inner clickable layout and reads that layout's
        // tag, so both areas report the same index.
        viewHolder.ll_recent_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int positionSearch = (int) viewHolder.ll_recent_search_click.getTag();
                SharedPreferencesManager.writeString(context, context.getString(R.string.str_preference_position_history), positionSearch + "");
                mClickListener.RecentSearchHistory(positionSearch);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mSearchList.size();
    }

    /**
     * Holds the views of one row, found by id once per inflated layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        FontTextView tv_from_city, tv_calender_data, tv_to_city, tv_class_data, tv_passenger_data, tv_via_Cities;
        AppCompatImageView img_sector;
        LinearLayout ll_recent_search, ll_via_cities, ll_recent_search_click;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_from_city = (FontTextView) itemView.findViewById(R.id.tv_from_city);
            tv_passenger_data = (FontTextView) itemView.findViewById(R.id.tv_passenger_data);
            tv_to_city = (FontTextView) itemView.findViewById(R.id.tv_to_city);
            tv_calender_data = (FontTextView) itemView.findViewById(R.id.tv_calender_data);
            tv_class_data = (FontTextView) itemView.findViewById(R.id.tv_class_data);
            tv_via_Cities = (FontTextView) itemView.findViewById(R.id.tv_via_Cities);
            img_sector = (AppCompatImageView) itemView.findViewById(R.id.img_sector);
            ll_recent_search = (LinearLayout) itemView.findViewById(R.id.ll_recent_search);
            ll_via_cities = (LinearLayout) itemView.findViewById(R.id.ll_via_cities);
            ll_recent_search_click = (LinearLayout) itemView.findViewById(R.id.ll_recent_search_click);

        }
    }
}
