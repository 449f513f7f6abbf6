/*
 * Holds one booking row as a mutable bean made almost entirely of String values, with most fields
 * reached through a plain getter and setter pair. The two constructors fill small subsets of
 * fields and leave the rest at their defaults, so callers complete an instance through setters.
 * toString renders nearly every field in a fixed order. compareTo is the only logic: it parses
 * trDt as yyyy-MM-dd and orders bookings latest date first, which Collections.sort and List.sort
 * use when no comparator is passed. No other method validates, parses or combines the stored
 * values.
 */
package app.ellerix.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Serializable lets instances be written whole through Java object streams, so every non-transient
 * field here, including the selection flags, travels with the object. The natural ordering from
 * Comparable looks only at trDt, while equals and hashCode are inherited from Object. Two distinct
 * bookings with the same date therefore compare as 0 but stay unequal.
 */
public class AKBC_MyBookings implements Serializable, Comparable<AKBC_MyBookings> {
    /**
     * These fields have no access modifier, so any class in app.ellerix.model can read or assign
     * them directly and bypass the setters. All start as null, and this class never converts them.
     * Values such as fares, counts and dates stay as whatever text the caller stored, and callers
     * must parse them before doing arithmetic or date comparisons. The one exception is trDt,
     * which compareTo parses.
     */
    String trips, trDt, fname, lname, paxCnt, txId, depTime, rtdepTime, srTyp, srvCod, fuid, eqTyp, arrCode, depCode, depTml,
            arrTml, arrTime, fltNo, apnr, refn, cpnr, vac, mac, oac, fbc, rbd, paxId, paxSId, fare, tax, sT, sC, tF, Cm,
            tCm, dc, cnCrg, tkNo, paxCnSt, taxCod, taxTyp, airCod, bkDt, bkSt, cNtAmt, cSt, desc, gSt, insAmt, pSt, pGtWay,
            pCrg, pTyp, rfTrans, rtDt, sSt, stTyp, from, to, owDt, sid, rSntAmt, frTyp, cpAmt, adCnt, ntAmt, grAmt,
            tle, typ, age, dob, gen, psNo, eChk, psDoi, psPli, vsTyp, psDoe, paxKey, stId, ssTyp, ssCod, ssCrg, ssDes, name,
            email, ph, mob, adr, chnl, adFr, adST, adGFr, adNFr, chFr, chST, chGFr, chNFr, inFr, inGFr, inNFr, inST, inTax, chTax,
            adTax, toST, ntFr, grFr, toBF, toTx, toCm, ffNo, span, ApCnlCrg, AatoCnCrg, CcnMTxt, CpCnlCrg, CatoCnCrg, IatoCnCrg,
            IpCnlCrg, itbkSt, itcSt, itsrTyp, itstatus, itpaxSId, itpaxstatus, ssrAmt, rSrvId, rSTyp, seqid, gstName, gstEid, gstTin, gstPst,
            gstPh, gstAdr;
    /**
     * The three selection flags are boxed Booleans that start as false rather than null. Their
     * setters accept null, so code that unboxes the result of getIsCheck, getIsOwCheck or
     * getIsRetCheck into a primitive boolean must be ready for a NullPointerException after
     * setIsCheck(null).
     */
    private Boolean isCheck = false;
    private Boolean isOwCheck = false;
    private Boolean isRetCheck = false;
    /**
     * classSelector and refundAmount start as an empty string instead of null. Until a setter
     * runs, their getters return "" and toString prints classSelector='' rather than 'null'.
     */
    private String classSelector = "";
    private String refundAmount = "";
    /**
     * The one-way and return refund values are package-private but also have accessors. Like
     * refundAmount, they begin as empty strings, and the class does not relate them to
     * refundAmount or to each other.
     */
    String refundAmount_ow = "";
    String refundAmount_ret = "";
    /**
     * owDate and retDate have no getter or setter and are never touched by any method in this
     * class. They can only be reached by direct field access from the same package, and toString
     * leaves them out.
     */
    String owDate = "";
    String retDate = "";
    /**
     * iTyp is initialised to "" here but only assigned by the eight-argument constructor and
     * setiTyp. The six-argument and no-argument constructors keep it empty, and toString does not
     * print it.
     */
    String iTyp = "";

    /**
     * Leaves every field in the large String group null, the flags false and the remaining strings
     * empty. An instance built this way throws from compareTo unless trDt is set first, because
     * only ParseException is caught there.
     */
    public AKBC_MyBookings() {
    }

    /**
     * Fills six fields in the order trips, trDt, fname, lname, paxCnt, txId. Every other field
     * keeps its default, so iTyp stays "" and the flags stay false. Because all parameters are
     * String, swapping two arguments still compiles. Passing the date in the trips slot would
     * leave trDt holding the wrong text, and compareTo would then misorder the booking or treat it
     * as equal to others.
     */
    public AKBC_MyBookings(String trips, String trDt, String fname, String lname, String paxCnt, String txId) {
        this.trips = trips;
        this.trDt = trDt;
        this.fname = fname;
        this.lname = lname;
        this.paxCnt = paxCnt;
        this.txId = txId;
    }


    /**
     * Takes srTyp before trips, the reverse of the leading order in the six-argument constructor.
     * Callers switching between the two must reorder their arguments. This overload also sets
     * depTime, rtdepTime and iTyp but leaves fname and lname null.
     */
    public AKBC_MyBookings(String srTyp, String trips, String trDt, String paxCnt, String txId,
                           String depTime, String rtdepTime, String iTyp) {
        // Each argument is stored as given; no trimming, null check or format check is applied. A
        // trDt passed here in a format other than yyyy-MM-dd only shows up later, when compareTo
        // parses it.
        this.srTyp = srTyp;
        this.trips = trips;
        this.trDt = trDt;
        this.paxCnt = paxCnt;
        this.txId = txId;
        this.depTime = depTime;
        this.rtdepTime = rtdepTime;
        // Only this constructor and setiTyp give iTyp a value other than the empty-string
        // initialiser.
        this.iTyp = iTyp;
    }

    /**
     * The lower-case letter after get mirrors the field name iTyp exactly. Renaming the accessor
     * would change the bean property name seen by anything that discovers properties from getter
     * names.
     */
    public String getiTyp() {
        return iTyp;
    }

    public void setiTyp(String iTyp) {
        this.iTyp = iTyp;
    }

    /**
     * Returns the stored text untouched; an unset value comes back as "" rather than null because
     * of the field initialiser.
     */
    public String getRefundAmount_ow() {
        return refundAmount_ow;
    }

    public void setRefundAmount_ow(String refundAmount_ow) {
        this.refundAmount_ow = refundAmount_ow;
    }

    public String getRefundAmount_ret() {
        return refundAmount_ret;
    }

    public void setRefundAmount_ret(String refundAmount_ret) {
        this.refundAmount_ret = refundAmount_ret;
    }

    /**
     * Returns "" until setRefundAmount is called, and returns null only if a caller explicitly
     * stored null.
     */
    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    /**
     * classSelector is plain text; nothing in this class reads it or limits it to particular
     * values.
     */
    public String getClassSelector() {
        return classSelector;
    }

    public void setClassSelector(String classSelector) {
        this.classSelector = classSelector;
    }

    /**
     * Returns the boxed flag itself, which is false by default but may be null once
     * setIsOwCheck(null) has been called.
     */
    public Boolean getIsOwCheck() {
        return isOwCheck;
    }

    public void setIsOwCheck(Boolean isOwCheck) {
        this.isOwCheck = isOwCheck;
    }

    public Boolean getIsRetCheck() {
        return isRetCheck;
    }

    public void setIsRetCheck(Boolean isRetCheck) {
        this.isRetCheck = isRetCheck;
    }

    /**
     * rtdepTime is filled by the eight-argument constructor, and otherwise only through this
     * accessor pair.
     */
    public String getRtdepTime() {
        return rtdepTime;
    }

    public void setRtdepTime(String rtdepTime) {
        this.rtdepTime = rtdepTime;
    }

    /**
     * srTyp is the first argument of the eight-argument constructor. It is not set by the
     * six-argument one, so it is null for instances built that way until this setter runs.
     */
    public String getSrTyp() {
        return srTyp;
    }

    public void setSrTyp(String srTyp) {
        this.srTyp = srTyp;
    }

    public String getSrvCod() {
        return srvCod;
    }

    public void setSrvCod(String srvCod) {
        this.srvCod = srvCod;
    }

    public String getAirCod() {
        return airCod;
    }

    public void setAirCod(String airCod) {
        this.airCod = airCod;
    }

    /**
     * Held as text with no format enforced. Unlike trDt, this value plays no part in compareTo, so
     * changing its format does not affect ordering.
     */
    public String getBkDt() {
        return bkDt;
    }

    public void setBkDt(String bkDt) {
        this.bkDt = bkDt;
    }

    public String getBkSt() {
        return bkSt;
    }

    public void setBkSt(String bkSt) {
        this.bkSt = bkSt;
    }

    /**
     * The accessor names keep the field's lower-case second letter, so the property is exposed as
     * cNtAmt. The same pattern applies to getsSt, getgSt, getpSt and similar accessors.
     */
    public String getcNtAmt() {
        return cNtAmt;
    }

    public void setcNtAmt(String cNtAmt) {
        this.cNtAmt = cNtAmt;
    }

    public String getcSt() {
        return cSt;
    }

    public void setcSt(String cSt) {
        this.cSt = cSt;
    }

    public String getDepTime() {
        return depTime;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getgSt() {
        return gSt;
    }

    public void setgSt(String gSt) {
        this.gSt = gSt;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    /**
     * Returns the raw string; the class never totals or checks this against any other value.
     */
    public String getNtAmt() {
        return ntAmt;
    }

    public void setNtAmt(String ntAmt) {
        this.ntAmt = ntAmt;
    }

    public String getInsAmt() {
        return insAmt;
    }

    public void setInsAmt(String insAmt) {
        this.insAmt = insAmt;
    }

    public String getpSt() {
        return pSt;
    }

    public void setpSt(String pSt) {
        this.pSt = pSt;
    }

    public String getpGtWay() {
        return pGtWay;
    }

    public void setpGtWay(String pGtWay) {
        this.pGtWay = pGtWay;
    }

    public String getpCrg() {
        return pCrg;
    }

    public void setpCrg(String pCrg) {
        this.pCrg = pCrg;
    }

    public String getpTyp() {
        return pTyp;
    }

    public void setpTyp(String pTyp) {
        this.pTyp = pTyp;
    }

    /**
     * paxCnt is a String, so a caller that needs a number must parse it and handle text that does
     * not parse.
     */
    public String getPaxCnt() {
        return paxCnt;
    }

    public void setPaxCnt(String paxCnt) {
        this.paxCnt = paxCnt;
    }

    public String getRfTrans() {
        return rfTrans;
    }

    public void setRfTrans(String rfTrans) {
        this.rfTrans = rfTrans;
    }

    public String getRtDt() {
        return rtDt;
    }

    public void setRtDt(String rtDt) {
        this.rtDt = rtDt;
    }

    public String getsSt() {
        return sSt;
    }

    public void setsSt(String sSt) {
        this.sSt = sSt;
    }

    /**
     * The value returned here is the only input compareTo uses. compareTo reads it through this
     * getter on both objects rather than through the field.
     */
    public String getTrDt() {
        return trDt;
    }

    /**
     * For ordering to work, the stored text must begin with a yyyy-MM-dd date, for example
     * 2024-03-05. Text after the date, such as a time, is ignored by the parse in compareTo. A
     * day-first value like 05-03-2024 is read by the lenient parser as a date in year 5 rather
     * than rejected, so it sorts after modern dates.
     */
    public void setTrDt(String trDt) {
        this.trDt = trDt;
    }

    public String getTrips() {
        return trips;
    }

    public void setTrips(String trips) {
        this.trips = trips;
    }

    /**
     * The matching setter for txId is declared further down, after setRbd. Both constructors also
     * set this field.
     */
    public String getTxId() {
        return txId;
    }

    /**
     * Like most accessors in the class, this pair neither copies nor validates; it passes the
     * reference through unchanged.
     */
    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public String getEqTyp() {
        return eqTyp;
    }

    public void setEqTyp(String eqTyp) {
        this.eqTyp = eqTyp;
    }

    public String getArrCode() {
        return arrCode;
    }

    public void setArrCode(String arrCode) {
        this.arrCode = arrCode;
    }

    public String getDepCode() {
        return depCode;
    }

    public void setDepCode(String depCode) {
        this.depCode = depCode;
    }

    public String getDepTml() {
        return depTml;
    }

    public void setDepTml(String depTml) {
        this.depTml = depTml;
    }

    public String getArrTml() {
        return arrTml;
    }

    public void setArrTml(String arrTml) {
        this.arrTml = arrTml;
    }

    public String getArrTime() {
        return arrTime;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }

    public String getFltNo() {
        return fltNo;
    }

    public void setFltNo(String fltNo) {
        this.fltNo = fltNo;
    }

    public String getApnr() {
        return apnr;
    }

    public void setApnr(String apnr) {
        this.apnr = apnr;
    }

    public String getRefn() {
        return refn;
    }

    public void setRefn(String refn) {
        this.refn = refn;
    }

    public String getCpnr() {
        return cpnr;
    }

    public void setCpnr(String cpnr) {
        this.cpnr = cpnr;
    }

    public String getVac() {
        return vac;
    }

    public void setVac(String vac) {
        this.vac = vac;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOac() {
        return oac;
    }

    public void setOac(String oac) {
        this.oac = oac;
    }

    public String getFbc() {
        return fbc;
    }

    public void setFbc(String fbc) {
        this.fbc = fbc;
    }

    public String getRbd() {
        return rbd;
    }

    public void setRbd(String rbd) {
        this.rbd = rbd;
    }

    /**
     * Sets txId; the getter for this field sits earlier, next to the trip accessors.
     */
    public void setTxId(String txId) {
        this.txId = txId;
    }

    public String getPaxId() {
        return paxId;
    }

    public void setPaxId(String paxId) {
        this.paxId = paxId;
    }

    public String getPaxSId() {
        return paxSId;
    }

    public void setPaxSId(String paxSId) {
        this.paxSId = paxSId;
    }

    /**
     * The fare is stored as text, and no currency or numeric format is assumed by this class.
     */
    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getsT() {
        return sT;
    }

    public void setsT(String sT) {
        this.sT = sT;
    }

    public String getsC() {
        return sC;
    }

    public void setsC(String sC) {
        this.sC = sC;
    }

    public String gettF() {
        return tF;
    }

    public void settF(String tF) {
        this.tF = tF;
    }

    /**
     * The field is named Cm with a capital letter, so the getter is getCm and the setter takes a
     * lower-case parameter cm.
     */
    public String getCm() {
        return Cm;
    }

    /**
     * The parameter cm differs from the field Cm only in case, so the assignment needs no this
     * qualifier. If the parameter were renamed to Cm, this line would assign the parameter to
     * itself and leave the field unchanged.
     */
    public void setCm(String cm) {
        Cm = cm;
    }

    public String gettCm() {
        return tCm;
    }

    public void settCm(String tCm) {
        this.tCm = tCm;
    }

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public String getCnCrg() {
        return cnCrg;
    }

    public void setCnCrg(String cnCrg) {
        this.cnCrg = cnCrg;
    }

    /**
     * ntFr and grFr sit alongside many other fare-related strings, such as adFr, chFr and inFr.
     * The class keeps them independent and never derives one from another.
     */
    public String getNtFr() {
        return ntFr;
    }

    public void setNtFr(String ntFr) {
        this.ntFr = ntFr;
    }

    public String getGrFr() {
        return grFr;
    }

    public void setGrFr(String grFr) {
        this.grFr = grFr;
    }

    public String getTkNo() {
        return tkNo;
    }

    public void setTkNo(String tkNo) {
        this.tkNo = tkNo;
    }

    public String getPaxCnSt() {
        return paxCnSt;
    }

    public void setPaxCnSt(String paxCnSt) {
        this.paxCnSt = paxCnSt;
    }

    public String getTaxCod() {
        return taxCod;
    }

    public void setTaxCod(String taxCod) {
        this.taxCod = taxCod;
    }

    public String getTaxTyp() {
        return taxTyp;
    }

    public void setTaxTyp(String taxTyp) {
        this.taxTyp = taxTyp;
    }

    public String getAdTax() {
        return adTax;
    }

    public void setAdTax(String adTax) {
        this.adTax = adTax;
    }

    public String getChTax() {
        return chTax;
    }

    public void setChTax(String chTax) {
        this.chTax = chTax;
    }

    public String getInTax() {
        return inTax;
    }

    public void setInTax(String inTax) {
        this.inTax = inTax;
    }

    public String getFrTyp() {
        return frTyp;
    }

    public void setFrTyp(String frTyp) {
        this.frTyp = frTyp;
    }

    public String getStTyp() {
        return stTyp;
    }

    public void setStTyp(String stTyp) {
        this.stTyp = stTyp;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * owDt is distinct from both owDate, which has no accessors, and trDt, which drives compareTo.
     * Setting owDt has no effect on ordering.
     */
    public String getOwDt() {
        return owDt;
    }

    public void setOwDt(String owDt) {
        this.owDt = owDt;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * The accessor keeps the field's exact spelling, rSntAmt, with a lower-case r.
     */
    public String getrSntAmt() {
        return rSntAmt;
    }

    public void setrSntAmt(String rSntAmt) {
        this.rSntAmt = rSntAmt;
    }

    public String getCpAmt() {
        return cpAmt;
    }

    public void setCpAmt(String cpAmt) {
        this.cpAmt = cpAmt;
    }

    public String getAdCnt() {
        return adCnt;
    }

    public void setAdCnt(String adCnt) {
        this.adCnt = adCnt;
    }

    /**
     * grAmt is stored verbatim; nothing checks it against ntAmt or any other stored value.
     */
    public String getGrAmt() {
        return grAmt;
    }

    public void setGrAmt(String grAmt) {
        this.grAmt = grAmt;
    }

    public String getTle() {
        return tle;
    }

    public void setTle(String tle) {
        this.tle = tle;
    }

    public String getTyp() {
        return typ;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Dates such as dob, psDoi and psDoe are plain strings here. Only trDt is ever parsed, so
     * these can hold any format without affecting ordering.
     */
    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGen() {
        return gen;
    }

    public void setGen(String gen) {
        this.gen = gen;
    }

    public String getPsNo() {
        return psNo;
    }

    public void setPsNo(String psNo) {
        this.psNo = psNo;
    }

    public String geteChk() {
        return eChk;
    }

    public void seteChk(String eChk) {
        this.eChk = eChk;
    }

    /**
     * The accessor pairs for psDoi, psPli, vsTyp and psDoe just store and return the text.
     */
    public String getPsDoi() {
        return psDoi;
    }

    public void setPsDoi(String psDoi) {
        this.psDoi = psDoi;
    }

    public String getPsPli() {
        return psPli;
    }

    public void setPsPli(String psPli) {
        this.psPli = psPli;
    }

    public String getVsTyp() {
        return vsTyp;
    }

    public void setVsTyp(String vsTyp) {
        this.vsTyp = vsTyp;
    }

    public String getPsDoe() {
        return psDoe;
    }

    public void setPsDoe(String psDoe) {
        this.psDoe = psDoe;
    }

    public String getPaxKey() {
        return paxKey;
    }

    public void setPaxKey(String paxKey) {
        this.paxKey = paxKey;
    }

    public String getStId() {
        return stId;
    }

    public void setStId(String stId) {
        this.stId = stId;
    }

    public String getSsTyp() {
        return ssTyp;
    }

    public void setSsTyp(String ssTyp) {
        this.ssTyp = ssTyp;
    }

    public String getSsCod() {
        return ssCod;
    }

    public void setSsCod(String ssCod) {
        this.ssCod = ssCod;
    }

    public String getSsCrg() {
        return ssCrg;
    }

    public void setSsCrg(String ssCrg) {
        this.ssCrg = ssCrg;
    }

    public String getSsDes() {
        return ssDes;
    }

    public void setSsDes(String ssDes) {
        this.ssDes = ssDes;
    }

    /**
     * name is a separate field from fname and lname, and the class never builds one from the
     * others.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPh() {
        return ph;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getAdr() {
        return adr;
    }

    public void setAdr(String adr) {
        this.adr = adr;
    }

    /**
     * The getter name getIsCheck, rather than isCheck or getCheck, is what bean tooling will see
     * as the accessor for a property named isCheck.
     */
    public Boolean getIsCheck() {
        return isCheck;
    }

    /**
     * Accepts null, which replaces the false default and makes toString print isCheck=null.
     */
    public void setIsCheck(Boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getChnl() {
        return chnl;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public String getAdFr() {
        return adFr;
    }

    public void setAdFr(String adFr) {
        this.adFr = adFr;
    }

    public String getAdST() {
        return adST;
    }

    public void setAdST(String adST) {
        this.adST = adST;
    }

    public String getAdGFr() {
        return adGFr;
    }

    public void setAdGFr(String adGFr) {
        this.adGFr = adGFr;
    }

    public String getAdNFr() {
        return adNFr;
    }

    public void setAdNFr(String adNFr) {
        this.adNFr = adNFr;
    }

    public String getChFr() {
        return chFr;
    }

    public void setChFr(String chFr) {
        this.chFr = chFr;
    }

    public String getChST() {
        return chST;
    }

    public void setChST(String chST) {
        this.chST = chST;
    }

    public String getChGFr() {
        return chGFr;
    }

    public void setChGFr(String chGFr) {
        this.chGFr = chGFr;
    }

    public String getChNFr() {
        return chNFr;
    }

    public void setChNFr(String chNFr) {
        this.chNFr = chNFr;
    }

    public String getInFr() {
        return inFr;
    }

    public void setInFr(String inFr) {
        this.inFr = inFr;
    }

    public String getInST() {
        return inST;
    }

    public void setInST(String inST) {
        this.inST = inST;
    }

    public String getInGFr() {
        return inGFr;
    }

    public void setInGFr(String inGFr) {
        this.inGFr = inGFr;
    }

    public String getInNFr() {
        return inNFr;
    }

    public void setInNFr(String inNFr) {
        this.inNFr = inNFr;
    }

    public String getToBF() {
        return toBF;
    }

    public void setToBF(String toBF) {
        this.toBF = toBF;
    }

    public String getToTx() {
        return toTx;
    }

    public void setToTx(String toTx) {
        this.toTx = toTx;
    }

    public String getToCm() {
        return toCm;
    }

    public void setToCm(String toCm) {
        this.toCm = toCm;
    }

    public String getToST() {
        return toST;
    }

    public void setToST(String toST) {
        this.toST = toST;
    }

    /**
     * The getter for ffNo is separated from its setter by the span accessors.
     */
    public String getFfNo() {
        return ffNo;
    }

    /**
     * span is text with no numeric meaning enforced by this class.
     */
    public String getSpan() {
        return span;
    }

    public void setSpan(String span) {
        this.span = span;
    }

    /**
     * Setter for ffNo, declared after the span accessor pair.
     */
    public void setFfNo(String ffNo) {
        this.ffNo = ffNo;
    }

    /**
     * Fields such as ApCnlCrg start with a capital letter, so the accessors are named getApCnlCrg
     * and setApCnlCrg, and their setters take a lower-cased parameter.
     */
    public String getApCnlCrg() {
        return ApCnlCrg;
    }

    /**
     * Relies on the parameter apCnlCrg differing in case from the field ApCnlCrg. The same holds
     * for the setters of AatoCnCrg, CcnMTxt, CpCnlCrg, CatoCnCrg, IatoCnCrg and IpCnlCrg. Renaming
     * a parameter to match its field exactly would make that assignment a no-op.
     */
    public void setApCnlCrg(String apCnlCrg) {
        ApCnlCrg = apCnlCrg;
    }

    public String getAatoCnCrg() {
        return AatoCnCrg;
    }

    /**
     * Assigns AatoCnCrg without this, which works only because the parameter name starts
     * lower-case.
     */
    public void setAatoCnCrg(String aatoCnCrg) {
        AatoCnCrg = aatoCnCrg;
    }

    public String getCcnMTxt() {
        return CcnMTxt;
    }

    public void setCcnMTxt(String ccnMTxt) {
        CcnMTxt = ccnMTxt;
    }

    public String getCpCnlCrg() {
        return CpCnlCrg;
    }

    public void setCpCnlCrg(String cpCnlCrg) {
        CpCnlCrg = cpCnlCrg;
    }

    public String getCatoCnCrg() {
        return CatoCnCrg;
    }

    public void setCatoCnCrg(String catoCnCrg) {
        CatoCnCrg = catoCnCrg;
    }

    public String getIatoCnCrg() {
        return IatoCnCrg;
    }

    public void setIatoCnCrg(String iatoCnCrg) {
        IatoCnCrg = iatoCnCrg;
    }

    /**
     * The setter for IpCnlCrg appears further down, after setItpaxSId.
     */
    public String getIpCnlCrg() {
        return IpCnlCrg;
    }

    public String getItbkSt() {
        return itbkSt;
    }

    public void setItbkSt(String itbkSt) {
        this.itbkSt = itbkSt;
    }

    public String getItcSt() {
        return itcSt;
    }

    public void setItcSt(String itcSt) {
        this.itcSt = itcSt;
    }

    public String getItsrTyp() {
        return itsrTyp;
    }

    public void setItsrTyp(String itsrTyp) {
        this.itsrTyp = itsrTyp;
    }

    public String getItstatus() {
        return itstatus;
    }

    public void setItstatus(String itstatus) {
        this.itstatus = itstatus;
    }

    public String getItpaxSId() {
        return itpaxSId;
    }

    public void setItpaxSId(String itpaxSId) {
        this.itpaxSId = itpaxSId;
    }

    /**
     * Assigns the capitalised field IpCnlCrg from its lower-case parameter, in the same way as the
     * other capitalised setters.
     */
    public void setIpCnlCrg(String ipCnlCrg) {
        IpCnlCrg = ipCnlCrg;
    }

    public String getItpaxstatus() {
        return itpaxstatus;
    }

    public void setItpaxstatus(String itpaxstatus) {
        this.itpaxstatus = itpaxstatus;
    }

    /**
     * ssrAmt is kept as text, apart from ssCrg and the other ss-prefixed fields, and nothing sums
     * them.
     */
    public String getSsrAmt() {
        return ssrAmt;
    }

    public void setSsrAmt(String ssrAmt) {
        this.ssrAmt = ssrAmt;
    }

    public String getrSrvId() {
        return rSrvId;
    }

    public void setrSrvId(String rSrvId) {
        this.rSrvId = rSrvId;
    }

    public String getrSTyp() {
        return rSTyp;
    }

    public void setrSTyp(String rSTyp) {
        this.rSTyp = rSTyp;
    }

    /**
     * seqid is a String, so any ordering by it would be textual ("10" sorts before "9"). compareTo
     * does not use it.
     */
    public String getSeqid() {
        return seqid;
    }

    public void setSeqid(String seqid) {
        this.seqid = seqid;
    }

    public String getGstEid() {
        return gstEid;
    }

    public void setGstEid(String gstEid) {
        this.gstEid = gstEid;
    }

    public String getGstTin() {
        return gstTin;
    }

    public void setGstTin(String gstTin) {
        this.gstTin = gstTin;
    }

    public String getGstPst() {
        return gstPst;
    }

    public void setGstPst(String gstPst) {
        this.gstPst = gstPst;
    }

    public String getGstPh() {
        return gstPh;
    }

    public void setGstPh(String gstPh) {
        this.gstPh = gstPh;
    }

    public String getGstAdr() {
        return gstAdr;
    }

    public void setGstAdr(String gstAdr) {
        this.gstAdr = gstAdr;
    }

    /**
     * The gst-prefixed fields are independent strings with their own accessor pairs and no shared
     * validation.
     */
    public String getGstName() {
        return gstName;
    }

    public void setGstName(String gstName) {
        this.gstName = gstName;
    }



    /**
     * Builds a single-line dump in a fixed field order that differs from the declaration order. It
     * ends with the three flags and three refund values, and skips owDate, retDate and iTyp.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and booleans are not. A null String prints as
        // 'null', which looks the same as a field that actually holds the text null. For example,
        // an instance from the no-argument constructor shows airCod='null' but classSelector=''.
        return "AKBC_MyBookings{" +
                "airCod='" + airCod + '\'' +
                ", bkSt='" + bkSt + '\'' +
                ", cSt='" + cSt + '\'' +
                ", depTime='" + depTime + '\'' +
                ", desc='" + desc + '\'' +
                ", gSt='" + gSt + '\'' +
                ", insAmt='" + insAmt + '\'' +
                ", pSt='" + pSt + '\'' +
                ", pGtWay='" + pGtWay + '\'' +
                ", paxCnt='" + paxCnt + '\'' +
                ", rfTrans='" + rfTrans + '\'' +
                ", rtDt='" + rtDt + '\'' +
                ", rtdepTime='" + rtdepTime + '\'' +
                ", sSt='" + sSt + '\'' +
                ", srTyp='" + srTyp + '\'' +
                ", srvCod='" + srvCod + '\'' +
                ", trDt='" + trDt + '\'' +
                ", trips='" + trips + '\'' +
                ", fuid='" + fuid + '\'' +
                ", eqTyp='" + eqTyp + '\'' +
                ", arrCode='" + arrCode + '\'' +
                ", depCode='" + depCode + '\'' +
                ", depTml='" + depTml + '\'' +
                ", arrTml='" + arrTml + '\'' +
                ", arrTime='" + arrTime + '\'' +
                ", fltNo='" + fltNo + '\'' +
                ", apnr='" + apnr + '\'' +
                ", refn='" + refn + '\'' +
                ", cpnr='" + cpnr + '\'' +
                ", vac='" + vac + '\'' +
                ", mac='" + mac + '\'' +
                ", oac='" + oac + '\'' +
                ", fbc='" + fbc + '\'' +
                ", paxId='" + paxId + '\'' +
                ", paxSId='" + paxSId + '\'' +
                ", fare='" + fare + '\'' +
                ", tax='" + tax + '\'' +
                ", sT='" + sT + '\'' +
                ", sC='" + sC + '\'' +
                ", tF='" + tF + '\'' +
                ", Cm='" + Cm + '\'' +
                ", tCm='" + tCm + '\'' +
                ", dc='" + dc + '\'' +
                ", cnCrg='" + cnCrg + '\'' +
                ", tkNo='" + tkNo + '\'' +
                ", paxCnSt='" + paxCnSt + '\'' +
                ", taxCod='" + taxCod + '\'' +
                ", taxTyp='" + taxTyp + '\'' +
                ", rbd='" + rbd + '\'' +
                ", stTyp='" + stTyp + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", owDt='" + owDt + '\'' +
                ", sid='" + sid + '\'' +
                ", rSntAmt='" + rSntAmt + '\'' +
                ", frTyp='" + frTyp + '\'' +
                ", bkDt='" + bkDt + '\'' +
                ", cNtAmt='" + cNtAmt + '\'' +
                ", cpAmt='" + cpAmt + '\'' +
                ", adCnt='" + adCnt + '\'' +
                ", ntAmt='" + ntAmt + '\'' +
                ", grAmt='" + grAmt + '\'' +
                ", pTyp='" + pTyp + '\'' +
                ", pCrg='" + pCrg + '\'' +
                ", txId='" + txId + '\'' +
                ", tle='" + tle + '\'' +
                ", fname='" + fname + '\'' +
                ", lname='" + lname + '\'' +
                ", typ='" + typ + '\'' +
                ", age='" + age + '\'' +
                ", dob='" + dob + '\'' +
                ", gen='" + gen + '\'' +
                ", psNo='" + psNo + '\'' +
                ", eChk='" + eChk + '\'' +
                ", psDoi='" + psDoi + '\'' +
                ", psPli='" + psPli + '\'' +
                ", vsTyp='" + vsTyp + '\'' +
                ", psDoe='" + psDoe + '\'' +
                ", paxKey='" + paxKey + '\'' +
                ", stId='" + stId + '\'' +
                ", ssTyp='" + ssTyp + '\'' +
                ", ssCod='" + ssCod + '\'' +
                ", ssCrg='" + ssCrg + '\'' +
                ", ssDes='" + ssDes + '\'' +
                ", chnl='" + chnl + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", ph='" + ph + '\'' +
                ", mob='" + mob + '\'' +
                ", adr='" + adr + '\'' +
                ", adFr='" + adFr + '\'' +
                ", adTax='" + adTax + '\'' +
                ", adST='" + adST + '\'' +
                ", adGFr='" + adGFr + '\'' +
                ", adNFr='" + adNFr + '\'' +
                ", chFr='" + chFr + '\'' +
                ", chTax='" + chTax + '\'' +
                ", chST='" + chST + '\'' +
                ", chGFr='" + chGFr + '\'' +
                ", chNFr='" + chNFr + '\'' +
                ", inFr='" + inFr + '\'' +
                ", inTax='" + inTax + '\'' +
                ", inST='" + inST + '\'' +
                ", inGFr='" + inGFr + '\'' +
                ", inNFr='" + inNFr + '\'' +
                ", toBF='" + toBF + '\'' +
                ", toTx='" + toTx + '\'' +
                ", toCm='" + toCm + '\'' +
                ", grFr='" + grFr + '\'' +
                ", ntFr='" + ntFr + '\'' +
                ", toST='" + toST + '\'' +
                ", ffNo='" + ffNo + '\'' +
                ", span='" + span + '\'' +
                ", ApCnlCrg='" + ApCnlCrg + '\'' +
                ", AatoCnCrg='" + AatoCnCrg + '\'' +
                ", CcnMTxt='" + CcnMTxt + '\'' +
                ", CpCnlCrg='" + CpCnlCrg + '\'' +
                ", CatoCnCrg='" + CatoCnCrg + '\'' +
                ", IatoCnCrg='" + IatoCnCrg + '\'' +
                ", IpCnlCrg='" + IpCnlCrg + '\'' +
                ", itbkSt='" + itbkSt + '\'' +
                ", itcSt='" + itcSt + '\'' +
                ", itsrTyp='" + itsrTyp + '\'' +
                ", itstatus='" + itstatus + '\'' +
                ", itpaxSId='" + itpaxSId + '\'' +
                ", itpaxstatus='" + itpaxstatus + '\'' +
                ", ssrAmt='" + ssrAmt + '\'' +
                ", rSrvId='" + rSrvId + '\'' +
                ", rSTyp='" + rSTyp + '\'' +
                ", seqid='" + seqid + '\'' +
                ", gstName='" + gstName + '\'' +
                ", gstEid='" + gstEid + '\'' +
                ", gstTin='" + gstTin + '\'' +
                ", gstPst='" + gstPst + '\'' +
                ", gstPh='" + gstPh + '\'' +
                ", gstAdr='" + gstAdr + '\'' +
                ", isCheck=" + isCheck +
                ", isOwCheck=" + isOwCheck +
                ", isRetCheck=" + isRetCheck +
                ", classSelector='" + classSelector + '\'' +
                ", refundAmount='" + refundAmount + '\'' +
                ", refundAmount_ow='" + refundAmount_ow + '\'' +
                ", refundAmount_ret='" + refundAmount_ret + '\'' +
                '}';
    }


    /**
     * Orders bookings by their trDt, parsed as a calendar date, for use by natural-order sorts.
     * Collections.sort is stable, so bookings with equal dates keep their input order. Any failure
     * to parse either date makes the pair compare as 0 instead of throwing.
     */
    @Override
    public int compareTo(AKBC_MyBookings mybookings) {
        // A new formatter is created on every call, so no SimpleDateFormat instance is shared
        // between calls or threads. Both dates are parsed in the JVM default time zone, so their
        // millisecond values are directly comparable. Locale.ENGLISH fixes the parsing rules
        // regardless of the device locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            // DateFormat.parse(String) reads from the start of the text and may stop early, so
            // "2024-03-05T10:00" parses as 2024-03-05 and the time is not considered. Only
            // ParseException is caught below. Any other exception from parsing, such as one caused
            // by a null trDt, propagates out of compareTo.
            Date fromDate = formatter.parse(getTrDt());
            Date toDate = formatter.parse(mybookings.getTrDt());
            // Comparing milliseconds since the epoch turns the two dates into a simple numeric
            // check. Midnight 2024-03-05 is larger than midnight 2024-03-01 in the same zone.
            long from = fromDate.getTime();
            long to = toDate.getTime();
            // newest travel date first; equal dates compare as equal
            if (from > to) {
                // A later date on this object returns -1, so this booking is placed before the
                // other. For this 2024-03-05 against other 2024-03-01, from > to and the result is
                // -1.
                return -1;
            } else if (from < to) {
                // An earlier date on this object returns 1, which moves it after the other booking
                // in an ascending natural-order sort.
                return 1;
            } else {
                // Same date, and with the time ignored by the pattern, this means the same day:
                // the pair is treated as a tie.
                return 0;
            }
        } catch (ParseException e) {
            // The stack trace goes to standard error, and nothing is rethrown, so a sort call
            // continues past rows whose date text does not parse.
            e.printStackTrace();
            // Returning 0 makes an unparsable date compare as equal to whatever it is paired with.
            // Where it ends up after sorting depends on the sort's pairings and the input order,
            // not on its date.
            return 0;
        }
    }
}
