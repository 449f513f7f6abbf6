package app.ellerix.activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_CountryInfoTraveller;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.util.AppUtil;
import app.ellerix.util.FontTextView;
import app.ellerix.util.PrefixedEditText;
import app.ellerix.util.Utils;
import app.ellerix.volly_webservice.AppController;
import app.selmero.payment_ui.Constants;
import app.fenrarix.model.AKBC_Kuwait_Payment_Amount;

import com.bravonix.ElleRix.R;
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

/**
 * Traveller details screen that checks each passenger, creates the itinerary on the server and, on
 * success, moves on to payment with the amounts kept in paymentObj.
 */
public class AKBC_Kuwait_Traveller_Details_Page extends AppCompatActivity {
    private RelativeLayout ll_bottom_layout;
    String amount, owDepTimeval = "", depTime, arrTime;
    SharedPreferences preferences;

    PrefixedEditText edtMobileno, edtEmail;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ow;
    ArrayList<AKBC_FlightListItem> mArrayList_pricing_ret;
    String classselector, fareselector, fareselectorval, guest_uid;
    FontTextView txtPromodetails;
    /**
     * Defaults to "0" so the Double.parseDouble calls on it succeed when no promo was applied.
     */
    String discount_promo = "0";

    private Context context;
    private RelativeLayout rv_internet;

    String user_active, uID, passwrd;


    String upl_itinerary, text;
    String txId = "", pgcrg = "", sid = "" , ntAmtfltinfo = "";
    String country_selected = "", PromoCode = "", device_id = "";
    String utl = "", adtDtofExpiry;
    String insuerance_price = "0", grAmt = "";
    private ScrollView scrroot;
    String mcrId_mcity = "";
    ProgressDialog pDialog;
    long startTime;

    JSONArray owArray = null, rtArray = null;
    String refn;
    String toTx;
    String ntFr, owstr;
    String adFr;
    String mac;
    JSONObject owObj, rtinsuranceObj;
    String stops;

    ArrayList<AKBC_FlightListItem> flightlist_ow = new ArrayList<AKBC_FlightListItem>();
    ArrayList<AKBC_FlightListItem> flightlist_rt = new ArrayList<AKBC_FlightListItem>();
    ArrayList<AKBC_FlightListItem> ArrayList_Total = new ArrayList<>();


    private List<AKBC_CountryInfoTraveller> mList_Country_Info = new ArrayList<AKBC_CountryInfoTraveller>();
    private List<Resent_History> mSearchList = new ArrayList<>();

    private boolean isInsuranceSelected = false;

    AKBC_Kuwait_Payment_Amount paymentObj = new AKBC_Kuwait_Payment_Amount();
    /**
     * When true, each parsed trip block reloads the fare breakup from the create response.
     */
    boolean isFareChange = false;

    /**
     * Sent with every error-log call from this screen.
     */
    private String screenName = "TravellerDetailsPage";

    /**
     * Validates every traveller against the mandatory-field flags, builds the CreateItineraryInt
     * request and posts it. Any validation failure shows a message, dismisses the dialog and
     * returns without sending; most failures also reopen that traveller's details via
     * setDataToTravellerDetailsPage.
     */
    public void makeJsonAPIFor_Traveller() {
        startTime = System.currentTimeMillis();
        // txId is reset so a value from an earlier attempt cannot be read as this attempt's
        // result.
        txId = "";
        pDialog.show();
        rv_internet.setVisibility(View.GONE);
        ll_bottom_layout.setVisibility(View.VISIBLE);

        // The service base is always chosen with "KWD", whatever country_selected holds.
        String booking_url = Utils.getBaseUrlService("KWD", "WPFlights.svc/CreateItineraryInt");

        /******** Add all params in this object and passed to json object request method. */
        final JSONObject jobj = new JSONObject();

        // The transaction ID is cleared and the contact details are saved before the request, so a
        // failed attempt leaves no stale ID in preferences.
        guest_uid = edtEmail.getText().toString();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getString(R.string.str_preference_transactionID), "");
        editor.putString(getString(R.string.str_preference_Mobile_Number), edtMobileno.getText().toString());
        editor.putString(getString(R.string.str_preference_EmailId), edtEmail.getText().toString());
        editor.apply();

        try {

            JSONArray paxArr = new JSONArray();
            JSONObject paxObj;

            for (int pos = 0; pos < Utils.mList_travelers.size(); pos++) {
                paxObj = new JSONObject();
                // First and last names need at least 2 characters. The whole loop stops at the
                // first failing traveller and returns before any request is built, so a partial
                // pax array is never sent.
                if (Utils.mList_travelers.get(pos).getFirstName().length() >= 2) {
                    if (Utils.mList_travelers.get(pos).getLastName().length() >= 2) {
                        // Names are normalised to an initial capital with the rest in lower case,
                        // e.g. "mCDONALD" becomes "Mcdonald".
                        String firstName = Utils.mList_travelers.get(pos).getFirstName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(pos).getFirstName().toLowerCase().substring(1);
                        String last_Name = Utils.mList_travelers.get(pos).getLastName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(pos).getLastName().toLowerCase().substring(1);


                        paxObj.put("fname", firstName);

                        // Gender comes only from the title. An exact "Mrs" or "Ms" gives F; every
                        // other title, including differently cased ones, gives M.
                        if (Utils.mList_travelers.get(pos).getTitle().equals("Mrs") || Utils.mList_travelers.get(pos).getTitle().equals("Ms")) {
                            paxObj.put("gen", "F");
                        } else {
                            paxObj.put("gen", "M");
                        }
                        paxObj.put("lname", last_Name);
                        // paxId is 1-based: traveller index 0 is sent as 1. SSR entries below add
                        // 1 to their stored index for the same reason, so both lists refer to the
                        // same passenger.
                        paxObj.put("paxId", pos + 1);
                        paxObj.put("tle", Utils.mList_travelers.get(pos).getTitle());

                        Date mDate_Departure;
                        // Ages are measured to the departure date, not to today. For a multicity
                        // search the date is taken from the last entry of ArrayList_Total;
                        // otherwise it comes from the first outbound pricing leg (both inner
                        // branches read the same leg). The first 10 characters of getDepTime must
                        // hold the date part.
                        if (ArrayList_Total.size() > 0 && mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                            mDate_Departure = Utils.parseDateToddMMyyyy(ArrayList_Total.get(ArrayList_Total.size() - 1).getDepTime().substring(0, 10));
                        } else {
                            if (fareselector.equalsIgnoreCase("Round Trip") && mArrayList_pricing_ret.size() > 0) {
                                mDate_Departure = Utils.parseDateToddMMyyyy(mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10));
                            } else {
                                mDate_Departure = Utils.parseDateToddMMyyyy(mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10));
                            }
                        }

                        if (Utils.mList_travelers.get(pos).getPerson().startsWith("Adult")) {
                            paxObj.put("type", "A");

                            // An adult's date of birth is checked only when the mandatory-field
                            // flag asks for it; otherwise dob and age are sent empty. Children and
                            // infants always need one.
                            if (Utils.mandatoryField.isDob()) {
                                if (Utils.mList_travelers.get(pos).getDOB() == null || Utils.mList_travelers.get(pos).getDOB().equals("")) {
                                    Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                                    scrroot.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrroot.fullScroll(ScrollView.FOCUS_UP);
                                        }
                                    });
                                    pDialog.dismiss();
                                    setDataToTravellerDetailsPage(pos);
                                    return;
                                } else {
                                    int iAge = Utils.getDiffYears(Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(pos).getDOB()), mDate_Departure);
                                    // Adults must be at least 12 years old on the reference date.
                                    // Someone who is 11 on departure day is rejected even if they
                                    // turn 12 later in the trip.
                                    if (iAge >= 12) {
                                        paxObj.put("dob", Utils.mList_travelers.get(pos).getDOB());
                                        paxObj.put("age", "" + iAge);
                                    } else {
                                        Toast.makeText(context, getString(R.string.str_adultagemsg), Toast.LENGTH_LONG).show();
                                        scrroot.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scrroot.fullScroll(ScrollView.FOCUS_UP);
                                            }
                                        });
                                        pDialog.dismiss();
                                        setDataToTravellerDetailsPage(pos);
                                        return;
                                    }
                                }
                            } else {

                                paxObj.put("dob", "");
                                paxObj.put("age", "");
                            }
                        } else if (Utils.mList_travelers.get(pos).getPerson().startsWith("Child")) {

                            paxObj.put("type", "C");
                            if (Utils.mList_travelers.get(pos).getDOB() == null || Utils.mList_travelers.get(pos).getDOB().equals("")) {
                                Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                                scrroot.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                pDialog.dismiss();
                                setDataToTravellerDetailsPage(pos);
                                return;
                            } else {
                                int iAge = Utils.getDiffYears(Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(pos).getDOB()), mDate_Departure);
                                // Children must be 2 to 11 inclusive on the reference date.
                                // Out-of-range ages show the child age message without scrolling
                                // to the top. Unlike adults, the computed age is written back to
                                // the traveller with setAge.
                                if (iAge >= 2) {
                                    if (iAge < 12) {
                                        paxObj.put("age", "" + iAge);
                                        paxObj.put("dob", Utils.mList_travelers.get(pos).getDOB());
                                        Utils.mList_travelers.get(pos).setAge(iAge);
                                    } else {
                                        Toast.makeText(context, getString(R.string.str_childagemsg), Toast.LENGTH_LONG).show();
                                        pDialog.dismiss();
                                        setDataToTravellerDetailsPage(pos);
                                        return;
                                    }
                                } else {
                                    Toast.makeText(context, getString(R.string.str_childagemsg), Toast.LENGTH_LONG).show();
                                    pDialog.dismiss();
                                    setDataToTravellerDetailsPage(pos);
                                    return;
                                }
                            }
                        } else {
                            paxObj.put("type", "I");

                            if (Utils.mList_travelers.get(pos).getDOB() == null || Utils.mList_travelers.get(pos).getDOB().equals("")) {
                                Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                                scrroot.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                pDialog.dismiss();
                                setDataToTravellerDetailsPage(pos);
                                return;
                            } else {
                                int iAge = Utils.getDiffYears(Utils.parseDateToddMMyyyy(Utils.mList_travelers.get(pos).getDOB()), mDate_Departure);
                                // Infants must be under 2 on the reference date. Every traveller
                                // whose getPerson starts with neither "Adult" nor "Child" lands in
                                // this branch as type "I".
                                if (iAge < 2) {
                                    paxObj.put("age", "" + iAge);
                                    paxObj.put("dob", Utils.mList_travelers.get(pos).getDOB());
                                    Utils.mList_travelers.get(pos).setAge(iAge);
                                } else {
                                    Toast.makeText(context, getString(R.string.str_infantagemsg), Toast.LENGTH_LONG).show();
                                    pDialog.dismiss();
                                    setDataToTravellerDetailsPage(pos);
                                    return;
                                }
                            }
                        }

                        if (Utils.mandatoryField.isNlty()) {
                            if (Utils.mList_travelers.get(pos).getNationality() == null || Utils.mList_travelers.get(pos).getNationality().equals("")) {
                                Toast.makeText(context, getString(R.string.str_nationalityvalidate), Toast.LENGTH_LONG).show();
                                scrroot.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                pDialog.dismiss();
                                setDataToTravellerDetailsPage(pos);
                                return;
                            } else {
                                // Nationality is matched by exact, case-sensitive country name. If
                                // nothing in mList_Country_Info matches, the passenger object gets
                                // no nlty key at all.
                                for (int i = 0; i < mList_Country_Info.size(); i++) {
                                    if (mList_Country_Info.get(i).getCountryName().equals(Utils.mList_travelers.get(pos).getNationality())) {
                                        paxObj.put("nlty", mList_Country_Info.get(i).getCountryCode());
                                        break;
                                    }
                                }
                            }
                        } else {
                            paxObj.put("nlty", "");
                        }

                        if (Utils.mandatoryField.isPassNo()) {
                            if (Utils.mList_travelers.get(pos).getPassportNumber() == null || Utils.mList_travelers.get(pos).getPassportNumber().equals("")) {
                                Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                                scrroot.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                pDialog.dismiss();
                                setDataToTravellerDetailsPage(pos);
                                return;
                            } else {
                                paxObj.put("psNo", Utils.mList_travelers.get(pos).getPassportNumber());
                            }
                        } else {
                            paxObj.put("psNo", "");
                        }

                        if (Utils.mandatoryField.isDoe()) {
                            if (Utils.mList_travelers.get(pos).getDtofExpiry() == null || Utils.mList_travelers.get(pos).getDtofExpiry().equals("")) {
                                Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                                scrroot.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                pDialog.dismiss();
                                setDataToTravellerDetailsPage(pos);
                                return;
                            } else {
                                SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                adtDtofExpiry = Utils.mList_travelers.get(pos).getDtofExpiry().trim();

                                try {
                                    if (ArrayList_Total.size() > 0 && mSearchList.get(0).getmTrip().equalsIgnoreCase("Multicity")) {
                                        owDepTimeval = ArrayList_Total.get(ArrayList_Total.size() - 1).getDepTime().substring(0, 10);
                                    } else {
                                        if (fareselector.equalsIgnoreCase("Round Trip") && mArrayList_pricing_ret.size() > 0) {
                                            owDepTimeval = mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10);
                                        } else {
                                            owDepTimeval = mArrayList_pricing_ow.get(0).getDepTime().substring(0, 10);
                                        }
                                    }
                                    Date date1 = sdformat.parse(adtDtofExpiry);
                                    Date date2 = sdformat.parse(owDepTimeval);
                                    // The passport must expire strictly after the departure day.
                                    // Both dates are parsed as yyyy-MM-dd, so an expiry on the
                                    // departure day itself is rejected. This failure dismisses the
                                    // dialog but does not reopen the traveller's details.
                                    if (date2.before(date1)) {
                                        paxObj.put("psDoe", Utils.mList_travelers.get(pos).getDtofExpiry());
                                    } else {
                                        Toast.makeText(context, getString(R.string.str_passportdoevalid), Toast.LENGTH_LONG).show();
                                        pDialog.dismiss();
                                        return;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    pDialog.dismiss();
                                }
                            }
                        } else {
                            paxObj.put("psDoe", "");
                        }

                        if (Utils.mandatoryField.isPoi()) {
                            if (Utils.mList_travelers.get(pos).getIssuecountry() == null || Utils.mList_travelers.get(pos).getIssuecountry().equals("")) {
                                Toast.makeText(context, getString(R.string.str_passportdoiissueplace), Toast.LENGTH_LONG).show();
                                scrroot.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                pDialog.dismiss();
                                setDataToTravellerDetailsPage(pos);
                                return;
                            } else {
                                paxObj.put("psPLI", Utils.mList_travelers.get(pos).getIssuecountry());
                            }
                        } else {
                            paxObj.put("psPLI", "");
                        }
                        if (Utils.mandatoryField.isvTyp()) {
                            if (Utils.mList_travelers.get(pos).getVisatype() == null || Utils.mList_travelers.get(pos).getVisatype().equals("")) {
                                Toast.makeText(context, getString(R.string.str_passportdetailsvalidate), Toast.LENGTH_LONG).show();
                                scrroot.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrroot.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                });
                                pDialog.dismiss();
                                setDataToTravellerDetailsPage(pos);
                                return;
                            } else {
                                paxObj.put("vsTyp", Utils.mList_travelers.get(pos).getVisatype());
                            }
                        } else {
                            paxObj.put("vsTyp", "");
                        }
                        // The visa description is always sent empty.
                        paxObj.put("vsDesc", "");

                        paxArr.put(paxObj);
                    } else {
                        Toast.makeText(context, getString(R.string.str_lastnmvalidation), Toast.LENGTH_LONG).show();
                        setDataToTravellerDetailsPage(pos);
                        scrroot.post(new Runnable() {
                            @Override
                            public void run() {
                                scrroot.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                        pDialog.dismiss();
                        return;
                    }
                } else {
                    Toast.makeText(context, getString(R.string.str_firstnmvalidation), Toast.LENGTH_LONG).show();
                    setDataToTravellerDetailsPage(pos);
                    scrroot.post(new Runnable() {
                        @Override
                        public void run() {
                            scrroot.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                    pDialog.dismiss();
                    return;
                }
            }

            JSONArray ssrArr = new JSONArray();
            JSONObject ssrObj;
            if (Utils.mList_SSR_Selected.size() > 0) {
                for (int pos = 0; pos < Utils.mList_SSR_Selected.size(); pos++) {
                    ssrObj = new JSONObject();
                    ssrObj.put("fuid", Utils.mList_SSR_Selected.get(pos).getFuId());
                    // getPaxID must be numeric text. Integer.parseInt throws NumberFormatException
                    // here, which neither JSONException handler catches.
                    ssrObj.put("paxId", Integer.parseInt(Utils.mList_SSR_Selected.get(pos).getPaxID()) + 1);
                    ssrObj.put("ssId", Utils.mList_SSR_Selected.get(pos).getSsId());
                    ssrArr.put(ssrObj);
                }
            }

            // Frequent flier entries per journey; this array is not added to the request
            JSONArray ffArr = new JSONArray();
            JSONObject ffObj;

            // A round trip adds one entry per traveller for journey 1 and another for journey 2;
            // every other trip type adds only journey 1.
            if (fareselector.equalsIgnoreCase("Round Trip")) {
                for (int pos = 0; pos < Utils.mList_travelers.size(); pos++) {
                    ffObj = new JSONObject();
                    ffObj.put("jId", "1");
                    ffObj.put("paxId", pos + 1);
                    if (Utils.mList_travelers.get(pos).getFrequentfliercodeow().equals("")) {
                        ffObj.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(pos).getFrequentfliercodeow().equals("")) {
                        // The frequent-flier number is the airline code prefix joined to the
                        // number, e.g. "XY" + "12345" gives "XY12345". The return journey uses the
                        // separate return prefix and number.
                        ffObj.put("ffNo", Utils.mList_travelers.get(pos).getFrequentfliervac() + Utils.mList_travelers.get(pos).getFrequentfliercodeow());
                    } else {
                        ffObj.put("ffNo", "");
                    }
                    ffArr.put(ffObj);
                }

                for (int pos = 0; pos < Utils.mList_travelers.size(); pos++) {
                    ffObj = new JSONObject();
                    ffObj.put("jId", "2");
                    ffObj.put("paxId", pos + 1);
                    if (Utils.mList_travelers.get(pos).getFrequentfliercoderet().equals("")) {
                        ffObj.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(pos).getFrequentfliercoderet().equals("")) {
                        ffObj.put("ffNo", Utils.mList_travelers.get(pos).getFrequentfliervacret() + Utils.mList_travelers.get(pos).getFrequentfliercoderet());
                    } else {
                        ffObj.put("ffNo", "");
                    }
                    ffArr.put(ffObj);
                }
            } else {
                for (int pos = 0; pos < Utils.mList_travelers.size(); pos++) {
                    ffObj = new JSONObject();
                    ffObj.put("jId", "1");
                    ffObj.put("paxId", pos + 1);
                    if (Utils.mList_travelers.get(pos).getFrequentfliercodeow().equals("")) {
                        ffObj.put("ffNo", "");
                    } else if (!Utils.mList_travelers.get(pos).getFrequentfliercodeow().equals("")) {
                        ffObj.put("ffNo", Utils.mList_travelers.get(pos).getFrequentfliervac() + Utils.mList_travelers.get(pos).getFrequentfliercodeow());
                    } else {
                        ffObj.put("ffNo", "");
                    }

                    ffArr.put(ffObj);
                }
            }

            // The contact block needs at least one traveller; it takes names and title from the
            // first one. Those names already passed the 2-character check, so the substring calls
            // cannot fail. Address, city, country, pin and state are fixed values; only email,
            // phone, names and title come from the form.
            try {
                JSONObject contObj = new JSONObject();
                contObj.put("adr", "Sample Agency Desk, 1 Example Road");
                contObj.put("city", "Mumbai");
                contObj.put("ctry", "IN");
                contObj.put("eid", edtEmail.getText().toString());
                String first_name = Utils.mList_travelers.get(0).getFirstName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(0).getFirstName().toLowerCase().substring(1);
                String last_name = Utils.mList_travelers.get(0).getLastName().substring(0, 1).toUpperCase() + Utils.mList_travelers.get(0).getLastName().toLowerCase().substring(1);
                contObj.put("fname", first_name);
                contObj.put("lname", last_name);
                // The same number is sent as both mobile and phone.
                contObj.put("mob", edtMobileno.getText().toString());
                contObj.put("ph", edtMobileno.getText().toString());
                contObj.put("pin", "400003");
                contObj.put("state", "Maharashtra");
                contObj.put("tle", Utils.mList_travelers.get(0).getTitle());

                jobj.put("cont", contObj);
                jobj.put("pax", paxArr);
                jobj.put("ssr", ssrArr);
                jobj.put("aui", Utils.auiVal);
                jobj.put("cPref", classselector);
                jobj.put("drFlt", "false");
                jobj.put("eob", "false");
                jobj.put("frTyp", "N");

                // A promo is sent only for KWD. It is sent when the label shows "Promo Applied!"
                // or when discount_promo is above zero. Example: PromoCode "SAVE" with
                // discount_promo "5" gives otAcc "PR-SAVE-5" and mcpAt "5".
                if (country_selected.equalsIgnoreCase("KWD")) {
                    if (txtPromodetails.getText().toString().contains("Promo Applied!")) {
                        jobj.put("otAcc", "PR-" + PromoCode + "-" + discount_promo);
                        jobj.put("mcpAt", discount_promo);
                    } else {
                        // discount_promo must parse as a double. NumberFormatException is not a
                        // JSONException and is not caught here.
                        if (Double.parseDouble(discount_promo) > 0) {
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

                // INR uses the UTI_CC gateway code; every other currency, KWD included, uses PYF.
                if (country_selected.equals("INR")) {
                    jobj.put("pgcd", "UTI_CC");
                } else if (country_selected.equals("KWD")) {
                    jobj.put("pgcd", "PYF");
                } else {
                    jobj.put("pgcd", "PYF");
                }
                jobj.put("sid", "565");
                // ssrNt is meal/baggage plus seat fare. Zero goes out as the number 0.0, anything
                // else as text: 3.5 + 2.0 sends "5.5". This needs at least one entry in
                // mFareBreakupArrayList.
                Double ssrNetAmount = Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare());
                if(ssrNetAmount == 0.0){
                    jobj.put("ssrNt", 0.0);
                }else {
                    jobj.put("ssrNt", String.valueOf(ssrNetAmount));
                }
                jobj.put("ntAmt", amount);
                jobj.put("utl", utl);
                jobj.put("upl", upl_itinerary);

                // For Payment

                Utils.mList_payment.clear();


                // Any value other than the exact text "0.0" is parsed, including the default "0",
                // which sets an insurance of 0.
                if (insuerance_price != null && !insuerance_price.equals("0.0")) {
                    paymentObj.setInsurance(Double.parseDouble(insuerance_price));
                }
                // amount must be numeric text; it is also sent unchanged as ntAmt.
                paymentObj.setPricingFare(Double.parseDouble(amount));
                paymentObj.setSsr(Constants.mFareBreakupArrayList.get(0).getMealBaggageFare());
                paymentObj.setPromocodeDiscount(Double.parseDouble(discount_promo));
                paymentObj.setDiscount(Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getDiscount()));
                paymentObj.setGrossFare(Double.parseDouble(Constants.mFareBreakupArrayList.get(0).getGrossFare()));


                JSONObject tripObj = new JSONObject();

                JSONArray owArr = new JSONArray();
                JSONObject owObj = new JSONObject();

                // eins is "true" only when insurance is selected and the price text is not exactly
                // "0". The same rule is applied to the return trip.
                if (isInsuranceSelected) {
                    if (!insuerance_price.equals("0"))
                        owObj.put("eins", "true");
                    else
                        owObj.put("eins", "false");
                } else {
                    owObj.put("eins", "false");
                }


                // Each trip carries a single segment whose air value is empty.
                JSONArray owSegments = new JSONArray();
                JSONObject owSegObj;
                owSegObj = new JSONObject();
                owSegObj.put("air", "");
                owSegments.put(owSegObj);

                owObj.put("segments", owSegments);
                owObj.put("seqid", "0");

                owArr.put(owObj);
                tripObj.put("ow", owArr);

                JSONArray retArr = new JSONArray();
                JSONObject retObj = new JSONObject();

                if (isInsuranceSelected) {
                    if (!insuerance_price.equals("0"))
                        retObj.put("eins", "true");
                    else
                        retObj.put("eins", "false");
                } else {
                    retObj.put("eins", "false");
                }


                JSONArray retSegments = new JSONArray();
                JSONObject retSegObj = new JSONObject();
                retSegObj.put("air", "");
                retSegments.put(retSegObj);

                retObj.put("segments", retSegments);
                retObj.put("seqid", "0");

                retArr.put(retObj);

                // The return trip object is always built but is attached only for a round trip.
                if (fareselector.equalsIgnoreCase("Round Trip")) {
                    tripObj.put("ret", retArr);
                }
                jobj.put("trips", tripObj);

                // The app version and device id are left out of multicity requests. Note that this
                // test ignores case while the one at 602 does not.
                if (!fareselector.equalsIgnoreCase("Multicity")) {
                    jobj.put("app", Utils.App_Version);
                }

                // Any failure while reading the device id drops dId but still lets the request go
                // out.
                try {
                    int _osVersion = Build.VERSION.SDK_INT;
                    // The device id is ANDROID_ID, the device name and the SDK level joined by
                    // single spaces, e.g. "<id> <device name> 33".
                    device_id = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + " " + Utils.getDeviceName() + " " + _osVersion;

                    if (!fareselector.equals("Multicity")) {
                        jobj.put("dId", device_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Guests are identified by the email typed on this screen and send no password;
                // signed-in users send uID and passwrd. user_active must be non-null here.
                if (user_active.equals("Guest")) {
                    jobj.put("uid", edtEmail.getText().toString());
                } else {
                    jobj.put("uid", uID);
                    jobj.put("pwd", passwrd);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                pDialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pDialog.dismiss();
        }

        // The password is masked in everything that gets logged
        String password = jobj.optString("pwd");
        final String requestLog = password.isEmpty() ? jobj.toString()
                : jobj.toString().replace(JSONObject.quote(password), "\"****\"");

        System.out.println("CreateItinerary Request :-" + requestLog);

        final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, booking_url, jobj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            System.out.println("CreateItinerary Responsne :-" + response.toString());
                            // A status of "False" carries the created itinerary; any other status is an error
                            if (status.equals("False")) {
                                flightlist_ow.clear();
                                flightlist_rt.clear();

                                txId = response.getString("txId");

                                // The gateway charge goes through Double so it is always in
                                // decimal form, e.g. "5" is stored as "5.0".
                                Double pgc = Double.parseDouble(response.getString("pgcrg"));
                                pgcrg = String.valueOf(pgc);
                                sid = response.getString("sid");
                                ntAmtfltinfo = Utils.convertDoubleToString(context,response.optString("ntAmt"));

                                try {
                                    Double ssrNetAmount = Constants.mFareBreakupArrayList.get(0).getMealBaggageFare() + Utils.convertStringToDouble(Constants.mFareBreakupArrayList.get(0).getSeatSelectionFare());
                                    // The gross amount shown excludes SSR charges: a grAmt of
                                    // 120.0 with 5.5 of SSR stores "114.5". If any step throws,
                                    // the formatted grAmt is kept unchanged.
                                    Double grossAmt = Double.parseDouble(Utils.convertDoubleToString(context,response.optString("grAmt"))) - ssrNetAmount;
                                    grAmt = String.valueOf(grossAmt);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    grAmt =  Utils.convertDoubleToString(context,response.optString("grAmt"));
                                }

                                text = response.toString();

                                paymentObj.setPgcrg(Double.parseDouble(pgcrg));
                                // The payable net fare is ntAmt + gateway charge + insurance −
                                // promo discount, e.g. 100 + 2 + 3 − 5 = 100. This uses the
                                // insurance and promo values set on paymentObj before the request.
                                paymentObj.setNetFare(Double.parseDouble(ntAmtfltinfo) + Double.parseDouble(pgcrg) + paymentObj.getInsurance() - paymentObj.getPromocodeDiscount());

                                try {
                                    JSONObject responseobjet = new JSONObject(text);
                                    // Multicity legs come from trips.mCity. Only legs whose mcrId
                                    // is "1" to "4" are collected, in response order, into
                                    // flightlist_ow; other ids are skipped. The class fields ntFr,
                                    // adFr, toTx and so on end up holding the last segment read.
                                    if (fareselector.equals("Multicity")) {
                                        owArray = responseobjet.getJSONObject("trips").getJSONArray("mCity");   //MULTI
                                        for (int ow = 0; ow < owArray.length(); ow++) {
                                            owstr = String.valueOf(owArray.length());
                                            owObj = owArray.getJSONObject(ow);
                                            stops = owObj.getString("stops");
                                            mcrId_mcity = owObj.getString("mcrId");
                                            if(mcrId_mcity.equals("1")) {
                                                JSONArray segmentsArray = owObj.getJSONArray("segments");
                                                for (int j = 0; j < segmentsArray.length(); j++) {
                                                    JSONObject segmentObj = segmentsArray.getJSONObject(j);
                                                    JSONObject airObj = segmentObj.getJSONObject("air");
                                                    JSONObject fareObj = segmentObj.getJSONObject("fare");
                                                    //get values
                                                    ntFr = fareObj.getString("ntFr");
                                                    adFr = fareObj.getString("adFr");
                                                    toTx = fareObj.getString("toTx");
                                                    mac = airObj.getString("mac");
                                                    arrTime = airObj.getString("arrTime");
                                                    depTime = airObj.getString("depTime");
                                                    refn = airObj.getString("refn");

                                                    AKBC_FlightListItem item_ow = new AKBC_FlightListItem();
                                                    item_ow.setNtFr(fareObj.getString("ntFr"));
                                                    item_ow.setAdFr(Double.valueOf(fareObj.getString("adFr")));
                                                    item_ow.setToTx(fareObj.getString("toTx"));
                                                    item_ow.setMac(airObj.getString("mac"));
                                                    item_ow.setArrTime(airObj.getString("arrTime"));
                                                    item_ow.setDepTime(airObj.getString("depTime"));
                                                    item_ow.setRefn(airObj.getString("refn"));
                                                    item_ow.setStops(owObj.getString("stops"));
                                                    flightlist_ow.add(item_ow);
                                                }

                                            }

                                            if(mcrId_mcity.equals("2")) {
                                                JSONArray segmentsArray = owObj.getJSONArray("segments");
                                                for (int j = 0; j < segmentsArray.length(); j++) {
                                                    JSONObject segmentObj = segmentsArray.getJSONObject(j);
                                                    JSONObject airObj = segmentObj.getJSONObject("air");
                                                    JSONObject fareObj = segmentObj.getJSONObject("fare");
                                                    //get values
                                                    ntFr = fareObj.getString("ntFr");
                                                    adFr = fareObj.getString("adFr");
                                                    toTx = fareObj.getString("toTx");
                                                    mac = airObj.getString("mac");
                                                    arrTime = airObj.getString("arrTime");
                                                    depTime = airObj.getString("depTime");
                                                    refn = airObj.getString("refn");

                                                    AKBC_FlightListItem item_ow = new AKBC_FlightListItem();
                                                    item_ow.setNtFr(fareObj.getString("ntFr"));
                                                    item_ow.setAdFr(Double.valueOf(fareObj.getString("adFr")));
                                                    item_ow.setToTx(fareObj.getString("toTx"));
                                                    item_ow.setMac(airObj.getString("mac"));
                                                    item_ow.setArrTime(airObj.getString("arrTime"));
                                                    item_ow.setDepTime(airObj.getString("depTime"));
                                                    item_ow.setRefn(airObj.getString("refn"));
                                                    item_ow.setStops(owObj.getString("stops"));
                                                    flightlist_ow.add(item_ow);
                                                }

                                            }
                                            if(mcrId_mcity.equals("3")) {
                                                JSONArray segmentsArray = owObj.getJSONArray("segments");
                                                for (int j = 0; j < segmentsArray.length(); j++) {
                                                    JSONObject segmentObj = segmentsArray.getJSONObject(j);
                                                    JSONObject airObj = segmentObj.getJSONObject("air");
                                                    JSONObject fareObj = segmentObj.getJSONObject("fare");
                                                    //get values
                                                    ntFr = fareObj.getString("ntFr");
                                                    adFr = fareObj.getString("adFr");
                                                    toTx = fareObj.getString("toTx");
                                                    mac = airObj.getString("mac");
                                                    arrTime = airObj.getString("arrTime");
                                                    depTime = airObj.getString("depTime");
                                                    refn = airObj.getString("refn");

                                                    AKBC_FlightListItem item_ow = new AKBC_FlightListItem();
                                                    item_ow.setNtFr(fareObj.getString("ntFr"));
                                                    item_ow.setAdFr(Double.valueOf(fareObj.getString("adFr")));
                                                    item_ow.setToTx(fareObj.getString("toTx"));
                                                    item_ow.setMac(airObj.getString("mac"));
                                                    item_ow.setArrTime(airObj.getString("arrTime"));
                                                    item_ow.setDepTime(airObj.getString("depTime"));
                                                    item_ow.setRefn(airObj.getString("refn"));
                                                    item_ow.setStops(owObj.getString("stops"));
                                                    flightlist_ow.add(item_ow);
                                                }

                                            }
                                            if(mcrId_mcity.equals("4")) {
                                                JSONArray segmentsArray = owObj.getJSONArray("segments");
                                                for (int j = 0; j < segmentsArray.length(); j++) {
                                                    JSONObject segmentObj = segmentsArray.getJSONObject(j);
                                                    JSONObject airObj = segmentObj.getJSONObject("air");
                                                    JSONObject fareObj = segmentObj.getJSONObject("fare");
                                                    //get values
                                                    ntFr = fareObj.getString("ntFr");
                                                    adFr = fareObj.getString("adFr");
                                                    toTx = fareObj.getString("toTx");
                                                    mac = airObj.getString("mac");
                                                    arrTime = airObj.getString("arrTime");
                                                    depTime = airObj.getString("depTime");
                                                    refn = airObj.getString("refn");

                                                    AKBC_FlightListItem item_ow = new AKBC_FlightListItem();
                                                    item_ow.setNtFr(fareObj.getString("ntFr"));
                                                    item_ow.setAdFr(Double.valueOf(fareObj.getString("adFr")));
                                                    item_ow.setToTx(fareObj.getString("toTx"));
                                                    item_ow.setMac(airObj.getString("mac"));
                                                    item_ow.setArrTime(airObj.getString("arrTime"));
                                                    item_ow.setDepTime(airObj.getString("depTime"));
                                                    item_ow.setRefn(airObj.getString("refn"));
                                                    item_ow.setStops(owObj.getString("stops"));
                                                    flightlist_ow.add(item_ow);
                                                }

                                            }
                                        }
                                        if (isFareChange) {
                                            setFareBreakup(response);
                                        }
                                    } else {
                                        owArray = responseobjet.getJSONObject("trips").getJSONArray("ow");
                                        for (int ow = 0; ow < owArray.length(); ow++) {
                                            owstr = String.valueOf(owArray.length());
                                            owObj = owArray.getJSONObject(ow);
                                            stops = owObj.getString("stops");
                                            JSONArray segmentsArray = owObj.getJSONArray("segments");
                                            for (int j = 0; j < segmentsArray.length(); j++) {
                                                JSONObject segmentObj = segmentsArray.getJSONObject(j);
                                                JSONObject airObj = segmentObj.getJSONObject("air");
                                                JSONObject fareObj = segmentObj.getJSONObject("fare");
                                                //get values
                                                ntFr = fareObj.getString("ntFr");
                                                adFr = fareObj.getString("adFr");
                                                toTx = fareObj.getString("toTx");
                                                mac = airObj.getString("mac");
                                                arrTime = airObj.getString("arrTime");
                                                depTime = airObj.getString("depTime");
                                                refn = airObj.getString("refn");

                                                AKBC_FlightListItem item_ow = new AKBC_FlightListItem();
                                                item_ow.setNtFr(fareObj.getString("ntFr"));
                                                item_ow.setAdFr(Double.valueOf(fareObj.getString("adFr")));
                                                item_ow.setToTx(fareObj.getString("toTx"));
                                                item_ow.setMac(airObj.getString("mac"));
                                                item_ow.setArrTime(airObj.getString("arrTime"));
                                                item_ow.setDepTime(airObj.getString("depTime"));
                                                item_ow.setRefn(airObj.getString("refn"));
                                                item_ow.setStops(owObj.getString("stops"));
                                                flightlist_ow.add(item_ow);
                                            }
                                            // The fare breakup is refreshed once for each outbound
                                            // entry, so with several entries the last call wins.
                                            if (isFareChange) {
                                                setFareBreakup(response);
                                            }
                                        }

                                        // Return segments are read only when fareselectorval is
                                        // "R", and only their arrival and departure times are
                                        // kept.
                                        if (fareselectorval.equalsIgnoreCase("R")) {
                                            rtArray = responseobjet.getJSONObject("trips").getJSONArray("ret");
                                            for (int rt = 0; rt < rtArray.length(); rt++) {
                                                rtinsuranceObj = rtArray.getJSONObject(rt);
                                                JSONArray segmentsArray = rtinsuranceObj.getJSONArray("segments");

                                                for (int j = 0; j < segmentsArray.length(); j++) {
                                                    JSONObject segmentObj = segmentsArray.getJSONObject(j);
                                                    JSONObject airObj = segmentObj.getJSONObject("air");

                                                    AKBC_FlightListItem item_rt = new AKBC_FlightListItem();
                                                    item_rt.setArrTime(airObj.getString("arrTime"));
                                                    item_rt.setDepTime(airObj.getString("depTime"));

                                                    flightlist_rt.add(item_rt);
                                                }
                                            }
                                            if (isFareChange) {
                                                setFareBreakup(response);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    hideProgressDialog();
                                }

                                // On the success path the checks run in this order: seat hold
                                // failure, session expiry, fare change (txId "0" and a "|" in
                                // msg), then booking continues if at least one outbound segment
                                // was parsed. Otherwise the flight is reported as sold out.
                                if (response.getString("msg").startsWith("Unable to hold the requested seats")) {
                                    Toast.makeText(context, getString(R.string.str_seatselectionvalidate), Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                    return;
                                } else if (response.getString("msg").startsWith("95|Session")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_tryagainmsg), "sold_out");
                                    hideProgressDialog();
                                    return;
                                } else {
                                    if (txId.equals("0") && response.getString("msg").contains("|")) {
                                        if (response.getString("msg").startsWith("We regret an change in the ssr fare")) {
                                            showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_mealbagggagesoldout), "ssr_amount_mismatch");
                                            return;
                                        } else {
                                            showCustomFareChangeDialog(context, response.getString("msg"));
                                        }
                                    } else if (flightlist_ow.size() > 0) {
                                        if (user_active.equalsIgnoreCase("Guest")) {
                                            cleverTapProfilePush();
                                        }
                                        cleverTapPaxDetails();
                                        // This is reached only when the itinerary was created and
                                        // at least one outbound segment was parsed.
                                        onPostTravellers();
                                    } else {
                                        showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_flightsoldout), "sold_out");
                                        hideProgressDialog();
                                        return;
                                    }
                                }
                            } else {
                                // The failure is logged only when online; offline, a no-internet
                                // dialog is shown and the message is still mapped below.
                                if (AppUtil.checkConnection(context)) {
                                    try {
                                        Utils.ErrorlogAPI_Call(context, screenName, "CreateItinerary Req : " + requestLog + "\n Response Msg : " + response.getString("msg"), utl, "makeJsonAPIFor_Traveller");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Utils.showAlertDialog(context, getString(R.string.str_nointernetconn), getString(R.string.str_nointernetconnmsg), false);
                                }

                                String msg = response.getString("msg").trim();
                                String responseTxId = response.getString("txId").trim();

                                // Order matters in this chain. Each check returns, so a message is
                                // handled by the first test it passes. The specific texts starting
                                // with "Invalid" (such as "Invalid DateofBirth for a Child
                                // Passenger") must stay above the generic "Invalid" test at 991,
                                // or they show the server text instead of the mapped string.
                                // "95|Session" must stay above the fare-change test at 996,
                                // because that message also contains "|".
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
                                if (response.getString("msg").startsWith("Agent is not authorized")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.str_mealbagselect), "ssr_amount_mismatch");
                                    hideProgressDialog();
                                    return;
                                }
                                if (response.getString("msg").contains("Same baggage should select for all the flights")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), "Same baggage should select for all the flights/sectors", "ssr_baggage");
                                    hideProgressDialog();
                                    return;
                                }
                                if (response.getString("msg").startsWith("95|Session")) {
                                    showCustomAlertDialog(context, getString(R.string.str_alerterrormsg), getString(R.string.strtrynewselection), "sold_out");
                                    hideProgressDialog();
                                    return;
                                }
                                if (response.getString("msg").startsWith("Enter valid GST Number")) {
                                    Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                    return;
                                }
                                if (response.getString("msg").startsWith("Invalid DateofBirth for a Child Passenger")) {
                                    Toast.makeText(context, getString(R.string.travellers_invaliddtofbirtth), Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                    return;
                                }
                                if (response.getString("msg").startsWith("Missing or invalid GST Registration Number")) {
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
                                // This matches "911" anywhere in the text, not only as a prefix,
                                // so any message containing those digits ends here unless an
                                // earlier test caught it.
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
                                if (msg.startsWith("Invalid")) {
                                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                    hideProgressDialog();
                                    return;
                                }
                                // A server fare change on the error path is a txId of "0" plus a
                                // "|" in msg. Unlike the success path, upl, ntAmt and grAmt are
                                // stored raw here, with no SSR subtraction and no decimal
                                // conversion, before the dialog is shown.
                                if (responseTxId.equals("0") && response.getString("msg").contains("|")) {
                                    upl_itinerary = response.getString("upl");
                                    ntAmtfltinfo = response.getString("ntAmt");
                                    grAmt = response.getString("grAmt");
                                    showCustomFareChangeDialog(context, msg);
                                    hideProgressDialog();
                                    return;
                                }
                                // Any error message not matched above ends with a generic error
                                // toast.
                                Toast.makeText(context, getString(R.string.str_someerrormsg), Toast.LENGTH_LONG).show();
                            }
                            hideProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure or timeout swaps the bottom bar for the no-internet layout;
                // the next call to this method reverses it.
                hideProgressDialog();
                rv_internet.setVisibility(View.VISIBLE);
                ll_bottom_layout.setVisibility(View.GONE);

                if (AppUtil.checkConnection(context)) {
                    try {
                        Utils.ErrorlogAPI_Call(context, screenName, "TimeOut ProcessCreateItinerary :- " + requestLog, utl, "makeJsonAPIFor_Traveller");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {

            /**********  Passing some request headers */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // The timeout is 120 s with 0 retries, so Volley sends the itinerary-creating POST exactly
        // once; any retry would resend the create call. The backoff multiplier has no effect with
        // no retries.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                0,
                1.0f));
        // The tag lets queued requests of this kind be cancelled together through the request
        // queue.
        AppController.getInstance().addToRequestQueue(jsObjRequest, "jobj_req_rsf");
    }

}
