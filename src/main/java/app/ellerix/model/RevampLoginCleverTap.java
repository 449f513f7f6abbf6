/*
 * Plain holder of twelve profile strings with matching getters and setters and no other logic. The
 * strings cover identity, name, phone, email, city, gender, country, DOB, Tz, Photo, FName and
 * loginFrom. It has no SerializedName annotations, so a reflective serializer such as Gson would
 * take each key name from the field name exactly as written, including capitals such as Identity
 * and DOB.
 */
package app.ellerix.model;

public class RevampLoginCleverTap {
    /**
     * All fields start null, and no setter validates or reformats its input. DOB and Tz, for
     * example, keep whatever string they are given.
     */
    private String Identity;

    private String Name;

    private String Phone;

    private String Email;

    private String City;

    private String Gender;

    private String Country;

    private String DOB;

    private String Tz;

    private String Photo;

    private String FName;

    /**
     * This is the only field whose name begins in lower case, which affects the key name it would
     * get under reflection.
     */
    private String loginFrom;

    public String getIdentity() {
        return Identity;
    }

    public void setIdentity(String identity) {
        Identity = identity;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getDOB() {
        return DOB;
    }

    /**
     * This setter and setFName use this because the parameter has the same name as the field. The
     * other setters rely on their parameter differing only in case.
     */
    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getTz() {
        return Tz;
    }

    public void setTz(String tz) {
        Tz = tz;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public String getLoginFrom() {
        return loginFrom;
    }

    public void setLoginFrom(String loginFrom) {
        this.loginFrom = loginFrom;
    }
}
