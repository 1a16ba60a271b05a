/*
 * Checks both ways a sync starts. At launch a daily repeating alarm is set for tomorrow, early in
 * the morning. Firing it sends a Master delta request, and the store list loses a store deleted on
 * the server. Calling the drawer's refresh listener sends Master and a POST to v2/Me, and the
 * spinner stops afterwards. stores() reads the store names from the RecyclerView's attached rows.
 */
package com.dranotro.android.content;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily alarm at about 03:00 runs Master; pulling the drawer down runs Master and Me. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class BackgroundSyncTest {

    @Test
    public void alarmAndPullDownSync() {
        SplashActivity activity = Phone.start();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Takes the next scheduled alarm, which here is the sync alarm set at launch.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // Day-of-year from two Calendar objects also holds across New Year: on 31 December,
        // tomorrow is day 1 on both sides.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        // The hour must fall between 01:00 and 04:59.
        assertTrue(at.get(Calendar.HOUR_OF_DAY) >= 1 && at.get(Calendar.HOUR_OF_DAY) < 5);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // The night's Master brings the store that the operator closed down.
        HostApp.server().delete("Stores", 3);
        // Requests recorded before this index belong to earlier steps, so only newer ones are
        // checked.
        int before = HostApp.server().received.size();
        shadowOf(alarms).fireAlarm(alarm);
        Phone.settle();
        // The first request after the alarm must be a Master delta with a since value.
        assertTrue(HostApp.server().received.subList(before, HostApp.server().received.size()).get(0).startsWith("GET v2/Master?since="));
        // The store deleted on the server is gone from the list.
        assertEquals("[Café am Markt, Trattoria Lindener Berg]", stores(activity).toString());

        // Pulling the drawer down asks for Master and Me again.
        before = HostApp.server().received.size();
        SwipeRefreshLayout refresher = activity.findViewById(R.id.refresher);
        // Set first, so the check at the end shows that the finished sync turned the spinner off.
        refresher.setRefreshing(true);
        // The swipe gesture is not simulated. The private listener is read by reflection and
        // called directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresher, "mListener").onRefresh();
        Phone.settle();
        List<String> sent = HostApp.server().received.subList(before, HostApp.server().received.size());
        // Master must come first, and a POST to v2/Me must appear among the new requests.
        assertTrue(sent.toString(), sent.get(0).startsWith("GET v2/Master?since=") && sent.contains("POST v2/Me"));
        assertEquals(false, refresher.isRefreshing());
    }

    private static List<String> stores(SplashActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        List<String> names = new ArrayList<>();
        // Only attached child rows are read, so rows scrolled off screen are not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.store_name);
            // Rows without a store_name view are skipped.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }
}
