/*
 * Builds the JSON body of a fare-rule request, writing each of the eleven String fields under the
 * key in its @SerializedName. Gson skips null fields by default, so any value left unset is left
 * out of the output. Callers either use the eleven-argument constructor or use the no-arg
 * constructor followed by setters, and nothing here checks the values.
 */
package app.ellerix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AKBC_FareRuleRequestModel implements Serializable {

    @SerializedName("aui")
    @Expose
    private String aui;
    @SerializedName("sid")
    @Expose
    private String sid;
    @SerializedName("upl")
    @Expose
    private String upl;
    @SerializedName("rtupl")
    @Expose
    private String rtupl;
    @SerializedName("onIndx")
    @Expose
    private String onIndx;
    @SerializedName("rtIndx")
    @Expose
    private String rtIndx;
    @SerializedName("utl")
    @Expose
    private String utl;
    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("pwd")
    @Expose
    private String pwd;
    @SerializedName("trvTyp")
    @Expose
    private String trvTyp;
    @SerializedName("sctTyp")
    @Expose
    private String sctTyp;

    /**
     * Gson uses this no-arg constructor when deserializing, so any field missing from the JSON
     * stays null.
     */
    public AKBC_FareRuleRequestModel() {
    }

    /**
     * Arguments follow the field order aui, sid, upl, rtupl, onIndx, rtIndx, utl, uid, pwd,
     * trvTyp, sctTyp. All are strings, so two swapped arguments compile without complaint and send
     * values under the wrong JSON keys.
     */
    public AKBC_FareRuleRequestModel(String aui, String sid, String upl, String rtupl, String onIndx, String rtIndx, String utl, String uid, String pwd, String trvTyp, String sctTyp) {
        this.aui = aui;
        this.sid = sid;
        this.upl = upl;
        this.rtupl = rtupl;
        this.onIndx = onIndx;
        this.rtIndx = rtIndx;
        this.utl = utl;
        this.uid = uid;
        this.pwd = pwd;
        this.trvTyp = trvTyp;
        this.sctTyp = sctTyp;
    }

    public String getAui() {
        return aui;
    }

    public void setAui(String aui) {
        this.aui = aui;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUpl() {
        return upl;
    }

    public void setUpl(String upl) {
        this.upl = upl;
    }

    public String getRtupl() {
        return rtupl;
    }

    public void setRtupl(String rtupl) {
        this.rtupl = rtupl;
    }

    public String getOnIndx() {
        return onIndx;
    }

    public void setOnIndx(String onIndx) {
        this.onIndx = onIndx;
    }

    public String getRtIndx() {
        return rtIndx;
    }

    public void setRtIndx(String rtIndx) {
        this.rtIndx = rtIndx;
    }

    public String getUtl() {
        return utl;
    }

    public void setUtl(String utl) {
        this.utl = utl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getTrvTyp() {
        return trvTyp;
    }

    public void setTrvTyp(String trvTyp) {
        this.trvTyp = trvTyp;
    }

    public String getSctTyp() {
        return sctTyp;
    }

    public void setSctTyp(String sctTyp) {
        this.sctTyp = sctTyp;
    }

}
