/*
 * Opens "Schnitzel with fries", a product with pictures, from store 2's weekly lunch menu, and
 * checks the sliding details screen. The checks cover its three tab titles and the details tab's
 * name, price and component. They also cover the separate lists of allergens, sub-allergens and
 * additives, the ingredient count and the allergen icons. Last come the nutrition facts and, after
 * paging to the third tab, the info titles. All texts are read through Rows, which sees visible
 * views only.
 */
package com.dranotro.android.stores.menu;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A product with pictures opens the sliding details: details, nutrition facts and infos tabs, allergen icons by name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "h1600dp")
public class ProductDetailsTest {

    @Test
    public void productShowsDetailsNutritionFactsAndInfos() {
        SplashActivity activity = Phone.start(Phone.link("playoff://stores/2"));
        Rows.find(activity.findViewById(R.id.store_menus), R.id.menu_name, "Lunch of the week").performClick();
        Phone.settle();
        Rows.row(Phone.screen(activity).getView(), R.id.menu_product_name, "Schnitzel with fries").performClick();
        Phone.settle();
        // A product with pictures opens a SlidingMenuProductFragment rather than the plain details
        // screen.
        assertEquals(SlidingMenuProductFragment.class, Phone.screen(activity).getClass());
        View screen = Phone.screen(activity).getView();
        TabLayout tabs = screen.findViewById(R.id.indicator);
        List<String> titles = new ArrayList<>();
        // Tab titles are read from the TabLayout's tabs, since they are not TextViews with a
        // shared id.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(Arrays.asList("Details", "Nutrition facts", "Information"), titles);

        assertEquals(Arrays.asList("Schnitzel with fries"), Rows.texts(screen, R.id.menu_product_name));
        assertEquals(Arrays.asList("8,50\u00a0€"), Rows.texts(screen, R.id.menu_product_price));
        assertEquals(Arrays.asList("Side salad"), Rows.texts(screen, R.id.menu_product_component_name));
        // Allergens and sub-allergens use different view ids, so Wheat and Hazelnuts are checked
        // in their own list.
        assertEquals(Arrays.asList("Cereals containing gluten", "Eggs", "Mustard", "Nuts"), Rows.texts(screen, R.id.menu_product_allergen_name));
        assertEquals(Arrays.asList("Wheat", "Hazelnuts"), Rows.texts(screen, R.id.menu_product_suballergen_name));
        assertEquals(Arrays.asList("Preservatives", "Sweeteners"), Rows.texts(screen, R.id.menu_product_additive_name));
        // The ingredient count comes from the grid's adapter, so it counts items whether or not
        // they are laid out on screen.
        assertEquals(5, ((GridView) screen.findViewById(R.id.menu_product_ingredients)).getAdapter().getCount());
        // Wheat is a sub-allergen and Mustard an allergen, so each is looked up under its own id
        // before its icon is checked.
        for (String allergen : Arrays.asList("Mustard", "Wheat")) {
            TextView row = (TextView) Rows.find(screen, allergen.equals("Wheat") ? R.id.menu_product_suballergen_name
                    : R.id.menu_product_allergen_name, allergen);
            // Index 0 of getCompoundDrawables is the left drawable, where the allergen icon must
            // be set.
            assertNotNull(allergen + " icon", row.getCompoundDrawables()[0]);
        }

        assertEquals(Arrays.asList("per portion (250 g)"), Rows.texts(screen, R.id.menu_product_nutrition_facts_gram));
        // Only the first per-100 row is checked: energy as kJ and kcal.
        assertEquals("1050 kJ / 251 kcal", Rows.texts(screen, R.id.menu_product_nutrition_facts_row_per_100).get(0));
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(2);
        // setCurrentItem(2) moves to the third tab, "Information", whose title views list the
        // infos.
        Phone.settle();
        assertEquals(Arrays.asList("Origin", "Frying"), Rows.texts(screen, R.id.title));
    }
}
