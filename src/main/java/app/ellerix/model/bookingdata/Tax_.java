/*
 * Has the same seven fields, JSON keys and accessors as Tax, and is the class Gson builds for a
 * segment's tax object, because Segment_ types its tax field as Tax_. The two classes share no
 * type beyond Object and Serializable, so neither can be assigned to the other, and values have to
 * be copied field by field to move between them.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tax_ implements Serializable {

    @SerializedName("AatoCnCrg")
    @Expose
    private String aatoCnCrg;
    @SerializedName("ApCnlCrg")
    @Expose
    private String apCnlCrg;
    @SerializedName("CatoCnCrg")
    @Expose
    private String catoCnCrg;
    @SerializedName("CpCnlCrg")
    @Expose
    private String cpCnlCrg;
    @SerializedName("IatoCnCrg")
    @Expose
    private String iatoCnCrg;
    @SerializedName("IpCnlCrg")
    @Expose
    private String ipCnlCrg;
    /**
     * Nothing here supplies defaults: any key absent from the JSON leaves its field null, and the
     * getter returns that null.
     */
    @SerializedName("toTx")
    @Expose
    private String toTx;

    public String getAatoCnCrg() {
        return aatoCnCrg;
    }

    public void setAatoCnCrg(String aatoCnCrg) {
        this.aatoCnCrg = aatoCnCrg;
    }

    public String getApCnlCrg() {
        return apCnlCrg;
    }

    public void setApCnlCrg(String apCnlCrg) {
        this.apCnlCrg = apCnlCrg;
    }

    public String getCatoCnCrg() {
        return catoCnCrg;
    }

    public void setCatoCnCrg(String catoCnCrg) {
        this.catoCnCrg = catoCnCrg;
    }

    public String getCpCnlCrg() {
        return cpCnlCrg;
    }

    public void setCpCnlCrg(String cpCnlCrg) {
        this.cpCnlCrg = cpCnlCrg;
    }

    public String getIatoCnCrg() {
        return iatoCnCrg;
    }

    public void setIatoCnCrg(String iatoCnCrg) {
        this.iatoCnCrg = iatoCnCrg;
    }

    public String getIpCnlCrg() {
        return ipCnlCrg;
    }

    public void setIpCnlCrg(String ipCnlCrg) {
        this.ipCnlCrg = ipCnlCrg;
    }

    public String getToTx() {
        return toTx;
    }

    public void setToTx(String toTx) {
        this.toTx = toTx;
    }

}
