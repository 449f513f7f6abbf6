/*
 * Gson maps the JSON keys "status" and "ETicket" onto these fields; @Expose only matters if Gson
 * excludes unexposed fields.
 */
package app.ellerix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AKBC_Ticket {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Stays null when the ETicket key is absent.
     */
    @SerializedName("ETicket")
    @Expose
    private List<String> eTicket = null;

    public List<String> getETicket() {
        return eTicket;
    }

    public void setETicket(List<String> eTicket) {
        this.eTicket = eTicket;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
