package com.dranotro.android.stores;

import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The small map expands on a tap and collapses on back; a pin's balloon opens its store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class StoresMapTest {

    @Test
    public void pinBalloonOpensTheStore() {
        SplashActivity activity = Phone.start();
        StoresFragment stores = (StoresFragment) Phone.screen(activity);
        GoogleMap map = stores.mMap;
        // One pin a store, in the list's order: Bäckerei List, Café am Markt, Trattoria Lindener Berg.
        assertEquals(3, map.getMarkers().size());
        Marker trattoria = map.getMarkers().get(2);

        // In list mode a pin tap scrolls the list to the store and shows no balloon.
        map.performMarkerClick(trattoria);
        assertFalse(trattoria.isInfoWindowShown());

        int small = stores.mMapView.getHeight();
        map.performMapClick(new LatLng(52.37, 9.73));
        Phone.settle();
        int full = stores.getView().findViewById(R.id.container).getHeight();
        assertEquals(full, stores.mMapView.getHeight());
        assertTrue(small < full);

        map.performMarkerClick(trattoria);
        TextView title = trattoria.getInfoWindow().findViewById(R.id.balloon_title);
        TextView distance = trattoria.getInfoWindow().findViewById(R.id.balloon_distance);
        assertEquals("Trattoria Lindener Berg 2,4 km", title.getText() + " " + distance.getText());

        map.performInfoWindowClick(trattoria);
        Phone.settle();
        assertEquals(2, ((StoreFragment) Phone.screen(activity)).mStoreId);

        activity.onBackPressed();
        Phone.settle();
        stores = (StoresFragment) Phone.screen(activity);
        activity.onBackPressed();
        Phone.settle();
        assertEquals(small, stores.mMapView.getHeight());
        assertNull(stores.mMap.getMarkers().get(2).getInfoWindow());
    }
}
