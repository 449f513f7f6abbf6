/*
 * Shows a list of sectors in a RecyclerView, one row per item of the list given to the
 * constructor, each row reading the from-city and to-city joined by " - ". The adapter keeps the
 * caller's list itself, so changes to that list appear only after the caller notifies the adapter.
 */
package app.ellerix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ellerix.model.AKBC_Dialog_Sector;

import com.bravonix.ElleRix.R;

import java.util.ArrayList;
import java.util.List;

public class AKBC_Dialog_Sector_Adapter extends RecyclerView.Adapter<AKBC_Dialog_Sector_Adapter.ItemViewHolder> {
    /**
     * The empty list set here is replaced by the constructor's argument; a null argument makes
     * getItemCount throw.
     */
    private List<AKBC_Dialog_Sector> dialogSectorList = new ArrayList<>();

    public AKBC_Dialog_Sector_Adapter(List<AKBC_Dialog_Sector> dialogSector_list) {
        this.dialogSectorList = dialogSector_list;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_show_sector, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        AKBC_Dialog_Sector objSector = dialogSectorList.get(position);
        // For a from-city "A" and a to-city "B" the row reads "A - B".
        holder.tv_sector.setText(objSector.getFromCity() + " - " + objSector.getToCity());
    }

    @Override
    public int getItemCount() {
        return dialogSectorList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_sector;


        public ItemViewHolder(View itemView) {
            super(itemView);

            tv_sector = (TextView) itemView.findViewById(R.id.tv_sector);
        }
    }
}
