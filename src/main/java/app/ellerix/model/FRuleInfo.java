/*
 * Gson model that wraps one JSON array, read from the key fRuleInfoStr.
 */
package app.ellerix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FRuleInfo {

    /**
     * This stays null, not an empty list, when the JSON has no fRuleInfoStr key, so callers must
     * check before iterating.
     */
    @SerializedName("fRuleInfoStr")
    @Expose
    private List<FRuleInfoStr> fRuleInfoStr = null;

    public List<FRuleInfoStr> getFRuleInfoStr() {
        return fRuleInfoStr;
    }

    public void setFRuleInfoStr(List<FRuleInfoStr> fRuleInfoStr) {
        this.fRuleInfoStr = fRuleInfoStr;
    }

}
