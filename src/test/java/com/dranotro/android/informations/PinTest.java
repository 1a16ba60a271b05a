/*
 * Opens the PIN screen again for each phase through open(), straight from a launch intent. Digits
 * are typed into a single text field, and the screen reacts to each entry. The test follows the
 * hint, the toasts and the MD5 of the PIN kept in the shared preferences. The PIN is set with a
 * confirm step, removed by entering it, set again, and then missed five times, which brings up a
 * password dialog.
 */
package com.dranotro.android.informations;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.utils.InputDialog;
import com.dranotro.android.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The hidden PIN screen (START_FRAGMENT): set and confirm, remove with the PIN, five misses ask for the password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PinTest {

    @Test
    public void pinIsSetAndRemoved() {
        SharedPreferences prefs = Utils.getPreferences(Phone.app());
        SplashActivity activity = open();
        pin(activity, "1234");
        assertEquals("Enter the PIN again.", text(activity, R.id.pin_hint));
        pin(activity, "9999");
        // A confirmation that does not match sends the flow back to choosing a new PIN.
        assertEquals("Choose a four-digit PIN.", text(activity, R.id.pin_hint));
        pin(activity, "1234");
        pin(activity, "1234");
        assertEquals("The PIN is on.", ShadowToast.getTextOfLatestToast());
        // Only the MD5 of the digits is stored, so it is compared with Utils.md5 of the same
        // input.
        assertEquals(Utils.md5("1234"), prefs.getString("com.dranotro.android.PIN_MD5", null));

        activity = open();
        assertEquals("Enter your PIN to turn it off.", text(activity, R.id.pin_hint));
        // A wrong PIN leaves it on; the correct PIN removes the stored hash.
        pin(activity, "1111");
        pin(activity, "1234");
        assertEquals("The PIN is off.", ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("com.dranotro.android.PIN_MD5", null));

        activity = open();
        pin(activity, "4321");
        pin(activity, "4321");
        // The run above sets 4321, and this run opens the screen again so it can be entered
        // wrongly.
        activity = open();
        for (int i = 0; i < 5; i++) pin(activity, "1111");
        // The misses are counted in the preferences, and the fifth brings up the password dialog.
        assertEquals(5, prefs.getInt("com.dranotro.android.PIN_ERROR_COUNT", 0));
        InputDialog password = (InputDialog) ShadowDialog.getLatestDialog();
        password.getInput().setText("guess");
        password.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("Wrong password.", ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the stored PIN as it was.
        assertEquals(Utils.md5("4321"), prefs.getString("com.dranotro.android.PIN_MD5", null));
    }

    private static SplashActivity open() {
        return Phone.start(Phone.launcher().putExtra("com.dranotro.android.START_FRAGMENT", PinFragment.class.getName()));
    }

    private static void pin(SplashActivity activity, String digits) {
        ((EditText) Phone.screen(activity).getView().findViewById(R.id.pin_fake)).setText(digits);
        Phone.settle();
    }

    private static String text(SplashActivity activity, int id) {
        return ((TextView) Phone.screen(activity).getView().findViewById(id)).getText().toString();
    }
}
