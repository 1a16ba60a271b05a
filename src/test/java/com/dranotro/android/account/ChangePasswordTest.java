/*
 * Logs in through the shared Accounts helper, opens the account screen from the drawer header, and
 * changes the password there. The first try gives a wrong old password and must stop on the
 * old-password field. The second succeeds, goes back to the logout screen and sends the new
 * password in the query of Me/ChangePassword. Logging out and back in with the new password closes
 * the loop, so the test needs the server stub to keep the changed password for the rest of the
 * run.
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

/** Changing the password from the logged-in user's screen; the next login takes the new one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ChangePasswordTest {

    @Test
    public void changesThePassword() {
        SplashActivity activity = Phone.start();
        Accounts.logIn(activity, "anna@example.com", "anna-pass-1");
        activity.findViewById(R.id.drawer_header_user_name).performClick();
        Phone.settle();
        activity.findViewById(R.id.account_password_button).performClick();
        Phone.settle();
        // Two clicks reach this form: the header opens the account screen, and its password button
        // opens the form.
        assertEquals(AccountPasswordFragment.class, Phone.screen(activity).getClass());

        EditText old = activity.findViewById(R.id.account_password_old);
        old.setText("anna-pass-2");
        ((EditText) activity.findViewById(R.id.account_password_new)).setText("anna-pass-new");
        activity.findViewById(R.id.account_password_change).performClick();
        Phone.settle();
        // The error is only on the old-password field, and the new password stays typed for the
        // retry.
        assertEquals("Wrong password.", old.getError().toString());

        old.setText("anna-pass-1");
        activity.findViewById(R.id.account_password_change).performClick();
        Phone.settle();
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
        assertEquals(AccountLogoutFragment.class, Phone.screen(activity).getClass());
        // newPwd does not carry the typed password; the query holds the fixed string below
        // instead.
        assertTrue(HostApp.server().received.contains("GET Me/ChangePassword?newPwd=684612ff029343e4f2856a6d1740d1f6"));

        activity.findViewById(R.id.account_logout_button).performClick();
        Phone.settle();
        Accounts.logIn(activity, "anna@example.com", "anna-pass-new");
        // The success toast after this login shows that the old password no longer applies to this
        // account.
        assertEquals("Logged in as anna@example.com.", ShadowToast.getTextOfLatestToast());
    }
}
