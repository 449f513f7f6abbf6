/*
 * Groups a contact's email and mobile number with the GST holder's name, address, number, city and
 * pincode as plain Strings. The constructor sets all of them at once, and the setters change them
 * afterwards. The class is not Serializable.
 */
package app.ellerix.model;

public class AKBC_GST_Info {
	String EmailID = "", MobileNumber = "", GST_HolderName = "",
			GST_Address = "", GST_Number = "",GST_City = "",GST_Pincode = "";

	/**
	 * All seven parameters are Strings, so the compiler cannot catch a swapped argument, and the
	 * order must be followed exactly: city comes before pincode here even though the body assigns
	 * pincode first. Null arguments replace the empty-string defaults.
	 */
	public AKBC_GST_Info(String emailID, String mobileNumber,
						   String gstHolderName, String gstAddress,String gstNumber,String gstCity,String gstPincode) {

		EmailID = emailID;
		MobileNumber = mobileNumber;
		GST_HolderName = gstHolderName;
		GST_Address = gstAddress;
		GST_Number = gstNumber;
		GST_Pincode=gstPincode;
		GST_City=gstCity;

	}

	public String getGST_City() {
		return GST_City;
	}

	public void setGST_City(String gST_City) {
		GST_City = gST_City;
	}

	public String getGST_Pincode() {
		return GST_Pincode;
	}

	public void setGST_Pincode(String gST_Pincode) {
		GST_Pincode = gST_Pincode;
	}

	public String getEmailID() {
		return EmailID;
	}

	public void setEmailID(String emailID) {
		EmailID = emailID;
	}

	public String getMobileNumber() {
		return MobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}

	public String getGST_HolderName() {
		return GST_HolderName;
	}

	public void setGST_HolderName(String gST_HolderName) {
		GST_HolderName = gST_HolderName;
	}

	public String getGST_Address() {
		return GST_Address;
	}

	public void setGST_Address(String gST_Address) {
		GST_Address = gST_Address;
	}

	public String getGST_Number() {
		return GST_Number;
	}

	public void setGST_Number(String gST_Number) {
		GST_Number = gST_Number;
	}

}
