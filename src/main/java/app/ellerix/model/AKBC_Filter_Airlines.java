/*
 * Pairs an airline name and its vac string with a selected flag that callers toggle through
 * setSelected.
 */
package app.ellerix.model;

public class AKBC_Filter_Airlines {

    String Airline=null;
    String vac=null;

    boolean selected=false;

    /**
     * Arguments arrive as name, flag, then vac, an order that differs from the field order.
     */
    public AKBC_Filter_Airlines(String Airline,boolean selected,String vac){
        this.Airline = Airline;
        this.vac = vac;
        this.selected = selected;
    }

    public String getVac() {
        return vac;
    }

    public void setVac(String vac) {
        this.vac = vac;
    }

    public String getAirline() {
        return Airline;
    }

    public void setAirline(String airline) {
        Airline = airline;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
