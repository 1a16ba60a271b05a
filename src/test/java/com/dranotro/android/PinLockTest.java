/*
 * Sets a PIN on the PIN screen by typing it twice, then plays the lock twice over the main screen:
 * the right PIN returns RESULT_OK and the main screen stays, while five wrong PINs bring up a
 * password dialog whose cancel ends both the lock and the main screen. The lock helper records a
 * start for result with request 7 on the main screen, so that returnResult has a pending request
 * to answer, and builds a separate PinActivity, since started activities are not run by the test
 * framework. The type helper sets all digits at once and then settles.
 */
package com.dranotro.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranotro.android.informations.PinFragment;
import com.dranotro.android.utils.InputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PIN lock over the main screen: the stored PIN lets in, five misses ask the password, cancel closes the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PinLockTest {

    @Test
    public void pinGuardsTheApp() {
        // The user chooses a PIN on the PIN screen.
        SplashActivity activity = Phone.start(Phone.launcher()
                .putExtra(SplashActivity.KEY_START_FRAGMENT, PinFragment.class.getName()));
        // The first entry chooses the PIN and the second confirms it; the success toast only
        // follows a matching second entry.
        type(activity, "1234");
        type(activity, "1234");
        assertEquals(activity.getString(R.string.pin_activate_success), ShadowToast.getTextOfLatestToast());

        PinActivity pin = lock(activity);
        // No fingerprint sensor on this phone: the fingerprint line stays hidden.
        assertEquals(View.GONE, pin.findViewById(R.id.pin_fingerprint).getVisibility());
        type(pin, "1234");
        Phone.returnResult(activity, shadowOf(pin).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertFalse(activity.isFinishing());

        pin = lock(activity);
        // Five misses in a row bring up the password dialog; with fewer the latest dialog would
        // not be an InputDialog and the cast would fail.
        for (int i = 0; i < 5; i++) type(pin, "0000");
        InputDialog password = (InputDialog) ShadowDialog.getLatestDialog();
        password.getInput().setText("not-my-password");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        // Cancelling the password dialog finishes the lock, and passing its result code back makes
        // the main screen finish too.
        password.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.settle();
        assertTrue(pin.isFinishing());
        Phone.returnResult(activity, shadowOf(pin).getResultCode(), null);
        assertTrue(activity.isFinishing());
    }

    /** The lock SplashActivity.onResume starts while a PIN is required (request 7). */
    private static PinActivity lock(SplashActivity activity) {
        // The request is recorded before the lock is built, so the result passed back later finds
        // request 7 waiting.
        activity.startActivityForResult(new Intent(activity, PinActivity.class), 7);
        return Robolectric.buildActivity(PinActivity.class, new Intent(activity, PinActivity.class)).setup().get();
    }

    private static void type(Activity screen, String digits) {
        ((EditText) screen.findViewById(R.id.pin_fake)).setText(digits);
        Phone.settle();
    }
}
