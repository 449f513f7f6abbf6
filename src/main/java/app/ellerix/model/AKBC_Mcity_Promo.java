/*
 * Holds three strings, a fare, a provider and a flight number, behind plain getters and setters,
 * and is Serializable so an instance can be serialized whole.
 */
package app.ellerix.model;

import java.io.Serializable;

public class AKBC_Mcity_Promo implements Serializable {
    /**
     * Each field defaults to an empty string, so a getter called before its setter returns ""
     * rather than null.
     */
    String mCity_fare  = "";
    String mCity_provider = "";
    String mCity_flightno = "";

    public String getmCity_fare() {
        return mCity_fare;
    }

    public void setmCity_fare(String mCity_fare) {
        this.mCity_fare = mCity_fare;
    }

    public String getmCity_provider() {
        return mCity_provider;
    }

    public void setmCity_provider(String mCity_provider) {
        this.mCity_provider = mCity_provider;
    }

    public String getmCity_flightno() {
        return mCity_flightno;
    }

    public void setmCity_flightno(String mCity_flightno) {
        this.mCity_flightno = mCity_flightno;
    }
}
