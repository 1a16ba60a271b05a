/*
 * Starts the app from the launcher and checks the store tiles in list order. The user then refuses
 * the location request, and the refusal opens LocationFragment. Back returns to the list, and one
 * store is opened from it. The permission request is taken from Robolectric's record of the last
 * request and answered through onRequestPermissionsResult.
 */
package com.dranotro.android.stores;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.informations.LocationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The start screen lists the stores nearest first; refusing location opens LocationFragment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class StoresListTest {

    @Test
    public void listsStoresNearestFirstAndOpensOne() {
        // Start is given the camera permission alone, and the list still asks for fine location.
        SplashActivity activity = Phone.start(Phone.launcher(), Manifest.permission.CAMERA);

        RecyclerView recycler = activity.findViewById(R.id.recycler);
        List<String> tiles = new ArrayList<>();
        // Each tile is reduced to name, category and distance, so order and content are checked
        // together.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View tile = recycler.getChildAt(i);
            tiles.add(Phone.text(tile, R.id.store_name) + ", " + Phone.text(tile, R.id.store_category) + ", " + Phone.text(tile, R.id.store_distance));
        }
        assertEquals(Arrays.asList("Bäckerei List, Bakery, 1,2 km", "Café am Markt, Café, 1,4 km",
                "Trattoria Lindener Berg, Restaurant, 2,4 km"), tiles);

        // The list asked for the location; the user refuses.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request asks for ACCESS_FINE_LOCATION only.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(request.requestedPermissions));
        // The same request code and permissions are handed back with PERMISSION_DENIED, as the
        // system would report a refusal.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Phone.settle();
        // Refusing location leads to LocationFragment.
        assertEquals(LocationFragment.class, Phone.screen(activity).getClass());

        activity.onBackPressed();
        Phone.settle();
        // The recycler is looked up again after back instead of using the earlier reference.
        recycler = activity.findViewById(R.id.recycler);
        recycler.getChildAt(1).performClick();
        Phone.settle();
        StoreFragment store = (StoreFragment) Phone.screen(activity);
        assertEquals(1, store.mStoreId);
        // Tile 1 is Café am Markt, store 1, whose name appears as the toolbar title.
        assertEquals("Café am Markt", Phone.text(store.getView(), R.id.toolbar_title));
    }
}
