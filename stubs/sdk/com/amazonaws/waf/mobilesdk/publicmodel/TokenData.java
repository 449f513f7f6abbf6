// Stand-in for the TokenData model of the vendored WAF token SDK (in part under src/main/java).
package com.amazonaws.waf.mobilesdk.publicmodel;

public class TokenData {
}
