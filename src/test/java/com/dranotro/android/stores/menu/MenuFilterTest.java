/*
 * Opens store 2's "Lunch of the week" menu, picks one sub-allergen and one additive in the
 * toolbar's filter dialog, and checks three effects. The picks are saved as bracketed id lists in
 * the app preferences, and the rows of matching products show an overlay. The details of a
 * matching product also draw the sub-allergen in the warning colour. The dialog holds more than
 * one ListView, so they are gathered by walking its view tree rather than looked up by id.
 */
package com.dranotro.android.stores.menu;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;

/** A sub-allergen and an additive picked in the filter are stored, mark their products, and warn in the details. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "h1200dp")
public class MenuFilterTest {

    @Test
    public void filterMarksMatchingProducts() {
        SplashActivity activity = Phone.start(Phone.link("playoff://stores/2"));
        Rows.find(activity.findViewById(R.id.store_menus), R.id.menu_name, "Lunch of the week").performClick();
        Phone.settle();
        View screen = Phone.screen(activity).getView();
        Rows.tapMenuItem(screen, R.id.menu_filter);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<ListView> lists = new ArrayList<>();
        // collect visits views depth-first, so lists.get(0) is the first list in the dialog layout
        // (it holds "Hazelnuts") and lists.get(1) the second (it holds "Sweeteners").
        collect(dialog.getWindow().getDecorView(), lists);
        check(lists.get(0), "Hazelnuts");
        check(lists.get(1), "Sweeteners");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.settle();

        // Both preference values are read with a null default, so a pick that was never stored
        // fails the assertion instead of matching.
        assertEquals("[1]", Utils.getPreferences(activity).getString("com.dranotro.android.SUB_ALLERGENS_7", null));
        assertEquals("[3]", Utils.getPreferences(activity).getString("com.dranotro.android.ADDITIVES", null));
        List<String> marked = new ArrayList<>();
        // Rows.texts returns names in screen order, and a row counts as marked only when its
        // overlay view is VISIBLE, so the expected list is ordered as the rows are.
        for (String name : Rows.texts(screen, R.id.menu_product_name)) {
            if (Rows.row(screen, R.id.menu_product_name, name).findViewById(R.id.menu_product_overlay).getVisibility() == View.VISIBLE) {
                marked.add(name);
            }
        }
        assertEquals(Arrays.asList("Schnitzel with fries", "Apple strudel"), marked);

        // In the details of a marked product, the intolerance notice must be visible and the
        // picked sub-allergen drawn in the warning colour.
        Rows.row(screen, R.id.menu_product_name, "Apple strudel").performClick();
        Phone.settle();
        View details = Phone.screen(activity).getView();
        assertEquals(View.VISIBLE, details.findViewById(R.id.menu_product_intolerance).getVisibility());
        // The colour is resolved from resources instead of being written as a literal, so the
        // comparison follows the app's colour value.
        int warning = ContextCompat.getColor(activity, R.color.textcolor_warning);
        assertEquals(warning, ((TextView) Rows.find(details, R.id.menu_product_suballergen_name, "Hazelnuts")).getCurrentTextColor());
        assertEquals(Arrays.asList("Cereals containing gluten", "Eggs", "Milk", "Nuts"), Rows.texts(details, R.id.menu_product_allergen_name));
    }

    /**
     * Clicks every adapter position whose item's toString equals the name, so a name that appears
     * twice would be toggled twice; the position is also passed as the item id.
     */
    private static void check(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(name)) list.performItemClick(null, i, i);
        }
    }

    /**
     * Recursion stops at a ListView, so lists nested inside a list's own rows are never collected.
     */
    private static void collect(View view, List<ListView> lists) {
        if (view instanceof ListView) lists.add((ListView) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), lists);
        }
    }
}
