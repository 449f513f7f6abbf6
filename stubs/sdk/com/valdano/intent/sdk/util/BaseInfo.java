// Stand-in for the device-info base of the PhonePe intent SDK internals: the context and the model factory.
package com.valdano.intent.sdk.util;

import android.content.Context;

import com.valdano.intent.sdk.core.ObjectFactory;

public class BaseInfo {

    protected Context context;
    protected ObjectFactory objectFactory = new ObjectFactory();
}
