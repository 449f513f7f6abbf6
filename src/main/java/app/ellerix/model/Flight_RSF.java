/*
 * Parcelable carrier of seven strings about one flight: Vac, two values, a name, a channel and two
 * index strings. It lets the whole object travel through Android Parcels. writeToParcel and the
 * Parcel constructor must handle the strings in the same order. The five-argument constructor
 * leaves both index fields null, and the no-argument constructor leaves every field null.
 */
package app.ellerix.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Flight_RSF implements Parcelable {

    String Vac;
    String Value;
    String Value_ret;
    String Flight_Name;
    String Channel;

    String ow_index;
    String ret_index;

    /**
     * Reads in exactly the order writeToParcel writes: Vac, Value, Flight_Name, Channel,
     * Value_ret, ow_index, ret_index. Any new field must be appended at the same position in both
     * methods, or every later value shifts.
     */
    protected Flight_RSF(Parcel in) {
        Vac = in.readString();
        Value = in.readString();
        Flight_Name = in.readString();
        Channel = in.readString();
        Value_ret = in.readString();
        ow_index = in.readString();
        ret_index = in.readString();

    }

    /**
     * Value_ret is the last argument even though it is declared third, so callers pass it fifth.
     */
    public Flight_RSF(String Vac, String Value,String Flight_Name,String Channel,String Value_ret) {
        this.Vac = Vac;
        this.Value = Value;
        this.Value_ret = Value_ret;
        this.Flight_Name = Flight_Name;
        this.Channel = Channel;

    }


    public String getOw_index() {
        return ow_index;
    }

    public void setOw_index(String ow_index) {
        this.ow_index = ow_index;
    }

    public String getRet_index() {
        return ret_index;
    }

    public void setRet_index(String ret_index) {
        this.ret_index = ret_index;
    }



    /**
     * The accessor pair is named Values_ret but reads and writes the Value_ret field.
     */
    public String getValues_ret() {
        return Value_ret;
    }

    public void setValues_ret(String value) {
        this.Value_ret = value;
    }

    /**
     * The Android framework uses CREATOR to rebuild instances from a Parcel through the protected
     * constructor. newArray gives it a typed array of the requested size.
     */
    public static final Creator<Flight_RSF> CREATOR = new Creator<Flight_RSF>() {
        @Override
        public Flight_RSF createFromParcel(Parcel in) {
            return new Flight_RSF(in);
        }

        @Override
        public Flight_RSF[] newArray(int size) {
            return new Flight_RSF[size];
        }
    };

    public Flight_RSF() {

    }

    public String getVac() {
        return Vac;
    }

    public void setVac(String vac) {
        Vac = vac;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getFlight_Name() {
        return Flight_Name;
    }

    public void setFlight_Name(String flight_Name) {
        Flight_Name = flight_Name;
    }

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public static Creator<Flight_RSF> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Zero means no special content, such as file descriptors, is flattened into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Vac);
        dest.writeString(Value);
        dest.writeString(Flight_Name);
        dest.writeString(Channel);
        dest.writeString(Value_ret);
        dest.writeString(ow_index);
        dest.writeString(ret_index);

    }

}
