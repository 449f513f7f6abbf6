package app.ellerix.model;

/**
 * One row of the sector picker on the trip details screen: the cities a sector flies from and to.
 */
public class AKBC_Dialog_Sector {

    private String fromCity;
    private String toCity;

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
