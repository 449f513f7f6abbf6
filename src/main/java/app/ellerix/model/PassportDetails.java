/*
 * Serializable Gson model of six Boolean flags, read from the keys dob, doe, nlty, passNo, poi and
 * vTyp. The fields are boxed Boolean, but the getters return and the setters take primitive
 * boolean. Each getter therefore unboxes its field: if the JSON lacked that key, the field is null
 * and the getter throws NullPointerException. toString concatenates the boxed values, so it prints
 * null without throwing.
 */
package app.ellerix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PassportDetails implements Serializable {

    @SerializedName("dob")
    @Expose
    private Boolean dob;
    @SerializedName("doe")
    @Expose
    private Boolean doe;
    @SerializedName("nlty")
    @Expose
    private Boolean nlty;
    @SerializedName("passNo")
    @Expose
    private Boolean passNo;
    @SerializedName("poi")
    @Expose
    private Boolean poi;
    @SerializedName("vTyp")
    @Expose
    private Boolean vTyp;

    /**
     * Unboxing happens here and in the other five getters, so a flag must be present in the JSON
     * or set before it is read.
     */
    public boolean isDob() {
        return dob;
    }

    public void setDob(boolean dob) {
        this.dob = dob;
    }

    public boolean isDoe() {
        return doe;
    }

    public void setDoe(boolean doe) {
        this.doe = doe;
    }

    public boolean isNlty() {
        return nlty;
    }

    public void setNlty(boolean nlty) {
        this.nlty = nlty;
    }

    public boolean isPassNo() {
        return passNo;
    }

    public void setPassNo(boolean passNo) {
        this.passNo = passNo;
    }

    public boolean isPoi() {
        return poi;
    }

    public void setPoi(boolean poi) {
        this.poi = poi;
    }

    public boolean isvTyp() {
        return vTyp;
    }

    public void setvTyp(boolean vTyp) {
        this.vTyp = vTyp;
    }

    @Override
    public String toString() {
        return "PassportDetails{" +
                "dob=" + dob +
                ", doe=" + doe +
                ", nlty=" + nlty +
                ", passNo=" + passNo +
                ", poi=" + poi +
                ", vTyp=" + vTyp +
                '}';
    }

}
