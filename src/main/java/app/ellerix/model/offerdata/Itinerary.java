/*
 * Gson and Serializable holder for one itinerary day: a heading from the Head key and text from
 * the Desc key, each null when its key is missing.
 */
package app.ellerix.model.offerdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One day of a holiday package itinerary.
 */
public class Itinerary implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("Head")
    @Expose
    private String head;
    @SerializedName("Desc")
    @Expose
    private String desc;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
