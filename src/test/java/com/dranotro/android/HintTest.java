package com.dranotro.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dranotro.android.stores.StoresFragment;
import com.dranotro.android.utils.L;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hints find their texts, icon and buttons by name; the profile hint's result 10 names a screen this build lacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class HintTest {

    @Test
    public void hintsShowAndReturn() {
        SplashActivity activity = Phone.start();

        HintActivity stores = hint(activity, "stores");
        assertEquals("Stores near you", text(stores, R.id.title));
        assertEquals("Continue", text(stores, R.id.button1));
        assertEquals(View.VISIBLE, stores.findViewById(R.id.icon).getVisibility());
        assertEquals(View.GONE, stores.findViewById(R.id.button2).getVisibility());

        HintActivity mail = hint(activity, "mail");
        assertEquals("Send again", text(mail, R.id.button2));
        assertEquals(View.GONE, mail.findViewById(R.id.skip).getVisibility());

        // An id without texts ends the hint at once.
        assertTrue(hint(activity, "nothing").isFinishing());

        // The profile hint, as ProfileFragment starts it from the activity (request 10).
        HintActivity club = hint(activity, "profile_club");
        assertEquals("Not now", text(club, R.id.skip));
        activity.startActivityForResult(club.getIntent(), 10);
        club.findViewById(R.id.button1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(club).getResultCode());
        Phone.returnResult(activity, Activity.RESULT_OK, null);
        // The club profile screen isn't part of this build: the intent is logged and the screen stays.
        assertEquals(StoresFragment.class, Phone.screen(activity).getClass());
        assertTrue(L.getLogContent().contains("Wrong class specified in Intent: com.dranotro.android.club.ChangeProfileFragment"));
    }

    private static HintActivity hint(Activity activity, String id) {
        Intent intent = new Intent(activity, HintActivity.class).putExtra(HintActivity.KEY_HINT_ID, id);
        return Robolectric.buildActivity(HintActivity.class, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
