// Stand-in for the Payload model of the vendored WAF token SDK (in part under src/main/java).
package com.amazonaws.waf.mobilesdk.internal;

public class Payload {
}
