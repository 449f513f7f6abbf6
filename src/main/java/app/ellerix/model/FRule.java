package app.ellerix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One plain fare rule of the fare-rule response: the sector, a heading and the rule text (HTML).
 */
public class FRule {

    @SerializedName("orgDest")
    @Expose
    private String orgDest;
    @SerializedName("head")
    @Expose
    private String head;
    @SerializedName("para")
    @Expose
    private String para;

    public String getOrgDest() {
        return orgDest;
    }

    public String getHead() {
        return head;
    }

    public String getPara() {
        return para;
    }

}
