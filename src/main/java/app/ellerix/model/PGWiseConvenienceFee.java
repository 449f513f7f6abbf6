/*
 * Gson model holding two strings under the JSON keys gtcg and gtcd. They can be set through the
 * constructor or the setters.
 */
package app.ellerix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PGWiseConvenienceFee {
    @SerializedName("gtcg")
    @Expose
    private String gtcg;
    @SerializedName("gtcd")
    @Expose
    private String gtcd;

    /**
     * This is the only constructor, so code must supply both values when it creates an instance
     * directly.
     */
    public PGWiseConvenienceFee(String gtcg, String gtcd) {
        this.gtcg = gtcg;
        this.gtcd = gtcd;
    }

    public String getGtcg() {
        return gtcg;
    }

    public void setGtcg(String gtcg) {
        this.gtcg = gtcg;
    }

    public String getGtcd() {
        return gtcd;
    }

    public void setGtcd(String gtcd) {
        this.gtcd = gtcd;
    }


}
