// Stand-in for the UPI app model of the PhonePe intent SDK internals.
package com.valdano.intent.sdk.models;

public class UpiApp extends BaseResponse {
}
