/*
 * Shows a list of airports in a RecyclerView, one row per AKBC_Airports_Details, with airport
 * code, city, airport name and country set from the item at that position. The list is held by
 * reference, so the caller changes it and then notifies the adapter. The stored country preference
 * is read once when the adapter is built.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.List;

public class AKBC_Search_History_Adapter extends RecyclerView.Adapter<AKBC_Search_History_Adapter.MyViewHolder>{

    private List<AKBC_Airports_Details> mSearchList;
    private String country_selected = "";
    int lastPosition = -1;
    Context context;
    SharedPreferences preferences;
    public AKBC_Search_History_Adapter(Context context, List<AKBC_Airports_Details> mSearchList) {
        this.context = context;
        this.mSearchList = mSearchList;
        preferences = context.getSharedPreferences(context.getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        // Defaults to an empty string when the preference has never been written.
        country_selected = preferences.getString(context.getString(R.string.str_preference_country_selected), "");
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_history, parent, false);
        return new MyViewHolder(root);
    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Text views are overwritten on every bind, so recycled rows never show stale airport
        // data.
        AKBC_Airports_Details mDetails = mSearchList.get(position);

        holder.tv_code.setText(mDetails.getAir_Codes());
        holder.tv_city_name.setText(mDetails.getCity());
        holder.tv_airport_name.setText(mDetails.getAirport_Name());
        holder.tv_country_name.setText(mDetails.getCountry());

    }


    @Override
    public int getItemCount() {
        return mSearchList.size();
    }

    /**
     * Loads the three typefaces from asset paths on each call and applies them: bold for code and
     * city, medium for country, regular for airport name.
     */
    private void setFontStyle(MyViewHolder holder) {
        Typeface Bold = Utils.getTypeFace(context,"fonts/Uniform Condensed Bold.otf");
        Typeface Medium = Utils.getTypeFace(context,"fonts/Uniform Condensed Medium.otf");
        Typeface RegularGo = Utils.getTypeFace(context,"fonts/Uniform Condensed.otf");
        holder.tv_code.setTypeface(Bold);
        holder.tv_city_name.setTypeface(Bold);
        holder.tv_country_name.setTypeface(Medium);
        holder.tv_airport_name.setTypeface(RegularGo);
    }

    /**
     * Caches the row's view lookups once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_code,tv_city_name,tv_airport_name,tv_country_name;
        LinearLayout mLayout;
        public MyViewHolder(View v) {
            super(v);

            mLayout = v.findViewById(R.id.mLayout);
            tv_code = v.findViewById(R.id.tv_code);
            tv_city_name = v.findViewById(R.id.tv_city_name);
            tv_airport_name = v.findViewById(R.id.tv_airport_name);
            tv_country_name = v.findViewById(R.id.tv_country_name);
        }
    }

}
