/*
 * Holds a block of contact strings that Gson maps from JSON keys to fields, and that BookingData
 * keeps in its cont field. Each accessor reads or writes one field with no checks, and toString
 * prints every field in declaration order.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Because BookingData is Serializable and holds a Cont, serializing a booking writes this object
 * too; with no serialVersionUID, a field change breaks reading older serialized copies.
 */
public class Cont implements Serializable {
    /**
     * All fields start null, and a key missing from the JSON leaves its field null, so toString
     * then shows name='null'.
     */
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Kept as separate keys; a JSON string arrives as written, while a JSON number is converted to
     * its decimal text by Gson's String adapter.
     */
    @SerializedName("ph")
    @Expose
    private String ph;
    @SerializedName("mob")
    @Expose
    private String mob;
    @SerializedName("adr")
    @Expose
    private String adr;
    /**
     * Each of these keys is mapped on its own; none is filled in from name, adr or the other
     * fields when absent.
     */
    @SerializedName("gstAdr")
    @Expose
    private String gstAdr;
    @SerializedName("gstEid")
    @Expose
    private String gstEid;
    @SerializedName("gstNam")
    @Expose
    private String gstNam;
    @SerializedName("gstPh")
    @Expose
    private String gstPh;
    @SerializedName("gstPst")
    @Expose
    private String gstPst;
    @SerializedName("gstTin")
    @Expose
    private String gstTin;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPh() {
        return ph;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getAdr() {
        return adr;
    }

    public void setAdr(String adr) {
        this.adr = adr;
    }

    public String getGstAdr() {
        return gstAdr;
    }

    public void setGstAdr(String gstAdr) {
        this.gstAdr = gstAdr;
    }

    public String getGstEid() {
        return gstEid;
    }

    public void setGstEid(String gstEid) {
        this.gstEid = gstEid;
    }

    public String getGstNam() {
        return gstNam;
    }

    public void setGstNam(String gstNam) {
        this.gstNam = gstNam;
    }

    public String getGstPh() {
        return gstPh;
    }

    public void setGstPh(String gstPh) {
        this.gstPh = gstPh;
    }

    public String getGstPst() {
        return gstPst;
    }

    public void setGstPst(String gstPst) {
        this.gstPst = gstPst;
    }

    public String getGstTin() {
        return gstTin;
    }

    public void setGstTin(String gstTin) {
        this.gstTin = gstTin;
    }

    /**
     * Lists all eleven fields in declaration order, quoting each value and printing null for
     * absent ones.
     */
    @Override
    public String toString() {
        return "Cont{" +
                "name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", ph='" + ph + '\'' +
                ", mob='" + mob + '\'' +
                ", adr='" + adr + '\'' +
                ", gstAdr='" + gstAdr + '\'' +
                ", gstEid='" + gstEid + '\'' +
                ", gstNam='" + gstNam + '\'' +
                ", gstPh='" + gstPh + '\'' +
                ", gstPst='" + gstPst + '\'' +
                ", gstTin='" + gstTin + '\'' +
                '}';
    }
}
