/*
 * Robolectric test that starts the app straight on the card-link screen, with a token passed as an
 * intent extra, and presses the link button three times: with no PIN, with a PIN that is refused,
 * and with one that is accepted. The last attempt is checked four ways: the toast, the screen that
 * replaces the form, the backend's cached user, and the request log of the host app's server.
 */
package com.dranotro.android.account;

import android.widget.EditText;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.stores.StoresFragment;
import com.dranotro.android.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Linking a loyalty card (its entries are hidden in this build): the scanned token handed on, the PIN typed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CardLinkTest {

    @Test
    public void linksTheCardWithItsPin() {
        SplashActivity activity = Phone.start(Phone.launcher()
                .putExtra("com.dranotro.android.START_FRAGMENT", CardLinkFragment.class.getName())
                .putExtra("com.dranotro.android.TOKEN", "40001234"));
        EditText token = activity.findViewById(R.id.card_token);
        EditText pin = activity.findViewById(R.id.card_pin);
        // The eight-digit token comes back in groups of four with a trailing space, so "40001234"
        // reads "4000 1234 ". The field is disabled, so the user cannot edit the token.
        assertEquals("4000 1234 ", token.getText().toString());
        assertFalse(token.isEnabled());

        activity.findViewById(R.id.card_link).performClick();
        Phone.settle();
        // An empty PIN stops at an error on the PIN field, not at a toast.
        assertEquals("Please enter the PIN of the card.", pin.getError().toString());

        pin.setText("4321");
        activity.findViewById(R.id.card_link).performClick();
        Phone.settle();
        // A non-empty PIN gets past the field check, and the refusal arrives as a toast with the
        // "An error occurred: " prefix.
        assertEquals("An error occurred: The PIN does not match the card.", ShadowToast.getTextOfLatestToast());

        pin.setText("1234");
        activity.findViewById(R.id.card_link).performClick();
        Phone.settle();
        assertEquals("Your card has been linked.", ShadowToast.getTextOfLatestToast());
        assertEquals(StoresFragment.class, Phone.screen(activity).getClass());
        // The cached user keeps the raw token, without the display spaces.
        assertEquals("40001234", Utils.getBackend(activity).getCachedMe().Card.Token);
        // Each entry in received is one "METHOD path" string, so the link call is matched by its
        // exact text.
        assertTrue(HostApp.server().received.contains("POST Me/LinkCard"));
    }
}
