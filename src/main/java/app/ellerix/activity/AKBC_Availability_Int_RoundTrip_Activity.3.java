package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.adapter.AKBC_Fare_Calender_RoundTrip_Adapter;
import app.ellerix.adapter.AKBC_Filter_Round_Trip_Adapter;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.util.AppUtil;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.FontTextView;
import app.ellerix.util.RecyclerItemClickListener;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.google.firebase.crash.FirebaseCrash;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Results screen for an international round trip. Onward and return each keep their own applied
 * filter list and category set, and the radio group picks which leg the shared filter adapter
 * works on.
 */
public class AKBC_Availability_Int_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener, GetRoundTripFilterList {
    private Context context;
    private ProgressDialog pDialog_search;
    private String uID, utl, selectedOwDate, selectedRetDate;
    private List<AKBC_Filter_Category> filterList;
    private View filterSelectedViewOw;
    private Button btn_tryAgain, btnSearchFlight;
    private LinearLayout llFilter, llFareLayout, llFare;
    private LinearLayout llFilterPrice, llFilterTime, llFilterStops, llFilterAirLines, llFilterNearBy;
    private FontTextView tvFilterReset, tvTravelDate;
    private RadioGroup rgBtnGrp;
    private String filterCategory, selRadioBtn;
    private AKBC_Fare_Calender_RoundTrip_Adapter fareAdapterOW, fareAdapterRT;
    private AKBC_Filter_Round_Trip_Adapter filterAdapter;
    private RecyclerView rvFilter, rvFare, rvFareReturn;
    private RelativeLayout rv_internet;

    private boolean isFareCalShow = false;
    private String screenName = "AvlIntRoundTripPage";
    private LinearLayout offerlayout,ll_close_offer;
    public List<AKBC_Filter_Category> filterApplyList, filterApplyListOw, filterApplyListRet;
    private Set<String> categorySet, categorySetOw, categorySetRet;

    /**
     * Every field used here is dereferenced directly, so the views, the progress dialog and the
     * adapters must be assigned before this runs.
     */
    private void setClickListener() {
        // Click listener of all filter items
        llFilterPrice.setOnClickListener(this);
        llFilterTime.setOnClickListener(this);
        llFilterStops.setOnClickListener(this);
        llFilterAirLines.setOnClickListener(this);
        llFilterNearBy.setOnClickListener(this);

        // Cancelling the search progress dialog closes the whole screen instead of leaving an
        // empty result list.
        pDialog_search.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AKBC_Availability_Int_RoundTrip_Activity.this.finish();
            }
        });

        ll_close_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerlayout.setVisibility(View.GONE);
            }
        });

        // The empty listener makes the offer panel clickable, so taps on it are consumed and do
        // not reach the views underneath.
        offerlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Fare Calendar - Onward
        rvFare.addOnItemTouchListener(new RecyclerItemClickListener(context, rvFare, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                fareAdapterOW.setSelItemFareCalOw(position);
                // The fare date must start with a 10-character "dd/MM/yyyy" value; a shorter
                // string throws here, outside the try. It is converted to "yyyy-MM-dd" for the
                // search request.
                String dateOW = fareAdapterOW.getFareCalenderObj(position).getOwDt().substring(0, 10);
                if (!dateOW.equals("")) {
                    try {
                        // If parsing fails, selectedOwDate keeps its previous value and the error
                        // is only logged and reported.
                        Date dNew = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(dateOW);
                        SimpleDateFormat dtNew = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        selectedOwDate = dtNew.format(dNew);
                    } catch (Exception e) {
                        e.printStackTrace();

                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                        FirebaseCrash.report(e);
                    }
                }
            }
        }));

        // Fare Calendar - Return
        rvFareReturn.addOnItemTouchListener(new RecyclerItemClickListener(context, rvFareReturn, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                fareAdapterRT.setSelItemFareCalRt(position);
                // The return calendar reads the date through getOwDt as well and converts it the
                // same way into selectedRetDate.
                String dateRT = fareAdapterRT.getFareCalenderObj(position).getOwDt().substring(0, 10);
                if (!dateRT.equals("")) {
                    try {
                        Date dNew = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(dateRT);
                        SimpleDateFormat dtNew = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        selectedRetDate = dtNew.format(dNew);
                    } catch (Exception e) {
                        e.printStackTrace();

                        FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                        FirebaseCrash.report(e);
                    }
                }
            }
        }));

        // Search flight
        btnSearchFlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates must be non-null. If either is empty, the tap does nothing.
                if (!selectedOwDate.equals("") && !selectedRetDate.equals("")) {
                    // Both dates are taken at the same time of day, so a same-day return passes
                    // the check.
                    long temp1 = getTimeStampOfTime(selectedOwDate, "12am");
                    long temp2 = getTimeStampOfTime(selectedRetDate, "12am");
                    if (temp1 <= temp2) {
                        isFareCalShow = false;
                        llFareLayout.setVisibility(View.GONE);
                        llFare.setVisibility(View.GONE);
                        llFilter.setVisibility(View.GONE);
                        // A new search drops the applied filters of both legs. -10 is the value
                        // this class passes whenever it clears the selection.
                        filterApplyListOw.clear();
                        filterApplyListRet.clear();
                        filterAdapter.setSelectedFilterItemPosition(-10);
                        filterAdapter.notifyDataSetChanged();

                        String travelDate = Utils.convertDate(context, selectedOwDate) + " - " + Utils.convertDate(context, selectedRetDate);
                        tvTravelDate.setText(travelDate);
                        // The chosen dates are stored before the request is made.
                        storeSearchData(selectedOwDate, selectedRetDate);
                        if (AppUtil.checkConnection(context)) {
                            try {
                                makeJsonAPIForSearchNrInt_Flight();
                                // update recent list
                                UpdateRecentHistory();
                            } catch (Exception e) {
                                e.printStackTrace();

                                FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Exception caught Utl for this %s:%s Email Id:%s", screenName, utl, uID));
                                FirebaseCrash.report(e);
                            }
                        } else
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                    } else
                        Toast.makeText(context, "Onward Date Cannot Be Greater Than Return Date.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Listener for adding in selection for filter e.g. filter type displayed in first recyler view
        rvFilter.addOnItemTouchListener(new RecyclerItemClickListener(context, rvFilter, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // check which list to use by radio button selection
                if (selRadioBtn.equalsIgnoreCase("Onward")) {
                    filterApplyList = filterApplyListOw;
                    categorySet = categorySetOw;
                } else if (selRadioBtn.equalsIgnoreCase("Return")) {
                    filterApplyList = filterApplyListRet;
                    categorySet = categorySetRet;
                }

                // True only when the current category already has applied filters for this leg.
                if (filterApplyList.size() > 0 && categorySet.size() > 0 && categorySet.contains(filterCategory)) {
                    // click on an item other than the trailing reset item
                    if (position != filterAdapter.getItemCount() - 1) {
                        for (int t = 0; t < filterApplyList.size(); t++) {
                            if (getSelectedCount() == 1 && filterApplyList.get(t).getSubCategory().equalsIgnoreCase(filterAdapter.getSubCategory(position))) {
                                filterAdapter.setSelectedFilterItemPosition(position);
                                filterAdapter.removeAt(rvFilter.getAdapter().getItemCount() - 1);
                                break;
                            } else
                                filterAdapter.setSelectedFilterItemPosition(position);
                        }
                    } else {
                        // click on reset: clear filter list of this category
                        for (int j = filterApplyList.size() - 1; j >= 0; j--) {
                            if (filterApplyList.get(j).getCategory().equalsIgnoreCase(filterCategory))
                                filterApplyList.remove(j);
                        }
                        // The category and its reset entry are dropped together, so the next tap
                        // in this category adds the reset entry again.
                        categorySet.remove(filterCategory);
                        filterAdapter.removeAt(rvFilter.getAdapter().getItemCount() - 1);
                        filterAdapter.setSelectedFilterItemPosition(-10);
                    }
                } else {
                    filterAdapter.setSelectedFilterItemPosition(position);
                    AKBC_Filter_Category object = new AKBC_Filter_Category(filterCategory, getString(R.string.reset), selRadioBtn);
                    // The reset entry is appended only once per category; the adapter's current
                    // count is used as the end position.
                    if (filterList.size() > 0 && !categorySet.contains(filterCategory) && !filterList.contains(object))
                        filterAdapter.addItem((rvFilter.getAdapter().getItemCount()), object);
                }
                filterAdapter.notifyDataSetChanged();
            }
        }));

        // on radio button click
        rgBtnGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                // The label text becomes the leg key compared in the handlers above.
                selRadioBtn = checkedRadioButton.getText().toString();
                // Re-runs this activity's onClick for the previously selected filter view, so the
                // list is rebuilt for the newly chosen leg.
                onClick(filterSelectedViewOw);
                filterAdapter.setSelectedFilterItemPosition(-10);
                filterAdapter.notifyDataSetChanged();
            }
        });

        // try again button
        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.checkConnection(context)) {
                    try {
                        // Reloads the data; failures here are only printed and are not reported.
                        setData(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    rv_internet.setVisibility(View.VISIBLE);
            }
        });

        // Reset text view inside selectable filter list
        tvFilterReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the current leg's applied filters are cleared; the other leg keeps its own.
                if (selRadioBtn.equalsIgnoreCase("Onward"))
                    filterApplyListOw.clear();
                else if (selRadioBtn.equalsIgnoreCase("Return"))
                    filterApplyListRet.clear();
                // Removing through the iterator deletes every reset entry from filterList without
                // a ConcurrentModificationException.
                for (Iterator<AKBC_Filter_Category> it = filterList.iterator(); it.hasNext(); ) {
                    AKBC_Filter_Category s = it.next();
                    if (s.getSubCategory().equalsIgnoreCase(getString(R.string.reset)))
                        it.remove();
                }
                filterAdapter.setSelectedFilterItemPosition(-10);
                filterAdapter.notifyDataSetChanged();
            }
        });
    }

}
