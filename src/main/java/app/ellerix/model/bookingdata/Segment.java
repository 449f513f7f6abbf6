/*
 * Describes one segment read from JSON: codes, times and identifiers as text, a nested Fare and
 * Tax, and a list of PaxFare entries. Annotated fields map to fixed JSON keys. Sector and isHope
 * have no annotations, so only a Gson that does not require @Expose reads or writes them, under
 * their own names.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Writing a Segment with Java serialization throws NotSerializableException if the Fare or Tax
 * object it holds belongs to a class that does not implement Serializable.
 */
public class Segment implements Serializable {

    @SerializedName("apnr")
    @Expose
    private String apnr;
    @SerializedName("arrCode")
    @Expose
    private String arrCode;
    @SerializedName("arrTime")
    @Expose
    private String arrTime;
    @SerializedName("arrTml")
    @Expose
    private String arrTml;
    @SerializedName("cpnr")
    @Expose
    private String cpnr;
    @SerializedName("cabn")
    @Expose
    private String cabn;
    @SerializedName("depCode")
    @Expose
    private String depCode;
    /**
     * Times are kept as text in whatever format the JSON used, so ordering or duration
     * calculations need parsing first.
     */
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
     * Fare and tax arrive as nested JSON objects and stay null when their keys are absent, so
     * getFare and getTax need null checks before use.
     */
    @SerializedName("fare")
    @Expose
    private Fare fare;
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
     * Null, not an empty list, when the JSON lacks paxFare.
     */
    @SerializedName("paxFare")
    @Expose
    private List<PaxFare> paxFare = null;
    @SerializedName("rbd")
    @Expose
    private String rbd;
    @SerializedName("refn")
    @Expose
    private String refn;
    @SerializedName("span")
    @Expose
    private String span;
    @SerializedName("tax")
    @Expose
    private Tax tax;
    @SerializedName("vac")
    @Expose
    private String vac;

    private String Sector;


    private boolean isHope = false;
    /**
     * Uses the lowercase key mcrId, whereas Ow's unannotated field is named mCrId.
     */
    @SerializedName("mcrId")
    @Expose
    private String mcrId;
    public String getMcrId() {
        return mcrId;
    }

    public void setMcrId(String mcrId) {
        this.mcrId = mcrId;
    }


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

    public Fare getFare() {
        return fare;
    }

    public void setFare(Fare fare) {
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
     * Returns the stored list itself, so changes the caller makes to it show up in this segment.
     */
    public List<PaxFare> getPaxFare() {
        return paxFare;
    }

    public void setPaxFare(List<PaxFare> paxFare) {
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

    public Tax getTax() {
        return tax;
    }

    public void setTax(Tax tax) {
        this.tax = tax;
    }

    public String getVac() {
        return vac;
    }

    public void setVac(String vac) {
        this.vac = vac;
    }


    public String getCabn() {
        return cabn;
    }

    public void setCabn(String cabn) {
        this.cabn = cabn;
    }


    public boolean isHope() {
        return isHope;
    }

    public void setHope(boolean hope) {
        isHope = hope;
    }


    /**
     * Returns the raw value, so an unset sector comes back null here, unlike Ow.getSector, which
     * gives an empty string.
     */
    public String getSector() {
        return Sector;
    }

    public void setSector(String sector) {
        Sector = sector;
    }




    /**
     * Prints every field except mcrId, including Sector and isHope. Fare and tax print through
     * their own toString, while paxFare entries show only the class name and hash code.
     */
    @Override
    public String toString() {
        return "Segment{" +
                "apnr='" + apnr + '\'' +
                ", arrCode='" + arrCode + '\'' +
                ", arrTime='" + arrTime + '\'' +
                ", arrTml='" + arrTml + '\'' +
                ", cpnr='" + cpnr + '\'' +
                ", cabn='" + cabn + '\'' +
                ", depCode='" + depCode + '\'' +
                ", depTime='" + depTime + '\'' +
                ", depTml='" + depTml + '\'' +
                ", eqTyp='" + eqTyp + '\'' +
                ", fare=" + fare +
                ", fbc='" + fbc + '\'' +
                ", fltNo='" + fltNo + '\'' +
                ", fuid='" + fuid + '\'' +
                ", mac='" + mac + '\'' +
                ", oac='" + oac + '\'' +
                ", paxFare=" + paxFare +
                ", rbd='" + rbd + '\'' +
                ", refn='" + refn + '\'' +
                ", span='" + span + '\'' +
                ", tax=" + tax +
                ", vac='" + vac + '\'' +
                ", Sector='" + Sector + '\'' +
                ", isHope=" + isHope +
                '}';
    }
}
