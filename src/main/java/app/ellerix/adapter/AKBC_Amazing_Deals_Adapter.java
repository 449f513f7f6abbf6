/*
 * Shows a fixed five deal rows, each inflated from the same layout with no data bound to it.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravonix.ElleRix.R;

import java.util.List;

public class AKBC_Amazing_Deals_Adapter extends RecyclerView.Adapter<AKBC_Amazing_Deals_Adapter.AmazingDealsViewHolder> {

    private List<String> dataList;
    private Context context;

    public AKBC_Amazing_Deals_Adapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public AmazingDealsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_amazing_deals, parent, false);
        return new AmazingDealsViewHolder(view);
    }

    /**
     * Nothing is bound, so each row shows only what its layout declares.
     */
    @Override
    public void onBindViewHolder(AmazingDealsViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The count is fixed at five; the size of dataList is not consulted.
        return 5;
    }

    public static class AmazingDealsViewHolder extends RecyclerView.ViewHolder {

        AmazingDealsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
