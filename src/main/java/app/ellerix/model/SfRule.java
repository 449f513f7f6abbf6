/*
 * Outermost of the nested Gson models shown: an orgDest string and a list of FRuleStr. Each
 * FRuleStr holds an FRuleInfo list, which in turn holds FRuleInfoStr entries.
 */
package app.ellerix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SfRule {

    @SerializedName("orgDest")
    @Expose
    private String orgDest;
    /**
     * This is null when the key is absent, so check it before walking the nested lists.
     */
    @SerializedName("fRuleStr")
    @Expose
    private List<FRuleStr> fRuleStr = null;

    public String getOrgDest() {
        return orgDest;
    }

    public void setOrgDest(String orgDest) {
        this.orgDest = orgDest;
    }

    public List<FRuleStr> getFRuleStr() {
        return fRuleStr;
    }

    public void setFRuleStr(List<FRuleStr> fRuleStr) {
        this.fRuleStr = fRuleStr;
    }

}
