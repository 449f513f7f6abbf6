/*
 * Shows a list of flight options, one row per Flight_RSF, each with the flight name and a fare
 * made of the onward plus return value. The fare is prefixed with the symbol for a currency code
 * read from shared preferences when the adapter is built. One row at a time is highlighted:
 * setSelRsfItem stores the index and rebinds every row, and getRsfObj hands back the item at a
 * position.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ellerix.model.Flight_RSF;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;

import java.util.List;

public class AKBC_RSF_Flight_Adapter extends RecyclerView.Adapter<AKBC_RSF_Flight_Adapter.ViewHolder> {

    private Context context;
    private List<Flight_RSF> mFlightList;
    /**
     * Index of the highlighted row; it starts at 0, so the first flight is highlighted before any
     * selection is made.
     */
    private int mSelItem = 0;
    private SharedPreferences sharedPreferences;
    private String country_selected;

    public AKBC_RSF_Flight_Adapter(final Context context, final List<Flight_RSF> mFlightList) {
        this.context = context;
        this.mFlightList = mFlightList;
        sharedPreferences = SharedPreferencesManager
                .getPreferencesInstance(this.context);
        // The currency code is read once, defaulting to "INR", so a later change to the preference
        // only shows in a newly built adapter.
        country_selected = sharedPreferences.getString(this.context
                .getString(R.string.str_preference_country_selected), "INR");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_flights_scroll,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The highlight below is only ever set, never cleared, so holders are kept out of the
        // recycled pool and a highlighted view is not handed to another position.
        holder.setIsRecyclable(false);
        Flight_RSF rsfObj = mFlightList.get(position);
        holder.txtFlightName.setText(rsfObj.getFlight_Name());

        if (position == getSelRsfItem()) {
            holder.llRow.setBackground(ContextCompat.getDrawable(context, R.drawable.text_bg_hb));
        }

        // Onward fare plus return fare
        int fare = Integer.parseInt(rsfObj.getValue())
                + Integer.parseInt(rsfObj.getValues_ret());
        // Both values must be plain integer strings or parseInt throws; for example "4500" and
        // "3200" show as 7700 after the symbol.
        holder.txtFare.setText(Utils.getCurrencySymbol(country_selected) + fare);

    }

    @Override
    public int getItemCount() {
        return mFlightList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private FontTextView txtFlightName,txtFare;
        private LinearLayout llRow;

        ViewHolder(View itemView) {
            super(itemView);
            txtFlightName = itemView.findViewById(R.id.txtFlightName);
            txtFare = itemView.findViewById(R.id.txtFare);
            llRow = itemView.findViewById(R.id.mLayout);
        }

    }

    public Flight_RSF getRsfObj(int pos) {
        return mFlightList.get(pos);
    }

    private int getSelRsfItem() {
        return mSelItem;
    }

    /**
     * No bounds check is made; an index outside the list simply highlights nothing.
     */
    public void setSelRsfItem(int pos) {
        this.mSelItem = pos;
        notifyDataSetChanged();
    }
}
