/*
 * Feeds a RecyclerView that shows up to two airport sections, recent searches first and most
 * searched second, each with its own header row, and maps flat adapter positions onto the two
 * lists. getItemCount and getItemViewType work out the same section sizes from both lists on every
 * call. onCreateViewHolder turns the chosen type into one of four holder subclasses.
 * onBindViewHolder dispatches by holder class to bindViewFirstList or bindViewSecondList, which
 * turn the position back into a list index, fill the row and pass clicks to the listener with the
 * source list and index. A section with no entries gets neither a header nor rows.
 */
package app.ellerix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ellerix.Interface.AirportListListener;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.util.FontTextView;

import com.bravonix.ElleRix.R;

import java.util.List;

/**
 * This Adapter is used for both the list views (one with the two headers) of Airport Select list
 */
public class AKBC_Airport_List_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Either list may be null; the counting and type logic below treats null the same as empty.
     */
    private List<AKBC_Airports_Details> mRecentSearchList, mMostSearchList;
    SharedPreferences preferences;
    Context context;
    private AirportListListener airportListListener;

    /**
     * The four view type values only need to differ from one another; getItemViewType produces
     * them and onCreateViewHolder matches on them.
     */
    private static final int FIRST_LIST_ITEM_VIEW = 2;
    private static final int FIRST_LIST_HEADER_VIEW = 3;
    private static final int SECOND_LIST_ITEM_VIEW = 4;
    private static final int SECOND_LIST_HEADER_VIEW = 5;

    public AKBC_Airport_List_Adapter(List<AKBC_Airports_Details> mRecentSearchList,
                                     List<AKBC_Airports_Details> mMostSearchList,
                                     SharedPreferences preferences,
                                     Context context,
                                     AirportListListener airportListListener) {
        this.mRecentSearchList = mRecentSearchList;
        this.mMostSearchList = mMostSearchList;
        this.preferences = preferences;
        this.context = context;
        this.airportListListener = airportListListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // SECOND_LIST_ITEM_VIEW has no branch of its own and lands in the final else, as does any
        // other type value, so every row gets a holder.
        if (viewType == FIRST_LIST_ITEM_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_history, parent, false);
            return new FirstListItemViewHolder(view);
        } else if (viewType == FIRST_LIST_HEADER_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_first_airport_list, parent, false);
            return new FirstListHeaderViewHolder(view);
        } else if (viewType == SECOND_LIST_HEADER_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_second_airport_list, parent, false);
            return new SecondListHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_history_two, parent, false);
            return new SecondListItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch is by holder subclass, not by view type. Header holders get no data bound, so
        // they show only what their layouts contain. Any exception from binding is printed and
        // swallowed, so one bad row does not abort the binding pass.
        try {
            if (viewHolder instanceof SecondListItemViewHolder) {
                ((SecondListItemViewHolder) viewHolder).bindViewSecondList(position);
            } else if (viewHolder instanceof FirstListHeaderViewHolder) {
                FirstListHeaderViewHolder firstListHeaderViewHolder = (FirstListHeaderViewHolder) viewHolder;
            } else if (viewHolder instanceof FirstListItemViewHolder) {
                ((FirstListItemViewHolder) viewHolder).bindViewFirstList(position);
            } else if (viewHolder instanceof SecondListHeaderViewHolder) {
                SecondListHeaderViewHolder secondListHeaderViewHolder = (SecondListHeaderViewHolder) viewHolder;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Each nonempty section adds one header row to its entries. With 3 recent and 4
        // most-searched airports the count is 3 + 1 + 4 + 1 = 9. With 0 recent and 4 most-searched
        // it is 4 + 1 = 5. With both empty it is 0, so no header shows either.
        if (mMostSearchList == null && mRecentSearchList == null) {
            return 0;
        } else {
            int mostList_size = 0, recentList_size = 0;
            if (mMostSearchList != null) {
                mostList_size = mMostSearchList.size();
            }
            if (mRecentSearchList != null) {
                recentList_size = mRecentSearchList.size();
            }
            if (mostList_size > 0 && recentList_size > 0) {
                return recentList_size + 1 + mostList_size + 1;
            } else if (mostList_size > 0 && recentList_size == 0) {
                return mostList_size + 1;
            } else if (mostList_size == 0 && recentList_size > 0) {
                return recentList_size + 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mMostSearchList == null && mRecentSearchList == null) {
            return super.getItemViewType(position);
        } else {
            int mostList_size = 0, recentList_size = 0;
            if (mMostSearchList != null) {
                mostList_size = mMostSearchList.size();
            }
            if (mRecentSearchList != null) {
                recentList_size = mRecentSearchList.size();
            }
            // With 3 recent and 4 most-searched entries, position 0 is the first header and 1 to 3
            // are recent items. Position 4 (recent size + 1) is the second header, and 5 to 8 are
            // most-searched items.
            if (mostList_size > 0 && recentList_size > 0) {
                if (position == 0) {
                    return FIRST_LIST_HEADER_VIEW;
                } else if (position == recentList_size + 1) {
                    return SECOND_LIST_HEADER_VIEW;
                } else if (position > recentList_size + 1) {
                    return SECOND_LIST_ITEM_VIEW;
                } else {
                    return FIRST_LIST_ITEM_VIEW;
                }
            } else if (mostList_size > 0 && recentList_size == 0) {
                // With no recent entries the most-searched section starts at position 0, so its
                // header takes that slot.
                if (position == 0) {
                    return SECOND_LIST_HEADER_VIEW;
                } else {
                    return SECOND_LIST_ITEM_VIEW;
                }
            } else if (mostList_size == 0 && recentList_size > 0) {
                if (position == 0) {
                    return FIRST_LIST_HEADER_VIEW;
                } else {
                    return FIRST_LIST_ITEM_VIEW;
                }
            }
        }

        // Reached only when both lists are empty. getItemCount then reports 0, so no row asks for
        // this type.
        return super.getItemViewType(position);
    }

    /**
     * One holder class serves all four row kinds and looks up both the recent-row and the
     * most-searched-row views. Any id missing from the inflated layout leaves its field null.
     * onBindViewHolder calls only the bind method that matches each subclass's layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        FontTextView tv_code, tv_city_name, tv_airport_name, tv_country_name, tv_code_2, tv_city_name_2, tv_airport_name_2,
                tv_country_name_2;
        LinearLayout ll_item_1, ll_item_2;
        View v_separator, v_separator_2;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_code = (FontTextView) itemView.findViewById(R.id.tv_code);
            tv_city_name = (FontTextView) itemView.findViewById(R.id.tv_city_name);
            tv_airport_name = (FontTextView) itemView.findViewById(R.id.tv_airport_name);
            tv_country_name = (FontTextView) itemView.findViewById(R.id.tv_country_name);
            ll_item_1 = (LinearLayout) itemView.findViewById(R.id.ll_item_1);
            v_separator = (View) itemView.findViewById(R.id.v_separator);

            tv_code_2 = (FontTextView) itemView.findViewById(R.id.tv_code_2);
            tv_city_name_2 = (FontTextView) itemView.findViewById(R.id.tv_city_name_2);
            tv_airport_name_2 = (FontTextView) itemView.findViewById(R.id.tv_airport_name_2);
            tv_country_name_2 = (FontTextView) itemView.findViewById(R.id.tv_country_name_2);
            ll_item_2 = (LinearLayout) itemView.findViewById(R.id.ll_item_2);
            v_separator_2 = (View) itemView.findViewById(R.id.v_separator_2);
        }

        /**
         * Turns the flat position into an index in mMostSearchList by skipping the rows in front
         * of the section. With no recent entries that is only its own header; otherwise it is the
         * recent header, the recent entries and its own header. With 3 recent entries, position 5
         * gives 5 - 3 - 2 = 0 and position 8 gives 3.
         */
        public void bindViewSecondList(int position) {
            int currentPos;
            if (mRecentSearchList == null || mRecentSearchList.size() == 0) {
                currentPos = position - 1;
            } else {
                currentPos = position - mRecentSearchList.size() - 2;
            }
            // The click listener needs an effectively final copy, because currentPos is assigned
            // in two branches.
            int finalPos = currentPos;
            AKBC_Airports_Details airports_details = mMostSearchList.get(currentPos);
            tv_code_2.setText(airports_details.getAir_Codes());
            tv_city_name_2.setText(airports_details.getCity());
            tv_airport_name_2.setText(airports_details.getAirport_Name());
            tv_country_name_2.setText(airports_details.getCountry());
            ll_item_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the whole list plus the index, not the single airport.
                    airportListListener.getAirportListListener(mMostSearchList, finalPos);
                }
            });

            // The divider shows only between rows: it is hidden on the last entry and whenever the
            // section holds a single entry. With 4 entries, indices 0 to 2 show it and 3 hides it.
            if (mMostSearchList != null && mMostSearchList.size() > 1) {
                try {
                    if (currentPos == mMostSearchList.size() - 1) {
                        //set the gone visibility for last item
                        v_separator_2.setVisibility(View.GONE);
                    } else {
                        v_separator_2.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                v_separator_2.setVisibility(View.GONE);
            }
        }

        /**
         * Recent entries always start right after the first header at position 0, so the list
         * index is position - 1; position 1 maps to index 0.
         */
        public void bindViewFirstList(int position) {
            int currentPos = position - 1;
            int finalPos = currentPos;
            AKBC_Airports_Details airports_details = mRecentSearchList.get(currentPos);
            tv_code.setText(airports_details.getAir_Codes());
            tv_city_name.setText(airports_details.getCity());
            tv_airport_name.setText(airports_details.getAirport_Name());
            tv_country_name.setText(airports_details.getCountry());
            ll_item_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    airportListListener.getAirportListListener(mRecentSearchList, finalPos);
                }
            });

            // Same divider rule as the most-searched rows: hidden on the last entry and for a
            // one-entry list.
            if (mRecentSearchList != null && mRecentSearchList.size() > 1) {
                try {
                    if (currentPos == mRecentSearchList.size() - 1) {
                        //set the gone visibility for last item
                        v_separator.setVisibility(View.GONE);
                    } else {
                        v_separator.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                v_separator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The four subclasses add nothing to ViewHolder. They only give each row kind a distinct
     * class, which onBindViewHolder tests with instanceof.
     */
    private class FirstListHeaderViewHolder extends ViewHolder {
        public FirstListHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class FirstListItemViewHolder extends ViewHolder {
        public FirstListItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class SecondListHeaderViewHolder extends ViewHolder {
        public SecondListHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class SecondListItemViewHolder extends ViewHolder {
        public SecondListItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
