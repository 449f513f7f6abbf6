/*
 * Holds one element of the "ssr" list in CreateItenaryResponseModel as seven strings bound to JSON
 * keys by @SerializedName, with plain getters and setters. Values are copied in by Gson without
 * checks, and absent keys leave fields null.
 */
package app.ellerix.model.createItenary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ssr {
    @SerializedName("ssTyp")
    @Expose
    private String ssTyp;
    @SerializedName("ssDes")
    @Expose
    private String ssDes;
    @SerializedName("ssCrg")
    @Expose
    private String ssCrg;
    /**
     * Bound to the same JSON key name as Air.fuid, but nothing in these classes links an Ssr to a
     * particular Air; any matching has to be done outside them.
     */
    @SerializedName("fuid")
    @Expose
    private String fuid;
    @SerializedName("ssCod")
    @Expose
    private String ssCod;
    /**
     * Kept as text with no check against any passenger count elsewhere in the response.
     */
    @SerializedName("paxId")
    @Expose
    private String paxId;
    @SerializedName("ssPcDes")
    @Expose
    private String ssPcDes;

    /**
     * Accessors are listed in a different order from the fields; Gson binds by field, so the order
     * has no effect on parsing.
     */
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
    public String getSsCod() {
        return ssCod;
    }

    public void setSsCod(String ssCod) {
        this.ssCod = ssCod;
    }

    public String getSsDes() {
        return ssDes;
    }

    public void setSsDes(String ssDes) {
        this.ssDes = ssDes;
    }

    public String getSsCrg() {
        return ssCrg;
    }

    public void setSsCrg(String ssCrg) {
        this.ssCrg = ssCrg;
    }

    public String getSsTyp() {
        return ssTyp;
    }

    public void setSsTyp(String ssTyp) {
        this.ssTyp = ssTyp;
    }

    public String getSsPcDes() {
        return ssPcDes;
    }

    public void setSsPcDes(String ssPcDes) {
        this.ssPcDes = ssPcDes;
    }
}
