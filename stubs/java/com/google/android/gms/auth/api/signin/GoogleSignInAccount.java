// Stand-in for Google Play services (play-services-auth): GoogleSignInAccount, the signed-in Google account.
// The constructor is the stand-in's own, for a test that plays the sign-in activity (see GoogleSignInApi).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String mId;
    private final String mEmail;
    private final String mIdToken;

    public GoogleSignInAccount(String id, String email, String idToken) {
        mId = id;
        mEmail = email;
        mIdToken = idToken;
    }

    public String getId() {
        return mId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getIdToken() {
        return mIdToken;
    }
}
