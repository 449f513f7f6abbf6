// Stand-in for the PayU India SDK result codes: the app compares only with NO_ERROR.
package com.payu.india.Payu;

public class PayuErrors {
    public static final int NO_ERROR = 0;
    public static final int MISSING_PARAMETER_EXCEPTION = 5014;
}
