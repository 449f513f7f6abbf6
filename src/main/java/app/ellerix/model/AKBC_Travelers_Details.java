/*
 * Holds one traveler's entries for a booking: name, title, date of birth, passport and visa data,
 * age, separate ow and ret meal, baggage and seat values with their ids, frequent-flier codes, and
 * a checked flag. Objects are built either empty and filled through setters, or through one of two
 * long constructors that differ only in whether isChecked is passed. Every field is a String, int
 * or boolean, so default Java serialization covers the whole object without custom code. Apart
 * from storage, the only behaviour is toString, which lists every field.
 */
package app.ellerix.model;

import java.io.Serializable;

public class AKBC_Travelers_Details implements Serializable {

    /**
     * Declared without initializers, so the name, passport, title, date and country fields are
     * null after the no-argument constructor, and toString prints them as null.
     */
    String FirstName;
    String LastName;
    /**
     * Several fields share one declaration; like the rest they are package-private Strings that
     * classes in app.ellerix.model can read directly.
     */
    String PassportNumber,  Title, DOB, Family, Person;
    String DtofExpiry;
    String Nationality, Visatype, Issuecountry;



    /**
     * Prices are kept as Strings starting at "", so callers must parse them before any arithmetic;
     * an unset price is the empty string, not null and not zero.
     */
    String mealpric="";
    String baggageprice="";
    String mealpricrt="";
    String baggagepricert="";
    /**
     * Meal and baggage ids come in ow and ret pairs stored independently; neither full constructor
     * sets them, so they are filled only through setters.
     */
    String ssid_meal_ow="";
    String ssid_meal_ret="";
    /**
     * The trailing underscore is part of the name and is mirrored in its getter and setter.
     */
    String ssid_baggage_ow_="";
    String ssid_baggage_ret="";
    /**
     * Zero until a full constructor or setAge supplies a value; nothing here derives it from DOB.
     */
    int age=0;
    /**
     * Traveller id, pax type and place of issue start as "" and are set only through setters.
     */
    String Traveller_id="";
    String Traveller_paxtype="";
    String Traveller_passportplaceofissue ="";


    /**
     * Seat strings start as "" and are set only through setters; no constructor takes them.
     */
    String ow_seat="";
    String ret_seat="";

    /**
     * Eight frequent-flier strings in ow, ret, mul3 and mul4 variants for both the code and the
     * vac values; both full constructors set all eight.
     */
    String frequentfliercodeow="";
    String frequentfliercoderet="";
    String frequentfliercodemul3="";
    String frequentfliercodemul4="";
    String frequentfliervac="";
    String frequentfliervacret="";
    String frequentfliervacmul3="";
    String frequentfliervacmul4="";

    /**
     * False by default; only the twenty-one-argument constructor and setChecked change it.
     */
    boolean isChecked=false;

    /**
     * Follows the JavaBeans boolean naming, so isChecked() and setChecked form the property
     * checked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getSsid_baggage_ow_() {
        return ssid_baggage_ow_;
    }

    public void setSsid_baggage_ow_(String ssid_baggage_ow_) {
        this.ssid_baggage_ow_ = ssid_baggage_ow_;
    }

    public String getOw_seat() {
        return ow_seat;
    }

    public void setOw_seat(String ow_seat) {
        this.ow_seat = ow_seat;
    }

    public String getRet_seat() {
        return ret_seat;
    }

    public void setRet_seat(String ret_seat) {
        this.ret_seat = ret_seat;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSsid_meal_ow() {
        return ssid_meal_ow;
    }

    public void setSsid_meal_ow(String ssid_meal_ow) {
        this.ssid_meal_ow = ssid_meal_ow;
    }

    public String getSsid_meal_ret() {
        return ssid_meal_ret;
    }

    public void setSsid_meal_ret(String ssid_meal_ret) {
        this.ssid_meal_ret = ssid_meal_ret;
    }

    public String getSsid_baggage_ret() {
        return ssid_baggage_ret;
    }

    public void setSsid_baggage_ret(String ssid_baggage_ret) {
        this.ssid_baggage_ret = ssid_baggage_ret;
    }

    public String getMealpricrt() {
        return mealpricrt;
    }

    public void setMealpricrt(String mealpricrt) {
        this.mealpricrt = mealpricrt;
    }

    public String getBaggagepricert() {
        return baggagepricert;
    }

    public void setBaggagepricert(String baggagepricert) {
        this.baggagepricert = baggagepricert;
    }




    public String getMealpric() {
        return mealpric;
    }

    public void setMealpric(String mealpric) {
        this.mealpric = mealpric;
    }

    public String getBaggageprice() {
        return baggageprice;
    }

    public void setBaggageprice(String baggageprice) {
        this.baggageprice = baggageprice;
    }

    public String getPerson() {
        return Person;
    }

    public void setPerson(String person) {
        Person = person;
    }

    public String getFamily() {
        return Family;
    }

    public void setFamily(String family) {
        Family = family;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getPassportNumber() {
        return PassportNumber;
    }

    public void setPassportNumber(String passportNumber) {
        PassportNumber = passportNumber;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDOB() {
        return DOB;
    }

    public String getDtofExpiry() {
        return DtofExpiry;
    }

    public void setDtofExpiry(String dtofExpiry) {
        DtofExpiry = dtofExpiry;
    }

    public String getNationality() {
        return Nationality;
    }

    public void setNationality(String nationality) {
        Nationality = nationality;
    }

    public String getVisatype() {
        return Visatype;
    }

    public void setVisatype(String visatype) {
        Visatype = visatype;
    }

    public String getIssuecountry() {
        return Issuecountry;
    }

    public void setIssuecountry(String issuecountry) {
        Issuecountry = issuecountry;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }




    public String getTraveller_id() {
        return Traveller_id;
    }

    public void setTraveller_id(String traveller_id) {
        Traveller_id = traveller_id;
    }

    public String getTraveller_paxtype() {
        return Traveller_paxtype;
    }

    public void setTraveller_paxtype(String traveller_paxtype) {
        Traveller_paxtype = traveller_paxtype;
    }

    public String getTraveller_passportplaceofissue() {
        return Traveller_passportplaceofissue;
    }

    public void setTraveller_passportplaceofissue(String traveller_passportplaceofissue) {
        Traveller_passportplaceofissue = traveller_passportplaceofissue;
    }

    /**
     * Leaves every field at its declared value: null for uninitialized Strings, "" for the
     * initialized ones, 0 for age and false for isChecked.
     */
    public AKBC_Travelers_Details(){}

    /**
     * Parameter order begins Family, FirstName, LastName and puts DOB before Title; every
     * parameter but age is a String, so a misplaced argument compiles and lands in the wrong
     * field. Meal, baggage, seat and traveller-id fields and isChecked keep their defaults.
     */
    public AKBC_Travelers_Details(String Family, String FirstName, String LastName, String PassportNumber,
                                  String DOB, String Title, String Person, String DtofExpiry, String Nationality,
                                  String Visatype, String Issuecountry,int age,String frequentfliercodeow,String frequentfliercoderet,
                                  String frequentfliercodemul3,String frequentfliercodemul4,String frequentfliervac,String frequentfliervacret,
                                  String frequentfliervacmul3,String frequentfliervacmul4) {

                this.FirstName = FirstName;
                this.LastName = LastName;
                this.PassportNumber = PassportNumber;
                this.Title = Title;
                this.DOB = DOB;
                this.Family = Family;
                this.Person = Person;
                this.Family = Family;
                this.Person = Person;
                this.age = age;
                this.DtofExpiry = DtofExpiry;
                this.Nationality = Nationality;
                this.Visatype = Visatype;
                this.Issuecountry = Issuecountry;
                this.frequentfliercodeow = frequentfliercodeow;
                this.frequentfliercoderet = frequentfliercoderet;
                this.frequentfliervac = frequentfliervac;
                this.frequentfliervacret = frequentfliervacret;
                this.frequentfliercodemul3 = frequentfliercodemul3;
                this.frequentfliercodemul4 = frequentfliercodemul4;
                this.frequentfliervacmul3 = frequentfliervacmul3;
                this.frequentfliervacmul4 = frequentfliervacmul4;
            }

    /**
     * Makes the same assignments as the constructor above plus isChecked; passing false yields the
     * same field values as the twenty-argument constructor.
     */
    public AKBC_Travelers_Details(String Family, String FirstName, String LastName, String PassportNumber,
                                  String DOB, String Title, String Person, String DtofExpiry, String Nationality,
                                  String Visatype, String Issuecountry, int age, String frequentfliercodeow,
                                  String frequentfliercoderet, String frequentfliercodemul3, String frequentfliercodemul4,
                                  String frequentfliervac, String frequentfliervacret, String frequentfliervacmul3,
                                  String frequentfliervacmul4, boolean isChecked) {

        this.FirstName = FirstName;
        this.LastName = LastName;
        this.PassportNumber = PassportNumber;
        this.Title = Title;
        this.DOB = DOB;
        this.Family = Family;
        this.Person = Person;
        this.Family = Family;
        this.Person = Person;
        this.age = age;
        this.DtofExpiry = DtofExpiry;
        this.Nationality = Nationality;
        this.Visatype = Visatype;
        this.Issuecountry = Issuecountry;
        this.frequentfliercodeow = frequentfliercodeow;
        this.frequentfliercoderet = frequentfliercoderet;
        this.frequentfliervac = frequentfliervac;
        this.frequentfliervacret = frequentfliervacret;
        this.isChecked = isChecked;
        this.frequentfliercodemul3 = frequentfliercodemul3;
        this.frequentfliercodemul4 = frequentfliercodemul4;
        this.frequentfliervacmul3 = frequentfliervacmul3;
        this.frequentfliervacmul4 = frequentfliervacmul4;

    }

    public String getFrequentfliercodeow() {
        return frequentfliercodeow;
    }

    public void setFrequentfliercodeow(String frequentfliercodeow) {
        this.frequentfliercodeow = frequentfliercodeow;
    }

    public String getFrequentfliercoderet() {
        return frequentfliercoderet;
    }

    public void setFrequentfliercoderet(String frequentfliercoderet) {
        this.frequentfliercoderet = frequentfliercoderet;
    }

    public String getFrequentfliercodemul3() {
        return frequentfliercodemul3;
    }

    public void setFrequentfliercodemul3(String frequentfliercodemul3) {
        this.frequentfliercodemul3 = frequentfliercodemul3;
    }

    public String getFrequentfliercodemul4() {
        return frequentfliercodemul4;
    }

    public void setFrequentfliercodemul4(String frequentfliercodemul4) {
        this.frequentfliercodemul4 = frequentfliercodemul4;
    }

    public String getFrequentfliervac() {
        return frequentfliervac;
    }

    public void setFrequentfliervac(String frequentfliervac) {
        this.frequentfliervac = frequentfliervac;
    }

    public String getFrequentfliervacret() {
        return frequentfliervacret;
    }

    public void setFrequentfliervacret(String frequentfliervacret) {
        this.frequentfliervacret = frequentfliervacret;
    }

    public String getFrequentfliervacmul3() {
        return frequentfliervacmul3;
    }

    public void setFrequentfliervacmul3(String frequentfliervacmul3) {
        this.frequentfliervacmul3 = frequentfliervacmul3;
    }

    public String getFrequentfliervacmul4() {
        return frequentfliervacmul4;
    }

    public void setFrequentfliervacmul4(String frequentfliervacmul4) {
        this.frequentfliervacmul4 = frequentfliervacmul4;
    }

    @Override
    public String toString() {
        // Concatenates every field into one string in a fixed order; null Strings appear as the
        // text null, and the output includes passport number and date of birth.
        return "AKBC_Travelers_Details{" +
                "FirstName='" + FirstName + '\'' +
                ", LastName='" + LastName + '\'' +
                ", PassportNumber='" + PassportNumber + '\'' +
                ", DtofExpiry='" + DtofExpiry + '\'' +
                ", Nationality='" + Nationality + '\'' +
                ", Issuecountry='" + Issuecountry + '\'' +
                ", Visatype='" + Visatype + '\'' +
                ", Title='" + Title + '\'' +
                ", DOB='" + DOB + '\'' +
                ", Family='" + Family + '\'' +
                ", Person='" + Person + '\'' +
                ", mealpric='" + mealpric + '\'' +
                ", baggageprice='" + baggageprice + '\'' +
                ", mealpricrt='" + mealpricrt + '\'' +
                ", baggagepricert='" + baggagepricert + '\'' +
                ", ssid_meal_ow='" + ssid_meal_ow + '\'' +
                ", ssid_meal_ret='" + ssid_meal_ret + '\'' +
                ", ssid_baggage_ow_='" + ssid_baggage_ow_ + '\'' +
                ", ssid_baggage_ret='" + ssid_baggage_ret + '\'' +
                ", age=" + age +
                ", Traveller_id='" + Traveller_id + '\'' +
                ", Traveller_paxtype='" + Traveller_paxtype + '\'' +
                ", Traveller_passportplaceofissue='" + Traveller_passportplaceofissue + '\'' +
                ", ow_seat='" + ow_seat + '\'' +
                ", ret_seat='" + ret_seat + '\'' +
                ", frequentfliercodeow='" + frequentfliercodeow + '\'' +
                ", frequentfliercoderet='" + frequentfliercoderet + '\'' +
                ", frequentfliercodemul3='" + frequentfliercodemul3 + '\'' +
                ", frequentfliercodemul4='" + frequentfliercodemul4 + '\'' +
                ", frequentfliervac='" + frequentfliervac + '\'' +
                ", frequentfliervacret='" + frequentfliervacret + '\'' +
                ", frequentfliervacmul3='" + frequentfliervacmul3 + '\'' +
                ", frequentfliervacmul4='" + frequentfliervacmul4 + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }

}
