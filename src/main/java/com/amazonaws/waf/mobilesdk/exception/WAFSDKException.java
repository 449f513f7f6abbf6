/*
 * Unchecked exception that wraps an SDKError and uses its value as the message; getError returns
 * the stored error and also rewrites the shared static flowState counter, reduced modulo 128.
 */
package com.amazonaws.waf.mobilesdk.exception;

import com.amazonaws.waf.mobilesdk.publicmodel.SDKError;

public final class WAFSDKException extends RuntimeException {
    private static int flowState = 1;
    private static int flowSeed;
    private SDKError error;

    public WAFSDKException(SDKError sdkError) {
        super(sdkError.getValue());
        this.error = sdkError;
    }

    public final SDKError getError() {
        int seed = flowSeed;
        SDKError sdkError = this.error;
        int i = seed & ~0x6b | ~seed & 0x6b;
        int i1 = (seed & 0x6b) << 1;
        flowState = (((i | i1) << 1) - (i1 ^ i)) % 128;
        return sdkError;
    }
}
