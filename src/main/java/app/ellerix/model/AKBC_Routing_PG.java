/*
 * Holds a name, a presence flag that defaults to true and a boxed Integer index that defaults to
 * 0, all settable, as a Serializable bean.
 */
package app.ellerix.model;

import java.io.Serializable;

public class AKBC_Routing_PG implements Serializable {
    String pg_name ="";
    boolean isPresent = true;

    /**
     * Because this is a boxed Integer, setIndexPosition(null) is accepted and getIndexPosition
     * then returns null, which throws NullPointerException if it is unboxed.
     */
    Integer indexPosition = 0;


    public Integer getIndexPosition() {
        return indexPosition;
    }

    public void setIndexPosition(Integer indexPosition) {
        this.indexPosition = indexPosition;
    }

    public String getPg_name() {
        return pg_name;
    }

    public void setPg_name(String pg_name) {
        this.pg_name = pg_name;
    }

    public boolean isPresent() {
        return isPresent;
    }

    public void setPresent(boolean present) {
        isPresent = present;
    }
}
