/*
 * Holds the Mode enum: four named constants with no data or behavior.
 */
package com.valdano.intent.sdk.util;

public final class IntentMode
{
    public static enum Mode
    {
        EMBEDDED,
        INTENT,
        OPEN_INTENT,
        OPEN_INTENT_WEB
    }
}
