// Stand-in for CleverTap's checked exception for missing manifest permissions. The stand-in
// needs no permission, so it is never thrown here.
package com.clevertap.android.sdk.exceptions;

public class CleverTapPermissionsNotSatisfied extends Exception {
}
