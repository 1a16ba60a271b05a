/*
 * Logs in, checks the account screen reached from the drawer header, then logs out. It checks what
 * logging out changes: the toast, the header text, the favourite stores in the local database, and
 * the requests sent after the click.
 */
package com.dranotro.android.account;

import android.view.View;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.content.DatabaseHelper;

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

/** Who is logged in, from the drawer header, and logging out again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class LogoutTest {

    @Test
    public void showsTheUserAndLogsOut() {
        SplashActivity activity = Phone.start();
        Accounts.logIn(activity, "anna@example.com", "anna-pass-1");
        // After login, the local stores table has two rows with is_favorite > 0 for this account.
        assertEquals(2, DatabaseHelper.getCount(activity, "stores WHERE is_favorite > 0"));

        activity.findViewById(R.id.drawer_header_user_name).performClick();
        Phone.settle();
        assertEquals(AccountLogoutFragment.class, Phone.screen(activity).getClass());
        assertEquals("anna@example.com", ((TextView) activity.findViewById(R.id.account_username)).getText().toString());
        // The change-password button is visible for this e-mail login.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.account_password_button).getVisibility());

        List<String> received = HostApp.server().received;
        // The list size is recorded before the click so the later check looks only at requests
        // made after logout. received is the live list, so the later sublist sees the new entries.
        int before = received.size();
        activity.findViewById(R.id.account_logout_button).performClick();
        Phone.settle();
        assertEquals("You have been logged out.", ShadowToast.getTextOfLatestToast());
        assertEquals("Not logged in", ((TextView) activity.findViewById(R.id.drawer_header_user_name)).getText().toString());
        // No store is left marked as a favourite.
        assertEquals(0, DatabaseHelper.getCount(activity, "stores WHERE is_favorite > 0"));
        List<String> after = received.subList(before, received.size());
        // After logout the app asks for a new identity, reloads v2/Me and sends the push token
        // again. Only their presence is checked, not their order, and the failure message prints
        // the requests.
        assertTrue(after.toString(), after.contains("GET NewIdentity?deviceType=Android%2015") && after.contains("GET v2/Me")
                && after.contains("POST Me/PushToken"));
    }
}
