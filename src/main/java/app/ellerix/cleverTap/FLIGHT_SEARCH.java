/*
 * A mutable holder for one flight itinerary and its booking data, grouped into mirrored onward and
 * return legs (route, airports, times, fares, stops), traveller counts, totals, payment, promo,
 * contact and add-on selections. Every field is private and is reached only through its own getter
 * and setter pair. No method reads or changes any other field, so the class needs no call order
 * and computes or checks nothing. A new instance has every field null, and each getter returns
 * exactly the value last passed to its setter, or null if that setter was never called.
 */
package app.ellerix.cleverTap;

import java.util.Date;

/**
 * The class declares no constructor, so the implicit no-argument one applies and callers fill an
 * instance field by field through the setters.
 */
public class FLIGHT_SEARCH {
    /**
     * URL and UTL are two separate fields with their own accessors. Setting one never changes the
     * other, and neither is combined with SearchURLPrefix.
     */
    private String URL;
    private  String UTL;

    /**
     * These four lowercase-named strings have their accessors near the end of the class. Those
     * setters use this. because each parameter shares its field's name.
     */
    private String upl;
    private String onIndx;
    private String rtIndx;
    private String txId;

    /**
     * Returns whatever setATSource last stored, or null. The field is declared below its
     * accessors, which Java allows because member order has no effect.
     */
    public String getATSource() {
        return ATSource;
    }

    /**
     * The parameter has exactly the field's name, so this. is required here. Without it the
     * parameter would be assigned to itself and the field would stay null.
     */
    public void setATSource(String ATSource) {
        this.ATSource = ATSource;
    }

    private String ATSource;
    /**
     * Onward leg fields. Each has a Return counterpart below with the same suffix, and the two
     * sets are filled independently, so return fields stay null unless a caller sets them.
     */
    private String OnwardOrigin;
    private String OnwardDestination;
    private String OnwardFlightName;
    private String OnwardFlightNumber;
    /**
     * Only the four leg departure and arrival date-times are Date; every other field is a String.
     * Date is mutable, the setter keeps the caller's reference and the getter hands that same
     * object back, so a later setTime on it changes the value held here.
     */
    private Date OnwardDepartureDateTime;
    private Date OnwardArrivalDateTime;
    /**
     * These strings are kept apart from the Date fields above and from the MMMDD and HHMM fields
     * further down. For example, setting OnwardDepartureDateTime to a new day leaves
     * OnwardDepartureTime and OnwardDepartureMMMDD as they were.
     */
    private String OnwardDepartureTime;
    private String OnwardArrivalTime;
    /**
     * Fares and discounts are strings, so nothing here parses, rounds or does arithmetic on them.
     * Text such as 4500 or 4,500.00 comes back exactly as set.
     */
    private String OnwardNetFare;
    private String OnwardGrossFare;
    private String OnwardDiscounts;
    /**
     * OnwardViaStops is a separate field from OnwardStops, declared later. Both can hold values at
     * once and neither is derived from the other.
     */
    private String OnwardViaStops;

    /**
     * Return leg fields mirror the onward ones above. They share no storage, so copying onward
     * values into them is the caller's job.
     */
    private String ReturnOrigin;
    private String ReturnDestination;
    private String ReturnFlightName;
    private String ReturnFlightNumber;
    /**
     * Same reference behaviour as the onward Date fields: the getters return the very Date objects
     * the setters received.
     */
    private Date ReturnDepartureDateTime;
    private Date ReturnArrivalDateTime;
    private String ReturnDepartureTime;
    private String ReturnArrivalTime;
    private String ReturnNetFare;
    private String ReturnGrossFare;
    private String ReturnDiscounts;
    private String ReturnViaStops;

    /**
     * ReturnType and Flighttype are free text with no check against whether return fields are
     * filled. The accessor is spelled getFlighttype with a lowercase t, matching the field.
     */
    private String ReturnType;
    private String Flighttype;

    /**
     * ClassName is independent of TravelClass, declared further down, so a value set on one is not
     * visible through the other.
     */
    private String ClassName;

    /**
     * TotalPax is not computed from Adult, Children and Infant. With Adult set to 2, Children to 1
     * and Infant to 1, getTotalPax still returns null until setTotalPax is called, so keeping the
     * sum consistent falls to the caller.
     */
    private String TotalPax;
    private String Adult;
    private String Children;
    private String Infant;

    /**
     * Sector and SectorType are separate from secType and srTyp, which have their own accessors
     * below.
     */
    private String Sector;
    private String SectorType;

    /**
     * Totals are stored, not summed. Setting OnwardNetFare to 4500 and ReturnNetFare to 3800
     * leaves TotalNetFare null rather than 8300 until it is set directly.
     */
    private String TotalNetFare;
    private String TotalGrossFare;

    /**
     * OnwardFareType, ReturnFareType and FareType are three independent strings, and none of them
     * fills the others.
     */
    private String OnwardFareType;
    private String ReturnFareType;

    /**
     * TotalDiscount is likewise not derived from OnwardDiscounts, ReturnDiscounts or PromoAmount.
     */
    private String TotalDiscount;

    /**
     * Selection values such as InsuranceSelected are strings, not booleans, so any text is
     * accepted and an unset one reads as null rather than false.
     */
    private String InsuranceSelected;
    private String TravelClass;
    private String FareType;
    private String PaymentMode;
    private String PaymentPartner;
    /**
     * RepaymentCount is a plain string with no increment method. A caller must read it, compute
     * the next value and set it back.
     */
    private String RepaymentCount;
    private String BookingStatus;
    private String PromoCode;
    private String PromoAmount;
    private String ConvenienceFee;
    /**
     * TransactionID is stored apart from txId, so a value given to setTxId is not visible through
     * getTransactionID, and the reverse also holds.
     */
    private String TransactionID;
    /**
     * These accessors sit among the field declarations; their position has no effect on behaviour.
     */
    public String getUTL() {
        return UTL;
    }

    /**
     * Uses this. because the parameter and the field are both named UTL.
     */
    public void setUTL(String UTL) {
        this.UTL = UTL;
    }


    /**
     * TravellerDetails is one string for all travellers, and nothing ties its content to the
     * Adult, Children or Infant counts.
     */
    private String TravellerDetails;
    private String GSTDetailsAdded;
    /**
     * Email and mobile are kept as given, with no format check, trimming or null handling.
     */
    private String ContactDetailsEmail;
    private String ContactDetailsMobile;

    /**
     * Baggage, meal, seat and special-request selections are single strings with no per-traveller
     * or per-leg split.
     */
    private String BaggageSelected;
    private String MealSelected;
    private String SeatSelected;
    private String SpecialServiceRequest;

    public String getSrTyp() {
        return srTyp;
    }

    /**
     * Uses this. because the parameter is named srTyp, exactly like the field.
     */
    public void setSrTyp(String srTyp) {
        this.srTyp = srTyp;
    }

    private String srTyp;

    public String getSecType() {
        return secType;
    }

    /**
     * Uses this. because the parameter shares the name secType with the field.
     */
    public void setSecType(String secType) {
        this.secType = secType;
    }

    private String secType;

    /**
     * onwDate is a string independent of OnwardDepartureDateTime and OnwardDepartureMMMDD;
     * updating either leaves onwDate unchanged.
     */
    private String onwDate;

    public String getOnwDate() {
        return onwDate;
    }

    /**
     * Uses this. because the parameter is named onwDate, like the field.
     */
    public void setOnwDate(String onwDate) {
        this.onwDate = onwDate;
    }

    public String getRtnDate() {
        return rtnDate;
    }

    /**
     * Uses this. because the parameter and the field share the name rtnDate; rtnDate is likewise
     * unrelated to the return Date fields.
     */
    public void setRtnDate(String rtnDate) {
        this.rtnDate = rtnDate;
    }

    private String rtnDate;

    /**
     * Origin airport name, code, city and country are four independent strings. Setting
     * OnwardOriginAirportCode fills neither OnwardOrigin nor OnwardOriginCity.
     */
    public String getOnwardOriginAirportName() {
        return OnwardOriginAirportName;
    }

    /**
     * No this. is needed because the parameter starts lowercase, and Java identifiers are case
     * sensitive, so onwardOriginAirportName and OnwardOriginAirportName are distinct names.
     */
    public void setOnwardOriginAirportName(String onwardOriginAirportName) {
        OnwardOriginAirportName = onwardOriginAirportName;
    }

    public String getOnwardOriginAirportCode() {
        return OnwardOriginAirportCode;
    }

    public void setOnwardOriginAirportCode(String onwardOriginAirportCode) {
        OnwardOriginAirportCode = onwardOriginAirportCode;
    }

    public String getOnwardOriginCity() {
        return OnwardOriginCity;
    }

    public void setOnwardOriginCity(String onwardOriginCity) {
        OnwardOriginCity = onwardOriginCity;
    }

    public String getOnwardOriginCountry() {
        return OnwardOriginCountry;
    }

    public void setOnwardOriginCountry(String onwardOriginCountry) {
        OnwardOriginCountry = onwardOriginCountry;
    }

    private String OnwardOriginAirportName;
    private String OnwardOriginAirportCode;
    private String OnwardOriginCity;
    private String OnwardOriginCountry;
    /**
     * OnwardDepartureMMMDD is a preformatted string held separately from the departure Date;
     * nothing here formats or checks it.
     */
    public String getOnwardDepartureMMMDD() {
        return OnwardDepartureMMMDD;
    }

    public void setOnwardDepartureMMMDD(String onwardDepartureMMMDD) {
        OnwardDepartureMMMDD = onwardDepartureMMMDD;
    }

    private String OnwardDepartureMMMDD;

    /**
     * Destination airport details follow the same pattern as the origin group: four unrelated
     * strings that the caller sets one by one.
     */
    public String getOnwardDestinationAirportName() {
        return OnwardDestinationAirportName;
    }

    public void setOnwardDestinationAirportName(String onwardDestinationAirportName) {
        OnwardDestinationAirportName = onwardDestinationAirportName;
    }

    public String getOnwardDestinationAirportCode() {
        return OnwardDestinationAirportCode;
    }

    public void setOnwardDestinationAirportCode(String onwardDestinationAirportCode) {
        OnwardDestinationAirportCode = onwardDestinationAirportCode;
    }

    public String getOnwardDestinationCity() {
        return OnwardDestinationCity;
    }

    public void setOnwardDestinationCity(String onwardDestinationCity) {
        OnwardDestinationCity = onwardDestinationCity;
    }

    public String getOnwardDestinationCountry() {
        return OnwardDestinationCountry;
    }

    public void setOnwardDestinationCountry(String onwardDestinationCountry) {
        OnwardDestinationCountry = onwardDestinationCountry;
    }

    private String OnwardDestinationAirportName;
    private String OnwardDestinationAirportCode;
    private String OnwardDestinationCity;
    private String OnwardDestinationCountry;


    /**
     * Return origin details mirror the onward origin group but share no values with it.
     */
    public String getReturnOriginAirportName() {
        return ReturnOriginAirportName;
    }

    public void setReturnOriginAirportName(String returnOriginAirportName) {
        ReturnOriginAirportName = returnOriginAirportName;
    }

    public String getReturnOriginAirportCode() {
        return ReturnOriginAirportCode;
    }

    public void setReturnOriginAirportCode(String returnOriginAirportCode) {
        ReturnOriginAirportCode = returnOriginAirportCode;
    }

    public String getReturnOriginCity() {
        return ReturnOriginCity;
    }

    public void setReturnOriginCity(String returnOriginCity) {
        ReturnOriginCity = returnOriginCity;
    }

    public String getReturnOriginCountry() {
        return ReturnOriginCountry;
    }

    public void setReturnOriginCountry(String returnOriginCountry) {
        ReturnOriginCountry = returnOriginCountry;
    }

    private String ReturnOriginAirportName;
    private String ReturnOriginAirportCode;
    private String ReturnOriginCity;
    private String ReturnOriginCountry;
    /**
     * ReturnDepartureMMMDD is not produced from ReturnDepartureDateTime; each must be set
     * separately.
     */
    public String getReturnDepartureMMMDD() {
        return ReturnDepartureMMMDD;
    }

    public void setReturnDepartureMMMDD(String returnDepartureMMMDD) {
        ReturnDepartureMMMDD = returnDepartureMMMDD;
    }

    private String ReturnDepartureMMMDD;

    /**
     * Return destination details are independent strings, exactly like the onward destination
     * group.
     */
    public String getReturnDestinationAirportName() {
        return ReturnDestinationAirportName;
    }

    public void setReturnDestinationAirportName(String returnDestinationAirportName) {
        ReturnDestinationAirportName = returnDestinationAirportName;
    }

    public String getReturnDestinationAirportCode() {
        return ReturnDestinationAirportCode;
    }

    public void setReturnDestinationAirportCode(String returnDestinationAirportCode) {
        ReturnDestinationAirportCode = returnDestinationAirportCode;
    }

    public String getReturnDestinationCity() {
        return ReturnDestinationCity;
    }

    public void setReturnDestinationCity(String returnDestinationCity) {
        ReturnDestinationCity = returnDestinationCity;
    }

    public String getReturnDestinationCountry() {
        return ReturnDestinationCountry;
    }

    public void setReturnDestinationCountry(String returnDestinationCountry) {
        ReturnDestinationCountry = returnDestinationCountry;
    }

    private String ReturnDestinationAirportName;
    private String ReturnDestinationAirportCode;
    private String ReturnDestinationCity;
    private String ReturnDestinationCountry;

    /**
     * OnwardDepartureHHMM and OnwardArrivalHHMM are preformatted strings separate from the Date
     * and Time fields, so a changed departure time must be set in each form.
     */
    public String getOnwardDepartureHHMM() {
        return OnwardDepartureHHMM;
    }

    public void setOnwardDepartureHHMM(String onwardDepartureHHMM) {
        OnwardDepartureHHMM = onwardDepartureHHMM;
    }

    public String getOnwardArrivalMMMDD() {
        return OnwardArrivalMMMDD;
    }

    public void setOnwardArrivalMMMDD(String onwardArrivalMMMDD) {
        OnwardArrivalMMMDD = onwardArrivalMMMDD;
    }

    public String getOnwardArrivalHHMM() {
        return OnwardArrivalHHMM;
    }

    public void setOnwardArrivalHHMM(String onwardArrivalHHMM) {
        OnwardArrivalHHMM = onwardArrivalHHMM;
    }

    /**
     * OnwardFlightCode is a third flight identifier alongside OnwardFlightName and
     * OnwardFlightNumber, and none is built from the others.
     */
    public String getOnwardFlightCode() {
        return OnwardFlightCode;
    }

    public void setOnwardFlightCode(String onwardFlightCode) {
        OnwardFlightCode = onwardFlightCode;
    }

    /**
     * OnwardStops and OnwardViaStops coexist as separate strings.
     */
    public String getOnwardStops() {
        return OnwardStops;
    }

    public void setOnwardStops(String onwardStops) {
        OnwardStops = onwardStops;
    }

    private String OnwardDepartureHHMM;
    private String OnwardArrivalMMMDD;
    private String OnwardArrivalHHMM;
    private String OnwardFlightCode;
    private String OnwardStops;

    /**
     * Return time strings mirror the onward HHMM and MMMDD fields and are set independently of the
     * return Date fields.
     */
    public String getReturnDepartureHHMM() {
        return ReturnDepartureHHMM;
    }

    public void setReturnDepartureHHMM(String returnDepartureHHMM) {
        ReturnDepartureHHMM = returnDepartureHHMM;
    }

    public String getReturnArrivalMMMDD() {
        return ReturnArrivalMMMDD;
    }

    public void setReturnArrivalMMMDD(String returnArrivalMMMDD) {
        ReturnArrivalMMMDD = returnArrivalMMMDD;
    }

    public String getReturnArrivalHHMM() {
        return ReturnArrivalHHMM;
    }

    public void setReturnArrivalHHMM(String returnArrivalHHMM) {
        ReturnArrivalHHMM = returnArrivalHHMM;
    }

    private String ReturnDepartureHHMM;
    private String ReturnArrivalMMMDD;
    private String ReturnArrivalHHMM;

    /**
     * ReturnFlightCode is independent of ReturnFlightName and ReturnFlightNumber.
     */
    public String getReturnFlightCode() {
        return ReturnFlightCode;
    }

    public void setReturnFlightCode(String returnFlightCode) {
        ReturnFlightCode = returnFlightCode;
    }

    public String getReturnStops() {
        return ReturnStops;
    }

    public void setReturnStops(String returnStops) {
        ReturnStops = returnStops;
    }

    private String ReturnFlightCode;
    private String ReturnStops;

    /**
     * PaymentChannel is separate from PaymentMode and PaymentPartner; setting one does not update
     * the others.
     */
    public String getPaymentChannel() {
        return PaymentChannel;
    }

    public void setPaymentChannel(String paymentChannel) {
        PaymentChannel = paymentChannel;
    }

    /**
     * SearchURLPrefix is stored on its own and is never joined with URL by this class.
     */
    public String getSearchURLPrefix() {
        return SearchURLPrefix;
    }

    public void setSearchURLPrefix(String searchURLPrefix) {
        SearchURLPrefix = searchURLPrefix;
    }

    private String PaymentChannel;
    private String SearchURLPrefix;

    /**
     * Returns null until setOnwardOrigin is called, even if the origin airport code or city has
     * been set.
     */
    public String getOnwardOrigin() {
        return OnwardOrigin;
    }

    public void setOnwardOrigin(String onwardOrigin) {
        OnwardOrigin = onwardOrigin;
    }

    public String getOnwardDestination() {
        return OnwardDestination;
    }

    public void setOnwardDestination(String onwardDestination) {
        OnwardDestination = onwardDestination;
    }

    public String getOnwardFlightName() {
        return OnwardFlightName;
    }

    public void setOnwardFlightName(String onwardFlightName) {
        OnwardFlightName = onwardFlightName;
    }

    public String getOnwardFlightNumber() {
        return OnwardFlightNumber;
    }

    public void setOnwardFlightNumber(String onwardFlightNumber) {
        OnwardFlightNumber = onwardFlightNumber;
    }

    /**
     * Returns the stored Date itself, not a copy, so changing the returned object also changes
     * this field.
     */
    public Date getOnwardDepartureDateTime() {
        return OnwardDepartureDateTime;
    }

    /**
     * Accepts null, which clears the field; the given Date is stored by reference.
     */
    public void setOnwardDepartureDateTime(Date onwardDepartureDateTime) {
        OnwardDepartureDateTime = onwardDepartureDateTime;
    }

    public Date getOnwardArrivalDateTime() {
        return OnwardArrivalDateTime;
    }

    public void setOnwardArrivalDateTime(Date onwardArrivalDateTime) {
        OnwardArrivalDateTime = onwardArrivalDateTime;
    }

    public String getOnwardDepartureTime() {
        return OnwardDepartureTime;
    }

    public void setOnwardDepartureTime(String onwardDepartureTime) {
        OnwardDepartureTime = onwardDepartureTime;
    }

    public String getOnwardArrivalTime() {
        return OnwardArrivalTime;
    }

    public void setOnwardArrivalTime(String onwardArrivalTime) {
        OnwardArrivalTime = onwardArrivalTime;
    }

    public String getOnwardNetFare() {
        return OnwardNetFare;
    }

    public void setOnwardNetFare(String onwardNetFare) {
        OnwardNetFare = onwardNetFare;
    }

    public String getOnwardGrossFare() {
        return OnwardGrossFare;
    }

    public void setOnwardGrossFare(String onwardGrossFare) {
        OnwardGrossFare = onwardGrossFare;
    }

    public String getOnwardDiscounts() {
        return OnwardDiscounts;
    }

    public void setOnwardDiscounts(String onwardDiscounts) {
        OnwardDiscounts = onwardDiscounts;
    }

    public String getOnwardViaStops() {
        return OnwardViaStops;
    }

    public void setOnwardViaStops(String onwardViaStops) {
        OnwardViaStops = onwardViaStops;
    }

    public String getReturnOrigin() {
        return ReturnOrigin;
    }

    public void setReturnOrigin(String returnOrigin) {
        ReturnOrigin = returnOrigin;
    }

    public String getReturnDestination() {
        return ReturnDestination;
    }

    public void setReturnDestination(String returnDestination) {
        ReturnDestination = returnDestination;
    }

    public String getReturnFlightName() {
        return ReturnFlightName;
    }

    public void setReturnFlightName(String returnFlightName) {
        ReturnFlightName = returnFlightName;
    }

    public String getReturnFlightNumber() {
        return ReturnFlightNumber;
    }

    public void setReturnFlightNumber(String returnFlightNumber) {
        ReturnFlightNumber = returnFlightNumber;
    }

    /**
     * Returns the same Date object that setReturnDepartureDateTime received.
     */
    public Date getReturnDepartureDateTime() {
        return ReturnDepartureDateTime;
    }

    /**
     * Stores the reference as given, and null is allowed.
     */
    public void setReturnDepartureDateTime(Date returnDepartureDateTime) {
        ReturnDepartureDateTime = returnDepartureDateTime;
    }

    public Date getReturnArrivalDateTime() {
        return ReturnArrivalDateTime;
    }

    public void setReturnArrivalDateTime(Date returnArrivalDateTime) {
        ReturnArrivalDateTime = returnArrivalDateTime;
    }

    public String getReturnDepartureTime() {
        return ReturnDepartureTime;
    }

    public void setReturnDepartureTime(String returnDepartureTime) {
        ReturnDepartureTime = returnDepartureTime;
    }

    public String getReturnArrivalTime() {
        return ReturnArrivalTime;
    }

    public void setReturnArrivalTime(String returnArrivalTime) {
        ReturnArrivalTime = returnArrivalTime;
    }

    public String getReturnNetFare() {
        return ReturnNetFare;
    }

    public void setReturnNetFare(String returnNetFare) {
        ReturnNetFare = returnNetFare;
    }

    public String getReturnGrossFare() {
        return ReturnGrossFare;
    }

    public void setReturnGrossFare(String returnGrossFare) {
        ReturnGrossFare = returnGrossFare;
    }

    public String getReturnDiscounts() {
        return ReturnDiscounts;
    }

    public void setReturnDiscounts(String returnDiscounts) {
        ReturnDiscounts = returnDiscounts;
    }

    public String getReturnViaStops() {
        return ReturnViaStops;
    }

    public void setReturnViaStops(String returnViaStops) {
        ReturnViaStops = returnViaStops;
    }

    /**
     * Returns the raw value; no default such as one-way or round trip is substituted when it is
     * null.
     */
    public String getFlighttype() {
        return Flighttype;
    }

    public void setFlighttype(String flighttype) {
        Flighttype = flighttype;
    }

    /**
     * Returns only what setTotalPax stored, never a computed passenger sum.
     */
    public String getTotalPax() {
        return TotalPax;
    }

    public void setTotalPax(String totalPax) {
        TotalPax = totalPax;
    }

    public String getAdult() {
        return Adult;
    }

    public void setAdult(String adult) {
        Adult = adult;
    }

    public String getChildren() {
        return Children;
    }

    public void setChildren(String children) {
        Children = children;
    }

    public String getInfant() {
        return Infant;
    }

    public void setInfant(String infant) {
        Infant = infant;
    }

    public String getReturnType() {
        return ReturnType;
    }

    public void setReturnType(String returnType) {
        ReturnType = returnType;
    }

    public String getSector() {
        return Sector;
    }

    public void setSector(String sector) {
        Sector = sector;
    }

    public String getSectorType() {
        return SectorType;
    }

    public void setSectorType(String sectorType) {
        SectorType = sectorType;
    }

    /**
     * Returns only the directly set total, independent of the leg fares.
     */
    public String getTotalNetFare() {
        return TotalNetFare;
    }

    public void setTotalNetFare(String totalNetFare) {
        TotalNetFare = totalNetFare;
    }

    public String getTotalGrossFare() {
        return TotalGrossFare;
    }

    public void setTotalGrossFare(String totalGrossFare) {
        TotalGrossFare = totalGrossFare;
    }

    public String getOnwardFareType() {
        return OnwardFareType;
    }

    public void setOnwardFareType(String onwardFareType) {
        OnwardFareType = onwardFareType;
    }

    public String getReturnFareType() {
        return ReturnFareType;
    }

    public void setReturnFareType(String returnFareType) {
        ReturnFareType = returnFareType;
    }

    public String getTotalDiscount() {
        return TotalDiscount;
    }

    public void setTotalDiscount(String totalDiscount) {
        TotalDiscount = totalDiscount;
    }

    /**
     * Returns the stored text, or null when nothing was set.
     */
    public String getInsuranceSelected() {
        return InsuranceSelected;
    }

    public void setInsuranceSelected(String insuranceSelected) {
        InsuranceSelected = insuranceSelected;
    }

    public String getTravelClass() {
        return TravelClass;
    }

    public void setTravelClass(String travelClass) {
        TravelClass = travelClass;
    }

    public String getFareType() {
        return FareType;
    }

    public void setFareType(String fareType) {
        FareType = fareType;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getPaymentPartner() {
        return PaymentPartner;
    }

    public void setPaymentPartner(String paymentPartner) {
        PaymentPartner = paymentPartner;
    }

    public String getRepaymentCount() {
        return RepaymentCount;
    }

    public void setRepaymentCount(String repaymentCount) {
        RepaymentCount = repaymentCount;
    }

    public String getBookingStatus() {
        return BookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        BookingStatus = bookingStatus;
    }

    public String getPromoCode() {
        return PromoCode;
    }

    public void setPromoCode(String promoCode) {
        PromoCode = promoCode;
    }

    public String getPromoAmount() {
        return PromoAmount;
    }

    public void setPromoAmount(String promoAmount) {
        PromoAmount = promoAmount;
    }

    public String getConvenienceFee() {
        return ConvenienceFee;
    }

    public void setConvenienceFee(String convenienceFee) {
        ConvenienceFee = convenienceFee;
    }

    /**
     * Reads TransactionID only; txId is read through getTxId.
     */
    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    public String getTravellerDetails() {
        return TravellerDetails;
    }

    public void setTravellerDetails(String travellerDetails) {
        TravellerDetails = travellerDetails;
    }

    public String getGSTDetailsAdded() {
        return GSTDetailsAdded;
    }

    /**
     * Needs this. because the parameter and the field are both named GSTDetailsAdded; dropping it
     * would leave the field null.
     */
    public void setGSTDetailsAdded(String GSTDetailsAdded) {
        this.GSTDetailsAdded = GSTDetailsAdded;
    }

    /**
     * Returns the email exactly as stored.
     */
    public String getContactDetailsEmail() {
        return ContactDetailsEmail;
    }

    public void setContactDetailsEmail(String contactDetailsEmail) {
        ContactDetailsEmail = contactDetailsEmail;
    }

    public String getContactDetailsMobile() {
        return ContactDetailsMobile;
    }

    public void setContactDetailsMobile(String contactDetailsMobile) {
        ContactDetailsMobile = contactDetailsMobile;
    }

    public String getBaggageSelected() {
        return BaggageSelected;
    }

    public void setBaggageSelected(String baggageSelected) {
        BaggageSelected = baggageSelected;
    }

    public String getMealSelected() {
        return MealSelected;
    }

    public void setMealSelected(String mealSelected) {
        MealSelected = mealSelected;
    }

    public String getSeatSelected() {
        return SeatSelected;
    }

    public void setSeatSelected(String seatSelected) {
        SeatSelected = seatSelected;
    }

    public String getSpecialServiceRequest() {
        return SpecialServiceRequest;
    }

    public void setSpecialServiceRequest(String specialServiceRequest) {
        SpecialServiceRequest = specialServiceRequest;
    }

    /**
     * Returns URL only; UTL and SearchURLPrefix have their own getters.
     */
    public String getURL() {
        return URL;
    }

    /**
     * Needs this. because the parameter is named URL, exactly like the field.
     */
    public void setURL(String URL) {
        this.URL = URL;
    }
    public String getClassName() {
        return ClassName;
    }

    /**
     * Stores into ClassName; TravelClass is unaffected.
     */
    public void setClassName(String className) {
        ClassName = className;
    }

    public String getUpl() {
        return upl;
    }

    public void setUpl(String upl) {
        this.upl = upl;
    }

    /**
     * onIndx and rtIndx are strings, so no range or number check applies to them.
     */
    public String getOnIndx() {
        return onIndx;
    }

    public void setOnIndx(String onIndx) {
        this.onIndx = onIndx;
    }

    public String getRtIndx() {
        return rtIndx;
    }

    public void setRtIndx(String rtIndx) {
        this.rtIndx = rtIndx;
    }

    /**
     * Returns txId, which is distinct from TransactionID.
     */
    public String getTxId() {
        return txId;
    }

    /**
     * Uses this. because the parameter is named txId, like the field.
     */
    public void setTxId(String txId) {
        this.txId = txId;
    }
}
