/*
 * Collects what one itinerary entry shows: passenger list, route endpoints, dates, span, stop and
 * refund text, baggage text, segments, a Cont object, fare rules and an expanded flag. It only
 * stores values through plain getters and setters, and no method derives one field from another.
 * Being Serializable, it can be written whole only if the Ow, Segment, Cont, FRules and
 * AKBC_Passenger_Details objects it holds are serializable too; otherwise writeObject throws
 * NotSerializableException.
 */
package app.ellerix.model;

import app.ellerix.model.bookingdata.Cont;
import app.ellerix.model.bookingdata.FRules;
import app.ellerix.model.bookingdata.Ow;
import app.ellerix.model.bookingdata.Segment;

import java.io.Serializable;
import java.util.List;

public class AKBC_View_Itinerary implements Serializable {


    private List<AKBC_Passenger_Details> passengerInfoList;
    /**
     * Despite the name, holds a single Ow object rather than a list.
     */
    private Ow owList;

    private String fromLocation;
    private String toLocation;
    private String owDate;
    private String retDate;
    /**
     * Span, stop and refundable values are Strings stored exactly as set.
     */
    private String totalSpan;
    private String stop;
    private String refundable;
    private String cabinBaggage;
    private String checkInBaggage;
    private List<Segment> segmentList;
    private Cont cont;
    /**
     * Accessed through getfRules and setfRules, with a lowercase f after get and set.
     */
    private List<FRules> fRules;
    /**
     * Starts true, so a new itinerary counts as expanded until setExpanded(false) is called.
     */
    private boolean isExpanded=true;

    public List<AKBC_Passenger_Details> getPassengerInfoList() {
        return passengerInfoList;
    }


    public String getFromLocation() {
        return fromLocation;
    }

    public void setFromLocation(String fromLocation) {
        this.fromLocation = fromLocation;
    }

    public String getToLocation() {
        return toLocation;
    }

    public void setToLocation(String toLocation) {
        this.toLocation = toLocation;
    }

    public String getOwDate() {
        return owDate;
    }

    public void setOwDate(String owDate) {
        this.owDate = owDate;
    }

    public String getRetDate() {
        return retDate;
    }

    public void setRetDate(String retDate) {
        this.retDate = retDate;
    }


    public Ow getOwList() {
        return owList;
    }

    public void setOwList(Ow owList) {
        this.owList = owList;
    }

    public String getTotalSpan() {
        return totalSpan;
    }

    public void setTotalSpan(String totalSpan) {
        this.totalSpan = totalSpan;
    }

    public String getStop() {
        return stop;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public String getRefundable() {
        return refundable;
    }

    public void setRefundable(String refundable) {
        this.refundable = refundable;
    }

    public String getCabinBaggage() {
        return cabinBaggage;
    }

    public void setCabinBaggage(String cabinBaggage) {
        this.cabinBaggage = cabinBaggage;
    }

    public String getCheckInBaggage() {
        return checkInBaggage;
    }

    public void setCheckInBaggage(String checkInBaggage) {
        this.checkInBaggage = checkInBaggage;
    }

    public List<Segment> getSegmentList() {
        return segmentList;
    }

    public void setSegmentList(List<Segment> segmentList) {
        this.segmentList = segmentList;
    }

    public Cont getCont() {
        return cont;
    }

    public void setCont(Cont cont) {
        this.cont = cont;
    }

    public void setPassengerInfoList(List<AKBC_Passenger_Details> passengerInfoList) {
        this.passengerInfoList = passengerInfoList;
    }

    public List<FRules> getfRules() {
        return fRules;
    }

    public void setfRules(List<FRules> fRules) {
        this.fRules = fRules;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
