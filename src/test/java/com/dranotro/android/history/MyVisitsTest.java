/*
 * Checks the visits list under Profile. The stub server is told to serve scans before the activity
 * starts, the list is opened from the drawer, and the same row is tapped twice. The first tap
 * loads that visit from the server and fills its reward hints. The second tap, on the row that is
 * now loaded, starts the rewards activity with the row's id.
 */
package com.dranotro.android.history;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.qnipser.RedemptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile → my visits: the server's scans from the transactions delta, loading one, opening its rewards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class MyVisitsTest {

    @Test
    public void visitsLoadAndOpenTheirRewards() {
        Phone.settle();
        // This comes before Phone.start(), so the list that the started activity shows holds the
        // served scans.
        HostApp.server().giveScans();
        SplashActivity activity = Phone.start();
        activity.findViewById(R.id.drawer_item_profile).performClick();
        Phone.settle();
        activity.findViewById(R.id.profile_my_visits).performClick();
        Phone.settle();

        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(2, list.getCount());
        assertEquals("Trattoria Lindener Berg", text(list, 0, R.id.scan_text));
        assertEquals("Café am Markt", text(list, 1, R.id.scan_text));
        // Row 1 is not loaded yet, which is why its description shows and why the first tap below
        // sends a load request instead of opening rewards.
        assertEquals("Not loaded yet", text(list, 1, R.id.scan_description));

        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        Phone.settle();
        assertTrue(HostApp.server().received.contains("GET v2/Scans?barcodeSubmissionId=501"));
        // The row view is built again after the load, because a view built before it would still
        // show the placeholder.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.scan_description).getVisibility());
        assertEquals("1,50\u00a0€", ((TextView) row.findViewById(R.id.scan_hint_coupons)).getText().toString());
        assertEquals("+3", ((TextView) row.findViewById(R.id.scan_hint_points)).getText().toString());
        assertEquals("9,80\u00a0€", ((TextView) row.findViewById(R.id.scan_hint_payment)).getText().toString());

        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        Intent rewards = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedemptionActivity.class.getName(), rewards.getComponent().getClassName());
        // The row's list id is passed on as the scan id extra, so the rewards screen opens that
        // same visit.
        assertEquals(list.getItemIdAtPosition(1), rewards.getLongExtra("com.dranotro.android.DRANOTRO_SCAN_ID", 0));
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
