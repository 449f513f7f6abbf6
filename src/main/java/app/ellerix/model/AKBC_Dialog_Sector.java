package app.ellerix.model;


/**
 * A sector (from and to city) offered in the e-ticket sector dialog.
 */
public class AKBC_Dialog_Sector {

    private String fromCity;
    private String toCity;

    public AKBC_Dialog_Sector() {
    }

    public AKBC_Dialog_Sector(String fromCity, String toCity) {
        this.fromCity = fromCity;
        this.toCity = toCity;
    }

    public String getFromCity() {
        return fromCity;
    }

    public String getToCity() {
        return toCity;
    }
}
