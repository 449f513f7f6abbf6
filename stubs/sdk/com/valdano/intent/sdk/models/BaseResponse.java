// Stand-in for the JSON-backed model base of the PhonePe intent SDK internals (vendored in part under
// src/main/java): the values of one JSON object, read and written by key, kept across a Parcel as text.
package com.valdano.intent.sdk.models;

import android.os.Parcel;

import com.valdano.intent.sdk.core.ObjectFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {

    protected ObjectFactory converter = new ObjectFactory();
    private JSONObject json = new JSONObject();

    public BaseResponse() {
    }

    protected BaseResponse(Parcel in) {
        try {
            json = new JSONObject(in.readString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T extends BaseResponse> T parse(String text, ObjectFactory converter, Class<T> type) {
        try {
            T model = converter.createInstance(type);
            ((BaseResponse) model).json = new JSONObject(text);
            ((BaseResponse) model).converter = converter;
            return model;
        } catch (JSONException e) {
            return null;
        }
    }

    public Object get(String key) {
        return json.opt(key);
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setSuccess(boolean success) {
        put("success", success);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(json.toString());
    }
}
