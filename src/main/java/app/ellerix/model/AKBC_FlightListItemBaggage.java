/*
 * Carries five String values plus an optional link to another instance of the same type, as a
 * Serializable bean. Its only constructor takes the five strings and leaves obj null until setObj
 * is called.
 */
package app.ellerix.model;

import java.io.Serializable;

public class AKBC_FlightListItemBaggage implements Serializable {
	private static final long serialVersionUID = 1L;
	
	String vac,tocity, fromcity, ssrcode, refundable;

	
	/**
	 * Set through setObj and serialized along with this item, so a chain of linked items is
	 * written out whole.
	 */
	AKBC_FlightListItemBaggage obj;
	
	
	public AKBC_FlightListItemBaggage(String vac, String tocity,
			String fromcity, String ssrcode, String refundable) {
		super();
		this.vac = vac;
		this.tocity = tocity;
		this.fromcity = fromcity;
		this.ssrcode = ssrcode;
		this.refundable = refundable;
	}


	public String getVac() {
		return vac;
	}


	public void setVac(String vac) {
		this.vac = vac;
	}


	public String getTocity() {
		return tocity;
	}


	public void setTocity(String tocity) {
		this.tocity = tocity;
	}


	public String getFromcity() {
		return fromcity;
	}


	public void setFromcity(String fromcity) {
		this.fromcity = fromcity;
	}


	public String getSsrcode() {
		return ssrcode;
	}


	public void setSsrcode(String ssrcode) {
		this.ssrcode = ssrcode;
	}


	public String getRefundable() {
		return refundable;
	}


	public void setRefundable(String refundable) {
		this.refundable = refundable;
	}


	public AKBC_FlightListItemBaggage getObj() {
		return obj;
	}


	public void setObj(
			AKBC_FlightListItemBaggage obj) {
		this.obj = obj;
	}

}
