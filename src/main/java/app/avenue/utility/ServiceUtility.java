package app.avenue.utility;

/**
 * Small helpers of the CCAvenue request building.
 */
public class ServiceUtility {

    /** The value itself, or "" for null. */
    public static Object chkNull(Object value) {
        return value == null ? "" : value;
    }

    /** One form pair with its separator: "key=value&" (a null value gives "key=&"). */
    public static String addToPostParams(String paramKey, String paramValue) {
        return paramKey.concat(Constants.PARAMETER_EQUALS).concat(String.valueOf(chkNull(paramValue)))
                .concat(Constants.PARAMETER_SEP);
    }
}
