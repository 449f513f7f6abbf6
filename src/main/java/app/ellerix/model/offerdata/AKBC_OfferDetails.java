/*
 * Holds the full details of one offer read from JSON by Gson, using each field's @SerializedName
 * as the exact key. It has most of the keys of AKBC_Flight plus Ftd, HBnr and HtDls. Its Tnc list
 * holds AKBC_Tnc, which is itself Serializable. Gson fills the fields and callers read them
 * through the getters.
 */
package app.ellerix.model.offerdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AKBC_OfferDetails implements Serializable {

    @SerializedName("Ftd")
    @Expose
    private String ftd;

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

    @SerializedName("BkPrd")
    @Expose
    private String bkPrd;

    @SerializedName("TrPrd")
    @Expose
    private String trPrd;

    @SerializedName("Promo")
    @Expose
    private String promo;

    @SerializedName("HBnr")
    @Expose
    private String hBnr;

    /**
     * Both priority values are kept as strings, so sorting on them compares text: "10" comes
     * before "9" unless the caller parses them to numbers first.
     */
    @SerializedName("HPriority")
    @Expose
    private String hPriority;

    @SerializedName("Priority")
    @Expose
    private String priority;

    @SerializedName("HtDls")
    @Expose
    private String htDls;

    /**
     * Gson fills this with AKBC_Tnc elements from the "Tnc" array, and it stays null when the key
     * is missing. It is reached through getAKBCTnc/setAKBCTnc, not through a getTnc-style pair.
     */
    @SerializedName("Tnc")
    @Expose
    private List<AKBC_Tnc> Tnc = null;

    /**
     * Boxed, so an absent "index" key reads as null; compare or unbox it only after a null check.
     */
    @SerializedName("index")
    @Expose
    private Integer index;



    @SerializedName("Srv")
    @Expose
    private String srv;


    public String getSrv() {
        return srv;
    }

    public void setSrv(String srv) {
        this.srv = srv;
    }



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

    public String getFtd() {
        return ftd;
    }

    public void setFtd(String ftd) {
        this.ftd = ftd;
    }

    public String getLBnr() {
        return lBnr;
    }

    public void setLBnr(String lBnr) {
        this.lBnr = lBnr;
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

    public String getPromo() {
        return promo;
    }

    public void setPromo(String promo) {
        this.promo = promo;
    }

    public String getHBnr() {
        return hBnr;
    }

    public void setHBnr(String hBnr) {
        this.hBnr = hBnr;
    }

    public String getHPriority() {
        return hPriority;
    }

    public void setHPriority(String hPriority) {
        this.hPriority = hPriority;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getHtDls() {
        return htDls;
    }

    public void setHtDls(String htDls) {
        this.htDls = htDls;
    }

    public List<AKBC_Tnc> getAKBCTnc() {
        return Tnc;
    }

    public void setAKBCTnc(List<AKBC_Tnc> Tnc) {
        this.Tnc = Tnc;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

}
