// Stand-in for Firebase Auth. Signing in with a credential always succeeds when it carries a
// token: the user is read from the token where it is a JWT (a Google ID token: sub, name,
// email, phone_number, picture); an opaque token (Facebook) gives a user with no profile. The
// signed-in user is kept for the running application; no account exists anywhere.
package com.google.firebase.auth;

import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || !instance.app.equals(app)) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || TextUtils.isEmpty(credential.token)) {
            return Tasks.forException(new IllegalArgumentException("The credential carries no token"));
        }
        JSONObject claims = readClaims(credential.token);
        String uid = claims.optString("sub", "");
        if (uid.isEmpty()) {
            uid = Integer.toHexString(credential.token.hashCode());
        }
        currentUser = new FirebaseUser(credential.provider + ":" + uid, credential.provider,
                claims.optString("name", null), claims.optString("email", null),
                claims.optString("phone_number", null), claims.optString("picture", null));
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** The payload of a JWT, or an empty object when the token is not one. */
    private static JSONObject readClaims(String token) {
        String[] parts = token.split("\\.");
        if (parts.length >= 2) {
            try {
                return new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP)));
            } catch (Exception ignored) {
            }
        }
        return new JSONObject();
    }
}
