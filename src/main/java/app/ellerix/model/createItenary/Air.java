/*
 * Holds the values of one JSON object as strings, each field bound by @SerializedName to a JSON
 * key of the same spelling and reached through plain getters and setters that neither check nor
 * convert anything. A parsed response reaches an instance by going from CreateItenaryResponseModel
 * to Trips, then to an Ow list entry, then to one of its Segment entries, whose "air" member it
 * is. Because every field is a String, Gson stores a JSON number or boolean under these keys as
 * its text, and a key missing from the JSON leaves its field null.
 */
package app.ellerix.model.createItenary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Air {
    /**
     * The key match is exact and case-sensitive, so a payload that spells a key differently, such
     * as "FUID", is skipped and the field stays null.
     */
    @SerializedName("fuid")
    @Expose
    private String fuid;
    @SerializedName("vac")
    @Expose
    private String vac;
    @SerializedName("mac")
    @Expose
    private String mac;
    @SerializedName("oac")
    @Expose
    private String oac;
    @SerializedName("frIds")
    @Expose
    private String frIds;
    @SerializedName("fltNo")
    @Expose
    private String fltNo;
    @SerializedName("arrTime")
    @Expose
    private String arrTime;
    @SerializedName("depTime")
    @Expose
    private String depTime;
    @SerializedName("arrCode")
    @Expose
    private String arrCode;
    @SerializedName("depCode")
    @Expose
    private String depCode;
    @SerializedName("arrTml")
    @Expose
    private String arrTml;
    @SerializedName("depTml")
    @Expose
    private String depTml;
    @SerializedName("eqTyp")
    @Expose
    private String eqTyp;
    @SerializedName("rbd")
    @Expose
    private String rbd;
    @SerializedName("cabn")
    @Expose
    private String cabn;
    @SerializedName("refn")
    @Expose
    private String refn;
    @SerializedName("seats")
    @Expose
    private String seats;

    /**
     * Getters return the stored string as is, null included, so any parsing of times, codes or
     * counts happens in the code that calls them.
     */
    public String getFuid() {
        return fuid;
    }

    /**
     * Setters assign whatever they are given, null or empty included, with no format check.
     */
    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public String getVac() {
        return vac;
    }

    public void setVac(String vac) {
        this.vac = vac;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOac() {
        return oac;
    }

    public void setOac(String oac) {
        this.oac = oac;
    }

    public String getFrIds() {
        return frIds;
    }

    public void setFrIds(String frIds) {
        this.frIds = frIds;
    }

    public String getFltNo() {
        return fltNo;
    }

    public void setFltNo(String fltNo) {
        this.fltNo = fltNo;
    }

    public String getArrTime() {
        return arrTime;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }

    public String getDepTime() {
        return depTime;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }

    public String getArrCode() {
        return arrCode;
    }

    public void setArrCode(String arrCode) {
        this.arrCode = arrCode;
    }

    public String getDepCode() {
        return depCode;
    }

    public void setDepCode(String depCode) {
        this.depCode = depCode;
    }

    public String getArrTml() {
        return arrTml;
    }

    public void setArrTml(String arrTml) {
        this.arrTml = arrTml;
    }

    public String getDepTml() {
        return depTml;
    }

    public void setDepTml(String depTml) {
        this.depTml = depTml;
    }

    public String getEqTyp() {
        return eqTyp;
    }

    public void setEqTyp(String eqTyp) {
        this.eqTyp = eqTyp;
    }

    public String getRbd() {
        return rbd;
    }

    public void setRbd(String rbd) {
        this.rbd = rbd;
    }

    public String getCabn() {
        return cabn;
    }

    public void setCabn(String cabn) {
        this.cabn = cabn;
    }

    public String getRefn() {
        return refn;
    }

    public void setRefn(String refn) {
        this.refn = refn;
    }

    public String getSeats() {
        return seats;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    /**
     * This field is declared after the accessors, but Gson finds fields by reflection wherever
     * they sit in the class, so fltKey is bound like the others.
     */
    @SerializedName("fltKey")
    @Expose
    private String fltKey;

    public String getFltKey() {
        return fltKey;
    }

    public void setFltKey(String fltKey) {
        this.fltKey = fltKey;
    }
}
