/*
 * Holds a JSON-mapped segment list with its channel text, plus several plain fields that carry no
 * annotations. The getters for sector and the three ow values turn null into an empty string, so
 * callers can concatenate or compare them without null checks. getChnl, getSegments and getmCrId
 * return null unchanged.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Ow implements Serializable {
    @SerializedName("chnl")
    @Expose
    private String chnl;
    private String mCrId;
    @SerializedName("segments")
    @Expose
    private List<Segment> segments = null;

    private String sector;

    private String owFromLocation;

    private String owToLocation;

    private String owDate;

    public String getChnl() {
        return chnl;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }
    public String getSector() {
        return sector==null?"":sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getOwFromLocation() {
        return owFromLocation==null?"":owFromLocation;
    }

    public void setOwFromLocation(String owFromLocation) {
        this.owFromLocation = owFromLocation;
    }

    public String getOwToLocation() {
        return owToLocation==null?"":owToLocation;
    }

    public void setOwToLocation(String owToLocation) {
        this.owToLocation = owToLocation;
    }

    public String getOwDate() {
        return owDate==null?"":owDate;
    }

    public void setOwDate(String owDate) {
        this.owDate = owDate;
    }
    public String getmCrId() {
        return mCrId;
    }

    public void setmCrId(String mCrId) {
        this.mCrId = mCrId;
    }

    /**
     * Prints the raw fields, so unset values appear as null here even though their getters return
     * an empty string.
     */
    @Override
    public String toString() {
        return "Ow{" +
                "chnl='" + chnl + '\'' +
                ", segments=" + segments +
                ", mCrId='" + mCrId + '\'' +
                ", sector='" + sector + '\'' +
                ", owFromLocation='" + owFromLocation + '\'' +
                ", owToLocation='" + owToLocation + '\'' +
                ", owDate='" + owDate + '\'' +
                '}';
    }
}
