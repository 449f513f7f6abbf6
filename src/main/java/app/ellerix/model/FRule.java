package app.ellerix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One fare rule of the fare rule reply: sector, heading and the rule text (HTML).
 */
public class FRule implements Serializable {

    private static final long serialVersionUID = 1L;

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

    public void setOrgDest(String orgDest) {
        this.orgDest = orgDest;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getPara() {
        return para;
    }

    public void setPara(String para) {
        this.para = para;
    }
}
