/*
 * Drives the app with Robolectric from a store deep link into a card-style menu. It opens the
 * "Drinks and cakes" menu, checks the request and the category cards, then opens one category and
 * goes back. Last it opens a category nested inside another one that has no products. Every read
 * goes through the Rows helpers, which only see visible views, and each tap is followed by
 * Phone.settle() before the screen is read again.
 */
package com.dranotro.android.stores.menu;

import android.view.View;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A card-style menu shows category cards; a card opens its category, an empty one says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class MenuCategoryTest {

    @Test
    public void categoryCardOpensItsProducts() {
        SplashActivity activity = Phone.start(Phone.link("playoff://stores/1"));
        Rows.find(activity.findViewById(R.id.store_menus), R.id.menu_name, "Drinks and cakes").performClick();
        Phone.settle();
        // The stub server's received list must hold the fetch of menu 51 for storeId 1, the store
        // named in the link.
        assertTrue(HostApp.server().received.contains("GET Menus/51?storeId=1"));
        View screen = Phone.screen(activity).getView();
        assertEquals("Valid from 01.01. to 31.12.", ((TextView) screen.findViewById(R.id.menu_title)).getText().toString());
        assertEquals(Arrays.asList("Hot drinks", "Cakes", "Cold drinks"), Rows.texts(screen, R.id.menu_category_name));
        // Each card's second line joins its product names with " · ", so the Cakes card shows
        // "Cheesecake · Plum cake".
        assertEquals(Arrays.asList("Espresso · Cappuccino", "Cheesecake · Plum cake", "Juices · Lemonades"),
                Rows.texts(screen, R.id.menu_category_products));

        clickCategory(activity, "Cakes");
        assertEquals(MenuCategoryFragment.class, Phone.screen(activity).getClass());
        assertEquals(Arrays.asList("Cheesecake", "Plum cake"), Rows.texts(Phone.screen(activity).getView(), R.id.menu_product_name));

        // Going back returns to the card list, so a second card can be clicked from the same
        // activity.
        activity.onBackPressed();
        Phone.settle();
        clickCategory(activity, "Cold drinks");
        // Inside "Cold drinks", "Lemonades" is again a category; having no products, it hides the
        // recycler and shows only the empty text.
        clickCategory(activity, "Lemonades");
        screen = Phone.screen(activity).getView();
        assertEquals(View.GONE, screen.findViewById(R.id.recycler).getVisibility());
        assertEquals(Collections.singletonList("Nothing here yet."), Rows.texts(screen, R.id.empty_text));
    }

    /**
     * The category name text sits two levels below the clickable card, so the click goes to its
     * grandparent.
     */
    private static void clickCategory(SplashActivity activity, String name) {
        ((View) Rows.find(Phone.screen(activity).getView(), R.id.menu_category_name, name).getParent().getParent()).performClick();
        Phone.settle();
    }
}
