// Stand-in for the HTTP helper of the Elvevio (PayZapp) SDK: the JSON media type the app posts with.
package com.enstage.elvevio.util;

import okhttp3.MediaType;

public class HttpUtil {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
}
