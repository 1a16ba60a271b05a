/*
 * Opens the recipe book, goes through All recipes to Pumpkin soup, and toggles its favourite menu
 * item. The item's title flips, and the recipe's id is stored in the preferences as a bracketed
 * list. Two back presses return to the book, whose favourites list then shows the recipe.
 */
package com.dranotro.android.recipebook;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.stores.menu.Rows;
import com.dranotro.android.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;

/** A recipe marked as favourite is kept on the phone and listed in the book's favourites tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class FavoriteRecipeTest {

    @Test
    public void favouriteIsKeptAndListed() {
        SplashActivity activity = Phone.start(Phone.launcher().putExtra("com.dranotro.android.START_FRAGMENT",
                RecipeBookFragment.class.getName()));
        Rows.row(Phone.screen(activity).getView(), R.id.menu_category_name, "All recipes").performClick();
        Phone.settle();
        Rows.row(Phone.screen(activity).getView(), R.id.recipe_name, "Pumpkin soup").performClick();
        Phone.settle();
        View recipe = Phone.screen(activity).getView();
        assertEquals("Add to favourites", favourite(recipe));
        // The favourite item sits in the toolbar menu, so it is tapped through Rows rather than by
        // a view click.
        Rows.tapMenuItem(recipe, R.id.menu_favorite);
        assertEquals("Remove from favourites", favourite(recipe));
        // The stored value holds the ids in brackets; here the one id, 601, is Pumpkin soup's.
        assertEquals("[601]", Utils.getPreferences(activity).getString("com.dranotro.android.FAVORITE_RECIPE_IDS", null));

        // One back press per screen opened above leads back to the book.
        activity.onBackPressed();
        Phone.settle();
        activity.onBackPressed();
        Phone.settle();
        assertEquals(Collections.singletonList("Pumpkin soup"), Rows.texts(Phone.screen(activity).getView(), R.id.recipe_name));
    }

    /**
     * Reads the title of the favourite item, which names the action a tap would take.
     */
    private static String favourite(View screen) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_favorite).getTitle().toString();
    }
}
