/*
 * Shows frequently searched categories as name-and-icon items built from navigation models, and
 * lets the caller fetch the model behind a clicked position.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ellerix.model.AKBC_Navigation_Data_Model;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;

import java.util.List;

public class AKBC_Holiday_FreqSearch_Cat_Adapter extends RecyclerView.Adapter<AKBC_Holiday_FreqSearch_Cat_Adapter.ViewHolder> {

    private Context context;
    private List<AKBC_Navigation_Data_Model> detailsList;

    public AKBC_Holiday_FreqSearch_Cat_Adapter(Context context, List<AKBC_Navigation_Data_Model> detailsList) {
        this.context = context;
        this.detailsList = detailsList;
    }

    @Override
    public AKBC_Holiday_FreqSearch_Cat_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_frquent_search_categories, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AKBC_Holiday_FreqSearch_Cat_Adapter.ViewHolder holder, int position) {

        holder.tvName.setText(detailsList.get(position).getName());
        // getIcon is used as a drawable resource id, so each model must hold a valid resource id
        // from this app; ContextCompat resolves it against the stored context.
        holder.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, detailsList.get(position).getIcon()));
    }

    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor; changes to that list show only
        // after the caller notifies the adapter.
        return detailsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private FontTextView tvName;
        private ImageView ivIcon;

        ViewHolder(View itemView) {
            super(itemView);

            tvName = (FontTextView) itemView.findViewById(R.id.tv_name);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Returns the model at pos for callers handling clicks; pos must lie in 0..getItemCount()-1,
     * otherwise List.get throws IndexOutOfBoundsException.
     */
    public AKBC_Navigation_Data_Model getCatDataObj(int pos) {
        return detailsList.get(pos);
    }
}
