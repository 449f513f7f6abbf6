/*
 * Holds a fare-rule response that Gson maps from JSON, binding each field to the key named in its
 * @SerializedName. The getters and setters only read and write those fields, with no checks. Keys
 * missing from the JSON leave their field null, and that includes both lists, so callers must
 * null-check fRule and sfRule before iterating.
 */
package app.ellerix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, the FRule and SfRule elements held in the lists must also be
 * serializable for Java serialization of an instance to succeed.
 */
public class AKBCFareRuleResponseModel implements Serializable {

    @SerializedName("utl")
    @Expose
    private String utl;
    @SerializedName("sid")
    @Expose
    private String sid;
    @SerializedName("isSfRule")
    @Expose
    private Boolean isSfRule;
    @SerializedName("fbc")
    @Expose
    private String fbc;
    @SerializedName("chnl")
    @Expose
    private String chnl;
    @SerializedName("fRule")
    @Expose
    private List<FRule> fRule = null;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("sfRule")
    @Expose
    private List<SfRule> sfRule = null;

    public String getUtl() {
        return utl;
    }

    public void setUtl(String utl) {
        this.utl = utl;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public Boolean getIsSfRule() {
        return isSfRule;
    }

    public void setIsSfRule(Boolean isSfRule) {
        this.isSfRule = isSfRule;
    }

    public String getFbc() {
        return fbc;
    }

    public void setFbc(String fbc) {
        this.fbc = fbc;
    }

    public String getChnl() {
        return chnl;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * This overload takes a Boolean and writes isSfRule, the same field that setIsSfRule writes;
     * the List overload further down is the one that writes sfRule.
     */
    public void setSfRule(Boolean isSfRule) {
        this.isSfRule = isSfRule;
    }

    public List<FRule> getfRule() {
        return fRule;
    }

    public void setfRule(List<FRule> fRule) {
        this.fRule = fRule;
    }

    public List<SfRule> getSfRule() {
        return sfRule;
    }

    public void setSfRule(List<SfRule> sfRule) {
        this.sfRule = sfRule;
    }


}
