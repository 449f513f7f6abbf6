/*
 * Holds one record of four text values that Gson reads from JSON, each bound to its key with
 * @SerializedName. Getter names capitalise the field prefix, such as getRSTyp for rSTyp; this
 * matters only to code calling them, not to JSON mapping.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RTran implements Serializable {

    @SerializedName("seqid")
    @Expose
    private String seqid;
    @SerializedName("rSrvId")
    @Expose
    private String rSrvId;
    @SerializedName("rSTyp")
    @Expose
    private String rSTyp;
    /**
     * Stored as text, so any amount arithmetic requires the caller to parse it and handle null or
     * malformed values.
     */
    @SerializedName("rSntAmt")
    @Expose
    private String rSntAmt;

    public String getRSTyp() {
        return rSTyp;
    }

    public void setRSTyp(String rSTyp) {
        this.rSTyp = rSTyp;
    }

    public String getRSntAmt() {
        return rSntAmt;
    }

    public void setRSntAmt(String rSntAmt) {
        this.rSntAmt = rSntAmt;
    }

    public String getRSrvId() {
        return rSrvId;
    }

    public void setRSrvId(String rSrvId) {
        this.rSrvId = rSrvId;
    }

    public String getSeqid() {
        return seqid;
    }

    public void setSeqid(String seqid) {
        this.seqid = seqid;
    }

    @Override
    public String toString() {
        return "RTran{" +
                "rSTyp='" + rSTyp + '\'' +
                ", rSntAmt='" + rSntAmt + '\'' +
                ", rSrvId='" + rSrvId + '\'' +
                ", seqid='" + seqid + '\'' +
                '}';
    }
}
