package app.ellerix.Interface;

/**
 * Date picked in DOBDialog (yyyy-MM-dd); type 0 is a date of birth, 1 a passport date.
 */
public interface DOBListener {
    void getDob(String date, int type);
}
