/*
 * Holds a fare-rule response as Gson reads it. Each field's @SerializedName gives its JSON key,
 * and @Expose keeps the field when Gson is built to skip unannotated fields. The top level carries
 * plain strings plus two lists. The sfRule list nests four levels deep: each sRuleList has an
 * orgDest and fRuleStr entries, each fRuleStrList has a head and fRuleInfo entries, and each
 * fRuleInfoList has an fRuleInfoStr list whose items hold three amounts and a description. Every
 * leaf value is a String, so flags and amounts must be parsed before use.
 */
package app.ellerix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AKBC_FareRuleResponseModel implements Serializable{

    @SerializedName("aui")
    @Expose
    private String aui;
    @SerializedName("sid")
    @Expose
    private String sid;
    /**
     * isSfRule is a String rather than a boolean, so callers test it by text comparison. It stays
     * null when the key is absent from the JSON.
     */
    @SerializedName("isSfRule")
    @Expose
    private String isSfRule;
    @SerializedName("fbc")
    @Expose
    private String fbc;
    @SerializedName("chnl")
    @Expose
    private String chnl;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Both lists start null and stay null when their key is absent or null in the JSON. An empty
     * JSON array gives an empty list instead, so callers must check for both cases before
     * iterating.
     */
    @SerializedName("fRule")
    @Expose
    private List<fRuleList> fRule = null;
    /**
     * sfRule is the entry point to the nested rule tree: sfRule, then fRuleStr, then fRuleInfo,
     * then fRuleInfoStr, then the amounts and desc.
     */
    @SerializedName("sfRule")
    @Expose
    private List<sRuleList> sfRule = null;

    public String getAui() {
        return aui;
    }

    public void setAui(String aui) {
        this.aui = aui;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getIsSfRule() {
        return isSfRule;
    }

    public void setIsSfRule(String isSfRule) {
        this.isSfRule = isSfRule;
    }

    public String getFbc() {
        return fbc;
    }

    public void setFbc(String fbc) {
        this.fbc = fbc;
    }

    public String getChnl() {
        return chnl;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * response.
     */
    public List<fRuleList> getfRule() {
        return fRule;
    }

    public void setfRule(List<fRuleList> fRule) {
        this.fRule = fRule;
    }

    /**
     * Same as getfRule: the caller receives the live list, or null if nothing was read or set.
     */
    public List<sRuleList> getSfRule() {
        return sfRule;
    }

    public void setSfRule(List<sRuleList> sfRule) {
        this.sfRule = sfRule;
    }

    public class fRuleList implements Serializable{


    }

    /**
     * sRuleList is a non-static inner class, so each instance keeps a reference to its enclosing
     * response. Because that class is Serializable too, Java serialization writes the enclosing
     * object along with every entry.
     */
    public class sRuleList implements Serializable {

        @SerializedName("orgDest")
        @Expose
        private String orgDest;
        @SerializedName("fRuleStr")
        @Expose
        private List<fRuleStrList> fRuleStr = null;

        public String getOrgDest() {
            return orgDest;
        }

        public void setOrgDest(String orgDest) {
            this.orgDest = orgDest;
        }

        public List<fRuleStrList> getfRuleStr() {
            return fRuleStr;
        }

        public void setfRuleStr(List<fRuleStrList> fRuleStr) {
            this.fRuleStr = fRuleStr;
        }
        /**
         * fRuleStrList pairs a head string with the fRuleInfo list nested beneath it.
         */
        public class fRuleStrList implements Serializable{

            @SerializedName("head")
            @Expose
            private String head;

            public String getHead() {
                return head;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public List<fRuleInfoList> getfRuleInfo() {
                return fRuleInfo;
            }

            public void setfRuleInfo(List<fRuleInfoList> fRuleInfo) {
                this.fRuleInfo = fRuleInfo;
            }

            /**
             * Declared after its accessors. Gson maps it by the annotation, not by position, and
             * it defaults to null like the other lists.
             */
            @SerializedName("fRuleInfo")
            @Expose
            private List<fRuleInfoList> fRuleInfo = null;


            public class fRuleInfoList implements Serializable{

                public List<fRuleInfoStrList> getfRuleInfoStr() {
                    return fRuleInfoStr;
                }

                public void setfRuleInfoStr(List<fRuleInfoStrList> fRuleInfoStr) {
                    this.fRuleInfoStr = fRuleInfoStr;
                }

                @SerializedName("fRuleInfoStr")
                @Expose
                private List<fRuleInfoStrList> fRuleInfoStr = null;

                /**
                 * fRuleInfoStrList is the leaf of the rule tree, holding three amounts and a desc
                 * string. The amounts are Strings, so callers convert them, for example
                 * Double.parseDouble("1200.50") gives 1200.5. A null amount makes that call throw
                 * NullPointerException, and an empty one throws NumberFormatException.
                 */
                public class fRuleInfoStrList implements Serializable{

                    @SerializedName("adAmt")
                    @Expose
                    private String adAmt;
                    @SerializedName("chAmt")
                    @Expose
                    private String chAmt;
                    @SerializedName("inAmt")
                    @Expose
                    private String inAmt;
                    @SerializedName("desc")
                    @Expose
                    private String desc;

                    public String getAdAmt() {
                        return adAmt;
                    }

                    public void setAdAmt(String adAmt) {
                        this.adAmt = adAmt;
                    }

                    public String getChAmt() {
                        return chAmt;
                    }

                    public void setChAmt(String chAmt) {
                        this.chAmt = chAmt;
                    }

                    public String getInAmt() {
                        return inAmt;
                    }

                    public void setInAmt(String inAmt) {
                        this.inAmt = inAmt;
                    }

                    public String getDesc() {
                        return desc;
                    }

                    public void setDesc(String desc) {
                        this.desc = desc;
                    }
                }
            }
        }
    }
}
