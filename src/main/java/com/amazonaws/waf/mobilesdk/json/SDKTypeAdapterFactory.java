/*
 * Gson factory that supplies hand-written adapters for the SDK's token, payload, response, status
 * and detail models. It checks the requested raw type against each model in turn and declines
 * every other type, so Gson falls back to its own adapters. Only the payload and response adapters
 * receive the Gson instance passed in.
 */
package com.amazonaws.waf.mobilesdk.json;

import com.amazonaws.waf.mobilesdk.internal.Payload;
import com.amazonaws.waf.mobilesdk.internal.PayloadAdapter;
import com.amazonaws.waf.mobilesdk.publicmodel.DetailData;
import com.amazonaws.waf.mobilesdk.publicmodel.DetailDataAdapter;
import com.amazonaws.waf.mobilesdk.publicmodel.ResponseData;
import com.amazonaws.waf.mobilesdk.publicmodel.ResponseDataAdapter;
import com.amazonaws.waf.mobilesdk.publicmodel.StatusData;
import com.amazonaws.waf.mobilesdk.publicmodel.StatusDataAdapter;
import com.amazonaws.waf.mobilesdk.publicmodel.TokenData;
import com.amazonaws.waf.mobilesdk.publicmodel.TokenDataAdapter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class SDKTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter create(Gson gson, TypeToken<T> type) {
        // The raw type drops generic parameters, so matching is on the class alone.
        Class<? super T> rawType = type.getRawType();

        // isAssignableFrom also matches subclasses, and the first matching branch wins, so the
        // order matters if one model extends another.
        if (TokenData.class.isAssignableFrom(rawType))
            return new TokenDataAdapter();
        else if (Payload.class.isAssignableFrom(rawType))
            return new PayloadAdapter(gson);
        else if (ResponseData.class.isAssignableFrom(rawType))
            return new ResponseDataAdapter(gson);
        else if (StatusData.class.isAssignableFrom(rawType))
            return new StatusDataAdapter();
        else if (DetailData.class.isAssignableFrom(rawType))
            return new DetailDataAdapter();
        // Returning null tells Gson this factory does not handle the type, so Gson asks the next
        // registered factory.
        return null;
    }
}
