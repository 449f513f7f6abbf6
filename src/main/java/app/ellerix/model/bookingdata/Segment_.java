/*
 * Holds the fields of one JSON object for Gson to read and write. Each private field is bound to
 * its JSON key by @SerializedName and marked with @Expose, and the getters and setters store and
 * return values with no checks or conversion. Every value is kept as a String except fare, paxFare
 * and tax, which hold nested objects of type Fare_, a list of PaxFare_, and Tax_.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The class declares no toString, so printing a Segment_ gives only the class name and hash code
 * from Object, unlike Ssr, Status and Trips.
 */
public class Segment_ implements Serializable {

    @SerializedName("apnr")
    @Expose
    private String apnr;
    @SerializedName("arrCode")
    @Expose
    private String arrCode;
    /**
     * arrTime and depTime are plain strings: nothing here parses or validates them, so any
     * comparison or formatting of times is left to the caller.
     */
    @SerializedName("arrTime")
    @Expose
    private String arrTime;
    @SerializedName("arrTml")
    @Expose
    private String arrTml;
    @SerializedName("cpnr")
    @Expose
    private String cpnr;
    @SerializedName("depCode")
    @Expose
    private String depCode;
    @SerializedName("depTime")
    @Expose
    private String depTime;
    @SerializedName("depTml")
    @Expose
    private String depTml;
    @SerializedName("eqTyp")
    @Expose
    private String eqTyp;
    /**
     * fare, paxFare and tax hold objects, and Java serialization of a Segment_ only succeeds if
     * the objects they reference are themselves Serializable; otherwise writeObject throws
     * NotSerializableException.
     */
    @SerializedName("fare")
    @Expose
    private Fare_ fare;
    @SerializedName("fbc")
    @Expose
    private String fbc;
    @SerializedName("fltNo")
    @Expose
    private String fltNo;
    @SerializedName("fuid")
    @Expose
    private String fuid;
    @SerializedName("mac")
    @Expose
    private String mac;
    @SerializedName("oac")
    @Expose
    private String oac;
    /**
     * The initializer assigns null, so the field stays null when the JSON has no paxFare key and
     * callers must check before iterating. An empty JSON array gives an empty list instead.
     */
    @SerializedName("paxFare")
    @Expose
    private List<PaxFare_> paxFare = null;
    @SerializedName("rbd")
    @Expose
    private String rbd;
    @SerializedName("refn")
    @Expose
    private String refn;
    @SerializedName("span")
    @Expose
    private String span;
    /**
     * Typed as Tax_ rather than Tax, although both classes bind the same JSON keys; Gson builds a
     * Tax_ here.
     */
    @SerializedName("tax")
    @Expose
    private Tax_ tax;
    @SerializedName("vac")
    @Expose
    private String vac;

    public String getApnr() {
        return apnr;
    }

    public void setApnr(String apnr) {
        this.apnr = apnr;
    }

    public String getArrCode() {
        return arrCode;
    }

    public void setArrCode(String arrCode) {
        this.arrCode = arrCode;
    }

    public String getArrTime() {
        return arrTime;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }

    public String getArrTml() {
        return arrTml;
    }

    public void setArrTml(String arrTml) {
        this.arrTml = arrTml;
    }

    public String getCpnr() {
        return cpnr;
    }

    public void setCpnr(String cpnr) {
        this.cpnr = cpnr;
    }

    public String getDepCode() {
        return depCode;
    }

    public void setDepCode(String depCode) {
        this.depCode = depCode;
    }

    public String getDepTime() {
        return depTime;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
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

    public Fare_ getFare() {
        return fare;
    }

    public void setFare(Fare_ fare) {
        this.fare = fare;
    }

    public String getFbc() {
        return fbc;
    }

    public void setFbc(String fbc) {
        this.fbc = fbc;
    }

    public String getFltNo() {
        return fltNo;
    }

    public void setFltNo(String fltNo) {
        this.fltNo = fltNo;
    }

    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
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

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds or removes elements
     * changes this segment.
     */
    public List<PaxFare_> getPaxFare() {
        return paxFare;
    }

    public void setPaxFare(List<PaxFare_> paxFare) {
        this.paxFare = paxFare;
    }

    public String getRbd() {
        return rbd;
    }

    public void setRbd(String rbd) {
        this.rbd = rbd;
    }

    public String getRefn() {
        return refn;
    }

    public void setRefn(String refn) {
        this.refn = refn;
    }

    public String getSpan() {
        return span;
    }

    public void setSpan(String span) {
        this.span = span;
    }

    public Tax_ getTax() {
        return tax;
    }

    public void setTax(Tax_ tax) {
        this.tax = tax;
    }

    public String getVac() {
        return vac;
    }

    public void setVac(String vac) {
        this.vac = vac;
    }

}
