/*
 * Stores one saved traveler for ORMLite: name parts, title, birth date, passport and visa details,
 * a selection flag, a person label and an age. Each is a column named after its field, and the
 * database generates id on insert. Instances can also go through Java serialization. Several of
 * these columns are added by DatabaseHelper.onUpgrade for older databases, so the field names must
 * stay as they are.
 */
package app.ellerix.database;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Traveler_Details_DB implements Serializable
{
    /**
     * Null until the row is inserted, when ORMLite writes the generated key back here.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String FirstName;
    @DatabaseField
    private String LastName;
    @DatabaseField
    private String PassportNumber;
    @DatabaseField
    private String Title;
    @DatabaseField
    private String DOB;
    /**
     * A boxed Boolean that starts at false, though setIsCheck can still store null.
     */
    @DatabaseField
    private Boolean isCheck = false;
    @DatabaseField
    private String Person;
    @DatabaseField
    private String FullName;
    /**
     * A primitive int, so it is 0 unless set, and the column can't be null through this field.
     */
    @DatabaseField
    private int Age = 0;
    /**
     * TravellerId, TravellerPassportIssued and DtofExpiry, like Nationality, Visatype and
     * IssueCountry below, are columns that onUpgrade adds with ALTER TABLE. Rows that existed
     * before the upgrade hold NULL there. The empty-string initial value applies only to objects
     * made with new.
     */
    @DatabaseField
    private String TravellerId = "";
    @DatabaseField
    private String TravellerPassportIssued = "";
    @DatabaseField
    private String DtofExpiry;

    public String getTravellerPassportIssued()
    {
        return TravellerPassportIssued;
    }

    public void setTravellerPassportIssued(String travellerPassportIssued)
    {
        TravellerPassportIssued = travellerPassportIssued;
    }

    public String getTravellerId()
    {
        return TravellerId;
    }

    public void setTravellerId(String travellerId)
    {
        TravellerId = travellerId;
    }

    public int getAge()
    {
        return Age;
    }

    public void setAge(int age)
    {
        Age = age;
    }

    public Boolean getIsCheck()
    {
        return isCheck;
    }

    public void setIsCheck(Boolean isCheck)
    {
        this.isCheck = isCheck;
    }

    public String getPerson()
    {
        return Person;
    }

    public void setPerson(String person)
    {
        Person = person;
    }

    public String getFullName()
    {
        return FullName;
    }

    public void setFullName(String fullName)
    {
        FullName = fullName;
    }

    /**
     * Declared after the methods but still mapped, because ORMLite finds annotated fields wherever
     * they sit in the class.
     */
    @DatabaseField
    private String Nationality;
    @DatabaseField
    private String Visatype;
    @DatabaseField
    private String IssueCountry;

    public String getNationality()
    {
        return Nationality;
    }

    public void setNationality(String nationality)
    {
        Nationality = nationality;
    }

    public String getVisatype()
    {
        return Visatype;
    }

    public void setVisatype(String visatype)
    {
        Visatype = visatype;
    }

    public String getIssueCountry()
    {
        return IssueCountry;
    }

    public void setIssueCountry(String issueCountry)
    {
        IssueCountry = issueCountry;
    }

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getFirstName()
    {
        return FirstName;
    }

    public void setFirstName(String firstName)
    {
        FirstName = firstName;
    }

    public String getLastName()
    {
        return LastName;
    }

    public void setLastName(String lastName)
    {
        LastName = lastName;
    }

    public String getPassportNumber()
    {
        return PassportNumber;
    }

    public void setPassportNumber(String passportNumber)
    {
        PassportNumber = passportNumber;
    }

    public String getTitle()
    {
        return Title;
    }

    public void setTitle(String title)
    {
        Title = title;
    }

    public String getDOB()
    {
        return DOB;
    }

    public void setDOB(String DOB)
    {
        this.DOB = DOB;
    }

    public String getDtofExpiry()
    {
        return DtofExpiry;
    }

    public void setDtofExpiry(String dtofExpiry)
    {
        DtofExpiry = dtofExpiry;
    }
}
