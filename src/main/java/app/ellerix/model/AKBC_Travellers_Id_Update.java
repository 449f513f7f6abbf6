/*
 * Pairs a traveller id with a traveller name; the only constructor sets both and setters can
 * replace either.
 */
package app.ellerix.model;

public class AKBC_Travellers_Id_Update {

    String Traveller_Id;
    String Traveller_Name;

    /**
     * Either argument may be null; nothing is checked.
     */
    public AKBC_Travellers_Id_Update(String traveller_Id, String traveller_Name) {
        Traveller_Id = traveller_Id;
        Traveller_Name = traveller_Name;
    }

    public String getTraveller_Id() {
        return Traveller_Id;
    }

    public void setTraveller_Id(String traveller_Id) {
        Traveller_Id = traveller_Id;
    }

    public String getTraveller_Name() {
        return Traveller_Name;
    }

    public void setTraveller_Name(String traveller_Name) {
        Traveller_Name = traveller_Name;
    }
}
