// Stand-in for the Mobikwik wallet SDK answer: status code ("0" paid), message, order id and amount.
package com.mobikwik.sdk.lib;

import java.io.Serializable;

public class MKTransactionResponse implements Serializable {
    public String statusCode;
    public String statusMessage;
    public String orderId;
    public String amount;
}
