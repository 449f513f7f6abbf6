/*
 * Pairs a country name with a country code; the "" initial values are always replaced by the
 * constructor's arguments, so either one can be null if null is passed in.
 */
package app.ellerix.model;

public class AKBC_CountryInfoTraveller {


    private String CountryName = "";
    private String CountryCode = "";


    public AKBC_CountryInfoTraveller(String countryName, String countryCode) {
        CountryName = countryName;
        CountryCode = countryCode;
    }


    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }




}
