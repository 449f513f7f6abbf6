// Stand-in for the SDK description held by the device-info parts of the PhonePe intent SDK internals.
package com.valdano.intent.sdk.util;

public class SdkInfo {
}
