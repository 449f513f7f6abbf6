/*
 * Holds a holiday entry mapped by Gson and is a lighter variant of AKBC_Holiday. It reads the
 * "Priority" key rather than "Prority", has no _id or ListingImg field, and is not Serializable.
 */
package app.ellerix.model.offerdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Holiday {

    /**
     * Priority and PriceFrom are strings here, so a numeric JSON value arrives as text and must be
     * parsed before any arithmetic or numeric comparison.
     */
    @SerializedName("Priority")
    @Expose
    private String priority;

    @SerializedName("ThmbImg")
    @Expose
    private String thmbImg;

    @SerializedName("GroupName")
    @Expose
    private String groupName;

    @SerializedName("PriceFrom")
    @Expose
    private String priceFrom;

    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThmbImg() {
        return thmbImg;
    }

    public void setThmbImg(String thmbImg) {
        this.thmbImg = thmbImg;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPriceFrom() {
        return priceFrom;
    }

    public void setPriceFrom(String priceFrom) {
        this.priceFrom = priceFrom;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

}
