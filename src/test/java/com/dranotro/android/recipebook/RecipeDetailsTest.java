/*
 * Drives the app from the recipe book into one recipe and checks its sliding details screen:
 * ingredient names and amounts, the portion buttons, the steps and the header's toolbar title.
 * Every tap is followed by Phone.settle before anything is read. Phone.screen is asked again after
 * each navigation because the shown fragment changes.
 */
package com.dranotro.android.recipebook;

import android.support.v4.view.ViewPager;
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

/** A recipe with pictures opens the sliding details: ingredients scaled by the portions, steps, a header that follows the tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class RecipeDetailsTest {

    @Test
    public void recipeScalesItsIngredients() {
        // The launcher intent names RecipeBookFragment under START_FRAGMENT, so the run starts in
        // the recipe book, whose rows are found by their visible text.
        SplashActivity activity = Phone.start(Phone.launcher().putExtra("com.dranotro.android.START_FRAGMENT",
                RecipeBookFragment.class.getName()));
        Rows.row(Phone.screen(activity).getView(), R.id.menu_category_name, "Baking").performClick();
        Phone.settle();
        Rows.row(Phone.screen(activity).getView(), R.id.recipe_name, "Plum cake").performClick();
        Phone.settle();
        assertEquals(SlidingRecipeFragment.class, Phone.screen(activity).getClass());
        // The details are loaded with GET Recipes/611, and the server's request log must hold it.
        assertTrue(HostApp.server().received.contains("GET Recipes/611"));
        View screen = Phone.screen(activity).getView();
        assertEquals(Arrays.asList("Flour", "Plums"), Rows.texts(screen, R.id.recipe_ingredients_row_name));
        assertEquals(Arrays.asList("500 g", "1½ kg"), Rows.texts(screen, R.id.recipe_ingredients_row_amount));
        // Four taps on the decrement button bring the count to 8 portions, and each tap settles
        // before the next.
        for (int i = 0; i < 4; i++) {
            screen.findViewById(R.id.recipe_ingredients_portions_decrement).performClick();
            Phone.settle();
        }
        assertEquals(Arrays.asList("8 portions"), Rows.texts(screen, R.id.recipe_ingredients_portions));
        // Both amounts fall to two thirds, which fits twelve portions at the start: 500 g × 8/12 =
        // 333⅓ g and 1½ kg × 8/12 = 1 kg.
        assertEquals(Arrays.asList("333⅓ g", "1 kg"), Rows.texts(screen, R.id.recipe_ingredients_row_amount));
        assertEquals(Arrays.asList("Knead the dough and let it rise.", "Top with plums, bake for 40 minutes."),
                Rows.texts(screen, R.id.recipe_step_text));

        // The steps tab collapses the header, which then shows the title in the toolbar.
        assertEquals(0f, screen.findViewById(R.id.toolbar_title).getAlpha(), 0.01f);
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1, false);
        // The pager jumps to the steps tab without animation, and settling lets the header react
        // before its title's alpha is read.
        Phone.settle();
        // Alpha is a float, so both checks allow a 0.01 tolerance.
        assertEquals(1f, screen.findViewById(R.id.toolbar_title).getAlpha(), 0.01f);
    }
}
