/*
 * Opens the login panel from the drawer header and presses forgot-password with three addresses: a
 * malformed one, an unknown one and a known one. The forgot helper types the address, checks the
 * confirmation text and answers yes. The malformed case never reaches that dialog, so it is
 * written out by hand.
 */
package com.dranotro.android.account;

import android.widget.EditText;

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

/** Forgot password on the login panel: the e-mail check, the confirmation, the reset request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ForgotPasswordTest {

    @Test
    public void requestsAResetForAKnownAccount() {
        SplashActivity activity = Phone.start();
        activity.findViewById(R.id.drawer_header_user_name).performClick();
        Phone.settle();
        // The flip is pressed before the login username field is looked up and filled.
        activity.findViewById(R.id.account_register_flip).performClick();
        Phone.settle();
        EditText email = activity.findViewById(R.id.account_login_username);

        email.setText("anna.example.com");
        activity.findViewById(R.id.account_login_forgot).performClick();
        Phone.settle();
        // An address without "@" fails before any dialog, with an error on the field.
        assertEquals("Please enter a valid e-mail address.", email.getError().toString());

        forgot(activity, "nobody@example.com");
        assertEquals("An error occurred: There is no account for nobody@example.com.", ShadowToast.getTextOfLatestToast());

        forgot(activity, "anna@example.com");
        // The success text comes as a dialog message, not as a toast.
        assertEquals("We have sent instructions to anna@example.com.", Accounts.message());
        // The address is URL-encoded in the query, so "@" becomes %40.
        assertTrue(HostApp.server().received.contains("GET Me/ResetPassword?uname=anna%40example.com"));
    }

    /**
     * Types the address, presses forgot and checks the confirmation wording before answering yes.
     * The message is read straight after the click, with no Phone.settle() in between, and callers
     * check the outcome right after the helper returns.
     */
    private static void forgot(SplashActivity activity, String address) {
        ((EditText) activity.findViewById(R.id.account_login_username)).setText(address);
        activity.findViewById(R.id.account_login_forgot).performClick();
        assertEquals("Reset the password for " + address + "?", Accounts.message());
        Accounts.yes();
    }
}
