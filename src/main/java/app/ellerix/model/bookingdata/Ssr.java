/*
 * Carries one JSON record of nine string fields, bound by Gson through @SerializedName and @Expose
 * and read or replaced through plain getters and setters. toString builds a one-line text of the
 * fields for logging.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ssr implements Serializable {

    @SerializedName("ssDes")
    @Expose
    private String ssDes;
    @SerializedName("ssCod")
    @Expose
    private String ssCod;
    @SerializedName("paxKey")
    @Expose
    private String paxKey;
    @SerializedName("ssCrg")
    @Expose
    private String ssCrg;

    @SerializedName("mcrId")
    @Expose
    private String mcrId;

    @SerializedName("paxId")
    @Expose
    private String paxId;

    /**
     * Uses the same JSON key name and String type as Segment_.fuid, so values from the two classes
     * can be compared with equals.
     */
    @SerializedName("fuid")
    @Expose
    private String fuid;
    @SerializedName("ssTyp")
    @Expose
    private String ssTyp;

    @SerializedName("stId")
    @Expose
    private String stId;

    public String getMcrId() {
        return mcrId;
    }

    public void setMcrId(String mcrId) {
        this.mcrId = mcrId;
    }

    public String getSsDes() {
        return ssDes;
    }

    public void setSsDes(String ssDes) {
        this.ssDes = ssDes;
    }

    public String getSsCod() {
        return ssCod;
    }

    public void setSsCod(String ssCod) {
        this.ssCod = ssCod;
    }

    public String getPaxKey() {
        return paxKey;
    }

    public void setPaxKey(String paxKey) {
        this.paxKey = paxKey;
    }

    public String getSsCrg() {
        return ssCrg;
    }

    public void setSsCrg(String ssCrg) {
        this.ssCrg = ssCrg;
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

    public String getSsTyp() {
        return ssTyp;
    }

    public void setSsTyp(String ssTyp) {
        this.ssTyp = ssTyp;
    }

    public String getStId() {
        return stId;
    }

    public void setStId(String stId) {
        this.stId = stId;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and string concatenation turns a null field into
        // the text null. For example, an unset ssCod prints as ssCod='null'.
        return "Ssr{" +
                "ssDes='" + ssDes + '\'' +
                ", ssCod='" + ssCod + '\'' +
                ", paxKey='" + paxKey + '\'' +
                ", ssCrg='" + ssCrg + '\'' +
                ", paxId='" + paxId + '\'' +
                ", fuid='" + fuid + '\'' +
                ", ssTyp='" + ssTyp + '\'' +
                ", stId='" + stId + '\'' +
                '}';
    }
}
