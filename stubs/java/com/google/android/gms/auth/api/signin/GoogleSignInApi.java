// Stand-in for Google Play services (play-services-auth): GoogleSignInApi. Google's sign-in activity cannot be
// had here. getSignInIntent gives an intent that no app on the device answers; the result intent that the
// sign-in activity would return is made with putAccount, the stand-in's own entry for a test that plays that
// activity. getSignInResultFromIntent reads the account back and is unsuccessful when the intent carries none,
// as after a cancelled sign-in. Nothing is kept signed in, so signing out always succeeds.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    private static final String EXTRA_ID = "com.google.android.gms.auth.api.signin.ID";
    private static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EMAIL";
    private static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.signin.ID_TOKEN";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_ID)) return new GoogleSignInResult(null);
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_ID_TOKEN)));
    }

    /** The stand-in's own entry: writes the account into the intent the sign-in activity would return. */
    public static Intent putAccount(Intent data, GoogleSignInAccount account) {
        return data.putExtra(EXTRA_ID, account.getId())
                .putExtra(EXTRA_EMAIL, account.getEmail())
                .putExtra(EXTRA_ID_TOKEN, account.getIdToken());
    }
}
