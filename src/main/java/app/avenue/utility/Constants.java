package app.avenue.utility;

public class Constants {

    public static final String merchant_id = "YOUR_MERCHANT_ID";
    public static final String Access_Code = "YOUR_ACCESS_CODE";
    public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";
    // Host of the agency's CCAvenue pages (RSA key, return page): the setting cca.host, by default
    // the agency's payment server, which the hosts file maps to this machine.
    public static final String CCA_HOST = System.getProperty("cca.host", "payments.example");
    public static final String return_Url= "http://" + CCA_HOST + "/CCAvenue/ccaReturnUrl.php";
    public static final String rsaKeyUrl = "http://" + CCA_HOST + "/CCAvenue/GetRSA.php";

    public static final String JSON_URL = "https://secure.ccavenue.com/transaction/transaction.do";

    public static final String PARAMETER_SEP = "&";
    public static final String PARAMETER_EQUALS = "=";
}
