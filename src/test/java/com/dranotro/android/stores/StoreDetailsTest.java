/*
 * Walks a store's screen: the list that an unknown store's link falls back to, the details header,
 * the phone intent, the Infos and Offers tabs, the map and the sister stores pager. After each
 * back press the StoreFragment is fetched again from Phone.screen rather than reused. Fields such
 * as mDetails, mIndicator, mTabs and mStoreId are read directly. The titles helper turns a
 * TabLayout into its tab texts so the whole tab set is compared at once.
 */
package com.dranotro.android.stores;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.offers.OfferFragment;
import com.google.android.gms.maps.model.LatLng;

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
import static org.robolectric.Shadows.shadowOf;

/** A link to an unknown store closes; a store's details, map, sister stores and Offers and Infos tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class StoreDetailsTest {

    @Test
    public void storeShowsDetailsAndTabs() {
        // Store 99 does not open a store screen; the stores list is shown instead.
        SplashActivity activity = Phone.start(Phone.link(Phone.app().getString(R.string.uri_scheme) + "://stores/99"));
        assertEquals(StoresFragment.class, Phone.screen(activity).getClass());

        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(1).performClick();
        // Child 1 of the list is Café am Markt, whose details follow.
        Phone.settle();
        StoreFragment store = (StoreFragment) Phone.screen(activity);
        View details = store.mDetails;
        // The four fields are joined into one string so a single assertion covers them; the
        // distance uses a decimal comma.
        assertEquals("Café am Markt, Marktstraße 1, 30159 Hannover, Café, 1,4 km", Phone.text(details, R.id.store_name) + ", "
                + Phone.text(details, R.id.store_address) + ", " + Phone.text(details, R.id.store_category) + ", " + Phone.text(details, R.id.store_distance));
        assertEquals("Opening hours", Phone.text(details, R.id.opening_hours_name));
        assertEquals("Coffee and cake at the market", Phone.text(details, R.id.store_teaser));
        // The Offers tab title carries the offer count in brackets.
        assertEquals(Arrays.asList("Details", "Offers (4)", "Information"), titles(store.mIndicator));

        // The phone row starts an activity whose data is a tel: URI with the store's number.
        details.findViewById(R.id.store_phone).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals("tel:+49 511 100100", call.getData().toString());

        store.mIndicator.getTabAt(2).select();
        Phone.settle();
        // Tab 2 is a StoreInfosView; its list's child 1 holds the Wi-Fi entry.
        ListView infos = ((StoreInfosView) store.mTabs.get(2)).mList;
        assertEquals("Wi-Fi", Phone.text(infos.getChildAt(1), R.id.title));

        store.mIndicator.getTabAt(1).select();
        Phone.settle();
        // The offers list is looked up inside tab 1's own view, since other recyclers exist in the
        // activity.
        RecyclerView offers = store.mTabs.get(1).findViewById(R.id.recycler);
        offers.getChildAt(0).performClick();
        Phone.settle();
        assertEquals(OfferFragment.class, Phone.screen(activity).getClass());

        activity.onBackPressed();
        Phone.settle();
        store = (StoreFragment) Phone.screen(activity);
        // The map is reached through getMapAsync, so the click runs in the callback once the map
        // is ready, and the settle that follows lets it open StoreMapFragment.
        store.mDetails.mMapView.getMapAsync(map -> map.performMapClick(new LatLng(52.37, 9.73)));
        Phone.settle();
        assertEquals(StoreMapFragment.class, Phone.screen(activity).getClass());

        // The sister store of the same loyalty program, a store without infos.
        activity.onBackPressed();
        Phone.settle();
        store = (StoreFragment) Phone.screen(activity);
        // Sister stores sit in the details' stores pager; its first child is Bäckerei List.
        ViewGroup sisters = store.mDetails.findViewById(R.id.stores_pager_pager);
        assertEquals("Bäckerei List", Phone.text(sisters.getChildAt(0), R.id.store_name));
        sisters.getChildAt(0).performClick();
        Phone.settle();
        store = (StoreFragment) Phone.screen(activity);
        // The sister's screen belongs to store 3.
        assertEquals(3, store.mStoreId);
        // Only two tabs appear because this store has no infos and gets no Information tab.
        assertEquals(Arrays.asList("Details", "Offers (3)"), titles(store.mIndicator));
    }

    /**
     * Reads each tab's text in index order; an empty TabLayout gives an empty list.
     */
    private static List<String> titles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        return titles;
    }
}
