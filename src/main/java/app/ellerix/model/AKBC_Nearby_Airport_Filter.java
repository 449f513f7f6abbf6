/*
 * Holds an airport code together with a selected flag, both set by the only constructor and
 * changed later through setters.
 */
package app.ellerix.model;

public class AKBC_Nearby_Airport_Filter {
    /**
     * The null initializer is always overwritten by the constructor, so the code is null only when
     * null is passed in.
     */
    String Airport_Code = null;

    boolean selected = false;

    public AKBC_Nearby_Airport_Filter(String airport_Code, boolean selected) {
        Airport_Code = airport_Code;
        this.selected = selected;
    }

    public String getAirport_Code() {
        return Airport_Code;
    }

    public void setAirport_Code(String airport_Code) {
        Airport_Code = airport_Code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
