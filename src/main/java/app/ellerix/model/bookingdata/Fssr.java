/*
 * Holds one element of the list that BookingData keeps under the "fssr" key: eight strings that
 * Gson maps by @SerializedName. Each accessor reads or writes a single field, and toString prints
 * all of them.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so that serializing a BookingData can also write its fssr list; with no
 * serialVersionUID, field changes break reading older serialized copies.
 */
public class Fssr implements Serializable{
    /**
     * All fields start null, and each stays null when its key is missing from the element's JSON
     * object.
     */
    @SerializedName("fuid")
    @Expose
    private String fuid;
    @SerializedName("paxId")
    @Expose
    private String paxId;
    @SerializedName("paxKey")
    @Expose
    private String paxKey;
    @SerializedName("ssCod")
    @Expose
    private String ssCod;
    /**
     * A JSON number here becomes its decimal text through Gson's String adapter, so 350 arrives as
     * "350" and callers parse it themselves.
     */
    @SerializedName("ssCrg")
    @Expose
    private String ssCrg;
    @SerializedName("ssDes")
    @Expose
    private String ssDes;
    @SerializedName("ssTyp")
    @Expose
    private String ssTyp;
    @SerializedName("stId")
    @Expose
    private String stId;

    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public String getPaxId() {
        return paxId;
    }

    public void setPaxId(String paxId) {
        this.paxId = paxId;
    }

    public String getPaxKey() {
        return paxKey;
    }

    public void setPaxKey(String paxKey) {
        this.paxKey = paxKey;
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

    /**
     * Prints all eight fields quoted in declaration order, with null for absent keys;
     * BookingData.toString calls this for each list element.
     */
    @Override
    public String toString() {
        return "Fssr{" +
                "fuid='" + fuid + '\'' +
                ", paxId='" + paxId + '\'' +
                ", paxKey='" + paxKey + '\'' +
                ", ssCod='" + ssCod + '\'' +
                ", ssCrg='" + ssCrg + '\'' +
                ", ssDes='" + ssDes + '\'' +
                ", ssTyp='" + ssTyp + '\'' +
                ", stId='" + stId + '\'' +
                '}';
    }
}
