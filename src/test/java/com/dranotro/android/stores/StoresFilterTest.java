/*
 * Stores a tag filter before launch and checks that the start list already follows it. It then
 * narrows the list through the filter row's category dialog and clears it again with the empty
 * view's reset button. The names helper reads store names from the list's children, so only rows
 * that are laid out count.
 */
package com.dranotro.android.stores;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.utils.Tags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Off in this build: with a tag filter set, the filter row opens the category dialog and the list follows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class StoresFilterTest {

    @Test
    public void filterRowNarrowsTheList() {
        // Onboarding's tag page wrote the user's choice: breakfast.
        Tags.setFilterTagIds(Phone.app(), Tags.STORE_IDS, new HashSet<>(Collections.singletonList(101L)));
        // The filter is saved before start, so the first list is already narrowed by it.
        SplashActivity activity = Phone.start();
        // Two of the three stores match the saved filter.
        assertEquals(Arrays.asList("Bäckerei List", "Café am Markt"), names(activity));

        // The filter row loads the categories with GET v2/Tags before showing them in a dialog.
        activity.findViewById(R.id.edit_filter).performClick();
        Phone.settle();
        assertTrue(HostApp.server().received.contains("GET v2/Tags"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView categories = dialog.getListView();
        // Row 1 of the dialog's list is Café.
        assertEquals("Café", ((TextView) categories.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // Restaurants only: no breakfast store is one.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        // performItemClick takes the row view, its position and an id, here equal to the position.
        categories.performItemClick(categories.getChildAt(2), 2, 2);
        // The choice takes effect only when the positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        // With no store left, the list is hidden and the empty view offers a reset.
        assertEquals(View.GONE, activity.findViewById(R.id.recycler).getVisibility());
        TextView reset = activity.findViewById(R.id.empty_button);
        assertEquals("Reset filter", reset.getText().toString());

        reset.performClick();
        Phone.settle();
        // After the reset all three stores are listed, so the saved filter is gone too.
        assertEquals(3, names(activity).size());
    }

    /**
     * Children with no store_name view are skipped, so only store tiles are counted.
     */
    private static List<String> names(SplashActivity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView name = recycler.getChildAt(i).findViewById(R.id.store_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }
}
