/*
 * Holds one record's text fields and builds instances from JSON through Gson. No field carries
 * @SerializedName, so Gson matches each JSON key to the field name exactly, case included.
 * Renaming a field therefore stops it being filled without any error. Keys with no matching field
 * are ignored, and absent keys leave the field null.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.Gson;

public class Fssr_Mcity {

    private String ssDes;

    private String paxId;

    private String paxKey;

    private String fuid;

    private String stId;

    private String ssTyp;

    private String ssCod;

    private String ssCrg;

    private String mcrId;

    /**
     * Creates a fresh Gson on every call and parses str with it. Malformed JSON makes Gson throw
     * JsonSyntaxException, and a null argument yields null rather than an object.
     */
    public static Fssr_Mcity objectFromData(String str) {

        return new Gson().fromJson(str, Fssr_Mcity.class);
    }

    public String getPaxKey() {
        return paxKey;
    }

    public void setPaxKey(String paxKey) {
        this.paxKey = paxKey;
    }

    public String getPaxId() {
        return paxId;
    }

    public void setPaxId(String paxId) {
        this.paxId = paxId;
    }

    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public String getStId() {
        return stId;
    }

    public void setStId(String stId) {
        this.stId = stId;
    }

    public String getSsTyp() {
        return ssTyp;
    }

    public void setSsTyp(String ssTyp) {
        this.ssTyp = ssTyp;
    }

    public String getSsCod() {
        return ssCod;
    }

    public void setSsCod(String ssCod) {
        this.ssCod = ssCod;
    }

    public String getSsCrg() {
        return ssCrg;
    }

    public void setSsCrg(String ssCrg) {
        this.ssCrg = ssCrg;
    }

    public String getSsDes() {
        return ssDes;
    }

    public void setSsDes(String ssDes) {
        this.ssDes = ssDes;
    }

    public String getMcrId() {
        return mcrId;
    }

    public void setMcrId(String mcrId) {
        this.mcrId = mcrId;
    }

}
