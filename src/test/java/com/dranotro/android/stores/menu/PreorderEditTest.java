/*
 * Starts the app straight on the pre-orders list through the START_FRAGMENT extra, then opens the
 * pre-order dated two days ahead. In edit mode it checks that saving without changes only warns,
 * then lowers one quantity and saves through the confirmation dialog. Next it opens tomorrow's
 * pre-order and deletes it. After each step the test checks the request sent and that the list was
 * reloaded.
 */
package com.dranotro.android.stores.menu;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Off in this build: an editable pre-order is lowered and saved, another deleted; the list reloads each time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "h2400dp")
public class PreorderEditTest {

    /**
     * The list shows dates as day and month with a trailing dot, for example "05.03.".
     */
    private static final DateTimeFormatter DAY_MONTH = DateTimeFormatter.ofPattern("dd.MM.");

    @Test
    public void preorderIsLoweredThenAnotherDeleted() {
        SplashActivity activity = Phone.start(Phone.launcher().putExtra("com.dranotro.android.START_FRAGMENT",
                PreordersFragment.class.getName()));
        View preorder = open(activity, LocalDate.now().plusDays(2));
        assertEquals(Arrays.asList("Reception"), Rows.texts(preorder, R.id.basket_delivery_location));
        Rows.tapMenuItem(preorder, R.id.menu_edit);
        // Saving right after entering edit mode changes nothing, so only a toast is shown.
        Rows.tapMenuItem(preorder, R.id.menu_save);
        assertEquals("There are no changes.", ShadowToast.getTextOfLatestToast());
        ((View) Rows.find(preorder, R.id.name, "Schnitzel with fries").getParent().getParent()).findViewById(R.id.decrement).performClick();
        Phone.settle();
        // The decrement sits in the row that is the grandparent of the product name text; its
        // effect is only sent once basket_save is confirmed.
        preorder.findViewById(R.id.basket_save).performClick();
        confirm();
        assertEquals("Your preorder has been saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(HostApp.server().received.contains("PUT Preorders/70"));
        // The list is fetched twice: once at start and once more for the reload after saving.
        assertEquals(2, Collections.frequency(HostApp.server().received, "GET Preorders?take=10"));
        // With the schnitzel lowered, the first row, the pre-order two days ahead, now costs 11,70
        // €.
        assertEquals("11,70\u00a0€", Rows.texts(Phone.screen(activity).getView(), R.id.preorder_price).get(0));

        // This is tomorrow's pre-order, which the stub server handles as id 71 (the one above was
        // id 70).
        preorder = open(activity, LocalDate.now().plusDays(1));
        Rows.tapMenuItem(preorder, R.id.menu_edit);
        preorder.findViewById(R.id.basket_delete).performClick();
        confirm();
        assertEquals("Your preorder has been deleted.", ShadowToast.getTextOfLatestToast());
        assertTrue(HostApp.server().received.contains("DELETE Preorders/71"));
        // The deleted day's date must be gone from the reloaded list.
        assertFalse(Rows.texts(Phone.screen(activity).getView(), R.id.preorder_date).contains(LocalDate.now().plusDays(1).format(DAY_MONTH)));
    }

    /**
     * Clicks the list row that shows the given date, checks that a PreorderFragment is now on
     * screen, and returns its view.
     */
    private static View open(SplashActivity activity, LocalDate day) {
        Rows.row(Phone.screen(activity).getView(), R.id.preorder_date, day.format(DAY_MONTH)).performClick();
        Phone.settle();
        assertEquals(PreorderFragment.class, Phone.screen(activity).getClass());
        return Phone.screen(activity).getView();
    }

    /**
     * Taps the positive button of the latest AlertDialog, the confirmation that save and delete
     * open.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
    }
}
