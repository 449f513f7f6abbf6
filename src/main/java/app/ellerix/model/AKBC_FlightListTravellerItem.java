/*
 * Holds per-traveller money totals as boxed Doubles in a Serializable bean. With only the implicit
 * constructor, each total starts null and is filled through its setter.
 */
package app.ellerix.model;

import java.io.Serializable;

public class AKBC_FlightListTravellerItem implements Serializable {

	private static final long serialVersionUID = 1L;
	String id;

	/**
	 * No total is derived from the others here. For example, setting totalntFr and totaldisc
	 * leaves totalamt null until it is set itself.
	 */
	Double insurance, totaladFr, totaladTax, totalamt, totaldisc, totalntFr;

	public Double getInsurance() {
		return insurance;
	}

	public void setInsurance(Double insurance) {
		this.insurance = insurance;
	}

	public Double getTotaladFr() {
		return totaladFr;
	}

	public void setTotaladFr(Double totaladFr) {
		this.totaladFr = totaladFr;
	}

	public Double getTotaladTax() {
		return totaladTax;
	}

	public void setTotaladTax(Double totaladTax) {
		this.totaladTax = totaladTax;
	}

	public Double getTotalamt() {
		return totalamt;
	}

	public void setTotalamt(Double totalamt) {
		this.totalamt = totalamt;
	}

	public Double getTotaldisc() {
		return totaldisc;
	}

	public void setTotaldisc(Double totaldisc) {
		this.totaldisc = totaldisc;
	}

	public Double getTotalntFr() {
		return totalntFr;
	}

	public void setTotalntFr(Double totalntFr) {
		this.totalntFr = totalntFr;
	}

}
