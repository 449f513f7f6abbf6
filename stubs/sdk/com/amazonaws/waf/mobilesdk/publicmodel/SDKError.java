// Stand-in for the error of the vendored WAF token SDK (in part under src/main/java): its message text.
package com.amazonaws.waf.mobilesdk.publicmodel;

public class SDKError {

    private final String value;

    public SDKError(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
