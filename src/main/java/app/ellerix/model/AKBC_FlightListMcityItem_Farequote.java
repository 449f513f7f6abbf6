/*
 * Keeps four string values together in a small Serializable bean, built either empty or from all
 * four at once and changed afterwards through setters.
 */
package app.ellerix.model;

import java.io.Serializable;

public class AKBC_FlightListMcityItem_Farequote implements Serializable {

	private static final long serialVersionUID = 1L;
	String upl;
	String onIndx;
	String ntAmt;
	String mcrId;

	/**
	 * Leaves all four fields null until their setters run.
	 */
	public AKBC_FlightListMcityItem_Farequote() {

	}

	/**
	 * Stores the arguments as given, nulls included, with no checks.
	 */
	public AKBC_FlightListMcityItem_Farequote(String upl, String onIndx,
			String ntAmt, String mcrId) {
		super();
		this.upl = upl;
		this.onIndx = onIndx;
		this.ntAmt = ntAmt;
		this.mcrId = mcrId;
	}

	public String getUpl() {
		return upl;
	}

	public void setUpl(String upl) {
		this.upl = upl;
	}

	public String getOnIndx() {
		return onIndx;
	}

	public void setOnIndx(String onIndx) {
		this.onIndx = onIndx;
	}

	public String getNtAmt() {
		return ntAmt;
	}

	public void setNtAmt(String ntAmt) {
		this.ntAmt = ntAmt;
	}

	public String getMcrId() {
		return mcrId;
	}

	public void setMcrId(String mcrId) {
		this.mcrId = mcrId;
	}

}
