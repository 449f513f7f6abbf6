/*
 * Records one chosen item for a passenger: the passenger's id, name and type, fuId, ssId, SSRType,
 * description, amount, route cities, airline, flight number, sector, mcrId and a seat flag. All
 * strings start empty and amount starts at 0.0. The two filling constructors differ in that one
 * sets flightNumber and sector while the other sets seatSelected instead. Being Serializable, an
 * instance can be written out whole.
 */
package app.ellerix.model;

import java.io.Serializable;

public class AKBC_SSR_Selected implements Serializable {
    /**
     * paxID and fuId are strings here, while the matching paxID and fuid in AKBC_SSRListItem are
     * ints, so moving values between the two needs Integer.toString or parsing.
     */
    String paxID = "", fuId = "", ssId = "", SSRType = "", desc = "", from_city = "", to_city = "", airline = "", flightNumber = "", sector = "";
    /**
     * This is a boxed Double. The constructors and setAmount accept null, after which getAmount
     * returns null and unboxing it in arithmetic throws NullPointerException.
     */
    Double amount = 0.0;
    /**
     * Only the thirteen-argument constructor and setSeatSelected change this; the
     * fourteen-argument constructor leaves it false.
     */
    boolean seatSelected = false;

    String paxName = "", paxType = "", mcrId = "";

    /**
     * Leaves every field at its default: empty strings, an amount of 0.0 and seatSelected false.
     */
    public AKBC_SSR_Selected() {
    }

    /**
     * Takes fourteen arguments. flightNumber and sector come from the caller, and seatSelected
     * stays false.
     */
    public AKBC_SSR_Selected(String paxID, String fuId, String ssId, Double amount, String SSRType, String desc, String from_city, String to_city, String airline, String flightNumber, String sector, String paxName, String paxType, String mcrId) {
        this.paxID = paxID;
        this.fuId = fuId;
        this.ssId = ssId;
        this.amount = amount;
        this.SSRType = SSRType;
        this.desc = desc;
        this.from_city = from_city;
        this.to_city = to_city;
        this.airline = airline;
        this.flightNumber = flightNumber;
        this.sector = sector;
        this.paxName = paxName;
        this.paxType = paxType;
        this.mcrId = mcrId;
    }

    /**
     * Takes thirteen arguments, with seatSelected in place of flightNumber and sector, which keep
     * their "" defaults. Most arguments are positional strings, so swapping from_city and to_city
     * still compiles and stores them reversed.
     */
    public AKBC_SSR_Selected(String paxID, String fuId, String ssId, Double amount, String SSRType, String desc, String from_city, String to_city, String airline, boolean seatSelected, String paxName, String paxType, String mcrId) {
        this.paxID = paxID;
        this.fuId = fuId;
        this.ssId = ssId;
        this.amount = amount;
        this.SSRType = SSRType;
        this.desc = desc;
        this.from_city = from_city;
        this.to_city = to_city;
        this.airline = airline;
        this.seatSelected = seatSelected;
        this.paxName = paxName;
        this.paxType = paxType;
        this.mcrId = mcrId;
    }

    public String getMcrId() {
        return mcrId;
    }

    public void setMcrId(String mcrId) {
        this.mcrId = mcrId;
    }

    public String getPaxName() {
        return paxName;
    }

    public void setPaxName(String paxName) {
        this.paxName = paxName;
    }

    public String getPaxType() {
        return paxType;
    }

    public void setPaxType(String paxType) {
        this.paxType = paxType;
    }

    public boolean isSeatSelected() {
        return seatSelected;
    }

    public void setSeatSelected(boolean seatSelected) {
        this.seatSelected = seatSelected;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getFrom_city() {
        return from_city;
    }

    public void setFrom_city(String from_city) {
        this.from_city = from_city;
    }

    public String getTo_city() {
        return to_city;
    }

    public void setTo_city(String to_city) {
        this.to_city = to_city;
    }

    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSSRType() {
        return SSRType;
    }

    public void setSSRType(String SSRType) {
        this.SSRType = SSRType;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getPaxID() {
        return paxID;
    }

    public void setPaxID(String paxID) {
        this.paxID = paxID;
    }

    public String getFuId() {
        return fuId;
    }

    public void setFuId(String fuId) {
        this.fuId = fuId;
    }

    public String getSsId() {
        return ssId;
    }

    public void setSsId(String ssId) {
        this.ssId = ssId;
    }
}
