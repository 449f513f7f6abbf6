/*
 * Shows a list of airport entries in a RecyclerView, one row per entry, with the airport code,
 * city, airport name and country in each row. The constructor keeps the caller's list and opens
 * the private preferences file named by a string resource. Each bind reads straight from that
 * list, so changes to it only show once the adapter is notified.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;

import java.util.List;

public class AKBC_Most_Searched_History_Adapter extends RecyclerView.Adapter<AKBC_Most_Searched_History_Adapter.MyViewHolder> {


    Context context;
    SharedPreferences preferences;
    /**
     * Held by reference and not copied, so the caller's list decides both the row count and the
     * content of each row.
     */
    private List<AKBC_Airports_Details> mSearchList;

    public AKBC_Most_Searched_History_Adapter(Context context1, List<AKBC_Airports_Details> mSearchList) {
        this.context = context1;
        this.mSearchList = mSearchList;
        // Reads the context field rather than the parameter, so it depends on the assignment two
        // lines up running first; moving this line above it would throw a NullPointerException.
        this.preferences = context.getSharedPreferences(context.getString(R.string.str_preference_file), Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView, which places it
        // itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_recent_history, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {

        // RecyclerView only binds positions from 0 to getItemCount() - 1, so this lookup stays in
        // range while the list is not changed unnoticed.
        AKBC_Airports_Details details = mSearchList.get(i);


        viewHolder.tv_code.setText(details.getAir_Codes());
        viewHolder.tv_city_name.setText(details.getCity());
        viewHolder.tv_airport_name.setText(details.getAirport_Name());
        viewHolder.tv_country_name.setText(details.getCountry());

    }

    @Override
    public int getItemCount() {
        return mSearchList.size();
    }

    /**
     * item holder class or View Holder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder and reused across binds, so onBindViewHolder only sets text.
         */
        FontTextView tv_code, tv_country_name, tv_airport_name, tv_city_name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tv_code = itemView.findViewById(R.id.tv_code);
            this.tv_city_name = itemView.findViewById(R.id.tv_city_name);
            this.tv_airport_name = itemView.findViewById(R.id.tv_airport_name);
            this.tv_country_name = itemView.findViewById(R.id.tv_country_name);
        }

    }

}
