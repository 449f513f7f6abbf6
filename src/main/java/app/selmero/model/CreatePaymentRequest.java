/*
 * Holds the fields of one payment exchange as a plain Gson model. Each private field maps to the
 * JSON key in its @SerializedName, which here repeats the field name. The public getters and
 * setters read and write the fields with no checks or conversion. Gson fills and reads the fields
 * directly by reflection, so the accessors matter only to Java callers. All values stay as text
 * except exngRt, which is a boxed Integer, and toString joins the values into one line for logs.
 */
package app.selmero.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * There is no constructor, so a new instance starts with every field null. Under Gson's default
 * settings, null fields are left out of the JSON it writes, so a request carries only the fields a
 * caller has set.
 */
public class CreatePaymentRequest {


    @Expose
    @SerializedName("cTxId")
    private String cTxId;

    @Expose
    @SerializedName("aui")
    private String aui;

    @Expose
    @SerializedName("cdHAdr")
    private String cdHAdr;

    @Expose
    @SerializedName("cdHEid")
    private String cdHEid;

    @Expose
    @SerializedName("cdHMob")
    private String cdHMob;

    @Expose
    @SerializedName("cdHNam")
    private String cdHNam;

    @Expose
    @SerializedName("cdHPh")
    private String cdHPh;

    /**
     * Amounts are held as strings, so Gson writes them as JSON strings such as "100.00" rather
     * than numbers. No parsing or rounding happens in this class.
     */
    @Expose
    @SerializedName("cpAmt")
    private String cpAmt;

    @Expose
    @SerializedName("cpTyp")
    private String cpTyp;

    @Expose
    @SerializedName("cur")
    private String cur;

    @Expose
    @SerializedName("trvUtl")
    private String trvUtl;

    @Expose
    @SerializedName("bnkCod")
    private String bnkCod;

    @Expose
    @SerializedName("prvCod")
    private String prvCod;

    /**
     * Unlike the other fields this is an Integer, so Gson writes it as a JSON number. Reading a
     * key with a fractional value such as 1.5 fails with a parse error instead of truncating.
     */
    @Expose
    @SerializedName("exngRt")
    private Integer exngRt;

    @Expose
    @SerializedName("mId")
    private String mId;

    @Expose
    @SerializedName("pAmt")
    private String pAmt;

    @Expose
    @SerializedName("pCrg")
    private String pCrg;

    @Expose
    @SerializedName("pgCrg")
    private String pgCrg;

    @Expose
    @SerializedName("resCod")
    private String resCod;

    @Expose
    @SerializedName("resId")
    private String resId;

    @Expose
    @SerializedName("resMsg")
    private String resMsg;

    @Expose
    @SerializedName("resStr")
    private String resStr;

    @Expose
    @SerializedName("sid")
    private String sid;

    @Expose
    @SerializedName("trSts")
    private String trSts;

    @Expose
    @SerializedName("txId")
    private String txId;

    @Expose
    @SerializedName("utl")
    private String utl;

    @Expose
    @SerializedName("txSt")
    private String txSt;

    @Expose
    @SerializedName("custId")
    private String custId;

    @Expose
    @SerializedName("uid")
    private String uid;


    @Expose
    @SerializedName("pwd")
    private String pwd;

    public String getCTxId() {
        return cTxId;
    }

    /**
     * Setters store the reference as passed, including null, and a null value drops the key from
     * default Gson output.
     */
    public void setCTxId(String cTxId) {
        this.cTxId = cTxId;
    }

    public String getAui() {
        return aui;
    }

    public void setAui(String aui) {
        this.aui = aui;
    }

    public String getCdHAdr() {
        return cdHAdr;
    }

    public void setCdHAdr(String cdHAdr) {
        this.cdHAdr = cdHAdr;
    }

    public String getCdHEid() {
        return cdHEid;
    }

    public void setCdHEid(String cdHEid) {
        this.cdHEid = cdHEid;
    }

    public String getCdHMob() {
        return cdHMob;
    }

    public void setCdHMob(String cdHMob) {
        this.cdHMob = cdHMob;
    }

    public String getCdHNam() {
        return cdHNam;
    }

    public void setCdHNam(String cdHNam) {
        this.cdHNam = cdHNam;
    }

    public String getCdHPh() {
        return cdHPh;
    }

    public void setCdHPh(String cdHPh) {
        this.cdHPh = cdHPh;
    }

    public String getCpAmt() {
        return cpAmt;
    }

    public void setCpAmt(String cpAmt) {
        this.cpAmt = cpAmt;
    }

    public String getCpTyp() {
        return cpTyp;
    }

    public void setCpTyp(String cpTyp) {
        this.cpTyp = cpTyp;
    }

    public String getCur() {
        return cur;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }

    public String getTrvUtl() {
        return trvUtl;
    }

    public void setTrvUtl(String trvUtl) {
        this.trvUtl = trvUtl;
    }

    public String getBnkCod() {
        return bnkCod;
    }

    public void setBnkCod(String bnkCod) {
        this.bnkCod = bnkCod;
    }

    public String getPrvCod() {
        return prvCod;
    }

    public void setPrvCod(String prvCod) {
        this.prvCod = prvCod;
    }

    /**
     * Returns null when the key was absent, so unboxing this into an int without a null check
     * throws NullPointerException.
     */
    public Integer getExngRt() {
        return exngRt;
    }

    public void setExngRt(Integer exngRt) {
        this.exngRt = exngRt;
    }

    public String getMId() {
        return mId;
    }

    public void setMId(String mId) {
        this.mId = mId;
    }

    public String getPAmt() {
        return pAmt;
    }

    public void setPAmt(String pAmt) {
        this.pAmt = pAmt;
    }

    public String getPCrg() {
        return pCrg;
    }

    public void setPCrg(String pCrg) {
        this.pCrg = pCrg;
    }

    public String getPgCrg() {
        return pgCrg;
    }

    public void setPgCrg(String pgCrg) {
        this.pgCrg = pgCrg;
    }

    public String getResCod() {
        return resCod;
    }

    public void setResCod(String resCod) {
        this.resCod = resCod;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResMsg() {
        return resMsg;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public String getResStr() {
        return resStr;
    }

    public void setResStr(String resStr) {
        this.resStr = resStr;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTrSts() {
        return trSts;
    }

    public void setTrSts(String trSts) {
        this.trSts = trSts;
    }

    public String getTxId() {
        return txId;
    }

    public void setTxId(String txId) {
        this.txId = txId;
    }

    public String getUtl() {
        return utl;
    }

    public void setUtl(String utl) {
        this.utl = utl;
    }

    public String getTxSt() {
        return txSt;
    }

    public void setTxSt(String txSt) {
        this.txSt = txSt;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Builds the text by string concatenation, so a null field appears as null inside the quotes,
     * for example cTxId='null', while exngRt is written without quotes. The output is meant for
     * logs; it is not JSON that Gson could read back.
     */
    @Override
    public String toString() {
        return "CreatePaymentRequest{" +
                "cTxId='" + cTxId + '\'' +
                ", aui='" + aui + '\'' +
                ", cdHAdr='" + cdHAdr + '\'' +
                ", cdHEid='" + cdHEid + '\'' +
                ", cdHMob='" + cdHMob + '\'' +
                ", cdHNam='" + cdHNam + '\'' +
                ", cdHPh='" + cdHPh + '\'' +
                ", cpAmt='" + cpAmt + '\'' +
                ", cpTyp='" + cpTyp + '\'' +
                ", cur='" + cur + '\'' +
                ", trvUtl='" + trvUtl + '\'' +
                ", bnkCod='" + bnkCod + '\'' +
                ", prvCod='" + prvCod + '\'' +
                ", exngRt=" + exngRt +
                ", mId='" + mId + '\'' +
                ", pAmt='" + pAmt + '\'' +
                ", pCrg='" + pCrg + '\'' +
                ", resCod='" + resCod + '\'' +
                ", resId='" + resId + '\'' +
                ", resMsg='" + resMsg + '\'' +
                ", resStr='" + resStr + '\'' +
                ", sid='" + sid + '\'' +
                ", trSts='" + trSts + '\'' +
                ", txId='" + txId + '\'' +
                ", utl='" + utl + '\'' +
                ", txSt='" + txSt + '\'' +
                ", custId='" + custId + '\'' +
                ", uid='" + uid + '\'' +
                ", pwd='" + pwd + '\'' +
                '}';
    }
}
