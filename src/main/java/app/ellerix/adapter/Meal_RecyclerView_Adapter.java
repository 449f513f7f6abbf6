/*
 * Shows a fixed array of strings as RecyclerView rows: each row view is inflated from test_rv_item
 * into a TextItemViewHolder, and binding hands that holder the string at the row's position.
 */
package app.ellerix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravonix.ElleRix.R;

public class Meal_RecyclerView_Adapter
        extends RecyclerView.Adapter<TextItemViewHolder> {

    String[] items;

    public Meal_RecyclerView_Adapter(String[] items) {
        this.items = items;
    }

    @Override
    public TextItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View inflate = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.test_rv_item, viewGroup, false);
        return new TextItemViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(TextItemViewHolder holder, int position) {
        holder.bind(items[position]);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    /**
     * The id is just the position, so row 3 has id 3.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
