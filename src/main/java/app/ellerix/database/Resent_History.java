/*
 * Holds one saved flight search for ORMLite: route, dates, trip type, passenger counts, cabin
 * class and airport names. Each is stored as a column named after its field, and the database
 * generates id on insert. Passenger counts are kept as strings, not numbers. Unlike the other two
 * entities shown, it does not implement Serializable, and DatabaseHelper.onUpgrade alters none of
 * its columns.
 */
package app.ellerix.database;

import com.j256.ormlite.field.DatabaseField;

public class Resent_History
{

    /**
     * Null until the row is inserted, when the generated key is written back here.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String FromLocation;
    @DatabaseField
    private String ToLocation;
    @DatabaseField
    private String FromDate;
    @DatabaseField
    private String ToDate;
    @DatabaseField
    private String mpublicCount;
    @DatabaseField
    private String mTrip;
    /**
     * One annotation on a declaration with two variables applies to both, so adultCount and
     * childCount each become a column. The initial values give a new object one adult and no
     * children. A row read from the table replaces them.
     */
    @DatabaseField
    private String adultCount = "1",childCount = "0";
    /**
     * Starts at "0". The field name is also the column name, so renaming the field changes the
     * column.
     */
    @DatabaseField
    private String infntCoun = "0";

    /**
     * Each of these six variables becomes its own column under this single annotation.
     */
    @DatabaseField
    private String fromCountry,toCountry,fromCity,toCity,classField,totalTravellersCount;

    /**
     * The same single-annotation rule gives two columns here.
     */
    @DatabaseField
    private String fromAirportnm,toAirportnm;


    public String getClassField()
    {
        return classField;
    }

    public void setClassField(String classField)
    {
        this.classField = classField;
    }

    public String getTotalTravellersCount()
    {
        return totalTravellersCount;
    }

    public void setTotalTravellersCount(String totalTravellersCount)
    {
        this.totalTravellersCount = totalTravellersCount;
    }

    public String getFromCity()
    {
        return fromCity;
    }

    public void setFromCity(String fromCity)
    {
        this.fromCity = fromCity;
    }

    public String getToCity()
    {
        return toCity;
    }

    public void setToCity(String toCity)
    {
        this.toCity = toCity;
    }

    public String getFromCountry()
    {
        return fromCountry;
    }

    public void setFromCountry(String fromCountry)
    {
        this.fromCountry = fromCountry;
    }

    public String getToCountry()
    {
        return toCountry;
    }

    public void setToCountry(String toCountry)
    {
        this.toCountry = toCountry;
    }

    public String getInfntCoun()
    {
        return infntCoun;
    }

    public void setInfntCoun(String infntCoun)
    {
        this.infntCoun = infntCoun;
    }

    public String getAdultCount()
    {
        return adultCount;
    }

    public void setAdultCount(String adultCount)
    {
        this.adultCount = adultCount;
    }

    public String getChildCount()
    {
        return childCount;
    }

    public void setChildCount(String childCount)
    {
        this.childCount = childCount;
    }

    public String getmTrip()
    {
        return mTrip;
    }

    public void setmTrip(String mTrip)
    {
        this.mTrip = mTrip;
    }

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getFromLocation()
    {
        return FromLocation;
    }

    public void setFromLocation(String fromLocation)
    {
        FromLocation = fromLocation;
    }

    public String getToLocation()
    {
        return ToLocation;
    }

    public void setToLocation(String toLocation)
    {
        ToLocation = toLocation;
    }

    public String getFromDate()
    {
        return FromDate;
    }

    public void setFromDate(String fromDate)
    {
        FromDate = fromDate;
    }

    public String getToDate()
    {
        return ToDate;
    }

    public void setToDate(String toDate)
    {
        ToDate = toDate;
    }

    public String getMpublicCount()
    {
        return mpublicCount;
    }

    public String getFromAirportnm()
    {
        return fromAirportnm;
    }

    public void setFromAirportnm(String fromAirportnm)
    {
        this.fromAirportnm = fromAirportnm;
    }

    public String getToAirportnm()
    {
        return toAirportnm;
    }

    public void setToAirportnm(String toAirportnm)
    {
        this.toAirportnm = toAirportnm;
    }

    public void setMpublicCount(String mpublicCount)
    {
        this.mpublicCount = mpublicCount;
    }



    /**
     * ORMLite calls this no-argument constructor to build an object for each row it reads, before
     * it sets the fields.
     */
    public Resent_History()
    {

    }

    /**
     * Lists every column in declaration order, with string values in single quotes and id
     * unquoted. Null fields print as null.
     */
    @Override
    public String toString()
    {
        return "Resent_History{" +
                "id=" + id +
                ", FromLocation='" + FromLocation + '\'' +
                ", ToLocation='" + ToLocation + '\'' +
                ", FromDate='" + FromDate + '\'' +
                ", ToDate='" + ToDate + '\'' +
                ", mpublicCount='" + mpublicCount + '\'' +
                ", mTrip='" + mTrip + '\'' +
                ", adultCount='" + adultCount + '\'' +
                ", childCount='" + childCount + '\'' +
                ", infntCoun='" + infntCoun + '\'' +
                ", fromCountry='" + fromCountry + '\'' +
                ", toCountry='" + toCountry + '\'' +
                ", fromCity='" + fromCity + '\'' +
                ", toCity='" + toCity + '\'' +
                ", classField='" + classField + '\'' +
                ", totalTravellersCount='" + totalTravellersCount + '\'' +
                ", fromAirportnm='" + fromAirportnm + '\'' +
                ", toAirportnm='" + toAirportnm + '\'' +
                '}';
    }
}
