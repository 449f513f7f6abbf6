package app.avenue.utility;

public class Constants {

    public static final String merchant_id = "YOUR_MERCHANT_ID";
    public static final String Access_Code = "YOUR_ACCESS_CODE";
    public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";
    // Host of the agency's CCAvenue pages (RSA key, return page): the setting cca.host where one is
    // given (runs and tests point it at this machine), else the address named by the caller.
    public static String ccaHost(String address) {
        return System.getProperty("cca.host", address);
    }
    public static final String return_Url= "https://" + ccaHost("203.0.113.10") + "/CCAvenue/ccaReturnUrl.php";
    public static final String rsaKeyUrl = "https://" + ccaHost("203.0.113.10") + "/CCAvenue/GetRSA.php";

    public static final String JSON_URL = "https://secure.ccavenue.com/transaction/transaction.do";

    public static final String PARAMETER_SEP = "&";
    public static final String PARAMETER_EQUALS = "=";
}
