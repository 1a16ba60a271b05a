/*
 * Picks a store as the fixed location, checks what is written to the shared preferences, and sees
 * the store list's distances measured from that store. It then switches back to the current
 * location, which clears the fixed entries, and refreshes the activity to check that the choice
 * holds. openLocation reaches the location list through Profile → help → location each time it is
 * called.
 */
package com.dranotro.android.informations;

import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Help → location: a fixed store moves the stores' distances; current location stays chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class LocationTest {

    @Test
    public void chosenLocationIsSavedAndUsed() {
        SplashActivity activity = Phone.start();
        SharedPreferences prefs = Utils.getPreferences(activity);
        ListView list = openLocation(activity);
        // The default place, then the stores by name.
        assertEquals(4, list.getCount());
        // Position 3 is the last of the four rows, and it is the store that gets picked.
        assertEquals("Trattoria Lindener Berg", ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.location_name)).getText().toString());
        list.performItemClick(null, 3, list.getItemIdAtPosition(3));
        Phone.settle();
        assertTrue(prefs.getBoolean("com.dranotro.android.LOCATION_STATIC", false));
        // The id must be exactly 2, and the latitude is stored as a float and compared with a
        // delta of 0, so the match must be exact.
        assertEquals(2, prefs.getLong("com.dranotro.android.LOCATION_ID", -1));
        assertEquals(52.3655f, prefs.getFloat("com.dranotro.android.LOCATION_LAT", 0), 0);

        activity.findViewById(R.id.drawer_item_stores).performClick();
        Phone.settle();
        RecyclerView stores = activity.findViewById(R.id.recycler);
        List<String> shown = new ArrayList<>();
        // Only the children that are laid out are read, and children without a store name view are
        // skipped.
        for (int i = 0; i < stores.getChildCount(); i++) {
            TextView name = stores.getChildAt(i).findViewById(R.id.store_name);
            if (name != null) shown.add(name.getText() + " (" + ((TextView) stores.getChildAt(i).findViewById(R.id.store_distance)).getText() + ")");
        }
        // The chosen store shows 0 m, its distance from itself, and the other stores follow in
        // rising distance.
        assertEquals(Arrays.asList("Trattoria Lindener Berg (0 m)", "Café am Markt (1,8 km)", "Bäckerei List (3,3 km)"), shown);

        list = openLocation(activity);
        CheckedTextView current = Phone.screen(activity).getView().findViewById(R.id.location_current);
        current.performClick();
        Phone.settle();
        // The flag is read with a default of true, so false shows it was written, and the id key
        // is removed outright rather than reset.
        assertFalse(prefs.getBoolean("com.dranotro.android.LOCATION_STATIC", true));
        assertFalse(prefs.contains("com.dranotro.android.LOCATION_ID"));
        // A later update of the stores keeps what the user chose.
        activity.onRefresh();
        Phone.settle();
        // The same CheckedTextView is checked after the refresh, so the refresh kept the
        // current-location choice in place.
        assertTrue(current.isChecked());
        // No list row is checked, so the fixed store was not selected again.
        assertEquals(0, list.getCheckedItemIds().length);
    }

    /**
     * Walks from the drawer to the location screen and returns its store list.
     */
    private static ListView openLocation(SplashActivity activity) {
        activity.findViewById(R.id.drawer_item_profile).performClick();
        Phone.settle();
        activity.findViewById(R.id.profile_help).performClick();
        Phone.settle();
        Phone.screen(activity).getView().findViewById(R.id.help_location).performClick();
        Phone.settle();
        return Phone.screen(activity).getView().findViewById(R.id.location_list);
    }
}
