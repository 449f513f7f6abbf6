/*
 * Holds a three-field JSON record for Gson binding and Java serialization, with plain accessors
 * and a toString for logging.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Status implements Serializable {

    @SerializedName("rmk")
    @Expose
    private String rmk;
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * The JSON key paxSId keeps its capital S, and Gson matches keys case-sensitively, so a
     * payload spelling it paxSid would leave this field null.
     */
    @SerializedName("paxSId")
    @Expose
    private String paxSId;

    public String getRmk() {
        return rmk;
    }

    public void setRmk(String rmk) {
        this.rmk = rmk;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getPaxSId() {
        return paxSId;
    }

    public void setPaxSId(String paxSId) {
        this.paxSId = paxSId;
    }

    @Override
    public String toString() {
        return "Status{" +
                "rmk='" + rmk + '\'' +
                ", status='" + status + '\'' +
                ", paxSId='" + paxSId + '\'' +
                '}';
    }
}
