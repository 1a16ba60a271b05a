/*
 * Opens store 2's weekly lunch menu and fills the basket with the "+" buttons of product rows and
 * of a product's details header. After each step it checks the toast, the per-row quantity, and
 * the basket bar's item count and total. Apple strudel is capped at 3, so the fourth tap on it is
 * refused and the count stays the same. The last check, made after going back from the details,
 * sums up both products.
 */
package com.dranotro.android.stores.menu;

import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;

/** The "+" of a row and of the details header fill the basket up to its maximum; the basket bar sums it up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "h1200dp")
public class PreorderBasketTest {

    @Test
    public void plusButtonsFillTheBasket() {
        SplashActivity activity = Phone.start(Phone.link("playoff://stores/2"));
        Rows.find(activity.findViewById(R.id.store_menus), R.id.menu_name, "Lunch of the week").performClick();
        Phone.settle();
        View screen = Phone.screen(activity).getView();
        // Tomato soup offers no pre-order, so its "+" is GONE; the empty basket shows no quantity
        // text at all.
        assertEquals(View.GONE, Rows.row(screen, R.id.menu_product_name, "Tomato soup").findViewById(R.id.menu_product_preorder).getVisibility());
        assertEquals(Collections.emptyList(), Rows.texts(screen, R.id.basket_quantity));

        View strudel = Rows.row(screen, R.id.menu_product_name, "Apple strudel");
        strudel.findViewById(R.id.menu_product_preorder).performClick();
        Phone.settle();
        assertEquals("Added to basket.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1"), Rows.texts(screen, R.id.basket_quantity));
        assertEquals(Arrays.asList("3,20\u00a0€"), Rows.texts(screen, R.id.basket_price));
        // The first tap made the count 1; these three taps make it 2, then 3, and the third is
        // refused because 3 is the most allowed.
        for (int i = 0; i < 3; i++) {
            // The row is looked up again on each pass instead of reusing strudel, so a row rebound
            // after the update is still found.
            Rows.row(screen, R.id.menu_product_name, "Apple strudel").findViewById(R.id.menu_product_preorder).performClick();
            Phone.settle();
        }
        assertEquals("You can order at most 3 of Apple strudel.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("3"), Rows.texts(Rows.row(screen, R.id.menu_product_name, "Apple strudel"), R.id.menu_product_preorder_quantity));

        Rows.row(screen, R.id.menu_product_name, "Fruit salad").performClick();
        Phone.settle();
        View details = Phone.screen(activity).getView();
        // In the details header the "+" button's text is "Add"; after the tap the same view reads
        // "1 in basket".
        Rows.find(details, R.id.menu_product_preorder, "Add").performClick();
        Phone.settle();
        assertEquals(Arrays.asList("1 in basket"), Rows.texts(details, R.id.menu_product_preorder));
        activity.onBackPressed();
        Phone.settle();
        screen = Phone.screen(activity).getView();
        // 3 strudels at 3,20 € make 9,60 €, so the total of 12,40 € leaves 2,80 € for the fruit
        // salad, and 4 items are counted.
        assertEquals(Arrays.asList("4"), Rows.texts(screen, R.id.basket_quantity));
        assertEquals(Arrays.asList("12,40\u00a0€"), Rows.texts(screen, R.id.basket_price));
    }
}
