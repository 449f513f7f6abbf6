package app.avenue.utility;

public class Constants {

    public static final String merchant_id = "YOUR_MERCHANT_ID";
    public static final String Access_Code = "YOUR_ACCESS_CODE";
    public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";
    public static final String return_Url= "http://203.0.113.10/CCAvenue/ccaReturnUrl.php";
    public static final String rsaKeyUrl = "http://203.0.113.10/CCAvenue/GetRSA.php";

    public static final String JSON_URL = "https://secure.ccavenue.com/transaction/transaction.do";

    public static final String PARAMETER_SEP = "&";
    public static final String PARAMETER_EQUALS = "=";
}
