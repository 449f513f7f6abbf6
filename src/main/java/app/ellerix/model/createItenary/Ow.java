/*
 * Holds one entry of the lists in Trips: a few identifying strings plus an ordered list of Segment
 * objects read from the JSON "segments" array. Trips uses this one type for all three of its
 * lists, so the same shape serves whichever list an entry comes from. Values are kept as text and
 * copied in by Gson without checks.
 */
package app.ellerix.model.createItenary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ow {
    @SerializedName("chnl")
    @Expose
    private String chnl;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("seqid")
    @Expose
    private String seqid;
    /**
     * Stored as text and never compared with the number of segments, so the two can disagree
     * without any error here.
     */
    @SerializedName("stops")
    @Expose
    private String stops;
    @SerializedName("cnvrId")
    @Expose
    private String cnvrId;
    @SerializedName("mcrId")
    @Expose
    private String mcrId;
    /**
     * Elements keep the order of the JSON array; the list stays null when "segments" is absent or
     * null, and is empty for an empty array.
     */
    @SerializedName("segments")
    @Expose
    private List<Segment> segments = null;

    public String getChnl() {
        return chnl;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeqid() {
        return seqid;
    }

    public void setSeqid(String seqid) {
        this.seqid = seqid;
    }

    public String getStops() {
        return stops;
    }

    public void setStops(String stops) {
        this.stops = stops;
    }

    public String getCnvrId() {
        return cnvrId;
    }

    public void setCnvrId(String cnvrId) {
        this.cnvrId = cnvrId;
    }

    /**
     * Returns the live list, so changes made through it alter this object.
     */
    public List<Segment> getSegments() {
        return segments;
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }

    public String getMcrId() {
        return mcrId;
    }

    public void setMcrId(String mcrId) {
        this.mcrId = mcrId;
    }
}
