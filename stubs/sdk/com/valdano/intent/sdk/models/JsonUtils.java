// Stand-in for the JSON helper of the PhonePe intent SDK internals: reads that give null instead of throwing.
package com.valdano.intent.sdk.models;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    public static Object getJsonObject(JSONArray array, int index) {
        return array.optJSONObject(index);
    }

    public static Object getString(JSONObject object, String key) {
        return object.has(key) ? object.optString(key) : null;
    }
}
