/*
 * Carries one offer's data as plain strings: image references, title, expiry, description, type,
 * link and link type, promo code, booking and travel periods, terms, two priority values and a
 * heading. Each value is read and replaced only through its own getter and setter, and nothing is
 * computed from them. Because the class is Serializable, a whole instance can be written out and
 * read back.
 */
package app.ellerix.model;

import java.io.Serializable;

public class AKBC_Offer implements Serializable {
    String  Offer_image = "";
    String Offer_title = "";
    String Offer_expiry = "";
    String Offer_description = "";
    String Offer_type = "";
    /**
     * URL has no initializer, so getURL returns null until setURL is called, unlike the
     * empty-string defaults around it.
     */
    String URL;
    /**
     * In this declaration only the names after URLType receive ""; URLType itself starts as null,
     * so callers comparing it must allow for null.
     */
    String URLType,Promocode = "", Booking_Period = "",Travel_Period = "",TermsCondition = "",Priority = "";

    /**
     * Priority and HighPriority are strings, not numbers, so their default is an empty string
     * rather than 0, and any comparison by them needs parsing by the caller.
     */
    String HighPriority  = "", Hdng = "",Offer_imageSmall = "";

    public String getOffer_imageSmall() {
        return Offer_imageSmall;
    }

    public void setOffer_imageSmall(String offer_imageSmall) {
        Offer_imageSmall = offer_imageSmall;
    }

    public String getHdng() {
        return Hdng;
    }

    public void setHdng(String hdng) {
        Hdng = hdng;
    }

    public String getHighPriority() {
        return HighPriority;
    }

    public void setHighPriority(String highPriority) {
        HighPriority = highPriority;
    }

    public String getPromocode() {
        return Promocode;
    }

    public void setPromocode(String promocode) {
        Promocode = promocode;
    }

    public String getBooking_Period() {
        return Booking_Period;
    }

    public void setBooking_Period(String booking_Period) {
        Booking_Period = booking_Period;
    }

    public String getTravel_Period() {
        return Travel_Period;
    }

    public void setTravel_Period(String travel_Period) {
        Travel_Period = travel_Period;
    }

    public String getTermsCondition() {
        return TermsCondition;
    }

    public void setTermsCondition(String termsCondition) {
        TermsCondition = termsCondition;
    }

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String priority) {
        Priority = priority;
    }


    public String getOffer_image() {
        return Offer_image;
    }

    public void setOffer_image(String offer_image) {
        Offer_image = offer_image;
    }

    public String getOffer_title() {
        return Offer_title;
    }

    public void setOffer_title(String offer_title) {
        Offer_title = offer_title;
    }

    public String getOffer_expiry() {
        return Offer_expiry;
    }

    public void setOffer_expiry(String offer_expiry) {
        Offer_expiry = offer_expiry;
    }

    public String getOffer_description() {
        return Offer_description;
    }

    public void setOffer_description(String offer_description) {
        Offer_description = offer_description;
    }

    public String getOffer_type() {
        return Offer_type;
    }

    public void setOffer_type(String offer_type) {
        Offer_type = offer_type;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getURLType() {
        return URLType;
    }

    public void setURLType(String URLType) {
        this.URLType = URLType;
    }
}
