/*
 * Carries one flight result as a mutable Serializable bean. It has fields for an outward leg, a
 * parallel set suffixed ret for a return leg, per-passenger-type fare and charge figures, and
 * pre-formatted strings for sorting. It is either built empty and filled through setters, or built
 * through the long constructor. That constructor fills most outward and fare fields but leaves the
 * ret-suffixed fields other than totalTimeret, retstops, fbc, hops, timeInMinutes, toBF, upl, obj,
 * isCheapest and the per-passenger charges apart from adFr, adTax, chFr and infFr at their
 * declared defaults. Prices appear both as Double and as String, and no method converts or
 * reconciles them.
 */
package app.ellerix.model;

import java.io.Serializable;

public class AKBC_FlightListItem_intret implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Of these five, only tntFr is taken by the full constructor; the other four stay null until
	 * their setters run.
	 */
	String depTimeret, arrTimeret, fbc, hops, tntFr;
	/** Definition of default parameters */
	String id;
	String stops;
	String rId;
	String vac;
	String chnl;
	String fltno;
	String type;
	String grpcnt;
	String arrTime;
	String depTime;
	String arrCode;
	String depCode;
	String eqTyp;
	String hop;
	String rbd;
	String cabn;
	String seats;
	String fltId;
	String span;
	String ntFr;
	String fuid;
	String rsfprice;// fare
	String refn;
	String arrTml;
	String depTml;
	Double adFr; // base_fare
	Double adTax; // Total taxes
	String toTx; // Total taxes
	Double chFr; // base_fare
	Double infFr; // base_fare
	/**
	 * Holds another instance of this same class. Because the field is not transient, serializing
	 * this object also serializes the one it points to, and so on down any chain.
	 */
	AKBC_FlightListItem_intret obj;
	String index;
	/**
	 * timeInMinutes is a String rather than a number, and it starts as an empty string rather than
	 * null. The full constructor never sets it.
	 */
	String timeInMinutes = "";
	String flightNumber;
	String toDc;
	String stopsret;
	String rIdret;
	String fltnoret;
	String indexret;
	String flightNumberret;
	/**
	 * The three sort keys are Strings, so ordering them with String.compareTo goes character by
	 * character. "0930" sorts before "1005", but "930" sorts after it, so values must share one
	 * width and format to order correctly.
	 */
	String depTime_forSort = "";
	String arrTime_forSort = "";
	String Time_forSort = "";
	/**
	 * TotalFare starts as an empty string like the sort keys. Passing null for totalFare, from or
	 * to in the full constructor replaces that default with null.
	 */
	String TotalFare = "";
	String toBF; // Base Fare
	String grFr; // gross fare
	String price; // gross fare
	/**
	 * retstops and stopsret are separate fields with their own accessors, so setting one leaves
	 * the other unchanged.
	 */
	String retstops;
	String totalTime;
	String totalTimeret;
	String upl;
	String from = "";
	String to = "";
	/**
	 * This is the only private instance field. Its accessors are isCheapest and setCheapest, so
	 * JavaBeans introspection names the property cheapest. It starts false, and neither
	 * constructor sets it.
	 */
	private boolean isCheapest = false;
	/**
	 * These Double figures, and the commission block below, start null and are reachable only
	 * through their setters, because the full constructor takes none of them.
	 */
	Double adST; // Service Tax
	Double adSC; // Service charge
	Double chTax; // Total taxes
	Double chST; // Service Tax
	Double chSC; // Service charge
	Double inTax; // Total taxes
	Double inST; // Service Tax
	Double inSC; // Service charge

	Double adCm; // Air Customer Commission
	Double adDc; // Air Distributor Commission
	Double chCm; // Air Customer Commission
	Double chDc; // Air Distributor Commission
	Double inCm; // Air Customer Commission
	Double inDc; // Air Distributor Commission


	/**
	 * Leaves every field at its declared default: the initialized Strings empty, isCheapest false,
	 * and everything else null.
	 */
	public AKBC_FlightListItem_intret() {

	}

	/**
	 * Copies each argument straight into its field with no validation or parsing. String amounts
	 * such as toTx, grFr and price stay exactly as given, and the Double arguments may be null.
	 */
	public AKBC_FlightListItem_intret(String id, String stops, String rId,
									  String vac, String chnl, String fltno, String type, String grpcnt,
									  String arrTime, String depTime, String arrCode, String depCode,
									  String eqTyp, String hop, String rbd, String cabn, String seats,
									  String fltId, String span, String ntFr, String fuid,
									  String rsfprice, String refn, String arrTml, String depTml,
									  Double adFr, Double adTax, String toTx, Double chFr, Double infFr,
									  String index, String flightNumber, String toDc, String grFr,
									  String price, String totalTime, String totalTimeret,
									  String time_forSort, String depTime_forSort,
									  String arrTime_forSort, String totalFare, String from, String to,
									  String tntFr) {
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
		this.span = span;
		this.ntFr = ntFr;
		this.fuid = fuid;
		this.rsfprice = rsfprice;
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
		this.price = price;
		this.totalTime = totalTime;
		this.totalTimeret = totalTimeret;
		// Time_forSort and TotalFare need no this. prefix because their capitalized field names
		// differ from the lowercase parameter names.
		Time_forSort = time_forSort;
		this.depTime_forSort = depTime_forSort;
		this.arrTime_forSort = arrTime_forSort;
		TotalFare = totalFare;
		this.from = from;
		this.to = to;
		this.tntFr = tntFr;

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

	public boolean isCheapest() {
		return isCheapest;
	}

	public void setCheapest(boolean isCheapest) {
		this.isCheapest = isCheapest;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getTotalFare() {
		return TotalFare;
	}

	public void setTotalFare(String totalFare) {
		TotalFare = totalFare;
	}

	public String getTime_forSort() {
		return Time_forSort;
	}

	public void setTime_forSort(String time_forSort) {
		Time_forSort = time_forSort;
	}

	/**
	 * Returns the linked instance itself, not a copy, so changes made through it affect the object
	 * this one holds.
	 */
	public AKBC_FlightListItem_intret getObj() {
		return obj;
	}

	public void setObj(AKBC_FlightListItem_intret obj) {
		this.obj = obj;
	}

	public String getTimeInMinutes() {
		return timeInMinutes;
	}

	public void setTimeInMinutes(String timeInMinutes) {
		this.timeInMinutes = timeInMinutes;
	}

	public String getDepTime_forSort() {
		return depTime_forSort;
	}

	public void setDepTime_forSort(String depTime_forSort) {
		this.depTime_forSort = depTime_forSort;
	}

	public String getArrTime_forSort() {
		return arrTime_forSort;
	}

	public void setArrTime_forSort(String arrTime_forSort) {
		this.arrTime_forSort = arrTime_forSort;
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

	/**
	 * toTx is a String while adTax is a Double. A caller needing arithmetic must parse it, and
	 * nothing keeps the two in step.
	 */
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

	/**
	 * The Double getters return null for any value never set, and unboxing that into a double
	 * throws NullPointerException.
	 */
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRetstops() {
		return retstops;
	}

	public void setRetstops(String retstops) {
		this.retstops = retstops;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public String getTotalTimeret() {
		return totalTimeret;
	}

	public void setTotalTimeret(String totalTimeret) {
		this.totalTimeret = totalTimeret;
	}

	public String getArrTimeret() {
		return arrTimeret;
	}

	public void setArrTimeret(String arrTimeret) {
		this.arrTimeret = arrTimeret;
	}

	public String getDepTimeret() {
		return depTimeret;
	}

	public void setDepTimeret(String depTimeret) {
		this.depTimeret = depTimeret;
	}

	public String getStopsret() {
		return stopsret;
	}

	public void setStopsret(String stopsret) {
		this.stopsret = stopsret;
	}

	public String getrIdret() {
		return rIdret;
	}

	public void setrIdret(String rIdret) {
		this.rIdret = rIdret;
	}

	public String getFltnoret() {
		return fltnoret;
	}

	public void setFltnoret(String fltnoret) {
		this.fltnoret = fltnoret;
	}

	public String getIndexret() {
		return indexret;
	}

	public void setIndexret(String indexret) {
		this.indexret = indexret;
	}

	public String getFlightNumberret() {
		return flightNumberret;
	}

	public void setFlightNumberret(String flightNumberret) {
		this.flightNumberret = flightNumberret;
	}

	public String getToDc() {
		return toDc;
	}

	public void setToDc(String toDc) {
		this.toDc = toDc;
	}

	public String getFbc() {
		return fbc;
	}

	public void setFbc(String fbc) {
		this.fbc = fbc;
	}

	public String getHops() {
		return hops;
	}

	public void setHops(String hops) {
		this.hops = hops;
	}

	public String getTntFr() {
		return tntFr;
	}

	public void setTntFr(String tntFr) {
		this.tntFr = tntFr;
	}

	/**
	 * Static accessor for the fixed serialVersionUID; it is not an instance property despite the
	 * get prefix.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
