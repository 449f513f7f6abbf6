// Stand-in for Firebase Auth's UserInfo: the profile one sign-in provider gave.
package com.google.firebase.auth;

public interface UserInfo {

    String getEmail();
}
