/*
 * Opens "Fruit salad" in store 2's weekly lunch menu, taps the reminder item of the activity's
 * options menu, and checks the calendar insert intent that the tap starts: its title, its
 * location, and a half-hour slot that begins today at 11:30.
 */
package com.dranotro.android.stores.menu;

import android.content.Intent;
import android.provider.CalendarContract;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneId;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Off in this build (the product screen's menu has no reminder item): the reminder opens the calendar's new event for the dish and store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "h1200dp")
public class MenuReminderTest {

    @Test
    public void reminderOpensTheCalendarsNewEvent() {
        SplashActivity activity = Phone.start(Phone.link("playoff://stores/2"));
        Rows.find(activity.findViewById(R.id.store_menus), R.id.menu_name, "Lunch of the week").performClick();
        Phone.settle();
        Rows.row(Phone.screen(activity).getView(), R.id.menu_product_name, "Fruit salad").performClick();
        Phone.settle();
        // The item is clicked through the activity's shadow, not Rows.tapMenuItem, so it goes
        // through the activity's options menu rather than a toolbar menu.
        shadowOf(activity).clickMenuItem(R.id.menu_reminder);

        // If nothing was started, getNextStartedActivity gives null and the next line throws
        // instead of failing an assertion.
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals("Lunch: Fruit salad", event.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Trattoria Lindener Berg, Lindener Marktplatz 5, 30449 Hannover",
                event.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // The begin time is taken in the system default zone, so it matches a local 11:30 today
        // whatever zone the test runs in.
        long begin = LocalDate.now().atTime(11, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(begin, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // The end is begin plus 30 × 60 × 1000 = 1,800,000 ms, that is, 30 minutes later.
        assertEquals(begin + 30 * 60 * 1000, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }
}
