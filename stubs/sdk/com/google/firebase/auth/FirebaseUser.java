// Stand-in for Firebase Auth's FirebaseUser: the profile read from the provider's credential.
// Its ID token is an unsigned JWT ("alg":"none") of that profile, made here; no Firebase
// project signs it.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Builds a new ID token on each getIdToken call, with the current time as iat, and ignores
 * forceRefresh; Firebase Auth instead reuses a cached token until it nears expiry or a refresh is
 * forced.
 */
public class FirebaseUser implements UserInfo {

    private final String uid;
    private final String providerId;
    private final String displayName;
    private final String email;
    private final String phoneNumber;
    private final String photoUrl;

    FirebaseUser(String uid, String providerId, String displayName, String email, String phoneNumber, String photoUrl) {
        this.uid = uid;
        this.providerId = providerId;
        this.displayName = displayName;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    /** This stand-in keeps one provider per user, whose profile is the user's own. */
    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(this);
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        try {
            JSONObject claims = new JSONObject()
                    .put("sub", uid)
                    .put("sign_in_provider", providerId)
                    .put("iat", System.currentTimeMillis() / 1000);
            claims.putOpt("name", displayName);
            claims.putOpt("email", email);
            claims.putOpt("phone_number", phoneNumber);
            claims.putOpt("picture", photoUrl);
            return Tasks.forResult(new GetTokenResult(encode("{\"alg\":\"none\",\"typ\":\"JWT\"}")
                    + "." + encode(claims.toString()) + "."));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
