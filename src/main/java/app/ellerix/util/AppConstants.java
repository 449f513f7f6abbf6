/*
 * Gathers app-wide constants: preference file and key names, service endpoints, validation
 * patterns and font paths, plus one mutable flag.
 */
package app.ellerix.util;

/**
 * App utils class to store all the app related constants
 */
public class AppConstants {
    /**
     * Name of the SharedPreferences file that AppUtil uses for KEY_ACCESS; it is a different file
     * from PREFS_NAME.
     */
    public static final String PREF_Akbar = "AKBAR_PREFERENCES";
    public static final String KEY_ACCESS = "accessKey";
    public static final String PREFS_NAME = "ElleRix";

    /**
     * Static and mutable, so the whole process shares one value, which goes back to false whenever
     * the process restarts.
     */
    public static boolean isNewNotification;

    public static final String passportPattern = "[a-zA-Z0-9]";

    public static final String BASE_URL = "https://api.travel-portal.example:8003";

    /**
     * Both endpoints are built from BASE_URL, so changing the host or port there moves both of
     * them.
     */
    public static final String URL_AVAILABILITY = BASE_URL + "/WPFlights.svc/ProcessAvailabilityDomestic";
    public static final String URL_ProcessLogin = BASE_URL + "/WPFlights.svc/ProcessLogin";

    // App email validator pattern
    public static final String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";

    // App Supported font style
    public static final String fontStyle_Uniform_Condensed_Normal = "fonts/Uniform Condensed.otf";
    public static final String fontStyle_Uniform_Condensed_Medium = "fonts/Uniform Condensed Medium.otf";
    public static final String fontStyle_Uniform_Condensed_Bold = "fonts/Uniform Condensed Bold.otf";
}
