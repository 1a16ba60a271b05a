/*
 * Stars a store opened by deep link, finds it in My favourites from the profile, then unstars it
 * there. The server's request log confirms the star. Going back shows an empty favourites list.
 * The star helper taps the toolbar item on whatever screen is current, so it must run while a
 * store screen is shown.
 */
package com.dranotro.android.stores;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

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

/** The star marks the store a favourite on the server; My favourites lists it until it is unstarred. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class FavoriteStoreTest {

    @Test
    public void starredStoreIsListedInMyFavorites() {
        // The link is the app's own scheme from R.string.uri_scheme followed by stores/2.
        SplashActivity activity = Phone.start(Phone.link(Phone.app().getString(R.string.uri_scheme) + "://stores/2"));
        star(activity);
        // Starring is stored on the server through POST v2/Me.
        assertTrue(HostApp.server().received.contains("POST v2/Me"));

        activity.findViewById(R.id.drawer_item_profile).performClick();
        Phone.settle();
        activity.findViewById(R.id.profile_my_favorites).performClick();
        Phone.settle();
        assertEquals(MyFavoritesFragment.class, Phone.screen(activity).getClass());
        RecyclerView favorites = activity.findViewById(R.id.recycler);
        // Only the store starred above is listed, as one tile.
        assertEquals(1, favorites.getChildCount());
        View tile = favorites.getChildAt(0);
        assertEquals("Trattoria Lindener Berg", ((TextView) tile.findViewById(R.id.store_name)).getText().toString());

        tile.performClick();
        Phone.settle();
        // The tile opened the same store again, and a second tap on the star removes it.
        star(activity);
        activity.onBackPressed();
        Phone.settle();
        // Back returns to My favourites, where the empty view is now visible.
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
    }

    /** Taps the star in the store screen's toolbar. */
    private static void star(SplashActivity activity) {
        // The toolbar belongs to the current screen's view, not the activity, so the star must be
        // tapped while the store screen is shown.
        Toolbar toolbar = Phone.screen(activity).getView().findViewById(R.id.toolbar);
        // The flags argument 0 means the item's action runs without extra options.
        toolbar.getMenu().performIdentifierAction(R.id.menu_favorite, 0);
        Phone.settle();
    }
}
