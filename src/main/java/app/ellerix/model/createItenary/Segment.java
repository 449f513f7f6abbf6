/*
 * Pairs the "air" and "fare" members of one JSON object as an Air and a Fare; either one is null
 * when its key is missing from the JSON.
 */
package app.ellerix.model.createItenary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Segment {
    @SerializedName("air")
    @Expose
    private Air air;
    @SerializedName("fare")
    @Expose
    private Fare fare;

    public Air getAir() {
        return air;
    }

    public void setAir(Air air) {
        this.air = air;
    }

    public Fare getFare() {
        return fare;
    }

    public void setFare(Fare fare) {
        this.fare = fare;
    }
}
