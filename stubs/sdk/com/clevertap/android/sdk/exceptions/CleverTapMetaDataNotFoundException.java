// Stand-in for CleverTap's checked exception for a missing account id/token in the manifest.
// The stand-in needs no account, so it is never thrown here.
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {
}
