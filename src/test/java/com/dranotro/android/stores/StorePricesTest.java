/*
 * Builds a StorePricesView by hand against a store screen opened by link, since this build does
 * not add the tab. It checks the price rows for a known store and the error view for an unknown
 * one. Each view needs initForStoreId and Phone.settle before it is read.
 */
package com.dranotro.android.stores;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Off in this build (IS_TND): the store screen's Prices tab, built as StoreFragment builds it under that flag:
 * the store's prices from the server, named after the local tags; an unknown store shows the error view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class StorePricesTest {

    @Test
    public void pricesTabListsTheStoresPrices() {
        SplashActivity activity = Phone.start(Phone.link(Phone.app().getString(R.string.uri_scheme) + "://stores/1"));
        StoreFragment store = (StoreFragment) Phone.screen(activity);
        // The view is built from the activity and the store's details view.
        StorePricesView prices = new StorePricesView(activity, store.mDetails);
        prices.initForStoreId(store.mStoreId);
        Phone.settle();
        // Prices are fetched per store with the store id in the query string.
        assertTrue(HostApp.server().received.contains("GET TankNetz/Prices?storeId=1"));
        // A detached view is never laid out by the window, so it is measured and laid out at 480
        // by 800 by hand; without this, the RecyclerView would have no child rows to count.
        prices.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        prices.layout(0, 0, 480, 800);
        RecyclerView rows = prices.findViewById(R.id.recycler);
        assertEquals(2, rows.getChildCount());
        // Each row joins a name and a price, the price written with a decimal point and a euro
        // sign.
        assertEquals("Super E10 1.749 €", Phone.text(rows.getChildAt(0), R.id.name) + " " + Phone.text(rows.getChildAt(0), R.id.price));
        assertEquals("Diesel 1.659 €", Phone.text(rows.getChildAt(1), R.id.name) + " " + Phone.text(rows.getChildAt(1), R.id.price));

        // A second, fresh view is used for store 99 and only its error view's visibility is
        // checked, so it needs no layout.
        StorePricesView unknown = new StorePricesView(activity, store.mDetails);
        unknown.initForStoreId(99);
        Phone.settle();
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.prices_error).getVisibility());
    }
}
