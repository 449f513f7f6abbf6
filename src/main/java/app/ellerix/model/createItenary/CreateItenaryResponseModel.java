/*
 * Top-level shape of a JSON reply that Gson turns into Java objects: flat string values plus a
 * Trips object and a list of Ssr entries. Trips in turn holds lists of Ow, each Ow holds ordered
 * Segment entries, and each Segment pairs one Air with one Fare, so a single fromJson call into
 * this class fills the whole tree. All scalar values, including the ones named like counts and
 * amounts, are kept as text, and nothing in these classes converts, totals or validates them. Any
 * part missing from the JSON stays null rather than empty.
 */
package app.ellerix.model.createItenary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson builds it through the implicit no-argument constructor, so the field initializers run first
 * and then only keys present in the JSON overwrite them.
 */
public class CreateItenaryResponseModel {
    @SerializedName("grAmt")
    @Expose
    private String grAmt;
    @SerializedName("pgcrg")
    @Expose
    private String pgcrg;
    @SerializedName("utl")
    @Expose
    private String utl;
    @SerializedName("txId")
    @Expose
    private String txId;
    @SerializedName("from")
    @Expose
    private String from;
    @SerializedName("to")
    @Expose
    private String to;
    @SerializedName("owDt")
    @Expose
    private String owDt;
    @SerializedName("rtDt")
    @Expose
    private String rtDt;
    @SerializedName("adCnt")
    @Expose
    private String adCnt;
    @SerializedName("chCnt")
    @Expose
    private String chCnt;
    @SerializedName("inCnt")
    @Expose
    private String inCnt;
    @SerializedName("ntAmt")
    @Expose
    private String ntAmt;
    @SerializedName("cur")
    @Expose
    private String cur;
    @SerializedName("upl")
    @Expose
    private String upl;
    @SerializedName("sid")
    @Expose
    private String sid;
    /**
     * status, code and msg are raw strings; nothing here checks or compares them, so any decision
     * based on them is left to whoever reads this object.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * A nested object, parsed recursively into Trips; null when the reply has no "trips" key.
     */
    @SerializedName("trips")
    @Expose
    private Trips trips;
    /**
     * Starts null and stays null when the JSON has no "ssr" key or sets it to null, so a caller
     * must check before looping; an empty JSON array gives an empty list instead.
     */
    @SerializedName("ssr")
    @Expose
    private List<Ssr> ssr = null;

    public String getUtl() {
        return utl;
    }

    public void setUtl(String utl) {
        this.utl = utl;
    }

    public String getTxId() {
        return txId;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getOwDt() {
        return owDt;
    }

    public void setOwDt(String owDt) {
        this.owDt = owDt;
    }

    public String getRtDt() {
        return rtDt;
    }

    public void setRtDt(String rtDt) {
        this.rtDt = rtDt;
    }

    public String getAdCnt() {
        return adCnt;
    }

    public void setAdCnt(String adCnt) {
        this.adCnt = adCnt;
    }

    public String getChCnt() {
        return chCnt;
    }

    public void setChCnt(String chCnt) {
        this.chCnt = chCnt;
    }

    public String getInCnt() {
        return inCnt;
    }

    public void setInCnt(String inCnt) {
        this.inCnt = inCnt;
    }

    public String getNtAmt() {
        return ntAmt;
    }

    public void setNtAmt(String ntAmt) {
        this.ntAmt = ntAmt;
    }

    public String getGrAmt() {
        return grAmt;
    }

    public void setGrAmt(String grAmt) {
        this.grAmt = grAmt;
    }

    public String getCur() {
        return cur;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }

    public String getPgcrg() {
        return pgcrg;
    }

    public void setPgcrg(String pgcrg) {
        this.pgcrg = pgcrg;
    }

    public String getUpl() {
        return upl;
    }

    public void setUpl(String upl) {
        this.upl = upl;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Trips getTrips() {
        return trips;
    }

    public void setTrips(Trips trips) {
        this.trips = trips;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through it
     * changes this model.
     */
    public List<Ssr> getSsr() {
        return ssr;
    }

    /**
     * Keeps the reference it is given, so later changes the caller makes to that list show up here
     * too.
     */
    public void setSsr(List<Ssr> ssr) {
        this.ssr = ssr;
    }

}
