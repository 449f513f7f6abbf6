/*
 * Holds four strings that Gson fills from JSON whose keys match the Java field names exactly,
 * since no @SerializedName is used; objectFromData parses one JSON text into an instance.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.Gson;

public class FRules {

    private String fRTxt;
    private String from;
    private String to;
    private String airCod;

    /**
     * Creates a new Gson on each call; null or empty input returns null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static FRules objectFromData(String str) {

        return new Gson().fromJson(str, FRules.class);
    }

    public String getFRTxt() {
        return fRTxt;
    }

    public void setFRTxt(String fRTxt) {
        this.fRTxt = fRTxt;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getAirCod() {
        return airCod;
    }

    public void setAirCod(String airCod) {
        this.airCod = airCod;
    }

    @Override
    public String toString() {
        return "FRules{" +
                "fRTxt='" + fRTxt + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", airCod='" + airCod + '\'' +
                '}';
    }
}
