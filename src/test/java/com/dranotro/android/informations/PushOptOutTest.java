/*
 * Checks the push opt-out screen that SplashActivity opens when its launch intent names
 * PushOptOutFragment in START_FRAGMENT, with Robolectric and the stub host application. The test
 * first blocks all notifications through the shadow NotificationManager. It then expects the
 * screen's blocked state and a button that leads to the system's app notification settings.
 * Finally it enables notifications again, taps two switches and reads each kind's state back
 * through Notifications.isEnabled.
 */
package com.dranotro.android.informations;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.dranotro.android.SplashActivity;
import com.dranotro.android.R;
import com.dranotro.android.utils.Notifications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hidden push opt-out screen (START_FRAGMENT): each switch turns its kind of notification off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PushOptOutTest {

    @Test
    public void switchesTurnChannelsOff() {
        NotificationManager notifications = (NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The block must be set before the screen starts, because push_disabled is checked right
        // after start with no other action in between.
        shadowOf(notifications).setNotificationsEnabled(false);
        SplashActivity activity = Phone.start(Phone.launcher()
                .putExtra("com.dranotro.android.START_FRAGMENT", PushOptOutFragment.class.getName()));
        View screen = Phone.screen(activity).getView();
        // Notifications that the system blocks are said to be off, with the way to the settings.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.push_disabled).getVisibility());
        screen.findViewById(R.id.push_disabled_button).performClick();
        Phone.settle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // Action and package extra are joined so one assertion shows both on failure; the expected
        // package is com.dranotro.playoff, not the Java package of the app.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS + " com.dranotro.playoff",
                settings.getAction() + " " + settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // Notifications are enabled again so the later isEnabled checks depend on the switches
        // alone.
        shadowOf(notifications).setNotificationsEnabled(true);

        screen.findViewById(R.id.push_new_news).performClick();
        Phone.settle();
        screen.findViewById(R.id.push_geofences).performClick();
        Phone.settle();
        // PUSH_NEW_SCAN was never tapped, so it stays on, while the two tapped kinds read as off.
        assertTrue(Notifications.isEnabled(activity, "com.dranotro.android.PUSH_NEW_SCAN"));
        assertFalse(Notifications.isEnabled(activity, "com.dranotro.android.PUSH_NEW_NEWS"));
        assertFalse(Notifications.isEnabled(activity, "com.dranotro.android.PUSH_GEOFENCES"));
    }
}
