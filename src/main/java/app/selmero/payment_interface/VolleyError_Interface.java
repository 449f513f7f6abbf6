package app.selmero.payment_interface;

/**
 * Failure of a payment call: the error message and the URL of the call, or a step tag such as
 * "razorpay_Initialization" or "generateHashFromServer".
 */
public interface VolleyError_Interface {
    void onError(String message, String url);
}
