/*
 * Puts two Apple strudels and a Schnitzel with fries into the basket from store 2's weekly lunch
 * menu and opens the basket screen from the basket bar. It checks that ordering is blocked until a
 * delivery location is chosen, and that the chosen location is remembered in the preferences. It
 * also checks that a pick-up date already listed is refused and that with no dates left nothing
 * can be ordered. Finally it lowers the strudel count, checks the total, sends the order and
 * expects the basket to be cleared.
 */
package com.dranotro.android.stores.menu;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The basket is reviewed (quantity, remembered delivery location, dates) and sent as a pre-order for two days. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "h1200dp")
public class PreorderPlaceTest {

    @Test
    public void basketIsSentAsPreorder() {
        SplashActivity activity = Phone.start(Phone.link("playoff://stores/2"));
        Rows.find(activity.findViewById(R.id.store_menus), R.id.menu_name, "Lunch of the week").performClick();
        Phone.settle();
        View screen = Phone.screen(activity).getView();
        // The strudel is tapped twice, so the basket holds two strudel rows' worth and one
        // schnitzel before it is opened.
        for (String product : Arrays.asList("Apple strudel", "Apple strudel", "Schnitzel with fries")) {
            Rows.row(screen, R.id.menu_product_name, product).findViewById(R.id.menu_product_preorder).performClick();
            Phone.settle();
        }
        ((View) screen.findViewById(R.id.basket_quantity).getParent()).performClick();
        Phone.settle();
        // The tap above went to the parent of basket_quantity, the basket bar, which opens the
        // basket screen read from here on.
        View basket = Phone.screen(activity).getView();
        View order = basket.findViewById(R.id.basket_order);
        List<String> products = Rows.texts(basket.findViewById(R.id.basket_products), R.id.name);
        // The product rows are sorted before comparing, so only which products are shown is
        // checked, not their order.
        Collections.sort(products);
        assertEquals(Arrays.asList("Apple strudel", "Schnitzel with fries"), products);
        // No delivery location is chosen yet, so the order button starts disabled.
        assertFalse(order.isEnabled());

        ((Spinner) basket.findViewById(R.id.basket_delivery_location)).setSelection(2);
        Phone.settle();
        // Choosing spinner position 2 must store 2 under LAST_DELIVERY_LOCATION_ID; the 0 default
        // makes a missing value fail.
        assertEquals(2, Utils.getPreferences(activity).getLong("com.dranotro.android.LAST_DELIVERY_LOCATION_ID", 0));
        assertTrue(order.isEnabled());
        // Adding today again is refused with a toast, so today must already be in the date list.
        addDate(basket, LocalDate.now());
        assertEquals("This pick-up time is already chosen.", ShadowToast.getTextOfLatestToast());

        // Without a date nothing can be ordered; with dates again it can.
        ViewGroup dates = basket.findViewById(R.id.basket_delivery_times);
        // Removing the child at index 1 leaves no date names at all, which disables the order
        // button again.
        dates.getChildAt(1).findViewById(R.id.remove).performClick();
        Phone.settle();
        assertEquals(Collections.emptyList(), Rows.texts(dates, R.id.name));
        assertFalse(order.isEnabled());
        // Two distinct future dates are both accepted, giving two listed dates and an enabled
        // button.
        addDate(basket, LocalDate.now().plusDays(1));
        addDate(basket, LocalDate.now().plusDays(2));
        assertEquals(2, Rows.texts(dates, R.id.name).size());
        assertTrue(order.isEnabled());

        ((View) Rows.find(basket, R.id.name, "Apple strudel").getParent().getParent()).findViewById(R.id.decrement).performClick();
        Phone.settle();
        // After one strudel is removed, one strudel at 3,20 € plus the schnitzel at 8,50 € gives
        // the total of 11,70 €.
        assertEquals(Arrays.asList("Total: 11,70\u00a0€"), Rows.texts(basket, R.id.basket_price));
        order.performClick();
        Phone.settle();
        assertEquals("Your preorder has been sent.", ShadowToast.getTextOfLatestToast());
        // The pre-order is posted for menu 50, the weekly lunch menu of store 2.
        assertTrue(HostApp.server().received.contains("POST Menus/50/Preorder"));
        // A sent order clears the shared basket field MenuUtils.Basket to null.
        assertEquals(null, MenuUtils.Basket);
    }

    /**
     * Opens the date picker, sets the date and confirms it; the month is lowered by one because
     * DatePickerDialog counts months from 0.
     */
    private static void addDate(View basket, LocalDate date) {
        basket.findViewById(R.id.basket_delivery_times_add).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
    }
}
