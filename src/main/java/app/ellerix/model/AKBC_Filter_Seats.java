/*
 * Describes one seat option by info, type, availability and number strings, plus a selected flag.
 * Every string starts as null.
 */
package app.ellerix.model;

public class AKBC_Filter_Seats {

    String stInfo = null;
    String stTyp = null;
    String stAvlt = null;
    String stNo = null;

    boolean selected=false;

    public AKBC_Filter_Seats() {
    }

    /**
     * Sets only availability; info, type and number stay null and selected stays false.
     */
    public AKBC_Filter_Seats(String staTLT) {
        this.stAvlt = staTLT;
    }
    /**
     * Sets info, number and selection while stAvlt stays null. stTyp has no constructor parameter
     * at all and changes only through setStTyp.
     */
    public AKBC_Filter_Seats(String seatInfo,String stNo, boolean selected) {
        this.stInfo = seatInfo;
        this.selected = selected;
        this.stNo = stNo;
    }

    public String getStNo() {
        return stNo;
    }

    public void setStNo(String stNo) {
        this.stNo = stNo;
    }

    public String getStAvlt() {
        return stAvlt;
    }

    public void setStAvlt(String stAvlt) {
        this.stAvlt = stAvlt;
    }

    public String getStInfo() {
        return stInfo;
    }

    public void setStInfo(String stInfo) {
        this.stInfo = stInfo;
    }

    public String getStTyp() {
        return stTyp;
    }

    public void setStTyp(String stTyp) {
        this.stTyp = stTyp;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
