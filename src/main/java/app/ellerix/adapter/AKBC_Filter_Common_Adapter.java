/*
 * Lists the sub-category names of one filter category and lets the user toggle them, keeping the
 * caller's list of applied filters in step. A toggle works by calling
 * setSelectedFilterItemPosition with a row index and then rebinding. When that row binds, it flips
 * its state, adds or removes the matching entry, resets the pending index to -1 and reports the
 * whole applied list through GetFilterList. Rows already present in the applied list are drawn
 * selected on every bind, and the pending index is static, so all instances share it.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ellerix.Interface.GetFilterList;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;

import java.util.List;

public class AKBC_Filter_Common_Adapter extends RecyclerView.Adapter<AKBC_Filter_Common_Adapter.FilterViewHolder> {
    private static final String TAG = "Filter_Common_Adapter";
    /**
     * -1 means no pending toggle. -10 makes the next bind report the list without changing it. Any
     * other value toggles the row bound at that position.
     */
    private static int mSelectedFilterRow = -1;
    private List<String> dataList;
    private List<AKBC_Filter_Category> filterApplyList;
    private GetFilterList getFilterList;
    private String category;
    private Context context;

    public AKBC_Filter_Common_Adapter(Context context, List<String> dataList, String category, GetFilterList getFilterList, List<AKBC_Filter_Category> filterApplyList) {
        this.context = context;
        this.dataList = dataList;
        this.category = category;
        this.getFilterList = getFilterList;
        this.filterApplyList = filterApplyList;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_filter, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FilterViewHolder holder, final int position) {
        // Not recyclable, so the selected state set on this view is not carried into another
        // position's row.
        holder.setIsRecyclable(false);
        holder.tvFilterSelection.setText(dataList.get(position));
        // Matching compares the sub-category text, ignoring case. The category of an entry must
        // equal this adapter's category.
        if (filterApplyList.size() > 0) {
            // Every entry is checked; duplicate matching entries only repeat the same styling.
            for (AKBC_Filter_Category obj : filterApplyList) {
                if (TextUtils.equals(category, obj.getCategory()) && obj.getSubCategory().equalsIgnoreCase(dataList.get(position))) {
                    holder.tvFilterSelection.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_red));
                    holder.tvFilterSelection.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.tvFilterSelection.setSelected(true);
                }
            }
        }
        // The toggle reads the selected state left by the loop above, so that loop must run first.
        if (mSelectedFilterRow == position) {
            if (holder.tvFilterSelection.isSelected()) {
                holder.tvFilterSelection.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.tvFilterSelection.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
                holder.tvFilterSelection.setSelected(false);

                // Only the first matching entry is removed, and the break ends iteration right
                // after the removal.
                for (AKBC_Filter_Category obj : filterApplyList) {
                    if (TextUtils.equals(category, obj.getCategory()) && obj.getSubCategory().equalsIgnoreCase(dataList.get(position))) {
                        filterApplyList.remove(obj);
                        break;
                    }
                }

            } else {
                holder.tvFilterSelection.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_red));
                holder.tvFilterSelection.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.tvFilterSelection.setSelected(true);

                // The new entry pairs this adapter's category with the row's text.
                AKBC_Filter_Category mFilterObj = new AKBC_Filter_Category(category, dataList.get(position));
                filterApplyList.add(mFilterObj);
            }
            // Reset before the callback, so a later bind of the same row does not toggle it again.
            setSelectedFilterItemPosition(-1);
            getFilterList.getFilterList(filterApplyList);
            Log.e(TAG, "Filter_Common: " + filterApplyList.toString());
        } else if (mSelectedFilterRow == -10) {
            setSelectedFilterItemPosition(-1);
            getFilterList.getFilterList(filterApplyList);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public String getSubCategory(int position) {
        return dataList.get(position);
    }

    public void setSelectedFilterItemPosition(int pos) {
        mSelectedFilterRow = pos;
    }

    /**
     * The second argument to notifyItemRangeChanged is a count; passing the list size marks every
     * row from the inserted position onward as changed.
     */
    public void addItem(int position, String subcate) {
        dataList.add(position, subcate);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, dataList.size());
    }

    /**
     * Throws if the position is out of range; rows from the removed position onward are marked
     * changed so they rebind.
     */
    public void removeAt(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, dataList.size());
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {
        private FontTextView tvFilterSelection;

        FilterViewHolder(View itemView) {
            super(itemView);
            tvFilterSelection = (FontTextView) itemView.findViewById(R.id.tv_filter_selection);
        }

    }


}
