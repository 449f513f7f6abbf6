/*
 * Groups two JSON arrays, ow and ret, as lists of Ow and Ret for Gson binding and Java
 * serialization, and prints both through toString.
 */
package app.ellerix.model.bookingdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Trips implements Serializable {

    @SerializedName("ow")
    @Expose
    private List<Ow> ow = null;
    @SerializedName("ret")
    @Expose
    private List<Ret> ret = null;

    public List<Ow> getOw() {
        return ow;
    }

    public void setOw(List<Ow> ow) {
        this.ow = ow;
    }

    public List<Ret> getRet() {
        return ret;
    }

    public void setRet(List<Ret> ret) {
        this.ret = ret;
    }

    @Override
    public String toString() {
        // A missing array prints as ow=null. Otherwise List.toString prints the elements in
        // brackets, each through its own toString.
        return "Trips{" +
                "ow=" + ow +
                ", ret=" + ret +
                '}';
    }
}
