/*
 * Holds one fare-calendar entry: an id, the date strings owDt and rtDt, the fare string ntFr, and
 * the upl, owa and rta strings. Its four constructors fill different subsets of these and leave
 * the rest null.
 */
package app.ellerix.model;

import java.io.Serializable;

public class AKBC_FareCalenderListItem implements Serializable {
    /**
     * Fixing serialVersionUID at 1L keeps instances serialized earlier readable after recompiling,
     * as long as later field changes stay compatible.
     */
    private static final long serialVersionUID = 1L;
    String id, owDt, rtDt, ntFr, upl, rta, owa;

    /**
     * The parameter order is id, upl, owDt, rtDt, ntFr, owa, rta, which differs from the field
     * declaration order. All seven are strings, so a swapped argument compiles without error.
     */
    public AKBC_FareCalenderListItem(String id, String upl, String owDt, String rtDt, String ntFr, String owa, String rta) {
        this.id = id;
        this.upl = upl;
        this.owDt = owDt;
        this.rtDt = rtDt;
        this.ntFr = ntFr;
        this.owa = owa;
        this.rta = rta;
    }


    public AKBC_FareCalenderListItem() {
        //Empty Constructor
    }

    public AKBC_FareCalenderListItem(String ntFr) {
        this.ntFr = ntFr;
    }

    /**
     * Note the argument order id, ntFr, owDt; rtDt, upl, owa and rta stay null.
     */
    public AKBC_FareCalenderListItem(String id, String ntFr, String owDt) {
        this.id = id;
        this.ntFr = ntFr;
        this.owDt = owDt;
    }

    public String getUpl() {
        return upl;
    }

    public void setUpl(String upl) {
        this.upl = upl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwDt() {
        return owDt;
    }

    public void setOwDt(String owDt) {
        this.owDt = owDt;
    }

    public String getRtDt() {
        return rtDt;
    }

    public void setRtDt(String rtDt) {
        this.rtDt = rtDt;
    }

    public String getNtFr() {
        return ntFr;
    }

    public void setNtFr(String ntFr) {
        this.ntFr = ntFr;
    }

    public String getOwa() {
        return owa;
    }

    public void setOwa(String owa) {
        this.owa = owa;
    }

    public String getRta() {
        return rta;
    }

    public void setRta(String rta) {
        this.rta = rta;
    }

    /**
     * Prints only id, owDt, rtDt and ntFr; upl, owa and rta are left out.
     */
    @Override
    public String toString() {
        return "AKBC_FareCalenderListItem{" +
                "id='" + id + '\'' +
                ", owDt='" + owDt + '\'' +
                ", rtDt='" + rtDt + '\'' +
                ", ntFr='" + ntFr + '\'' +
                '}';
    }
}
