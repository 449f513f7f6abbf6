/*
 * Pairs a channel string with a list of Segment_ items, both read from JSON by their annotated
 * keys. Unlike Ow, it uses Segment_ rather than Segment and has no empty-string getters, so an
 * absent segments key leaves getSegments returning null.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Ret implements Serializable {
    @SerializedName("chnl")
    @Expose
    private String chnl;
    @SerializedName("segments")
    @Expose
    private List<Segment_> segments = null;

    public String getChnl() {
        return chnl;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public List<Segment_> getSegments() {
        return segments;
    }

    public void setSegments(List<Segment_> segments) {
        this.segments = segments;
    }

    @Override
    public String toString() {
        return "Ret{" +
                "chnl='" + chnl + '\'' +
                ", segments=" + segments +
                '}';
    }
}
