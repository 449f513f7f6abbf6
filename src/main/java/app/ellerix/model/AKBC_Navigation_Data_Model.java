/*
 * Pairs an int icon with a name and makes the pair Parcelable. writeToParcel writes the icon and
 * then the name, and CREATOR rebuilds an instance through the protected Parcel constructor, which
 * reads them back in that same order.
 */
package app.ellerix.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AKBC_Navigation_Data_Model implements Parcelable {
  /**
   * Android finds this public static field named CREATOR when it unparcels the class, so its name
   * and modifiers have to stay as they are.
   */
  public static final Creator<AKBC_Navigation_Data_Model> CREATOR = new Creator<AKBC_Navigation_Data_Model>() {
    @Override
    public AKBC_Navigation_Data_Model createFromParcel(Parcel parcel) {
      return new AKBC_Navigation_Data_Model(parcel);
    }

    @Override
    public AKBC_Navigation_Data_Model[] newArray(int i) {
      return new AKBC_Navigation_Data_Model[i];
    }
  };
  public int icon;
  public String name;

  public AKBC_Navigation_Data_Model(int i, String str) {
    this.icon = i;
    this.name = str;
  }

  @Override
  public int describeContents() {
    // Returning 0 reports that no field holds a file descriptor.
    return 0;
  }

  public int getIcon() {
    return this.icon;
  }

  public String getName() {
    return this.name;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeInt(this.icon);
    parcel.writeString(this.name);
  }

  /**
   * The int must be read before the string, matching writeToParcel; swapping the reads would
   * misread the parcel.
   */
  protected AKBC_Navigation_Data_Model(Parcel parcel) {
    this.icon = parcel.readInt();
    this.name = parcel.readString();
  }
}
