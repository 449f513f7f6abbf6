/*
 * Shows a booking's flights so the user can tick passengers to cancel, then checks the ticks and
 * opens the passenger cancellation screen. onCreate reads login and currency values from shared
 * preferences. getIntentData then turns the "bookingResponse" JSON extra into a BookingData model
 * and fills in city and airline names from two bundled CSV files. setMyBookingAdapterData hands
 * that model to DynamicListAdapter for the RecyclerView. The cancel button reads tick state
 * through the static DynamicListAdapter.bookingData field, sets isOwChecked and isRetChecked, and
 * those flags decide whether the next activity starts.
 */
package app.ellerix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import app.ellerix.adapter.DynamicListAdapter;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.bookingdata.BookingData;
import app.ellerix.model.bookingdata.Cont;
import app.ellerix.model.bookingdata.Fare;
import app.ellerix.model.bookingdata.Fare_;
import app.ellerix.model.bookingdata.Fssr;
import app.ellerix.model.bookingdata.ItStatus;
import app.ellerix.model.bookingdata.Ow;
import app.ellerix.model.bookingdata.Pax;
import app.ellerix.model.bookingdata.PaxFare;
import app.ellerix.model.bookingdata.PaxFare_;
import app.ellerix.model.bookingdata.RTran;
import app.ellerix.model.bookingdata.Ret;
import app.ellerix.model.bookingdata.Segment;
import app.ellerix.model.bookingdata.Segment_;
import app.ellerix.model.bookingdata.Ssr;
import app.ellerix.model.bookingdata.Status;
import app.ellerix.model.bookingdata.Tax;
import app.ellerix.model.bookingdata.Tax_;
import app.ellerix.model.bookingdata.Trips;
import app.ellerix.util.FontTextView;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;

import com.bravonix.ElleRix.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Cancellation_Details_Activity extends AppCompatActivity {
	//SEGMENT
	private JSONArray  owsegmentsArray;
	private JSONObject objpaxtax;
	private JSONArray owpaxFareArray;
	private JSONObject owpaxFare;
	private JSONObject fareObject;
	private JSONObject taxObject;


	/**
	 * Assigned once the response string parses; a JSONException later in getIntentData leaves it
	 * set but only partly filled, and setMyBookingAdapterData still shows it.
	 */
	private BookingData bookingData;

	private RecyclerView lstFlightdetails;

	ProgressDialog pDialog;
	private Context context;
	private RelativeLayout relbtnBack;
	private JSONObject bookingResponse;

	// my booking
	private JSONArray owArray;

	// return obj
	private JSONObject retObj;
	private JSONArray retArray;
	private JSONArray retsegmentsArray;
	private JSONArray rtpaxFareArray;
	private JSONObject retobjpaxtax;

	private JSONObject farertObject;
	private JSONObject taxrtObject;
	private JSONObject rtpaxFare;
	private JSONObject owObj;

	private JSONObject owPaxObj;
	private JSONArray owPaxArray;

	private JSONObject owInsuranceObj;
	private JSONArray owInsuranceArray;

	/**
	 * Asset file names passed to Utils.readCSV and Utils.readCSV_airlineName to look up city and
	 * airline names.
	 */
	String allAirLis = "airports.csv";
	String allAirNames = "Airlines.csv";


	/**
	 * srType is compared against "O" (onward only) and "R" (onward plus return); it becomes ""
	 * when the intent has no extra, and then neither branch of the cancel checks runs.
	 */
	String custID, srType;
	String uID;
	String passwrd;
	/**
	 * Defaults to "INR"; only with that value does getIntentData parse and require the "cont"
	 * object.
	 */
	String country_selected = "";

	private JSONObject contObj;
	private JSONObject itStatusArray;
	private JSONObject itStatusObj;
	private JSONArray itstatusnewArray;


	private JSONArray owssrArray;
	private JSONObject owssrObj;

	private JSONArray owfssrArray;
	private JSONObject owfssrObj;

	String utl =  "";
	SharedPreferences preferences;


	/**
	 * Set by the cancel button and not reset at the start of each click; in the return case, a
	 * click with no onward ticks leaves isOwChecked as the previous click set it.
	 */
	private boolean isOwChecked = false, isRetChecked = false;
	/**
	 * Each name is built as airline name, a space, then the operating airline code of the first
	 * segment of that leg.
	 */
	private String onwardFlightName = "", returnFlightName = "";
	private String bookingResponseJSON = "";
	private FirebaseAnalytics mFirebaseAnalytics;
	private String  screenName = "calDetailPage";
	String user_active;
	FontTextView txtReason;
	Button btncancellation1,btncancellation2;
	RadioButton chkReason1,chkReason2;


	/**
	 * Order matters here: preferences are read before getIntentData (which needs country_selected)
	 * and before setFirebaseDetails (which needs uID and utl); InitUI finds the views that
	 * setListeners and the adapter use; getIntentData must run before setOnCreateData so that
	 * bookingData exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView, otherwise it
		// throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		context = AKBC_Cancellation_Details_Activity.this;

		// Crashlytics is initialised here so that the Crashlytics.log call at the end of onCreate
		// has a live instance.
		Fabric.with(this, new Crashlytics());

		setContentView(R.layout.booking_cancellation_details);

		// Missing keys fall back to defaults: "" for most values, "Guest" for user_active and
		// "INR" for the currency.
		preferences = getSharedPreferences(getString(R.string.str_preference_file), MODE_PRIVATE);
		utl = preferences.getString(getString(R.string.str_preference_utl),"");
		user_active = preferences.getString(getString(R.string.str_preference_user_active), "Guest");
		custID = preferences.getString(getString(R.string.str_preference_CustId), "");
		passwrd = preferences.getString(getString(R.string.str_preference_Native_password), "");
		uID = preferences.getString(getString(R.string.str_preference_EmailId), "");
		country_selected = preferences.getString(getString(R.string.str_preference_country_selected), "INR");

		InitUI();
		getIntentData();

		setListeners();
		setGA();
		setFirebaseDetails();
		setOnCreateData();

		Crashlytics.log(String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName,utl,uID));
	}

	/**
	 * Sends one screen-view hit per onCreate through the application's default tracker; the cast
	 * requires the application class to be AppController.
	 */
	private void setGA() {
		Tracker mTracker = ((AppController) getApplication()).getDefaultTracker();
		mTracker.setScreenName(screenName);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Binds the views and sets up the RecyclerView with a vertical LinearLayoutManager.
	 */
	private void InitUI() {
		relbtnBack = (RelativeLayout) findViewById(R.id.relbtnBack);
		lstFlightdetails = (RecyclerView) findViewById(R.id.lstFlightdetails);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		lstFlightdetails.setLayoutManager(linearLayoutManager);
		// Tells the RecyclerView that its own size does not change when adapter contents change,
		// so it can skip some layout passes.
		lstFlightdetails.setHasFixedSize(true);

		txtReason = (FontTextView) findViewById(R.id.txtReason);
		btncancellation1 = (Button)findViewById(R.id.btncancellation1);
		btncancellation2 = (Button)findViewById(R.id.btncancellation2);
		chkReason1 = (RadioButton) findViewById(R.id.chkReason1);
		chkReason2 = (RadioButton) findViewById(R.id.chkReason2);



		// Built as cancelable, so the user can dismiss it with the back key.
		pDialog = new ProgressDialog(context);
		pDialog.setMessage(getString(R.string.str_loading)+"...");
		pDialog.setCancelable(true);
	}

	/**
	 * Writes the screen entry to the Firebase crash log and records a "Cancellation Page Step 1"
	 * event; uID is passed as read, even when empty.
	 */
	private void setFirebaseDetails() {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
		FirebaseCrash.logcat(Log.ERROR, screenName, String.format(Locale.ENGLISH, "Utl for this %s:%s Email Id:%s", screenName,utl,uID));
		if (uID != null && !uID.equals("")) {
			Utils.setFirebase_Event(uID, screenName,utl,"Cancellation Page Step 1",mFirebaseAnalytics);

		} else {
			Utils.setFirebase_Event(uID, screenName,utl,"Cancellation Page Step 1",mFirebaseAnalytics);
		}
	}

	/**
	 * Every getString, getJSONObject and getJSONArray call throws JSONException when its key is
	 * missing, which skips the rest of the method, including the city and airline lookups. For
	 * example, a response without "rTrans" keeps its trips and pax but gets no rTrans, cont,
	 * status, ssr, fssr or names. The optString calls just below return "" instead of throwing.
	 */
	private void getIntentData() {
		List<AKBC_Airports_Details> allAirportList = Utils.readCSV(context, allAirLis);
		List<AKBC_AirlinesDetailsInfo> airlinesDetailsInfoList = Utils.readCSV_airlineName(context, allAirNames);
		// The extra is read as a Serializable and cast to String; a missing extra gives null,
		// which becomes "".
		srType = (String) getIntent().getSerializableExtra("srType");
		srType = srType != null ? srType : "";

		bookingResponseJSON = getIntent().getStringExtra("bookingResponse");
		try {

			bookingResponse = new JSONObject(bookingResponseJSON);

			bookingData = new BookingData();
			bookingData.setTxId(bookingResponse.optString("txId"));
			bookingData.setSrTyp(bookingResponse.optString("srTyp"));
			bookingData.setFrom(bookingResponse.optString("from"));
			bookingData.setTo(bookingResponse.optString("to"));
			bookingData.setOwDt(bookingResponse.optString("owDt"));
			bookingData.setRtDt(bookingResponse.optString("rtDt"));

			bookingData.setSid(bookingResponse.optString("sid"));
			bookingData.setBkDt(bookingResponse.optString("bkDt"));
			bookingData.setPCrg(bookingResponse.optString("pCrg"));
			bookingData.setSsrAmt(bookingResponse.optString("ssrAmt"));
			bookingData.setFrTyp(bookingResponse.optString("frTyp"));



			// my booking
			owArray = bookingResponse.getJSONObject("trips").getJSONArray("ow");
			Trips trips = new Trips();
			List<Ow> owList = new ArrayList<>();
			for (int i = 0; i < owArray.length(); i++) {
				owObj = owArray.getJSONObject(i);
				Ow ow = new Ow();
				ow.setChnl(owObj.getString("chnl"));
				//OW SEGMENT

				owsegmentsArray=owObj.getJSONArray("segments");
				List<Segment> segmentList=new ArrayList<>();
				for (int j = 0; j < owsegmentsArray.length(); j++) {
					objpaxtax = owsegmentsArray.getJSONObject(j);
					owpaxFareArray = objpaxtax.getJSONArray("paxFare");
					Segment segment = new Segment();
					segment.setFuid(objpaxtax.getString("fuid"));
					segment.setEqTyp(objpaxtax.getString("eqTyp"));
					segment.setArrCode(objpaxtax.getString("arrCode"));
					segment.setDepCode(objpaxtax.getString("depCode"));
					segment.setDepTml(objpaxtax.getString("depTml"));
					segment.setArrTml(objpaxtax.getString("arrTml"));
					segment.setArrTime(objpaxtax.getString("arrTime"));
					segment.setDepTime(objpaxtax.getString("depTime"));
					segment.setFltNo(objpaxtax.getString("fltNo"));
					segment.setApnr(objpaxtax.getString("apnr"));
					segment.setRefn(objpaxtax.getString("refn"));
					segment.setCpnr(objpaxtax.getString("cpnr"));
					segment.setVac(objpaxtax.getString("vac"));
					segment.setMac(objpaxtax.getString("mac"));
					segment.setOac(objpaxtax.getString("oac"));
					segment.setFbc(objpaxtax.getString("fbc"));
					segment.setRbd(objpaxtax.getString("rbd"));
					segment.setSpan(objpaxtax.getString("span"));

					//FARE
					fareObject=objpaxtax.getJSONObject("fare");
					Fare fare=new Fare();
					fare.setAdFr(fareObject.getString("adFr"));
					fare.setAdTax(fareObject.getString("adTax"));
					fare.setAdST(fareObject.getString("adST"));
					fare.setAdGFr(fareObject.getString("adGFr"));
					fare.setAdNFr(fareObject.getString("adNFr"));
					fare.setChFr(fareObject.getString("chFr"));
					fare.setChTax(fareObject.getString("chTax"));
					fare.setChST(fareObject.getString("chST"));
					fare.setChGFr(fareObject.getString("chGFr"));
					fare.setChNFr(fareObject.getString("chNFr"));
					fare.setInFr(fareObject.getString("inFr"));
					fare.setInTax(fareObject.getString("inTax"));
					fare.setInST(fareObject.getString("inST"));
					fare.setInGFr(fareObject.getString("inGFr"));
					fare.setInNFr(fareObject.getString("inNFr"));
					fare.setToBF(fareObject.getString("toBF"));
					fare.setToTx(fareObject.getString("toTx"));
					fare.setToCm(fareObject.getString("toCm"));
					fare.setGrFr(fareObject.getString("grFr"));
					fare.setNtFr(fareObject.getString("ntFr"));
					fare.setToST(fareObject.getString("toST"));
					segment.setFare(fare);

//					 TAX

					 taxObject=objpaxtax.getJSONObject("tax");
					Tax tax=new Tax();
					tax.setToTx(taxObject.getString("toTx"));
					tax.setAatoCnCrg(taxObject.getString("AatoCnCrg"));
					tax.setApCnlCrg(taxObject.getString("ApCnlCrg"));
					tax.setCpCnlCrg(taxObject.getString("CpCnlCrg"));
					tax.setCatoCnCrg(taxObject.getString("CatoCnCrg"));
					tax.setIpCnlCrg(taxObject.getString("IpCnlCrg"));
					tax.setIatoCnCrg(taxObject.getString("IatoCnCrg"));
					segment.setTax(tax);


//					 OW PAX FARE
					List<PaxFare> paxFareList=new ArrayList<>();
					for (int il = 0; il < owpaxFareArray.length(); il++) {
						owpaxFare = owpaxFareArray.getJSONObject(il);
						PaxFare paxFare = new PaxFare();
						paxFare.setPaxId(owpaxFare.getString("paxId"));
						paxFare.setPaxSId(owpaxFare.getString("paxSId"));
						paxFare.setPaxKey(owpaxFare.getString("paxKey"));
						paxFare.setTkNo(owpaxFare.getString("tkNo"));
						paxFare.setPaxCnSt(owpaxFare.getString("paxCnSt"));
						paxFareList.add(paxFare);
					}


					segment.setPaxFare(paxFareList);
					segmentList.add(segment);

				}
				// segment
				ow.setSegments(segmentList);
				owList.add(ow);
			}
			trips.setOw(owList);

			// Return trips are parsed only for srType "R"; for other types setRet is never called
			// here.
			if (srType.equalsIgnoreCase("R")) {
				// return
				retArray = bookingResponse.getJSONObject("trips").getJSONArray("ret");
				if (retArray != null) {

					List<Ret> retList = new ArrayList<>();
					for (int l = 0; l < retArray.length(); l++) {
						Ret ret=new Ret();
						retObj = retArray.getJSONObject(l);
						ret.setChnl((retObj.getString("chnl")));

						// Segment
						retsegmentsArray=retObj.getJSONArray("segments");
						List<Segment_> retSegmentList=new ArrayList<>();
						for (int l2 = 0; l2 < retsegmentsArray.length(); l2++) {
							retobjpaxtax = retsegmentsArray.getJSONObject(l2);
							rtpaxFareArray = retobjpaxtax.getJSONArray("paxFare");
							Segment_ segment_ = new Segment_();
							segment_.setFuid(retobjpaxtax.getString("fuid"));
							segment_.setEqTyp(retobjpaxtax.getString("eqTyp"));
							segment_.setArrCode(retobjpaxtax.getString("arrCode"));
							segment_.setDepCode(retobjpaxtax.getString("depCode"));
							segment_.setDepTml(retobjpaxtax.getString("depTml"));
							segment_.setArrTml(retobjpaxtax.getString("arrTml"));
							segment_.setArrTime(retobjpaxtax.getString("arrTime"));
							segment_.setDepTime(retobjpaxtax.getString("depTime"));
							segment_.setFltNo(retobjpaxtax.getString("fltNo"));
							segment_.setApnr(retobjpaxtax.getString("apnr"));
							segment_.setRefn(retobjpaxtax.getString("refn"));
							segment_.setCpnr(retobjpaxtax.getString("cpnr"));
							segment_.setVac(retobjpaxtax.getString("vac"));
							segment_.setMac(retobjpaxtax.getString("mac"));
							segment_.setOac(retobjpaxtax.getString("oac"));
							segment_.setFbc(retobjpaxtax.getString("fbc"));
							segment_.setRbd(retobjpaxtax.getString("rbd"));
							segment_.setSpan(retobjpaxtax.getString("span"));

							//FARE
							farertObject=retobjpaxtax.getJSONObject("fare");
							Fare_ fare_ =new Fare_();
							fare_.setAdFr(farertObject.getString("adFr"));
							fare_.setAdTax(farertObject.getString("adTax"));
							fare_.setAdST(farertObject.getString("adST"));
							fare_.setAdGFr(farertObject.getString("adGFr"));
							fare_.setAdNFr(farertObject.getString("adNFr"));
							fare_.setChFr(farertObject.getString("chFr"));
							fare_.setChTax(farertObject.getString("chTax"));
							fare_.setChST(farertObject.getString("chST"));
							fare_.setChGFr(farertObject.getString("chGFr"));
							fare_.setChNFr(farertObject.getString("chNFr"));
							fare_.setInFr(farertObject.getString("inFr"));
							fare_.setInTax(farertObject.getString("inTax"));
							fare_.setInST(farertObject.getString("inST"));
							fare_.setInGFr(farertObject.getString("inGFr"));
							fare_.setInNFr(farertObject.getString("inNFr"));
							fare_.setToBF(farertObject.getString("toBF"));
							fare_.setToTx(farertObject.getString("toTx"));
							fare_.setToCm(farertObject.getString("toCm"));
							fare_.setGrFr(farertObject.getString("grFr"));
							fare_.setNtFr(farertObject.getString("ntFr"));
							fare_.setToST(farertObject.getString("toST"));
							segment_.setFare(fare_);

//					 TAX
							taxrtObject=retobjpaxtax.getJSONObject("tax");
							Tax_ tax_=new Tax_();
							tax_.setToTx(taxrtObject.getString("toTx"));
							tax_.setAatoCnCrg(taxrtObject.getString("AatoCnCrg"));
							tax_.setApCnlCrg(taxrtObject.getString("ApCnlCrg"));
							tax_.setCpCnlCrg(taxrtObject.getString("CpCnlCrg"));
							tax_.setCatoCnCrg(taxrtObject.getString("CatoCnCrg"));
							tax_.setIpCnlCrg(taxrtObject.getString("IpCnlCrg"));
							tax_.setIatoCnCrg(taxrtObject.getString("IatoCnCrg"));
							segment_.setTax(tax_);


//							RTN PAX FARE
							List<PaxFare_> paxFareList_=new ArrayList<>();
							for (int il = 0; il < rtpaxFareArray.length(); il++) {
								rtpaxFare = rtpaxFareArray.getJSONObject(il);
								PaxFare_ paxFare_ =new PaxFare_();
								paxFare_.setPaxId(rtpaxFare.getString("paxId"));
								paxFare_.setPaxSId(rtpaxFare.getString("paxSId"));
								paxFare_.setPaxKey(rtpaxFare.getString("paxKey"));
								paxFare_.setTkNo(rtpaxFare.getString("tkNo"));
								paxFare_.setPaxCnSt(rtpaxFare.getString("paxCnSt"));
								paxFareList_.add(paxFare_);
							}
							segment_.setPaxFare(paxFareList_);
							retSegmentList.add(segment_);


						}
						ret.setSegments(retSegmentList);
						retList.add(ret);
					}
					// Return Segment List
					trips.setRet(retList);
				}

			}

			bookingData.setTrips(trips);


			// Every passenger entry must have all sixteen keys read below, or parsing stops here.
			owPaxArray = bookingResponse.getJSONArray("pax");
			List<Pax> paxList = new ArrayList<>();
			for (int m = 0; m < owPaxArray.length(); m++) {
				Pax pax = new Pax();
				owPaxObj = owPaxArray.getJSONObject(m);
				pax.setPaxId(owPaxObj.getString("paxId"));
				pax.setPaxKey(owPaxObj.getString("paxKey"));
				pax.setTle(owPaxObj.getString("tle"));
				pax.setFname(owPaxObj.getString("fname"));
				pax.setLname(owPaxObj.getString("lname"));
				pax.setTyp(owPaxObj.getString("typ"));
				pax.setAge(owPaxObj.getString("age"));
				pax.setDob(owPaxObj.getString("dob"));
				pax.setGen(owPaxObj.getString("gen"));
				pax.setPsNo(owPaxObj.getString("psNo"));
				pax.setEChk(owPaxObj.getString("eChk"));
				pax.setPsDoi(owPaxObj.getString("psDoi"));
				pax.setPsDoe(owPaxObj.getString("psDoe"));
				pax.setPsPli(owPaxObj.getString("psPli"));
				pax.setVsTyp(owPaxObj.getString("vsTyp"));
				pax.setFfNo(owPaxObj.getString("ffNo"));
				System.out.println("paxIdval val:" +  owPaxObj.getString("paxId"));
				paxList.add(pax);

			}

			bookingData.setPax(paxList);


			// Each rTrans entry is mapped to an RTran holding an amount, a type, a service id and
			// a seqid.
			owInsuranceArray = bookingResponse.getJSONArray("rTrans");
			List<RTran> rTranList = new ArrayList<>();
			for (int m = 0; m < owInsuranceArray.length(); m++) {
				RTran rTran=new RTran();
				owInsuranceObj = owInsuranceArray.getJSONObject(m);
				rTran.setRSntAmt(owInsuranceObj.getString("rSntAmt"));
				rTran.setRSTyp(owInsuranceObj.getString("rSTyp"));
				rTran.setRSrvId(owInsuranceObj.getString("rSrvId"));
				rTran.setSeqid(owInsuranceObj.getString("seqid"));

				System.out.println("rSntAmt val:" +  owInsuranceObj.getString("rSntAmt"));
				rTranList.add(rTran);
			}

			bookingData.setRTrans(rTranList);

			// The GST contact block is read only when the selected currency is "INR"; otherwise
			// "cont" may be absent without failing.
			if (country_selected.equals("INR")) {
				contObj = bookingResponse.getJSONObject("cont");
				Cont cont = new Cont();
				cont.setGstNam(contObj.getString("gstNam"));
				cont.setGstEid(contObj.getString("gstEid"));
				cont.setGstTin(contObj.getString("gstTin"));
				cont.setGstPst(contObj.getString("gstPst"));
				cont.setGstPh(contObj.getString("gstPh"));
				cont.setGstAdr(contObj.getString("gstAdr"));
				bookingData.setCont(cont);
			}

			// itStatus holds booking and cancellation status codes plus a status array of (status,
			// paxSId) pairs.
			itStatusArray = bookingResponse.getJSONObject("itStatus");
			itstatusnewArray = itStatusArray.getJSONArray("status");

			List<Status> statusList = new ArrayList<>();
			ItStatus itStatus = new ItStatus();

			itStatus.setBkSt(itStatusArray.getString("bkSt"));
			itStatus.setCSt(itStatusArray.getString("cSt"));
			itStatus.setSrTyp(itStatusArray.getString("srTyp"));
			for (int im = 0; im < itstatusnewArray.length(); im++) {
				Status status = new Status();
				itStatusObj = itstatusnewArray.getJSONObject(im);
				status.setStatus(itStatusObj.getString("status"));
				status.setPaxSId(itStatusObj.getString("paxSId"));
				statusList.add(status);

			}
			itStatus.setStatus(statusList);
			bookingData.setItStatus(itStatus);



			// ssr and fssr entries share the same eight keys and map to Ssr and Fssr.
			owssrArray = bookingResponse.getJSONArray("ssr");
			List<Ssr> ssrList = new ArrayList<>();
			for (int ik = 0; ik < owssrArray.length(); ik++) {
				Ssr ssr = new Ssr();
				owssrObj = owssrArray.getJSONObject(ik);
				ssr.setPaxKey(owssrObj.getString("paxKey"));
				ssr.setPaxId(owssrObj.getString("paxId"));
				ssr.setFuid(owssrObj.getString("fuid"));
				ssr.setStId(owssrObj.getString("stId"));
				ssr.setSsTyp(owssrObj.getString("ssTyp"));
				ssr.setSsCod(owssrObj.getString("ssCod"));
				ssr.setSsCrg(owssrObj.getString("ssCrg"));
				ssr.setSsDes(owssrObj.getString("ssDes"));
				ssrList.add(ssr);

			}
			bookingData.setSsr(ssrList);



			owfssrArray = bookingResponse.getJSONArray("fssr");
			List<Fssr> fssrList = new ArrayList<>();
			for (int in = 0; in < owfssrArray.length(); in++) {
				Fssr fSsr = new Fssr();
				owfssrObj = owfssrArray.getJSONObject(in);
				fSsr.setPaxKey(owfssrObj.getString("paxKey"));
				fSsr.setPaxId(owfssrObj.getString("paxId"));
				fSsr.setFuid(owfssrObj.getString("fuid"));
				fSsr.setStId(owfssrObj.getString("stId"));
				fSsr.setSsTyp(owfssrObj.getString("ssTyp"));
				fSsr.setSsCod(owfssrObj.getString("ssCod"));
				fSsr.setSsCrg(owfssrObj.getString("ssCrg"));
				fSsr.setSsDes(owfssrObj.getString("ssDes"));
				fssrList.add(fSsr);

			}
			bookingData.setFssr(fssrList);

			// Scans every airport row; because of the else-if, a row that matches "from" never
			// sets the destination city, so when from equals to only fromCity is filled. For from
			// "AAA" and to "BBB", the AAA row sets fromCity and the BBB row sets toCity; if a code
			// appears twice, the last row wins.
			if (allAirportList != null && allAirportList.size() > 0) {
				for (int i = 0; i < allAirportList.size(); i++) {
					if (bookingData.getFrom().equalsIgnoreCase(allAirportList.get(i).getAir_Codes())) {
						bookingData.setFromCity(allAirportList.get(i).getCity());
					} else if (bookingData.getTo().equalsIgnoreCase(allAirportList.get(i).getAir_Codes())) {
						bookingData.setToCity(allAirportList.get(i).getCity());
					}
				}
			}

			// Compares the first onward segment's operating code with each airline row's code; a
			// row named "Sample Air" matching code "XY" gives "Sample Air XY". This assumes the
			// first onward trip has at least one segment.
			if (airlinesDetailsInfoList != null && airlinesDetailsInfoList.size() > 0) {
				for (int i = 0; i < airlinesDetailsInfoList.size(); i++) {
					if (bookingData.getTrips().getOw() != null && bookingData.getTrips().getOw().get(0).getSegments().get(0).getOac().equalsIgnoreCase(airlinesDetailsInfoList.get(i).getVac())) {
						onwardFlightName = airlinesDetailsInfoList.get(i).getAirLineName() + " " + bookingData.getTrips().getOw().get(0).getSegments().get(0).getOac();
						bookingData.setOnwardFlightName(onwardFlightName);
					}

					// The return name is resolved only when the trips model holds a return list,
					// which getIntentData sets only for srType "R".
					if (bookingData.getTrips().getRet() != null && bookingData.getTrips().getRet().get(0).getSegments().get(0).getOac().equalsIgnoreCase(airlinesDetailsInfoList.get(i).getVac())) {
						returnFlightName = airlinesDetailsInfoList.get(i).getAirLineName() + " " + bookingData.getTrips().getRet().get(0).getSegments().get(0).getOac();
						bookingData.setReturnFlightName(returnFlightName);
					}
				}
			}

			// Return bookings copy the onward and return dates into the departure and return date
			// fields.
			try {
				if (srType.equalsIgnoreCase("R")) {
					bookingData.setDeptDate(bookingData.getOwDt());
					bookingData.setRetDate( bookingData.getRtDt());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		//Sets up the back and cancellation button listeners
	private  void setListeners() {
		relbtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back event uses a default address when no email is stored, then closes the
				// screen.
				if (uID != null && !uID.equals("")) {
					Utils.setFirebase_Event(uID, "Cancellation_Details Acitivity/Back",utl,"Back Press Cancellation Page Step 1",mFirebaseAnalytics);
				} else {
					Utils.setFirebase_Event("default@default.com", "Cancellation_Details Acitivity/Back",utl,"Back Press Cancellation Page Step 1",mFirebaseAnalytics);
				}
				finish();
			}
		});


		// Checks the tick pattern per leg, then starts AKBC_Cancellation_Pax_Details_Activity or
		// shows a toast.
		btncancellation1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tick state lives on the adapter's static bookingData; when it is null the click
				// does nothing.
				if(DynamicListAdapter.bookingData!=null){
					int adultCount =0, childCount =0, infantCount =0;
					int adultOwChecked = 0, childOwChecked = 0, infantOwChecked = 0;
					int adultRetChecked = 0, childRetChecked = 0, infantRetChecked = 0;
					// Passengers are counted by type "A", "C" or "I"; a passenger with any other
					// type counts toward none of the totals.
					for (Pax pax : DynamicListAdapter.bookingData.getPax()) {
						if(pax.getTyp().equalsIgnoreCase("A")) {
							adultCount++;
							if(pax.getIsOwCheck())
								adultOwChecked++;
							if(pax.getIsRetCheck())
								adultRetChecked++;
						}
						if(pax.getTyp().equalsIgnoreCase("C")) {
							childCount++;
							if(pax.getIsOwCheck())
								childOwChecked++;
							if(pax.getIsRetCheck())
								childRetChecked++;
						}
						if(pax.getTyp().equalsIgnoreCase("I")) {
							infantCount++;
							if(pax.getIsOwCheck())
								infantOwChecked++;
							if(pax.getIsRetCheck())
								infantRetChecked++;
						}
					}
					// "Remaining" means passengers of that type left unticked on that leg, that
					// is, staying booked.
					int adultOwRemaining = adultCount - adultOwChecked;
					int adultRetRemaining = adultCount - adultRetChecked;
					int childOwRemaining = childCount - childOwChecked;
					int childRetRemaining = childCount - childRetChecked;
					int infantOwRemaining = infantCount - infantOwChecked;
					int infantRetRemaining = infantCount - infantRetChecked;



					int totalOwPaxChecked = adultOwChecked + childOwChecked + infantOwChecked;
					int totalRetPaxChecked = adultRetChecked + childRetChecked + infantRetChecked;
					int totalPax = adultCount + childCount + infantCount;

					// One-way rule: if any child or infant stays booked, at least one adult must
					// stay booked too. With 2 adults and 1 child, ticking both adults leaves
					// adultOwRemaining 0 while the child remains, so the toast shows and the click
					// ends. Ticking one adult, or only the child, sets isOwChecked. With no
					// children or infants, any tick passes.
					if (srType.equalsIgnoreCase("O")) {
						if (totalOwPaxChecked == 0) {
							isOwChecked = false;
						} else if (totalOwPaxChecked == totalPax) {
							isOwChecked = true;
						} else if (childCount == 0 && infantCount == 0) {
							if (adultOwChecked >= 1)
								isOwChecked = true;
							else {
								Utils.showToast(context, "Wrong Value selected");
								return;
							}
						} else if (childCount > 0 || infantCount > 0) {
							if (childOwRemaining > 0 || infantOwRemaining > 0) {
								if (adultOwChecked > 0) {
									if (adultOwRemaining >= 1)
										isOwChecked = true;
									else {
										Utils.showToast(context, "Wrong Value selected");
										return;
									}
								} else
									isOwChecked = true;
							} else {
								isOwChecked = true;
							}
						}
					} else if (srType.equalsIgnoreCase("R")) {
						// Both flags are cleared only when nothing is ticked on either leg;
						// otherwise each leg with ticks is checked by the same rule as the one-way
						// case, and a failing leg shows the toast and ends the click.
						if (totalOwPaxChecked == 0 && totalRetPaxChecked == 0) {
							isOwChecked = false;
							isRetChecked = false;
						} else {
							if (totalOwPaxChecked > 0) {
								if (totalOwPaxChecked == totalPax) {
									isOwChecked = true;
								} else if (childCount == 0 && infantCount == 0) {
									if (adultOwChecked >= 1)
										isOwChecked = true;
									else {
										Utils.showToast(context, "Wrong Value selected");
										return;
									}
								} else if (childCount > 0 || infantCount > 0) {
									if (childOwRemaining > 0 || infantOwRemaining > 0) {
										if (adultOwChecked > 0) {
											if (adultOwRemaining >= 1)
												isOwChecked = true;
											else {
												Utils.showToast(context, "Wrong Value selected");
												return;
											}
										} else
											isOwChecked = true;
									} else {
										isOwChecked = true;
									}
								}
							}

							// The return leg uses the return tick counts and the same
							// adult-must-stay rule as the onward leg.
							if (totalRetPaxChecked > 0) {
								if (totalRetPaxChecked == totalPax) {
									isRetChecked = true;
								} else if (childCount == 0 && infantCount == 0) {
									if (adultRetChecked >= 1)
										isRetChecked = true;
									else {
										Utils.showToast(context, "Wrong Value selected");
										return;
									}
								} else if (childCount > 0 || infantCount > 0) {
									if (childRetRemaining > 0 || infantRetRemaining > 0) {
										if (adultRetChecked > 0) {
											if (adultRetRemaining >= 1)
												isRetChecked = true;
											else {
												Utils.showToast(context, "Wrong Value selected");
												return;
											}
										} else
											isRetChecked = true;
									} else {
										isRetChecked = true;
									}
								}
							}
						}
					}

					Intent intent = new Intent(context, AKBC_Cancellation_Pax_Details_Activity.class);
					// The adapter's bookingData, which carries the tick state, is forwarded under
					// the same "bookingResponse" key this screen reads its JSON from.
					intent.putExtra("bookingResponse", DynamicListAdapter.bookingData);
					intent.putExtra("srType", srType);
					// Takes the larger of the two leg counts: 2 onward ticks and 3 return ticks
					// give 3.
					int totalPaxChecked = totalOwPaxChecked == totalRetPaxChecked ? totalOwPaxChecked :
							totalOwPaxChecked > totalRetPaxChecked ? totalOwPaxChecked :
									totalOwPaxChecked < totalRetPaxChecked ? totalRetPaxChecked : 0;
					intent.putExtra("totalPaxChecked", totalPaxChecked);

					// For return bookings, navigation happens when both legs are valid, or when
					// one leg is valid and the other has no ticks. When neither flag is set,
					// neither inner branch runs and nothing is shown.
					if (srType.equalsIgnoreCase("R")) {
						if (isOwChecked && isRetChecked) {
							startActivity(intent);
						} else {
							if (!isOwChecked && isRetChecked) {
								if (totalOwPaxChecked > 0) {
									Utils.showToast(context,getString(R.string.str_cancellationpassenger));
								} else {
									startActivity(intent);
								}
							}
							if (isOwChecked && !isRetChecked) {
								if (totalRetPaxChecked > 0) {
									Utils.showToast(context,getString(R.string.str_cancellationpassenger));
								} else {
									startActivity(intent);
								}
							}
						}
					} else if (srType.equalsIgnoreCase("O")) {
						// isOwChecked is false here only when no passenger is ticked, so the toast
						// asks the user to pick passengers.
						if (isOwChecked) {
							startActivity(intent);
						} else {
							Utils.showToast(context,getString(R.string.str_cancellationpassenger));
						}
					}
				}
			}
		});
		// The second button closes the screen without logging an event.
		btncancellation2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}


	private void setOnCreateData() {
		setMyBookingAdapterData();
	}

	/**
	 * When parsing failed before bookingData was assigned, no adapter is set and the list stays
	 * empty.
	 */
	private void setMyBookingAdapterData() {
		if(bookingData!=null) {
			DynamicListAdapter dynamicListAdapter = new DynamicListAdapter(context, srType, bookingData);

		lstFlightdetails.setAdapter(dynamicListAdapter);
		// Turns off nested scrolling so the list does not take part in nested scrolling with an
		// enclosing scrolling parent.
		lstFlightdetails.setNestedScrollingEnabled(false);
	}
	}

	/**
	 * Orders Resent_History entries by id, largest first: compare with ids 3 and 7 returns +1, so
	 * 7 sorts ahead of 3.
	 */
	class MySearchComp implements Comparator<Resent_History> {
		@Override
		public int compare(Resent_History lhs, Resent_History rhs) {
			if (lhs.getId().intValue() < rhs.getId().intValue())
				return +1;
			else {
				return -1;
			}
		}
	}



}
