/*
 * Holds the same fare strings as Fare, under the same JSON keys, mapped by Gson through
 * @SerializedName with a plain getter and setter for each field. It is a separate type with no
 * conversion to or from Fare.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Shares no code with Fare, so adding or renaming a key in one class leaves the other unchanged;
 * there is no toString override, and it is Serializable without a serialVersionUID.
 */
public class Fare_ implements Serializable{

    /**
     * Every amount is a String; Gson turns a JSON number such as 1250.5 into "1250.5", and a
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
     * JSON keys match case-sensitively, so a payload sending NtFr leaves this field null without
     * an error.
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
     * No field is derived from another; totals and their parts are stored exactly as sent and
     * agree only if the JSON does.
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
     * Returns null when the key was absent; Double.parseDouble(null) throws NullPointerException
     * and Double.parseDouble("") throws NumberFormatException, so callers must check before
     * parsing.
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
     * Like every accessor here, it reads or writes the field reference with no trimming or format
     * check.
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
     * Replaces the stored text as given, including null.
     */
    public void setInFr(String inFr) {
        this.inFr = inFr;
    }

}
