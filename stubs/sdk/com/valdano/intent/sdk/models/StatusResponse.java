// Stand-in for the status answer model of the PhonePe intent SDK internals.
package com.valdano.intent.sdk.models;

public class StatusResponse extends BaseResponse {
}
