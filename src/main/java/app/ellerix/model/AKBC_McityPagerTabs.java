/*
 * Describes one tab by its route label, date and selected class, plus an isFareCalClick flag that
 * starts false and changes only through setFareCalClick.
 */
package app.ellerix.model;

public class AKBC_McityPagerTabs {

	
	
	private String travelFromTo;
	private String travelDate; 
	private String classSelected;
	private boolean isFareCalClick = false;
	
	/**
	 * Stores the three strings as given. isFareCalClick is not a parameter, so every newly built
	 * tab starts with it false.
	 */
	public AKBC_McityPagerTabs(
			String travelFromTo, String travelDate,String classselected
			) {
	
		this.travelFromTo = travelFromTo;
		this.travelDate = travelDate;
		this.classSelected = classselected;
	}


	public String getTravelFromTo() {
		return travelFromTo;
	}

	public void setTravelFromTo(String travelFromTo) {
		this.travelFromTo = travelFromTo;
	}


	public String getTravelDate() {
		return travelDate;
	}


	public void setTravelDate(String travelDate) {
		this.travelDate = travelDate;
	}


	public boolean isFareCalClick() {
		return isFareCalClick;
	}


	public void setFareCalClick(boolean isFareCalClick) {
		this.isFareCalClick = isFareCalClick;
	}


	public String getClassSelected() {
		return classSelected;
	}


	public void setClassSelected(String classSelected) {
		this.classSelected = classSelected;
	}
	


}
