// Stand-in for the token result of the vendored WAF token SDK (in part under src/main/java).
package com.amazonaws.waf.mobilesdk.internal;

public class TokenResult {
}
