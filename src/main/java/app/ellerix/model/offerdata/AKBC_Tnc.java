/*
 * Holds one Hdng/Cont string pair from a JSON "Tnc" array, mapped by Gson. AKBC_OfferDetails keeps
 * a list of these, and Serializable lets that list be serialized along with it.
 */
package app.ellerix.model.offerdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AKBC_Tnc implements Serializable{

    @SerializedName("Hdng")
    @Expose
    private String hdng;

    @SerializedName("Cont")
    @Expose
    private String cont;

    public String getHdng() {
        return hdng;
    }

    public void setHdng(String hdng) {
        this.hdng = hdng;
    }

    public String getCont() {
        return cont;
    }

    public void setCont(String cont) {
        this.cont = cont;
    }

}
