/*
 * Extends the flight item with the leg's route, date and trip fields. These are plain strings plus
 * one int, stored and returned as given with no parsing or checks. Being Serializable, the whole
 * leg can be passed on, for example inside a list extra.
 */
package app.ellerix.model;

import java.io.Serializable;

/**
 * One searched leg (list extra "arraylistMulticity"): the flight item fields plus the cities,
 * airports and dates of the leg and the trip type it was searched as.
 */
public class AKBC_FlightListMcityItem extends AKBC_FlightListItem implements Serializable {

    /**
     * A fixed version id keeps an already serialized item readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Airports and cities are kept as free text, and nothing here checks that they agree with each
     * other.
     */
    private String from_airport, from_city, to_airport, to_city;
    /**
     * Every date field is a string, so its format is whatever the filling code uses; none of them
     * is parsed or compared here.
     */
    private String owDate, retDate, owDt, owa, rtDt, rta, mTrip, itemId;
    /**
     * A plain int, so an item whose icon is never set returns 0.
     */
    private int icon;

    public String getFrom_airport() {
        return from_airport;
    }

    public void setFrom_airport(String from_airport) {
        this.from_airport = from_airport;
    }

    public String getFrom_city() {
        return from_city;
    }

    public void setFrom_city(String from_city) {
        this.from_city = from_city;
    }

    public String getTo_airport() {
        return to_airport;
    }

    public void setTo_airport(String to_airport) {
        this.to_airport = to_airport;
    }

    public String getTo_city() {
        return to_city;
    }

    public void setTo_city(String to_city) {
        this.to_city = to_city;
    }

    public String getOwDate() {
        return owDate;
    }

    public void setOwDate(String owDate) {
        this.owDate = owDate;
    }

    public String getRetDate() {
        return retDate;
    }

    public void setRetDate(String retDate) {
        this.retDate = retDate;
    }

    public String getOwDt() {
        return owDt;
    }

    public void setOwDt(String owDt) {
        this.owDt = owDt;
    }

    public String getOwa() {
        return owa;
    }

    public void setOwa(String owa) {
        this.owa = owa;
    }

    public String getRtDt() {
        return rtDt;
    }

    public void setRtDt(String rtDt) {
        this.rtDt = rtDt;
    }

    public String getRta() {
        return rta;
    }

    public void setRta(String rta) {
        this.rta = rta;
    }

    public String getmTrip() {
        return mTrip;
    }

    public void setmTrip(String mTrip) {
        this.mTrip = mTrip;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
