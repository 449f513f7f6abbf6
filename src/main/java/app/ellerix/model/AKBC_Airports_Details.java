/*
 * Carries one airport's code, name, country, city, timestamp string and optional coordinates, and
 * lets Android pass it between components as a Parcelable. writeToParcel writes seven strings, and
 * the Parcel constructor that CREATOR calls reads them back in the same order. The id field is not
 * part of the parcel, so an instance rebuilt from a Parcel always has a null id. Three
 * constructors cover the with-id, without-id and with-coordinates cases, and any field not given
 * stays null.
 */
package app.ellerix.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AKBC_Airports_Details implements Parcelable {
    /**
     * Android finds this static CREATOR by name to rebuild instances; createFromParcel delegates
     * to the protected Parcel constructor, and newArray allocates a typed array of the requested
     * size filled with nulls.
     */
    public static final Creator<AKBC_Airports_Details> CREATOR = new Creator<AKBC_Airports_Details>() {
        @Override
        public AKBC_Airports_Details createFromParcel(Parcel in) {
            return new AKBC_Airports_Details(in);
        }

        @Override
        public AKBC_Airports_Details[] newArray(int size) {
            return new AKBC_Airports_Details[size];
        }
    };
    /**
     * Every field except id is package-private, so classes in this package can read or write them
     * without going through the accessors.
     */
    String City;
    String Latitude;
    String Longitude;
    private Integer id;
    String Air_Codes;
    String Airport_Name;
    String Country;
    String Time_Stamp;


    /**
     * Sets id plus five strings; Latitude and Longitude stay null.
     */
    public AKBC_Airports_Details(Integer id, String air_Codes, String airport_Name, String country, String time_Stamp, String city) {
        this.id = id;
        Air_Codes = air_Codes;
        Airport_Name = airport_Name;
        Country = country;
        Time_Stamp = time_Stamp;
        City = city;

    }

    /**
     * Leaves id, Latitude and Longitude null.
     */
    public AKBC_Airports_Details(String air_Codes, String airport_Name, String country, String time_Stamp, String city) {

        Air_Codes = air_Codes;
        Airport_Name = airport_Name;
        Country = country;
        Time_Stamp = time_Stamp;
        City = city;
    }

    public AKBC_Airports_Details(String air_Codes, String airport_Name, String country, String time_Stamp, String city, String latitude, String longitude) {

        Air_Codes = air_Codes;
        Airport_Name = airport_Name;
        Country = country;
        Time_Stamp = time_Stamp;
        City = city;
        Latitude = latitude;
        Longitude = longitude;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering one side without
     * the other shifts values into the wrong fields; for example, swapping the first two reads
     * would put the airport name into Air_Codes.
     */
    protected AKBC_Airports_Details(Parcel in) {

        Air_Codes = in.readString();
        Airport_Name = in.readString();
        Country = in.readString();
        Time_Stamp = in.readString();
        City = in.readString();
        Latitude = in.readString();
        Longitude = in.readString();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Leaves every field null, since none of them has an initial value.
     */
    public AKBC_Airports_Details() {
    }

    public String getAir_Codes() {
        return Air_Codes;
    }

    public void setAir_Codes(String air_Codes) {
        Air_Codes = air_Codes;
    }

    public String getAirport_Name() {
        return Airport_Name;
    }

    public void setAirport_Name(String airport_Name) {
        Airport_Name = airport_Name;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getTime_Stamp() {
        return Time_Stamp;
    }

    public void setTime_Stamp(String time_Stamp) {
        Time_Stamp = time_Stamp;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public static Creator<AKBC_Airports_Details> getCREATOR() {
        return CREATOR;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(Air_Codes);
        dest.writeString(Airport_Name);
        dest.writeString(Country);
        dest.writeString(Time_Stamp);
        dest.writeString(City);
        dest.writeString(Latitude);
        dest.writeString(Longitude);
    }

    /**
     * Includes id even though it is not parcelled; any null field prints as the text null.
     */
    @Override
    public String toString() {
        return "AKBC_Airports_Details{" +
                "id=" + id +
                ", Air_Codes='" + Air_Codes + '\'' +
                ", Airport_Name='" + Airport_Name + '\'' +
                ", Country='" + Country + '\'' +
                ", Time_Stamp='" + Time_Stamp + '\'' +
                ", City='" + City + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                '}';
    }
}
