/*
 * Carries a status record that Gson reads from JSON: four text values plus a nested list of Status
 * entries. @SerializedName binds each field to its JSON key, so getter names such as getCSt for
 * cSt have no effect on mapping.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ItStatus implements Serializable {

    @SerializedName("rmk")
    @Expose
    private String rmk;
    @SerializedName("bkSt")
    @Expose
    private String bkSt;
    @SerializedName("cSt")
    @Expose
    private String cSt;
    /**
     * Stays null, not empty, when the JSON has no status key, so callers must check before
     * iterating.
     */
    @SerializedName("status")
    @Expose
    private List<Status> status = null;
    @SerializedName("srTyp")
    @Expose
    private String srTyp;

    public String getBkSt() {
        return bkSt;
    }

    public void setBkSt(String bkSt) {
        this.bkSt = bkSt;
    }

    public String getRmk() {
        return rmk;
    }

    public void setRmk(String rmk) {
        this.rmk = rmk;
    }

    public String getCSt() {
        return cSt;
    }

    public void setCSt(String cSt) {
        this.cSt = cSt;
    }

    public List<Status> getStatus() {
        return status;
    }

    public void setStatus(List<Status> status) {
        this.status = status;
    }

    public String getSrTyp() {
        return srTyp;
    }

    public void setSrTyp(String srTyp) {
        this.srTyp = srTyp;
    }

    /**
     * Prints bkSt before rmk, which differs from the field order, and renders the list through
     * each Status element's own toString.
     */
    @Override
    public String toString() {
        return "ItStatus{" +
                "bkSt='" + bkSt + '\'' +
                ", rmk='" + rmk + '\'' +
                ", cSt='" + cSt + '\'' +
                ", status=" + status +
                ", srTyp='" + srTyp + '\'' +
                '}';
    }
}
