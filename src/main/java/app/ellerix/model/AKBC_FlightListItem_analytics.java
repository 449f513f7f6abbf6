/*
 * Holds one flight selection's route, schedule, passenger counts and price figures as a flat,
 * mutable Serializable bean that callers fill through setters and read back through getters. It
 * has only the implicit no-argument constructor, so every field starts at its Java default until
 * set: the Double and String fields null, the int counts 0 and InsuranceSelected false. No method
 * computes or checks anything, and Total is stored apart from NetFare, Tax, Discount, BaseFare and
 * Insurance, so the caller must keep them consistent.
 */
package app.ellerix.model;

import java.io.Serializable;

public class AKBC_FlightListItem_analytics implements Serializable {

	
	/**
	 * Fixed at 1L, so the serialized form stays readable after fields are added or removed. Java
	 * serialization then fills missing fields with defaults and drops unknown ones instead of
	 * rejecting the stream.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Fields have package access, so other classes in app.ellerix.model can write them directly
	 * and bypass the setters.
	 */
	boolean InsuranceSelected = false;
	String ToStation,
			Direction,
			FareType;
	/**
	 * This is a boxed Double and is null until setTotal is called, so unboxing getTotal() into a
	 * double before that throws NullPointerException.
	 */
	Double Total;
	String TravelClass;
	/**
	 * The passenger counts are plain ints with no range check, so a negative value or zero adults
	 * is stored as given.
	 */
	int Adults;
	int Children;
	int Infants;
	String UserId;
	/**
	 * Dates, times and Stops are plain strings with no enforced format, so any parsing or
	 * comparison is left to the caller.
	 */
	String AirlineName,
	Fltcategory,
	FromStation,
	FromAirportName,
	DepartureDate,
	DepartureTime,
	ToAirportName,
	ToCity,
	FromCity,
	ArrivalTime,
	ArrivalDate,
	Stops,
	FlightNumber;
	/**
	 * Each of these is null until its setter runs, and nothing derives one from another. For
	 * example, setting BaseFare to 1000 and Tax to 200 leaves Total unchanged.
	 */
	Double NetFare, Tax, Discount, BaseFare, Insurance;
	String TripType;
	
	public String getToStation() {
		return ToStation;
	}
	public void setToStation(String toStation) {
		ToStation = toStation;
	}
	public String getDirection() {
		return Direction;
	}
	public void setDirection(String direction) {
		Direction = direction;
	}
	public String getFareType() {
		return FareType;
	}
	public void setFareType(String fareType) {
		FareType = fareType;
	}
	public Double getTotal() {
		return Total;
	}
	public void setTotal(Double total) {
		Total = total;
	}
	public String getTravelClass() {
		return TravelClass;
	}
	public void setTravelClass(String travelClass) {
		TravelClass = travelClass;
	}
	public int getAdults() {
		return Adults;
	}
	public void setAdults(int adults) {
		Adults = adults;
	}
	public int getChildren() {
		return Children;
	}
	public void setChildren(int children) {
		Children = children;
	}
	public int getInfants() {
		return Infants;
	}
	public void setInfants(int infants) {
		Infants = infants;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getAirlineName() {
		return AirlineName;
	}
	public void setAirlineName(String airlineName) {
		AirlineName = airlineName;
	}
	public String getFltcategory() {
		return Fltcategory;
	}
	public void setFltcategory(String fltcategory) {
		Fltcategory = fltcategory;
	}
	public String getFromStation() {
		return FromStation;
	}
	public void setFromStation(String fromStation) {
		FromStation = fromStation;
	}
	public String getFromAirportName() {
		return FromAirportName;
	}
	public void setFromAirportName(String fromAirportName) {
		FromAirportName = fromAirportName;
	}
	public String getDepartureDate() {
		return DepartureDate;
	}
	public void setDepartureDate(String departureDate) {
		DepartureDate = departureDate;
	}
	public String getDepartureTime() {
		return DepartureTime;
	}
	public void setDepartureTime(String departureTime) {
		DepartureTime = departureTime;
	}
	public String getToAirportName() {
		return ToAirportName;
	}
	public void setToAirportName(String toAirportName) {
		ToAirportName = toAirportName;
	}
	
	public String getArrivalTime() {
		return ArrivalTime;
	}
	public void setArrivalTime(String arrivalTime) {
		ArrivalTime = arrivalTime;
	}
	public String getArrivalDate() {
		return ArrivalDate;
	}
	public void setArrivalDate(String arrivalDate) {
		ArrivalDate = arrivalDate;
	}
	public String getStops() {
		return Stops;
	}
	public void setStops(String stops) {
		Stops = stops;
	}
	public String getFlightNumber() {
		return FlightNumber;
	}
	public Double getNetFare() {
		return NetFare;
	}
	public void setNetFare(Double netFare) {
		NetFare = netFare;
	}
	public Double getTax() {
		return Tax;
	}
	public void setTax(Double tax) {
		Tax = tax;
	}
	public Double getDiscount() {
		return Discount;
	}
	public void setDiscount(Double discount) {
		Discount = discount;
	}
	public void setFlightNumber(String flightNumber) {
		FlightNumber = flightNumber;
	}
	public Double getBaseFare() {
		return BaseFare;
	}
	public void setBaseFare(Double baseFare) {
		BaseFare = baseFare;
	}
	public String getTripType() {
		return TripType;
	}
	public void setTripType(String tripType) {
		TripType = tripType;
	}
	public Double getInsurance() {
		return Insurance;
	}
	public void setInsurance(Double insurance) {
		Insurance = insurance;
	}
	public boolean isInsuranceSelected() {
		return InsuranceSelected;
	}
	public void setInsuranceSelected(boolean insuranceSelected) {
		InsuranceSelected = insuranceSelected;
	}
	public String getToCity() {
		return ToCity;
	}
	public void setToCity(String toCity) {
		ToCity = toCity;
	}
	public String getFromCity() {
		return FromCity;
	}
	public void setFromCity(String fromCity) {
		FromCity = fromCity;
	}

}
