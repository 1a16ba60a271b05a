/*
 * Opens MarketplaceFragment through START_FRAGMENT and checks its card, which is loaded for store
 * 0. It compares the product names, price tags and prices row by row, then the action bar title.
 */
package com.dranotro.android.stores.menu;

import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Off in this build: the marketplace shows the store-independent card, Stores/0/Card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class MarketplaceTest {

    @Test
    public void marketplaceShowsTheStoreIndependentCard() {
        // The launcher intent names MarketplaceFragment under START_FRAGMENT, so the marketplace
        // is the first screen.
        SplashActivity activity = Phone.start(Phone.launcher().putExtra("com.dranotro.android.START_FRAGMENT",
                MarketplaceFragment.class.getName()));
        assertTrue(HostApp.server().received.contains("GET Stores/0/Card"));
        View screen = Phone.screen(activity).getView();
        assertEquals(Arrays.asList("Heather honey", "Plum jam"), Rows.texts(screen, R.id.menu_product_name));
        assertEquals(Arrays.asList("500 g", "250 g"), Rows.texts(screen, R.id.menu_product_price_tag));
        assertEquals(Arrays.asList("6,50\u00a0€", "3,90\u00a0€"), Rows.texts(screen, R.id.menu_product_price));
        // The title is set on the activity's support action bar.
        assertEquals("Marketplace", activity.getSupportActionBar().getTitle().toString());
    }
}
