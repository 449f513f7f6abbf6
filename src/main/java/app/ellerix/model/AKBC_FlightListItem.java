/*
 * Holds one flight result as a Serializable bean of mostly String and boxed Double fields. It is
 * filled either by the 40-argument constructor or by setters after the no-argument one. equals and
 * hashCode look only at flightNumber and span, so two items with different fares but the same pair
 * match each other in a HashSet or as HashMap keys. Display flags (isCheapest, isExpanded, isHope,
 * val) sit beside the data, and two transient message strings are left out when the object is
 * serialized.
 */
package app.ellerix.model;

import java.io.Serializable;

public class AKBC_FlightListItem implements Serializable {
	/**
	 * Java serialization stores this value in each stream and rejects a stream whose value differs
	 * on read, so changing it makes items serialized before the change unreadable.
	 */
	private static final long serialVersionUID = 1L;
	  
	/**
	 * One declaration covers all these String fields. Only those written with = "" start empty
	 * (span, mcrId, rsfprice, timeInMinutes, depTime_forSort, arrTime_forSort, ActualTime, tFare,
	 * oac, mac), and every other one starts null. The full constructor then overwrites span,
	 * rsfprice, tFare, timeInMinutes and both _forSort fields with its arguments, which may be
	 * null.
	 */
	String id,upl,stops,rId,vac,chnl,fltno,type,grpcnt,arrTime,depTime,arrCode,depCode,eqTyp,hop,rbd,ssrcod,ssrtyp,
	cabn,seats,fltId,span = "",ntFr,fuid, mcrId = "",rsfprice="",refn,arrTml,depTml,toTx, timeInMinutes="",depTime_forSort="",
			arrTime_forSort="",ActualTime="",toST,ssrdes,fbc,tFare="",hop_arrTime,
			ssrcode,refundable, pid, hop_depTime, hop_arrCode, oac="", mac="",
			offer, grFr, hops,owRetSector;
	
	/**
	 * Boxed Doubles start null rather than 0.0. The full constructor sets only adFr, adTax, chFr
	 * and infFr, so unboxing any other one to a double before its setter has run throws
	 * NullPointerException.
	 */
	Double adFr, adTax,  chFr, infFr, adST,adSC,chST,chSC,inST,
			inSC, adCm, adDc, chCm, chDc,inCm,inDc,toCm,chTax,
			inTax,adNFr,adGFr,chGFr,chNFr,inGFr,inNFr;
	
	/**
	 * Links to another item of the same type and has no accessor here, so only code in this
	 * package reads or writes it. It is serialized together with this item and printed inside
	 * toString, so the dump nests the linked item's own text.
	 */
	AKBC_FlightListItem obj;
	
	/**
	 * sector starts as "ow" under both constructors and changes only through setSector. from, to,
	 * tocity and fromcity start null and only their setters fill them. flightNumber is also set by
	 * the full constructor and is the only input to hashCode.
	 */
	String flightNumber,from,to,sector="ow",tocity, fromcity;
	/**
	 * Starts false and changes only through setCheapest; nothing in this class works out which
	 * item is cheapest.
	 */
	private boolean isCheapest = false;
	/**
	 * Read through isHope(), but its setter is named setIsHope rather than setHope.
	 */
	boolean isHope = false;
	int val=0;
	/**
	 * Starts true, so a new item reports isExpanded() as true until setExpanded(false) is called.
	 */
	private boolean isExpanded=true;
	
	/**
	 * Java serialization skips both transient message strings, and a Serializable class's field
	 * initializers do not run when it is read back. After deserialization these two fields are
	 * therefore null rather than "".
	 */
	transient  String transVisaNote="";
	transient String visaOnArriveMsg="";
	/**
	 * rsfindex starts as "", while index, Groupcount, toDc and toBF start null. Groupcount is a
	 * separate field from grpcnt, read through getGroupcount, so setting one leaves the other
	 * unchanged.
	 */
	String index,rsfindex="",Groupcount, toDc, toBF;
	
	public boolean isCheapest() {
		return isCheapest;
	}

	public void setCheapest(boolean cheapest) {
		isCheapest = cheapest;
	}

	/**
	 * Leaves every field at its declared default, for example span "" and all Doubles null.
	 * Callers must fill the item through setters before comparing or sorting it.
	 */
	public AKBC_FlightListItem()
	{
		
	}
	
	/**
	 * Copies its 40 arguments straight into the fields of the same names, with no checks or
	 * conversion, so null arguments stay null. Fields it does not take, such as upl, mcrId, from,
	 * to and most Doubles, keep their defaults. Most parameters are adjacent Strings, so passing
	 * two in the wrong order still compiles; check call sites against the assignments below.
	 */
	public AKBC_FlightListItem(String id, String stops, String rId, String vac,
			String chnl, String fltno, String type, String grpcnt,
			String arrTime, String depTime, String arrCode, String depCode,
			String eqTyp, String hop, String rbd, String cabn, String seats,
			String fltId, String span, String ntFr, String fuid, String rsfprice,
			String rsfindex,String refn, String arrTml, String depTml, Double adFr,Double adTax, String toTx,
			Double chFr,  Double infFr, String index, String flightNumber, String toDc,
			String grFr, String hops, String tFare, String timeInMinutes, String depTime_forSort,
			String arrTime_forSort) {
		super();

		this.id = id;
		this.stops = stops;
		this.rId = rId;
		this.vac = vac;
		this.chnl = chnl;
		this.fltno = fltno;
		this.type = type;
		this.grpcnt = grpcnt;
		this.arrTime = arrTime;
		this.depTime = depTime;
		this.arrCode = arrCode;
		this.depCode = depCode;
		this.eqTyp = eqTyp;
		this.hop = hop;
		this.rbd = rbd;
		this.cabn = cabn;
		this.seats = seats;
		this.fltId = fltId;
		// span is one of the two values equals compares; a null here makes this item unequal to
		// every other item.
		this.span = span;
		this.ntFr = ntFr;
		this.fuid = fuid;
		this.rsfprice = rsfprice;
		this.rsfindex = rsfindex;
		this.refn = refn;
		this.arrTml = arrTml;
		this.depTml = depTml;
		this.adFr = adFr;
		this.adTax = adTax;
		this.toTx = toTx;
		this.chFr = chFr;
		this.infFr = infFr;
		this.index = index;
		this.flightNumber = flightNumber;
		this.toDc = toDc;
		this.grFr = grFr;
		this.hops = hops;
		this.tFare = tFare;
		this.timeInMinutes = timeInMinutes;
		this.depTime_forSort = depTime_forSort;
		this.arrTime_forSort = arrTime_forSort;
		
	}

	// items are equal when flight number and span match
	@Override
	public int hashCode() {
		// Starts from 20 and adds flightNumber.hashCode(), letting int overflow wrap; a null
		// flightNumber gives 20. Example: for "AB", String.hashCode is 65*31+66 = 2081, so the
		// result is 2101. Leaving span out still agrees with equals, because equal items always
		// share a non-null flightNumber.
		int hashFrom = 20;
		if (flightNumber != null) {
			hashFrom = hashFrom + flightNumber.hashCode();
		}
		return hashFrom;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof is false for null, so equals(null) falls through to false; it is true for
		// subclasses.
		if (obj instanceof AKBC_FlightListItem) {
			AKBC_FlightListItem item = (AKBC_FlightListItem) obj;
			// If this item's flightNumber or span is null, the result is false for every other
			// object, even one with the same null fields; only the identity check above can return
			// true. Example: A and B both with flightNumber "AB" and span "" are equal, but if A's
			// span is null then A.equals(B) and B.equals(A) are both false.
			if (flightNumber != null && span != null) {
				// The other item's fields may be null; String.equals returns false for a null
				// argument, so this comparison throws no exception.
				if (flightNumber.equals(item.flightNumber) && span.equals(item.span)) {
					return true;
				}
			}
		}
		return false;

	}

	public int getVal()
	{
		return val;
	}
	
	public void setVal(int val)
	{
		this.val = val;
	}
	
	public boolean isHope()
	{
		return isHope;
	}
	
	public void setIsHope(boolean hope)
	{
		this.isHope = hope;
	}
	
	public String getSector()
	{
		return sector;
	}
	
	public void setSector(String sector)
	{
		this.sector = sector;
	}
	
	
	public String getRsfindex() {
		return rsfindex;
	}

	public void setRsfindex(String rsfindex) {
		this.rsfindex = rsfindex;
	}

	public String getMac() {
		return mac;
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

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getOac() {
		return oac;
	}

	public void setOac(String oac) {
		this.oac = oac;
	}

	public String getActualTime() {
		return ActualTime;
	}
	
	public void setActualTime(String actualTime) {
		this.ActualTime = actualTime;
	}
	
	public String getArrTime_forSort() {
		return arrTime_forSort;
	}

	public void setArrTime_forSort(String arrTime_forSort) {
		this.arrTime_forSort = arrTime_forSort;
	}

	public String getDepTime_forSort() {
		return depTime_forSort;
	}

	public void setDepTime_forSort(String depTime_forSort) {
		this.depTime_forSort = depTime_forSort;
	}

	public String getTimeInMinutes() {
		return timeInMinutes;
	}

	public void setTimeInMinutes(String timeInMinutes) {
		this.timeInMinutes = timeInMinutes;
	}

	public String getToBF() {
		return toBF;
	}

	public void setToBF(String toBF) {
		this.toBF = toBF;
	}

	public String getUpl() {
		return upl;
	}

	public void setUpl(String upl) {
		this.upl = upl;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStops() {
		return stops;
	}

	public void setStops(String stops) {
		this.stops = stops;
	}

	public String getrId() {
		return rId;
	}

	public void setrId(String rId) {
		this.rId = rId;
	}

	public String getVac() {
		return vac;
	}

	public void setVac(String vac) {
		this.vac = vac;
	}

	public String getFltno() {
		return fltno;
	}

	public void setFltno(String fltno) {
		this.fltno = fltno;
	}

	public String getToTx() {
		return toTx;
	}

	public void setToTx(String toTx) {
		this.toTx = toTx;
	}

	public String getArrTime() {
		return arrTime;
	}

	public void setArrTime(String arrTime) {
		this.arrTime = arrTime;
	}

	public String getDepTime() {
		return depTime;
	}

	public void setDepTime(String depTime) {
		this.depTime = depTime;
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

	public String getEqTyp() {
		return eqTyp;
	}

	public void setEqTyp(String eqTyp) {
		this.eqTyp = eqTyp;
	}

	public String getHop() {
		return hop;
	}

	public void setHop(String hop) {
		this.hop = hop;
	}

	public String getSpan() {
		return span;
	}

	/**
	 * Changing span, or flightNumber through setFlightNumber, after the item is stored in a
	 * HashSet or used as a HashMap key changes how equals matches it. A flightNumber change also
	 * moves its hash bucket, so lookups for that item can then miss.
	 */
	public void setSpan(String span) {
		this.span = span;
	}

	public String getNtFr() {
		return ntFr;
	}

	public void setNtFr(String ntFr) {
		this.ntFr = ntFr;
	}

	public String getRefn() {
		return refn;
	}

	public Double getAdFr() {
		return adFr;
	}

	public void setAdFr(Double adFr) {
		this.adFr = adFr;
	}

	

	
	public Double getChFr() {
		return chFr;
	}

	public void setChFr(Double chFr) {
		this.chFr = chFr;
	}

	public Double getInfFr() {
		return infFr;
	}

	public void setInfFr(Double infFr) {
		this.infFr = infFr;
	}

	public void setRefn(String refn) {
		this.refn = refn;
	}

	public String getRsfprice() {
		return rsfprice;
	}

	public void setRsfprice(String rsfprice) {
		this.rsfprice = rsfprice;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGrpcnt() {
		return grpcnt;
	}

	public void setGrpcnt(String grpcnt) {
		this.grpcnt = grpcnt;
	}

	public String getArrTml() {
		return arrTml;
	}

	public void setArrTml(String arrTml) {
		this.arrTml = arrTml;
	}

	public String getDepTml() {
		return depTml;
	}

	public void setDepTml(String depTml) {
		this.depTml = depTml;
	}

	public String getFuid() {
		return fuid;
	}

	public void setFuid(String fuid) {
		this.fuid = fuid;
	}

	public String getMcrId() {
		return mcrId;
	}

	public void setMcrId(String mcrId) {
		this.mcrId = mcrId;
	}

	public String getRbd() {
		return rbd;
	}

	public void setRbd(String rbd) {
		this.rbd = rbd;
	}

	public String getCabn() {
		return cabn;
	}

	public void setCabn(String cabn) {
		this.cabn = cabn;
	}

	public String getSeats() {
		return seats;
	}

	public void setSeats(String seats) {
		this.seats = seats;
	}

	public String getFltId() {
		return fltId;
	}

	public void setFltId(String fltId) {
		this.fltId = fltId;
	}

	public String getChnl() {
		return chnl;
	}

	public void setChnl(String chnl) {
		this.chnl = chnl;
	}

	

	public Double getAdTax() {
		return adTax;
	}

	public void setAdTax(Double adTax) {
		this.adTax = adTax;
	}

	public Double getAdST() {
		return adST;
	}

	public void setAdST(Double adST) {
		this.adST = adST;
	}

	public Double getAdSC() {
		return adSC;
	}

	public void setAdSC(Double adSC) {
		this.adSC = adSC;
	}

	public Double getChTax() {
		return chTax;
	}

	public void setChTax(Double chTax) {
		this.chTax = chTax;
	}

	public Double getChST() {
		return chST;
	}

	public void setChST(Double chST) {
		this.chST = chST;
	}

	public Double getChSC() {
		return chSC;
	}

	public void setChSC(Double chSC) {
		this.chSC = chSC;
	}

	public Double getInTax() {
		return inTax;
	}

	public void setInTax(Double inTax) {
		this.inTax = inTax;
	}

	public Double getInST() {
		return inST;
	}

	public void setInST(Double inST) {
		this.inST = inST;
	}
	

	public Double getInSC() {
		return inSC;
	}

	public void setInSC(Double inSC) {
		this.inSC = inSC;
	}

	public Double getAdCm() {
		return adCm;
	}

	public void setAdCm(Double adCm) {
		this.adCm = adCm;
	}

	public Double getAdDc() {
		return adDc;
	}

	public void setAdDc(Double adDc) {
		this.adDc = adDc;
	}

	public Double getChCm() {
		return chCm;
	}

	public void setChCm(Double chCm) {
		this.chCm = chCm;
	}

	public Double getChDc() {
		return chDc;
	}

	public void setChDc(Double chDc) {
		this.chDc = chDc;
	}

	public Double getInCm() {
		return inCm;
	}

	public void setInCm(Double inCm) {
		this.inCm = inCm;
	}

	public Double getInDc() {
		return inDc;
	}

	public void setInDc(Double inDc) {
		this.inDc = inDc;
	}

	public String getGrFr() {
		return grFr;
	}

	public void setGrFr(String grFr) {
		this.grFr = grFr;
	}

	public String getGroupcount() {
		return Groupcount;
	}

	/**
	 * Writes Groupcount, not grpcnt; getGrpcnt keeps returning whatever grpcnt held.
	 */
	public void setGroupcount(String groupcount) {
		Groupcount = groupcount;
	}



	

	public Double getToCm() {
		return toCm;
	}

	public void setToCm(Double toCm) {
		this.toCm = toCm;
	}
	
	public Double getAdNFr() {
		return adNFr;
	}

	public void setAdNFr(Double adNFr) {
		this.adNFr = adNFr;
	}

	public Double getAdGFr() {
		return adGFr;
	}

	public void setAdGFr(Double adGFr) {
		this.adGFr = adGFr;
	}

	public Double getChGFr() {
		return chGFr;
	}

	public void setChGFr(Double chGFr) {
		this.chGFr = chGFr;
	}

	public Double getChNFr() {
		return chNFr;
	}

	public void setChNFr(Double chNFr) {
		this.chNFr = chNFr;
	}

	public Double getInGFr() {
		return inGFr;
	}

	public void setInGFr(Double inGFr) {
		this.inGFr = inGFr;
	}

	public Double getInNFr() {
		return inNFr;
	}

	public void setInNFr(Double inNFr) {
		this.inNFr = inNFr;
	}

	

	public String getToDc() {
		return toDc;
	}

	public void setToDc(String toDc) {
		this.toDc = toDc;
	}
	
	public String getToST() {
		return toST;
	}

	public void setToST(String toST) {
		this.toST = toST;
	}

	public String getSsrcod() {
		return ssrcod;
	}

	public void setSsrcod(String ssrcod) {
		this.ssrcod = ssrcod;
	}

	public String getSsrdes() {
		return ssrdes;
	}

	public void setSsrdes(String ssrdes) {
		this.ssrdes = ssrdes;
	}

	public String getSsrtyp() {
		return ssrtyp;
	}

	public void setSsrtyp(String ssrtyp) {
		this.ssrtyp = ssrtyp;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getFbc() {
		return fbc;
	}

	public void setFbc(String fbc) {
		this.fbc = fbc;
	}

	public String gettFare() {
		return tFare;
	}

	public void settFare(String tFare) {
		this.tFare = tFare;
	}

	public String getHop_arrTime() {
		return hop_arrTime;
	}

	public void setHop_arrTime(String hop_arrTime) {
		this.hop_arrTime = hop_arrTime;
	}

	public String getHop_depTime() {
		return hop_depTime;
	}

	public void setHop_depTime(String hop_depTime) {
		this.hop_depTime = hop_depTime;
	}

	public String getHop_arrCode() {
		return hop_arrCode;
	}

	public void setHop_arrCode(String hop_arrCode) {
		this.hop_arrCode = hop_arrCode;
	}

	public String getHops() {
		return hops;
	}

	public String getTocity() {
		return tocity;
	}

	public void setTocity(String tocity) {
		this.tocity = tocity;
	}

	public String getFromcity() {
		return fromcity;
	}

	public void setFromcity(String fromcity) {
		this.fromcity = fromcity;
	}

	public String getSsrcode() {
		return ssrcode;
	}

	public void setSsrcode(String ssrcode) {
		this.ssrcode = ssrcode;
	}
	
	

	

	public String getRefundable() {
		return refundable;
	}

	public void setRefundable(String refundable) {
		this.refundable = refundable;
	}

	public void setHops(String hops) {
		this.hops = hops;
	}
	
	

	public String getOffer() {
		return offer;
	}

	public void setOffer(String offer) {
		this.offer = offer;
	}
	
	public String getOwRetSector() {
		return owRetSector;
	}

	public void setOwRetSector(String owRetSector) {
		this.owRetSector = owRetSector;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean expanded) {
		isExpanded = expanded;
	}

	/**
	 * Returns null after the item has been deserialized, because the field is transient and its ""
	 * initializer is not rerun.
	 */
	public String getTransVisaNote() {
		return transVisaNote;
	}

	public void setTransVisaNote(String transVisaNote) {
		this.transVisaNote = transVisaNote;
	}

	public String getVisaOnArriveMsg() {
		return visaOnArriveMsg;
	}

	public void setVisaOnArriveMsg(String visaOnArriveMsg) {
		this.visaOnArriveMsg = visaOnArriveMsg;
	}

	@Override
	public String toString() {
		// Builds a one-line dump in which String fields are wrapped in single quotes, and a null
		// prints as null. Doubles and booleans print unquoted. mcrId, isCheapest and the two
		// transient strings are not included. obj is appended through its own toString, so a
		// linked item's dump nests inside this one.
		return "AKBC_FlightListItem{" +
				"id='" + id + '\'' +
				", upl='" + upl + '\'' +
				", stops='" + stops + '\'' +
				", rId='" + rId + '\'' +
				", vac='" + vac + '\'' +
				", chnl='" + chnl + '\'' +
				", fltno='" + fltno + '\'' +
				", type='" + type + '\'' +
				", grpcnt='" + grpcnt + '\'' +
				", arrTime='" + arrTime + '\'' +
				", depTime='" + depTime + '\'' +
				", arrCode='" + arrCode + '\'' +
				", depCode='" + depCode + '\'' +
				", eqTyp='" + eqTyp + '\'' +
				", hop='" + hop + '\'' +
				", rbd='" + rbd + '\'' +
				", cabn='" + cabn + '\'' +
				", seats='" + seats + '\'' +
				", fltId='" + fltId + '\'' +
				", span='" + span + '\'' +
				", ntFr='" + ntFr + '\'' +
				", grFr='" + grFr + '\'' +
				", fuid='" + fuid + '\'' +
				", rsfprice='" + rsfprice + '\'' +
				", refn='" + refn + '\'' +
				", arrTml='" + arrTml + '\'' +
				", depTml='" + depTml + '\'' +
				", adFr=" + adFr +
				", adTax=" + adTax +
				", toTx='" + toTx + '\'' +
				", chFr=" + chFr +
				", infFr=" + infFr +
				", adST=" + adST +
				", adSC=" + adSC +
				", chST=" + chST +
				", chSC=" + chSC +
				", inST=" + inST +
				", inSC=" + inSC +
				", adCm=" + adCm +
				", adDc=" + adDc +
				", chCm=" + chCm +
				", chDc=" + chDc +
				", inCm=" + inCm +
				", inDc=" + inDc +
				", Groupcount='" + Groupcount + '\'' +
				", toDc='" + toDc + '\'' +
				", obj=" + obj +
				", timeInMinutes='" + timeInMinutes + '\'' +
				", depTime_forSort='" + depTime_forSort + '\'' +
				", arrTime_forSort='" + arrTime_forSort + '\'' +
				", toCm=" + toCm +
				", chTax=" + chTax +
				", inTax=" + inTax +
				", adNFr=" + adNFr +
				", adGFr=" + adGFr +
				", chGFr=" + chGFr +
				", chNFr=" + chNFr +
				", inGFr=" + inGFr +
				", inNFr=" + inNFr +
				", index='" + index + '\'' +
				", flightNumber='" + flightNumber + '\'' +
				", toBF='" + toBF + '\'' +
				", ActualTime='" + ActualTime + '\'' +
				", toST='" + toST + '\'' +
				", ssrcod='" + ssrcod + '\'' +
				", ssrdes='" + ssrdes + '\'' +
				", ssrtyp='" + ssrtyp + '\'' +
				", pid='" + pid + '\'' +
				", tFare='" + tFare + '\'' +
				", oac='" + oac + '\'' +
				", mac='" + mac + '\'' +
				", rsfindex='" + rsfindex + '\'' +
				", fbc='" + fbc + '\'' +
				", hop_arrTime='" + hop_arrTime + '\'' +
				", hop_depTime='" + hop_depTime + '\'' +
				", hop_arrCode='" + hop_arrCode + '\'' +
				", hops='" + hops + '\'' +
				", from='" + from + '\'' +
				", to='" + to + '\'' +
				", sector='" + sector + '\'' +
				", isHope=" + isHope +
				", val=" + val +
				", tocity='" + tocity + '\'' +
				", fromcity='" + fromcity + '\'' +
				", ssrcode='" + ssrcode + '\'' +
				", refundable='" + refundable + '\'' +
				", offer='" + offer + '\'' +
				", owRetSector='" + owRetSector + '\'' +
				", isExpanded=" + isExpanded +
				'}';
	}

}
