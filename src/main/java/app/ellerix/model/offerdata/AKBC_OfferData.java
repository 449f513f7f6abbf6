/*
 * Top-level offer payload. Gson fills the two lists from the lowercase "holiday" and "flight" JSON
 * arrays, and each list is null, not empty, when its key is absent.
 */
package app.ellerix.model.offerdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AKBC_OfferData implements Serializable{

    @SerializedName("holiday")
    @Expose
    private List<AKBC_Holiday> Holiday = null;

    @SerializedName("flight")
    @Expose
    private List<AKBC_Flight> Flight = null;

    public List<AKBC_Holiday> getAKBCHoliday() {
        return Holiday;
    }

    public void setAKBCHoliday(List<AKBC_Holiday> Holiday) {
        this.Holiday = Holiday;
    }


    public List<AKBC_Flight> getAKBCFlight() {
        return Flight;
    }

    public void setAKBCFlight(List<AKBC_Flight> Flight) {
        this.Flight = Flight;
    }

}
