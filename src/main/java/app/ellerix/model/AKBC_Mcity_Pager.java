/*
 * Pairs a location string with a list of AKBC_FlightListMcityItem objects.
 */
package app.ellerix.model;

import java.util.ArrayList;

public class AKBC_Mcity_Pager {

	private String owLocation;
	private ArrayList<AKBC_FlightListMcityItem> flightListMcity;
	
	public AKBC_Mcity_Pager( String owLocation, ArrayList<AKBC_FlightListMcityItem> flightListMcity ){
		this.owLocation = owLocation;
		// Stores the caller's list reference rather than a copy. Later changes to that list, or to
		// the one returned by getFlightListMcity, show up here too.
		this.flightListMcity = flightListMcity;
	}

	public String getOwLocation() {
		return owLocation;
	}

	public void setOwLocation(String owLocation) {
		this.owLocation = owLocation;
	}

	public ArrayList<AKBC_FlightListMcityItem> getFlightListMcity() {
		return flightListMcity;
	}

	public void setFlightListMcity(
			ArrayList<AKBC_FlightListMcityItem> flightListMcity) {
		this.flightListMcity = flightListMcity;
	}

}
