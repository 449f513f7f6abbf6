/*
 * Holds one passenger entry as received from JSON, with every value kept as text except two
 * Boolean flags. @SerializedName and @Expose bind each field to a fixed JSON key, so Gson uses the
 * same key names under either configuration, and accessor names do not affect the mapping. No
 * value is parsed or checked: ages, dates and amounts stay exactly as the JSON supplied them. The
 * paxId and paxKey keys are the same ones that PaxFare, PaxFare_ and Fssr_Mcity carry.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape.
 * Adding or removing a field changes that value, and Pax objects serialized earlier then fail to
 * deserialize.
 */
public class Pax implements Serializable {

    /**
     * Age is a string, so "5" and "05" stay distinct, and any numeric comparison needs parsing by
     * the caller.
     */
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("classSelector")
    @Expose
    private String classSelector;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("eChk")
    @Expose
    private String eChk;
    @SerializedName("ffNo")
    @Expose
    private String ffNo;
    @SerializedName("fname")
    @Expose
    private String fname;
    @SerializedName("gen")
    @Expose
    private String gen;
    /**
     * The false default comes from the field initializer, which runs because the class has an
     * implicit no-argument constructor. An absent key keeps false, but an explicit JSON null
     * overwrites it with null.
     */
    @SerializedName("isOwCheck")
    @Expose
    private Boolean isOwCheck = false;
    @SerializedName("isRetCheck")
    @Expose
    private Boolean isRetCheck = false;
    @SerializedName("lname")
    @Expose
    private String lname;
    @SerializedName("paxId")
    @Expose
    private String paxId;
    @SerializedName("paxKey")
    @Expose
    private String paxKey;
    @SerializedName("psDoe")
    @Expose
    private String psDoe;
    @SerializedName("psDoi")
    @Expose
    private String psDoi;
    @SerializedName("psNo")
    @Expose
    private String psNo;
    @SerializedName("psPli")
    @Expose
    private String psPli;
    /**
     * Both refund amounts are plain strings, so no arithmetic or rounding happens here, and blank
     * or non-numeric text passes through untouched.
     */
    @SerializedName("refundOnwardAmount")
    @Expose
    private String refundOnwardAmount;
    @SerializedName("refundReturnAmount")
    @Expose
    private String refundReturnAmount;
    @SerializedName("tle")
    @Expose
    private String tle;
    @SerializedName("typ")
    @Expose
    private String typ;
    @SerializedName("vsTyp")
    @Expose
    private String vsTyp;

    /**
     * Mapped like the other fields, but toString does not include it.
     */
    @SerializedName("nlty")
    @Expose
    private String nlty;

    public String getRefundReturnAmount() {
        return refundReturnAmount;
    }

    public void setRefundReturnAmount(String refundReturnAmount) {
        this.refundReturnAmount = refundReturnAmount;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getClassSelector() {
        return classSelector;
    }

    public void setClassSelector(String classSelector) {
        this.classSelector = classSelector;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    /**
     * The accessor is named getEChk, while the field and JSON key are eChk; Gson uses the key, not
     * this name.
     */
    public String getEChk() {
        return eChk;
    }

    public void setEChk(String eChk) {
        this.eChk = eChk;
    }

    public String getFfNo() {
        return ffNo;
    }

    public void setFfNo(String ffNo) {
        this.ffNo = ffNo;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getGen() {
        return gen;
    }

    public void setGen(String gen) {
        this.gen = gen;
    }

    /**
     * Returns the boxed value, which can be null after a JSON null, so unboxing it straight into a
     * boolean would throw NullPointerException.
     */
    public Boolean getIsOwCheck() {
        return isOwCheck;
    }

    /**
     * Accepts null as well, and later reads of the flag must allow for that.
     */
    public void setIsOwCheck(Boolean isOwCheck) {
        this.isOwCheck = isOwCheck;
    }

    public Boolean getIsRetCheck() {
        return isRetCheck;
    }

    public void setIsRetCheck(Boolean isRetCheck) {
        this.isRetCheck = isRetCheck;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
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

    public String getPsDoe() {
        return psDoe;
    }

    public void setPsDoe(String psDoe) {
        this.psDoe = psDoe;
    }

    public String getPsDoi() {
        return psDoi;
    }

    public void setPsDoi(String psDoi) {
        this.psDoi = psDoi;
    }

    public String getPsNo() {
        return psNo;
    }

    public void setPsNo(String psNo) {
        this.psNo = psNo;
    }

    public String getPsPli() {
        return psPli;
    }

    public void setPsPli(String psPli) {
        this.psPli = psPli;
    }

    public String getRefundOnwardAmount() {
        return refundOnwardAmount;
    }

    public void setRefundOnwardAmount(String refundOnwardAmount) {
        this.refundOnwardAmount = refundOnwardAmount;
    }

    public String getTle() {
        return tle;
    }

    public void setTle(String tle) {
        this.tle = tle;
    }

    public String getTyp() {
        return typ;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }

    public String getVsTyp() {
        return vsTyp;
    }

    public void setVsTyp(String vsTyp) {
        this.vsTyp = vsTyp;
    }

    public String getNlty() {
        return nlty;
    }

    public void setNlty(String nlty) {
        this.nlty = nlty;
    }

    /**
     * Lists the fields in declaration order and quotes every string value, so a null string prints
     * as 'null' in quotes and looks the same as the literal text null.
     */
    @Override
    public String toString() {
        return "Pax{" +
                "age='" + age + '\'' +
                ", classSelector='" + classSelector + '\'' +
                ", dob='" + dob + '\'' +
                ", eChk='" + eChk + '\'' +
                ", ffNo='" + ffNo + '\'' +
                ", fname='" + fname + '\'' +
                ", gen='" + gen + '\'' +
                ", isOwCheck=" + isOwCheck +
                ", isRetCheck=" + isRetCheck +
                ", lname='" + lname + '\'' +
                ", paxId='" + paxId + '\'' +
                ", paxKey='" + paxKey + '\'' +
                ", psDoe='" + psDoe + '\'' +
                ", psDoi='" + psDoi + '\'' +
                ", psNo='" + psNo + '\'' +
                ", psPli='" + psPli + '\'' +
                ", refundOnwardAmount='" + refundOnwardAmount + '\'' +
                ", refundReturnAmount='" + refundReturnAmount + '\'' +
                ", tle='" + tle + '\'' +
                ", typ='" + typ + '\'' +
                ", vsTyp='" + vsTyp + '\'' +
                '}';
    }
}
