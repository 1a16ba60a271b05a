/*
 * Checks that the first start after install opens the update notes for result with request code 9,
 * that their first text comes from R.array.updates, and that OK finishes them with RESULT_OK. The
 * test builds UpdatesActivity from the recorded intent and passes its result back to the main
 * screen, which then marks the notes seen in the preferences. A second start then records no
 * activity started for result.
 */
package com.dranotro.android;

import android.app.Activity;
import android.widget.TextView;

import com.dranotro.android.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "What's new" shows on the first start after install, its OK marks it seen, and it stays away after. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class UpdatesTest {

    @Test
    public void whatsNewShowsOnce() {
        SplashActivity activity = Phone.start();
        // peekNextStartedActivityForResult reads the recorded start without removing it.
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(UpdatesActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(9, started.requestCode);

        UpdatesActivity updates = Robolectric.buildActivity(UpdatesActivity.class, started.intent).setup().get();
        assertEquals(activity.getResources().getStringArray(R.array.updates)[0],
                ((TextView) updates.findViewById(R.id.onboarding_description)).getText().toString());
        updates.findViewById(R.id.onboarding_button_next).performClick();
        assertTrue(updates.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(updates).getResultCode());
        Phone.returnResult(activity, shadowOf(updates).getResultCode(), shadowOf(updates).getResultIntent());
        // The seen flag is written by the main screen's handling of the returned result, so it is
        // only checked after returnResult.
        assertTrue(Utils.getPreferences(activity).getBoolean("com.dranotro.android.UPDATE_3.1.7", false));

        // The next start of the main screen goes without it.
        SplashActivity again = Phone.start();
        // Null means nothing at all was started for result on the second start, not only that the
        // update notes stayed away.
        assertNull(shadowOf(again).peekNextStartedActivityForResult());
    }
}
