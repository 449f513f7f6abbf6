package app.ellerix.Interface;

import java.util.ArrayList;

import app.ellerix.model.offerdata.AKBCHolidayPackage;

/**
 * Holiday packages loaded by HolidayPackagesAPI for a group.
 */
public interface HolidayPackageDataListener {
    void holidayPackageData(ArrayList<AKBCHolidayPackage> packages, String groupName);
}
