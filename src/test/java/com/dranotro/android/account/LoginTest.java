/*
 * Runs two logins on the login screen. The first goes through the Accounts helper with a wrong
 * password, then the same form is retried with the right one and checked by toast, drawer header
 * and the request sent. A second activity then starts directly on the login screen for another
 * account. That login first asks whether to move the device's cashback and finishes only after
 * yes.
 */
package com.dranotro.android.account;

import android.widget.EditText;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Logging in with e-mail and password: a wrong password, a login, and the cashback question before switching. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class LoginTest {

    @Test
    public void logsInAndAsksBeforeLeavingCashbackBehind() {
        SplashActivity activity = Phone.start();
        Accounts.logIn(activity, "anna@example.com", "wrong-password");
        assertEquals("An error occurred: Wrong e-mail or password.", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.account_login_password)).setText("anna-pass-1");
        // Only the password is retyped; the e-mail typed by Accounts.logIn is still in the form
        // for the retry.
        activity.findViewById(R.id.account_login_email).performClick();
        Phone.settle();
        assertEquals("Logged in as anna@example.com.", ShadowToast.getTextOfLatestToast());
        assertEquals("anna@example.com", ((TextView) activity.findViewById(R.id.drawer_header_user_name)).getText().toString());
        // pwd does not carry the typed password but a fixed string, and the e-mail is URL-encoded.
        assertTrue(HostApp.server().received.contains("POST v5/CheckLogin?uname=anna%40example.com&pwd=020387e791b66a6379226fec6bc3e5b0"));

        // The account-disabled notification opens the login screen while Anna's 7,50 € are still ready to pay out.
        activity = Phone.start(Phone.launcher().putExtra("com.dranotro.android.START_FRAGMENT", AccountLoginFragment.class.getName()));
        ((EditText) activity.findViewById(R.id.account_login_username)).setText("ben@example.com");
        ((EditText) activity.findViewById(R.id.account_login_password)).setText("ben-pass-22");
        activity.findViewById(R.id.account_login_email).performClick();
        Phone.settle();
        assertEquals("This device holds 7,50\u00a0€ cashback. Move it to the account ben@example.com?", Accounts.message());
        Accounts.yes();
        // The login finishes only after the question is confirmed.
        assertEquals("Logged in as ben@example.com.", ShadowToast.getTextOfLatestToast());
    }
}
