/*
 * Opens the recipe book directly through START_FRAGMENT and checks what it builds from the GET
 * Recipes reply. It shows two tabs, the all card followed by the category cards with their recipe
 * names joined by " · ", and the empty text of the favourites tab.
 */
package com.dranotro.android.recipebook;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.stores.menu.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Off in this build: the recipe book shows the "all" card and the category cards; the favourites tab is empty at first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class RecipeBookTest {

    @Test
    public void bookShowsCategoryCardsAndFavourites() {
        SplashActivity activity = Phone.start(Phone.launcher().putExtra("com.dranotro.android.START_FRAGMENT",
                RecipeBookFragment.class.getName()));
        // The book fetches its recipes from the stub server when it opens.
        assertTrue(HostApp.server().received.contains("GET Recipes"));
        View screen = Phone.screen(activity).getView();
        TabLayout tabs = screen.findViewById(R.id.indicator);
        assertEquals("Recipes", tabs.getTabAt(0).getText().toString());
        assertEquals("Favourites", tabs.getTabAt(1).getText().toString());
        // The all card comes first, followed by one card per category.
        assertEquals(Arrays.asList("All recipes", "Soups", "Baking"), Rows.texts(screen, R.id.menu_category_name));
        // The all card lists the four recipes alphabetically, while each category card keeps its
        // own order.
        assertEquals(Arrays.asList("Apple pie · Lentil soup · Plum cake · Pumpkin soup", "Pumpkin soup · Lentil soup",
                "Plum cake · Apple pie"), Rows.texts(screen, R.id.menu_category_products));
        // The favourites list is found in the same view tree, so its empty text is read without
        // switching tabs.
        assertEquals(Arrays.asList("You have no favourite recipes yet."), Rows.texts(screen, android.R.id.empty));
    }
}
