/*
 * Opens the global menu screen through START_FRAGMENT and picks a menu from the choice dialog. It
 * checks that the pick is saved in preferences and shown again on a new start without asking.
 * Request counts prove the menu list was fetched once and the picked menu twice. Stores are then
 * deleted on the server, and choosing again shows the empty view.
 */
package com.dranotro.android.stores.menu;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;

/** Off in this build: the global menu lists every store's menus by distance; the pick is shown and remembered; none to pick shows the empty view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class GlobalMenuTest {

    @Test
    public void pickedMenuIsShownAndRemembered() {
        // The same intent is used for both starts, so the second one shows what the first left
        // behind.
        Intent intent = Phone.launcher().putExtra("com.dranotro.android.START_FRAGMENT", GlobalMenuFragment.class.getName());
        Phone.start(intent);
        // The choice dialog is up right after start, taken as the latest dialog.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            // Rows are built from the adapter with getView rather than read from the list's
            // children, so every row is read whether or not it is laid out.
            View row = choices.getAdapter().getView(i, null, choices);
            // Rows.texts returns lists, so each part prints with square brackets.
            rows.add(Rows.texts(row, R.id.menu_name) + " " + Rows.texts(row, R.id.name) + " " + Rows.texts(row, R.id.distance));
        }
        assertEquals(Arrays.asList("[Lunch of the week] [Café am Markt] [1,4 km]", "[Drinks and cakes] [Café am Markt] [1,4 km]",
                "[Lunch of the week] [Trattoria Lindener Berg] [2,4 km]"), rows);

        // Row 1, Drinks and cakes at Café am Markt, is picked through the adapter's own id for
        // that position.
        choices.performItemClick(null, 1, choices.getAdapter().getItemId(1));
        Phone.settle();
        // Both keys read 0 when unset, so nonzero values show the pick was saved: menu 51 at store
        // 1.
        assertEquals(51, Utils.getPreferences(Phone.app()).getLong("com.dranotro.android.GLOBAL_MENU_ID", 0));
        assertEquals(1, Utils.getPreferences(Phone.app()).getLong("com.dranotro.android.GLOBAL_MENU_STORE_ID", 0));

        // Opened again, it shows the remembered menu without asking.
        SplashActivity again = Phone.start(intent);
        // The remembered menu's categories appear in the menu's order.
        assertEquals(Arrays.asList("Hot drinks", "Cakes", "Cold drinks"), Rows.texts(Phone.screen(again).getView(), R.id.menu_category_name));
        // The menu list was fetched only by the first start, because the second did not ask.
        assertEquals(1, Collections.frequency(HostApp.server().received, "GET Menus?includeCategories=false"));
        // Menu 51 was fetched twice: after the pick and on the second start.
        assertEquals(2, Collections.frequency(HostApp.server().received, "GET Menus/51?storeId=1"));

        // Once no store offers a menu, choosing another shows the screen's empty view with its unlock button.
        HostApp.server().delete("Stores", 1);
        // With both stores deleted, no store offers a menu any more.
        HostApp.server().delete("Stores", 2);
        Rows.tapMenuItem(Phone.screen(again).getView(), R.id.menu_select);
        // Phone.texts joins every text in the empty view into one string: title, message and
        // unlock button.
        assertEquals("No menu There is no menu available. Unlock a store", Phone.texts(Phone.screen(again).getView().findViewById(android.R.id.empty)));
    }
}
