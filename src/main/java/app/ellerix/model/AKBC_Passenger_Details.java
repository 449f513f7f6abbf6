/*
 * Groups one passenger's key, id, name, type, type count and insurance amount with two lists, of
 * Ssr and of Segment entries, as a Serializable bean. Values are set one at a time through
 * setters. Only getInsuranceAmount changes what it returns, and toString prints every field,
 * including both lists through their own toString.
 */
package app.ellerix.model;

import app.ellerix.model.bookingdata.Segment;
import app.ellerix.model.bookingdata.Ssr;

import java.io.Serializable;
import java.util.List;

public class AKBC_Passenger_Details implements Serializable {

    private String paxKey;
    private String paxId;
    private String passengerName;
    private String type;
    private String psgTypeCount;
    private String insuranceAmount;
    /**
     * Both lists are stored exactly as passed, so later changes the caller makes to its list show
     * up here; they stay null until set, and serializing succeeds only if the lists and their
     * elements are serializable.
     */
    private List<Ssr> ssrList;
    private List<Segment> segmentList;

    public String getPaxKey() {
        return paxKey;
    }

    public void setPaxKey(String paxKey) {
        this.paxKey = paxKey;
    }

    public String getPaxId() {
        return paxId;
    }

    public void setPaxId(String paxId) {
        this.paxId = paxId;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Ssr> getSsrList() {
        return ssrList;
    }

    public void setSsrList(List<Ssr> ssrList) {
        this.ssrList = ssrList;
    }

    public String getInsuranceAmount() {
        // A null amount becomes "0", while an empty or any other string given to
        // setInsuranceAmount passes through unchanged; for example, null gives "0" and "250" gives
        // "250".
        return insuranceAmount == null ? "0" : insuranceAmount;
    }

    public void setInsuranceAmount(String insuranceAmount) {
        this.insuranceAmount = insuranceAmount;
    }

    public String getPsgTypeCount() {
        return psgTypeCount;
    }

    public void setPsgTypeCount(String psgTypeCount) {
        this.psgTypeCount = psgTypeCount;
    }

    public List<Segment> getSegmentList() {
        return segmentList;
    }

    public void setSegmentList(List<Segment> segmentList) {
        this.segmentList = segmentList;
    }

    @Override
    public String toString() {
        // This uses the raw insuranceAmount field, so it prints null where getInsuranceAmount
        // would return "0".
        return "AKBC_Passenger_Details{" +
                "paxKey='" + paxKey + '\'' +
                ", paxId='" + paxId + '\'' +
                ", passengerName='" + passengerName + '\'' +
                ", type='" + type + '\'' +
                ", psgTypeCount='" + psgTypeCount + '\'' +
                ", insuranceAmount='" + insuranceAmount + '\'' +
                ", ssrList=" + ssrList +
                ", segmentList=" + segmentList +
                '}';
    }
}
