/*
 * Lists recent searches stored in the local database and removes those whose from date is before
 * today. onAttach takes the host as an OnDataPass, and onCreateView binds the views, logs an
 * analytics event and wires the clear-all button. setData runs on each onResume: it reads, prunes,
 * re-reads and sorts the rows, then hands them to AKBC_Recent_Search_Adapter. The adapter calls
 * back RecentSearchHistory with a position, which is forwarded to the host as a string.
 */
package app.ellerix.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ellerix.Interface.RecentSearchHistory;
import app.ellerix.adapter.AKBC_Recent_Search_Adapter;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.util.FontTextView;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AKBC_Recent_Search_Fragment extends Fragment implements RecentSearchHistory {


    /**
     * Assigned in onAttach and used to send a tapped position to the host.
     */
    OnDataPass dataPasser;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    AKBC_Recent_Search_Adapter recyclerViewAdapter;
    DividerItemDecoration dividerItemDecoration;
    DatabaseHelper helper;
    private Context context;
    private FontTextView tv_title, tv_clear_all;
    private List<Resent_History> mSearchList;
    SharedPreferences preferences;
    /**
     * This is the list the adapter holds, and clear-all empties it in place so
     * notifyDataSetChanged shows an empty list. It stays null until a setData run parses every
     * date successfully.
     */
    private ArrayList<Resent_History> resentHistories;
    String langSelected = "";
    private String screenName = "RecentSearchFrag";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnDataPass; otherwise this cast throws
        // ClassCastException.
        dataPasser = (OnDataPass) context;
    }

    public AKBC_Recent_Search_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_akbc__recent__search, container, false);

        InitUI(view);
        setFirebaseDetails();
        setListeners();
        return view;
    }

    private void setFirebaseDetails() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        FirebaseCrash.logcat(Log.ERROR, screenName, "Utl for this AKBC_Resent_History_Activity:");
        Utils.setFirebase_Event(screenName, screenName, "",
                "AKBC_Resent_History", firebaseAnalytics);
    }

    /**
     * context is assigned here, so InitUI must run before setFirebaseDetails and setData, which
     * both use it.
     */
    public void InitUI(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        Toolbar toolbar_search = (Toolbar) view.findViewById(R.id.toolbar_search);
        tv_title = (FontTextView) toolbar_search.findViewById(R.id.tv_search_title);
        tv_clear_all = (FontTextView) toolbar_search.findViewById(R.id.tv_clear_all);

        context = getActivity();
        mSearchList = new ArrayList<>();
        preferences = SharedPreferencesManager.getPreferencesInstance(context);
        // The helper is created only once per fragment instance and is kept when the view is
        // rebuilt.
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        // The language falls back to an empty string when no language is saved.
        langSelected = preferences.getString(getString(R.string.str_preference_lang), "");

        recylerViewLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(recylerViewLayoutManager);
        dividerItemDecoration = new DividerItemDecoration(context, LinearLayout.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setNestedScrollingEnabled(false);
    }


    public void setData() {

        tv_title.setText((getResources().getString(R.string.str_txtheaderrecentsearch)));
        // Open and read data from SQLite database
        mSearchList = helper.getResent_HistoryData();
        int len = mSearchList.size();
        if (len > 0) {

            Collections.sort(mSearchList, new MySearchComp());
            tv_clear_all.setVisibility(View.VISIBLE);

            // Delete searches whose date is before today.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date c_date = null;
            try {
                // A ParseException on today's date or on any row ends the loop. Rows deleted
                // before that point stay deleted, and resentHistories keeps its earlier value.
                c_date = sdf.parse(Utils.getTodaysDate());
                for (Resent_History searchItemObject : mSearchList) {
                    Date recentSearchItemDate = sdf.parse(searchItemObject.getFromDate()); //get recent search item date
                    // after() is strict, so a row dated today is kept and a row dated one day
                    // earlier is deleted.
                    if (c_date.after(recentSearchItemDate)) {  //check if current item is older than todays date,if yes delete item.
                        try {
                            // Deletes the row by id through an ORMLite DeleteBuilder; a
                            // SQLException on one row is printed and the loop goes on.
                            DeleteBuilder<Resent_History, String> deleteBuilder = helper.getResent_HistoryDao().deleteBuilder();
                            deleteBuilder.where().eq("id", searchItemObject.getId());
                            helper.getResent_HistoryDao().delete(deleteBuilder.prepare());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // clear mSearchList ArrayList and refresh it from DB
                mSearchList.clear();
                // Re-reading and re-sorting makes the list match the rows left after deletion.
                mSearchList = helper.getResent_HistoryData();
                Collections.sort(mSearchList, new MySearchComp());
                resentHistories = new ArrayList<>(mSearchList);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // If every row was pruned, the adapter is removed and clear-all is hidden.
            if (resentHistories != null && resentHistories.size() > 0) {
                recyclerViewAdapter = new AKBC_Recent_Search_Adapter(context, resentHistories, this, langSelected);
                recyclerView.setAdapter(recyclerViewAdapter);
            } else {
                recyclerView.setAdapter(null);
                tv_clear_all.setVisibility(View.INVISIBLE);
            }

        } else {
            tv_clear_all.setVisibility(View.INVISIBLE);
        }
    }

    // Newest first: sorts by id, descending.
    class MySearchComp implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History o1, Resent_History o2) {
            if (o1.getId() < o2.getId()) return 1;
            else
                return -1;
        }
    }

    @Override
    public void RecentSearchHistory(int pos) {
        // The position is sent as its decimal text, so position 2 becomes "2".
        dataPasser.onDataPass(pos + "");

    }


    public interface OnDataPass {
        public void onDataPass(String strTag);
    }

    private void setListeners() {
        tv_clear_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // When resentHistories is non-empty, setData has already created
                    // recyclerViewAdapter, so it is not null here. The database rows and the shown
                    // list are cleared together.
                    if (resentHistories != null && resentHistories.size() > 0) {
                        helper.deleteResent_HistoryAll();
                        resentHistories.clear();
                        recyclerViewAdapter.notifyDataSetChanged();
                        tv_clear_all.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means the list is pruned again and shows current rows each
        // time the screen returns.
        setData();
    }
}
