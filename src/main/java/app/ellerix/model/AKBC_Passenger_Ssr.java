/*
 * Holds one passenger's service details. The meals, bag, seat and ticket getters replace a null or
 * empty value with "N/A", while trip location, flight number and vac are returned exactly as set.
 * An expanded flag starts true.
 */
package app.ellerix.model;

public class AKBC_Passenger_Ssr {

    private String meals;
    private String bag;
    private String seatNo;
    private String ticketNo;
    private String tripLocation;
    private String flightNo;
    private String vac;
    /**
     * Starts true, so a new instance reports expanded until setExpanded(false) is called.
     */
    private boolean isExpanded = true;

    public String getMeals() {
        // For example, null or "" gives "N/A" and "Veg" gives "Veg"; a string of spaces counts as
        // non-empty and is returned unchanged.
        return (meals != null && meals.length() > 0) ? meals : "N/A";
    }

    public void setMeals(String meals) {
        this.meals = meals;
    }

    public String getBag() {
        return (bag != null && bag.length() > 0) ? bag : "N/A";
    }

    public void setBag(String bag) {
        this.bag = bag;
    }

    public String getSeatNo() {
        return (seatNo != null && seatNo.length() > 0) ? seatNo : "N/A";
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getTicketNo() {
        return (ticketNo != null && ticketNo.length() > 0) ? ticketNo : "N/A";
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getTripLocation() {
        // There is no "N/A" fallback here, so this returns null if the value was never set.
        return tripLocation;
    }

    public void setTripLocation(String tripLocation) {
        this.tripLocation = tripLocation;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getVac() {
        return vac;
    }

    public void setVac(String vac) {
        this.vac = vac;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
