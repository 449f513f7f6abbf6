/*
 * Shows filter subcategory labels as toggleable rows and keeps one of four caller-owned selection
 * lists in step with taps. The list is chosen by selRadioBtnIndex (0 to 3), which is fixed at
 * construction. Taps arrive as state: once setSelectedFilterItemPosition stores a position, the
 * next bind of that row flips its highlight and adds or removes the item in the active list. That
 * bind then clears the stored position and hands the list to GetMcityFilterList. The sentinel -10
 * instead makes the next bind report the active list unchanged, and because the lists are changed
 * in place the caller sees each change.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ellerix.Interface.GetMcityFilterList;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;

import java.util.List;

public class AKBC_Filter_Mcity_Adapter extends RecyclerView.Adapter<AKBC_Filter_Mcity_Adapter.FilterViewHolder>{

    private static final String TAG = "Filter_Mcity_Adapter";
    private Context context;
    private List<AKBC_Filter_Category> dataList;
    private GetMcityFilterList getFilterList;
    /**
     * Selection lists owned by the caller, one per radio index 0 to 3; only the one matching
     * selRadioBtnIndex is read or changed, and that same object is what the callback receives.
     */
    private List<AKBC_Filter_Category> filterApplyList1,filterApplyList2,filterApplyList3,filterApplyList4;
    /**
     * Chooses the active list for the adapter's whole life; a value outside 0 to 3 matches no
     * case, so rows are never pre-highlighted, a tap only flips the row's look and no callback
     * fires.
     */
    private int selRadioBtnIndex;
    /**
     * Pending action for the next bind: a row position means toggle that row, -10 means report the
     * active list without toggling, and -1 (no row has that position) means idle. Each handled
     * action resets it to -1, so it fires once.
     */
    private int mSelectedFilterRow = -1;

    public AKBC_Filter_Mcity_Adapter(Context context,
                                     List<AKBC_Filter_Category> dataList,
                                     GetMcityFilterList getFilterList,
                                     List<AKBC_Filter_Category> filterApplyList1,
                                     List<AKBC_Filter_Category> filterApplyList2,
                                     List<AKBC_Filter_Category> filterApplyList3,
                                     List<AKBC_Filter_Category> filterApplyList4,
                                     int selRadioBtnIndex) {
        this.context = context;
        this.dataList = dataList;
        this.getFilterList = getFilterList;
        this.filterApplyList1 = filterApplyList1;
        this.filterApplyList2 = filterApplyList2;
        this.filterApplyList3 = filterApplyList3;
        this.filterApplyList4 = filterApplyList4;
        this.selRadioBtnIndex = selRadioBtnIndex;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View   view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_filter, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {

        // The pre-highlight pass below only ever applies the highlighted colours and never
        // restores the plain ones, so a reused holder could show another row's highlight; keeping
        // holders out of reuse avoids that.
        holder.setIsRecyclable(false);
        String filterItemName = dataList.get(position).getSubCategory();
        holder.tvFilterSelection.setText(filterItemName);

        // Marks the row selected when its subcategory occurs in the active list, ignoring case, so
        // an entry "abc" highlights a row "ABC"; the selected flag set here is what the toggle
        // step below reads as the current state.
        switch (selRadioBtnIndex)
        {
            case 0:
                if(filterApplyList1.size() > 0) {

                    for (AKBC_Filter_Category category : filterApplyList1) {

                        if (category.getSubCategory().equalsIgnoreCase(dataList.get(position).getSubCategory())) {
                            holder.tvFilterSelection.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_red));
                            holder.tvFilterSelection.setTextColor(ContextCompat.getColor(context, R.color.white));
                            holder.tvFilterSelection.setSelected(true);
                        }
                    }
                }
                break;
            case 1:
                if(filterApplyList2.size() > 0) {
                    for (AKBC_Filter_Category category : filterApplyList2) {
                        if (category.getSubCategory().equalsIgnoreCase(dataList.get(position).getSubCategory())) {
                            holder.tvFilterSelection.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_red));
                            holder.tvFilterSelection.setTextColor(ContextCompat.getColor(context, R.color.white));
                            holder.tvFilterSelection.setSelected(true);
                        }
                    }
                }
                break;
            case 2:
                if(filterApplyList3.size() > 0) {
                    for (AKBC_Filter_Category category : filterApplyList3) {
                        if (category.getSubCategory().equalsIgnoreCase(dataList.get(position).getSubCategory())) {
                            holder.tvFilterSelection.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_red));
                            holder.tvFilterSelection.setTextColor(ContextCompat.getColor(context, R.color.white));
                            holder.tvFilterSelection.setSelected(true);
                        }
                    }
                }
                break;
            case 3:
                if(filterApplyList4.size() > 0) {
                    for (AKBC_Filter_Category category : filterApplyList4) {
                        if (category.getSubCategory().equalsIgnoreCase(dataList.get(position).getSubCategory())) {
                            holder.tvFilterSelection.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_red));
                            holder.tvFilterSelection.setTextColor(ContextCompat.getColor(context, R.color.white));
                            holder.tvFilterSelection.setSelected(true);
                        }
                    }
                }
                break;
        }

        // Worked case: index 1, filterApplyList2 holds "abc", row 3 reads "ABC" and the stored
        // position is 3. The pass above marks row 3 selected, so this step takes the else branch,
        // turns the row white, removes "abc" from filterApplyList2 and calls getFilterList2 with
        // the shorter list.
        if (mSelectedFilterRow == position) {
            // toggle the tapped item and update the list for the active radio button
            if (!holder.tvFilterSelection.isSelected()) {

                holder.tvFilterSelection.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_red));
                holder.tvFilterSelection.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.tvFilterSelection.setSelected(true);

                // Appends the row's own object from dataList to the active list.
                switch (selRadioBtnIndex) {
                    case 0:
                        filterApplyList1.add(dataList.get(position));
                        break;
                    case 1:
                        filterApplyList2.add(dataList.get(position));
                        break;
                    case 2:
                        filterApplyList3.add(dataList.get(position));
                        break;
                    case 3:
                        filterApplyList4.add(dataList.get(position));
                        break;
                }
            }

            else {

                holder.tvFilterSelection.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.tvFilterSelection.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
                holder.tvFilterSelection.setSelected(false);

                switch (selRadioBtnIndex) {
                    case 0:
                        for(AKBC_Filter_Category category : filterApplyList1)
                        {
                            // Only the first case-insensitive match is removed; breaking straight
                            // after remove stops the for-each from advancing over the changed
                            // list, which a fail-fast list such as ArrayList would reject with
                            // ConcurrentModificationException.
                            if (category.getSubCategory().equalsIgnoreCase(dataList.get(position).getSubCategory()))
                            {
                                filterApplyList1.remove(category);
                                break;
                            }
                        }
                        break;
                    case 1:
                        for(AKBC_Filter_Category category : filterApplyList2)
                        {
                            if (category.getSubCategory().equalsIgnoreCase(dataList.get(position).getSubCategory()))
                            {
                                filterApplyList2.remove(category);
                                break;
                            }
                        }
                        break;
                    case 2:
                        for(AKBC_Filter_Category category : filterApplyList3)
                        {
                            if (category.getSubCategory().equalsIgnoreCase(dataList.get(position).getSubCategory()))
                            {
                                filterApplyList3.remove(category);
                                break;
                            }
                        }
                        break;
                    case 3:
                        for(AKBC_Filter_Category category : filterApplyList4)
                        {
                            if (category.getSubCategory().equalsIgnoreCase(dataList.get(position).getSubCategory()))
                            {
                                filterApplyList4.remove(category);
                                break;
                            }
                        }
                        break;
                }
            }

            // Resetting before reporting means a later rebind of this row, such as one caused by
            // addItem or removeAt, does not toggle it back.
            setSelectedFilterItemPosition(-1);

            // The callback gets the live list object, so the receiver's reference keeps reflecting
            // later taps.
            switch (selRadioBtnIndex) {
                case 0:
                    getFilterList.getFilterList1(filterApplyList1);
                    Log.e(TAG, "filterApplyList1: " + filterApplyList1.toString());
                    break;
                case 1:
                    getFilterList.getFilterList2(filterApplyList2);
                    Log.e(TAG, "filterApplyList2: " + filterApplyList2.toString());
                    break;
                case 2:
                    getFilterList.getFilterList3(filterApplyList3);
                    Log.e(TAG, "filterApplyList3: " + filterApplyList3.toString());
                    break;
                case 3:
                    getFilterList.getFilterList4(filterApplyList4);
                    Log.e(TAG, "filterApplyList4: " + filterApplyList4.toString());
                    break;
            }
        }

        else if(mSelectedFilterRow == -10)
        {
            // report the current list without toggling any item
            setSelectedFilterItemPosition(-1);

            // The -10 request is used up by whichever row binds first after it is set, because the
            // reset above keeps every later row out of this branch; the result is one callback
            // with the active list.
            switch (selRadioBtnIndex) {
                case 0:
                    getFilterList.getFilterList1(filterApplyList1);
                    break;
                case 1:
                    getFilterList.getFilterList2(filterApplyList2);
                    break;
                case 2:
                    getFilterList.getFilterList3(filterApplyList3);
                    break;
                case 3:
                    getFilterList.getFilterList4(filterApplyList4);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * The single FontTextView's colours and selected flag together show and hold a row's state.
     */
    static class FilterViewHolder extends RecyclerView.ViewHolder {

        private FontTextView tvFilterSelection;

        FilterViewHolder(View v) {
            super(v);
            tvFilterSelection = (FontTextView) v.findViewById(R.id.tv_filter_selection);

        }
    }

    /**
     * Looks up the label by adapter position; a position outside dataList makes List.get throw
     * IndexOutOfBoundsException.
     */
    public String getSubCategory(int position) {
        return dataList.get(position).getSubCategory();
    }

    /**
     * Takes effect only when the row is next bound; nothing here requests a redraw.
     */
    public void setSelectedFilterItemPosition(int position) {
        mSelectedFilterRow = position;
    }

    /**
     * Inserts into the shared dataList and rebinds from the insert point so later rows bind with
     * their shifted positions.
     */
    public void addItem(int position, AKBC_Filter_Category data) {
        dataList.add(position, data);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, dataList.size());
    }

    /**
     * Removes from the shared dataList; rows after it move up by one and are rebound with their
     * new positions.
     */
    public void removeAt(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, dataList.size());
    }


}
