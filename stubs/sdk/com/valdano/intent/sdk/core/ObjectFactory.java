// Stand-in for the object factory of the PhonePe intent SDK internals: makes model objects by class.
package com.valdano.intent.sdk.core;

public class ObjectFactory {

    public <T> T createInstance(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
