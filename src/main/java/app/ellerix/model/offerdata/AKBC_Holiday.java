/*
 * Holds one holiday entry from the offer JSON, mapped by Gson through the @SerializedName key on
 * each field. It is the element type of the holiday list in AKBC_OfferData.
 */
package app.ellerix.model.offerdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AKBC_Holiday implements Serializable {

    @SerializedName("_id")
    @Expose
    private String id;

    /**
     * The JSON key really is spelled "Prority" and must stay that way to match the data. Unlike
     * the String priority in Holiday, this is a boxed Integer that is null when the key is absent.
     */
    @SerializedName("Prority")
    @Expose
    private Integer prority;

    @SerializedName("ThmbImg")
    @Expose
    private String thmbImg;

    @SerializedName("GroupName")
    @Expose
    private String groupName;

    /**
     * Boxed Double, which is null when the key is missing, so unboxing it without a check throws.
     */
    @SerializedName("PriceFrom")
    @Expose
    private Double priceFrom;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("ListingImg")
    @Expose
    private String ListingImg;

    public String getListingImg() {
        return ListingImg;
    }

    public void setListingImg(String listingImg) {
        ListingImg = listingImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getPrority() {
        return prority;
    }

    public void setPrority(Integer prority) {
        this.prority = prority;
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

    public Double getPriceFrom() {
        return priceFrom;
    }

    public void setPriceFrom(Double priceFrom) {
        this.priceFrom = priceFrom;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
