/*
 * Holds a name, starting as "", and an int image value, starting at 0, each with a getter and
 * setter.
 */
package app.ellerix.model;

public class AKBC_WebCheckIn {

    //Airline Class of Items
    int Image_Airline;
    /**
     * Empty string rather than null until setName is called.
     */
    String Name="";

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getImage_Airline() {
        return Image_Airline;
    }

    public void setImage_Airline(int image_Airline) {
        Image_Airline = image_Airline;
    }

}
