/*
 * Gson maps the capitalised JSON keys of one banner slide onto these fields and exposes them
 * through plain getters and setters.
 */
package app.ellerix.model.offerdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A slide of the holidays banner.
 */
public class AKBC_Holiday_Slider implements Serializable {

    /**
     * A fixed version id keeps serialized slides readable while the fields keep a compatible
     * layout.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * A boxed Double, unlike the package's text price, so it is null when PriceFrom is absent and
     * must be checked before unboxing.
     */
    @SerializedName("PriceFrom")
    @Expose
    private Double priceFrom;
    @SerializedName("SliderImg")
    @Expose
    private String sliderImg;
    /**
     * Filled from the PckgId key; this class does no lookup with it.
     */
    @SerializedName("PckgId")
    @Expose
    private String pckgId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getPriceFrom() {
        return priceFrom;
    }

    public void setPriceFrom(Double priceFrom) {
        this.priceFrom = priceFrom;
    }

    public String getSliderImg() {
        return sliderImg;
    }

    public void setSliderImg(String sliderImg) {
        this.sliderImg = sliderImg;
    }

    public String getPckgId() {
        return pckgId;
    }

    public void setPckgId(String pckgId) {
        this.pckgId = pckgId;
    }
}
