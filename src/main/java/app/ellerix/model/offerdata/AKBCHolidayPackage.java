/*
 * Gson fills each field from the JSON key named in its @SerializedName, which often differs from
 * the field name (HeroImg becomes heroImage), and getters read the values back. Setters replace
 * the stored value or list reference as given. A key missing from the JSON leaves its field null,
 * so the list getters may return null rather than an empty list. The package serializes together
 * with its Itinerary entries, which are Serializable too.
 */
package app.ellerix.model.offerdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A holiday package as the holiday services send it. Price is a whole number as text; the hotel
 * names, highlights, inclusions, exclusions and terms are lists of lines.
 */
public class AKBCHolidayPackage implements Serializable {

    /**
     * A fixed version id keeps serialized packages readable while the fields keep a compatible
     * layout.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The JSON key is _id; the leading underscore exists only in the JSON, not in the getter name.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("SubTitle1")
    @Expose
    private String subTitle1;
    @SerializedName("SubTitle2")
    @Expose
    private String subTitle2;
    /**
     * Kept as text, so any arithmetic or sorting on price needs a parse first; a price of 45000
     * arrives as the string "45000".
     */
    @SerializedName("Price")
    @Expose
    private String price;
    @SerializedName("PriceBasis")
    @Expose
    private String priceBasis;
    @SerializedName("Country")
    @Expose
    private String country;
    /**
     * A list rather than a single name, so a package can name several hotels, one per entry.
     */
    @SerializedName("HotelName")
    @Expose
    private List<String> hotelName;
    @SerializedName("Overview")
    @Expose
    private String overview;
    /**
     * The hero, listing and thumbnail images come from three separate JSON keys, and none of them
     * falls back to another when it is missing.
     */
    @SerializedName("HeroImg")
    @Expose
    private String heroImage;
    @SerializedName("ListingImg")
    @Expose
    private String listingImage;
    @SerializedName("ThmbImg")
    @Expose
    private String thmbImage;
    @SerializedName("Highlights")
    @Expose
    private List<String> highlights;
    @SerializedName("Inclusions")
    @Expose
    private List<String> inclusions;
    @SerializedName("Exclusions")
    @Expose
    private List<String> exclusions;
    @SerializedName("TnC")
    @Expose
    private List<String> tnC;
    /**
     * Kept in the order of the JSON array; each entry is an Itinerary with a heading and a
     * description.
     */
    @SerializedName("Itinerary")
    @Expose
    private List<Itinerary> itinerary;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle1() {
        return subTitle1;
    }

    public void setSubTitle1(String subTitle1) {
        this.subTitle1 = subTitle1;
    }

    public String getSubTitle2() {
        return subTitle2;
    }

    public void setSubTitle2(String subTitle2) {
        this.subTitle2 = subTitle2;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceBasis() {
        return priceBasis;
    }

    public void setPriceBasis(String priceBasis) {
        this.priceBasis = priceBasis;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public List<String> getHotelName() {
        return hotelName;
    }

    public void setHotelName(List<String> hotelName) {
        this.hotelName = hotelName;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getHeroImage() {
        return heroImage;
    }

    public void setHeroImage(String heroImage) {
        this.heroImage = heroImage;
    }

    public String getListingImage() {
        return listingImage;
    }

    public void setListingImage(String listingImage) {
        this.listingImage = listingImage;
    }

    public String getThmbImage() {
        return thmbImage;
    }

    public void setThmbImage(String thmbImage) {
        this.thmbImage = thmbImage;
    }

    public List<String> getHighlights() {
        return highlights;
    }

    public void setHighlights(List<String> highlights) {
        this.highlights = highlights;
    }

    public List<String> getInclusions() {
        return inclusions;
    }

    public void setInclusions(List<String> inclusions) {
        this.inclusions = inclusions;
    }

    public List<String> getExclusions() {
        return exclusions;
    }

    public void setExclusions(List<String> exclusions) {
        this.exclusions = exclusions;
    }

    public List<String> getTnC() {
        return tnC;
    }

    public void setTnC(List<String> tnC) {
        this.tnC = tnC;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this package.
     */
    public List<Itinerary> getItinerary() {
        return itinerary;
    }

    public void setItinerary(List<Itinerary> itinerary) {
        this.itinerary = itinerary;
    }
}
