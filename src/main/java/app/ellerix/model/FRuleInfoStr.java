/*
 * Gson model for one entry of the fRuleInfoStr array: three amount fields and a description, each
 * kept as the raw JSON string. The setters and getters only store and return these values.
 */
package app.ellerix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FRuleInfoStr {

    /**
     * Amounts are strings, so any sum or comparison needs the caller to parse them. A missing key
     * leaves that field null.
     */
    @SerializedName("adAmt")
    @Expose
    private String adAmt;
    @SerializedName("chAmt")
    @Expose
    private String chAmt;
    @SerializedName("inAmt")
    @Expose
    private String inAmt;

    @SerializedName("desc")
    @Expose
    private String desc;

    public String getAdAmt() {
        return adAmt;
    }

    public void setAdAmt(String adAmt) {
        this.adAmt = adAmt;
    }

    public String getChAmt() {
        return chAmt;
    }

    public void setChAmt(String chAmt) {
        this.chAmt = chAmt;
    }

    public String getInAmt() {
        return inAmt;
    }

    public void setInAmt(String inAmt) {
        this.inAmt = inAmt;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
