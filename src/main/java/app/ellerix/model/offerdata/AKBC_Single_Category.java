/*
 * Pairs a category title with a list of AKBCHolidayPackage. Unlike the other classes here, it is
 * filled by its constructor rather than by Gson, and it is not Serializable.
 */
package app.ellerix.model.offerdata;

import java.util.List;

public class AKBC_Single_Category {

    private String catTitle;
    private List<AKBCHolidayPackage> holidayPackageList;

    /**
     * Keeps the caller's list reference itself, not a copy, so later changes to that list show
     * through getHolidayPackageList.
     */
    public AKBC_Single_Category(String catTitle, List<AKBCHolidayPackage> holidayPackageList) {
        this.catTitle = catTitle;
        this.holidayPackageList = holidayPackageList;
    }

    public void setCatTitle(String catTitle) {
        this.catTitle = catTitle;
    }

    public void setHolidayPackageList(List<AKBCHolidayPackage> holidayPackageList) {
        this.holidayPackageList = holidayPackageList;
    }

    public String getCatTitle() {
        return catTitle;
    }

    public List<AKBCHolidayPackage> getHolidayPackageList() {
        return holidayPackageList;
    }
}
