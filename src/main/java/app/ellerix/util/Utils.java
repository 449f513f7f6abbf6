/*
 * Static helper hub for a flight and holiday booking app. It maps a currency code (INR, AED, KWD
 * or SAR) to regional service hosts and symbols, and holds endpoint constants. Screens read and
 * write app-wide mutable state directly through its public static fields: the selected currency,
 * flight lists, booking lists, traveler and payment lists. Other helpers format and parse dates,
 * round amounts by region, build dialogs and toasts, read airport and airline CSV assets, and save
 * payloads to external storage with a download notification. They also post error logs through
 * Volley and send analytics events.
 */
package app.ellerix.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ellerix.activity.AKBC_AkbarCabs_Activity;
import app.ellerix.activity.AKBC_Card_Holidays_Activity;
import app.ellerix.activity.AKBC_Flight_Search_Activity;
import app.ellerix.activity.AKBC_Home_Activity;
import app.ellerix.activity.AKBC_Login_Activity;
import app.ellerix.activity.AKBC_Visa_Activity;
import app.ellerix.activity.AKBC_WebCheckIn_Activity;
import app.ellerix.database.DatabaseHelper;
import app.ellerix.database.Resent_History;
import app.ellerix.model.AKBC_AirlinesDetailsInfo;
import app.ellerix.model.AKBC_Airports_Details;
import app.ellerix.model.AKBC_FlightListItem;
import app.ellerix.model.AKBC_FlightListMcityItem;
import app.ellerix.model.AKBC_GST_Info;
import app.ellerix.model.AKBC_MyBookings;
import app.ellerix.model.AKBC_Payment_Amount;
import app.ellerix.model.AKBC_SSR_Selected;
import app.ellerix.model.AKBC_SeatSelectinFlightListItem;
import app.ellerix.model.AKBC_Travelers_Details;
import app.ellerix.model.PGWiseConvenienceFee;
import app.ellerix.model.PassportDetails;
import app.ellerix.model.offerdata.AKBC_OfferData;
import app.ellerix.volly_webservice.AppController;

import au.com.bytecode.opencsv.CSVReader;

import com.bravonix.ElleRix.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Month;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint checks for API level, date-format locale, default locale, missing permission and hardware
 * ids are silenced for the whole class.
 */
@SuppressLint({"NewApi", "SimpleDateFormat", "DefaultLocale", "MissingPermission", "HardwareIds"})
public class Utils {

    // Tag passed to AndroidLogs and to crash logging by the date helpers in this class.
    private static final String screenName = "Utils";

    // Host prefixes for getBaseUrlService: MainUrl serves INR, BASE_URL AED, KWD_BASE_URL KWD and
    // SAR_BASE_URL SAR; each ends in a slash so the api path is appended directly.
    private static final String MainUrl = "https://app.agency.example/";

    private static final String BASE_URL = "https://aeapp.agency.example/";

    private static final String KWD_BASE_URL = "https://kwapp.agency.example/";

    // Support hosts used by getSupportUrlService for AED, KWD and SAR. SUPPORT_BASE_URL also
    // prefixes the SMS, mail and promo-code constants marked _UAE.
    private static final String SUPPORT_BASE_URL = "https://aeapp1.agency.example/";

    private static final String KWD_SUPPORT_BASE_URL = "https://kwappfrnd.agency.example/";

    private static final String SAR_BASE_URL = "https://ksaappwc.agency.example/";

    private static final String SAR_SUPPORT_BASE_URL = "https://ksaappfrnt.agency.example/";

    public static final String MY_FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";
    /**
     * Base url Service call depands on country
     *
     * @params Selected Country
     * @params api name
     */
    public static String getBaseUrlService(String country, String api) {
        // Only INR, AED, KWD and SAR are mapped. Any other code leaves myURL null, so the trim()
        // below throws NullPointerException, and a null country throws at the switch itself.
        // Example: country "KWD" with api GET_SEAT_LAYOUT gives KWD_BASE_URL followed by
        // "WPFlights.svc/GetSeatLayout".
        String myURL = null;
        switch (country) {
            case "INR":
                myURL = MainUrl + api;
                break;
            case "AED":
                myURL = BASE_URL + api;
                break;
            case "KWD":
                myURL = KWD_BASE_URL + api;
                break;
            case "SAR":
                myURL = SAR_BASE_URL + api;
                break;
        }
        return myURL.trim();
    }

    /**
     * Support Base url Service call depands on country
     *
     * @params Selected Country
     * @params api name
     */
    // request parameters as text for the error log, without the password
    public static String paramsForLog(JSONObject params) {
        try {
            // Copies the object by serializing and reparsing it, so removing "pwd" leaves the
            // caller's object untouched. Only a top-level "pwd" key is dropped; keys nested in
            // inner objects stay. A parse failure yields an empty string rather than the
            // unfiltered text.
            JSONObject copy = new JSONObject(params.toString());
            copy.remove("pwd");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public static String getSupportUrlService(String country, String api) {
        // Same mapping as getBaseUrlService but to the support hosts, and INR goes to the same
        // host as BASEURL. As there, an unmapped code makes trim() throw, and a null code throws
        // at the switch.
        String myURL = null;
        switch (country) {
            case "INR":
                myURL = "https://div1.agency.example/" + api;
                break;
            case "AED":
                myURL = SUPPORT_BASE_URL + api;
                break;
            case "KWD":
                myURL = KWD_SUPPORT_BASE_URL + api;
                break;
            case "SAR":
                myURL = SAR_SUPPORT_BASE_URL + api;
                break;
        }
        return myURL.trim();
    }

    public static String getCurrencySymbol(String country) {
        // The three Gulf codes return the code followed by a space, so an amount can be appended
        // directly: "AED " plus "1,250" gives "AED 1,250". INR returns a single symbol character
        // with no space. Unknown codes return null.
        String symbol = null;
        switch (country) {
            case "INR":
                symbol = "\u20b9";
                break;
            case "AED":
                symbol = "AED ";
                break;
            case "KWD":
                symbol = "KWD ";
                break;
            case "SAR":
                symbol = "SAR ";
                break;
        }
        return symbol;
    }

    // BASEURL prefixes the payment, bin-code and promo-save constants below; it is the same host
    // getSupportUrlService uses for INR.
    private static final String BASEURL = "https://div1.agency.example/";
    private static final String BASEURL_SERVICES = "https://mobility.agency.example/services/api/";
    private static final String MSITE_MAIN_URL = "https://amw.agency.example/";
    public static final String GET_PROCESS_ERROR_LOG = "https://apperrlogs.agency.example/WPErrorLogs.svc/ProcessErrorLogs";
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String GET_ROUTING_API = "https://pushnotification.agency.example/apns_dadar/api.php";
    public static final String AVAILABLE_SDK_API_URL = "https://mobility.agency.example/services/api/sdk";
    // Entries without a scheme, such as GET_LOGIN_NATIVE, are api paths meant for
    // getBaseUrlService or getSupportUrlService, so their host follows the selected country;
    // entries that start with a scheme already carry their own host.
    public static final String GET_LOGIN_NATIVE = "WPUtils.svc/Login";
    public static final String GET_PROCESS_CHANGE_PASSWORD = "WPUtils.svc/ProcessChangePassword";
    public static final String GET_AVAILABILITY_OW_LIST = "WPFlights.svc/GetAvailDom";
    public static final String GET_AVAILABILITY_INTERNATIONAL_LIST = "WPFlights.svc/GetAvailInt";
    public static final String GET_PROCESS_FARE_RULE_AND_POLICY_NW = "WPflights.svc/GetFareRuleAndPolicy";
    public static final String GET_SEAT_LAYOUT = "WPFlights.svc/GetSeatLayout";
    public static final String GET_MULTICITY_SEAT_LAYOUT = "WPFlights.svc/GetSeatLayoutMCity";
    public static final String GET_SEARCH_INTERNATIONAL_LIST = "http://app.agency.example/WPFlights.svc/GetAvailInt";
    public static final String GET_SEARCH_OW_LIST_UAE = "http://app-ae.agency.example/WPFlights.svc/GetAvailInt";
    public static final String GET_FARE_QUOTE_DOM_OW = "WPFlights.svc/GetFareQuoteDom";
    public static final String GET_SSR_INFORMATION = "WPFlights.svc/GetSSR";
    public static final String GET_SSR_INFORMATION_MCITY = "https://app.agency.example/WPFlights.svc/GetSSRMCity";
    public static final String GET_INSURANCE_INFORMATION = "https://app.agency.example/WPInsurance.svc/ProcessPricingDom";
    public static final String GET_INSURANCE_INFORMATION_UAE = "https://aeapp.agency.example/WPInsurance.svc/ProcessPricingInt";
    public static final String GET_INSURANCE_ProcessInsuranceBooking = "https://app.agency.example/WPInsurance.svc/ProcessInsuranceBooking";
    public static final String GET_INSURANCE_ProcessInsuranceBooking_UAE = "https://aeapp.agency.example/WPInsurance.svc/ProcessInsuranceBookingInt";
    public static final String GET_INSURANCE_ProcessTravelItinerary = "https://app.agency.example/WPInsurance.svc/ProcessTravelItinerary";
    public static final String GET_INSURANCE_ProcessTravelItinerary_UAE = "https://aeapp.agency.example/WPInsurance.svc/ProcessTravelItineraryInt";
    public static final String GET_FARE_QUOTE_DOM_OW_MCITY = "https://app.agency.example/WPFlights.svc/GetFareQuoteMCityDom";
    public static final String GET_Create_Itinerary_INT = "WPFlights.svc/CreateItineraryInt";
    public static final String GET_FARE_QUOTE_INT_OW = "WPFlights.svc/GetFareQuoteInt";
    public static final String GET_FARE_QUOTE_INT_OW_UAE = "http://app-ae.agency.example/WPFlights.svc/GetFareQuoteInt";
    public static final String GET_CREATE_ITINERARY_DOM = "https://app.agency.example/WPFlights.svc/CreateItineraryDom";
    public static final String GET_CREATE_ITINERARY_MCITY = "https://app.agency.example/WPFlights.svc/CreateItineraryMCityDom";
    public static final String GET_PROCESS_SAVE_PAYMENT = "https://app.agency.example/WPUtils.svc/CreatePayment";
    public static final String GET_PROCESS_SAVE_PAYMENT_KWD = "https://kwapp.agency.example/WPUtils.svc/CreatePayment";
    public static final String GET_PROCESS_SAVE_PAYMENT_UAE = "https://aeapp.agency.example/WPUtils.svc/CreatePayment";
    public static final String GET_CREATE_BOOKING_DOM = "https://app.agency.example/WPFlights.svc/CreateBookingDom";
    public static final String GET_CREATE_BOOKING_INT = "https://app.agency.example/WPFlights.svc/CreateBookingInt";
    public static final String GET_CREATE_BOOKING_INT_UAE = "https://aeapp.agency.example/WPFlights.svc/CreateBookingInt";
    public static final String GET_CREATE_BOOKING_INT_KWD = "https://kwapp.agency.example/WPFlights.svc/CreateBookingInt";
    public static final String GET_CREATE_BOOKING_INT_SAR = "https://ksaappwc.agency.example/WPFlights.svc/CreateBookingInt";
    public static final String GET_PROCESS_SAVE_PAYMENT_SAR = "https://ksaappwc.agency.example/WPUtils.svc/CreatePayment";
    public static final String GET_UPDATE_PAYMENT = "WPUtils.svc/UpdatePayment";
    public static final String GET_ITINERARY_BOOKING = "WPFlights.svc/GetItineraryInfo";
    public static final String GET_ITINERARY_BOOKING_MCITY = "https://app.agency.example/WPFlights.svc/GetItineraryInfoMCity";
    public static final String GET_CREATE_BOOKING_MCITY_DOM = "https://app.agency.example/WPFlights.svc/CreateBookingMCityDom";
    public static final String GET_UPDATE_ITINERARY = "https://app.agency.example/WPFlights.svc/UpdateItinerary";
    public static final String GET_PROCESS_FARE_RULE_AND_POLICY = "WPFlights.svc/ProcessFareRuleAndPolicy";
    public static final String GET_BOOKING_ENQUIRY = "WPFlights.svc/GetItineraryStatus";
    public static final String GET_BOOKING_CANCELLATION = "https://app.agency.example/WPFlights.svc/ProcessCancellationDomestic";
    public static final String GET_PROCESS_TRANSACTION_HISTORY = "WPUtils.svc/ProcessGetTransactionHistory";
    public static final String GET_PROCESS_CREATE_CUSTOMER = "WPUtils.svc/ProcessCreateCustomer";
    public static final String GET_FORGOT_PASSWORD = "App/ForgotPassword";
    public static final String GET_PROCESS_UPDATE_CUSTOMER = "WPUtils.svc/ProcessUpdateCustomer";
    public static final String GET_PROMOCODE_MCITY = "https://b2cdiv1beta.agency.example/App/ProcessPromoCode";
    public static final String GET_OFFERS = "App/ProcessGetOfferDetails";
    public static final String GET_ProcessAppSendSms = "App/SendSMS";
    // The _UAE, _KWD and _SAR variants bind an operation to one regional host when the class
    // loads, so they do not follow later changes to Currency.
    public static final String GET_ProcessAppSendSms_UAE = SUPPORT_BASE_URL + "App/SendSMS";
    public static final String GET_ProcessAppSendMail = "App/SendMail";
    public static final String GET_ProcessAppSendMail_UAE = SUPPORT_BASE_URL + "App/SendMail";
    public static final String GET_SAVE_PROMO_CODE = BASEURL + "App/SavePromoCodeDetails";
    public static final String GET_DUBAI_REDIRECTION_Url = "https://www.agency.example/holidays/international-tour-packages/dubai-tour-packages?aui=507";
    public static final String GET_SINGAPORE_REDIRECTION_Url = "https://www.agency.example/holidays/international-tour-packages/singapore-tour-packages?aui=507";
    public static final String GET_EUROPE_REDIRECTION_Url = "https://www.agency.example/holidays/international-tour-packages/europe-tour-packages?aui=507";
    public static final String GET_MUSCAT_REDIRECTION_Url = "https://www.agency.example/holidays/international-tour-packages/oman-tour-packages?aui=507";
    public static final String GET_KERALA_REDIRECTION_Url = "https://www.agency.example/holidays/india-tour-packages/kerala-tour-packages?aui=507";
    public static final String GET_LADAKH_REDIRECTION_Url = "https://www.agency.example/holidays/india-tour-packages/leh-ladakh-tour-packages?aui=507";
    public static final String GET_SEEALL_REDIRECTION_Url = "https://agency.example/holidays?aui=507";
    public static final String CRUISE_URL = "https://www.agency.example/jalesh-cruise/?aui=507";
    public static final String GET_HOLIDAYSAPI = "https://www.agency.example/holidays/api/mobile_app_offer";
    public static final String GET_TRAVELLERS_INFORMATION = "Utility/UpdateTravellerDetails";
    public static final String GET_TRAVELLERS_RETRIEVE_INFORMATION = "App/GetTravellerDetails";

    /**
     * Mobility APIs
     */
    public static final String OFFER_API_URL = "https://amw.agency.example/getOffers";
    public static final String OFFER_DETAILS_API_URL = "https://amw.agency.example/getOfferDtls";
    public static final String OFFER_HOLIDAY_SEARCH_API = "https://amw.agency.example/getHolSearchTree";
    public static final String OFFER_HOLIDAYS_PACKAGES_API = "https://amw.agency.example/getHolPckgs";
    public static final String OFFER_HOLIDAYS_SLIDER_API = "https://amw.agency.example/getHolSliders";
    public static final String OFFER_HOLIDAYS_DETAILS_API = "https://amw.agency.example/getHolDtls";
    public static final String OFFER_HOLIDAYS_CATEGORY_API = "https://amw.agency.example/getCategoriesLst";
    public static final String SEND_ENQUIRY_API = "https://amw.agency.example/sendInquiry";

    //GOOGLE CLOUSE MESSAGING KEY
    public static final String GOOGLE_SENDER_ID = "YOUR_GOOGLE_SENDER_ID";
    public static final String Offer_apiURL_DEFAULT_PROMO = "https://mobility.agency.example/services/api/deals";
    public static final String GET_PaymentCapture = BASEURL + "App/ProcessRazorpayPaymentCapture";
    public static final String GET_ProcessRazorpay = BASEURL + "App/ProcessRazorpayTokens";
    public static final String GET_ProcessDeletePayment = BASEURL + "App/ProcessRazorpayDelete";
    public static final String Get_ProcessBinCode = BASEURL + "App/ProcessBinCode";
    public static final String GET_PromoCode = "App/ProcessPromoCode";
    public static final String GET_PromoCode_UAE = SUPPORT_BASE_URL + "App/ProcessPromoCode";
    public static final String GET_BankList = "https://api.razorpay.com/v1/methods?key_id=YOUR_RAZORPAY_KEY_ID";
    public static final String GET_ENABLE_PG_STATUS = "https://amw.agency.example/getActivePM";
    public static final String GET_HASH_FROM_SERVER = "https://amw.agency.example/appPayuHash";
    public static final String PAYU_SUCCESS_URL = "https://amw.agency.example/appPayuReturnSucc";
    public static final String PAYU_FAIL_URL = "https://amw.agency.example/appPayuReturnFail";
    public static final String PAYU_VERIFY_PAYMENT = "https://amw.agency.example/appPayuVerifyPayment";
    public static final String PAYU_STATUS_CHECK = "https://amw.agency.example/appPayuStatusCheck";
    public static final String GET_PASSPORT_MANDATORY_FIELD = "https://amw.agency.example/checkMandFlds";
    public static final String GET_PAYU_SAVE_CARD = "https://amw.agency.example/getPayuUserCards";
    public static final String PAYU_DELETE_CARD_URL = "https://amw.agency.example/deletePayuUserCard";
    public static final String Offer_apiURL = "https://mobility.agency.example/services/api/offers";
    public static final String CURRENCY_API = "https://mobility.agency.example/services/api/rate";
    public static final String EMI_API_URL = "https://mobility.agency.example/services/api/EMIs";
    public static final String TERMS_API_URL = "https://mobility.agency.example/services/api/tnc";
    public static final String NET_BANKING_API_URL = "https://mobility.agency.example/services/api/banks";
    public static final String PRIVACY_API_URL = "https://mobility.agency.example/services/api/privacy";
    public static final String PASSPORT_MANDATORY_FIELD = "https://mobility.agency.example/services/api/passport";
    public static final String ROUTING_API = "https://mobility.agency.example/services/api/gateways";
    public static final String FLIGHT = "flight";
    public static final String HOLIDAY = "holiday";
    public static final String GET_VISA_ON_ARRIVAL = "https://amw.agency.example/getTransitInfo";
    // MyBookingDateFormat prints the literal st after the day whatever the day is;
    // getFormattedForMyBookingDate chooses st, nd, rd or th per day instead.
    public static final String MyBookingDateFormat = "dd'st' MMM yyyy";
    // DesignDateForamt spreads a date over three lines: day, month with two-digit year, and
    // weekday. The doubled quote prints one apostrophe, so 2021-03-22 renders as "22 \nMar'21
    // \nMon".
    public static final String DesignDateForamt = "dd \nMMM''yy \nEEE";
    public static final String CalenderDateForamt = "dd MMM yy, EEE";
    public static final String CommonDateForamt = "yyyy-MM-dd";
    // CommonDateTimeForamt is the same pattern getRemainingHours parses.
    public static final String CommonDateTimeForamt = "yyyy-MM-dd'T'HH:mm:ss";
    // Asset path of the icon font, for use with getTypeFace.
    public static final String FONTAWESOME = "fonts/fontawesome-webfont.ttf";
    public static final String GET_SEARCH_FARE_CALENDER_LIST = "Utility/GetFareCalendarTPC";
    public static final String TAB_SELECTION = "tab_selection";
    public static final String PROCESS_TICKET_INVOICE_API = "App/ProcessSendCustomerInvoice";
    public static final String PROCESS_EMAIL_TICKET_API = "https://www.agency.example/Utility/ProcessEmailTicket";
    /**
     * SUPPORT BEASE URL
     */
    public static final String PROCESS_EMAIL_TICKET_API_UAE = "https://aeapp1.agency.example/utility/ProcessEmailTicket";
    public static final String PROCESS_EMAIL_TICKET_API_KWD = "https://kwappfrnd.agency.example/utility/ProcessEmailTicket";
    public static final String PROCESS_EMAIL_TICKET_API_SAR = "https://ksaappfrnt.agency.example/utility/ProcessEmailTicket";

    public static final String REVAMP_URL = "https://www.agency.example/b2cplus/";
    public static final String GET_AkbarCabs_Weburl = "https://www.cabs.example/mobile";
    public static final String All = "all";

    /**
     * These are the global variables used in our application.
     */
    public static String FARE_SELECTOR = "One Way";
    // Public mutable statics shared by every screen for the life of the process. None of them is
    // synchronized. They keep their values until the process restarts or a screen resets them, as
    // the logout dialog does for the booking, GST and offer data.
    public static PassportDetails mandatoryField;
    public static List<PGWiseConvenienceFee> pgWiseConvenienceFeeList = new ArrayList<>();
    // Last response text or error message from makeJsonAPI_Volly; each completed request
    // overwrites it.
    public static String responseText = "";
    public static boolean isUtilExit = false;
    public static Double total_cost = 0.0, net_total_cost = 0.0;
    public static String paymentType = "";
    public static ArrayList<AKBC_SeatSelectinFlightListItem> SeatSelectinFlightList = new ArrayList<>();
    public static boolean isGoogleSignIn = false;
    // Sent as the AUI field in every error-log body built by ErrorlogAPI_Call.
    public static String auiVal = "507";
    // Currency picks the error-log host in makeJsonAPI_Volly and is the currency sent with revenue
    // events. Language is written back to preferences after logout clears them. The amount helpers
    // do not read Currency; they read the country saved in preferences.
    public static String Currency = "INR", Language = "en";
    // Prefixed to the ErrorCode field of every error log sent by makeJsonAPI_Volly.
    public static String App_Version = "V_7.4.1";
    public static String promo_payment_option = "ALL", insuranceval = "0";
    public static ArrayList<AKBC_FlightListItem> mItineraryDetailList = new ArrayList<>();
    public static ArrayList<AKBC_FlightListItem> mFlightListOw = new ArrayList<>();
    public static ArrayList<AKBC_FlightListItem> mFlightListRet = new ArrayList<>();
    public static ArrayList<AKBC_FlightListItem> mFlightListMcity3 = new ArrayList<>();
    public static ArrayList<AKBC_FlightListItem> mFlightListMcity4 = new ArrayList<>();
    public static ArrayList<AKBC_FlightListMcityItem> arraylistMulticity = new ArrayList<>();
    public static boolean isInsuranceSelected = false;
    public static ArrayList<String> mList_Bin = new ArrayList<>();
    public static String promo_applicable = "";
    public static boolean fromOWToRecentHistory = false, fromRTToRecentHistory = false, fromMCToRecentHistory = false;
    // Typeface cache for getTypeFace, keyed by asset path. Hashtable locks each get and put, but
    // two threads that miss at the same moment can both load the font, and the later put wins.
    private static Hashtable<String, Typeface> sTypeFaces = new Hashtable<>();

    public static ArrayList<AKBC_Payment_Amount> mList_payment = new ArrayList<>();
    public static ArrayList<AKBC_GST_Info> mList_GST_Info = new ArrayList<>();
    public static ArrayList<AKBC_SSR_Selected> mList_SSR_Selected = new ArrayList<>();
    public static ArrayList<AKBC_Travelers_Details> mList_travelers = new ArrayList<>();
    // The logout dialog sets this to null, so code that runs after logout cannot assume it is
    // non-null.
    public static AKBC_OfferData offerDataList = new AKBC_OfferData();
    public static double uae_currency_conversion = 19.0, sar_currency_conversion = 19.0, kwd_currency_conversion = 236.0;
    public static boolean isSSRPageSHow = false, fromCalender = false, isTezPresent = false;
    // trans_list and its upcoming, completed and cancelled slices are cleared by the logout
    // dialog; trans_upcomingtrips is not cleared there.
    public static ArrayList<AKBC_MyBookings> trans_list = new ArrayList<>();
    public static ArrayList<AKBC_MyBookings> trans_list_upcoming = new ArrayList<>();
    public static ArrayList<AKBC_MyBookings> trans_list_completed = new ArrayList<>();
    public static ArrayList<AKBC_MyBookings> trans_list_cancel = new ArrayList<>();
    public static ArrayList<AKBC_MyBookings> trans_upcomingtrips = new ArrayList<>();
    /**
     * These are the facebook urls of our company.
     */
    private static String FACEBOOK_URL = "https://www.facebook.com/";
    private static String FACEBOOK_PAGE_ID_UAE = "agencygcc";
    private static String FACEBOOK_PAGE_ID_INR = "agency";

    /**
     * This is a constructor for a class.
     */
    public Utils() {
    }

    // Each call loads the font from assets again through the application context, with no caching,
    // unlike getTypeFace. The other two Uniform Condensed helpers below work the same way.
    public static Typeface getTypeFace_itemUniformCondensedBold() {
        return Typeface.createFromAsset(AppController.getApplication().getApplicationContext().getAssets(), "fonts/Uniform Condensed Bold.otf");
    }


    public static Typeface getTypeFace_itemUniformCondensedMedium() {
        return Typeface.createFromAsset(AppController.getApplication().getApplicationContext().getAssets(), "fonts/Uniform Condensed Medium.otf");
    }

    public static Typeface getTypeFace_itemUniformCondensedNormal() {
        return Typeface.createFromAsset(AppController.getApplication().getApplicationContext().getAssets(), "fonts/Uniform Condensed.otf");
    }

    // The first call for a name loads the font from the given context's assets and stores it in
    // sTypeFaces; later calls return the cached object, so the context matters only on the first
    // load. A missing asset makes createFromAsset throw, and nothing is cached.
    public static Typeface getTypeFace(Context context, String name) {
        Typeface tempTypeface = sTypeFaces.get(name);
        if (tempTypeface == null) {
            tempTypeface = Typeface.createFromAsset(context.getAssets(), name);
            sTypeFaces.put(name, tempTypeface);
        }
        return tempTypeface;
    }

    /**
     * This function hides the soft keyboard.
     */
    @SuppressLint("ServiceCast")
    public static void hideSoftKeyboard(Activity a) {
        // When no view has focus, getCurrentFocus() is null; the resulting NullPointerException is
        // caught here, so the call then does nothing.
        try {
            InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(a.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This function returns today's date in yyyy-MM-dd format.
     */
    public static String getTodaysDate() {

        final Calendar c = Calendar.getInstance();

        // Locale.ENGLISH keeps the digits ASCII under any device locale, giving for example
        // "2021-03-22".
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
    }

    public static Date getCurrentDate() {
        return Calendar.getInstance().getTime();
    }

    // Builds the error-log body and hands it to makeJsonAPI_Volly, which replaces ErrorCode with
    // the app version and device identity before sending. LogDate carries the device's current
    // date only, with no time. A JSONException here stops the send.
    public static void ErrorlogAPI_Call(Context context, String classname, String logremarks, String utl, String workflow) {
        final Calendar c = Calendar.getInstance();
        String todaysDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
        JSONObject jsonObject = new JSONObject();
        String Url = GET_PROCESS_ERROR_LOG;
        try {
            jsonObject.put("AUI", auiVal);
            jsonObject.put("Classname", classname);
            jsonObject.put("ErrorCode", "1111");
            jsonObject.put("LogDate", todaysDate);
            jsonObject.put("LogRemarks", logremarks);
            jsonObject.put("Password", "default");
            jsonObject.put("ProcedureName", "ErrorLog");
            jsonObject.put("SID", "ERRORLOG");
            jsonObject.put("UTL", utl);
            jsonObject.put("Username", "default@default.com");
            jsonObject.put("Workflow", workflow);
            makeJsonAPI_Volly(context, Url, jsonObject);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

    }

    // Fire-and-forget POST of the given JSON. The method returns before the network call finishes,
    // and the outcome only lands in responseText. The host follows the static Currency: AED and
    // KWD have their own error-log hosts, and every other value, including SAR, uses
    // GET_PROCESS_ERROR_LOG.
    public static void makeJsonAPI_Volly(Context context, String url, JSONObject jsonObject) {

        String Url = "";
        if (Currency.equals("AED")) {
            Url = "https://aeapp.agency.example/WPErrorLogs.svc/ProcessErrorLogs";

        } else if (Currency.equals("KWD")) {
            Url = "https://kwapp.agency.example/WPErrorLogs.svc/ProcessErrorLogs";

        } else {
            Url = GET_PROCESS_ERROR_LOG;

        }

        // ErrorCode becomes the app version, ANDROID_ID, device name and SDK level joined by
        // spaces, for example V_7.4.1, the id, "Acme X1" and 30. The caller's JSONObject is
        // changed in place.
        String android_id = "";
        try {
            android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            int deviceVersion = android.os.Build.VERSION.SDK_INT;
            android_id += " " + Utils.getDeviceName() + " " + deviceVersion;
            jsonObject.put("ErrorCode", Utils.App_Version + " " + android_id);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Url, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Runs on the response thread Volley delivers to and overwrites the shared
                        // responseText, so only the latest request's result is kept.
                        responseText = response.toString();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                responseText = error.getMessage();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Volley DefaultRetryPolicy with a 27000 ms initial timeout, one retry and backoff
        // multiplier 1.0. Volley adds timeout times multiplier before retrying, so the retry waits
        // up to 54000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                27000, 1,
                1.0f));
        AppController.getInstance().addToRequestQueue(jsonObjReq, "jobj_req");
    }

    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
    }

    // Logs the old and new state in both branches, but calls setEnabled only when they differ, so
    // an unchanged view gets no redundant state update. A null view is only logged.
    public static void setEnable(Context c, View view, boolean isEnable) {
        if (view != null) {
            if (Boolean.compare(view.isEnabled(), isEnable) == 0) {
                Log.e(view.getId() + " SetEnabledStatus ", view.isEnabled() + " ==> " + isEnable);
            } else {
                Log.e(view.getId() + " SetEnabledStatus ", view.isEnabled() + " ==> " + isEnable);
                view.setEnabled(isEnable);
            }
        } else {
            Log.e(" SetEnabledStatus ", "null view");
        }
    }


    // Reformats yyyy-MM-dd to the day with a suffix, then the month and two-digit year. Days 11 to
    // 13 get th; otherwise the last digit picks st, nd or rd, else th. Example: 2021-03-22 formats
    // to "22 Mar'21", splits at the space into "22" and "Mar'21", and returns "22nd Mar'21"; day 3
    // gives "03rd Mar'21". Unparseable input leaves date null, and the format call throws.
    public static String convertDate(Context c, String dateCovertvalue) {
        DateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = null;
        try {
            date = inputFormatter.parse(dateCovertvalue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat outputFormatter = new SimpleDateFormat("dd MMM''yy", Locale.ENGLISH);
        String output = outputFormatter.format(date);
        String[] parts = output.split(" ");
        Calendar mcalendar = Calendar.getInstance();
        mcalendar.setTime(date);
        if (mcalendar.get(Calendar.DATE) > 10 && mcalendar.get(Calendar.DATE) < 14) {
            parts[0] = parts[0] + "th ";
        } else if (parts[0].endsWith("1")) {
            parts[0] = parts[0] + "st ";
        } else if (parts[0].endsWith("2")) {
            parts[0] = parts[0] + "nd ";
        } else if (parts[0].endsWith("3")) {
            parts[0] = parts[0] + "rd ";
        } else {
            parts[0] = parts[0] + "th ";
        }
        output = parts[0] + parts[1];

        return output;

    }

    // Same as convertDate, but both parse and print use the device's default locale, which
    // updateLanguage can change, so month names follow that locale. The rebuild expects the
    // formatted text to have exactly one space before the month, as English output does.
    public static String convertDateDefault(Context c, String dateCovertvalue) {
        DateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = null;
        try {
            date = inputFormatter.parse(dateCovertvalue);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat outputFormatter = new SimpleDateFormat("dd MMM''yy", Locale.getDefault());
        String output = outputFormatter.format(date);
        String[] parts = output.split(" ");
        Calendar mcalendar = Calendar.getInstance();
        mcalendar.setTime(date);
        if (mcalendar.get(Calendar.DATE) > 10 && mcalendar.get(Calendar.DATE) < 14) {
            parts[0] = parts[0] + "th ";
        } else if (parts[0].endsWith("1")) {
            parts[0] = parts[0] + "st ";
        } else if (parts[0].endsWith("2")) {
            parts[0] = parts[0] + "nd ";
        } else if (parts[0].endsWith("3")) {
            parts[0] = parts[0] + "rd ";
        } else {
            parts[0] = parts[0] + "th ";
        }
        output = parts[0] + parts[1];

        return output;

    }

    /**
     * This function rounds the amount string for the selected country.
     */
    public static String convertDoubleToString(Context c, String convertDouble) {
        // Reads the country from preferences, not from Currency. Every country but KWD rounds half
        // up to a whole number: "1234.5" gives "1235". KWD keeps three decimals: "12.34567" gives
        // "12.346", and "2.5" stays "2.5" because String.valueOf drops trailing zeros. A null
        // stored country takes the KWD path. An empty string is returned unchanged; non-numeric
        // text throws NumberFormatException.
        String country_selected = SharedPreferencesManager.getPreferencesInstance(c).getString(c.getString(R.string.str_preference_country_selected), "INR");

        String convertString = convertDouble;

        if (country_selected != null && !country_selected.equals("KWD")) {
            if (convertDouble.length() > 0) {
                int convertInt = (int) Math.round(Double.parseDouble(convertDouble));

                convertString = String.valueOf(convertInt);

            }
        } else if (convertDouble.length() > 0) {
            convertString = String.valueOf((Math.round(Double.parseDouble(convertDouble) * 1000D)) / 1000D);
        }

        return convertString;
    }

    // Unlike convertDoubleToString, INR truncates toward zero instead of rounding: 1234.9 gives
    // "1234". Every other country keeps up to three decimals by rounding, so 12.3456 gives
    // "12.346" and 5.0 gives "5.0". A null amount throws NullPointerException.
    public static String convertDoubletoString(Context c, Double convertDouble) {
        String country_selected = SharedPreferencesManager.getPreferencesInstance(c).getString(c.getString(R.string.str_preference_country_selected), "INR");

        String convertString = "";

        if (country_selected != null && country_selected.equals("INR")) {

            convertString = String.valueOf(convertDouble.intValue());

        } else {
            convertString = String.valueOf((Math.round(convertDouble * 1000D)) / 1000D);
        }


        return convertString;
    }


    // A null context shows nothing; otherwise the title and message go to showCustomAlertDialog.
    public static void showAlertDialog(final Context context, String title, String message, Boolean status) {
        if (context != null) {

            showCustomAlertDialog(context, title, message);
        }
    }


    // Shows a dialog that back press cannot close; its only exit is the OK button. Its width is 95
    // percent of the screen width: 1080 px gives 1026 px. Any failure while building or showing,
    // such as a context that cannot host a window, is printed and swallowed, so the caller gets no
    // signal.
    public static void showCustomAlertDialog(Context context, String title, String message) {

        try {
            final Dialog mDialog = new Dialog(context, R.style.CustomAlertDialog);
            mDialog.setContentView(R.layout.dialog_alert_message);

            FontTextView title_tv, msg_tv;
            title_tv = (FontTextView) mDialog.findViewById(R.id.tv_title);
            msg_tv = (FontTextView) mDialog.findViewById(R.id.tv_msg);
            Button ok = (Button) mDialog.findViewById(R.id.bt_ok);
            ok.setTypeface(Utils.getTypeFace(context, "fonts/Uniform Condensed.otf"));

            title_tv.setText(title);
            msg_tv.setText(message);
            mDialog.setCancelable(false);

            mDialog.getWindow().setGravity(Gravity.CENTER);
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int popupWidth = (int) (width * 0.95);
            mDialog.getWindow().setLayout(popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            mDialog.show();
            ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Same dialog as showCustomAlertDialog, but OK also finishes the given activity. Use it when
    // the screen cannot continue after the error.
    public static void showCustomErrorAlertDialog(final Activity activity, String title, String message) {
        try {
            final Dialog mDialog = new Dialog(activity, R.style.CustomAlertDialog);
            mDialog.setContentView(R.layout.dialog_alert_message);

            FontTextView title_tv, msg_tv;
            title_tv = (FontTextView) mDialog.findViewById(R.id.tv_title);
            msg_tv = (FontTextView) mDialog.findViewById(R.id.tv_msg);
            Button ok = (Button) mDialog.findViewById(R.id.bt_ok);
            ok.setTypeface(Utils.getTypeFace(activity, "fonts/Uniform Condensed.otf"));

            title_tv.setText(title);
            msg_tv.setText(message);
            mDialog.setCancelable(false);

            mDialog.getWindow().setGravity(Gravity.CENTER);
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int popupWidth = (int) (width * 0.95);
            mDialog.getWindow().setLayout(popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            mDialog.show();
            ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    activity.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Delegates to showCustomErrorAlertDialog, so pressing OK closes the activity.
    public static void showErrorAlertDialog(final Activity activity, String title, String message, Boolean status) {

        Utils.showCustomErrorAlertDialog(activity, title, message);
    }


    /**
     * Function to check if email entered is valid
     *
     * @params first argument function takes email which we want to validate
     */

    public static boolean isValidEmailAddress(String email) {
        // The pattern is anchored, so the whole string must match. The top-level domain must be
        // at least 2 letters, so an address ending in ".travel" is accepted. A null email throws
        // NullPointerException.
        Pattern pattern = Pattern
                .compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
        Matcher mat = pattern.matcher(email);
        if (mat.find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Function to get bitmap image from asset
     *
     * @params Returns bitmap image from assest folder
     */
    public static Bitmap getBitmapFromAsset(Context c, String strName) {
        // If the asset cannot be opened, the stream stays null and decodeStream returns null for
        // it. A stream that did open is closed after decoding.
        AssetManager assetManager = c.getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        if (istr != null) {
            try {
                istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Function to get device name
     *
     * @params Returns device name
     */
    public static String getDeviceName() {
        // The prefix test is case-sensitive. Maker "acme" with model "X1" gives "Acme X1"; model
        // "acme X1" is used alone and also gives "Acme X1", avoiding a repeated maker name.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    // Uppercases only the first character and leaves the rest as is: "acme corp" becomes "Acme
    // corp". Null or empty input gives "".
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Method to change selected language
     *
     * @params First argument takes context
     * @params Second argument takes language
     */
    public static void updateLanguage(Context ctx, String lang) {
        // Changes the process-wide default locale as well as this context's resources. Every
        // helper here that uses Locale.getDefault() follows the new language: convertDateDefault,
        // getFormattedForMyBookingDatedefault, getRemainingDays and getRemainingHours. The fresh
        // Configuration carries only the locale.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
    }

    // Copies the whole stream in chunks of up to 8192 bytes until read returns -1. The caller
    // keeps ownership of the stream and closes it.
    private static byte[] getBytes(InputStream is) throws IOException {
        int len;
        byte[] buf = new byte[8192];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = is.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        return bos.toByteArray();
    }

    public static void showAlertDialog(Context context, String title, String message) {

        // Unlike the custom dialogs, this platform dialog can be closed with back press, and its
        // button just cancels it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(true);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
// Create the Alert dialog
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    // Sends ITEM_ID, ITEM_NAME and ITEM_CATEGORY under the given event name through the analytics
    // instance the caller supplies.
    public static void setFirebase_Event(String Item_id, String Item_name, String Item_category, String eventname, FirebaseAnalytics mFirebaseAnalytics) {
        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Item_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Item_name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, Item_category);
        mFirebaseAnalytics.logEvent(eventname, bundle);

    }

    public static void setFirebase_Event_Revenue(String TransactionId, String Amount, String Item_id, String Item_name, String Item_category, String eventname, FirebaseAnalytics mFirebaseAnalytics) {
        // A null or empty amount sends 0.0; any other text must parse as a double, or
        // NumberFormatException escapes. The same value goes to both VALUE and PRICE, and the
        // currency is the static Currency at call time. Amount "4500" with Currency AED logs
        // 4500.0 AED.
        double valueNew = 0.0;
        if (Amount != null && !Amount.equals("")) {
            valueNew = Double.parseDouble(Amount);
        }
        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Item_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Item_name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, Item_category);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, Currency);
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, valueNew);
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, valueNew);
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, TransactionId);

        mFirebaseAnalytics.logEvent(eventname, bundle);
    }

    public static String getTextViewValue(TextView tView) {
        return tView.getText().toString().trim();
    }

    // These getters trim, so a field holding only spaces has length 0; a null view throws.
    public static String getEditTextValue(EditText etText) {
        return etText.getText().toString().trim();
    }

    public static int getEditTextLength(EditText etText) {
        return etText.getText().toString().trim().length();
    }

    // Parses and reprints yyyy-MM-dd, which normalizes the text: the lenient parser accepts
    // "2021-3-5" and returns "2021-03-05". Unparseable input returns "".
    public static String parseDateForAPI(String time) {
        String outputPattern = "";
        SimpleDateFormat inputPattern = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        outputPattern = "yyyy-MM-dd";
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
        Date date = null;
        String str = "";

        try {
            date = inputPattern.parse(time);
            str = outputFormat.format(date);
            AndroidLogs.e(screenName, "actualdate-- " + str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;


    }

    // Returns the date 15 days earlier as dd/MM/yyyy. Calendar.add carries across months and
    // years, so 2021-03-10 gives 23/02/2021. A parse failure returns "".
    public static String parseDate(String time) {
        String outputPattern = "";
        SimpleDateFormat inputPattern = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        outputPattern = "dd/MM/yyyy";
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
        Date date = null;
        String str = "";

        try {

            date = inputPattern.parse(time);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DATE, -15);


            str = outputFormat.format(c.getTime());
            AndroidLogs.e(screenName, "actualdate-- " + str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;


    }

    /**
     * This function sets 12-hour date format from the new MyBooking API
     */
    public static String setDateFormat(String date) {
        // Turns a MM/dd/yyyy 12-hour timestamp into dd MMM yyyy with the same time: "03/05/2021
        // 02:30:00 PM" becomes "05 Mar 2021 02:30:00 PM". Null, empty or unparseable input comes
        // back unchanged.
        if (date != null && !date.equals("")) {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
            Date d;

            try {
                d = format.parse(date);
                String oldFormat = "dd MMM yyyy hh:mm:ss a";
                SimpleDateFormat sdf = new SimpleDateFormat(oldFormat, Locale.ENGLISH);
                sdf.format(d);
                date = sdf.format(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }


    // Each branch formats with the caller's pattern as given, so the day check does not change the
    // output; any suffix must be written into the pattern. A parse failure leaves dateFrom null,
    // and the final format call then throws.
    public static String getFormattedDate(String strDate, String format) {
        DateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat format_dd = new SimpleDateFormat("dd", Locale.ENGLISH);
        String setDay;
        Date dateFrom = null;
        try {
            dateFrom = dateParser.parse(strDate);
            AndroidLogs.e("TAG", "dateFrom " + dateFrom);
            setDay = format_dd.format(dateFrom);
            int dday = Integer.parseInt(setDay);
            AndroidLogs.e("TAG", "setDay " + setDay);

            if (dday > 10 && dday < 19) {
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
                return sdf.format(dateFrom);
            } else if (dday % 10 == 1) {
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
                return sdf.format(dateFrom);
            } else if (dday % 10 == 2) {
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
                return sdf.format(dateFrom);
            } else if (dday % 10 == 3) {
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
                return sdf.format(dateFrom);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
                return sdf.format(dateFrom);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        return sdf.format(dateFrom);

    }

    // Unlike getTypeFace, this loads a new Typeface on every call.
    public static Typeface getTypeface(Context context, String name) {
        return Typeface.createFromAsset(context.getAssets(), name);
    }

    /**
     * This function reads the airport information from a CSV asset.
     */
    public static List<AKBC_Airports_Details> readCSV(Context context, String file_name) {
        // Reads every row of the asset into memory first, then maps the rows to
        // AKBC_Airports_Details. An IO failure is reported to crash logging, and any rows read
        // before it are still mapped, so an asset that cannot be opened yields an empty list.
        List<String[]> temp = new ArrayList<>();
        List<AKBC_Airports_Details> Airports_Names = new ArrayList<>();
        try {
            InputStreamReader is = new InputStreamReader(context.getAssets().open(file_name));
            CSVReader reader = new CSVReader(is);
            try {
                String[] nextLine;
                // readNext returns null at end of file; each array holds one row's fields, with
                // quoting handled by the CSV reader.
                while ((nextLine = reader.readNext()) != null) {
                    // nextLine[] is an array of values from the line
                    temp.add(nextLine);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, "AKBC_Utils", "IOException caught");
            FirebaseCrash.report(e);
        }
        Airports_Names.clear();
        // imp_airports.csv uses the five-argument constructor with columns 0, 1, 3, 9 and 5, in
        // that order. Any other file uses the seven-argument constructor with columns 0, 1, 2, 5,
        // 3, 6 and 7. A row shorter than the highest index used throws an uncaught
        // ArrayIndexOutOfBoundsException. Header rows are mapped like data.
        if (file_name.equals("imp_airports.csv")) {
            Airports_Names.clear();
            for (int index = 0; index < temp.size(); index++) {
                Airports_Names.add(new AKBC_Airports_Details(
                        temp.get(index)[0],
                        temp.get(index)[1],
                        temp.get(index)[3],
                        temp.get(index)[9],
                        temp.get(index)[5]));
            }
        } else {
            for (int index = 0; index < temp.size(); index++) {
                Airports_Names.add(new AKBC_Airports_Details(
                        temp.get(index)[0],
                        temp.get(index)[1],
                        temp.get(index)[2],
                        temp.get(index)[5],
                        temp.get(index)[3],
                        temp.get(index)[6],
                        temp.get(index)[7]));
            }
        }
        return Airports_Names;
    }

    /**
     * This function reads the airline names from a CSV asset.
     */
    public static List<AKBC_AirlinesDetailsInfo> readCSV_airlineName(Context context, String file_name) {
        // Same two-pass read as readCSV. Each row passes column 1 first and column 0 second to
        // AKBC_AirlinesDetailsInfo, so the first two columns reach the constructor in reverse file
        // order. IO errors are only printed, and every row needs at least two columns.
        List<String[]> temp = new ArrayList<>();
        List<AKBC_AirlinesDetailsInfo> AirlineName = new ArrayList<>();
        try {
            InputStreamReader is = new InputStreamReader(context.getAssets().open(file_name));
            CSVReader reader = new CSVReader(is);
            try {
                String[] nextLine;
                while ((nextLine = reader.readNext()) != null) {
                    // nextLine[] is an array of values from the line
                    temp.add(nextLine);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        AirlineName.clear();
        for (int index = 0; index < temp.size(); index++) {
            AirlineName.add(new AKBC_AirlinesDetailsInfo(
                    temp.get(index)[1],
                    temp.get(index)[0]));
        }
        return AirlineName;
    }

    /**
     * This function is about changing the input date format to the outputdate modification.
     */
    public static String changeDateFormat(Context c, String date, String inFormat, String outFormat) {
        // GetUtl is computed up front only to tag the crash report if parsing fails. Both formats
        // use Locale.ENGLISH, so month and day names come out in English. Returns null when the
        // date does not fit inFormat: "22/03/2021" with "yyyy-MM-dd" fails at the slash.
        String Utl = GetUtl(c);
        SimpleDateFormat inputFormat = new SimpleDateFormat(inFormat, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outFormat, Locale.ENGLISH);
        Date convertdate;
        String outputdate = null;
        try {
            convertdate = inputFormat.parse(date);
            outputdate = outputFormat.format(convertdate);
        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, screenName, "changeDateFormat ParseException caught Utl for this AKBC_SearchFlightFragment:" + Utl + " ");
            FirebaseCrash.report(e);
            outputdate = null;
        }
        return outputdate;
    }

    // Builds a new tag on each call from five random characters out of the 62-character alphabet,
    // the device ANDROID_ID, and five more random characters. A 16-character id gives a
    // 26-character result. A null id appears as the text "null".
    public static String GetUtl(Context context) {
        String EUTL = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Random random = new Random();
        // create a string of all characters
        String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZqwertyuiopasdfghjklzxcvbnm";
        // create random string builder
        StringBuilder sb = new StringBuilder(5);
        StringBuilder sb1 = new StringBuilder(5);
        for (int i = 0; i < 5; i++) {
            // generate a random index into the alphabet
            int index = random.nextInt(alphabet.length());
            // add Character one by one in end of sb
            sb.append(alphabet.charAt(index));
        }
        for (int i = 0; i < 5; i++) {
            // generate a random index into the alphabet
            int index = random.nextInt(alphabet.length());
            // add Character one by one in end of sb
            sb1.append(alphabet.charAt(index));
        }
        String utl = sb.toString() + EUTL + sb1;
        System.out.print("sb" + sb.toString());

        //You will get new UTL every time you run this.
        return utl.toString();
    }

    /**
     * This function formats a yyyy-MM-dd date with the given pattern, falling back to today on a parse error.
     */
    public static String getFormattedDateForCalender(String strDate, String format) {

        // Because of the today fallback, the caller cannot tell bad input from today's date: ""
        // formats the current day.
        DateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date dateFrom = null;
        try {
            dateFrom = dateParser.parse(strDate);
            Log.e("TAG", "dateFrom " + dateFrom);
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
            return sdf.format(dateFrom);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        return sdf.format(new Date());

    }

    /**
     * This function converts DPs to pixels.
     */
    protected int getPixelsFromDPs(Context c, int dps) {
        // COMPLEX_UNIT_DIP multiplies by the display density, and the cast truncates: 15 dp at
        // density 2.75 gives 41.25, returned as 41. This is an instance method, so it needs a
        // Utils object.
        Resources r = c.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics());

    }

    /**
     * This function helps to convert string to double type.
     */
    public static Double convertStringToDouble(String string) {
        // Leading and trailing spaces are accepted. Null throws NullPointerException, and
        // non-numeric text throws NumberFormatException.
        return Double.parseDouble(string);
    }

    // Days 11 to 19 take th; otherwise the last digit picks st, nd or rd, and the rest take th.
    // The result spans three lines: 2021-03-22 gives "22nd \nMar '21 \nMon" and 2021-03-12 gives
    // "12th \nMar '21 \nFri". A parse failure returns "".
    public static String getFormattedForSearchDate(String strDate, String format) {
        DateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat format_dd = new SimpleDateFormat("dd", Locale.ENGLISH);
        Date dateFrom;
        try {
            dateFrom = dateParser.parse(strDate);
            AndroidLogs.e("TAG", "dateFrom " + dateFrom);
            String setDay = format_dd.format(dateFrom);
            int dday = Integer.parseInt(setDay);
            AndroidLogs.e("TAG", "setDay " + setDay);

            if (dday >= 11 && dday <= 19) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd'th' \nMMM ''yy \nEEE", Locale.ENGLISH);
                return sdf.format(dateFrom);
            } else {

                if (dday % 10 == 1) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd'st' \nMMM ''yy \nEEE", Locale.ENGLISH);
                    return sdf.format(dateFrom);
                } else if (dday % 10 == 2) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd'nd' \nMMM ''yy \nEEE", Locale.ENGLISH);
                    return sdf.format(dateFrom);
                } else if (dday % 10 == 3) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd'rd' \nMMM ''yy \nEEE", Locale.ENGLISH);
                    return sdf.format(dateFrom);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd'th' \nMMM ''yy \nEEE", Locale.ENGLISH);
                    return sdf.format(dateFrom);
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    // Same suffix rule on one line with a four-digit year: 2021-03-03 gives "03rd Mar 2021" and
    // 2021-03-21 gives "21st Mar 2021". A parse failure returns "".
    public static String getFormattedForMyBookingDate(String strDate, String format, boolean status) {
        DateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat format_dd = new SimpleDateFormat("dd", Locale.ENGLISH);
        Date dateFrom;
        try {
            dateFrom = dateParser.parse(strDate);
            AndroidLogs.e("TAG", "dateFrom " + dateFrom);
            String setDay = format_dd.format(dateFrom);
            int dday = Integer.parseInt(setDay);
            AndroidLogs.e("TAG", "setDay " + setDay);
            if (dday >= 11 && dday <= 19) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd'th' MMM yyyy", Locale.ENGLISH);
                return sdf.format(dateFrom);
            } else {

                if (dday % 10 == 1) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd'st' MMM yyyy", Locale.ENGLISH);
                    return sdf.format(dateFrom);
                } else if (dday % 10 == 2) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd'nd' MMM yyyy", Locale.ENGLISH);
                    return sdf.format(dateFrom);
                } else if (dday % 10 == 3) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd'rd' MMM yyyy", Locale.ENGLISH);
                    return sdf.format(dateFrom);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd'th' MMM yyyy", Locale.ENGLISH);
                    return sdf.format(dateFrom);
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    // Same as getFormattedForMyBookingDate, but parsing and printing use the device's default
    // locale, so month names follow updateLanguage while the suffix letters stay English.
    public static String getFormattedForMyBookingDatedefault(String strDate, String format, boolean status) {
        DateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat format_dd = new SimpleDateFormat("dd", Locale.getDefault());
        Date dateFrom;
        try {
            dateFrom = dateParser.parse(strDate);
            AndroidLogs.e("TAG", "dateFrom " + dateFrom);
            String setDay = format_dd.format(dateFrom);
            int dday = Integer.parseInt(setDay);
            AndroidLogs.e("TAG", "setDay " + setDay);
            if (dday >= 11 && dday <= 19) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd'th' MMM yyyy", Locale.getDefault());
                return sdf.format(dateFrom);
            } else {

                if (dday % 10 == 1) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd'st' MMM yyyy", Locale.getDefault());
                    return sdf.format(dateFrom);
                } else if (dday % 10 == 2) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd'nd' MMM yyyy", Locale.getDefault());
                    return sdf.format(dateFrom);
                } else if (dday % 10 == 3) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd'rd' MMM yyyy", Locale.getDefault());
                    return sdf.format(dateFrom);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd'th' MMM yyyy", Locale.getDefault());
                    return sdf.format(dateFrom);
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    // Reads the "dd/MM/yyyy, h:mm a" text that getFormattedTimeCleverTap produces back into a
    // Date. Returns null when the text does not match.
    public static Date parseToddMMyyyy(String time) {
        SimpleDateFormat inputPattern = new SimpleDateFormat("dd/MM/yyyy, h:mm a", Locale.ENGLISH);
        Date date = null;
        try {
            date = inputPattern.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    // Parses yyyy-MM-dd into a Date at midnight in the device time zone: 2021-03-22 becomes 22
    // March 2021 00:00. Returns null on failure.
    public static Date parseDateToddMMyyyy(String time) {
        SimpleDateFormat inputPattern = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = null;
        try {
            date = inputPattern.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    // Reformats a local timestamp into day/month/year with a 12-hour time: "2021-03-22T14:05"
    // gives "22/03/2021, 2:05 PM". Trailing seconds are ignored, because parse(String) stops once
    // the pattern is satisfied. A parse failure returns "".
    public static String getFormattedTimeCleverTap(String strDate) {
        DateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);
        SimpleDateFormat format_dd = new SimpleDateFormat("dd/MM/yyyy, h:mm a", Locale.ENGLISH);
        Date dateFrom;
        String fDate = "";
        try {
            dateFrom = dateParser.parse(strDate);
            fDate = format_dd.format(dateFrom);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return fDate;
    }

    // Counts whole years, as for an age: subtract the calendar years, then take one off when last
    // has not yet reached first's month and day. First 2000-06-15 with last 2021-06-14 gives 21 -
    // 1 = 20; last 2021-06-15 gives 21. The result is negative when last comes before first.
    public static int getDiffYears(Date first, Date last) {
        Calendar a = getCalendar(first);
        Calendar b = getCalendar(last);
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        if (a.get(Calendar.MONTH) > b.get(Calendar.MONTH) ||
                (a.get(Calendar.MONTH) == b.get(Calendar.MONTH) && a.get(Calendar.DATE) > b.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }

    // Locale.US fixes the week rules whatever the device locale is; the time zone is still the
    // device default.
    public static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }

    // Maps display density to a size value. Above 3.0 gives 75 and exactly 3.0 gives 65. From 1.5
    // up to below 3.0 gives 55, and lower densities give 45. For example, density 2.0 returns 55
    // and 1.0 returns 45.
    public static int getScreenInfo(Activity mActivity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        int dpi = displayMetrics.densityDpi;
        //get density

        if (density > 3.0f) {
            return 75;
        }
        if (density == 3.0f) {
            return 65;
        }
        if (density >= 2.5) {
            return 55;
        }
        if (density >= 1.5) {
            return 55;
        }

        return 45;
    }

    // Asks for confirmation before signing out; Cancel only closes the dialog. Neither back press
    // nor a touch outside dismisses it.
    public static void showAlertDialogForLogout(Context cc, Activity mActivity, String Login_Type, DatabaseHelper db, String country_selected, String title, String message) {
        final Dialog mDialog = new Dialog(cc, R.style.CustomAlertDialog);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View mView = inflater.inflate(R.layout.dialog_log_out, null);

        FontTextView title_tv, msg_tv;
        title_tv = (FontTextView) mView.findViewById(R.id.tv_title);
        msg_tv = (FontTextView) mView.findViewById(R.id.tv_msg);
        Button ok = (Button) mView.findViewById(R.id.bt_ok);
        Button cancel = (Button) mView.findViewById(R.id.bt_cancel);

        ok.setTypeface(Utils.getTypeFace(cc, "fonts/Uniform Condensed.otf"));
        cancel.setTypeface(Utils.getTypeFace(cc, "fonts/Uniform Condensed.otf"));

        title_tv.setText(title);
        msg_tv.setText(message);

        mDialog.setContentView(mView);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);

        int width = cc.getResources().getDisplayMetrics().widthPixels;
        int popupWidth = (int) (width * 0.95);
        mDialog.getWindow().setLayout(popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        mDialog.show();
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                // On OK, the in-memory booking, GST and offer state is dropped before the database
                // deletes. If a delete throws SQLException, the remaining delete is skipped, but
                // sign-out still continues.
                try {
                    offerDataList = null;
                    Utils.trans_list.clear();
                    Utils.trans_list_upcoming.clear();
                    Utils.trans_list_completed.clear();
                    Utils.trans_list_cancel.clear();
                    Utils.mList_GST_Info.clear();
                    db.deleteTraveler_DetailsAll();
                    db.deleteNotification_DetailsAll();

                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Preferences are wiped first and the language and country are written back
                // afterwards, so both survive logout; writing them before the clear would lose
                // them. For Google sign-ins, a signout marker is also stored and isGoogleSignIn is
                // set.
                SharedPreferencesManager.clearSharedPreferences(cc);
                //Save
                SharedPreferencesManager.writeString(cc, cc.getString(R.string.str_preference_lang), Language);

                if (Login_Type.equals("Google")) {
                    isGoogleSignIn = true;
                    SharedPreferencesManager.writeString(cc, cc.getString(R.string.str_preference_signout), "signout");
                }

                SharedPreferencesManager.writeString(cc, cc.getString(R.string.str_preference_country_selected), country_selected);
                // CLEAR_TOP removes any screens above an existing login instance, and finish()
                // closes the current screen.
                Intent i = new Intent(cc, AKBC_Login_Activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(i);
                mActivity.finish();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });


    }

    /**
     * This method is about getting the booking status text.
     */
    public static String getBookingStatusText(String statusCode, Context context) {
        // Matches the code case-insensitively to a resource string and strips a "Status: " prefix
        // from it, so "cr" and "CR" give the same text. TO0 and TR0 both give the confirmed text.
        // Unknown codes give an empty string; a null code throws NullPointerException.
        String bookingStatus = "";
        if (statusCode.equalsIgnoreCase("CR")) {
            bookingStatus = context.getString(R.string.str_statuscancelreq).replace("Status: ", "");
        } else if (statusCode.equalsIgnoreCase("CV")) {
            bookingStatus = context.getString(R.string.str_statuscancelverify).replace("Status: ", "");
        } else if (statusCode.equalsIgnoreCase("CP")) {
            bookingStatus = context.getString(R.string.str_statuspartiallycancel).replace("Status: ", "");
        } else if (statusCode.equalsIgnoreCase("CJ")) {
            bookingStatus = context.getString(R.string.str_statuscancelreject).replace("Status: ", "");
        } else if (statusCode.equalsIgnoreCase("CD")) {
            bookingStatus = context.getString(R.string.str_statuscancel).replace("Status: ", "");
        } else if (statusCode.equalsIgnoreCase("CA")) {
            bookingStatus = context.getString(R.string.str_statuscancelapproved).replace("Status: ", "");
        } else if (statusCode.equalsIgnoreCase("BO0")) {
            bookingStatus = context.getString(R.string.str_statusbookingowsuccess).replace("Status: ", "");
        } else if (statusCode.equalsIgnoreCase("BR0")) {
            bookingStatus = context.getString(R.string.str_bookingretsuccess).replace("Status: ", "");
        } else if (statusCode.equalsIgnoreCase("BO1")) {
            bookingStatus = context.getString(R.string.str_bookingowfailed).replace("Status: ", "");
        } else if (statusCode.equalsIgnoreCase("BR1")) {
            bookingStatus = context.getString(R.string.str_bookingretfailed).replace("Status: ", "");
        } else if (statusCode.equalsIgnoreCase("TO0")) {
            bookingStatus = context.getString(R.string.str_confirmed).replace("Status: ", "");
        } else if (statusCode.equalsIgnoreCase("TR0")) {
            bookingStatus = context.getString(R.string.str_confirmed).replace("Status: ", "");
        } else if (statusCode.equalsIgnoreCase("TO1")) {
            bookingStatus = context.getString(R.string.str_ticketowfailed).replace("Status: ", "");
        } else if (statusCode.equalsIgnoreCase("TR1")) {
            bookingStatus = context.getString(R.string.str_ticketrtfailed).replace("Status: ", "");
        } else if (statusCode.equalsIgnoreCase("I8")) {
            bookingStatus = context.getString(R.string.str_itinerarysave).replace("Status: ", "");
        } else if (statusCode.equalsIgnoreCase("S8")) {
            bookingStatus = context.getString(R.string.str_paymentsave).replace("Status: ", "");
        } else if (statusCode.equalsIgnoreCase("U8")) {
            bookingStatus = context.getString(R.string.str_paymentupdate).replace("Status: ", "");
        } else {
            bookingStatus = "";
        }

        return bookingStatus;
    }

    /**
     * This function shows the session failed dialog and returns to the home screen.
     */
    public static void showAlertDialogSessionFailed(Context cc, Activity mActivity, String title, String message, boolean status) {
        // Single-button variant: Cancel is GONE, so it takes no space. The button reads YES or
        // DONE according to status. Either way, OK opens the home screen with CLEAR_TOP and
        // finishes the current activity.
        final Dialog mDialog = new Dialog(cc, R.style.CustomAlertDialog);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View mView = inflater.inflate(R.layout.dialog_log_out, null);

        FontTextView title_tv, msg_tv;
        title_tv = (FontTextView) mView.findViewById(R.id.tv_title);
        msg_tv = (FontTextView) mView.findViewById(R.id.tv_msg);
        Button ok = (Button) mView.findViewById(R.id.bt_ok);
        Button cancel = (Button) mView.findViewById(R.id.bt_cancel);
        cancel.setVisibility(View.GONE);

        ok.setTypeface(Utils.getTypeFace(cc, "fonts/Uniform Condensed.otf"));
        if (status) {
            ok.setText("YES");
        } else {
            ok.setText("DONE");
        }

        title_tv.setText(title);
        msg_tv.setText(message);

        mDialog.setContentView(mView);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);

        int width = cc.getResources().getDisplayMetrics().widthPixels;
        int popupWidth = (int) (width * 0.95);
        mDialog.getWindow().setLayout(popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        mDialog.show();
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent intent_user = new Intent(cc, AKBC_Home_Activity.class);
                intent_user.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(intent_user);
                mActivity.finish();
            }
        });

    }

    // With status true, the button reads YES and only finishes the current activity, returning to
    // the previous screen, and Cancel stays visible. With status false, it reads DONE, Cancel is
    // INVISIBLE (hidden but still taking space), and OK goes to the home screen.
    public static void showAlertDialogForPaymentScreens(Context cc, Activity mActivity, String title, String message, boolean status) {
        final Dialog mDialog = new Dialog(cc, R.style.CustomAlertDialog);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View mView = inflater.inflate(R.layout.dialog_log_out, null);

        FontTextView title_tv, msg_tv;
        title_tv = (FontTextView) mView.findViewById(R.id.tv_title);
        msg_tv = (FontTextView) mView.findViewById(R.id.tv_msg);
        Button ok = (Button) mView.findViewById(R.id.bt_ok);
        Button cancel = (Button) mView.findViewById(R.id.bt_cancel);

        ok.setTypeface(Utils.getTypeFace(cc, "fonts/Uniform Condensed.otf"));
        if (status) {
            ok.setText("YES");
        } else {
            ok.setText("DONE");
            cancel.setVisibility(View.INVISIBLE);
        }

        title_tv.setText(title);
        msg_tv.setText(message);

        mDialog.setContentView(mView);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);

        int width = cc.getResources().getDisplayMetrics().widthPixels;
        int popupWidth = (int) (width * 0.95);
        mDialog.getWindow().setLayout(popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        mDialog.show();
        ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (status) {
                    mActivity.finish();
                } else {
                    Intent intent_user = new Intent(cc, AKBC_Home_Activity.class);
                    intent_user.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mActivity.startActivity(intent_user);
                    mActivity.finish();
                }

            }
        });

    }

    /**
     * This function calculates the dimensions of layout.
     */
    public static int getScreenInfoForSeat(Activity mActivity) {
        // Density above 3.0 gives 90 and exactly 3.0 gives 75. From 2.5 up to below 3.0 gives 65,
        // and from 1.5 up to below 2.5 gives 55. Below 1.5 the tablet flag counts: density 1.0 or
        // a tablet gives 35, anything else 30, so density 0.75 on a phone returns 30.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        //get density
        float density = displayMetrics.density;
        boolean tablet = mActivity.getResources().getBoolean(R.bool.isDeviceTablet);
        if (density > 3.0f) {
            return 90;
        }
        if (density == 3.0f) {
            return 75;
        }
        if (density >= 2.5) {
            return 65;
        }
        if (density >= 1.5) {
            return 55;
        }
        if (density == 1.0f || tablet) {
            return 35;
        }

        return 30;
    }

    /**
     * This function creates a progress dialog.
     */
    public static ProgressDialog getProgressDialog(Context context, String message, boolean cancleable) {
        // Returns the dialog without showing it; the caller must call show() and later dismiss it.
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage(message);
        progress.setCancelable(cancleable);
        return progress;
    }

    /**
     * This function sets the copied content of promo code into clipBoard.
     */
    public static void setClipBoardText(Context context, String copyText) {
        // The clip label is the promo-code string resource. The confirmation toast appears only
        // when the clipboard service is present.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(context.getString(R.string.str_promocode), copyText);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            Utils.showToast(context, context.getResources().getString(R.string.promo_code_copied) + " " + copyText);
        }

    }

    /**
     * This function creates directory and stores a file in the device.
     */
    public static void makeDirectoryStoreFile(String rooDir, String fileName, String mimeType, String strEncodedBase64, String channel_id, Context context) {
        // Decodes the Base64 payload before touching storage, so malformed Base64 throws
        // IllegalArgumentException and nothing is written. The folder sits under the external
        // storage root and is created even if the storage check below then fails.
        byte[] filePathEncodeByte = Base64.decode(strEncodedBase64, Base64.DEFAULT);
        File sampleDir = new File(Environment.getExternalStorageDirectory(), rooDir);

        if (!sampleDir.exists()) {
            sampleDir.mkdirs();
        }
        File savedFileName = null;
        savedFileName = new File(sampleDir, fileName);
        if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {
            // An existing file is never overwritten; the method only notifies again, pointing at
            // the old contents. A failed write deletes the partial file, so a retry does not land
            // in the already-exists branch.
            if (!savedFileName.exists()) {
                try {
                    OutputStream os = new FileOutputStream(savedFileName);
                    try {
                        os.write(filePathEncodeByte);
                        os.flush();
                    } finally {
                        os.close();
                    }
                    Utils.generateNotificationOfDownloadedFile(context, savedFileName, mimeType, fileName, channel_id);
                    showToast(context, "File saved successfully");
                } catch (IOException e) {
                    e.printStackTrace();
                    savedFileName.delete();
                    showToast(context, "Could not save file.");
                }
            } else {
                showToast(context, "File already exists, Please check your notification tray!");
                Utils.generateNotificationOfDownloadedFile(context, savedFileName, mimeType, fileName, channel_id);
            }
        } else {
            Toast.makeText(context, "Cannot use storage.", Toast.LENGTH_SHORT).show();
        }
    }


    /* Checks if external storage is mounted read-only */
    public static boolean isExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState);
    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(extStorageState);
    }

    /**
     * This function requests the permissions to create and save a file.
     */
    public static boolean isStoragePermissionGranted(Context context, Activity activity) {
        // On API 23 and later, a missing grant starts the system request with request code 1 and
        // returns false at once. The answer arrives later in the activity's
        // onRequestPermissionsResult, so callers must try again from there. Below 23, install-time
        // grants apply and it returns true.
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * This function creates directory and stores the file information in the device.
     */
    public static File saveFileInInternal(String root, String extensionWithFileName, String fileName, String strEncodedBase64, String channel_id, Context context) {
        // Writes the string's own bytes in the platform default charset, with no Base64 decoding,
        // to root/fileName/extensionWithFileName under external storage. An existing file is left
        // unchanged and returned as is.
        byte[] filePathEncodeByte = strEncodedBase64.getBytes();
        File sampleDir = new File(Environment.getExternalStorageDirectory(), root + "/" + fileName);

        if (!sampleDir.exists()) {
            sampleDir.mkdirs();
        }
        File savedFileName = null;
        savedFileName = new File(sampleDir, extensionWithFileName);
        if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {
            if (!savedFileName.exists()) {
                try {
                    OutputStream os = new FileOutputStream(savedFileName);
                    try {
                        os.write(filePathEncodeByte);
                        os.flush();
                    } finally {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    savedFileName.delete();
                    return null;
                }
            }
        } else {
            Toast.makeText(context, "Cannot use storage.", Toast.LENGTH_SHORT).show();
            return null;
        }
        // Returns the target File when it was written or already existed. Null comes back when
        // storage is not mounted writable or the write fails.
        return savedFileName;
    }

    /**
     * This function creates a notification for downloaded items by passing the file path.
     */
    public static void generateNotificationOfDownloadedFile(Context context, File path, String mimeType, String title, String channel_id) {
        final int icon = R.drawable.ic_download;
        // The authority must match the FileProvider declared for this package, and the file must
        // lie in a path that provider exposes; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri urii = FileProvider.getUriForFile(context, "com.bravonix.ElleRix.provider", path);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, urii);

        // Every activity that can view the content URI gets read and write grants, so whichever
        // viewer is chosen later can open the file.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, urii, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // From API 24 the intent carries the content URI with its MIME type, and setFlags replaces
        // the earlier flags before the addFlags below. Older releases get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.bravonix.ElleRix.provider", path), mimeType);
        } else {
            intent.setDataAndType(Uri.fromFile(path), mimeType);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // An existing PendingIntent is reused only when action, data and type all match, so each
        // different file gets its own.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notification = null;

        // From API 26 a notification needs a channel. It is created here on every call with the
        // given id and low importance; creating an id that already exists does not change its
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channel_id, title, NotificationManager.IMPORTANCE_LOW);

            // Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // setProgress(100, 100, false) draws a full determinate bar, and setAutoCancel removes
            // the notification once it is tapped.
            notification = new NotificationCompat.Builder(context, channel_id)
                    .setContentTitle(title)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setContentText("Downloaded successfully!")
                    .setSmallIcon(icon)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setProgress(100, 100, false);
        } else {
            notification = new NotificationCompat.Builder(context, channel_id)
                    .setContentTitle(title)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setContentText("Downloaded successfully!")
                    .setSmallIcon(icon)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setProgress(100, 100, false);
        }


        if (notificationManager != null) {
            // The id is the current time in seconds, so two downloads finished within the same
            // second share an id, and the later notification replaces the earlier one.
            notificationManager.notify((int) (System.currentTimeMillis() / 1000), notification.build());
        }

    }

    // Re-renders a date from one pattern to another: "Mar" with inFormat "MMM" and outFormat "MM"
    // gives "03". A parse failure returns "".
    public static String getMonthNumber(String date, String inFormat, String outFormat) {
        SimpleDateFormat inSDF = new SimpleDateFormat(inFormat, Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(inSDF.parse(date));
            SimpleDateFormat outSDF = new SimpleDateFormat(outFormat, Locale.ENGLISH);
            System.out.println(outSDF.format(cal.getTime()));
            return outSDF.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    // Locale.ENGLISH fixes the comma as the grouping separator, and the pattern groups by three:
    // 1234567 gives "1,234,567" and 999 gives "999".
    public static String getAmountCommaSeperated(int amount) {
        DecimalFormat myFormatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        String pattern = "#,###,###";
        myFormatter.applyPattern(pattern);
        return myFormatter.format(amount);
    }

    // Same grouping with no fraction digits. DecimalFormat rounds half-even, so 1234.5 gives
    // "1,234" and 1235.5 gives "1,236".
    public static String getAmountCommaDoubleSeperated(double amount) {
        DecimalFormat myFormatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        String pattern = "#,###,###";
        myFormatter.applyPattern(pattern);
        return myFormatter.format(amount);
    }

    public static String getFacebookPageURL(Context context, String country) {
        // Looks up the installed social app's version code. Newer builds get the facewebmodal deep
        // link and older ones the page link; both end with FACEBOOK_URL plus the page id. INR
        // picks FACEBOOK_PAGE_ID_INR and every other country FACEBOOK_PAGE_ID_UAE. When the app is
        // not installed, getPackageInfo throws and the web address with the INR page id is
        // returned for every country.
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                if (country.equals("INR")) {
                    return "fb://facewebmodal/f?href=" + FACEBOOK_URL + FACEBOOK_PAGE_ID_INR;
                } else {
                    return "fb://facewebmodal/f?href=" + FACEBOOK_URL + FACEBOOK_PAGE_ID_UAE;
                }
            } else { //older versions of fb app
                if (country.equals("INR")) {
                    return "fb://page/" + FACEBOOK_URL + FACEBOOK_PAGE_ID_INR;
                } else {
                    return "fb://page/" + FACEBOOK_URL + FACEBOOK_PAGE_ID_UAE;
                }

            }
        } catch (Exception e) {
            //normal web url
            e.printStackTrace();
            return FACEBOOK_URL + FACEBOOK_PAGE_ID_INR;
        }
    }

    // Finds the snackbar's text view by its support-library id and forces white text before
    // showing.
    public static void showSnackBar(View layout, String text) {
        Snackbar snackbar = Snackbar
                .make(layout, text, Snackbar.LENGTH_LONG);

        // Changing message text color
        TextView mTv = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        mTv.setTextColor(Color.WHITE);

        snackbar.show();
    }

    // Codes E, B, F and PE map case-insensitively to English cabin names. Anything else gives an
    // empty string, and null throws.
    public static String getClassName(String cabin) {
        if (cabin.equalsIgnoreCase("E")) {
            return "Economy";
        } else if (cabin.equalsIgnoreCase("B")) {
            return "Business";
        } else if (cabin.equalsIgnoreCase("F")) {
            return "First Class";
        } else if (cabin.equalsIgnoreCase("PE")) {
            return "Premium Economy";
        } else {
            return "";
        }
    }

    /**
     * @param appcabin pass parameter (like - Economy, Business, First, Premium Economy)
     */
    public static String getClassNameInArabic(String language, String appcabin) {
        // Only language "ar" changes the text. Each known English cabin name maps to a fixed
        // escaped string, and an unrecognized name falls back to the same string as Economy. Other
        // languages return appcabin unchanged.
        String cabin = "";
        if (language.equalsIgnoreCase("ar")) {
            if (appcabin.equalsIgnoreCase("Economy")) {
                cabin = " \u0627\u0642\u062A\u0635\u0627\u062F\u064A\u0629";
            } else if (appcabin.equalsIgnoreCase("Business")) {
                cabin = "\u0631\u062C\u0627\u0644 \u0623\u0639\u0645\u0627\u0644";
            } else if (appcabin.equalsIgnoreCase("First")) {
                cabin = "\u0627\u0644\u0627\u0648\u0644\u0649";
            } else if (appcabin.equalsIgnoreCase("Premium Economy")) {
                cabin = "\u0627\u0642\u062A\u0635\u0627\u062F \u0645\u0645\u064A\u0632";
            } else {
                cabin = " \u0627\u0642\u062A\u0635\u0627\u062F\u064A\u0629";
            }
        } else {
            cabin = appcabin;
        }
        return cabin;
    }

    // Counts calendar days inclusively, as the whole-day difference plus one: 2021-03-01 to
    // 2021-03-03 gives "3", and the same date twice gives "1". A parse failure leaves that
    // calendar at the current time. The division truncates toward zero.
    public static String getRemainingDays(String fromDate, String todate) {

        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(fromDate));
            c2.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(todate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Get the represented date in milliseconds
        long FromDate = c1.getTimeInMillis();
        long ToDate = c2.getTimeInMillis();
        long DiffMillis = ToDate - FromDate;

        // Calculate difference in seconds
        long diffInSec = DiffMillis / 1000;

        // Calculate difference in minutes
        long diffInMinutes = DiffMillis / (60 * 1000);

        // Calculate difference in hours
        long diffInHours = DiffMillis / (60 * 60 * 1000);

        // Calculate difference in days
        long diffInDays = DiffMillis / (24 * 60 * 60 * 1000);

        diffInDays = diffInDays + 1;

        System.out.println("In milliseconds: " + DiffMillis + " milliseconds.");
        System.out.println("In seconds: " + diffInSec + " seconds.");
        System.out.println("In minutes: " + diffInMinutes + " minutes.");
        System.out.println("In hours: " + diffInHours + " hours.");
        System.out.println("In days: " + diffInDays + " days.");

        return diffInDays + "";
    }

    // toggleSoftInput flips the keyboard state, so calling this while the keyboard is already up
    // can hide it.
    public static void showSoftKeyboard(Activity mActivity) {
        InputMethodManager imgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    // Drops the last two characters, which strips a trailing ", " from a joined list: "UPI, Card,
    // " gives "UPI, Card". A string shorter than two characters throws
    // StringIndexOutOfBoundsException.
    public static String removeLastChar(String spPayemntMode) {
        return spPayemntMode.substring(0, spPayemntMode.length() - 2);


    }

    // Acts only on API 26 and later, and only when the launcher supports pinned shortcuts.
    // setDynamicShortcuts replaces the app's whole dynamic set with four entries: flights,
    // holidays, a country-specific third entry and cabs. Each launch intent uses ACTION_VIEW and
    // sets the fromShortcut extra to true.
    public static void createShortcut(Context c, String country_selected) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            ShortcutManager shortcutManager = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                shortcutManager = c.getSystemService(ShortcutManager.class);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                    ShortcutInfo flightShortcut = new ShortcutInfo.Builder(c, "flightShortcut")
                            .setIcon(Icon.createWithResource(c, R.drawable.ic_flight))
                            .setShortLabel(c.getString(R.string.flight))
                            .setLongLabel(c.getString(R.string.flight))
                            .setIntent(new Intent(c, AKBC_Flight_Search_Activity.class)
                                    .setAction(Intent.ACTION_VIEW)
                                    .putExtra("fromShortcut", true)
                            )
                            .build();

                    ShortcutInfo holidaysShortcut = new ShortcutInfo.Builder(c, "holidaysShortcut")
                            .setIcon(Icon.createWithResource(c, R.drawable.ic_holiday))
                            .setShortLabel(c.getString(R.string.holidays))
                            .setLongLabel(c.getString(R.string.holidays))
                            .setIntent(new Intent(c, AKBC_Card_Holidays_Activity.class)
                                    .setAction(Intent.ACTION_VIEW)
                                    .putExtra("fromShortcut", true)
                            )
                            .build();

                    ShortcutInfo holidaysShortcut_WebCheckIn = null;
                    // AED and KWD get web check-in and every other country gets the visa screen.
                    // Both use the id visaShortcut, so a change of country replaces that entry in
                    // place.
                    if (country_selected.equals("AED") || country_selected.equals("KWD")) {
                        holidaysShortcut_WebCheckIn = new ShortcutInfo.Builder(c, "visaShortcut")
                                .setIcon(Icon.createWithResource(c, R.drawable.ic_booking))
                                .setShortLabel(c.getString(R.string.web_check_in))
                                .setLongLabel(c.getString(R.string.web_check_in))
                                .setIntent(new Intent(c, AKBC_WebCheckIn_Activity.class)
                                        .setAction(Intent.ACTION_VIEW)
                                        .putExtra("fromShortcut", true)
                                )
                                .build();
                    } else {
                        holidaysShortcut_WebCheckIn = new ShortcutInfo.Builder(c, "visaShortcut")
                                .setIcon(Icon.createWithResource(c, R.drawable.visaicon))
                                .setShortLabel(c.getString(R.string.visa))
                                .setLongLabel(c.getString(R.string.visa))
                                .setIntent(new Intent(c, AKBC_Visa_Activity.class)
                                        .setAction(Intent.ACTION_VIEW)
                                        .putExtra("fromShortcut", true)
                                )
                                .build();
                    }

                    ShortcutInfo holidaysShortcut_cabs = new ShortcutInfo.Builder(c, "cabsShortcut")
                            .setIcon(Icon.createWithResource(c, R.drawable.ic_frontal_taxi_cab))
                            .setShortLabel(c.getString(R.string.cabs))
                            .setLongLabel(c.getString(R.string.cabs))
                            .setIntent(new Intent(c, AKBC_AkbarCabs_Activity.class)
                                    .setAction(Intent.ACTION_VIEW)
                                    .putExtra("fromShortcut", true)
                            )
                            .build();

                    shortcutManager.setDynamicShortcuts(Arrays.asList(flightShortcut, holidaysShortcut, holidaysShortcut_WebCheckIn, holidaysShortcut_cabs));
                }
            }
        }
    }

    // month is zero-based, as in Calendar. Counts months from the given date to today, and a month
    // that has started counts whole. From 2021-01-10 to 2021-03-20 the day difference is 10,
    // giving 1 + 2 = 3. From 2021-01-20 to 2021-03-10 it is -10: the 31 days of March are borrowed
    // (21 remain), the -1 and +1 cancel, and the month difference gives 2.
    public static int monthsBetweenDates(int year, int month, int dayOfMonth) {
        Calendar startDate = Calendar.getInstance();
        startDate.set(year, month, dayOfMonth);
        Calendar endDate = Calendar.getInstance();
        int monthsBetween = 0;
        int dateDiff = endDate.get((Calendar.DAY_OF_MONTH)) - startDate.get(Calendar.DAY_OF_MONTH);
        if (dateDiff < 0) {
            int borrrow = endDate.getActualMaximum(Calendar.DAY_OF_MONTH);
            dateDiff = (endDate.get(Calendar.DAY_OF_MONTH) + borrrow) - startDate.get(Calendar.DAY_OF_MONTH);
            monthsBetween--;
            if (dateDiff > 0) {
                monthsBetween++;
            }
        } else {
            monthsBetween++;
        }
        monthsBetween += endDate.get(Calendar.MONTH) - startDate.get(Calendar.MONTH);
        monthsBetween += (endDate.get(Calendar.YEAR) - startDate.get(Calendar.YEAR)) * 12;
        return monthsBetween;
    }

    // Returns null when the Base64 text is malformed (the exception is caught) or when the bytes
    // do not decode as an image.
    public static Bitmap convertBase64ToImage(String encodedImage) {
        Bitmap decodedByte = null;
        try {
            byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodedByte;
    }

    // Scans key=value strings and returns the text between the first and second "=" of the first
    // entry that contains name anywhere: name "txnid" over {"status=ok", "txnid=42"} gives "42".
    // Because contains is a substring test, "id" also matches "txnid=42". No match gives ""; a
    // matching entry with nothing after "=" throws ArrayIndexOutOfBoundsException.
    public static String getData(String name, String[] datas) {
        for (String data : datas) {
            if (data.contains(name)) {
                return data.split("=")[1];
            }
        }
        return "";
    }

    // Returns the first non-loopback IPv4 address in interface enumeration order, which may be
    // Wi-Fi, mobile data or a VPN. Returns null when there is none or the enumeration fails.
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface iface = interfaces.nextElement();
                Enumeration<InetAddress> addresses = iface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress addr = addresses.nextElement();
                    if (!addr.isLoopbackAddress()) {
                        if (addr instanceof Inet4Address) {
                            return addr.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
            FirebaseCrash.logcat(Log.ERROR, "AKBC_UAE_PG_Main_Activity", "SocketException Exception caught ");
            FirebaseCrash.report(ex);
        }
        return null;
    }

    // Both timestamps are read as device-local time, and mGMTOffset is then added in milliseconds.
    // From 2021-03-22T10:00:00 to 2021-03-22T12:30:00 with offset 0 gives 150 minutes, returned as
    // "2Hr 30Min". A negative span gives negative parts: -90 minutes gives "-1Hr -30Min". The day
    // count is only logged.
    public static String getRemainingHours(String fromDate, String todate, int mGMTOffset) {

        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        String diffTime = "";
        try {
            c1.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(fromDate));
            c2.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(todate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Get the represented date in milliseconds
        long FromDate = c1.getTimeInMillis();
        long ToDate = c2.getTimeInMillis();
        long DiffMillis = ToDate - FromDate;


        if (mGMTOffset != 0) {
            DiffMillis = DiffMillis + mGMTOffset;
            System.out.println("In mGMTOffset: " + mGMTOffset + " milliseconds.");
        }

        // Calculate difference in seconds
        long diffInSec = DiffMillis / 1000;

        // Calculate difference in minutes
        long diffInMinutes = DiffMillis / (60 * 1000);
        int hoursint = (int) diffInMinutes / 60;
        int minint = (int) diffInMinutes % 60;
        double hoursdbl = diffInMinutes / 60.0;

        // Calculate difference in days
        long diffInDays = DiffMillis / (24 * 60 * 60 * 1000);

        diffInDays = diffInDays + 1;

        System.out.println("In milliseconds: " + DiffMillis + " milliseconds.");
        System.out.println("In seconds: " + diffInSec + " seconds.");
        System.out.println("In minutes: " + diffInMinutes + " minutes.");
        System.out.println("In hours: " + hoursdbl + " hours.");
        System.out.println("In days: " + diffInDays + " days.");
        diffTime = hoursint + "Hr " + minint + "Min";

        return diffTime;
    }

    // Maps 1 to 12 onto java.time.Month, which Android provides from API 26; any other number,
    // including 0, returns JANUARY.
    public static Month getMonth(int i) {
        switch (i) {
            case 1:
                return Month.JANUARY;
            case 2:
                return Month.FEBRUARY;
            case 3:
                return Month.MARCH;
            case 4:
                return Month.APRIL;
            case 5:
                return Month.MAY;
            case 6:
                return Month.JUNE;
            case 7:
                return Month.JULY;
            case 8:
                return Month.AUGUST;
            case 9:
                return Month.SEPTEMBER;
            case 10:
                return Month.OCTOBER;
            case 11:
                return Month.NOVEMBER;
            case 12:
                return Month.DECEMBER;
            default:
                return Month.JANUARY;
        }
    }

    // Rounds to at most three decimals by formatting with "##.###" using half-even rounding, then
    // parsing back: 12.34567 gives 12.346 and 5.0 gives 5.0. Locale.ENGLISH keeps the dot that
    // Double.parseDouble needs. Extra integer digits still print, so 12345.6 stays 12345.6. A null
    // value throws.
    public static Double getDecimalValue(Double value) {
        Double aDouble = null;
        DecimalFormat df = new DecimalFormat("##.###", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        aDouble = Double.parseDouble(df.format(value));
        return aDouble;
    }

    // Orders Resent_History entries by id from highest to lowest: an lhs with the smaller id
    // returns 1 and moves after rhs.
    public static class Reverse_Database_Recent_History implements Comparator<Resent_History> {
        @Override
        public int compare(Resent_History lhs, Resent_History rhs) {
            if (lhs.getId() < rhs.getId()) {
                return 1;
            } else {
                return -1;
            }

        }
    }


}
