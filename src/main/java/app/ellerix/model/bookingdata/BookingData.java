/*
 * Holds one JSON record that Gson reads into fields by the keys given in @SerializedName, with
 * nested objects and lists built as the sibling model types such as Cont, Fssr and FRules. Six
 * further fields carry no annotations and start as empty strings; Gson looks them up under their
 * own Java names, and a Gson built to require @Expose skips them, so callers normally fill them
 * through their setters. Every accessor reads or writes one field directly, with no checks or
 * copies, and toString prints both groups of fields.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class
 * structure; adding, removing or retyping a field makes previously serialized instances fail to
 * read back. Java serialization also walks every non-transient field, so each nested object stored
 * here is written along with it.
 */
public class BookingData implements Serializable {

    @SerializedName("to")
    @Expose
    private String to;
    /**
     * Amounts are held as text; Gson's String adapter also accepts a JSON number, so grAmt: 1250.5
     * arrives as "1250.5", and any arithmetic needs the caller to parse it and handle null.
     */
    @SerializedName("grAmt")
    @Expose
    private String grAmt;
    @SerializedName("txId")
    @Expose
    private String txId;
    /**
     * A nested JSON object becomes a new ItStatus; when the key is absent the field stays null
     * rather than holding an empty instance.
     */
    @SerializedName("itStatus")
    @Expose
    private ItStatus itStatus;
    @SerializedName("fYId")
    @Expose
    private String fYId;
    @SerializedName("rSCm")
    @Expose
    private String rSCm;
    @SerializedName("from")
    @Expose
    private String from;
    /**
     * The explicit null initializer matches the default; a missing key leaves it null, while an
     * empty JSON array gives an empty list, so readers must check for both.
     */
    @SerializedName("fssr")
    @Expose
    private List<Fssr> fssr = null;
    @SerializedName("pTyp")
    @Expose
    private String pTyp;
    @SerializedName("pCrg")
    @Expose
    private String pCrg;
    @SerializedName("bkDt")
    @Expose
    private String bkDt;
    @SerializedName("ssr")
    @Expose
    private List<Ssr> ssr = null;
    /**
     * Gson creates an ArrayList for a List field, and getPax hands back that same reference, so a
     * caller who modifies the returned list modifies this object.
     */
    @SerializedName("pax")
    @Expose
    private List<Pax> pax = null;
    @SerializedName("pgcd")
    @Expose
    private String pgcd;
    @SerializedName("stTyp")
    @Expose
    private String stTyp;
    @SerializedName("owDt")
    @Expose
    private String owDt;
    /**
     * The nested contact block; toString prints it through Cont.toString, or as null when the key
     * was absent.
     */
    @SerializedName("cont")
    @Expose
    private Cont cont;
    @SerializedName("ssrAmt")
    @Expose
    private String ssrAmt;
    @SerializedName("frTyp")
    @Expose
    private String frTyp;
    @SerializedName("sid")
    @Expose
    private String sid;
    @SerializedName("rtDt")
    @Expose
    private String rtDt;
    @SerializedName("utl")
    @Expose
    private String utl;
    @SerializedName("trips")
    @Expose
    private Trips trips;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("cNtAmt")
    @Expose
    private String cNtAmt;
    @SerializedName("otAcc")
    @Expose
    private String otAcc;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("srTyp")
    @Expose
    private String srTyp;
    @SerializedName("sts")
    @Expose
    private String sts;
    /**
     * Unlike the other list fields this one has no initializer, which has the same effect: null
     * until Gson or setFRule assigns it.
     */
    @SerializedName("fRule")
    @Expose
    private List<FRules> fRule;
    @SerializedName("ntAmt")
    @Expose
    private String ntAmt;
    @SerializedName("cur")
    @Expose
    private String cur;
    @SerializedName("rTrans")
    @Expose
    private List<RTran> rTrans = null;

    /**
     * Gson creates the object through the implicit no-arg constructor, so these initializers run
     * first, and with no matching key the fields stay "" instead of null; an explicit JSON null or
     * a setter call with null replaces the "".
     */
    private String fromCity = "";
    private String toCity = "";
    private String deptDate = "";
    private String retDate = "";
    private String onwardFlightName = "";
    private String returnFlightName = "";

    /**
     * Each getter returns the stored reference and each setter replaces it without validation, so
     * null and empty strings pass through unchanged.
     */
    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getGrAmt() {
        return grAmt;
    }

    public void setGrAmt(String grAmt) {
        this.grAmt = grAmt;
    }

    public String getTxId() {
        return txId;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    public ItStatus getItStatus() {
        return itStatus;
    }

    public void setItStatus(ItStatus itStatus) {
        this.itStatus = itStatus;
    }

    /**
     * Gson reads and writes fields by reflection, not through accessors, so this capitalisation of
     * the accessor name has no effect on the JSON key "fYId".
     */
    public String getFYId() {
        return fYId;
    }

    public void setFYId(String fYId) {
        this.fYId = fYId;
    }

    public String getRSCm() {
        return rSCm;
    }

    public void setRSCm(String rSCm) {
        this.rSCm = rSCm;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public List<Fssr> getFssr() {
        return fssr;
    }

    public void setFssr(List<Fssr> fssr) {
        this.fssr = fssr;
    }

    public String getPTyp() {
        return pTyp;
    }

    public void setPTyp(String pTyp) {
        this.pTyp = pTyp;
    }

    public String getPCrg() {
        return pCrg;
    }

    public void setPCrg(String pCrg) {
        this.pCrg = pCrg;
    }

    public String getBkDt() {
        return bkDt;
    }

    public void setBkDt(String bkDt) {
        this.bkDt = bkDt;
    }

    public List<Ssr> getSsr() {
        return ssr;
    }

    public void setSsr(List<Ssr> ssr) {
        this.ssr = ssr;
    }

    public List<Pax> getPax() {
        return pax;
    }

    public void setPax(List<Pax> pax) {
        this.pax = pax;
    }

    public String getPgcd() {
        return pgcd;
    }

    public void setPgcd(String pgcd) {
        this.pgcd = pgcd;
    }

    public String getStTyp() {
        return stTyp;
    }

    public void setStTyp(String stTyp) {
        this.stTyp = stTyp;
    }

    public String getOwDt() {
        return owDt;
    }

    public void setOwDt(String owDt) {
        this.owDt = owDt;
    }

    public Cont getCont() {
        return cont;
    }

    public void setCont(Cont cont) {
        this.cont = cont;
    }

    public String getSsrAmt() {
        return ssrAmt;
    }

    public void setSsrAmt(String ssrAmt) {
        this.ssrAmt = ssrAmt;
    }

    public String getFrTyp() {
        return frTyp;
    }

    public void setFrTyp(String frTyp) {
        this.frTyp = frTyp;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getRtDt() {
        return rtDt;
    }

    public void setRtDt(String rtDt) {
        this.rtDt = rtDt;
    }

    public String getUtl() {
        return utl;
    }

    public void setUtl(String utl) {
        this.utl = utl;
    }

    public Trips getTrips() {
        return trips;
    }

    public void setTrips(Trips trips) {
        this.trips = trips;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCNtAmt() {
        return cNtAmt;
    }

    public void setCNtAmt(String cNtAmt) {
        this.cNtAmt = cNtAmt;
    }

    public String getOtAcc() {
        return otAcc;
    }

    public void setOtAcc(String otAcc) {
        this.otAcc = otAcc;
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

    public String getSrTyp() {
        return srTyp;
    }

    public void setSrTyp(String srTyp) {
        this.srTyp = srTyp;
    }

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public List<FRules> getFRule() {
        return fRule;
    }

    public void setFRule(List<FRules> fRule) {
        this.fRule = fRule;
    }

    public String getNtAmt() {
        return ntAmt;
    }

    public void setNtAmt(String ntAmt) {
        this.ntAmt = ntAmt;
    }

    public String getCur() {
        return cur;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }

    public List<RTran> getRTrans() {
        return rTrans;
    }

    public void setRTrans(List<RTran> rTrans) {
        this.rTrans = rTrans;
    }

    /**
     * Returns "" until a setter or a matching JSON key supplies a value, so callers can
     * concatenate it without a null check unless null was set explicitly.
     */
    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getDeptDate() {
        return deptDate;
    }

    public void setDeptDate(String deptDate) {
        this.deptDate = deptDate;
    }

    public String getRetDate() {
        return retDate;
    }

    public void setRetDate(String retDate) {
        this.retDate = retDate;
    }

    public String getOnwardFlightName() {
        return onwardFlightName;
    }

    public void setOnwardFlightName(String onwardFlightName) {
        this.onwardFlightName = onwardFlightName;
    }

    public String getReturnFlightName() {
        return returnFlightName;
    }

    public void setReturnFlightName(String returnFlightName) {
        this.returnFlightName = returnFlightName;
    }

    /**
     * Prints the six unannotated fields first, then the JSON-mapped ones in declaration order;
     * strings are wrapped in single quotes, nested objects and lists use their own toString, and a
     * null field prints as null.
     */
    @Override
    public String toString() {
        return "BookingData{" +
                "fromCity='" + fromCity + '\'' +
                ", toCity='" + toCity + '\'' +
                ", deptDate='" + deptDate + '\'' +
                ", retDate='" + retDate + '\'' +
                ", onwardFlightName='" + onwardFlightName + '\'' +
                ", returnFlightName='" + returnFlightName + '\'' +
                ", to='" + to + '\'' +
                ", grAmt='" + grAmt + '\'' +
                ", txId='" + txId + '\'' +
                ", itStatus=" + itStatus +
                ", fYId='" + fYId + '\'' +
                ", rSCm='" + rSCm + '\'' +
                ", from='" + from + '\'' +
                ", fssr=" + fssr +
                ", pTyp='" + pTyp + '\'' +
                ", pCrg='" + pCrg + '\'' +
                ", bkDt='" + bkDt + '\'' +
                ", ssr=" + ssr +
                ", pax=" + pax +
                ", pgcd='" + pgcd + '\'' +
                ", stTyp='" + stTyp + '\'' +
                ", owDt='" + owDt + '\'' +
                ", cont=" + cont +
                ", ssrAmt='" + ssrAmt + '\'' +
                ", frTyp='" + frTyp + '\'' +
                ", sid='" + sid + '\'' +
                ", rtDt='" + rtDt + '\'' +
                ", utl='" + utl + '\'' +
                ", trips=" + trips +
                ", status='" + status + '\'' +
                ", cNtAmt='" + cNtAmt + '\'' +
                ", otAcc='" + otAcc + '\'' +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", srTyp='" + srTyp + '\'' +
                ", sts='" + sts + '\'' +
                ", fRule=" + fRule +
                ", ntAmt='" + ntAmt + '\'' +
                ", cur='" + cur + '\'' +
                ", rTrans=" + rTrans +
                '}';
    }
}
