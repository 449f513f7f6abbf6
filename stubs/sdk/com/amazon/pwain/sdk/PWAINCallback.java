// Stand-in for the Amazon Pay (India) in-app SDK callback: the ways a payment can end.
package com.amazon.pwain.sdk;

public interface PWAINCallback {
    void onPaymentSuccess(PWAINProcessPaymentResponse response);

    void onPaymentFailure(PWAINProcessPaymentResponse response, PWAINException exception);

    void onMerchantBackendError(String errorResponse);

    void onMobileSDKError(String errorResponse);

    void onNetworkUnavailable();

    void onCancel();

    void onPaymentValidationFailure(PWAINProcessPaymentResponse response);
}
