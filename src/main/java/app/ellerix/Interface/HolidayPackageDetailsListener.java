package app.ellerix.Interface;

import app.ellerix.model.offerdata.AKBCHolidayPackage;

/**
 * One holiday package loaded by HolidaysDetailsAPI.
 */
public interface HolidayPackageDetailsListener {
    void holidayPackageDetails(AKBCHolidayPackage holidayPackage);
}
