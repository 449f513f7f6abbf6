/*
 * Carries one object's price-related values, as named, as strings that Gson copies from matching
 * JSON keys, reached by plain accessors. An instance is the "fare" member of a Segment, sitting
 * next to the Air values for that segment. Nothing here adds, checks or converts the amounts;
 * arithmetic on them is left to callers, who must parse the text first and allow for null when a
 * key is absent.
 */
package app.ellerix.model.createItenary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fare {
    /**
     * Since the type is String, a JSON number keeps its written form: 1200 arrives as "1200" and
     * 1200.50 as "1200.50", with no rounding.
     */
    @SerializedName("adFr")
    @Expose
    private String adFr;
    @SerializedName("chFr")
    @Expose
    private String chFr;
    @SerializedName("inFr")
    @Expose
    private String inFr;
    @SerializedName("toTx")
    @Expose
    private String toTx;
    /**
     * toST, toSC, toTF, toTC and toTD differ only in their trailing letters, and the key match is
     * case-sensitive, so a payload sending "tost" leaves toST null.
     */
    @SerializedName("toST")
    @Expose
    private String toST;
    @SerializedName("toSC")
    @Expose
    private String toSC;
    @SerializedName("toTF")
    @Expose
    private String toTF;
    @SerializedName("toCm")
    @Expose
    private String toCm;
    @SerializedName("toTC")
    @Expose
    private String toTC;
    @SerializedName("toDc")
    @Expose
    private String toDc;
    @SerializedName("toTD")
    @Expose
    private String toTD;
    @SerializedName("grFr")
    @Expose
    private String grFr;
    @SerializedName("ntFr")
    @Expose
    private String ntFr;

    /**
     * Accessors hand back and store the text unchanged; an empty string and null both pass through
     * as they are.
     */
    public String getAdFr() {
        return adFr;
    }

    public void setAdFr(String adFr) {
        this.adFr = adFr;
    }

    public String getChFr() {
        return chFr;
    }

    public void setChFr(String chFr) {
        this.chFr = chFr;
    }

    public String getInFr() {
        return inFr;
    }

    public void setInFr(String inFr) {
        this.inFr = inFr;
    }

    public String getToTx() {
        return toTx;
    }

    public void setToTx(String toTx) {
        this.toTx = toTx;
    }

    public String getToST() {
        return toST;
    }

    public void setToST(String toST) {
        this.toST = toST;
    }

    public String getToSC() {
        return toSC;
    }

    public void setToSC(String toSC) {
        this.toSC = toSC;
    }

    public String getToTF() {
        return toTF;
    }

    public void setToTF(String toTF) {
        this.toTF = toTF;
    }

    public String getToCm() {
        return toCm;
    }

    public void setToCm(String toCm) {
        this.toCm = toCm;
    }

    public String getToTC() {
        return toTC;
    }

    public void setToTC(String toTC) {
        this.toTC = toTC;
    }

    public String getToDc() {
        return toDc;
    }

    public void setToDc(String toDc) {
        this.toDc = toDc;
    }

    public String getToTD() {
        return toTD;
    }

    public void setToTD(String toTD) {
        this.toTD = toTD;
    }

    public String getGrFr() {
        return grFr;
    }

    public void setGrFr(String grFr) {
        this.grFr = grFr;
    }

    public String getNtFr() {
        return ntFr;
    }

    public void setNtFr(String ntFr) {
        this.ntFr = ntFr;
    }

}
