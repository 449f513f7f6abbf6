/*
 * Holds one passenger's entry within a Segment's paxFare list: five text values, each bound to its
 * JSON key by @SerializedName and @Expose. It declares no toString, so Segment.toString shows each
 * entry as the class name and hash code rather than its contents.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaxFare implements Serializable {
    @SerializedName("paxCnSt")
    @Expose
    private String paxCnSt;
    /**
     * Uses the same paxId and paxKey key names that Pax declares.
     */
    @SerializedName("paxId")
    @Expose
    private String paxId;
    @SerializedName("paxKey")
    @Expose
    private String paxKey;
    @SerializedName("paxSId")
    @Expose
    private String paxSId;
    @SerializedName("tkNo")
    @Expose
    private String tkNo;

    public String getPaxCnSt() {
        return paxCnSt;
    }

    public void setPaxCnSt(String paxCnSt) {
        this.paxCnSt = paxCnSt;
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

    public String getPaxSId() {
        return paxSId;
    }

    public void setPaxSId(String paxSId) {
        this.paxSId = paxSId;
    }

    public String getTkNo() {
        return tkNo;
    }

    public void setTkNo(String tkNo) {
        this.tkNo = tkNo;
    }


}
