/*
 * Pairs a state name with a state code in a small mutable object that is not Serializable.
 */
package app.ellerix.model;

public class AKBC_GSTStateInfoTraveller {
	private String GstStateName = "", GstStateCode = "";

	/**
	 * This is the only constructor. Its arguments replace the empty-string defaults, so passing
	 * null leaves a field null.
	 */
	public AKBC_GSTStateInfoTraveller(String gstStateName, String gstStateCode) {

		GstStateName = gstStateName;
		GstStateCode = gstStateCode;
	}

	public String getGstStateName() {
		return GstStateName;
	}

	public void setGstStateName(String gstStateName) {
		GstStateName = gstStateName;
	}

	public String getGstStateCode() {
		return GstStateCode;
	}

	public void setGstStateCode(String gstStateCode) {
		GstStateCode = gstStateCode;
	}

}
