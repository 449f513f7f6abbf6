/*
 * Shows filter subcategory labels as toggleable rows for a round trip and keeps two caller-owned
 * lists in step with taps. Each row's own getSelectedRadioBtn value, "Onward" or "Return" ignoring
 * case, decides which list it reads and changes and which GetRoundTripFilterList method reports
 * it. Taps arrive as state: setSelectedFilterItemPosition stores a position, and the next bind of
 * that row flips its highlight, adds or removes it in its list, clears the position and reports
 * that list. The sentinel -10 makes the next bind report a list unchanged.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;

import java.util.List;

public class AKBC_Filter_Round_Trip_Adapter extends RecyclerView.Adapter<AKBC_Filter_Round_Trip_Adapter.FilterViewHolder>{

    private static final String TAG = "Filter_Common_Adapter";
    private Context context;
    private List<AKBC_Filter_Category> dataList;
    private GetRoundTripFilterList getFilterList;
    /**
     * Caller-owned selection lists, one for rows tagged Onward and one for Return; a single
     * dataList may mix both tags, each row routing to its own list, and the lists are changed in
     * place.
     */
    private List<AKBC_Filter_Category> filterApplyListOw,filterApplyListRet;

    /**
     * Pending action for the next bind: a row position toggles that row, -10 reports a list
     * without toggling, and -1 is idle; each handled action resets it to -1.
     */
    private int mSelectedFilterRow = -1;

    public AKBC_Filter_Round_Trip_Adapter(Context context,
                                          List<AKBC_Filter_Category> dataList,
                                          GetRoundTripFilterList getFilterList,
                                          List<AKBC_Filter_Category> filterApplyListOw,
                                          List<AKBC_Filter_Category> filterApplyListRet) {
        this.context = context;
        this.dataList = dataList;
        this.getFilterList = getFilterList;
        this.filterApplyListOw = filterApplyListOw;
        this.filterApplyListRet = filterApplyListRet;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View   view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_filter, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {

        // The pre-highlight pass below never applies the plain colours, so holders are kept out of
        // reuse to stop one row's highlight carrying into another.
        holder.setIsRecyclable(false);
        String filterItemName = dataList.get(position).getSubCategory();
        holder.tvFilterSelection.setText(filterItemName);

        // A row tagged neither Onward nor Return is never pre-highlighted, added or removed, and
        // triggers no callback, although a tap still flips its look.
        if (dataList.get(position).getSelectedRadioBtn().equalsIgnoreCase("Onward")) {
            if(filterApplyListOw.size() > 0) {
                for(AKBC_Filter_Category category : filterApplyListOw) {
                    if (category.getSubCategory().equalsIgnoreCase(dataList.get(position).getSubCategory())) {
                        holder.tvFilterSelection.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_red));
                        holder.tvFilterSelection.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.tvFilterSelection.setSelected(true);
                    }
                }
            }
        }

        else if (dataList.get(position).getSelectedRadioBtn().equalsIgnoreCase("Return")) {
            if (filterApplyListRet.size() > 0) {
                for(AKBC_Filter_Category category : filterApplyListRet) {
                    if (category.getSubCategory().equalsIgnoreCase(dataList.get(position).getSubCategory())) {
                        holder.tvFilterSelection.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_red));
                        holder.tvFilterSelection.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.tvFilterSelection.setSelected(true);
                    }
                }
            }
        }

        // Worked case: row 2 is tagged "onward" with label "abc", filterApplyListOw is empty and
        // the stored position is 2. The row is not pre-selected, so it turns red, its object is
        // appended to filterApplyListOw, the position resets to -1 and getFilterListOnward
        // receives the one-item list.
        if (mSelectedFilterRow == position) {
            // toggle the tapped item and update the onward or return list
            if (!holder.tvFilterSelection.isSelected()) {

                holder.tvFilterSelection.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_red));
                holder.tvFilterSelection.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.tvFilterSelection.setSelected(true);

                if (dataList.get(position).getSelectedRadioBtn().equalsIgnoreCase("Onward"))   {
                    filterApplyListOw.add(dataList.get(position));
                }
                else if (dataList.get(position).getSelectedRadioBtn().equalsIgnoreCase("Return"))   {
                    filterApplyListRet.add(dataList.get(position));
                }
            }

            else {

                holder.tvFilterSelection.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.tvFilterSelection.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
                holder.tvFilterSelection.setSelected(false);

                if (dataList.get(position).getSelectedRadioBtn().equalsIgnoreCase("Onward"))   {
                    // Only the first case-insensitive match is removed; breaking straight after
                    // remove keeps the for-each from advancing over the changed list, which a
                    // fail-fast list such as ArrayList would reject with
                    // ConcurrentModificationException.
                    for(AKBC_Filter_Category category : filterApplyListOw) {
                        if (category.getSubCategory().equalsIgnoreCase(dataList.get(position).getSubCategory())) {
                            filterApplyListOw.remove(category);
                            break;
                        }
                    }
                }
                else if (dataList.get(position).getSelectedRadioBtn().equalsIgnoreCase("Return"))   {
                    for(AKBC_Filter_Category category : filterApplyListRet) {
                        if (category.getSubCategory().equalsIgnoreCase(dataList.get(position).getSubCategory())) {
                            filterApplyListRet.remove(category);
                            break;
                        }
                    }
                }

            }

            // Resetting before reporting means a later rebind of this row, such as one caused by
            // addItem or removeAt, does not toggle it again.
            setSelectedFilterItemPosition(-1);

            if (dataList.get(position).getSelectedRadioBtn().equalsIgnoreCase("Onward")) {
                getFilterList.getFilterListOnward(filterApplyListOw);
                Log.e(TAG, "filterApplyListOw: " + filterApplyListOw.toString());
            }
            else if (dataList.get(position).getSelectedRadioBtn().equalsIgnoreCase("Return")) {
                getFilterList.getFilterListReturn(filterApplyListRet);
                Log.e(TAG, "filterApplyListRet: " + filterApplyListRet.toString());
            }
        }

        else if(mSelectedFilterRow == -10)
        {
            // report the current list without toggling any item
            setSelectedFilterItemPosition(-1);

            // The list reported depends on the tag of whichever row binds first after -10 was set,
            // since the reset above keeps later rows out of this branch; only that one list is
            // reported.
            if (dataList.get(position).getSelectedRadioBtn().equalsIgnoreCase("Onward")) {
                getFilterList.getFilterListOnward(filterApplyListOw);
            }
            else if (dataList.get(position).getSelectedRadioBtn().equalsIgnoreCase("Return")) {
                getFilterList.getFilterListReturn(filterApplyListRet);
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
     * Rebinds from the insert point so later rows bind with their shifted positions.
     */
    public void addItem(int position, AKBC_Filter_Category data) {
        dataList.add(position, data);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, dataList.size());
    }

    /**
     * Rows after the removed one move up by one and are rebound with their new positions.
     */
    public void removeAt(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, dataList.size());
    }


}
