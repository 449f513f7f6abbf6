// Stand-in for the key/value request parameter model of the PhonePe intent SDK internals.
package com.valdano.intent.sdk.models;

public class RequestParam extends BaseResponse {

    public String getKey() {
        return (String) get("key");
    }

    public String getValue() {
        return (String) get("value");
    }
}
