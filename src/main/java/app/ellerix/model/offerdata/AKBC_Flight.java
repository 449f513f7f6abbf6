/*
 * Holds one flight offer read from JSON by Gson. Each field's @SerializedName gives the exact,
 * case-sensitive JSON key, and @Expose keeps the field when Gson is built to skip fields without
 * that annotation. Gson fills the object and other code reads it through the getters, while the
 * setters let code build or change an offer by hand. Objects of this class sit in the flight list
 * of AKBC_OfferData.
 */
package app.ellerix.model.offerdata;

import app.ellerix.model.Tnc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AKBC_Flight implements Serializable{

    @SerializedName("Tl")
    @Expose
    private String tl;

    @SerializedName("Desc")
    @Expose
    private String desc;

    @SerializedName("Exp")
    @Expose
    private String exp;

    @SerializedName("ImgUrl")
    @Expose
    private String imgUrl;

    @SerializedName("LBnr")
    @Expose
    private String lBnr;

    @SerializedName("Promo")
    @Expose
    private String promo;

    /**
     * Boxed Integer, so a missing "index" key leaves it null, and unboxing it into an int then
     * throws NullPointerException.
     */
    @SerializedName("index")
    @Expose
    private Integer index;

    @SerializedName("Priority")
    @Expose
    private String priority;

    @SerializedName("Srv")
    @Expose
    private String srv;

    @SerializedName("HPriority")
    @Expose
    private String hPriority;

    @SerializedName("BkPrd")
    @Expose
    private String bkPrd;

    @SerializedName("TrPrd")
    @Expose
    private String trPrd;

    /**
     * The elements are app.ellerix.model.Tnc, not the AKBC_Tnc of this package. The list stays
     * null when the JSON has no "Tnc" key, so callers must check it before iterating.
     */
    @SerializedName("Tnc")
    @Expose
    private List<Tnc> tnc = null;

    @SerializedName("URL")
    @Expose
    private String URL;

    @SerializedName("URLType")
    @Expose
    private String URLType;

    public String getTl() {
        return tl;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * getLBnr/setLBnr and getlBnr/setlBnr further down read and write the same lBnr field, so
     * either pair gives the same value.
     */
    public String getLBnr() {
        return lBnr;
    }

    public void setLBnr(String lBnr) {
        this.lBnr = lBnr;
    }


    public String getPromo() {
        return promo;
    }

    public void setPromo(String promo) {
        this.promo = promo;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }


    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }


    public String getlBnr() {
        return lBnr;
    }

    public void setlBnr(String lBnr) {
        this.lBnr = lBnr;
    }

    public String getSrv() {
        return srv;
    }

    public void setSrv(String srv) {
        this.srv = srv;
    }
    public String gethPriority() {
        return hPriority;
    }

    public void sethPriority(String hPriority) {
        this.hPriority = hPriority;
    }


    public String getBkPrd() {
        return bkPrd;
    }

    public void setBkPrd(String bkPrd) {
        this.bkPrd = bkPrd;
    }


    public String getTrPrd() {
        return trPrd;
    }

    public void setTrPrd(String trPrd) {
        this.trPrd = trPrd;
    }

    public List<Tnc> getTnc() {
        return tnc;
    }

    public void setTnc(List<Tnc> tnc) {
        this.tnc = tnc;
    }


    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
    public String getURLType() {
        return URLType;
    }

    public void setURLType(String URLType) {
        this.URLType = URLType;
    }


}
