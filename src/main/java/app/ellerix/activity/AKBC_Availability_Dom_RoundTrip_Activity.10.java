package app.ellerix.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ellerix.Interface.GetRoundTripFilterList;
import app.ellerix.adapter.AKBC_Filter_Round_Trip_Adapter;
import app.ellerix.model.AKBC_DomRT_Combination;
import app.ellerix.model.AKBC_Filter_Category;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_SearchVistara;
import app.ellerix.util.AppUtil;
import app.ellerix.util.AsyncRequest;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * This activity holds separate onward and return flight lists. It pairs them with their RSF lists
 * into combinations that set RSF fares and indexes on the lists shown.
 */
public class AKBC_Availability_Dom_RoundTrip_Activity extends AppCompatActivity implements AsyncRequest.OnAsyncRequestComplete, GetRoundTripFilterList, View.OnTouchListener, View.OnClickListener {

    private Context context;
    private RecyclerView rvRsf;
    private RelativeLayout rv_internet, hlistView, bottomLayout;
    private LinearLayout llFilterPrice;
    private AKBC_Flight_One_Way_Adapter availabilityAdapterOnward;
    private AKBC_Flight_Round_Trip_Adapter availabilityAdapterReturn;
    ArrayList<AKBC_SearchVistara> arraylist_ow_rsf_new = new ArrayList<>();
    private ArrayList<AKBC_FlightListItem> arraylist_ow ,arraylist_ow_rsf,arraylist_ret,arraylist_ret_rsf;
    List<String> mArray = new ArrayList<>();
    private int mSelectedItemOw = 0;
    private int mSelectedItemRet = 0;
    private String utl = "";
    private ArrayList<AKBC_DomRT_Combination> mList_Combination = new ArrayList<>();
    private ArrayList<AKBC_FlightListItem> arraylist_owrsf_new  = new ArrayList<>();
    public List<AKBC_Filter_Category> filterApplyListOw,filterApplyListRet;
    private AKBC_Filter_Round_Trip_Adapter filterAdapter;
    private List<String> mList_ow_click_combination_indexs = new ArrayList<>();
    private List<String> mList_ret_click_combination_indexs = new ArrayList<>();
    private ArrayList<AKBC_FlightListItem> arraylist_ow_final = new ArrayList<>(),arraylist_ret_final = new ArrayList<>();
    private String screenName = "AvlDomRoundTripPage";

    /**
     * With a connection, this shows the alert and sends the JSON to the error log along with utl.
     * Without one, it only shows rv_internet. Exceptions are printed and not rethrown.
     */
    private void setErrorLog(JSONObject jsonObject) {
        if (AppUtil.checkConnection(context)) {
            try {
                showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_someerrormsg), "alert");
                Utils.ErrorlogAPI_Call(context, screenName, "TimeOut Dom rt :- " + jsonObject.toString(), utl, "GetAvailDom");
            } catch (Exception ec) {
                ec.printStackTrace();
            }
        } else {
            rv_internet.setVisibility(View.VISIBLE);
        }
    }

    private void onPostRSF() {

        // All four source lists must be non-null before this runs, since their sizes are read
        // first.
        System.out.print("arraylist_ow Size : "+arraylist_ow.size());
        System.out.print("arraylist_ret Size : "+arraylist_ret.size());
        System.out.print("arraylist_ow_rsf Size : "+arraylist_ow_rsf.size());
        System.out.print("arraylist_ret_rsf Size : "+arraylist_ret_rsf.size());
        // Only these three lists are reset here. mList_Combination keeps whatever earlier calls
        // added, and the loops below append to it.
        arraylist_owrsf_new.clear();
        arraylist_ow_rsf_new.clear();
        mArray.clear();

        //Now Find combination of Onward  and  Return RSF for which is cheaper
        for (AKBC_FlightListItem ow : arraylist_ow) {
            for (AKBC_FlightListItem owrsf : arraylist_ow_rsf) {
                // This is true unless both flight numbers start with UK, 9W, AI or S2. A pair
                // where either side lacks those prefixes goes through the nested return match
                // below. A pair where both have them goes to the rId-based branch further down.
                if(!(owrsf.getFlightNumber().startsWith("UK")||owrsf.getFlightNumber().startsWith("9W")||owrsf.getFlightNumber().startsWith("AI")||owrsf.getFlightNumber().startsWith("S2"))||
                        !(ow.getFlightNumber().startsWith("UK")||ow.getFlightNumber().startsWith("9W")||ow.getFlightNumber().startsWith("AI")||ow.getFlightNumber().startsWith("S2"))){
                    // An onward item and an onward RSF item match on Vac, departure time, arrival
                    // time, Fltno and tFare, all compared ignoring case.
                    if (ow.getVac().equalsIgnoreCase(owrsf.getVac())
                            && ow.getDepTime().equalsIgnoreCase(owrsf.getDepTime())
                            && ow.getArrTime().equalsIgnoreCase(owrsf.getArrTime())
                            && ow.getFltno().equalsIgnoreCase(owrsf.getFltno())
                            && ow.gettFare().equalsIgnoreCase(owrsf.gettFare())) {
                        for (AKBC_FlightListItem ret : arraylist_ret) {
                            for (AKBC_FlightListItem retrsf : arraylist_ret_rsf) {
                                if (ret.getVac().equalsIgnoreCase(retrsf.getVac())
                                        && ret.getDepTime().equalsIgnoreCase(retrsf.getDepTime())
                                        && ret.getArrTime().equalsIgnoreCase(retrsf.getArrTime())
                                        && ret.getFltno().equalsIgnoreCase(retrsf.getFltno())
                                        && ret.gettFare().equalsIgnoreCase(retrsf.gettFare())
                                        &&(owrsf.getVac().equalsIgnoreCase(retrsf.getVac()))) {
                                    // One combination is added for every matching (onward, onward
                                    // RSF, return, return RSF) group, so the same onward index can
                                    // appear in many combinations.
                                    AKBC_DomRT_Combination combination1 = new AKBC_DomRT_Combination();
                                    combination1.setAc(ow.getVac());
                                    combination1.setNormalOnwardIndex(ow.getIndex());
                                    combination1.setOnwardarrTime(ow.getArrTime());
                                    combination1.setOnwarddepTime(ow.getDepTime());
                                    combination1.setOnwardFltNo(ow.getFltno());
                                    combination1.setOnwardNormalFare(ow.getNtFr());
                                    combination1.setOnwardTFare(ow.gettFare());
                                    combination1.setOnwardRSFFare(owrsf.getRsfprice());
                                    combination1.setOnwardRSFIndex(owrsf.getIndex());
                                    combination1.setOnwardRid(ow.getrId());
                                    combination1.setOnwardRSFRid(owrsf.getrId());

                                    combination1.setReturnArrTime(ret.getArrTime());
                                    combination1.setReturnDepTime(ret.getDepTime());
                                    combination1.setReturnFltNo(ret.getFltno());
                                    combination1.setReturnNormalFare(ret.getNtFr());
                                    combination1.setReturnRSFIndex(retrsf.getIndex());
                                    combination1.setNormalReturnIndex(ret.getIndex());
                                    combination1.setReturnRSFFare(retrsf.getRsfprice());
                                    combination1.setReturnTFare(ret.gettFare());
                                    combination1.setReturnRid(ret.getrId());
                                    combination1.setReturnRSFRid(retrsf.getrId());
                                    //Let Calculate Total
                                    try {
                                        // The totals are stored only after all four parses
                                        // succeed. If any fare does not parse, both totals stay
                                        // unset and RSFLower stays false, but the combination is
                                        // still added below.
                                        int totalNormalOw = 0, totalNormalRet = 0, totalNormal = 0, totalRSFOw = 0, totalRSFRet = 0, totalRSF = 0;
                                        totalNormalOw = Integer.parseInt(ow.getNtFr());
                                        totalNormalRet = Integer.parseInt(ret.getNtFr());
                                        // For example, normal fares 3500 + 3200 give 6700 and RSF
                                        // fares 3000 + 3100 give 6100. RSFLower is then set.
                                        totalNormal = totalNormalOw + totalNormalRet;

                                        totalRSFOw = Integer.parseInt(owrsf.getRsfprice());
                                        totalRSFRet = Integer.parseInt(retrsf.getRsfprice());
                                        totalRSF = totalRSFOw + totalRSFRet;
                                        combination1.setTotalNormal("" + totalNormal);
                                        combination1.setTotalRSF("" + totalRSF);

                                        // Equal totals do not set RSFLower; only a strictly lower
                                        // RSF total does.
                                        if (totalNormal > totalRSF) {
                                            combination1.setRSFLower(true);
                                        }
                                    } catch (Exception ec) {
                                        ec.printStackTrace();
                                    }

                                    mList_Combination.add(combination1);
                                }
                            }
                        }
                    }
                }else if (ow.getVac().equalsIgnoreCase(owrsf.getVac())
                        && ow.getDepTime().equalsIgnoreCase(owrsf.getDepTime())
                        && ow.getArrTime().equalsIgnoreCase(owrsf.getArrTime())
                        && ow.getFltno().equalsIgnoreCase(owrsf.getFltno())
                        && ow.gettFare().equalsIgnoreCase(owrsf.gettFare())) {
                    // Only the first return RSF item with the same rId is considered
                    for (int i=0;i<arraylist_ret_rsf.size();i++){
                        // The return RSF item is paired to the onward RSF item only by equal rId.
                        // The break further down stops the search at the first rId hit, even when
                        // no return item matches it.
                        if(owrsf.getrId().equals(arraylist_ret_rsf.get(i).getrId())){
                            for (AKBC_FlightListItem ret : arraylist_ret) {
                                if (ret.getVac().equalsIgnoreCase(arraylist_ret_rsf.get(i).getVac())
                                        && ret.getDepTime().equalsIgnoreCase(arraylist_ret_rsf.get(i).getDepTime())
                                        && ret.getArrTime().equalsIgnoreCase(arraylist_ret_rsf.get(i).getArrTime())
                                        && ret.getFltno().equalsIgnoreCase(arraylist_ret_rsf.get(i).getFltno())
                                        && ret.gettFare().equalsIgnoreCase(arraylist_ret_rsf.get(i).gettFare())
                                        ) {
                                    AKBC_DomRT_Combination combination1 = new AKBC_DomRT_Combination();
                                    combination1.setAc(ow.getVac());
                                    combination1.setNormalOnwardIndex(ow.getIndex());
                                    combination1.setOnwardarrTime(ow.getArrTime());
                                    combination1.setOnwarddepTime(ow.getDepTime());
                                    combination1.setOnwardFltNo(ow.getFltno());
                                    combination1.setOnwardNormalFare(ow.getNtFr());
                                    combination1.setOnwardTFare(ow.gettFare());
                                    combination1.setOnwardRid(ow.getrId());
                                    // Round trip RSF price is split between onward and return, odd remainder goes onward
                                    if(Integer.parseInt(owrsf.getRsfprice())%2==0){
                                        combination1.setOnwardRSFFare(""+Integer.parseInt(owrsf.getRsfprice())/2);
                                    }else{
                                        combination1.setOnwardRSFFare(String.valueOf(Integer.parseInt(owrsf.getRsfprice())/2+1));
                                    }

                                    combination1.setOnwardRSFIndex(owrsf.getIndex());
                                    combination1.setOnwardRSFRid(owrsf.getrId());
                                    combination1.setReturnArrTime(ret.getArrTime());
                                    combination1.setReturnDepTime(ret.getDepTime());
                                    combination1.setReturnFltNo(ret.getFltno());
                                    combination1.setReturnNormalFare(ret.getNtFr());
                                    combination1.setReturnRSFIndex(arraylist_ret_rsf.get(i).getIndex());
                                    combination1.setReturnRSFRid(arraylist_ret_rsf.get(i).getrId());
                                    combination1.setNormalReturnIndex(ret.getIndex());
                                    // This is floor division, so the return share never takes the
                                    // odd unit. For example, 4001 gives 2000.
                                    combination1.setReturnRSFFare(""+Integer.parseInt(owrsf.getRsfprice())/2);
                                    combination1.setReturnTFare(ret.gettFare());
                                    combination1.setReturnRid(ret.getrId());

                                    //Let Calculate Total
                                    try {
                                        int totalNormalOw = 0, totalNormalRet = 0, totalNormal = 0, totalRSFOw = 0, totalRSFRet = 0, totalRSF = 0;
                                        totalNormalOw = Integer.parseInt(ow.getNtFr());
                                        totalNormalRet = Integer.parseInt(ret.getNtFr());
                                        totalNormal = totalNormalOw + totalNormalRet;

                                        totalRSFOw = Integer.parseInt(owrsf.getRsfprice());
                                        totalRSFRet = Integer.parseInt(arraylist_ret_rsf.get(i).getRsfprice());
                                        totalRSF = totalRSFOw + totalRSFRet;
                                        combination1.setTotalNormal("" + totalNormal);
                                        combination1.setTotalRSF("" + totalRSF);

                                        if (totalNormal > totalRSF) {
                                            combination1.setRSFLower(true);
                                        }


                                    } catch (Exception ec) {
                                        ec.printStackTrace();
                                    }
                                    mList_Combination.add(combination1);
                                    // Only the first return item matching this return RSF item
                                    // produces a combination.
                                    break;
                                }
                            }
                            break;
                        }
                    }


                }
            }
        }

        // This JSON is only printed to standard output.
        JSONObject jsonObject = itemListToJsonConvert(mList_Combination);
        System.out.print(jsonObject.toString());


        //First Set combined data to Ow and Ret


        if (mList_Combination.size() > 0) {
            //Now Set Data

            for (int v1 = 0; v1 < arraylist_ow.size(); v1++) {
                for (int v2 = 0; v2 < mList_Combination.size(); v2++) {
                    // Onward items with the four prefixes are matched to a combination by rId.
                    // Other onward items are matched by normal onward index, mirroring how the
                    // combinations were built above. The first matching combination wins.
                    if((arraylist_ow.get(v1).getFlightNumber().startsWith("UK")||arraylist_ow.get(v1).getFlightNumber().startsWith("9W")||arraylist_ow.get(v1).getFlightNumber().startsWith("AI")||arraylist_ow.get(v1).getFlightNumber().startsWith("S2"))){
                        if(arraylist_ow.get(v1).getVac().equalsIgnoreCase(mList_Combination.get(v2).getAc())&&
                                arraylist_ow.get(v1).getDepTime().equalsIgnoreCase(mList_Combination.get(v2).getOnwarddepTime())&&
                                arraylist_ow.get(v1).getArrTime().equalsIgnoreCase(mList_Combination.get(v2).getOnwardarrTime())&&
                                arraylist_ow.get(v1).getFltno().equalsIgnoreCase(mList_Combination.get(v2).getOnwardFltNo())&&
                                arraylist_ow.get(v1).getrId().equalsIgnoreCase(mList_Combination.get(v2).getOnwardRid())&&
                                arraylist_ow.get(v1).getNtFr().equalsIgnoreCase(mList_Combination.get(v2).getOnwardNormalFare()))
                        {
                            // This writes the combination's onward RSF fare and index onto the
                            // source item, which later copies carry into the displayed list.
                            arraylist_ow.get(v1).setRsfprice(mList_Combination.get(v2).getOnwardRSFFare());
                            arraylist_ow.get(v1).setRsfindex(mList_Combination.get(v2).getOnwardRSFIndex());
                            break;
                        }
                    }else {
                        if (arraylist_ow.get(v1).getVac().equalsIgnoreCase(mList_Combination.get(v2).getAc()) &&
                                arraylist_ow.get(v1).getDepTime().equalsIgnoreCase(mList_Combination.get(v2).getOnwarddepTime()) &&
                                arraylist_ow.get(v1).getArrTime().equalsIgnoreCase(mList_Combination.get(v2).getOnwardarrTime()) &&
                                arraylist_ow.get(v1).getFltno().equalsIgnoreCase(mList_Combination.get(v2).getOnwardFltNo()) &&
                                arraylist_ow.get(v1).getIndex().equalsIgnoreCase(mList_Combination.get(v2).getNormalOnwardIndex()) &&
                                arraylist_ow.get(v1).getNtFr().equalsIgnoreCase(mList_Combination.get(v2).getOnwardNormalFare())) {
                            arraylist_ow.get(v1).setRsfprice(mList_Combination.get(v2).getOnwardRSFFare());
                            arraylist_ow.get(v1).setRsfindex(mList_Combination.get(v2).getOnwardRSFIndex());
                            break;
                        }
                    }
                }
            }
            for (int v3 = 0; v3 < arraylist_ret.size(); v3++) {
                for (int v7 = 0; v7 < mList_Combination.size(); v7++) {
                    // For return items, the prefix test uses the return item's own flight number.
                    // The combination's Ac is still the onward Vac it was built with.
                    if((arraylist_ret.get(v3).getFlightNumber().startsWith("UK")||arraylist_ret.get(v3).getFlightNumber().startsWith("9W")||arraylist_ret.get(v3).getFlightNumber().startsWith("AI")||arraylist_ret.get(v3).getFlightNumber().startsWith("S2"))){
                        if(arraylist_ret.get(v3).getVac().equalsIgnoreCase(mList_Combination.get(v7).getAc()) &&
                                arraylist_ret.get(v3).getDepTime().equalsIgnoreCase(mList_Combination.get(v7).getReturnDepTime()) &&
                                arraylist_ret.get(v3).getArrTime().equalsIgnoreCase(mList_Combination.get(v7).getReturnArrTime()) &&
                                arraylist_ret.get(v3).getFltno().equalsIgnoreCase(mList_Combination.get(v7).getReturnFltNo()) &&
                                arraylist_ret.get(v3).getrId().equalsIgnoreCase(mList_Combination.get(v7).getReturnRid()) &&
                                arraylist_ret.get(v3).getNtFr().equalsIgnoreCase(mList_Combination.get(v7).getReturnNormalFare())) {
                            arraylist_ret.get(v3).setRsfprice(mList_Combination.get(v7).getReturnRSFFare());
                            arraylist_ret.get(v3).setRsfindex(mList_Combination.get(v7).getReturnRSFIndex());
                            break;
                        }
                    }else{
                        if(arraylist_ret.get(v3).getVac().equalsIgnoreCase(mList_Combination.get(v7).getAc()) &&
                                arraylist_ret.get(v3).getDepTime().equalsIgnoreCase(mList_Combination.get(v7).getReturnDepTime()) &&
                                arraylist_ret.get(v3).getArrTime().equalsIgnoreCase(mList_Combination.get(v7).getReturnArrTime()) &&
                                arraylist_ret.get(v3).getFltno().equalsIgnoreCase(mList_Combination.get(v7).getReturnFltNo()) &&
                                arraylist_ret.get(v3).getIndex().equalsIgnoreCase(mList_Combination.get(v7).getNormalReturnIndex()) &&
                                arraylist_ret.get(v3).getNtFr().equalsIgnoreCase(mList_Combination.get(v7).getReturnNormalFare())) {
                            arraylist_ret.get(v3).setRsfprice(mList_Combination.get(v7).getReturnRSFFare());
                            arraylist_ret.get(v3).setRsfindex(mList_Combination.get(v7).getReturnRSFIndex());
                            break;
                        }
                    }


                }
            }
            // A non-null filterAdapter is the only condition for resetting both applied-filter
            // lists before the click handler runs with llFilterPrice.
            if (filterAdapter != null) {
                filterApplyListOw.clear();
                filterApplyListRet.clear();
                onClick(llFilterPrice);
            }
            setFinalDataToList(arraylist_ow,arraylist_ret);
            setHeaderFlightListing();
        }
    }

    /**
     * This resets selection to the first row on both sides and sorts the passed lists in place. It
     * then copies them, so the final lists hold item objects separate from the source lists.
     */
    private void setFinalDataToList(final ArrayList<AKBC_FlightListItem> arraylist_ow, final ArrayList<AKBC_FlightListItem> arraylist_ret) {
        arraylist_ow_final.clear();
        arraylist_ret_final.clear();
        mSelectedItemOw = 0;
        mSelectedItemRet = 0;
        // for sort Method
        sortByPriceAsc_filter(arraylist_ow);
        sortByPriceAsc_filter(arraylist_ret);
        // An empty input leaves the matching final list empty, because it was cleared above and is
        // not replaced.
        if (arraylist_ow.size() > 0) {
            arraylist_ow_final = setDataintoNewArrayList(arraylist_ow);
        }
        if (arraylist_ret.size() > 0) {
            arraylist_ret_final = setDataintoNewArrayList(arraylist_ret);
        }
        // The combination indexes are computed for the selected rows at position 0, before the
        // adapters receive the lists.
        getCombinations_Indexes_onClick("OW");
        getCombinations_Indexes_onClick("RET");

        bottomLayout.setVisibility(View.VISIBLE);
        rvRsf.setVisibility(View.VISIBLE);
        hlistView.setVisibility(View.VISIBLE);
        setOnwardFlightAvailabilityToAdapter(arraylist_ow_final);
        availabilityAdapterOnward.sortByPriceAsc();
        // The final list must be non-empty here, because get(0) on an empty list throws. The item
        // at position 0 is flagged after the adapter sort.
        arraylist_ow_final.get(0).setCheapest(true);

        setReturnFlightAvailabilityToAdapter(arraylist_ret_final);
        availabilityAdapterReturn.sortByPriceAsc();
        // The same precondition applies on the return side: the final list must be non-empty here.
        arraylist_ret_final.get(0).setCheapest(true);
        setPrice_All(arraylist_ow_final,arraylist_ret_final);

    }

    /**
     * This builds a new item for each entry, field by field. The argument order must stay in step
     * with the AKBC_FlightListItem constructor's parameter list.
     */
    private ArrayList<AKBC_FlightListItem> setDataintoNewArrayList(ArrayList<AKBC_FlightListItem> flightListItem) {
        ArrayList<AKBC_FlightListItem> arrayList = new ArrayList<>();
        for (int i = 0; i < flightListItem.size(); i++) {
            AKBC_FlightListItem item =
                    new AKBC_FlightListItem(
                            flightListItem.get(i).getId(),
                            flightListItem.get(i).getStops(),
                            flightListItem.get(i).getrId(),
                            flightListItem.get(i).getVac(),
                            flightListItem.get(i).getChnl(),
                            flightListItem.get(i).getFltno(),
                            flightListItem.get(i).getType(),
                            flightListItem.get(i).getGrpcnt(),
                            flightListItem.get(i).getArrTime(),
                            flightListItem.get(i).getDepTime(),
                            flightListItem.get(i).getArrCode(),
                            flightListItem.get(i).getDepCode(),
                            flightListItem.get(i).getEqTyp(),
                            flightListItem.get(i).getHop(),
                            flightListItem.get(i).getRbd(),
                            flightListItem.get(i).getCabn(),
                            flightListItem.get(i).getSeats(),
                            flightListItem.get(i).getFltId(),
                            flightListItem.get(i).getSpan(),
                            flightListItem.get(i).getNtFr(),
                            flightListItem.get(i).getFuid(),
                            flightListItem.get(i).getRsfprice(),
                            flightListItem.get(i).getRsfindex(),
                            flightListItem.get(i).getRefn(),
                            flightListItem.get(i).getArrTml(),
                            flightListItem.get(i).getDepTml(),
                            flightListItem.get(i).getAdFr(),
                            flightListItem.get(i).getAdTax(),
                            flightListItem.get(i).getToTx(),
                            flightListItem.get(i).getChFr(),
                            flightListItem.get(i).getInfFr(),
                            flightListItem.get(i).getIndex(),
                            flightListItem.get(i).getFlightNumber(),
                            flightListItem.get(i).getToDc(),
                            flightListItem.get(i).getGrFr(),
                            flightListItem.get(i).getHops(),
                            flightListItem.get(i).gettFare(),
                            flightListItem.get(i).getTimeInMinutes(),
                            flightListItem.get(i).getDepTime_forSort(),
                            flightListItem.get(i).getArrTime_forSort()


                    );
            arrayList.add(item);
        }
        return arrayList;
    }
    /**
     * The branch is chosen by the selected onward item's Vac, whatever side is passed. Only the
     * prefixed branch honours side. The other branch always recomputes both onward and return
     * index lists.
     */
    private void getCombinations_Indexes_onClick(String side) {
        if (mList_Combination.size() > 0) {
            try {
                // Here Vac is compared as an exact code, ignoring case, whereas the methods above
                // test flight-number prefixes.
                if(arraylist_ow_final.get(mSelectedItemOw).getVac().equalsIgnoreCase("AI")||arraylist_ow_final.get(mSelectedItemOw).getVac().equalsIgnoreCase("UK")||arraylist_ow_final.get(mSelectedItemOw).getVac().equalsIgnoreCase("9W")||
                        arraylist_ow_final.get(mSelectedItemOw).getVac().equalsIgnoreCase("S2")){
                    try{
                        if(side.equalsIgnoreCase("OW")){
                            if (arraylist_ow_final.size() > 0) {
                                mList_ow_click_combination_indexs.clear();
                                mList_ow_click_combination_indexs = findcombinations_ow("ow");
                            }
                        }
                        if(side.equalsIgnoreCase("RET")) {
                            if (arraylist_ret_final.size() > 0) {
                                mList_ret_click_combination_indexs.clear();
                                mList_ret_click_combination_indexs = findcombinations_ow("ret");
                            }
                        }

                        availabilityAdapterOnward.notifyDataSetChanged();
                        availabilityAdapterReturn.notifyDataSetChanged();
                    }catch (Exception ec){
                        ec.printStackTrace();
                    }
                }else {
                    try {

                        if (arraylist_ow_final.size() > 0) {
                            mList_ow_click_combination_indexs.clear();
                            for (int i = 0; i < mList_Combination.size(); i++) {
                                // This collects the return indexes of combinations that share the
                                // selected onward row's index and have a normal total above the
                                // RSF total. Each index is added once.
                                if (arraylist_ow_final.get(mSelectedItemOw).getIndex().equalsIgnoreCase(mList_Combination.get(i).getNormalOnwardIndex())) {
                                    if (!mList_ow_click_combination_indexs.contains(mList_Combination.get(i).getNormalReturnIndex())) {
                                        // A combination whose totals were never set fails to parse
                                        // here. The catch below then ends the loop with the list
                                        // only partly filled.
                                        if (Integer.parseInt(mList_Combination.get(i).getTotalNormal()) >
                                                Integer.parseInt(mList_Combination.get(i).getTotalRSF())) {
                                            mList_ow_click_combination_indexs.add(mList_Combination.get(i).getNormalReturnIndex());
                                        }
                                    }
                                }

                            }

                        }

                        if (arraylist_ret_final.size() > 0) {
                            mList_ret_click_combination_indexs.clear();
                            for (int i = 0; i < mList_Combination.size(); i++) {
                                // This is the mirror of the onward pass. It collects the onward
                                // indexes of cheaper-RSF combinations for the selected return row.
                                if (arraylist_ret_final.get(mSelectedItemRet).getIndex().equalsIgnoreCase(mList_Combination.get(i).getNormalReturnIndex())) {
                                    if (!mList_ret_click_combination_indexs.contains(mList_Combination.get(i).getNormalOnwardIndex())) {
                                        if (Integer.parseInt(mList_Combination.get(i).getTotalNormal()) >
                                                Integer.parseInt(mList_Combination.get(i).getTotalRSF())) {
                                            mList_ret_click_combination_indexs.add(mList_Combination.get(i).getNormalOnwardIndex());
                                        }
                                    }
                                }

                            }

                        }

                        availabilityAdapterOnward.notifyDataSetChanged();
                        availabilityAdapterReturn.notifyDataSetChanged();
                    } catch (Exception ec) {
                        ec.printStackTrace();
                    }
                }
            } catch (Exception ec) {
                ec.printStackTrace();
            }
        }
    }

}
