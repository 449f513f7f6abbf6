/*
 * Pairs an airline name with a Vac string; the "" initial values are always replaced by the
 * constructor's arguments, so either one can be null if null is passed in.
 */
package app.ellerix.model;

public class AKBC_AirlinesDetailsInfo {

    private String AirLineName = "";
    private String Vac = "";

    public AKBC_AirlinesDetailsInfo(String airLineName, String vac) {
        AirLineName = airLineName;
        Vac = vac;
    }

    public String getAirLineName() {
        return AirLineName;
    }

    public void setAirLineName(String airLineName) {
        AirLineName = airLineName;
    }

    public String getVac() {
        return Vac;
    }

    public void setVac(String vac) {
        Vac = vac;
    }
}
