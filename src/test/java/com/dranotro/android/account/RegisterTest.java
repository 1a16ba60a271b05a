/*
 * Registers through the e-mail form on the account screen twice, using the register helper. The
 * first try uses an address the server already has and ends in an error toast. The second uses a
 * new address, which logs the user in. The test then finds the NewLogin request in the server's
 * log and checks that three follow-up requests come after it.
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

import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Registering with e-mail and password from the drawer header, once with an address the server knows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class RegisterTest {

    @Test
    public void registersAndRefusesAKnownAddress() {
        SplashActivity activity = Phone.start();
        activity.findViewById(R.id.drawer_header_user_name).performClick();
        Phone.settle();
        assertEquals(AccountLoginFragment.class, Phone.screen(activity).getClass());

        // The expected error names the address as already registered; the eight-character password
        // is not what is refused.
        register(activity, "anna@example.com", "12345678");
        assertEquals("An error occurred: The e-mail address anna@example.com is already registered.",
                ShadowToast.getTextOfLatestToast());

        register(activity, "hanna@example.com", "hanna-pass");
        assertEquals("Registered as hanna@example.com.", ShadowToast.getTextOfLatestToast());
        assertEquals("hanna@example.com", ((TextView) activity.findViewById(R.id.drawer_header_user_name)).getText().toString());
        List<String> received = HostApp.server().received;
        // indexOf gives the first exact match or -1. Here too pwd holds a fixed string, not the
        // typed password.
        int login = received.indexOf("POST v5/NewLogin?uname=hanna%40example.com&pwd=4f2c4dbae6c396e9d84964413a191e27");
        // > 0 rather than >= 0 needs at least one earlier request in the log, and it rules out -1.
        assertTrue(received.toString(), login > 0);
        List<String> after = received.subList(login, received.size());
        // The sublist starts at the NewLogin entry, so these three count only if sent after it;
        // their order among themselves is not checked.
        assertTrue(after.toString(), after.contains("GET v2/Me/Volatiles") && after.contains("GET v2/Scans")
                && after.contains("POST Me/PushToken"));
    }

    /**
     * Fills both fields, presses register and confirms with Accounts.yes(). It calls no
     * Phone.settle() itself, and callers read the toast right after it returns.
     */
    private static void register(SplashActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.account_register_username)).setText(email);
        ((EditText) activity.findViewById(R.id.account_register_password)).setText(password);
        activity.findViewById(R.id.account_register_email).performClick();
        Accounts.yes();
    }
}
