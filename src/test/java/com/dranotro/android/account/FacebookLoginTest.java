/*
 * Clicks the Facebook register button and then the Facebook login button while no Facebook user is
 * available. It checks that both attempts end in the app's log and send nothing to the server.
 */
package com.dranotro.android.account;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.utils.L;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Facebook registration and login, with nobody signed in to Facebook: the app logs the cancelled sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class FacebookLoginTest {

    @Test
    public void cancelledFacebookSignInSendsNothing() {
        SplashActivity activity = Phone.start();
        activity.findViewById(R.id.drawer_header_user_name).performClick();
        Phone.settle();
        activity.findViewById(R.id.account_register_facebook).performClick();
        Phone.settle();
        activity.findViewById(R.id.account_login_facebook).performClick();
        Phone.settle();

        String log = L.getLogContent();
        // A split limit of -1 keeps trailing empty pieces, so the piece count minus one counts the
        // matches even when the log ends with the message. The expected two is one cancel per
        // button, and the whole log is the failure message.
        assertEquals(log, 2, log.split("FB: User canceled the authorization request", -1).length - 1);
        // No request string may mention Facebook anywhere.
        assertFalse(HostApp.server().received.toString().contains("Facebook"));
        // The login screen is still showing after both attempts.
        assertTrue(Phone.screen(activity) instanceof AccountLoginFragment);
    }
}
