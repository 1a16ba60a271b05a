/*
 * Acts out Google's sign-in screen by hand: the signIn helper clicks a Google button, takes the
 * activity started for a result, checks its action and sends back a result code with an optional
 * account. Three rounds run on the same activity: a cancelled registration, a login with an
 * account the server does not know, and a registration that logs in. The last round is checked
 * through the toast, the drawer header text and the request that carries the account's ID token.
 */
package com.dranotro.android.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Google login and registration: the user plays Google's sign-in screen, which returns the chosen account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class GoogleLoginTest {

    @Test
    public void registersWithTheChosenGoogleAccount() {
        SplashActivity activity = Phone.start();
        activity.findViewById(R.id.drawer_header_user_name).performClick();
        Phone.settle();

        signIn(activity, R.id.account_register_google, Activity.RESULT_CANCELED, null);
        // null means no toast at all has been shown in this run, so the cancel stayed silent.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(HostApp.server().received.toString().contains("Google"));

        signIn(activity, R.id.account_login_google, Activity.RESULT_OK,
                new GoogleSignInAccount("g-1002", "emil@example.com", "google-id-token-emil"));
        // The login button with an account the server does not know ends in an error toast instead
        // of a login.
        assertEquals("An error occurred: There is no account for this Google login.", ShadowToast.getTextOfLatestToast());

        signIn(activity, R.id.account_register_google, Activity.RESULT_OK,
                new GoogleSignInAccount("g-1001", "dora@example.com", "google-id-token-dora"));
        assertEquals("Logged in as dora@example.com.", ShadowToast.getTextOfLatestToast());
        assertEquals("dora@example.com", ((TextView) activity.findViewById(R.id.drawer_header_user_name)).getText().toString());
        // The query carries only the ID token, not the account's id or e-mail.
        assertTrue(HostApp.server().received.contains("POST v5/NewGoogleLogin?token=google-id-token-dora"));
    }

    /**
     * button picks register or login, and result is the code the sign-in screen returns. A null
     * account sends no data Intent, as a cancelled screen would.
     */
    private static void signIn(SplashActivity activity, int button, int result, GoogleSignInAccount account) {
        activity.findViewById(button).performClick();
        // Robolectric removes the entry it returns here, so each call sees only the sign-in
        // started by its own click.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.getAction());
        // putAccount fills a fresh Intent with the chosen account, and that Intent becomes the
        // result data.
        shadowOf(activity).receiveResult(signIn.intent, result,
                account == null ? null : GoogleSignInApi.putAccount(new Intent(), account));
        Phone.settle();
    }
}
