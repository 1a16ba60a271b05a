/*
 * Launches the main screen as a plain launcher start and checks the drawer's visible labels, the
 * store rows with their distances, and the screen that each drawer item opens. visibleLabels walks
 * a view tree depth-first, collecting the non-empty texts of visible views and skipping every
 * hidden subtree whole. The store rows are read from the recycler's laid-out children, so only
 * rows on screen count. The drawer clicks run in a fixed order, each followed by a settle before
 * the shown fragment's class is checked.
 */
package com.dranotro.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.dranotro.android.account.ProfileFragment;
import com.dranotro.android.informations.ImprintFragment;
import com.dranotro.android.offers.OffersFragment;
import com.dranotro.android.qnipser.QnipserFragment;
import com.dranotro.android.stores.StoresFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;

/** The start as a phone does it: launcher intent, first-run Bootstrap and Master, main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class StartTest {

    @Test
    public void launcherShowsTheServersStores() throws Exception {
        // The user has allowed location and camera, so no permission dialog stands in the way.
        SplashActivity activity = Phone.start();

        List<String> drawer = visibleLabels(activity.findViewById(R.id.drawer_items));
        // Imprint is read on its own because it sits outside drawer_items; were it inside, it
        // would be listed twice and the assertion would fail.
        drawer.addAll(visibleLabels(activity.findViewById(R.id.drawer_item_imprint)));
        System.out.println("Drawer: " + drawer);
        assertEquals(Arrays.asList("Stores", "Offers", "Scanner", "Profile", "Imprint"), drawer);
        RecyclerView stores = activity.findViewById(R.id.recycler);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < stores.getChildCount(); i++) {
            View item = stores.getChildAt(i);
            TextView name = item.findViewById(R.id.store_name);
            // Recycler children without a store_name view are skipped, so only store rows are
            // collected.
            if (name != null) {
                shown.add(name.getText() + " (" + ((TextView) item.findViewById(R.id.store_distance)).getText() + ")");
            }
        }
        System.out.println("Stores: " + shown);
        // The expected list follows the recycler's order, here the nearest store first: 1,2 km,
        // then 1,4 km, then 2,4 km.
        assertEquals(Arrays.asList("Bäckerei List (1,2 km)", "Café am Markt (1,4 km)", "Trattoria Lindener Berg (2,4 km)"), shown);

        // items and screens are parallel arrays: the click at index i must open screens[i], and
        // Stores comes last so the loop ends back on the start screen.
        int[] items = {R.id.drawer_item_offers, R.id.drawer_item_scanner, R.id.drawer_item_profile,
                R.id.drawer_item_imprint, R.id.drawer_item_stores};
        Class<?>[] screens = {OffersFragment.class, QnipserFragment.class, ProfileFragment.class,
                ImprintFragment.class, StoresFragment.class};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            Phone.settle();
            assertEquals(screens[i], Phone.screen(activity).getClass());
        }
    }

    private static List<String> visibleLabels(View view) {
        List<String> labels = new ArrayList<>();
        // A view that is INVISIBLE or GONE drops its whole subtree, so a label inside a hidden
        // group is never counted even if the label itself is visible.
        if (view.getVisibility() != View.VISIBLE) return labels;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            labels.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                labels.addAll(visibleLabels(((ViewGroup) view).getChildAt(i)));
            }
        }
        return labels;
    }
}
