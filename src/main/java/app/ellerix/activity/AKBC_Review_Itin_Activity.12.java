package app.ellerix.activity;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import app.ellerix.model.AKBC_FlightListItem;
import com.google.firebase.crash.FirebaseCrash;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Review_Itin_Activity extends AppCompatActivity {
    private String uID;
    private String utl;
    private String screenName;
    private String totalNetFare;

    private boolean isHopeAvailable;
    private ProgressDialog pDialog;
    private JSONObject owFltInfoObj;
    private AKBC_FlightListItem flightItem_ow;

    /*
     * Copies the outbound flight schedule and fare details from the JSON objects
     * into the outbound flight item.
     */
    public void setDataToArray(JSONObject owFlightScheduleObj, JSONObject owFarePriceObj, JSONObject txnObj) {
        try {
            // When a hop is available, the arrival and departure codes and times are not copied,
            // so the item keeps whatever values it already had.
            if (!isHopeAvailable) {
                flightItem_ow.setArrTime(owFlightScheduleObj.getString("arrTime"));
                flightItem_ow.setArrCode(owFlightScheduleObj.getString("arrCode"));
                flightItem_ow.setDepCode(owFlightScheduleObj.getString("depCode"));
                flightItem_ow.setDepTime(owFlightScheduleObj.getString("depTime"));
            }
            // This net fare is replaced by "ntFr" below, so it only remains if an earlier key is
            // missing and the copy stops first.
            flightItem_ow.setNtFr(totalNetFare);
            flightItem_ow.setStops(owFltInfoObj.getString("stops"));
            flightItem_ow.setChnl(owFltInfoObj.getString("chnl"));
            flightItem_ow.setFuid(owFlightScheduleObj.getString("fuid"));

            // "mcrId" is optional; without it the item keeps its previous value.
            if (owFlightScheduleObj.has("mcrId")) {
                flightItem_ow.setMcrId(owFlightScheduleObj.getString("mcrId"));
            }

            flightItem_ow.setVac(owFlightScheduleObj.getString("vac"));
            flightItem_ow.setFltno(owFlightScheduleObj.getString("fltNo"));
            flightItem_ow.setArrTml(owFlightScheduleObj.getString("arrTml"));
            flightItem_ow.setDepTml(owFlightScheduleObj.getString("depTml"));
            flightItem_ow.setEqTyp(owFlightScheduleObj.getString("eqTyp"));
            flightItem_ow.setRbd(owFlightScheduleObj.getString("rbd"));
            flightItem_ow.setFbc(owFlightScheduleObj.getString("fbc"));
            flightItem_ow.setCabn(owFlightScheduleObj.getString("cabn"));
            flightItem_ow.setRefn(owFlightScheduleObj.getString("refn"));
            flightItem_ow.setSeats(owFlightScheduleObj.getString("seats"));
            flightItem_ow.setFltno(owFlightScheduleObj.getString("fltNo"));
            flightItem_ow.setSpan(owFlightScheduleObj.getString("span"));

            // Fares arrive as strings. A non-numeric value throws NumberFormatException, which the
            // JSONException handler does not catch.
            flightItem_ow.setAdFr(Double.valueOf(owFarePriceObj.getString("adFr")));
            flightItem_ow.setChFr(Double.valueOf(owFarePriceObj.getString("chFr")));
            flightItem_ow.setInfFr(Double.valueOf(owFarePriceObj.getString("inFr")));
            flightItem_ow.setAdTax(Double.valueOf(owFarePriceObj.getString("adTax")));
            flightItem_ow.setChTax(Double.valueOf(owFarePriceObj.getString("chTax")));
            flightItem_ow.setInTax(Double.valueOf(owFarePriceObj.getString("inTax")));
            flightItem_ow.setAdGFr(Double.valueOf(owFarePriceObj.getString("adGFr")));
            flightItem_ow.setAdNFr(Double.valueOf(owFarePriceObj.getString("adNFr")));
            flightItem_ow.setChGFr(Double.valueOf(owFarePriceObj.getString("chGFr")));
            flightItem_ow.setChNFr(Double.valueOf(owFarePriceObj.getString("chNFr")));
            flightItem_ow.setInGFr(Double.valueOf(owFarePriceObj.getString("inGFr")));
            flightItem_ow.setInNFr(Double.valueOf(owFarePriceObj.getString("inNFr")));
            flightItem_ow.setGrFr(owFarePriceObj.getString("grFr"));
            flightItem_ow.setNtFr(owFarePriceObj.getString("ntFr"));
            flightItem_ow.setToBF(owFarePriceObj.getString("toBF"));

            // The total tax is read from the transaction object, not the fare object.
            flightItem_ow.setToTx(txnObj.getString("toTx"));
            flightItem_ow.setToST(owFarePriceObj.getString("toST"));
            flightItem_ow.setToCm(Double.valueOf(owFarePriceObj.getString("toCm")));

            // The flight number is the marketing carrier code followed by the flight number, e.g.
            // "AI" + "101" gives "AI101".
            flightItem_ow.setFlightNumber(owFlightScheduleObj.getString("mac") + owFlightScheduleObj.getString("fltNo"));
            flightItem_ow.setOac(owFlightScheduleObj.getString("oac"));
            flightItem_ow.setMac(owFlightScheduleObj.getString("mac"));
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "setDataToArray JSONException caught Utl for this %s:%s Email Id:%s",
                    screenName, utl, uID));
            FirebaseCrash.report(e);
        }
    }

    /**
     * Skips the dismiss while the activity is finishing. The dialog may never have been created.
     */
    private void hideProgressDialogCleverTap() {
        if (!this.isFinishing()) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }
}
