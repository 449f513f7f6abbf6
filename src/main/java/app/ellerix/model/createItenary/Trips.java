/*
 * Groups three lists of Ow read from the JSON keys "ow", "ret" and "mCity", all sharing the one
 * element type. Each list is null when its key is missing, so callers need a null check per list.
 */
package app.ellerix.model.createItenary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Trips {
    @SerializedName("ow")
    @Expose
    private List<Ow> ow = null;
    @SerializedName("ret")
    @Expose
    private List<Ow> ret = null;
    @SerializedName("mCity")
    @Expose
    private List<Ow> mCity = null;

    public List<Ow> getOw() {
        return ow;
    }

    public void setOw(List<Ow> ow) {
        this.ow = ow;
    }

    public List<Ow> getRet() {
        return ret;
    }

    public void setRet(List<Ow> ret) {
        this.ret = ret;
    }

    /**
     * Gson works on fields, not on getter names, so the getmCity and setmCity spelling does not
     * affect how "mCity" is read or written.
     */
    public List<Ow> getmCity() {
        return mCity;
    }

    public void setmCity(List<Ow> mCity) {
        this.mCity = mCity;
    }

}
