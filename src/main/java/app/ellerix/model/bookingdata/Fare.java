/*
 * Holds a flat set of fare strings that Gson maps from JSON keys through @SerializedName, each
 * field with a plain getter and setter. The class stores values exactly as received and derives
 * none of them from the others.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * There is no toString override, so printing a Fare gives Object's class-name-and-hash form rather
 * than its field values; it is Serializable without a serialVersionUID, so field changes break
 * older serialized copies.
 */
public class Fare implements Serializable{

    /**
     * Every amount is a String: Gson turns a JSON number such as 1250.5 into "1250.5", and a
     * missing key leaves null.
     */
    @SerializedName("adFr")
    @Expose
    private String adFr;
    @SerializedName("toBF")
    @Expose
    private String toBF;
    @SerializedName("chFr")
    @Expose
    private String chFr;
    @SerializedName("inST")
    @Expose
    private String inST;
    @SerializedName("chGFr")
    @Expose
    private String chGFr;
    /**
     * JSON keys match case-sensitively, so a payload sending NtFr instead of ntFr leaves this
     * field null without any error.
     */
    @SerializedName("ntFr")
    @Expose
    private String ntFr;
    @SerializedName("adST")
    @Expose
    private String adST;
    @SerializedName("grFr")
    @Expose
    private String grFr;
    /**
     * No value here is computed from the others; a total and its parts are each kept exactly as
     * sent, so they agree only if the JSON agrees.
     */
    @SerializedName("chNFr")
    @Expose
    private String chNFr;
    @SerializedName("toST")
    @Expose
    private String toST;
    @SerializedName("inNFr")
    @Expose
    private String inNFr;
    @SerializedName("chTax")
    @Expose
    private String chTax;
    @SerializedName("adGFr")
    @Expose
    private String adGFr;
    @SerializedName("inTax")
    @Expose
    private String inTax;
    @SerializedName("toTx")
    @Expose
    private String toTx;
    @SerializedName("chST")
    @Expose
    private String chST;
    @SerializedName("inGFr")
    @Expose
    private String inGFr;
    @SerializedName("adTax")
    @Expose
    private String adTax;
    @SerializedName("adNFr")
    @Expose
    private String adNFr;
    @SerializedName("toCm")
    @Expose
    private String toCm;
    @SerializedName("inFr")
    @Expose
    private String inFr;

    /**
     * Returns null when the key was absent; a caller parsing the text must handle that, since
     * Double.parseDouble(null) throws NullPointerException and Double.parseDouble("") throws
     * NumberFormatException.
     */
    public String getAdFr() {
        return adFr;
    }

    public void setAdFr(String adFr) {
        this.adFr = adFr;
    }

    public String getToBF() {
        return toBF;
    }

    public void setToBF(String toBF) {
        this.toBF = toBF;
    }

    public String getChFr() {
        return chFr;
    }

    public void setChFr(String chFr) {
        this.chFr = chFr;
    }

    public String getInST() {
        return inST;
    }

    public void setInST(String inST) {
        this.inST = inST;
    }

    public String getChGFr() {
        return chGFr;
    }

    public void setChGFr(String chGFr) {
        this.chGFr = chGFr;
    }

    public String getNtFr() {
        return ntFr;
    }

    public void setNtFr(String ntFr) {
        this.ntFr = ntFr;
    }

    public String getAdST() {
        return adST;
    }

    public void setAdST(String adST) {
        this.adST = adST;
    }

    public String getGrFr() {
        return grFr;
    }

    public void setGrFr(String grFr) {
        this.grFr = grFr;
    }

    public String getChNFr() {
        return chNFr;
    }

    public void setChNFr(String chNFr) {
        this.chNFr = chNFr;
    }

    public String getToST() {
        return toST;
    }

    public void setToST(String toST) {
        this.toST = toST;
    }

    public String getInNFr() {
        return inNFr;
    }

    public void setInNFr(String inNFr) {
        this.inNFr = inNFr;
    }

    public String getChTax() {
        return chTax;
    }

    public void setChTax(String chTax) {
        this.chTax = chTax;
    }

    public String getAdGFr() {
        return adGFr;
    }

    public void setAdGFr(String adGFr) {
        this.adGFr = adGFr;
    }

    public String getInTax() {
        return inTax;
    }

    public void setInTax(String inTax) {
        this.inTax = inTax;
    }

    /**
     * Like every accessor here, it reads or writes the field reference directly with no trimming
     * or format check.
     */
    public String getToTx() {
        return toTx;
    }

    public void setToTx(String toTx) {
        this.toTx = toTx;
    }

    public String getChST() {
        return chST;
    }

    public void setChST(String chST) {
        this.chST = chST;
    }

    public String getInGFr() {
        return inGFr;
    }

    public void setInGFr(String inGFr) {
        this.inGFr = inGFr;
    }

    public String getAdTax() {
        return adTax;
    }

    public void setAdTax(String adTax) {
        this.adTax = adTax;
    }

    public String getAdNFr() {
        return adNFr;
    }

    public void setAdNFr(String adNFr) {
        this.adNFr = adNFr;
    }

    public String getToCm() {
        return toCm;
    }

    public void setToCm(String toCm) {
        this.toCm = toCm;
    }

    public String getInFr() {
        return inFr;
    }

    /**
     * Replaces the stored text as given, so a later read sees exactly this value, including null.
     */
    public void setInFr(String inFr) {
        this.inFr = inFr;
    }

}
