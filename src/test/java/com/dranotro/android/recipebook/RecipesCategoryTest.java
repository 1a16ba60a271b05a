/*
 * Opens the Soups category card from the recipe book and checks its recipe list, then filters it
 * through the toolbar's SearchView. Each query is set without submitting, and Phone.settle runs
 * before the rows are read, so the list must follow the typed text. A query that matches nothing
 * leaves the list empty and fills the empty view.
 */
package com.dranotro.android.recipebook;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.stores.menu.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;

/** A category card lists its recipes; the search keeps those matching every term, or says none does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class RecipesCategoryTest {

    @Test
    public void categoryListsAndSearchesItsRecipes() {
        SplashActivity activity = Phone.start(Phone.launcher().putExtra("com.dranotro.android.START_FRAGMENT",
                RecipeBookFragment.class.getName()));
        Rows.row(Phone.screen(activity).getView(), R.id.menu_category_name, "Soups").performClick();
        Phone.settle();
        View screen = Phone.screen(activity).getView();
        assertEquals(RecipesCategoryFragment.class, Phone.screen(activity).getClass());
        // The category lists its recipes in this order: Pumpkin soup, then Lentil soup.
        assertEquals(Arrays.asList("Pumpkin soup", "Lentil soup"), Rows.texts(screen, R.id.recipe_name));

        Rows.tapMenuItem(screen, R.id.menu_search);
        // The SearchView is the action view of the menu_search item in the screen's own toolbar.
        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
        // Passing false to setQuery types the text without submitting it, so any filtering must
        // come from the text change alone.
        search.setQuery("SOUP sausage", false);
        Phone.settle();
        // "SOUP" still matches both soups, so case is ignored. Pumpkin soup drops out over
        // "sausage", and that word is not in Lentil soup's name either, so matching reaches beyond
        // the shown name.
        assertEquals(Collections.singletonList("Lentil soup"), Rows.texts(screen, R.id.recipe_name));
        search.setQuery("cake", false);
        Phone.settle();
        assertEquals(Collections.emptyList(), Rows.texts(screen, R.id.recipe_name));
        // The empty view quotes the query that found nothing.
        assertEquals(Collections.singletonList("No recipes found for \"cake\"."), Rows.texts(screen, android.R.id.empty));
    }
}
