/*
 * Shows plain strings as navigation menu rows in a RecyclerView, writing each list entry into its
 * row's name text view. The constructor also reads a "first_clicked" value from the private
 * preferences file, falling back to "false" when the key is absent.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;

import java.util.ArrayList;

public class AKBC_Navigation_Adapter extends RecyclerView.Adapter<AKBC_Navigation_Adapter.NavItemViewHolder> {

    private Context context;
    private ArrayList<String> dataModelList;

    /**
     * Holds the preference value as it was when the adapter was built; later changes to the stored
     * value are not picked up by this instance.
     */
    private String first_clicked = "";

    public AKBC_Navigation_Adapter(Context context, ArrayList<String> DataModelList) {
        this.context = context;
        this.dataModelList = DataModelList;
        this.first_clicked = context.getSharedPreferences(
                context.getString(R.string.str_preference_file), Context.MODE_PRIVATE).getString("first_clicked", "false");
    }

    @NonNull
    @Override
    public NavItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_navigation, viewGroup, false);
        return new NavItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NavItemViewHolder viewHolder, int i) {

        // Text comes straight from the list at this position, and each bind overwrites it, so a
        // recycled row never keeps an older label.
        viewHolder.tvNavName.setText(dataModelList.get(i));
    }

    @Override
    public int getItemCount() {
        return dataModelList.size();
    }

    /**
     * item holder class or View Holder
     */
    static class NavItemViewHolder extends RecyclerView.ViewHolder {

        private FontTextView tvNavName;
        private ImageView img_new;
        /**
         * Finds both child views once when the holder is created, so binding needs no further view
         * lookups.
         */
        NavItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvNavName = itemView.findViewById(R.id.tv_nav_name);
            this.img_new = itemView.findViewById(R.id.img_new);
        }

    }

}
