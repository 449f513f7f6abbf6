/*
 * Serializable Gson model for one heading and its content text. The Java fields are lower-case,
 * and SerializedName maps them to the capitalized JSON keys Hdng and Cont.
 */
package app.ellerix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tnc implements Serializable {

    /**
     * The key is matched case-sensitively, so JSON with cont in lower case would leave this field
     * null.
     */
    @SerializedName("Cont")
    @Expose
    private String cont;
    @SerializedName("Hdng")
    @Expose
    private String hdng;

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
