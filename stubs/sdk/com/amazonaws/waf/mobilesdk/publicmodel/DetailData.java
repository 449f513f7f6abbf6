// Stand-in for the DetailData model of the vendored WAF token SDK (in part under src/main/java).
package com.amazonaws.waf.mobilesdk.publicmodel;

public class DetailData {
}
