/*
 * Supplier of a TokenResult subtype whose get may throw checked exceptions.
 */
package com.amazonaws.waf.mobilesdk.util;

import com.amazonaws.waf.mobilesdk.internal.TokenResult;

@FunctionalInterface
public interface ThrowingSupplier<T extends TokenResult> {
    T get() throws Exception;
}
