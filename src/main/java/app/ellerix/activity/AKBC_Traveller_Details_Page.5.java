package app.ellerix.activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_CountryInfoTraveller;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_Payment_Amount;
import app.ellerix.model.PGWiseConvenienceFee;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.PrefixedEditText;
import app.ellerix.util.SharedPreferencesManager;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_ui.Constants;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AKBC_Traveller_Details_Page extends AppCompatActivity {
    private Context context;
    private ScrollView scrroot;
    private RelativeLayout ll_bottom_layout, rv_internet;

    SharedPreferences preferences;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ret;
    String fareselector, fareselectorval, classselector, amount, guest_uid, passwrd, CameFrom = "", mac, depTime, arrTime, ntFr, adFr, toTx, stops, discount_promo = "0", PromoCode = "", owstr, refn, owDepTimeval = "", user_active, txId = "", pgcrg = "0", sid = "";
    String ntAmtfltinfo = "", country_selected = "", adtDtofExpiry;
    PrefixedEditText edtMobileno, edtEmail;
    String upl_itinerary, device_id = "", uID, utl = "", insuerance_price = "0", grAmt = "", mcrId_mcity = "";
    JSONObject owObj, rtinsuranceObj;
    JSONArray owArray = null, rtArray = null;
    ProgressDialog pDialog;
    FontTextView txtPromodetails;
    ArrayList<AKBC_FlightListItem> flightlist_ow = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> flightlist_rt = new ArrayList<>();
    ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList<>();
    private List<AKBC_CountryInfoTraveller> mList_Country_Info = new ArrayList<>();
    private List<Resent_History> mSearchList = new ArrayList<>();
    private boolean isInsuranceSelected = false, isGSTSelect = false;
    AKBC_Payment_Amount paymentObj = new AKBC_Payment_Amount();
    String text;
    boolean isFareChange = false;
    private String screenName = "TravellerDetailsPage";

    /**
     * This builds the create-itinerary request from the traveller list, contact fields, SSR
     * choices, frequent-flyer numbers and promo, then POSTs it. Every client-side check runs
     * first. The first failing traveller stops the call: a message is shown, the dialog is hidden,
     * and that traveller's data is reloaded, all before any request is queued.
     */
    public void makeJsonAPIFor_Traveller() {
        // txId and the stored transaction ID are cleared before anything else, so a failed or
        // abandoned attempt cannot leave an earlier transaction in place.
        txId = "";
        pDialog.show();
        rv_internet.setVisibility(View.GONE);
        ll_bottom_layout.setVisibility(View.VISIBLE);
        String URL = "";
        String Webservicename = "";
        // The endpoint depends on currency and route. INR with "INT" in CameFrom, or any non-INR
        // currency, uses CreateItineraryInt on the currency's base URL. INR domestic uses the
        // Multicity or Dom endpoint, chosen by fareselector.
        if (country_selected.equals("INR")) {
            if (CameFrom.contains("INT")) {
                Webservicename = "WPFlights.svc/CreateItineraryInt";
                URL = Utils.getBaseUrlService("INR", Webservicename);
            } else {
                if (fareselector.equals("Multicity")) {
                    Webservicename = "WPFlights.svc/CreateItineraryMCityDom";
                    URL = "https://app.booking-service.example/" + Webservicename;
                } else {
                    Webservicename = "WPFlights.svc/CreateItineraryDom";
                    URL = "https://app.booking-service.example/" + Webservicename;
                }
            }
        } else {
            Webservicename = "WPFlights.svc/CreateItineraryInt";
            URL = Utils.getBaseUrlService(country_selected, Webservicename);
        }
        JSONObject jobj = new JSONObject();
        JSONObject param;
        guest_uid = edtEmail.getText().toString();
        // Mobile and email are saved before validation runs, so they persist even when a traveller
        // check below rejects the request.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getString(R.string.str_preference_transactionID), "");
        editor.putString(getString(R.string.str_preference_Mobile_Number), edtMobileno.getText().toString());
        editor.putString(getString(R.string.str_preference_EmailId), edtEmail.getText().toString());
        editor.apply();

        try {
            JSONArray pax = new JSONArray();
            for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                param = new JSONObject();
                // Names shorter than two characters are rejected here. This also protects the
                // substring(1) calls below, which would throw on an empty name.
                if (Utils.mList_travelers.get(i).getFirstName().length() < 2) {
                    Toast.makeText(context, getString(R.string.str_firstnmvalidation), Toast.LENGTH_LONG).show();
                    setDataToTravellerDetailsPage(i);
                    scrroot.post(new Runnable() {
                        @Override
                        public void run() {
                            scrroot.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                    hideProgressDialog();
                    return;
                } else if (Utils.mList_travelers.get(i).getLastName().length() < 2) {
                    Toast.makeText(context, getString(R.string.str_lastnmvalidation), Toast.LENGTH_LONG).show();
                    setDataToTravellerDetailsPage(i);
                    scrroot.post(new Runnable() {
                        @Override
                        public void run() {
                            scrroot.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                    hideProgressDialog();
                    return;
                } else {
                    // The first letter is upper-cased and the rest lower-cased, so "rAHUL" is sent
                    // as "Rahul".
                    String fname = Utils.mList_travelers.get(i).getFirstName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(i).getFirstName().toLowerCase().substring(1);
                    String lname = Utils.mList_travelers.get(i).getLastName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(i).getLastName().toLowerCase().substring(1);
                    int age = 0;
                    param.put("fname", fname);

                    // Only the titles "Mrs" and "Ms" map to F. Any other title is sent as M.
                    if (Utils.mList_travelers.get(i).getTitle().equals("Mrs") || Utils.mList_travelers.get(i).getTitle().equals("Ms")) {
                        param.put("gen", "F");
                    } else {
                        param.put("gen", "M");
                    }
                    param.put("lname", lname);
                    // paxId is 1-based, so the first traveller is 1. SSR and frequent-flyer
                    // entries use the same numbering.
                    int j = i + 1;
                    param.put("paxId", j);
                    param.put("tle", Utils.mList_travelers.get(i).getTitle());
                    Date dateOfTravel;
                    // travel date the passenger ages are checked against
                    if (ArrayList_Total.size() > 0 && mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                        dateOfTravel = Utils.parseDateToddMMyyyy(ArrayList_Total.get(ArrayList_Total.size() - 1).getDepTime().substring(0, 10));
                    } else if (fareselector.equalsIgnoreCase("Round Trip")) {
                        if (mArrayList_pricing_ret.size() > 0) {
                            dateOfTravel = Utils.parseDateToddMMyyyy(mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10));
                        } else {
                            dateOfTravel = Utils.parseDateToddMMyyyy(mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10));
                        }
                    } else {
                        dateOfTravel = Utils.parseDateToddMMyyyy(mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10));
                    }

                    // The age bands at the travel date are: adult 12 or over, when DOB is
                    // mandatory; child 2 to 11; infant under 2. A traveller whose person label
                    // starts with neither "Adult" nor "Child" is treated as an infant.
                    if (Utils.mList_travelers.get(i).getPerson().startsWith("Adult")) {
                        param.put("type", "A");
                        if (Utils.mandatoryField.isDob()) {
                            if (Utils.mList_travelers.get(i).getDOB() == null || Utils.mList_travelers.get(i).getDOB().equals("")) {
                                Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                                scrroot.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                hideProgressDialog();
                                setDataToTravellerDetailsPage(i);
                                return;
                            }

                            // An adult without a mandatory DOB sends empty dob and age. When DOB
                            // is required, ages under 12 are rejected.
                            age = Utils.getDiffYears(Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(i).getDOB()), dateOfTravel);
                            if (age < 12) {
                                Toast.makeText(context, getString(R.string.str_adultagemsg), Toast.LENGTH_LONG).show();
                                scrroot.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                hideProgressDialog();
                                setDataToTravellerDetailsPage(i);
                                return;
                            }
                            param.put("dob", Utils.mList_travelers.get(i).getDOB());
                            param.put("age", "" + age);

                        } else {
                            param.put("dob", "");
                            param.put("age", "");
                        }
                    } else if (Utils.mList_travelers.get(i).getPerson().startsWith("Child")) {
                        param.put("type", "C");
                        if (Utils.mList_travelers.get(i).getDOB() == null || Utils.mList_travelers.get(i).getDOB().equals("")) {
                            Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                            scrroot.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrroot.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        }
                        age = Utils.getDiffYears(Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(i).getDOB()), dateOfTravel);
                        // Both bounds share one message. A child aged 1 or 12 is rejected, while
                        // ages 2 to 11 pass and are stored back on the traveller.
                        if (age < 2) {
                            Toast.makeText(context, getString(R.string.str_childagemsg), Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        } else if (age >= 12) {
                            Toast.makeText(context, getString(R.string.str_childagemsg), Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        }
                        param.put("age", "" + age);
                        param.put("dob", Utils.mList_travelers.get(i).getDOB());
                        Utils.mList_travelers.get(i).setAge(age);

                    } else {
                        param.put("type", "I");
                        if (Utils.mList_travelers.get(i).getDOB() == null || Utils.mList_travelers.get(i).getDOB().equals("")) {
                            Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                            scrroot.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrroot.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        }

                        age = Utils.getDiffYears(Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(i).getDOB()), dateOfTravel);
                        // An infant must be under 2 on the travel date. Age 0 and 1 pass.
                        if (age >= 2) {
                            Toast.makeText(context, getString(R.string.str_infantagemsg), Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        }
                        param.put("age", "" + age);
                        param.put("dob", Utils.mList_travelers.get(i).getDOB());
                        Utils.mList_travelers.get(i).setAge(age);
                    }
                    if (Utils.mandatoryField.isNlty()) {
                        if (Utils.mList_travelers.get(i).getNationality() == null || Utils.mList_travelers.get(i).getNationality().equals("")) {
                            Toast.makeText(context, getString(R.string.str_nationalityvalidate), Toast.LENGTH_LONG).show();
                            scrroot.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrroot.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        }

                        // The nationality name is mapped to its code through mList_Country_Info.
                        // If no entry matches, no "nlty" key is added for this traveller.
                        for (int nl = 0; nl < mList_Country_Info.size(); nl++) {
                            if (mList_Country_Info.get(nl).getCountryName().equals(Utils.mList_travelers.get(i).getNationality())) {
                                param.put("nlty", mList_Country_Info.get(nl).getCountryCode());
                                break;
                            }
                        }

                    } else {
                        param.put("nlty", "");
                    }

                    if (Utils.mandatoryField.isPassNo()) {
                        if (Utils.mList_travelers.get(i).getPassportNumber() == null || Utils.mList_travelers.get(i).getPassportNumber().equals("")) {
                            Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                            scrroot.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrroot.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        }
                        param.put("psNo", Utils.mList_travelers.get(i).getPassportNumber());

                    } else {
                        param.put("psNo", "");
                    }

                    if (Utils.mandatoryField.isDoe()) {
                        if (Utils.mList_travelers.get(i).getDtofExpiry() == null || Utils.mList_travelers.get(i).getDtofExpiry().equals("")) {
                            Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                            scrroot.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrroot.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        }
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        adtDtofExpiry = Utils.mList_travelers.get(i).getDtofExpiry();
                        adtDtofExpiry = adtDtofExpiry.trim();
                        try {
                            if (ArrayList_Total.size() > 0 && mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                                owDepTimeval = ArrayList_Total.get(ArrayList_Total.size() - 1).getDepTime();
                                owDepTimeval = owDepTimeval.substring(0, 10);
                            } else if (fareselector.equalsIgnoreCase("Round Trip")) {
                                if (mArrayList_pricing_ret.size() > 0) {
                                    owDepTimeval = mArrayList_pricing_ow.get(0).getDepTime();
                                    owDepTimeval = owDepTimeval.substring(0, 10);
                                } else {
                                    owDepTimeval = mArrayList_pricing_ow.get(0).getDepTime();
                                    owDepTimeval = owDepTimeval.substring(0, 10);
                                }
                            } else {
                                owDepTimeval = mArrayList_pricing_ow.get(0).getDepTime();
                                owDepTimeval = owDepTimeval.substring(0, 10);
                            }

                            Date adtDtofExpiryParse = format.parse(adtDtofExpiry);
                            Date owDepTimevalParse = format.parse(owDepTimeval);
                            // before() is strict, so an expiry on the departure day itself counts
                            // as invalid. Both dates are read as yyyy-MM-dd. This failure path
                            // returns without reloading the traveller's data.
                            boolean valid = owDepTimevalParse.before(adtDtofExpiryParse);
                            if (valid) {
                                param.put("psDoe", Utils.mList_travelers.get(i).getDtofExpiry());
                            } else {
                                Toast.makeText(context, getString(R.string.str_passportdoevalid), Toast.LENGTH_LONG).show();
                                hideProgressDialog();
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            hideProgressDialog();
                        }

                    } else {
                        param.put("psDoe", "");
                    }
                    if (Utils.mandatoryField.isPoi()) {
                        if (Utils.mList_travelers.get(i).getIssuecountry() == null || Utils.mList_travelers.get(i).getIssuecountry().equals("")) {
                            Toast.makeText(context, getString(R.string.str_passportdoiissueplace), Toast.LENGTH_LONG).show();
                            scrroot.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrroot.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        }
                        param.put("psPLI", Utils.mList_travelers.get(i).getIssuecountry());

                    } else {
                        param.put("psPLI", "");
                    }

                    if (Utils.mandatoryField.isvTyp()) {
                        if (Utils.mList_travelers.get(i).getVisatype() == null || Utils.mList_travelers.get(i).getVisatype().equals("")) {
                            Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                            scrroot.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrroot.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });
                            hideProgressDialog();
                            setDataToTravellerDetailsPage(i);
                            return;
                        }
                        param.put("vsTyp", Utils.mList_travelers.get(i).getVisatype());

                    } else {
                        param.put("vsTyp", "");
                    }
                    // vsDesc is always sent empty.
                    param.put("vsDesc", "");
                    pax.put(param);
                }
            }

            JSONArray ssr = new JSONArray();
            JSONObject ssrparam;
            if (Utils.mList_SSR_Selected.size() > 0) {
                for (int i = 0; i < Utils.mList_SSR_Selected.size(); i++) {
                    ssrparam = new JSONObject();
                    ssrparam.put("fuid", Utils.mList_SSR_Selected.get(i).getFuId());
                    // SSR pax IDs are stored 0-based and sent 1-based, so "0" becomes 1. getPaxID
                    // must parse as an integer.
                    ssrparam.put("paxId", Integer.parseInt(Utils.mList_SSR_Selected.get(i).getPaxID()) + 1);
                    ssrparam.put("ssId", Utils.mList_SSR_Selected.get(i).getSsId());
                    ssrparam.put("mcrId", Utils.mList_SSR_Selected.get(i).getMcrId());
                    ssr.put(ssrparam);
                }
            }
            JSONArray pLp = new JSONArray();
            JSONObject frequentFlyerparam;
            // There is one frequent-flyer entry per traveller per journey: jId 1 and 2 for Round
            // Trip, 1 to 4 for Multicity, 1 otherwise. ffNo is the prefix from the matching vac
            // getter joined to the code, for example "X" + "123" gives "X123", and it is empty
            // when there is no code.
            if (fareselector.equalsIgnoreCase("Round Trip")) {
                for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                    frequentFlyerparam = new JSONObject();
                    frequentFlyerparam.put("jId", "1");
                    frequentFlyerparam.put("paxId", i + 1);
                    if (Utils.mList_travelers.get(i).getFrequentfliercodeow().equals("")) {
                        frequentFlyerparam.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(i).getFrequentfliercodeow().equals("")) {
                        frequentFlyerparam.put("ffNo", Utils.mList_travelers.get(i).getFrequentfliervac() + Utils.mList_travelers.get(i).getFrequentfliercodeow());
                    } else {
                        frequentFlyerparam.put("ffNo", "");
                    }
                    pLp.put(frequentFlyerparam);
                }
                for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                    frequentFlyerparam = new JSONObject();
                    frequentFlyerparam.put("jId", "2");
                    frequentFlyerparam.put("paxId", i + 1);

                    if (Utils.mList_travelers.get(i).getFrequentfliercoderet().equals("")) {
                        frequentFlyerparam.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(i).getFrequentfliercoderet().equals("")) {
                        frequentFlyerparam.put("ffNo", Utils.mList_travelers.get(i).getFrequentfliervacret() + Utils.mList_travelers.get(i).getFrequentfliercoderet());
                    } else {
                        frequentFlyerparam.put("ffNo", "");
                    }
                    pLp.put(frequentFlyerparam);
                }
            } else if (fareselector.equalsIgnoreCase("Multicity")) {
                for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                    frequentFlyerparam = new JSONObject();
                    frequentFlyerparam.put("jId", "1");
                    frequentFlyerparam.put("paxId", i + 1);
                    if (Utils.mList_travelers.get(i).getFrequentfliercodeow().equals("")) {
                        frequentFlyerparam.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(i).getFrequentfliercodeow().equals("")) {
                        frequentFlyerparam.put("ffNo", Utils.mList_travelers.get(i).getFrequentfliervac() + Utils.mList_travelers.get(i).getFrequentfliercodeow());
                    } else {
                        frequentFlyerparam.put("ffNo", "");
                    }
                    pLp.put(frequentFlyerparam);
                }
                for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                    frequentFlyerparam = new JSONObject();
                    frequentFlyerparam.put("jId", "2");
                    frequentFlyerparam.put("paxId", i + 1);

                    if (Utils.mList_travelers.get(i).getFrequentfliercoderet().equals("")) {
                        frequentFlyerparam.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(i).getFrequentfliercoderet().equals("")) {
                        frequentFlyerparam.put("ffNo", Utils.mList_travelers.get(i).getFrequentfliervacret() + Utils.mList_travelers.get(i).getFrequentfliercoderet());
                    } else {
                        frequentFlyerparam.put("ffNo", "");
                    }
                    pLp.put(frequentFlyerparam);
                }
                for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                    frequentFlyerparam = new JSONObject();
                    frequentFlyerparam.put("jId", "3");
                    frequentFlyerparam.put("paxId", i + 1);

                    if (Utils.mList_travelers.get(i).getFrequentfliercodemul3().equals("")) {
                        frequentFlyerparam.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(i).getFrequentfliercodemul3().equals("")) {
                        frequentFlyerparam.put("ffNo", Utils.mList_travelers.get(i).getFrequentfliervacmul3() + Utils.mList_travelers.get(i).getFrequentfliercodemul3());
                    } else {
                        frequentFlyerparam.put("ffNo", "");
                    }
                    pLp.put(frequentFlyerparam);
                }
                for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                    frequentFlyerparam = new JSONObject();
                    frequentFlyerparam.put("jId", "4");
                    frequentFlyerparam.put("paxId", i + 1);

                    if (Utils.mList_travelers.get(i).getFrequentfliercodemul4().equals("")) {
                        frequentFlyerparam.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(i).getFrequentfliercodemul4().equals("")) {
                        frequentFlyerparam.put("ffNo", Utils.mList_travelers.get(i).getFrequentfliervacmul4() + Utils.mList_travelers.get(i).getFrequentfliercodemul4());
                    } else {
                        frequentFlyerparam.put("ffNo", "");
                    }
                    pLp.put(frequentFlyerparam);
                }
            } else {
                for (int i = 0; i < Utils.mList_travelers.size(); i++) {
                    frequentFlyerparam = new JSONObject();
                    frequentFlyerparam.put("jId", "1");
                    frequentFlyerparam.put("paxId", i + 1);

                    if (Utils.mList_travelers.get(i).getFrequentfliercodeow().equals("")) {
                        frequentFlyerparam.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(i).getFrequentfliercodeow().equals("")) {
                        frequentFlyerparam.put("ffNo", Utils.mList_travelers.get(i).getFrequentfliervac() + Utils.mList_travelers.get(i).getFrequentfliercodeow());
                    } else {
                        frequentFlyerparam.put("ffNo", "");
                    }
                    pLp.put(frequentFlyerparam);
                }
            }

            JSONObject cont = new JSONObject();

            cont.put("adr", "Sample Booking Desk, 1 Example Lane");
            cont.put("city", "Mumbai");
            cont.put("ctry", "IN");
            cont.put("eid", edtEmail.getText().toString());

            // The contact name comes from the first traveller, so at least one traveller is
            // required. The loop above has already checked that this name has two or more
            // characters.
            String fn = Utils.mList_travelers.get(0).getFirstName();
            fn = fn.substring(0, 1).toUpperCase() + fn.toLowerCase().substring(1);

            String ln = Utils.mList_travelers.get(0).getLastName();
            ln = ln.substring(0, 1).toUpperCase() + ln.toLowerCase().substring(1);

            cont.put("fname", fn);
            cont.put("lname", ln);
            cont.put("mob", edtMobileno.getText().toString());
            cont.put("ph", edtMobileno.getText().toString());
            cont.put("pin", "400003");
            cont.put("state", "Maharashtra");
            cont.put("tle", Utils.mList_travelers.get(0).getTitle());

            // GST fields are added only when GST is selected, the currency is INR, and at least
            // one GST entry exists. City and pincode are appended to the address only when
            // present, for example "addr,city,pin".
            if (isGSTSelect) {
                if (country_selected.equals("INR") && Utils.mList_GST_Info.size() > 0) {
                    if (!Utils.mList_GST_Info.get(0).getGST_HolderName().equals("")) {
                        cont.put("gstNam", Utils.mList_GST_Info.get(0).getGST_HolderName());
                    } else {
                        cont.put("gstNam", "");
                    }
                    if (!Utils.mList_GST_Info.get(0).getEmailID().equals("")) {
                        cont.put("gstEid", Utils.mList_GST_Info.get(0).getEmailID());
                    } else {
                        cont.put("gstEid", "");
                    }
                    cont.put("gstPst", "");
                    if (!Utils.mList_GST_Info.get(0).getGST_Number().equals("")) {
                        cont.put("gstTin", Utils.mList_GST_Info.get(0).getGST_Number());
                    } else {
                        cont.put("gstTin", "");
                    }
                    if (!Utils.mList_GST_Info.get(0).getGST_Address().equals("")) {
                        String address = Utils.mList_GST_Info.get(0).getGST_Address();
                        if (!Utils.mList_GST_Info.get(0).getGST_City().isEmpty())
                            address = address + "," + Utils.mList_GST_Info.get(0).getGST_City();
                        if (!Utils.mList_GST_Info.get(0).getGST_Pincode().isEmpty())
                            address = address + "," + Utils.mList_GST_Info.get(0).getGST_Pincode();

                        cont.put("gstAdr", address);
                    } else {
                        cont.put("gstAdr", "");
                    }
                    if (!Utils.mList_GST_Info.get(0).getMobileNumber().equals("")) {
                        cont.put("gstPh", Utils.mList_GST_Info.get(0).getMobileNumber());
                    } else {
                        cont.put("gstPh", "");
                    }
                }
            }

            jobj.put("cont", cont);
            jobj.put("pax", pax);
            jobj.put("ssr", ssr);
            // pLp is sent only for INR.
            if (country_selected.equals("INR")) {
                jobj.put("pLp", pLp);
            }
            jobj.put("aui", Utils.auiVal);
            jobj.put("cPref", classselector);

            jobj.put("drFlt", "false");
            jobj.put("eob", "false");
            jobj.put("frTyp", "N");

            // Promo data is sent only for AED and SAR. otAcc takes the form
            // "PR-<code>-<discount>", for example "PR-SAVE-50". When the promo label is absent,
            // discount_promo must still parse as an int.
            if (country_selected.equalsIgnoreCase("AED") || country_selected.equalsIgnoreCase("SAR")) {
                if (txtPromodetails.getText().toString().contains("Promo Applied!")) {
                    jobj.put("otAcc", "PR-" + PromoCode + "-" + discount_promo);
                    jobj.put("mcpAt", discount_promo);
                } else {

                    if (Integer.parseInt(discount_promo) > 0) {
                        jobj.put("otAcc", "PR-" + PromoCode + "-" + discount_promo);
                        jobj.put("mcpAt", discount_promo);
                    } else {
                        jobj.put("otAcc", "");
                        jobj.put("mcpAt", "0");
                    }
                }
            } else {
                jobj.put("otAcc", "");
                jobj.put("mcpAt", "0");
            }

            String pgcd;
            if (country_selected.equals("INR")) {
                pgcd = "UTI_CC";
            } else {
                pgcd = "PYF";
            }
            jobj.put("pgcd", pgcd);

            jobj.put("sid", "565");
            // The SSR net is meal/baggage plus seat fare. Zero is sent as the number 0.00 and
            // anything else as a string, for example 350.0 + 200 gives "550.0".
            Double SSR = Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare());
            if (SSR == 0) {
                jobj.put("ssrNt", 0.00);
            } else
                jobj.put("ssrNt", String.valueOf(SSR));
            jobj.put("ntAmt", amount);
            jobj.put("utl", utl);
            jobj.put("upl", upl_itinerary);

            // mList_payment is emptied here and refilled with paymentObj only after a successful
            // response. paymentObj is the same instance on every call, so any field not set in
            // this pass keeps its value from an earlier attempt.
            Utils.mList_payment.clear();
            // Insurance is recorded only when the price is not "0.0". Integer.parseInt requires
            // the price to be a whole number.
            if (insuerance_price != null) {
                if (!insuerance_price.equals("0.0"))
                    paymentObj.setInsurance(Integer.parseInt(insuerance_price));
            }
            paymentObj.setPricingFare(Integer.parseInt(amount));
            paymentObj.setSsr(Constants.mFareBreakupArrayList.get(0).getMealBaggageFare().intValue());
            paymentObj.setPromocodeDiscount(Integer.parseInt(discount_promo));

            try {
                // A discount or gross fare that fails to parse is logged and skipped, and the
                // request goes ahead without it.
                paymentObj.setDiscount(Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getDiscount()));
                paymentObj.setGrossFare(Integer.parseInt(Constants.mFareBreakupArrayList.get(0).getGrossFare()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray_ow = new JSONArray();
            JSONObject jsonObjectArray = new JSONObject();
            // insuerance object
            if (isInsuranceSelected) {
                if (!insuerance_price.equals("0"))
                    jsonObjectArray.put("eins", "true");
                else
                    jsonObjectArray.put("eins", "false");
            } else jsonObjectArray.put("eins", "false");

            JSONArray jsonArrayInner = new JSONArray();
            JSONObject innerObj = new JSONObject();
            innerObj.put("air", "");
            jsonArrayInner.put(innerObj);
            jsonObjectArray.put("segments", jsonArrayInner);
            jsonObjectArray.put("seqid", "0");
            jsonArray_ow.put(jsonObjectArray);
            jsonObject.put("ow", jsonArray_ow);
            JSONArray jsonArray_ret = new JSONArray();
            JSONObject jsonObjectArray_ret = new JSONObject();
            // insuerance object
            if (isInsuranceSelected) {
                if (!insuerance_price.equals("0"))
                    jsonObjectArray_ret.put("eins", "true");
                else
                    jsonObjectArray_ret.put("eins", "false");
            } else
                jsonObjectArray_ret.put("eins", "false");

            JSONArray jsonArrayInner_ret = new JSONArray();
            JSONObject innerObj_ret = new JSONObject();
            innerObj_ret.put("air", "");
            jsonArrayInner_ret.put(innerObj_ret);
            jsonObjectArray_ret.put("segments", jsonArrayInner_ret);
            jsonObjectArray_ret.put("seqid", "0");
            jsonArray_ret.put(jsonObjectArray_ret);

            // The ret trip is attached only for Round Trip. ow is always sent.
            if (fareselector.equalsIgnoreCase("Round Trip")) {
                jsonObject.put("ret", jsonArray_ret);
            }
            jobj.put("trips", jsonObject);

            jobj.put("app", Utils.App_Version);

            try {
                int version = Build.VERSION.SDK_INT;
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + " " + Utils.getDeviceName() + " " + version;
                // The device ID is ANDROID_ID, device name and SDK level separated by spaces. It
                // is left out for Multicity.
                if (!fareselector.equals("Multicity")) {
                    jobj.put("dId", device_id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Guests are identified by the email field with no password. Signed-in users send uID
            // and passwrd.
            if (user_active.equals("Guest")) {
                jobj.put("uid", edtEmail.getText().toString());
            } else {
                jobj.put("uid", uID);
                jobj.put("pwd", passwrd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressDialog();
        }
        final JsonObjectRequest jsonObjrsf = new JsonObjectRequest(Request.Method.POST, URL, jobj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jobj_rs) {
                try {
                    String status = jobj_rs.getString("status");
                    System.out.println("CreateItinerary Responsne :-" + jobj_rs.toString());
                    // A status of "False" is the branch that reads txId, the fare totals and the
                    // trips. Any other status is handled in the else branch as a message-driven
                    // error.
                    if (status.equals("False")) {

                        flightlist_ow.clear();
                        flightlist_rt.clear();
                        txId = jobj_rs.getString("txId");
                        // pgcrg arrives as a decimal string and is cut down to an int, so "45.60"
                        // becomes 45. This feeds Integer.parseInt later, which would refuse
                        // "45.60".
                        Double d = Double.parseDouble(jobj_rs.getString("pgcrg"));
                        pgcrg = String.valueOf(d.intValue());
                        sid = jobj_rs.getString("sid");
                        ntAmtfltinfo = Utils.convertDoubleToString(context, jobj_rs.optString("ntAmt"));
                        grAmt = Utils.convertDoubleToString(context, jobj_rs.optString("grAmt"));
                        text = jobj_rs.toString();
                        try {
                            JSONObject objtrips = new JSONObject(text);
                            // Multicity responses list legs under "mCity". Only mcrId values "1"
                            // to "4" are read, and all their segments go into flightlist_ow in
                            // response order.
                            if (fareselector.equals("Multicity")) {
                                owArray = objtrips.getJSONObject("trips").getJSONArray("mCity");
                                for (int i = 0; i < owArray.length(); i++) {
                                    owstr = String.valueOf(owArray.length());
                                    owObj = owArray.getJSONObject(i);
                                    stops = owObj.getString("stops");
                                    mcrId_mcity = owObj.getString("mcrId");
                                    if (mcrId_mcity.equals("1")) {
                                        JSONArray segmwntsOWArray = owObj.getJSONArray("segments");
                                        for (int j = 0; j < segmwntsOWArray.length(); j++) {
                                            JSONObject segmentsOWObj = segmwntsOWArray.getJSONObject(j);
                                            JSONObject objair = segmentsOWObj.getJSONObject("air");
                                            JSONObject objfare = segmentsOWObj.getJSONObject("fare");
                                            ntFr = objfare.getString("ntFr");
                                            adFr = objfare.getString("adFr");
                                            toTx = objfare.getString("toTx");

                                            mac = objair.getString("mac");
                                            arrTime = objair.getString("arrTime");
                                            depTime = objair.getString("depTime");
                                            refn = objair.getString("refn");


                                            AKBC_FlightListItem mflightlist_ow = new AKBC_FlightListItem();
                                            mflightlist_ow.setNtFr(objfare.getString("ntFr"));
                                            mflightlist_ow.setAdFr(Double.valueOf(objfare.getString("adFr")));
                                            mflightlist_ow.setToTx(objfare.getString("toTx"));
                                            mflightlist_ow.setMac(objair.getString("mac"));
                                            mflightlist_ow.setArrTime(objair.getString("arrTime"));
                                            mflightlist_ow.setDepTime(objair.getString("depTime"));
                                            mflightlist_ow.setRefn(objair.getString("refn"));
                                            mflightlist_ow.setStops(owObj.getString("stops"));
                                            flightlist_ow.add(mflightlist_ow);
                                        }
                                    }
                                    if (mcrId_mcity.equals("2")) {
                                        JSONArray segmwntsOWArray = owObj.getJSONArray("segments");
                                        for (int j = 0; j < segmwntsOWArray.length(); j++) {
                                            JSONObject segmentsOWObj = segmwntsOWArray.getJSONObject(j);
                                            JSONObject objair = segmentsOWObj.getJSONObject("air");
                                            JSONObject objfare = segmentsOWObj.getJSONObject("fare");
                                            ntFr = objfare.getString("ntFr");
                                            adFr = objfare.getString("adFr");
                                            toTx = objfare.getString("toTx");

                                            mac = objair.getString("mac");
                                            arrTime = objair.getString("arrTime");
                                            depTime = objair.getString("depTime");
                                            refn = objair.getString("refn");


                                            AKBC_FlightListItem mflightlist_ow = new AKBC_FlightListItem();
                                            mflightlist_ow.setNtFr(objfare.getString("ntFr"));
                                            mflightlist_ow.setAdFr(Double.valueOf(objfare.getString("adFr")));
                                            mflightlist_ow.setToTx(objfare.getString("toTx"));
                                            mflightlist_ow.setMac(objair.getString("mac"));
                                            mflightlist_ow.setArrTime(objair.getString("arrTime"));
                                            mflightlist_ow.setDepTime(objair.getString("depTime"));
                                            mflightlist_ow.setRefn(objair.getString("refn"));
                                            mflightlist_ow.setStops(owObj.getString("stops"));
                                            flightlist_ow.add(mflightlist_ow);
                                        }
                                    }
                                    if (mcrId_mcity.equals("3")) {
                                        JSONArray segmwntsOWArray = owObj.getJSONArray("segments");
                                        for (int j = 0; j < segmwntsOWArray.length(); j++) {
                                            JSONObject segmentsOWObj = segmwntsOWArray.getJSONObject(j);
                                            JSONObject objair = segmentsOWObj.getJSONObject("air");
                                            JSONObject objfare = segmentsOWObj.getJSONObject("fare");
                                            ntFr = objfare.getString("ntFr");
                                            adFr = objfare.getString("adFr");
                                            toTx = objfare.getString("toTx");

                                            mac = objair.getString("mac");
                                            arrTime = objair.getString("arrTime");
                                            depTime = objair.getString("depTime");
                                            refn = objair.getString("refn");


                                            AKBC_FlightListItem mflightlist_ow = new AKBC_FlightListItem();
                                            mflightlist_ow.setNtFr(objfare.getString("ntFr"));
                                            mflightlist_ow.setAdFr(Double.valueOf(objfare.getString("adFr")));
                                            mflightlist_ow.setToTx(objfare.getString("toTx"));
                                            mflightlist_ow.setMac(objair.getString("mac"));
                                            mflightlist_ow.setArrTime(objair.getString("arrTime"));
                                            mflightlist_ow.setDepTime(objair.getString("depTime"));
                                            mflightlist_ow.setRefn(objair.getString("refn"));
                                            mflightlist_ow.setStops(owObj.getString("stops"));
                                            flightlist_ow.add(mflightlist_ow);
                                        }
                                    }
                                    if (mcrId_mcity.equals("4")) {
                                        JSONArray segmwntsOWArray = owObj.getJSONArray("segments");
                                        for (int j = 0; j < segmwntsOWArray.length(); j++) {
                                            JSONObject segmentsOWObj = segmwntsOWArray.getJSONObject(j);
                                            JSONObject objair = segmentsOWObj.getJSONObject("air");
                                            JSONObject objfare = segmentsOWObj.getJSONObject("fare");
                                            ntFr = objfare.getString("ntFr");
                                            adFr = objfare.getString("adFr");
                                            toTx = objfare.getString("toTx");

                                            mac = objair.getString("mac");
                                            arrTime = objair.getString("arrTime");
                                            depTime = objair.getString("depTime");
                                            refn = objair.getString("refn");


                                            AKBC_FlightListItem mflightlist_ow = new AKBC_FlightListItem();
                                            mflightlist_ow.setNtFr(objfare.getString("ntFr"));
                                            mflightlist_ow.setAdFr(Double.valueOf(objfare.getString("adFr")));
                                            mflightlist_ow.setToTx(objfare.getString("toTx"));
                                            mflightlist_ow.setMac(objair.getString("mac"));
                                            mflightlist_ow.setArrTime(objair.getString("arrTime"));
                                            mflightlist_ow.setDepTime(objair.getString("depTime"));
                                            mflightlist_ow.setRefn(objair.getString("refn"));
                                            mflightlist_ow.setStops(owObj.getString("stops"));
                                            flightlist_ow.add(mflightlist_ow);
                                        }

                                    }
                                }
                                if (isFareChange) {
                                    setFareBreakup(jobj_rs);
                                }
                            } else {
                                owArray = objtrips.getJSONObject("trips").getJSONArray("ow");
                                for (int i = 0; i < owArray.length(); i++) {
                                    owstr = String.valueOf(owArray.length());
                                    owObj = owArray.getJSONObject(i);
                                    stops = owObj.getString("stops");

                                    JSONArray segmwntsOWArray = owObj.getJSONArray("segments");
                                    for (int j = 0; j < segmwntsOWArray.length(); j++) {
                                        JSONObject segmentsOWObj = segmwntsOWArray.getJSONObject(j);
                                        JSONObject objair = segmentsOWObj.getJSONObject("air");
                                        JSONObject objfare = segmentsOWObj.getJSONObject("fare");
                                        ntFr = objfare.getString("ntFr");
                                        adFr = objfare.getString("adFr");
                                        toTx = objfare.getString("toTx");

                                        mac = objair.getString("mac");
                                        arrTime = objair.getString("arrTime");
                                        depTime = objair.getString("depTime");
                                        refn = objair.getString("refn");


                                        AKBC_FlightListItem mflightlist_ow = new AKBC_FlightListItem();

                                        mflightlist_ow.setNtFr(objfare.getString("ntFr"));
                                        mflightlist_ow.setAdFr(Double.valueOf(objfare.getString("adFr")));
                                        mflightlist_ow.setToTx(objfare.getString("toTx"));

                                        mflightlist_ow.setMac(objair.getString("mac"));
                                        mflightlist_ow.setArrTime(objair.getString("arrTime"));
                                        mflightlist_ow.setDepTime(objair.getString("depTime"));
                                        mflightlist_ow.setRefn(objair.getString("refn"));

                                        mflightlist_ow.setStops(owObj.getString("stops"));

                                        flightlist_ow.add(mflightlist_ow);
                                    }
                                    // For non-Multicity responses, setFareBreakup runs once per
                                    // outbound entry, and again after the return array when
                                    // fareselectorval is "R".
                                    if (isFareChange) {
                                        setFareBreakup(jobj_rs);
                                    }

                                }

                                // Only arrival and departure times are kept for return segments.
                                if (fareselectorval.equalsIgnoreCase("R")) {
                                    rtArray = objtrips.getJSONObject("trips").getJSONArray("ret");
                                    for (int k = 0; k < rtArray.length(); k++) {

                                        rtinsuranceObj = rtArray.getJSONObject(k);

                                        JSONArray segmwntsRTArray = rtinsuranceObj.getJSONArray("segments");
                                        for (int j = 0; j < segmwntsRTArray.length(); j++) {
                                            JSONObject segmentsOWObj = segmwntsRTArray.getJSONObject(j);
                                            JSONObject objair_rt = segmentsOWObj.getJSONObject("air");


                                            AKBC_FlightListItem mflightlist_rt = new AKBC_FlightListItem();
                                            mflightlist_rt.setArrTime(objair_rt.getString("arrTime"));
                                            mflightlist_rt.setDepTime(objair_rt.getString("depTime"));

                                            flightlist_rt.add(mflightlist_rt);
                                        }
                                    }
                                    if (isFareChange) {
                                        setFareBreakup(jobj_rs);
                                    }
                                }
                            }

                            // For INR the gateway list is rebuilt from "gtway". Entries with an
                            // empty code or charge are skipped.
                            if (country_selected.equalsIgnoreCase("INR")) {
                                Utils.pgWiseConvenienceFeeList.clear();
                                JSONObject objtripsgw = new JSONObject(text);
                                JSONArray gtWayArray = objtripsgw.getJSONArray("gtway");
                                Log.e(screenName, "gtWayArray -" + gtWayArray.length());
                                for (int k = 0; k < gtWayArray.length(); k++) {
                                    JSONObject objgt = gtWayArray.getJSONObject(k);
                                    String gtcrg = objgt.getString("gtcg");
                                    String gtCode = objgt.getString("gtcd");
                                    Log.e(screenName, "gtCode -" + gtCode + "fee - " + gtcrg);
                                    if (!TextUtils.isEmpty(gtCode) && !TextUtils.isEmpty(gtcrg))
                                        Utils.pgWiseConvenienceFeeList.add(new PGWiseConvenienceFee(gtcrg, gtCode));
                                }
                                // Once any per-gateway fee is present, the flat pgcrg becomes 0.
                                // The fee then lives only in Utils.pgWiseConvenienceFeeList and is
                                // left out of the net fare worked out below.
                                if (Utils.pgWiseConvenienceFeeList.size() > 0)
                                    pgcrg = "0";
                            }

                            paymentObj.setPgcrg(Integer.parseInt(pgcrg));
                            // The net fare is ntAmt + pgcrg + insurance - promo discount, for
                            // example 5000 + 0 + 199 - 100 = 5099. Integer.parseInt accepts only
                            // whole-number strings, so ntAmtfltinfo and pgcrg must hold no
                            // decimals at this point.
                            paymentObj.setNetFare(Integer.parseInt(ntAmtfltinfo) + Integer.parseInt(pgcrg) + paymentObj.getInsurance() - paymentObj.getPromocodeDiscount());
                            Utils.mList_payment.add(paymentObj);

                            Log.e("TravellerDetails", "PGWiseConvenienceFee - " + Utils.pgWiseConvenienceFeeList.size());

                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgressDialog();
                        }

                        try {
                            // These two messages are checked even on the "False" status path,
                            // before the fare-change and success handling, and each ends the flow.
                            if (jobj_rs.getString("msg").startsWith("Unable to hold the requested seats")) {
                                Toast.makeText(context, getString(R.string.str_seatselectionvalidate), Toast.LENGTH_LONG).show();
                                hideProgressDialog();
                                return;
                            }
                            if (jobj_rs.getString("msg").startsWith("95|Session")) {
                                showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_tryagainmsg), "sold_out");
                                hideProgressDialog();
                                return;
                            }

                            // A txId of "0" with a "|" in msg is the fare-change case, except the
                            // specific ssr-fare message, which gets its own alert. Every other
                            // response with at least one outbound segment goes on to
                            // onPostTravellers, and a response with none is reported as sold out.
                            if (txId.equals("0") && jobj_rs.getString("msg").contains("|")) {
                                if (jobj_rs.getString("msg").startsWith("We regret an change in the ssr fare")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_mealbagggagesoldout), "ssr_amount_mismatch");
                                    return;
                                } else {
                                    showCustomFareChangeDialog(context, jobj_rs.getString("msg"));
                                }
                            } else {
                                if (flightlist_ow.size() > 0) {
                                    if (user_active.equalsIgnoreCase("Guest")) {
                                        cleverTapProfilePush();
                                    }
                                    cleverTapPaxDetails();
                                    onPostTravellers();
                                } else {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_flightsoldout), "sold_out");
                                    hideProgressDialog();
                                    return;
                                }
                            }
                            hideProgressDialog();
                        } catch (JSONException e) {
                            Toast.makeText(context, "Something Went wrong While creating Itinerary!", Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            e.printStackTrace();
                        }
                    } else {
                        // any other status carries an error message
                        if (AppUtil.checkConnection(context)) {
                            try {
                                Utils.ErrorlogAPI_Call(context, screenName, jobj_rs.getString("msg"), utl, "makeJsonAPIFor_Traveller");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                        }
                        String msg = jobj_rs.getString("msg").trim();
                        String txnId = jobj_rs.getString("txId").trim();
                        if (msg.contains("Priced twice")) {
                            Toast.makeText(context, "Please try again.", Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            return;
                        }
                        if (msg.startsWith("Age must be less")) {
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            return;
                        }
                        if (jobj_rs.getString("msg").startsWith("Agent is not authorized")) {
                            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_mealbagselect), "ssr_amount_mismatch");
                            hideProgressDialog();
                            return;
                        }
                        if (jobj_rs.getString("msg").contains("Same baggage should select for all the flights")) {
                            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), "Same baggage should select for all the flights/sectors", "ssr_baggage");
                            hideProgressDialog();
                            return;
                        }
                        // This repeats the "95|Session" check from the other status branch but
                        // shows a different message. Such messages contain "|", so in that other
                        // branch the session check has to run before the txId "0" plus "|"
                        // fare-change test, or a session expiry would open the fare-change dialog.
                        if (jobj_rs.getString("msg").startsWith("95|Session")) {
                            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.strtrynewselection), "sold_out");
                            hideProgressDialog();
                            return;
                        }
                        if (jobj_rs.getString("msg").startsWith("Enter valid GST Number")) {
                            Toast.makeText(context, jobj_rs.getString("msg"), Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            return;
                        }
                        if (jobj_rs.getString("msg").startsWith("Invalid DateofBirth for a Child Passenger")) {
                            Toast.makeText(context, getString(R.string.travellers_invaliddtofbirtth), Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            return;
                        }
                        if (jobj_rs.getString("msg").startsWith("Missing or invalid GST Registration Number")) {
                            Toast.makeText(context, "Enter valid GST Number", Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            return;
                        }
                        if (msg.startsWith("The flight requested in the seat assignment request is not found")) {
                            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_seatsoldout), "sold_out");
                            hideProgressDialog();
                            return;
                        }
                        if (msg.startsWith("The requested class of service is sold out")) {
                            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_classservicesold), "sold_out");
                            hideProgressDialog();
                            return;
                        }
                        // This matches "911" anywhere in the message, not only as a prefix.
                        if (msg.contains("911")) {
                            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_seatsoldout), "sold_out");
                            hideProgressDialog();
                            return;
                        }
                        if (msg.startsWith("SSRNetAmount does not")) {
                            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_mealbagselect), "ssr_amount_mismatch");
                            hideProgressDialog();
                            return;
                        }
                        if (msg.startsWith("Cannot Enter Special characters on LastName")) {
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            return;
                        }
                        if (msg.contains("Object reference")) {
                            Toast.makeText(context, getString(R.string.str_someerrormsg), Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            return;
                        }
                        if (msg.startsWith("No fare available based on rules")) {
                            Toast.makeText(context, getString(R.string.str_someerrormsg), Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            return;
                        }
                        if (msg.startsWith("Unable to hold the requested seats")) {
                            Toast.makeText(context, getString(R.string.str_seatselectionvalidate), Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            return;
                        }
                        if (msg.startsWith("system seat assignment warning")) {
                            Toast.makeText(context, getString(R.string.str_seatselectvalidation), Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            return;
                        }
                        if (msg.startsWith("Cannot Enter Special characters on FirstName")) {
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            return;
                        }
                        if (msg.startsWith("NO FARES AVAILABLE FOR REQUESTED CABIN")) {
                            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_farenotavail), "sold_out");
                            hideProgressDialog();
                            return;
                        }
                        // This generic "Invalid" prefix must stay after the more specific "Invalid
                        // DateofBirth..." and "Invalid..." style checks above. Moved earlier, it
                        // would catch those messages and show the raw server text instead of their
                        // own strings.
                        if (msg.startsWith("Invalid")) {
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            hideProgressDialog();
                            return;
                        }
                        // A txnId of "0" with ntAmt "0" is shown as a session problem before the
                        // fare-change checks below.
                        if (txnId.equals("0") && jobj_rs.getString("ntAmt").equals("0")) {
                            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_tryagainmsg), "session");
                            hideProgressDialog();
                            return;
                        }
                        // For Multicity the fare-change dialog opens on any "|" in msg, whatever
                        // txnId is. Other trip types also need txnId "0". In both cases the new
                        // upl is saved to preferences and ntAmt and grAmt are kept as raw strings,
                        // so the next request goes out with the re-quoted itinerary.
                        if (fareselector.equals("Multicity")) {
                            if (jobj_rs.getString("msg").contains("|")) {
                                upl_itinerary = jobj_rs.getString("upl");
                                SharedPreferencesManager.writeString(context, getString(R.string.str_upl_get_fare_quote_dom), upl_itinerary);
                                ntAmtfltinfo = jobj_rs.getString("ntAmt");
                                grAmt = jobj_rs.getString("grAmt");
                                showCustomFareChangeDialog(context, msg);
                                hideProgressDialog();
                                return;
                            }
                        } else {
                            if (txnId.equals("0") && jobj_rs.getString("msg").contains("|")) {
                                upl_itinerary = jobj_rs.getString("upl");
                                SharedPreferencesManager.writeString(context, getString(R.string.str_upl_get_fare_quote_dom), upl_itinerary);
                                ntAmtfltinfo = jobj_rs.getString("ntAmt");
                                grAmt = jobj_rs.getString("grAmt");
                                showCustomFareChangeDialog(context, msg);
                                hideProgressDialog();
                                return;
                            }
                        }
                        // Any message not matched above is shown as received.
                        Toast.makeText(context, jobj_rs.getString("msg"), Toast.LENGTH_LONG).show();
                        hideProgressDialog();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "Something Went wrong While creating Itinerary!", Toast.LENGTH_LONG).show();
                    hideProgressDialog();
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Toast.makeText(context, getString(R.string.str_somewentwrong), Toast.LENGTH_LONG).show();
                if (AppUtil.checkConnection(context)) {
                    try {
                        // the logged request leaves out the password
                        JSONObject loggedRequest = new JSONObject(jobj.toString());
                        loggedRequest.remove("pwd");
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut ProcessCreateItinerary :- " + loggedRequest.toString(), utl, "makeJsonAPIFor_Traveller");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // When offline, the no-internet panel replaces the bottom bar. The start of
                    // this method reverses that on the next attempt.
                    rv_internet.setVisibility(View.VISIBLE);
                    ll_bottom_layout.setVisibility(View.GONE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // The timeout is 120000 ms with zero retries. Volley never resends this POST on its own,
        // so each call sends at most one create request.
        jsonObjrsf.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jsonObjrsf, "jobj_req_rsf");

    }

}
