package app.ellerix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.AppUtil;
import app.ellerix.util.Utils;

import com.bravonix.ElleRix.R;
import com.google.firebase.crash.FirebaseCrash;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Review_Itin_Activity extends AppCompatActivity {
    private Context context;
    private SharedPreferences sharedPreferences;
    private String utl, user_active, uID;
    private String countryFrom = "";

    //UI
    private RelativeLayout rv_internet;

    //return flight information
    private JSONObject retfltinfoObj;
    private AKBC_FlightListItem flightItem_ret;
    private boolean isHopeAvailable;
    private String screenName;

    //    Flights
    private String totalNetFare;
    private VisaOnArriveAsyncTask apiAsyncTask;

    /*Fill the return flight item from the segment, fare and tax objects*/
    public void setDataToArrayRet(JSONObject depObj, JSONObject faresObj, JSONObject sfxObj) {
        // Any missing key throws JSONException, which leaves flightItem_ret only partly filled.
        // Fields set before the failing key keep their new values, and later ones keep their old
        // ones.
        try {
            if (!isHopeAvailable) {
                flightItem_ret.setArrTime(depObj.getString("arrTime"));
                flightItem_ret.setArrCode(depObj.getString("arrCode"));
                flightItem_ret.setDepCode(depObj.getString("depCode"));
                flightItem_ret.setDepTime(depObj.getString("depTime"));
            }

            flightItem_ret.setNtFr(totalNetFare);
            flightItem_ret.setStops(retfltinfoObj.getString("stops"));
            flightItem_ret.setChnl(retfltinfoObj.getString("chnl"));

            flightItem_ret.setFuid(depObj.getString("fuid"));
            flightItem_ret.setVac(depObj.getString("vac"));
            flightItem_ret.setFltno(depObj.getString("fltNo"));
            flightItem_ret.setArrTime(depObj.getString("arrTime"));
            flightItem_ret.setDepTime(depObj.getString("depTime"));
            flightItem_ret.setArrCode(depObj.getString("arrCode"));

            flightItem_ret.setDepCode(depObj.getString("depCode"));
            flightItem_ret.setArrTml(depObj.getString("arrTml"));
            flightItem_ret.setDepTml(depObj.getString("depTml"));
            flightItem_ret.setEqTyp(depObj.getString("eqTyp"));
            flightItem_ret.setRbd(depObj.getString("rbd"));
            flightItem_ret.setFbc(depObj.getString("fbc"));

            flightItem_ret.setCabn(depObj.getString("cabn"));
            flightItem_ret.setRefn(depObj.getString("refn"));
            flightItem_ret.setSeats(depObj.getString("seats"));
            // fltId is the only optional segment key. Every other getString here needs its key
            // present.
            if(depObj.has("fltId")) {
                flightItem_ret.setFltId(depObj.getString("fltId"));
            }
            flightItem_ret.setSpan(depObj.getString("span"));
            // The display number joins the carrier code and the flight number, e.g. "AI" + "101"
            // gives "AI101".
            flightItem_ret.setFlightNumber(depObj.getString("mac") + depObj.getString("fltNo"));

            // Double.valueOf throws NumberFormatException on text that is not a number. The
            // JSONException catch does not stop that.
            flightItem_ret.setAdFr(Double.valueOf(faresObj.getString("adFr")));
            flightItem_ret.setChFr(Double.valueOf(faresObj.getString("chFr")));
            flightItem_ret.setInfFr(Double.valueOf(faresObj.getString("inFr")));
            flightItem_ret.setAdTax(Double.valueOf(faresObj.getString("adTax")));
            flightItem_ret.setChTax(Double.valueOf(faresObj.getString("chTax")));
            flightItem_ret.setInTax(Double.valueOf(faresObj.getString("inTax")));

            flightItem_ret.setAdGFr(Double.valueOf(faresObj.getString("adGFr")));
            flightItem_ret.setAdNFr(Double.valueOf(faresObj.getString("adNFr")));
            flightItem_ret.setChGFr(Double.valueOf(faresObj.getString("chGFr")));
            flightItem_ret.setChNFr(Double.valueOf(faresObj.getString("chNFr")));
            flightItem_ret.setInGFr(Double.valueOf(faresObj.getString("inGFr")));

            flightItem_ret.setInNFr(Double.valueOf(faresObj.getString("inNFr")));

            flightItem_ret.setGrFr(faresObj.getString("grFr"));
            flightItem_ret.setNtFr(faresObj.getString("ntFr"));
            flightItem_ret.setToBF(faresObj.getString("toBF"));
            // Total tax is the only value read from sfxObj. The other fare figures come from
            // faresObj.
            flightItem_ret.setToTx(sfxObj.getString("toTx"));
            flightItem_ret.setToST(faresObj.getString("toST"));
            flightItem_ret.setToCm(Double.valueOf(faresObj.getString("toCm")));
            flightItem_ret.setOac(depObj.getString("oac"));
            flightItem_ret.setMac(depObj.getString("mac"));
        } catch (JSONException e) {
            e.printStackTrace();
            // Locale.ENGLISH keeps the log text the same whatever the device locale is.
            FirebaseCrash.logcat(Log.ERROR, screenName,String.format(Locale.ENGLISH,"setDataToArrayRet IOException caught Utl for this %s:%s Email Id:%s",screenName, utl,uID));
            FirebaseCrash.report(e);
        }
    }

    //Guests go to login first, signed-in users go on to traveller details
    private void callTravellersDetails() {
        // A missing preference defaults to "Guest", so an unknown user is sent to login.
        user_active = sharedPreferences.getString(getString(R.string.str_preference_user_active), "Guest");
        if(user_active.equals("Guest")) {
            Intent loginIn = new Intent(context, AKBC_Login_Activity.class);
            loginIn.putExtra("page","Review");
            loginIn.putExtra("utl",utl);
            loginIn.putExtra("CountryFrom",countryFrom);
            // Request code 3 marks the result coming back from the login screen.
            startActivityForResult(loginIn, 3);
        } else {
            sendDatatoTravellers();
        }
    }

    /*Error log API call*/
    private void setErrorLog(JSONObject respObj){
        // With no connection nothing is logged and the banner stays hidden.
        if (AppUtil.checkConnection(context)) {
            try {
                rv_internet.setVisibility(View.VISIBLE);
                Utils.ErrorlogAPI_Call(context, screenName,"TimeOut dom oneway :- "+respObj.toString(),
                        utl,"GetAvailDom");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        // Only a running task is cancelled. Passing true lets cancel interrupt its worker thread
        // before the activity stops.
        if (apiAsyncTask != null && apiAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
            apiAsyncTask.cancel(true);
        super.onStop();
    }
}
