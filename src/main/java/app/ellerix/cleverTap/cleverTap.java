/*
 * Sends analytics to the CleverTap SDK and builds deep-link URLs for the app's flight, holiday and
 * other pages. The private payload builders copy fields from the shared static flightSearch object
 * into a HashMap. flightSearchEvent and paxDetailsEvent pick a builder and push the result as a
 * named event, so flightSearch must be filled before either is called. Every event and profile
 * method first reads the selected country from the app's SharedPreferences file, using INR when
 * nothing is stored, and does nothing unless the value is INR. The createDeepLink methods join a
 * redirect prefix, a page path and query pairs, then escape spaces. The date, gender and code
 * helpers turn stored values into the forms these events and links carry.
 */
package app.ellerix.cleverTap;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravonix.ElleRix.R;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Holds only static members; there is no per-instance state, so every caller shares the constants,
 * the non-final public strings and flightSearch.
 */
public class cleverTap {
    /**
     * Sent unchanged as the "Search URL Prefix" value in every flight payload built below; the
     * deep-link builders use REDIRECTION_URL instead.
     */
    public static final String SearchURLPrefix = "https://amw.bookingsite.example/fltRedirect?rd=m.bookingsite.example/flight/search?";
    /**
     * Public constant holding an empty string; none of the methods below read it, and the payloads
     * use flightSearch.getURL() for their "URL" key.
     */
    public static final String URL = "";
    /**
     * Query-parameter names for the flight deep links. The string value, not the field name, is
     * what appears in the URL, so changing a value changes the parameter name the receiving page
     * sees.
     */
    private static final String CLASS = "class";
    private static final String SECTYPE = "secType";
    private static final String SRTYPE = "srType";
    private static final String FROM = "from";
    private static final String TO = "to";
    private static final String ONWDATE = "onwDate";
    private static final String RTNDATE = "rtnDate";
    private static final String ADULTS = "adults";
    private static final String CHILDREN = "children";
    private static final String INFANTS = "infants";
    /**
     * Key for the value returned by getUTL(), which starts every flight deep link right after the
     * "?".
     */
    private static final String UTL = "utl";
    private static final String UPL = "upl";
    /**
     * Only the travellers links add this key, with the value of getTxId().
     */
    private static final String TXT_ID = "txId";
    private static final String FROMCITY = "fromCity";
    private static final String TOCITY = "toCity";
    /**
     * onIndx is added to pricing and travellers links for both trip types; rtIndx is added to
     * those links only in the round-trip branch.
     */
    private static final String ONINDX = "onIndx";
    private static final String RTINDX = "rtIndx";
    /**
     * Carries getTotalNetFare() in pricing and travellers links.
     */
    private static final String NTAMT = "ntAmt";
    /**
     * Every deep link starts with this prefix, followed at once by PLAYSTOREURL and then the page
     * path. For example, page "flight/search?" gives prefix + PLAYSTOREURL + "flight/search?".
     */
    public static final String REDIRECTION_URL = "https://amw.bookingsite.example/fltRedirect?rd=";
    /**
     * Non-final, so assigning a new value changes every link built afterwards. It is read at each
     * call, not copied when the class loads.
     */
    public static String PLAYSTOREURL = "m.bookingsite.example/";
    /**
     * Same text that getSectorTypeCode returns for "D" and "I", though that method uses its own
     * literals rather than these fields.
     */
    public static String DOMESTIC = "DOM";
    public static String INTERNATIONAL = "INT";
    /**
     * Path segment for the flight links; each flight builder appends a sub-path such as "/search?"
     * or "/pay?" after it.
     */
    public static String FLIGHT = "flight";
    /**
     * Path segment that createDeepLinkURLHolidays places before the caller's page string.
     */
    public static String HOLIDAY = "holidays";
    public static String CABS = "cabs";
    public static String VISA = "visa";
    /**
     * Compared against the flight type in the deep-link builders (case ignored) and against
     * fareSelector in the payload builders. getFlightTypeCode matches these exact texts with
     * case-sensitive equals.
     */
    public static String ONEWAY = "One Way";
    /**
     * flightSearchEvent compares fareSelector with the literal "Multicity", which has the same
     * text as this field.
     */
    public static String MULTI_CITY = "Multicity";
    public static String ROUND_TRIP = "Round Trip";
    /**
     * Two similar values. profilePushField compares identityFor with EDIT_PROFILE
     * ("edit-profile"), not with this one, so passing EDITPROFILE sends no profile update.
     */
    public static String EDITPROFILE = "profile/edit-profile";
    public static String EDIT_PROFILE = "edit-profile";
    /**
     * These three strings both select the branch in loginEvent and are used as the event names
     * pushed to CleverTap, so the values are what the dashboard shows.
     */
    public static String LOGIN = "Login";
    public static String GUEST_LOGIN = "GUEST LOGIN";
    public static String SIGN_UP = "Signup";
    /**
     * flightSearchEvent sends payment and booking events only when this field does not equal
     * "Travel Utility" (case ignored). With its initial value the events are sent. Because it is
     * non-final, setting it to "Travel Utility" stops them until it changes again.
     */
    public static String CAMEFROM = "camefrom";
    /**
     * Used as the query key "country_selected". The deep-link methods take a parameter with the
     * same name that hides this field, which is why they write cleverTap.COUNTRY_SELECTED for the
     * key.
     */
    public static String COUNTRY_SELECTED = "country_selected";
    /**
     * Event names. Callers pass them as eventFor to flightSearchEvent, and the same strings are
     * pushed as the event names.
     */
    public static String FLIGHT_SEARCH = "FLIGHT SEARCH";
    public static String FLIGHT_SELECTED = "FLIGHT SELECTED";
    public static String FLIGHT_REVIEWED = "FLIGHT REVIEWED";
    public static String PAX_DETAILS = "PAX DETAILS";
    public static String PAYMENT_INITIATED = "PAYMENT INITIATED";
    public static String PAYMENT_SUCCESS = "PAYMENT SUCCESS";
    public static String PAYMENT_FAILED = "PAYMENT FAILED";
    public static String MEDICAL = "medical";
    /**
     * Public key string holding "indexId"; no method below reads it.
     */
    public static String UTM_CONTENT = "indexId";
    public static String BOOKING_INITIATED = "BOOKING INITIATED";
    public static String BOOKING_SUCCESS = "BOOKING SUCCESS";
    public static String BOOKING_FAILED = "BOOKING FAILED";
    public static String FARE_CHANGE = "FARE CHANGE";
    /**
     * Single shared instance that every payload builder reads at call time. Its fields keep
     * whatever value was last set on them, and nothing here resets it between events.
     */
    public static FLIGHT_SEARCH flightSearch = new FLIGHT_SEARCH();

    /**
     * Returns a fresh random value on each call and stores nothing. Two calls can return the same
     * number, so the result is not unique.
     */
    public static String getIdentity(){
        Random rand = new Random();
        // six-digit number between 100000 and 999999
        int randomno = rand.nextInt(900000) + 100000;
        // Concatenating with an empty string turns the int into its decimal text, which is always
        // six digits for the range above.
        return randomno + "";
    }
    /**
     * Reads the identity saved under the preference key; returns an empty string when nothing has
     * been saved. getIdentity does not write this value.
     */
    public static String getIdentityFromSharedPref(SharedPreferences sharedPreferences, Context context){
        return sharedPreferences.getString(context.getString(R.string.str_preference_identity),"");

    }

    /**
     * Returns the ID of the device's default time zone, such as "Asia/Kolkata", in the form
     * profilePushField's Tz parameter can carry. The short display name is only logged.
     */
    public static String getTimeZone(){

        String timeZone = "";

        TimeZone tz = TimeZone.getDefault();
        // Writes to standard output only; the printed display name (for example "IST") is not part
        // of the result.
        System.out.println("TimeZone   " + tz.getDisplayName(false, TimeZone.SHORT) + " Timezone id :: " + tz.getID());
        timeZone = tz.getID();
        return timeZone ;
    }

    /**
     * Reorders an ISO-style year-month-day string into day/month/year with slashes. Returns an
     * empty string when the input doesn't parse. New formatters are made on each call because
     * SimpleDateFormat instances are not safe to share across threads.
     */
    public static String getDateForCleverTap(String  date){
        String formatted = "";
        SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd",  Locale.ENGLISH);
        SimpleDateFormat outputFormatter = new SimpleDateFormat("dd/MM/yyyy",  Locale.ENGLISH);
        try {
            // SimpleDateFormat parses leniently and stops at the end of the pattern, so trailing
            // text after the day is ignored rather than rejected.
            Date d = inputFormatter.parse(date);
            formatted =  outputFormatter.format(d);
        }catch (ParseException e){
            e.printStackTrace();
        }
        return formatted;

    }
    /**
     * Same input format as getDateForCleverTap, but the output is a three-letter English month, a
     * space and a two-digit day. Locale.ENGLISH keeps the month name English on any device
     * language.
     */
    public static String getMonthDayForCleverTap(String  date){
        String formatted = "";
        SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd",  Locale.ENGLISH);
        SimpleDateFormat outputFormatter = new SimpleDateFormat("MMM dd",  Locale.ENGLISH);
        // A string that doesn't start with yyyy-MM-dd throws ParseException, which is caught
        // below, and the method returns an empty string.
        try {
            Date d = inputFormatter.parse(date);
            formatted =  outputFormatter.format(d);
        }catch (ParseException e){
            e.printStackTrace();
        }
        return formatted;

    }

    /**
     * Takes a date-time such as "…, 2:05 PM" (day/month/year, a comma and a space, a 12-hour time
     * and an AM/PM marker) and returns the 24-hour time, here "14:05". The comma and space must be
     * present for parsing to succeed.
     */
    public static String getTimeForCleverTap(String  date){
        String formatted = "";
        // The AM/PM marker is matched in English because of Locale.ENGLISH, so localized markers
        // fail to parse and yield an empty result.
        SimpleDateFormat inputFormatter = new SimpleDateFormat("dd/MM/yyyy, h:mm a",  Locale.ENGLISH);
        SimpleDateFormat outputFormatter = new SimpleDateFormat("HH:mm",  Locale.ENGLISH);
        try {
            Date d = inputFormatter.parse(date);
            formatted =  outputFormatter.format(d);
        }catch (ParseException e){
            e.printStackTrace();
        }
        return formatted;

    }
    /**
     * Parses the same date-time layout as getTimeForCleverTap but keeps only the month
     * abbreviation and day. The time part must still parse, or the result is an empty string.
     */
    public static String getDateFromDateTimeCleverTap(String  date){
        String formatted = "";
        SimpleDateFormat inputFormatter = new SimpleDateFormat("dd/MM/yyyy, hh:mm a",  Locale.ENGLISH);
        SimpleDateFormat outputFormatter = new SimpleDateFormat("MMM dd",  Locale.ENGLISH);
        try {
            Date d = inputFormatter.parse(date);
            formatted =  outputFormatter.format(d);
        }catch (ParseException e){
            e.printStackTrace();
        }
        return formatted;

    }

    /**
     * Returns the stored profile image URL, or an empty string when none is stored.
     */
    public static String getProfilePic(SharedPreferences sharedPreferences, Context context){
        return sharedPreferences.getString(context.getString(R.string.str_preference_imgUrl),"");

    }
    /**
     * Uses the stored gender when it is non-empty. Otherwise it derives the gender from the stored
     * title, so an empty gender with an empty title returns an empty string.
     */
    public static String getGender(SharedPreferences sharedPreferences, Context context){
        String gender = sharedPreferences.getString(context.getString(R.string.str_preference_gender),"");

        if(gender.length()==0)
        {
            gender = getGenderFromTitle(sharedPreferences.getString(context.getString(R.string.str_preference_Title),""));
        }
        return gender;
    }

    /**
     * The parameter holds a title, not a gender. "Mr" in any case gives "Male". Any other
     * non-empty title, for example "Mrs" or "Ms", gives "Female". An empty string is returned
     * unchanged.
     */
    public static String getGenderFromTitle(String gender)
    {
        if(gender.length()>0) {

            if (gender.equalsIgnoreCase("Mr")) {
                gender = "Male";
            } else {
                gender = "Female";
            }
        }
        return gender;
    }
    /**
     * Maps "One Way" to "O" and "Round Trip" to "R" with case-sensitive equals. Any other value,
     * including "Multicity", gives an empty string, so srType appears with an empty value in the
     * link.
     */
    private  static  String getFlightTypeCode(String val)
    {
        String flightType="";
        if(val.equals(ONEWAY))
        {
            flightType = "O";
        }
        else if(val.equals(ROUND_TRIP))
        {
            flightType = "R";
        }
        return flightType;
    }

    /**
     * Inverse of getFlightTypeCode: "O" becomes ONEWAY, "R" becomes ROUND_TRIP, and anything else
     * becomes an empty string.
     */
    public  static  String getFlightTypeFromCode(String val)
    {
        String flightType="";
        if(val.equals("O"))
        {
            flightType = ONEWAY;
        }
        else if(val.equals("R"))
        {
            flightType = ROUND_TRIP;
        }
        return flightType;
    }

    /**
     * Turns the one-letter sector type into the secType value of a deep link: "D" gives "DOM", "I"
     * gives "INT", and anything else gives an empty string.
     */
    private static String getSectorTypeCode(String val){
        String sectorType = "";
        if(val.equals("D"))
        {
            sectorType= "DOM";
        }
        else if(val.equals("I"))
        {
            sectorType = "INT";
        }
        return  sectorType;
    }

    /**
     * Builds the search-results link for a stored search. The first parameter supplies every
     * value. The second is the country value placed after "country_selected=" and hides the field
     * of the same name. A null f or an unsupported flight type returns an empty string.
     */
    public static String createDeepLinkURLAvailability(FLIGHT_SEARCH f, String COUNTRY_SELECTED){
        String url = "";
        try {
            if (f != null) {

                // Only one-way and round-trip are handled (case ignored). A multicity or empty
                // type leaves url empty.
                if(f.getFlighttype().equalsIgnoreCase(ONEWAY))
                {
                    // Example: a one-way search with sector type "D" yields
                    // "...flight/search?utl=<UTL>&country_selected=INR&secType=DOM&srType=O&from=DEL&to=BOM&onwDate=..."
                    // followed by passenger counts, cities and class, in that order.
                    url = REDIRECTION_URL+PLAYSTOREURL+FLIGHT+"/search?"+UTL+"="+f.getUTL()+"&"+cleverTap.COUNTRY_SELECTED+"="+COUNTRY_SELECTED+"&"+SECTYPE+"="+getSectorTypeCode(f.getSectorType())+"&"+SRTYPE+"="+getFlightTypeCode(f.getFlighttype())+"&"+FROM+"="+f.getOnwardOriginAirportCode()+"&"
                            +TO+"="+f.getOnwardDestinationAirportCode()+"&"+ONWDATE+"="+f.getOnwDate()+"&"+ADULTS+"="+f.getAdult()
                            +"&"+CHILDREN+"="+f.getChildren()+"&"+INFANTS+"="+f.getInfant()+"&"+FROMCITY+"="+f.getOnwardOriginCity()+"&"+TOCITY+"="+f.getOnwardDestinationCity()+"&"+CLASS+"="+f.getTravelClass();
                }
                else if(f.getFlighttype().equalsIgnoreCase(ROUND_TRIP))
                {
                    // Same pairs as the one-way link, plus rtnDate placed right after onwDate.
                    url = REDIRECTION_URL+PLAYSTOREURL+FLIGHT+"/search?"+UTL+"="+f.getUTL()+"&"+cleverTap.COUNTRY_SELECTED+"="+COUNTRY_SELECTED+"&"+SECTYPE+"="+getSectorTypeCode(f.getSectorType())+"&"+SRTYPE+"="+getFlightTypeCode(f.getFlighttype())+"&"+FROM+"="+f.getOnwardOriginAirportCode()+"&"
                            +TO+"="+f.getOnwardDestinationAirportCode()+"&"+ONWDATE+"="+f.getOnwDate()+"&"+RTNDATE+"="+f.getRtnDate()+"&"+ADULTS+"="+f.getAdult()
                            +"&"+CHILDREN+"="+f.getChildren()+"&"+INFANTS+"="+f.getInfant()+"&"+FROMCITY+"="+f.getOnwardOriginCity()+"&"+TOCITY+"="+f.getOnwardDestinationCity()+"&"+CLASS+"="+f.getTravelClass();
                }

            }
            // replaceAll takes a regex, but a single space matches only itself. Spaces in city
            // names become %20, while other characters such as "&" are left as they are.
            url = url.replaceAll(" ", "%20");
        }catch (Exception e){
            // Any exception raised while building the link, for example from a null flight type,
            // ends here. The assignment never completed, so the method returns an empty string.
            e.printStackTrace();
        }
        return url;
    }
    /**
     * Builds the pricing-page link. It has the same pairs as the search link, plus upl, onIndx and
     * the total net fare as ntAmt; the round-trip form also adds rtnDate and rtIndx. A null f or
     * other flight types return an empty string.
     */
    public static String createDeepLinkURLReviewItinerary(FLIGHT_SEARCH f, String COUNTRY_SELECTED){

        String url = "";
        try {

            if (f != null) {
                if(f.getFlighttype().equalsIgnoreCase(ONEWAY))
                {

                    // The one-way form has no rtnDate or rtIndx, so the receiving page gets only
                    // onward indices.
                    url = REDIRECTION_URL+PLAYSTOREURL+FLIGHT+"/pricing?"+UTL+"="+f.getUTL()+"&"+cleverTap.COUNTRY_SELECTED+"="+COUNTRY_SELECTED+"&"+SECTYPE+"="+getSectorTypeCode(f.getSectorType())+"&"+SRTYPE+"="+getFlightTypeCode(f.getFlighttype())+"&"+FROM+"="+f.getOnwardOriginAirportCode()+"&"
                            +TO+"="+f.getOnwardDestinationAirportCode()+"&"+ONWDATE+"="+f.getOnwDate()+"&"+ADULTS+"="+f.getAdult()
                            +"&"+CHILDREN+"="+f.getChildren()+"&"+INFANTS+"="+f.getInfant()+"&"+FROMCITY+"="+f.getOnwardOriginCity()+"&"+TOCITY+"="+f.getOnwardDestinationCity()+"&"+CLASS+"="+f.getTravelClass()+"&"+
                            UPL+"="+f.getUpl()+"&"+ONINDX+"="+f.getOnIndx()+"&"+NTAMT+"="+f.getTotalNetFare();

                }
                else if(f.getFlighttype().equalsIgnoreCase(ROUND_TRIP))
                {
                    // rtIndx comes between onIndx and ntAmt; the order does not affect parsing but
                    // keeps the link layout the same as the one-way form.
                    url = REDIRECTION_URL+PLAYSTOREURL+FLIGHT+"/pricing?"+UTL+"="+f.getUTL()+"&"+cleverTap.COUNTRY_SELECTED+"="+COUNTRY_SELECTED+"&"+SECTYPE+"="+getSectorTypeCode(f.getSectorType())+"&"+SRTYPE+"="+getFlightTypeCode(f.getFlighttype())+"&"+FROM+"="+f.getOnwardOriginAirportCode()+"&"
                            +TO+"="+f.getOnwardDestinationAirportCode()+"&"+ONWDATE+"="+f.getOnwDate()+"&"+RTNDATE+"="+f.getRtnDate()+"&"+ADULTS+"="+f.getAdult()
                            +"&"+CHILDREN+"="+f.getChildren()+"&"+INFANTS+"="+f.getInfant()+"&"+FROMCITY+"="+f.getOnwardOriginCity()+"&"+TOCITY+"="+f.getOnwardDestinationCity()+"&"+CLASS+"="+f.getTravelClass()+"&"+
                            UPL+"="+f.getUpl()+"&"+ONINDX+"="+f.getOnIndx()+"&"+RTINDX+"="+f.getRtIndx()+"&"+NTAMT+"="+f.getTotalNetFare();
                }
            }
            // Only spaces are percent-encoded, as in the other builders.
            url = url.replaceAll(" ", "%20");
        }catch (Exception e){
            e.printStackTrace();
        }
        return url;
    }
    /**
     * Builds the travellers-page link. It carries the pricing link's pairs plus txId from
     * getTxId(), so the transaction ID must be set on f before calling, or the literal text null
     * is appended.
     */
    public static String createDeepLinkURLTravellers(FLIGHT_SEARCH f, String COUNTRY_SELECTED){
        String url = "";
        try {
            if (f != null) {

                if(f.getFlighttype().equalsIgnoreCase(ONEWAY))
                {
                    url = REDIRECTION_URL+PLAYSTOREURL+FLIGHT+"/travellers?"+UTL+"="+f.getUTL()+"&"+cleverTap.COUNTRY_SELECTED+"="+COUNTRY_SELECTED+"&"+SECTYPE+"="+getSectorTypeCode(f.getSectorType())+"&"+SRTYPE+"="+getFlightTypeCode(f.getFlighttype())+"&"+FROM+"="+f.getOnwardOriginAirportCode()+"&"
                            +TO+"="+f.getOnwardDestinationAirportCode()+"&"+ONWDATE+"="+f.getOnwDate()+"&"+ADULTS+"="+f.getAdult()
                            +"&"+CHILDREN+"="+f.getChildren()+"&"+INFANTS+"="+f.getInfant()+"&"+FROMCITY+"="+f.getOnwardOriginCity()+"&"+TOCITY+"="+f.getOnwardDestinationCity()+"&"+CLASS+"="+f.getTravelClass()+"&"+
                            UPL+"="+f.getUpl()+"&"+ONINDX+"="+f.getOnIndx()+"&"+NTAMT+"="+f.getTotalNetFare()+"&"+
                            TXT_ID+"="+f.getTxId();

                }
                else if(f.getFlighttype().equalsIgnoreCase(ROUND_TRIP))
                {
                    // Round-trip form with rtnDate, rtIndx and txId; the pairs match the one-way
                    // form apart from the return fields.
                    url = REDIRECTION_URL+PLAYSTOREURL+FLIGHT+"/travellers?"+UTL+"="+f.getUTL()+"&"+cleverTap.COUNTRY_SELECTED+"="+COUNTRY_SELECTED+"&"+SECTYPE+"="+getSectorTypeCode(f.getSectorType())+"&"+SRTYPE+"="+getFlightTypeCode(f.getFlighttype())+"&"+FROM+"="+f.getOnwardOriginAirportCode()+"&"
                            +TO+"="+f.getOnwardDestinationAirportCode()+"&"+ONWDATE+"="+f.getOnwDate()+"&"+RTNDATE+"="+f.getRtnDate()+"&"+ADULTS+"="+f.getAdult()
                            +"&"+CHILDREN+"="+f.getChildren()+"&"+INFANTS+"="+f.getInfant()+"&"+FROMCITY+"="+f.getOnwardOriginCity()+"&"+TOCITY+"="+f.getOnwardDestinationCity()+"&"+CLASS+"="+f.getTravelClass()+"&"+
                            UPL+"="+f.getUpl()+"&"+ONINDX+"="+f.getOnIndx()+"&"+RTINDX+"="+f.getRtIndx()+"&"+NTAMT+"="+f.getTotalNetFare()+"&"
                            + TXT_ID+"="+f.getTxId();
                }
            }
            url = url.replaceAll(" ", "%20");
        }catch (Exception e){
            e.printStackTrace();
        }
        return url;
    }
    /**
     * Builds the payment-page link with only utl and the country pair. Only a one-way flight type
     * produces a link; round-trip, other types and a null f return an empty string.
     */
    public static String createDeepLinkURLPayment(FLIGHT_SEARCH f, String COUNTRY_SELECTED){
        String url = ""   ;

        try {

            if (f != null) {
                if(f.getFlighttype().equalsIgnoreCase(ONEWAY))
                {
                    url = REDIRECTION_URL+PLAYSTOREURL+FLIGHT+"/pay?"+UTL+"="+f.getUTL()+"&"+cleverTap.COUNTRY_SELECTED+"="+COUNTRY_SELECTED;
                }

            }
            url = url.replaceAll(" ", "%20");
        }catch (Exception e){
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Builds the booking-page link in the same way as createDeepLinkURLPayment but with the
     * "/booking?" path. Again only one-way produces a link.
     */
    public static String createDeepLinkURLBooking(FLIGHT_SEARCH f, String COUNTRY_SELECTED){
        String url = ""   ;

        try {

            if (f != null) {
                if(f.getFlighttype().equalsIgnoreCase(ONEWAY))
                {
                    url = REDIRECTION_URL+PLAYSTOREURL+FLIGHT+"/booking?"+UTL+"="+f.getUTL()+"&"+cleverTap.COUNTRY_SELECTED+"="+COUNTRY_SELECTED;
                }

            }
            url = url.replaceAll(" ", "%20");
        }catch (Exception e){
            e.printStackTrace();
        }
        return url;
    }
    /**
     * Builds a link for any page path. The country pair follows "/&" directly, so pageName "visa"
     * with country "INR" gives prefix + "visa/&country_selected=INR". Spaces in pageName become
     * %20.
     */
    public  static  String createDeepLink(String pageName, String COUNTRY_SELECTED){
        String url = "";
        try{
            url = REDIRECTION_URL+PLAYSTOREURL+pageName+"/&"+cleverTap.COUNTRY_SELECTED+"="+COUNTRY_SELECTED;
            url = url.replaceAll(" ", "%20");
        }catch (Exception e){
            e.printStackTrace();
        }
        return url;
    }
    /**
     * Builds a holidays link from a page string that already carries its own path and query. The
     * country argument is used only for enquiry pages. A null page throws inside the try and
     * returns an empty string.
     */
    public static String createDeepLinkURLHolidays(String page, String country){
        String url = "";
        try {
            // The checks run in order and the first substring match wins. A page containing both
            // "home" and "enquiry?" takes the home branch and gets no country appended.
            if (page.contains("home")) {

                // The first five branches produce the same URL shape; they differ only in which
                // substring let the page through.
                url = REDIRECTION_URL+PLAYSTOREURL+cleverTap.HOLIDAY+"/"+page;

            } else if (page.contains("search")) {

                url = REDIRECTION_URL+PLAYSTOREURL+cleverTap.HOLIDAY+"/"+page;

            } else if (page.contains("popular")) {

                url = REDIRECTION_URL+PLAYSTOREURL+cleverTap.HOLIDAY+"/"+page;

            } else if (page.contains("package?id=")) {

                url = REDIRECTION_URL+PLAYSTOREURL+cleverTap.HOLIDAY+"/"+page;

            } else if (page.contains("groupname?=")) {

                url = REDIRECTION_URL+PLAYSTOREURL+cleverTap.HOLIDAY+"/"+page;

            }else if(page.contains("enquiry?")){
                // The country text is appended directly after the page string with no separator,
                // so the caller must end page with the parameter name and "=".
                url = REDIRECTION_URL+PLAYSTOREURL+cleverTap.HOLIDAY+"/"+page+country;
            }
            // A page matching none of the substrings leaves url empty, and the method returns an
            // empty string.
            url = url.replaceAll(" ", "%20");
        }catch (Exception e){
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Sends the user's profile to CleverTap only when the stored country is INR. identityFor
     * chooses the call: LOGIN uses onUserLogin, EDIT_PROFILE uses pushProfile, and any other value
     * builds the map but sends nothing.
     */
    public static void profilePushField(Context context, String identityFor,String idntity, String Name, String mobNo, String Email, String City, String Gender, String CountryCode,
                                        Date Dob, String Tz, String photoUrl, String firstName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        // When the preference is absent the default "INR" passes the check, so a fresh install
        // sends data. The comparison ignores case.
        String countrySelected = sharedPreferences.getString(context.getString(R.string.str_preference_country_selected), "INR");
        if (countrySelected.equalsIgnoreCase("INR")) {
            try {
                CleverTapAPI cleverTapDefaultInstance = CleverTapAPI.getInstance(context);
                // Keys are CleverTap profile property names; Identity carries the idntity argument
                // and DOB is passed as a Date object rather than a string.
                final HashMap<String, Object> profileUpdate = new HashMap<String, Object>();

                profileUpdate.put("Identity", idntity);
                profileUpdate.put("Name", Name);
                profileUpdate.put("Email", Email);
                profileUpdate.put("Phone", mobNo);
                profileUpdate.put("City", City);
                profileUpdate.put("Gender", Gender);
                profileUpdate.put("Country", CountryCode);
                profileUpdate.put("DOB", Dob);
                profileUpdate.put("Tz", Tz);
                profileUpdate.put("Photo", photoUrl);
                profileUpdate.put("First Name", firstName);
                profileUpdate.put("MSG-email", true);//Enable email notifications
                profileUpdate.put("MSG-push", true);//Enable push notifications
                profileUpdate.put("MSG-sms", true); //Enable SMS notifications
                profileUpdate.put("MSG-whatsapp", true);//Enable Whatsapp notifications

                // Both comparisons ignore case. Note that the edit branch tests EDIT_PROFILE
                // ("edit-profile"), not EDITPROFILE.
                if (identityFor.equalsIgnoreCase(cleverTap.LOGIN)) {
                    // Calls getInstance again rather than reusing cleverTapDefaultInstance; both
                    // calls pass the same context.
                    CleverTapAPI.getInstance(context).onUserLogin(profileUpdate);
                } else {
                    if(identityFor.equalsIgnoreCase(cleverTap.EDIT_PROFILE)){
                        cleverTapDefaultInstance.pushProfile(profileUpdate);
                    }
                }
            } catch (CleverTapMetaDataNotFoundException e) {
                // thrown if you haven't specified your CleverTap Account ID or Token in your AndroidManifest.xml
                e.printStackTrace();
            } catch (CleverTapPermissionsNotSatisfied e) {
                // thrown if you haven't requested the required permissions in your AndroidManifest.xml
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushes a "PAGE VISITED" event with the page title, platform and stored language (default
     * "en"). The stored deep-link URL is included when present. It does nothing unless the stored
     * country is INR.
     */
    public static void pageVisited(Context context, String pageName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        String deepLinkurl = sharedPreferences.getString(context.getString(R.string.str_preference_deepLinkURL), "");
        String language = sharedPreferences.getString(context.getString(R.string.str_preference_lang),"en");
        String countrySelected = sharedPreferences.getString(context.getString(R.string.str_preference_country_selected), "INR");
        if (countrySelected.equalsIgnoreCase("INR")) {
            try {
                CleverTapAPI cleverTapDefaultInstance = CleverTapAPI.getInstance(context);

                HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
                prodViewedAction.put("Page title", pageName);
                // The URL key is left out entirely, rather than sent empty, when no deep-link URL
                // is stored.
                if(deepLinkurl.length()>0) {
                    prodViewedAction.put("URL", deepLinkurl);
                }
                prodViewedAction.put("ATSource", "ANDROID");
                prodViewedAction.put("Language",language);
                cleverTapDefaultInstance.event.push("PAGE VISITED", prodViewedAction);
            } catch (CleverTapMetaDataNotFoundException e) {
                // thrown if you haven't specified your CleverTap Account ID or Token in your AndroidManifest.xml
                e.printStackTrace();
            } catch (CleverTapPermissionsNotSatisfied e) {
                // thrown if you haven't requested the required permissions in your AndroidManifest.xml
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushes a "CATEGORY VIEWED" event with the category name, platform and stored language
     * (default "en"), gated on the INR country setting like the other events.
     */
    public static void categoryViewed(Context context, String categoryName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        String language = sharedPreferences.getString(context.getString(R.string.str_preference_lang),"en");
        String countrySelected = sharedPreferences.getString(context.getString(R.string.str_preference_country_selected), "INR");
        if (countrySelected.equalsIgnoreCase("INR")) {
            try {
                CleverTapAPI cleverTapDefaultInstance = CleverTapAPI.getInstance(context);

                HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
                prodViewedAction.put("Category name", categoryName);
                prodViewedAction.put("ATSource", "ANDROID");
                prodViewedAction.put("Language",language);
                cleverTapDefaultInstance.event.push("CATEGORY VIEWED", prodViewedAction);
            } catch (CleverTapMetaDataNotFoundException e) {
                // thrown if you haven't specified your CleverTap Account ID or Token in your AndroidManifest.xml
                e.printStackTrace();
            } catch (CleverTapPermissionsNotSatisfied e) {
                // thrown if you haven't requested the required permissions in your AndroidManifest.xml
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushes one of three login-related events, chosen by eventFor. The Source value is normalised
     * first. An eventFor matching none of LOGIN, GUEST_LOGIN or SIGN_UP sends nothing.
     */
    public static void loginEvent(Context context, String eventFor,String loginFrom, String email) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        String countrySelected = sharedPreferences.getString(context.getString(R.string.str_preference_country_selected), "INR");
        if (countrySelected.equalsIgnoreCase("INR")) {
            try {
                CleverTapAPI cleverTapDefaultInstance = CleverTapAPI.getInstance(context);

                HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
                prodViewedAction.put("ATSource", "ANDROID");
                // Guest and Native both report "Email", Google reports "Google+", and Facebook is
                // kept. Any other value passes through unchanged, and a null loginFrom throws
                // here.
                if(loginFrom.equals("Guest") || loginFrom.equals("Native")){
                    loginFrom = "Email";
                }
                else if(loginFrom.equals("Facebook")){
                    loginFrom = "Facebook";
                }
                else if(loginFrom.equals("Google")){
                    loginFrom = "Google+";
                }
                prodViewedAction.put("Source", loginFrom);

                // The event name pushed is the matched constant itself. Only the guest login adds
                // the Email key, using the email argument.
                if(eventFor.equalsIgnoreCase(LOGIN)) {
                    cleverTapDefaultInstance.event.push(LOGIN, prodViewedAction);
                }
                else if(eventFor.equalsIgnoreCase(GUEST_LOGIN)){
                    prodViewedAction.put("Email", email);
                    cleverTapDefaultInstance.event.push(GUEST_LOGIN, prodViewedAction);
                }
                else if(eventFor.equalsIgnoreCase(SIGN_UP)){
                    cleverTapDefaultInstance.event.push(SIGN_UP, prodViewedAction);
                }

            } catch (CleverTapMetaDataNotFoundException e) {
                // thrown if you haven't specified your CleverTap Account ID or Token in your AndroidManifest.xml
                e.printStackTrace();
            } catch (CleverTapPermissionsNotSatisfied e) {
                // thrown if you haven't requested the required permissions in your AndroidManifest.xml
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushes PAX DETAILS built from flightSearch. Unlike flightSearchEvent it does not skip
     * multicity fares; it only requires the INR country setting.
     */
    public static void paxDetailsEvent(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        String countrySelected = sharedPreferences.getString(context.getString(R.string.str_preference_country_selected), "INR");
        // Stored fare type. An empty default makes the payload builder take the one-way shape,
        // since it only adds return fields for "Round Trip".
        String fareSelector = sharedPreferences.getString(context.getString(R.string.str_preference_fareSelector), "");
        if (countrySelected.equalsIgnoreCase("INR")) {
            try {
                CleverTapAPI cleverTapDefaultInstance = CleverTapAPI.getInstance(context);
                cleverTapDefaultInstance.event.push(PAX_DETAILS, setPaxDetailsValue(fareSelector));

            } catch (CleverTapMetaDataNotFoundException e) {
                // thrown if you haven't specified your CleverTap Account ID or Token in your AndroidManifest.xml
                e.printStackTrace();
            } catch (CleverTapPermissionsNotSatisfied e) {
                // thrown if you haven't requested the required permissions in your AndroidManifest.xml
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends one of the flight booking-funnel events named by eventFor, using the matching payload
     * builder over flightSearch. Nothing is sent unless the stored country is INR and the stored
     * fare type is not Multicity.
     */
    public static void flightSearchEvent(Context context, String eventFor) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.str_preference_file), Context.MODE_PRIVATE);
        String countrySelected = sharedPreferences.getString(context.getString(R.string.str_preference_country_selected), "INR");
        String fareSelector = sharedPreferences.getString(context.getString(R.string.str_preference_fareSelector), "");
        // Multicity fares are excluded here, because the payload builders only know one-way and
        // round-trip shapes.
        if (countrySelected.equalsIgnoreCase("INR") &&!fareSelector.equalsIgnoreCase("Multicity")) {
            try {
                CleverTapAPI cleverTapDefaultInstance = CleverTapAPI.getInstance(context);
                // Here FLIGHT_SEARCH is the String field, not the class of the same name. In an
                // expression Java resolves a simple name to a variable before a type.
                if (eventFor.equalsIgnoreCase(FLIGHT_SEARCH)) {
                    cleverTapDefaultInstance.event.push(FLIGHT_SEARCH, setFlightSearchValue(fareSelector));
                } else if (eventFor.equalsIgnoreCase(FLIGHT_SELECTED) ||eventFor.equalsIgnoreCase(FARE_CHANGE) ) {
                    if(eventFor.equalsIgnoreCase(FLIGHT_SELECTED)) {
                        cleverTapDefaultInstance.event.push(FLIGHT_SELECTED, setFlightSelectedValue(fareSelector));
                    }
                    else if(eventFor.equalsIgnoreCase(FARE_CHANGE)){
                        cleverTapDefaultInstance.event.push(FARE_CHANGE, setFlightSelectedValue(fareSelector));
                    }
                }
                else if(eventFor.equalsIgnoreCase(FLIGHT_REVIEWED)){
                    cleverTapDefaultInstance.event.push(FLIGHT_REVIEWED, setFlightReviewedValues(fareSelector));
                }
                // This second chain is independent of the first, so a search, selection or review
                // event also passes through it and matches nothing. Payment and booking events are
                // sent only while CAMEFROM is not "Travel Utility".
                if(!CAMEFROM.equalsIgnoreCase("Travel Utility")) {
                    if (eventFor.equalsIgnoreCase(PAYMENT_INITIATED)) {
                        // Payment initiated, success and failed, and booking initiated, share one
                        // payload. Booking success and failed use setBookingSuccessValues, which
                        // adds Booking Status.
                        cleverTapDefaultInstance.event.push(PAYMENT_INITIATED, setPaymentInitiatedValues(fareSelector));
                    } else if (eventFor.equalsIgnoreCase(PAYMENT_SUCCESS)) {
                        cleverTapDefaultInstance.event.push(PAYMENT_SUCCESS, setPaymentInitiatedValues(fareSelector));
                    } else if (eventFor.equalsIgnoreCase(PAYMENT_FAILED)) {
                        cleverTapDefaultInstance.event.push(PAYMENT_FAILED, setPaymentInitiatedValues(fareSelector));
                    } else if (eventFor.equalsIgnoreCase(BOOKING_INITIATED)) {
                        cleverTapDefaultInstance.event.push(BOOKING_INITIATED, setPaymentInitiatedValues(fareSelector));
                    } else if (eventFor.equalsIgnoreCase(BOOKING_SUCCESS)) {
                        cleverTapDefaultInstance.event.push(BOOKING_SUCCESS, setBookingSuccessValues(fareSelector));
                    } else if (eventFor.equalsIgnoreCase(BOOKING_FAILED)) {
                        cleverTapDefaultInstance.event.push(BOOKING_FAILED, setBookingSuccessValues(fareSelector));
                    }
                }

            } catch (CleverTapMetaDataNotFoundException e) {
                // thrown if you haven't specified your CleverTap Account ID or Token in your AndroidManifest.xml
                e.printStackTrace();
            } catch (CleverTapPermissionsNotSatisfied e) {
                // thrown if you haven't requested the required permissions in your AndroidManifest.xml
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the search-stage payload: route, passengers, class and dates, with no fares or flight
     * numbers. Values are read from flightSearch as they stand when called, and null getters put
     * null values.
     */
    private static HashMap<String, Object> setFlightSearchValue(String fareSelector)
    {
        // HashMap keeps no insertion order, so the order of the put calls below has no effect on
        // what CleverTap receives. Only the set of keys matters.
        HashMap<String, Object> result = new HashMap<>();
        result.put("ATSource", "ANDROID");
        result.put("Search URL Prefix", SearchURLPrefix);
        result.put("URL", flightSearch.getURL());
        result.put("Flight type", flightSearch.getFlighttype());
        result.put("srTyp", flightSearch.getSrTyp());
        result.put("Travel Class", flightSearch.getTravelClass());
        result.put("Class", flightSearch.getClassName());
        result.put("Sector", flightSearch.getSector());
        result.put("Sector type", flightSearch.getSectorType());
        result.put("secType", flightSearch.getSecType());
        result.put("Total Pax", flightSearch.getTotalPax());
        result.put("Adult", flightSearch.getAdult());
        result.put("Children", flightSearch.getChildren());
        result.put("Infant", flightSearch.getInfant());
        result.put("Onward Origin", flightSearch.getOnwardOrigin());
        result.put("Onward Origin Airport Name", flightSearch.getOnwardOriginAirportName());
        result.put("Onward Origin Airport Code", flightSearch.getOnwardOriginAirportCode());
        result.put("Onward Origin City", flightSearch.getOnwardOriginCity());
        result.put("Onward Origin Country", flightSearch.getOnwardOriginCountry());
        result.put("Onward Departure MMMDD", flightSearch.getOnwardDepartureMMMDD());
        result.put("onwDate", flightSearch.getOnwDate());
        result.put("Onward Departure DateTime", flightSearch.getOnwardDepartureDateTime());
        result.put("Onward Departure Time", flightSearch.getOnwardDepartureTime());
        result.put("Onward Destination", flightSearch.getOnwardDestination());
        result.put("Onward Destination Airport Name", flightSearch.getOnwardDestinationAirportName());
        result.put("Onward Destination Airport Code", flightSearch.getOnwardDestinationAirportCode());
        result.put("Onward Destination City", flightSearch.getOnwardDestinationCity());
        result.put("Onward Destination Country", flightSearch.getOnwardDestinationCountry());
        // Return-leg keys are added only when the stored fare type equals "Round Trip" (case
        // ignored). For one-way fares the keys are absent rather than null.
        if (fareSelector.equalsIgnoreCase(ROUND_TRIP)) {
            result.put("Return Origin", flightSearch.getReturnOrigin());
            result.put("Return Origin Airport Name", flightSearch.getReturnOriginAirportName());
            result.put("Return Origin Airport Code", flightSearch.getReturnOriginAirportCode());
            result.put("Return Origin City", flightSearch.getReturnOriginCity());
            result.put("Return Origin Country", flightSearch.getReturnOriginCountry());
            result.put("Return Departure MMMDD", flightSearch.getReturnDepartureMMMDD());
            result.put("rtnDate", flightSearch.getRtnDate());
            result.put("Return Departure DateTime", flightSearch.getReturnDepartureDateTime());
            result.put("Return Departure Time", flightSearch.getReturnDepartureTime());
            result.put("Return Destination", flightSearch.getReturnDestination());
            result.put("Return Destination Airport Name", flightSearch.getReturnDestinationAirportName());
            result.put("Return Destination Airport Code", flightSearch.getReturnDestinationAirportCode());
            result.put("Return Destination City", flightSearch.getReturnDestinationCity());
            result.put("Return Destination Country", flightSearch.getReturnDestinationCountry());

        }

        // UTL is sent for both trip types, after the optional return block.
        result.put("UTL", flightSearch.getUTL());

        return result;
    }

    /**
     * Builds the payload for FLIGHT SELECTED and FARE CHANGE. It extends the search fields with
     * totals, per-leg times, flight identifiers, fares and stop details.
     */
    private static HashMap<String, Object> setFlightSelectedValue(String fareSelector)
    {
        HashMap<String, Object> result = new HashMap<>();
        result.put("ATSource", "ANDROID");
        result.put("Search URL Prefix", SearchURLPrefix);
        result.put("URL", flightSearch.getURL());
        result.put("Flight type", flightSearch.getFlighttype());
        result.put("srTyp", flightSearch.getSrTyp());
        result.put("Travel Class", flightSearch.getTravelClass());
        result.put("Class", flightSearch.getClassName());
        result.put("Sector", flightSearch.getSector());
        result.put("Sector type", flightSearch.getSectorType());
        result.put("secType", flightSearch.getSecType());
        result.put("Total Pax", flightSearch.getTotalPax());
        result.put("Adult", flightSearch.getAdult());
        result.put("Children", flightSearch.getChildren());
        result.put("Infant", flightSearch.getInfant());
        // Totals are read from flightSearch, which is expected to hold both legs' amounts for
        // round trips; no sum is computed here.
        result.put("Total Net Fare", flightSearch.getTotalNetFare());
        result.put("Total Gross Fare", flightSearch.getTotalGrossFare());
        result.put("Total Discount", flightSearch.getTotalDiscount());
        result.put("Onward Origin", flightSearch.getOnwardOrigin());
        result.put("Onward Origin Airport Name", flightSearch.getOnwardOriginAirportName());
        result.put("Onward Origin Airport Code", flightSearch.getOnwardOriginAirportCode());
        result.put("Onward Origin City", flightSearch.getOnwardOriginCity());
        result.put("Onward Origin Country", flightSearch.getOnwardOriginCountry());
        result.put("Onward Departure MMMDD", flightSearch.getOnwardDepartureMMMDD());
        result.put("Onward Departure HHMM", flightSearch.getOnwardDepartureHHMM());
        result.put("onwDate", flightSearch.getOnwDate());
        result.put("Onward Departure DateTime", flightSearch.getOnwardDepartureDateTime());
        result.put("Onward Departure Time", flightSearch.getOnwardDepartureTime());
        result.put("Onward Destination", flightSearch.getOnwardDestination());
        result.put("Onward Destination Airport Name", flightSearch.getOnwardDestinationAirportName());
        result.put("Onward Destination Airport Code", flightSearch.getOnwardDestinationAirportCode());
        result.put("Onward Destination City", flightSearch.getOnwardDestinationCity());
        result.put("Onward Destination Country", flightSearch.getOnwardDestinationCountry());
        result.put("Onward Arrival MMMDD", flightSearch.getOnwardArrivalMMMDD());
        result.put("Onward Arrival HHMM", flightSearch.getOnwardArrivalHHMM());
        result.put("Onward Arrival DateTime", flightSearch.getOnwardArrivalDateTime());
        result.put("Onward Arrival Time", flightSearch.getOnwardArrivalTime());
        result.put("Onward Flight Name", flightSearch.getOnwardFlightName());
        result.put("Onward Flight Number", flightSearch.getOnwardFlightNumber());
        result.put("Onward Flight Code", flightSearch.getOnwardFlightCode());
        result.put("Onward Net Fare", flightSearch.getOnwardNetFare());
        result.put("Onward Gross Fare", flightSearch.getOnwardGrossFare());
        result.put("Onward Discounts", flightSearch.getOnwardDiscounts());
        // Via stops are sent only when the string is non-null and non-empty, so a direct flight
        // has no key at all.
        if(flightSearch.getOnwardViaStops() != null && flightSearch.getOnwardViaStops().length()>0) {
            result.put("Onward Via Stops", flightSearch.getOnwardViaStops());
        }
        result.put("Onward Stops", flightSearch.getOnwardStops());
        result.put("Onward Fare Type", flightSearch.getOnwardFareType());

        if (fareSelector.equalsIgnoreCase(ROUND_TRIP)) {
            result.put("Return Origin", flightSearch.getReturnOrigin());
            result.put("Return Origin Airport Name", flightSearch.getReturnOriginAirportName());
            result.put("Return Origin Airport Code", flightSearch.getReturnOriginAirportCode());
            result.put("Return Origin City", flightSearch.getReturnOriginCity());
            result.put("Return Origin Country", flightSearch.getReturnOriginCountry());
            result.put("Return Departure MMMDD", flightSearch.getReturnDepartureMMMDD());
            result.put("Return Departure HHMM", flightSearch.getReturnDepartureHHMM());
            result.put("rtnDate", flightSearch.getRtnDate());
            result.put("Return Departure DateTime", flightSearch.getReturnDepartureDateTime());
            result.put("Return Departure Time", flightSearch.getReturnDepartureTime());
            result.put("Return Destination", flightSearch.getReturnDestination());
            result.put("Return Destination Airport Name", flightSearch.getReturnDestinationAirportName());
            result.put("Return Destination Airport Code", flightSearch.getReturnDestinationAirportCode());
            result.put("Return Destination City", flightSearch.getReturnDestinationCity());
            result.put("Return Destination Country", flightSearch.getReturnDestinationCountry());
            result.put("Return Arrival MMMDD", flightSearch.getReturnArrivalMMMDD());
            result.put("Return Arrival HHMM", flightSearch.getReturnArrivalHHMM());
            result.put("Return Arrival DateTime", flightSearch.getReturnArrivalDateTime());
            result.put("Return Arrival Time", flightSearch.getReturnArrivalTime());
            result.put("Return Flight Name", flightSearch.getReturnFlightName());
            result.put("Return Flight Number", flightSearch.getReturnFlightNumber());
            result.put("Return Flight Code", flightSearch.getReturnFlightCode());
            result.put("Return Net Fare", flightSearch.getReturnNetFare());
            result.put("Return Gross Fare", flightSearch.getReturnGrossFare());
            result.put("Return Discounts", flightSearch.getReturnDiscounts());
            if(flightSearch.getReturnViaStops() != null &&  flightSearch.getReturnViaStops().length()>0) {
                result.put("Return Via Stops", flightSearch.getReturnViaStops());
            }
            result.put("Return Stops", flightSearch.getReturnStops());
            result.put("Return Fare Type", flightSearch.getReturnFareType());
            // In this builder Return Type is sent only for round trips. The reviewed, payment and
            // booking builders send it for every fare type.
            result.put("Return Type", flightSearch.getReturnType());
        }
        result.put("UTL", flightSearch.getUTL());
        return result;
    }

        /**
         * Builds the FLIGHT REVIEWED payload. It has the selected-flight fields plus Insurance
         * Selected, and Return Type and totals are placed outside the round-trip block so one-way
         * reviews also carry them.
         */
        private static HashMap<String, Object> setFlightReviewedValues(String fareSelector){
        HashMap<String, Object> result = new HashMap<>();
        result.put("ATSource", "ANDROID");
        result.put("Search URL Prefix", SearchURLPrefix);
        result.put("URL", flightSearch.getURL());
        result.put("srTyp", flightSearch.getSrTyp());
        result.put("Class", flightSearch.getClassName());
        result.put("secType", flightSearch.getSecType());
        result.put("Onward Origin Airport Name", flightSearch.getOnwardOriginAirportName());
        result.put("Onward Origin Airport Code", flightSearch.getOnwardOriginAirportCode());
        result.put("Onward Origin City", flightSearch.getOnwardOriginCity());
        result.put("Onward Origin Country", flightSearch.getOnwardOriginCountry());
        result.put("Onward Departure MMMDD", flightSearch.getOnwardDepartureMMMDD());
        result.put("onwDate", flightSearch.getOnwDate());
        result.put("Onward Destination Airport Name", flightSearch.getOnwardDestinationAirportName());
        result.put("Onward Destination Airport Code", flightSearch.getOnwardDestinationAirportCode());
        result.put("Onward Destination City", flightSearch.getOnwardDestinationCity());
        result.put("Onward Destination Country", flightSearch.getOnwardDestinationCountry());
        result.put("Onward Departure HHMM", flightSearch.getOnwardDepartureHHMM());
        result.put("Onward Arrival MMMDD", flightSearch.getOnwardArrivalMMMDD());
        result.put("Onward Arrival HHMM", flightSearch.getOnwardArrivalHHMM());
        result.put("Onward Flight Code", flightSearch.getOnwardFlightCode());
        result.put("Onward Stops", flightSearch.getOnwardStops());
        result.put("Onward Origin", flightSearch.getOnwardOrigin());
        result.put("Onward Destination", flightSearch.getOnwardDestination());
        result.put("Onward Departure DateTime", flightSearch.getOnwardDepartureDateTime());
        result.put("Onward Departure Time", flightSearch.getOnwardDepartureTime());
        result.put("Flight type", flightSearch.getFlighttype());
        result.put("Total Pax", flightSearch.getTotalPax());
        result.put("Adult", flightSearch.getAdult());
        result.put("Children", flightSearch.getChildren());
        result.put("Infant", flightSearch.getInfant());
        result.put("Sector type", flightSearch.getSectorType());
        result.put("Sector", flightSearch.getSector());
        result.put("Travel Class", flightSearch.getTravelClass());
        result.put("Onward Flight Name", flightSearch.getOnwardFlightName());
        result.put("Onward Flight Number", flightSearch.getOnwardFlightNumber());
        result.put("Onward Arrival DateTime", flightSearch.getOnwardArrivalDateTime());
        result.put("Onward Arrival Time", flightSearch.getOnwardArrivalTime());
        result.put("Onward Net Fare", flightSearch.getOnwardNetFare());
        result.put("Onward Gross Fare", flightSearch.getOnwardGrossFare());
        result.put("Onward Discounts", flightSearch.getOnwardDiscounts());

        // Return fields follow the same round-trip-only rule; Return Via Stops again appears only
        // when non-empty.
        if (fareSelector.equalsIgnoreCase(ROUND_TRIP)) {
            result.put("Return Origin", flightSearch.getReturnOrigin());
            result.put("Return Destination", flightSearch.getReturnDestination());
            result.put("Return Departure DateTime", flightSearch.getReturnDepartureDateTime());
            result.put("Return Departure Time", flightSearch.getReturnDepartureTime());
            result.put("Return Origin Airport Name", flightSearch.getReturnOriginAirportName());
            result.put("Return Origin Airport Code", flightSearch.getReturnOriginAirportCode());
            result.put("Return Origin City", flightSearch.getReturnOriginCity());
            result.put("Return Origin Country", flightSearch.getReturnOriginCountry());
            result.put("Return Departure MMMDD", flightSearch.getReturnDepartureMMMDD());
            result.put("rtnDate", flightSearch.getRtnDate());
            result.put("Return Destination Airport Name", flightSearch.getReturnDestinationAirportName());
            result.put("Return Destination Airport Code", flightSearch.getReturnDestinationAirportCode());
            result.put("Return Destination City", flightSearch.getReturnDestinationCity());
            result.put("Return Destination Country", flightSearch.getReturnDestinationCountry());
            result.put("Return Departure HHMM", flightSearch.getReturnDepartureHHMM());
            result.put("Return Arrival MMMDD", flightSearch.getReturnArrivalMMMDD());
            result.put("Return Arrival HHMM", flightSearch.getReturnArrivalHHMM());
            result.put("Return Flight Code", flightSearch.getReturnFlightCode());
            result.put("Return Stops", flightSearch.getReturnStops());
            result.put("Return Flight Name", flightSearch.getReturnFlightName());
            result.put("Return Flight Number", flightSearch.getReturnFlightNumber());
            result.put("Return Arrival DateTime", flightSearch.getReturnArrivalDateTime());
            result.put("Return Arrival Time", flightSearch.getReturnArrivalTime());
            result.put("Return Net Fare", flightSearch.getReturnNetFare());
            result.put("Return Gross Fare", flightSearch.getReturnGrossFare());
            result.put("Return Discounts", flightSearch.getReturnDiscounts());
            result.put("Return Fare Type", flightSearch.getReturnFareType());
            if(flightSearch.getReturnViaStops()!=null && flightSearch.getReturnViaStops().length()>0){
                result.put("Return Via Stops", flightSearch.getReturnViaStops());
            }
        }
        // Sent regardless of fare type, so one-way reviews carry whatever getReturnType() returns,
        // possibly null.
        result.put("Return Type", flightSearch.getReturnType());
        result.put("Total Net Fare", flightSearch.getTotalNetFare());
        result.put("Total Gross Fare", flightSearch.getTotalGrossFare());
        result.put("Total Discount", flightSearch.getTotalDiscount());
        result.put("Onward Fare Type", flightSearch.getOnwardFareType());
        // The onward via-stops check comes after the return block here, but the outcome is the
        // same because HashMap order doesn't matter.
        if(flightSearch.getOnwardViaStops()!=null && flightSearch.getOnwardViaStops().length()>0){
            result.put("Onward Via Stops", flightSearch.getOnwardViaStops());
        }
        // Insurance choice is sent in the reviewed, payment and booking payloads, but not in the
        // search, selected or pax payloads.
        result.put("Insurance Selected", flightSearch.getInsuranceSelected());
        result.put("UTL", flightSearch.getUTL());
        return result;
    }

    /**
     * Builds the payload shared by the three payment events and BOOKING INITIATED. It holds the
     * reviewed fields plus payment mode, partner, repayment count, convenience fee, transaction ID
     * and the optional promo and channel.
     */
    private static HashMap<String, Object> setPaymentInitiatedValues(String fareSelector){
        HashMap<String, Object> result = new HashMap<>();
        result.put("ATSource", "ANDROID");
        result.put("Search URL Prefix", SearchURLPrefix);
        result.put("URL", flightSearch.getURL());
        result.put("srTyp", flightSearch.getSrTyp());
        result.put("Class", flightSearch.getClassName());
        result.put("secType", flightSearch.getSecType());
        result.put("Onward Origin Airport Name", flightSearch.getOnwardOriginAirportName());
        result.put("Onward Origin Airport Code", flightSearch.getOnwardOriginAirportCode());
        result.put("Onward Origin City", flightSearch.getOnwardOriginCity());
        result.put("Onward Origin Country", flightSearch.getOnwardOriginCountry());
        result.put("Onward Departure MMMDD", flightSearch.getOnwardDepartureMMMDD());
        result.put("onwDate", flightSearch.getOnwDate());
        result.put("Onward Destination Airport Name", flightSearch.getOnwardDestinationAirportName());
        result.put("Onward Destination Airport Code", flightSearch.getOnwardDestinationAirportCode());
        result.put("Onward Destination City", flightSearch.getOnwardDestinationCity());
        result.put("Onward Destination Country", flightSearch.getOnwardDestinationCountry());
        result.put("Onward Departure HHMM", flightSearch.getOnwardDepartureHHMM());
        result.put("Onward Arrival MMMDD", flightSearch.getOnwardArrivalMMMDD());
        result.put("Onward Arrival HHMM", flightSearch.getOnwardArrivalHHMM());
        result.put("Onward Flight Code", flightSearch.getOnwardFlightCode());
        result.put("Onward Stops", flightSearch.getOnwardStops());
        result.put("Onward Origin", flightSearch.getOnwardOrigin());
        result.put("Onward Destination", flightSearch.getOnwardDestination());
        result.put("Onward Departure DateTime", flightSearch.getOnwardDepartureDateTime());
        result.put("Onward Departure Time", flightSearch.getOnwardDepartureTime());
        result.put("Flight type", flightSearch.getFlighttype());
        result.put("Total Pax", flightSearch.getTotalPax());
        result.put("Adult", flightSearch.getAdult());
        result.put("Children", flightSearch.getChildren());
        result.put("Infant", flightSearch.getInfant());
        result.put("Sector type", flightSearch.getSectorType());
        result.put("Sector", flightSearch.getSector());
        result.put("Travel Class", flightSearch.getTravelClass());
        result.put("Onward Flight Name", flightSearch.getOnwardFlightName());
        result.put("Onward Flight Number", flightSearch.getOnwardFlightNumber());
        result.put("Onward Arrival DateTime", flightSearch.getOnwardArrivalDateTime());
        result.put("Onward Arrival Time", flightSearch.getOnwardArrivalTime());
        result.put("Onward Net Fare", flightSearch.getOnwardNetFare());
        result.put("Onward Gross Fare", flightSearch.getOnwardGrossFare());
        result.put("Onward Discounts", flightSearch.getOnwardDiscounts());

        if (fareSelector.equalsIgnoreCase(ROUND_TRIP)) {
            result.put("Return Origin", flightSearch.getReturnOrigin());
            result.put("Return Destination", flightSearch.getReturnDestination());
            result.put("Return Departure DateTime", flightSearch.getReturnDepartureDateTime());
            result.put("Return Departure Time", flightSearch.getReturnDepartureTime());
            result.put("Return Origin Airport Name", flightSearch.getReturnOriginAirportName());
            result.put("Return Origin Airport Code", flightSearch.getReturnOriginAirportCode());
            result.put("Return Origin City", flightSearch.getReturnOriginCity());
            result.put("Return Origin Country", flightSearch.getReturnOriginCountry());
            result.put("Return Departure MMMDD", flightSearch.getReturnDepartureMMMDD());
            result.put("rtnDate", flightSearch.getRtnDate());
            result.put("Return Destination Airport Name", flightSearch.getReturnDestinationAirportName());
            result.put("Return Destination Airport Code", flightSearch.getReturnDestinationAirportCode());
            result.put("Return Destination City", flightSearch.getReturnDestinationCity());
            result.put("Return Destination Country", flightSearch.getReturnDestinationCountry());
            result.put("Return Departure HHMM", flightSearch.getReturnDepartureHHMM());
            result.put("Return Arrival MMMDD", flightSearch.getReturnArrivalMMMDD());
            result.put("Return Arrival HHMM", flightSearch.getReturnArrivalHHMM());
            result.put("Return Flight Code", flightSearch.getReturnFlightCode());
            result.put("Return Stops", flightSearch.getReturnStops());
            result.put("Return Flight Name", flightSearch.getReturnFlightName());
            result.put("Return Flight Number", flightSearch.getReturnFlightNumber());
            result.put("Return Arrival DateTime", flightSearch.getReturnArrivalDateTime());
            result.put("Return Arrival Time", flightSearch.getReturnArrivalTime());
            result.put("Return Net Fare", flightSearch.getReturnNetFare());
            result.put("Return Gross Fare", flightSearch.getReturnGrossFare());
            result.put("Return Discounts", flightSearch.getReturnDiscounts());
            result.put("Return Fare Type", flightSearch.getReturnFareType());
            if(flightSearch.getReturnViaStops()!=null && flightSearch.getReturnViaStops().length()>0){
                result.put("Return Via Stops", flightSearch.getReturnViaStops());
            }
        }
        result.put("Return Type", flightSearch.getReturnType());
        result.put("Total Net Fare", flightSearch.getTotalNetFare());
        result.put("Total Gross Fare", flightSearch.getTotalGrossFare());
        result.put("Total Discount", flightSearch.getTotalDiscount());
        result.put("Onward Fare Type", flightSearch.getOnwardFareType());
        if(flightSearch.getOnwardViaStops()!=null && flightSearch.getOnwardViaStops().length()>0){
            result.put("Onward Via Stops", flightSearch.getOnwardViaStops());
        }
        result.put("Insurance Selected", flightSearch.getInsuranceSelected());
        result.put("Payment Mode", flightSearch.getPaymentMode());
        result.put("Payment Partner", flightSearch.getPaymentPartner());
        result.put("Repayment Count", flightSearch.getRepaymentCount());
        // Promo Code and Promo Amount are added together only when a non-empty code exists, so an
        // amount without a code is never sent.
        if(flightSearch.getPromoCode()!=null && flightSearch.getPromoCode().length()>0){
            result.put("Promo Code", flightSearch.getPromoCode());
            result.put("Promo Amount", flightSearch.getPromoAmount());
        }
        result.put("Convenience Fee", flightSearch.getConvenienceFee());
        result.put("Transaction ID", flightSearch.getTransactionID());
        // Payment Channel is left out when null or empty, like the other optional keys.
        if(flightSearch.getPaymentChannel()!=null && flightSearch.getPaymentChannel().length()>0){
            result.put("Payment Channel", flightSearch.getPaymentChannel());
        }
        result.put("UTL", flightSearch.getUTL());
        return result;
    }

    /**
     * Builds the BOOKING SUCCESS and BOOKING FAILED payload. It matches the payment payload and
     * adds Booking Status; UTL is put mid-way, which changes nothing since the map is unordered.
     */
    private static HashMap<String, Object> setBookingSuccessValues(String fareSelector){
        HashMap<String, Object> result = new HashMap<>();
        result.put("ATSource", "ANDROID");
        result.put("Search URL Prefix", SearchURLPrefix);
        result.put("URL", flightSearch.getURL());
        result.put("srTyp", flightSearch.getSrTyp());
        result.put("Class", flightSearch.getClassName());
        result.put("secType", flightSearch.getSecType());
        result.put("Onward Origin Airport Name", flightSearch.getOnwardOriginAirportName());
        result.put("Onward Origin Airport Code", flightSearch.getOnwardOriginAirportCode());
        result.put("Onward Origin City", flightSearch.getOnwardOriginCity());
        result.put("Onward Origin Country", flightSearch.getOnwardOriginCountry());
        result.put("Onward Departure MMMDD", flightSearch.getOnwardDepartureMMMDD());
        result.put("onwDate", flightSearch.getOnwDate());
        result.put("Onward Destination Airport Name", flightSearch.getOnwardDestinationAirportName());
        result.put("Onward Destination Airport Code", flightSearch.getOnwardDestinationAirportCode());
        result.put("Onward Destination City", flightSearch.getOnwardDestinationCity());
        result.put("Onward Destination Country", flightSearch.getOnwardDestinationCountry());
        result.put("Onward Departure HHMM", flightSearch.getOnwardDepartureHHMM());
        result.put("Onward Arrival MMMDD", flightSearch.getOnwardArrivalMMMDD());
        result.put("Onward Arrival HHMM", flightSearch.getOnwardArrivalHHMM());
        result.put("Onward Flight Code", flightSearch.getOnwardFlightCode());
        result.put("Onward Stops", flightSearch.getOnwardStops());
        result.put("Onward Origin", flightSearch.getOnwardOrigin());
        result.put("Onward Destination", flightSearch.getOnwardDestination());
        result.put("Onward Departure DateTime", flightSearch.getOnwardDepartureDateTime());
        result.put("Onward Departure Time", flightSearch.getOnwardDepartureTime());
        result.put("Flight type", flightSearch.getFlighttype());
        result.put("Total Pax", flightSearch.getTotalPax());
        result.put("Adult", flightSearch.getAdult());
        result.put("Children", flightSearch.getChildren());
        result.put("Infant", flightSearch.getInfant());
        result.put("Sector type", flightSearch.getSectorType());
        result.put("Sector", flightSearch.getSector());
        result.put("Travel Class", flightSearch.getTravelClass());
        result.put("UTL", flightSearch.getUTL());
        result.put("Onward Flight Name", flightSearch.getOnwardFlightName());
        result.put("Onward Flight Number", flightSearch.getOnwardFlightNumber());
        result.put("Onward Arrival DateTime", flightSearch.getOnwardArrivalDateTime());
        result.put("Onward Arrival Time", flightSearch.getOnwardArrivalTime());
        result.put("Onward Net Fare", flightSearch.getOnwardNetFare());
        result.put("Onward Gross Fare", flightSearch.getOnwardGrossFare());
        result.put("Onward Discounts", flightSearch.getOnwardDiscounts());

        if (fareSelector.equalsIgnoreCase(ROUND_TRIP)) {
            result.put("Return Origin", flightSearch.getReturnOrigin());
            result.put("Return Destination", flightSearch.getReturnDestination());
            result.put("Return Departure DateTime", flightSearch.getReturnDepartureDateTime());
            result.put("Return Departure Time", flightSearch.getReturnDepartureTime());
            result.put("Return Origin Airport Name", flightSearch.getReturnOriginAirportName());
            result.put("Return Origin Airport Code", flightSearch.getReturnOriginAirportCode());
            result.put("Return Origin City", flightSearch.getReturnOriginCity());
            result.put("Return Origin Country", flightSearch.getReturnOriginCountry());
            result.put("Return Departure MMMDD", flightSearch.getReturnDepartureMMMDD());
            result.put("rtnDate", flightSearch.getRtnDate());
            result.put("Return Destination Airport Name", flightSearch.getReturnDestinationAirportName());
            result.put("Return Destination Airport Code", flightSearch.getReturnDestinationAirportCode());
            result.put("Return Destination City", flightSearch.getReturnDestinationCity());
            result.put("Return Destination Country", flightSearch.getReturnDestinationCountry());
            result.put("Return Departure HHMM", flightSearch.getReturnDepartureHHMM());
            result.put("Return Arrival MMMDD", flightSearch.getReturnArrivalMMMDD());
            result.put("Return Arrival HHMM", flightSearch.getReturnArrivalHHMM());
            result.put("Return Flight Code", flightSearch.getReturnFlightCode());
            result.put("Return Stops", flightSearch.getReturnStops());
            result.put("Return Flight Name", flightSearch.getReturnFlightName());
            result.put("Return Flight Number", flightSearch.getReturnFlightNumber());
            result.put("Return Arrival DateTime", flightSearch.getReturnArrivalDateTime());
            result.put("Return Arrival Time", flightSearch.getReturnArrivalTime());
            result.put("Return Net Fare", flightSearch.getReturnNetFare());
            result.put("Return Gross Fare", flightSearch.getReturnGrossFare());
            result.put("Return Discounts", flightSearch.getReturnDiscounts());
            result.put("Return Fare Type", flightSearch.getReturnFareType());
            if(flightSearch.getReturnViaStops()!=null && flightSearch.getReturnViaStops().length()>0){
                result.put("Return Via Stops", flightSearch.getReturnViaStops());
            }
        }
        result.put("Return Type", flightSearch.getReturnType());
        result.put("Total Net Fare", flightSearch.getTotalNetFare());
        result.put("Total Gross Fare", flightSearch.getTotalGrossFare());
        result.put("Total Discount", flightSearch.getTotalDiscount());
        result.put("Onward Fare Type", flightSearch.getOnwardFareType());
        if(flightSearch.getOnwardViaStops()!=null && flightSearch.getOnwardViaStops().length()>0){
            result.put("Onward Via Stops", flightSearch.getOnwardViaStops());
        }
        result.put("Insurance Selected", flightSearch.getInsuranceSelected());
        result.put("Payment Mode", flightSearch.getPaymentMode());
        if(flightSearch.getPaymentChannel()!=null && flightSearch.getPaymentChannel().length()>0){
            result.put("Payment Channel", flightSearch.getPaymentChannel());
        }
        result.put("Payment Partner", flightSearch.getPaymentPartner());
        result.put("Repayment Count", flightSearch.getRepaymentCount());
        if(flightSearch.getPromoCode()!=null && flightSearch.getPromoCode().length()>0){
            result.put("Promo Code", flightSearch.getPromoCode());
            result.put("Promo Amount", flightSearch.getPromoAmount());
        }
        result.put("Convenience Fee", flightSearch.getConvenienceFee());
        result.put("Transaction ID", flightSearch.getTransactionID());
        // The only builder that sends Booking Status; the same value serves both success and
        // failure events, so flightSearch must hold the outcome before the call.
        result.put("Booking Status", flightSearch.getBookingStatus());
        return result;
    }
    /**
     * Builds the PAX DETAILS payload. It has the selected-flight fields plus traveller, GST,
     * contact and add-on selections, and the promo pair when a code is present.
     */
    private static HashMap<String, Object> setPaxDetailsValue(String fareSelector){
        HashMap<String, Object> result = new HashMap<>();
        result.put("ATSource", "ANDROID");
        result.put("Search URL Prefix", SearchURLPrefix);
        result.put("URL", flightSearch.getURL());
        result.put("Flight type", flightSearch.getFlighttype());
        result.put("srTyp", flightSearch.getSrTyp());
        result.put("Travel Class", flightSearch.getTravelClass());
        result.put("Class", flightSearch.getClassName());
        result.put("Sector", flightSearch.getSector());
        result.put("Sector type", flightSearch.getSectorType());
        result.put("secType", flightSearch.getSecType());
        result.put("Total Pax", flightSearch.getTotalPax());
        result.put("Adult", flightSearch.getAdult());
        result.put("Children", flightSearch.getChildren());
        result.put("Infant", flightSearch.getInfant());
        result.put("Total Net Fare", flightSearch.getTotalNetFare());
        result.put("Total Gross Fare", flightSearch.getTotalGrossFare());
        result.put("Total Discount", flightSearch.getTotalDiscount());
        result.put("Onward Origin", flightSearch.getOnwardOrigin());
        result.put("Onward Origin Airport Name", flightSearch.getOnwardOriginAirportName());
        result.put("Onward Origin Airport Code", flightSearch.getOnwardOriginAirportCode());
        result.put("Onward Origin City", flightSearch.getOnwardOriginCity());
        result.put("Onward Origin Country", flightSearch.getOnwardOriginCountry());
        result.put("Onward Departure HHMM", flightSearch.getOnwardDepartureHHMM());
        result.put("Onward Departure MMMDD", flightSearch.getOnwardDepartureMMMDD());
        result.put("onwDate", flightSearch.getOnwDate());
        result.put("Onward Departure DateTime", flightSearch.getOnwardDepartureDateTime());
        result.put("Onward Departure Time", flightSearch.getOnwardDepartureTime());
        result.put("Onward Destination", flightSearch.getOnwardDestination());
        result.put("Onward Destination Airport Name", flightSearch.getOnwardDestinationAirportName());
        result.put("Onward Destination Airport Code", flightSearch.getOnwardDestinationAirportCode());
        result.put("Onward Destination City", flightSearch.getOnwardDestinationCity());
        result.put("Onward Destination Country", flightSearch.getOnwardDestinationCountry());
        result.put("Onward Arrival MMMDD", flightSearch.getOnwardArrivalMMMDD());
        result.put("Onward Arrival HHMM", flightSearch.getOnwardArrivalHHMM());
        result.put("Onward Arrival DateTime", flightSearch.getOnwardArrivalDateTime());
        result.put("Onward Arrival Time", flightSearch.getOnwardArrivalTime());
        result.put("Onward Flight Number", flightSearch.getOnwardFlightNumber());
        result.put("Onward Flight Name", flightSearch.getOnwardFlightName());
        result.put("Onward Flight Code", flightSearch.getOnwardFlightCode());
        result.put("Onward Net Fare", flightSearch.getOnwardNetFare());
        result.put("Onward Gross Fare", flightSearch.getOnwardGrossFare());
        result.put("Onward Discounts", flightSearch.getOnwardDiscounts());
        if(flightSearch.getOnwardViaStops()!=null && flightSearch.getOnwardViaStops().length()>0) {
            result.put("Onward Via Stops", flightSearch.getOnwardViaStops());
        }
        result.put("Onward Stops", flightSearch.getOnwardStops());
        result.put("Onward Fare Type", flightSearch.getOnwardFareType());

        if (fareSelector.equalsIgnoreCase(ROUND_TRIP)) {
            result.put("Return Origin", flightSearch.getReturnOrigin());
            result.put("Return Origin Airport Name", flightSearch.getReturnOriginAirportName());
            result.put("Return Origin Airport Code", flightSearch.getReturnOriginAirportCode());
            result.put("Return Origin City", flightSearch.getReturnOriginCity());
            result.put("Return Origin Country", flightSearch.getReturnOriginCountry());
            result.put("Return Departure MMMDD", flightSearch.getReturnDepartureMMMDD());
            result.put("rtnDate", flightSearch.getRtnDate());
            result.put("Return Departure DateTime", flightSearch.getReturnDepartureDateTime());
            result.put("Return Departure Time", flightSearch.getReturnDepartureTime());
            result.put("Return Destination", flightSearch.getReturnDestination());
            result.put("Return Destination Airport Name", flightSearch.getReturnDestinationAirportName());
            result.put("Return Destination Airport Code", flightSearch.getReturnDestinationAirportCode());
            result.put("Return Destination City", flightSearch.getReturnDestinationCity());
            result.put("Return Destination Country", flightSearch.getReturnDestinationCountry());
            result.put("Return Departure HHMM", flightSearch.getReturnDepartureHHMM());
            result.put("Return Arrival MMMDD", flightSearch.getReturnArrivalMMMDD());
            result.put("Return Arrival HHMM", flightSearch.getReturnArrivalHHMM());
            result.put("Return Flight Code", flightSearch.getReturnFlightCode());
            result.put("Return Arrival DateTime", flightSearch.getReturnArrivalDateTime());
            result.put("Return Arrival Time", flightSearch.getReturnArrivalTime());
            result.put("Return Flight Name", flightSearch.getReturnFlightName());
            result.put("Return Flight Number", flightSearch.getReturnFlightNumber());
            result.put("Return Net Fare", flightSearch.getReturnNetFare());
            result.put("Return Gross Fare", flightSearch.getReturnGrossFare());
            result.put("Return Discounts", flightSearch.getReturnDiscounts());
            if(flightSearch.getReturnViaStops()!=null && flightSearch.getReturnViaStops().length()>0){
                result.put("Return Via Stops", flightSearch.getReturnViaStops());
            }
            result.put("Return Stops", flightSearch.getReturnStops());
            result.put("Return Fare Type", flightSearch.getReturnFareType());
        }
        // Sent for every fare type, as in the reviewed, payment and booking builders.
        result.put("Return Type", flightSearch.getReturnType());
        // Traveller, GST, contact and ancillary values are passed as returned by their getters,
        // with no null or empty checks.
        result.put("Traveller Details", flightSearch.getTravellerDetails());
        result.put("GST Details Added", flightSearch.getGSTDetailsAdded());
        result.put("Contact Details Email", flightSearch.getContactDetailsEmail());
        result.put("Contact Details Mobile", flightSearch.getContactDetailsMobile());
        result.put("Baggage Selected", flightSearch.getBaggageSelected());
        result.put("Meal Selected", flightSearch.getMealSelected());
        result.put("Seat Selected", flightSearch.getSeatSelected());
        result.put("Special Service Request", flightSearch.getSpecialServiceRequest());
        result.put("UTL", flightSearch.getUTL());

        // Same rule as the payment payloads: the code and amount go together, and only when the
        // code is non-empty.
        if(flightSearch.getPromoCode()!=null && flightSearch.getPromoCode().length()>0){
            result.put("Promo Code", flightSearch.getPromoCode());
            result.put("Promo Amount", flightSearch.getPromoAmount());
        }
        return result;
    }

}
