/*
 * Declares exactly the same five fields and JSON keys as PaxFare, yet is a separate type, so a
 * list of one cannot be assigned to a list of the other, and values must be copied field by field.
 * Gson fills it from the annotated keys in the same way. Without a toString override, printing it
 * shows only the class name and hash code.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaxFare_  implements Serializable {

    @SerializedName("paxCnSt")
    @Expose
    private String paxCnSt;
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
