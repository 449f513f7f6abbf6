/*
 * Gson model for one fRuleStr entry: a head string and a nested fRuleInfo list. It is the link
 * between SfRule and FRuleInfo, and from there to FRuleInfoStr.
 */
package app.ellerix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FRuleStr {

    @SerializedName("head")
    @Expose
    private String head;
    /**
     * This is null, not empty, when the key is absent.
     */
    @SerializedName("fRuleInfo")
    @Expose
    private List<FRuleInfo> fRuleInfo = null;

    public List<FRuleInfo> getFRuleInfo() {
        return fRuleInfo;
    }

    public void setFRuleInfo(List<FRuleInfo> fRuleInfo) {
        this.fRuleInfo = fRuleInfo;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }


}
