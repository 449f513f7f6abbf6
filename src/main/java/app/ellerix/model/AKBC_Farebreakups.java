/*
 * Carries one booking's fare amounts and up to four flight legs as a Serializable value object.
 * Amount fields start at "0" and flight-number and departure-time fields start at "". As a result,
 * an object built by the fare constructor reports empty legs, and one built by a leg constructor
 * reports zero amounts. Nothing is computed here: every value, totals included, is stored exactly
 * as given. All amounts except MealBaggageFare are Strings that callers must parse.
 */
package app.ellerix.model;

import java.io.Serializable;

public class AKBC_Farebreakups implements Serializable {
    /**
     * Fields are package-private, so other classes in this package can read or write them without
     * setters. The initializers run before any constructor body, and each constructor overwrites
     * only the fields it takes.
     */
    String NetFare = "0";
    String GrossFare = "0";
    String InsuranceFare = "0";
    String PromoCode_amount = "0";
    String FlightNumber_ow = "";
    String FlightNumber_Ret = "";
    String FlightNumber_ow3 = "";
    String FlightNumber_ow4 = "";
    String BaseFare = "0";
    String TaxesFees = "0";
    String Discount = "0";
    /**
     * MealBaggageFare is a boxed Double, unlike the String amounts. Passing null through the fare
     * constructor or the setter stores null, and any arithmetic on the getter's result then throws
     * NullPointerException during unboxing.
     */
    Double MealBaggageFare = 0.0;
    String SeatSelectionFare = "0";
    String deptTime_ow = "";
    String deptTime_ow3 = "";
    String deptTime_ow4 = "";
    String deptTime_ret = "";
    String promo = "";
    /**
     * Ntfr_ow and Ntfr_rt are the only fields that every constructor with arguments sets.
     */
    String Ntfr_ow = "0";
    String Ntfr_rt = "0";
    /**
     * pgcrg has no constructor parameter. It changes only through setPgcrg or direct field access,
     * and toString leaves it out.
     */
    String pgcrg = "0";

    public String getPricingNtFr() {
        return pricingNtFr;
    }

    public void setPricingNtFr(String pricingNtFr) {
        this.pricingNtFr = pricingNtFr;
    }

    public String getPgcrg() {
        return pgcrg;
    }

    public void setPgcrg(String pgcrg) {
        this.pgcrg = pgcrg;
    }

    /**
     * pricingNtFr is set only by the fare constructor or setPricingNtFr; otherwise it keeps "".
     * Its position after the methods has no effect on access.
     */
    String pricingNtFr="";
    public String getPromo() {
        return promo;
    }

    public void setPromo(String promo) {
        this.promo = promo;
    }


    public String getDeptTime_ow() {
        return deptTime_ow;
    }

    public void setDeptTime_ow(String deptTime_ow) {
        this.deptTime_ow = deptTime_ow;
    }

    public String getDeptTime_ret() {
        return deptTime_ret;
    }

    public void setDeptTime_ret(String deptTime_ret) {
        this.deptTime_ret = deptTime_ret;
    }
    /**
     * Two-leg constructor. For example, new AKBC_Farebreakups("F1","F2","T1","T2","500","450")
     * fills the outbound and return legs. NetFare stays "0", FlightNumber_ow3 stays "", and
     * MealBaggageFare stays 0.0. The assignment order is irrelevant because each line writes a
     * different field.
     */
    public  AKBC_Farebreakups(String FlightNumber_ow,String FlightNumber_Ret,String deptTime_ow,String deptTime_ret,String Ntfr_ow,String Ntfr_rt){
        this.FlightNumber_Ret = FlightNumber_Ret;
        this.FlightNumber_ow = FlightNumber_ow;
        this.deptTime_ret = deptTime_ret;
        this.deptTime_ow = deptTime_ow;
        this.Ntfr_ow = Ntfr_ow;
        this.Ntfr_rt = Ntfr_rt;
    }
    /**
     * Fare constructor; it leaves every flight-number and departure-time field at "". All
     * parameters except MealBaggageFare are Strings, so swapping two of them still compiles and
     * silently stores a value under the wrong field. Key, pgcrg and both promo digit fields are
     * not set here.
     */
    public AKBC_Farebreakups(String NetFare, String GrossFare, String InsuranceFare, String PromoCode_amount, String BaseFare, String TaxesFees, String Discount, Double MealBaggageFare, String SeatSelectionFare, String promo,String Ntfr_ow,String Ntfr_rt,String pricingNtFr) {
        this.NetFare = NetFare;
        this.GrossFare = GrossFare;
        this.InsuranceFare = InsuranceFare;
        this.PromoCode_amount = PromoCode_amount;
        this.BaseFare = BaseFare;
        this.TaxesFees = TaxesFees;
        this.Discount = Discount;
        this.MealBaggageFare = MealBaggageFare;
        this.SeatSelectionFare = SeatSelectionFare;
        this.promo = promo;
        this.Ntfr_ow = Ntfr_ow;
        this.Ntfr_rt = Ntfr_rt;
        this.pricingNtFr = pricingNtFr;
    }

    /**
     * Three-leg constructor. Flight numbers come first, then times, each group ordered ow, Ret,
     * ow3. FlightNumber_ow4 and deptTime_ow4 stay "".
     */
    public AKBC_Farebreakups(String FlightNumber_ow,String FlightNumber_Ret, String FlightNumber_ow3, String deptTime_ow, String deptTime_ret, String deptTime_ow3,String Ntfr_ow,String Ntfr_rt) {
        this.FlightNumber_Ret = FlightNumber_Ret;
        this.FlightNumber_ow = FlightNumber_ow;
        this.FlightNumber_ow3 = FlightNumber_ow3;
        this.deptTime_ret = deptTime_ret;
        this.deptTime_ow = deptTime_ow;
        this.deptTime_ow3 = deptTime_ow3;
        this.Ntfr_ow = Ntfr_ow;
        this.Ntfr_rt = Ntfr_rt;
    }

    /**
     * Four-leg constructor using the same grouping: four flight numbers ordered ow, Ret, ow3, ow4,
     * then four times in that same order. Ten String parameters make positional mistakes easy to
     * miss.
     */
    public AKBC_Farebreakups(String FlightNumber_ow,String FlightNumber_Ret, String FlightNumber_ow3, String FlightNumber_ow4,String deptTime_ow, String deptTime_ret, String deptTime_ow3,String deptTime_ow4,String Ntfr_ow,String Ntfr_rt) {
        this.FlightNumber_Ret = FlightNumber_Ret;
        this.FlightNumber_ow = FlightNumber_ow;
        this.FlightNumber_ow3 = FlightNumber_ow3;
        this.FlightNumber_ow4 = FlightNumber_ow4;
        this.deptTime_ret = deptTime_ret;
        this.deptTime_ow = deptTime_ow;
        this.deptTime_ow3 = deptTime_ow3;
        this.deptTime_ow4 = deptTime_ow4;
        this.Ntfr_ow = Ntfr_ow;
        this.Ntfr_rt = Ntfr_rt;
    }

    /**
     * Leaves every field at its default, so getGrossFare() returns "0" and getKey() returns ""
     * until a setter runs.
     */
    public AKBC_Farebreakups() {

    }

    public String getPromo_FirstSixNumber () {
        return Promo_FirstSixNumber;
    }

    public void setPromo_FirstSixNumber (String promo_FirstSixNumber) {
        Promo_FirstSixNumber = promo_FirstSixNumber;
    }

    /**
     * Promo_FirstSixNumber and Promo_LastFourNumber have no constructor parameter. They change
     * only through their setters and default to "".
     */
    String Promo_FirstSixNumber = "";

    public String getPromo_LastFourNumber () {
        return Promo_LastFourNumber;
    }

    public void setPromo_LastFourNumber (String promo_LastFourNumber) {
        Promo_LastFourNumber = promo_LastFourNumber;
    }

    String Promo_LastFourNumber  = "";
    /**
     * Key defaults to "" and is set only through setKey.
     */
    String Key = "";

    public String getKey () {
        return Key;
    }

    public void setKey (String key) {
        Key = key;
    }

    public String getFlightNumber_ow() {
        return FlightNumber_ow;
    }

    public void setFlightNumber_ow(String flightNumber_ow) {
        FlightNumber_ow = flightNumber_ow;
    }

    public String getFlightNumber_Ret() {
        return FlightNumber_Ret;
    }

    public void setFlightNumber_Ret(String flightNumber_Ret) {
        FlightNumber_Ret = flightNumber_Ret;
    }

    public String getNetFare() {
        return NetFare;
    }

    public void setNetFare(String netFare) {
        NetFare = netFare;
    }

    public String getGrossFare() {
        return GrossFare;
    }

    public void setGrossFare(String grossFare) {
        GrossFare = grossFare;
    }

    public String getInsuranceFare() {
        return InsuranceFare;
    }

    public void setInsuranceFare(String insuranceFare) {
        InsuranceFare = insuranceFare;
    }

    public String getPromoCode_amount() {
        return PromoCode_amount;
    }

    public void setPromoCode_amount(String promoCode_amount) {
        PromoCode_amount = promoCode_amount;
    }

    public String getBaseFare() {
        return BaseFare;
    }

    public void setBaseFare(String baseFare) {
        BaseFare = baseFare;
    }

    public String getTaxesFees() {
        return TaxesFees;
    }

    public void setTaxesFees(String taxesFees) {
        TaxesFees = taxesFees;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public Double getMealBaggageFare() {
        return MealBaggageFare;
    }

    public void setMealBaggageFare(Double mealBaggageFare) {
        MealBaggageFare = mealBaggageFare;
    }

    public String getSeatSelectionFare() {
        return SeatSelectionFare;
    }

    public void setSeatSelectionFare(String seatSelectionFare) {
        SeatSelectionFare = seatSelectionFare;
    }

    public String getFlightNumber_ow3() {
        return FlightNumber_ow3;
    }

    public void setFlightNumber_ow3(String flightNumber_ow3) {
        FlightNumber_ow3 = flightNumber_ow3;
    }

    public String getFlightNumber_ow4() {
        return FlightNumber_ow4;
    }

    public void setFlightNumber_ow4(String flightNumber_ow4) {
        FlightNumber_ow4 = flightNumber_ow4;
    }

    public String getDeptTime_ow3() {
        return deptTime_ow3;
    }

    public void setDeptTime_ow3(String deptTime_ow3) {
        this.deptTime_ow3 = deptTime_ow3;
    }

    public String getDeptTime_ow4() {
        return deptTime_ow4;
    }

    public void setDeptTime_ow4(String deptTime_ow4) {
        this.deptTime_ow4 = deptTime_ow4;
    }

    public String getNtfr_ow() {
        return Ntfr_ow;
    }

    public void setNtfr_ow(String ntfr_ow) {
        Ntfr_ow = ntfr_ow;
    }

    public String getNtfr_rt() {
        return Ntfr_rt;
    }

    public void setNtfr_rt(String ntfr_rt) {
        Ntfr_rt = ntfr_rt;
    }

    /**
     * Lists amounts, times, flight numbers, promo and both Ntfr values. It omits pgcrg,
     * pricingNtFr, Key and the two promo digit fields. A null field prints as null, and
     * MealBaggageFare prints as Double text, such as '0.0'.
     */
    @Override
    public String toString() {
        return "AKBC_Farebreakups{" +
                "NetFare='" + NetFare + '\'' +
                ", GrossFare='" + GrossFare + '\'' +
                ", InsuranceFare='" + InsuranceFare + '\'' +
                ", PromoCode_amount='" + PromoCode_amount + '\'' +
                ", BaseFare='" + BaseFare + '\'' +
                ", TaxesFees='" + TaxesFees + '\'' +
                ", Discount='" + Discount + '\'' +
                ", MealBaggageFare='" + MealBaggageFare + '\'' +
                ", SeatSelectionFare='" + SeatSelectionFare + '\'' +
                ", deptTime_ow='" + deptTime_ow + '\'' +
                ", deptTime_ow3='" + deptTime_ow3 + '\'' +
                ", deptTime_ow4='" + deptTime_ow4 + '\'' +
                ", deptTime_ret='" + deptTime_ret + '\'' +
                ", FlightNumber_ow='" + FlightNumber_ow + '\'' +
                ", FlightNumber_Ret='" + FlightNumber_Ret + '\'' +
                ", FlightNumber_ow3='" + FlightNumber_ow3 + '\'' +
                ", FlightNumber_ow4='" + FlightNumber_ow4 + '\'' +
                ", promo='" + promo + '\'' +
                ", Ntfr_ow='" + Ntfr_ow + '\'' +
                ", Ntfr_rt='" + Ntfr_rt + '\'' +
                '}';
    }
}
