/*
 * Carries a flight number, price, rid and index as strings through Android's Parcel mechanism.
 * writeToParcel writes them, the static CREATOR builds instances from a Parcel through the
 * protected constructor, and getCREATOR returns that same CREATOR. The public constructor and
 * setters assign values directly.
 */
package app.ellerix.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Four string fields, all written to and read from the parcel.
 */
public class AKBC_SearchVistara implements Parcelable {

    String FlightNumber;
    /**
     * price is kept as a string, so no numeric check or formatting happens in this class.
     */
    String price;
    String rid;
    String index;


    public AKBC_SearchVistara(String FlightNumber, String price, String rid, String index) {
        this.FlightNumber = FlightNumber;
        this.price = price;
        this.rid = rid;
        this.index = index;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getFlightNumber() {
        return FlightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        FlightNumber = flightNumber;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * CREATOR is declared further down, but as a static field it is initialized while the class
     * loads, so this returns the instance and not null.
     */
    public static Creator<AKBC_SearchVistara> getCREATOR() {
        return CREATOR;
    }

    /**
     * The read order must match writeToParcel: FlightNumber first, then price, rid and index.
     */
    protected AKBC_SearchVistara(Parcel in) {
        FlightNumber = in.readString();
        price = in.readString();
        rid = in.readString();
        index = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels the class,
     * so its name and modifiers have to stay as they are.
     */
    public static final Creator<AKBC_SearchVistara> CREATOR = new Creator<AKBC_SearchVistara>() {
        @Override
        public AKBC_SearchVistara createFromParcel(Parcel in) {
            return new AKBC_SearchVistara(in);
        }

        @Override
        public AKBC_SearchVistara[] newArray(int size) {
            // Array slots start as null and are filled by the caller.
            return new AKBC_SearchVistara[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 reports that no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeString accepts null and readString returns it as null, so unset fields survive a
        // round trip as null.
        parcel.writeString(FlightNumber);
        parcel.writeString(price);
        parcel.writeString(rid);
        parcel.writeString(index);
    }
}
