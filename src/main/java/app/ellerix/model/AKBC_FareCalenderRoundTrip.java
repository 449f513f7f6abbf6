/*
 * Holds onWordDate, returnDate, owNetFare and retNetFare as strings. There is no constructor and
 * no initial values, so every field is null until its setter is called.
 */
package app.ellerix.model;

public class AKBC_FareCalenderRoundTrip {
    private String onWordDate;
    private String returnDate;
    private String owNetFare;
    private String retNetFare;

    public String getOnWordDate() {
        return onWordDate;
    }

    public void setOnWordDate(String onWordDate) {
        this.onWordDate = onWordDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public String getOwNetFare() {
        return owNetFare;
    }

    public void setOwNetFare(String owNetFare) {
        this.owNetFare = owNetFare;
    }

    public String getRetNetFare() {
        return retNetFare;
    }

    public void setRetNetFare(String retNetFare) {
        this.retNetFare = retNetFare;
    }


}
