/*
 * Checks the geofences registered at start and what their transitions do, fired through
 * GeofencingClient's performTransition. A dwell on a store fence must post one notification whose
 * tap opens that store's screen, and a second dwell soon after must add none. An exit from the
 * user region, once a new location has been simulated, must register the fences again in a new
 * order, with the user region still last.
 */
package com.dranotro.android.utils.gms;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.dranotro.android.SplashActivity;
import com.dranotro.android.stores.StoreFragment;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Geofences of the nearest stores: staying at an open store shows its message, leaving the user region moves the fences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class GeofenceAlertTest {

    @Test
    public void stayingAtAStoreAlerts() throws Exception {
        SplashActivity activity = Phone.start();
        // Two store fences and the user region are registered at start, in this order; the later
        // re-registration is compared against it.
        assertEquals(Arrays.asList("Geofence/31/3", "Geofence/30/1", "UserRegion"), GeofencingClient.getRegisteredIds());

        // The user stays at the bakery (open all day): its message opens the store; staying again soon shows nothing new.
        assertTrue(GeofencingClient.performTransition(Geofence.GEOFENCE_TRANSITION_DWELL, "Geofence/31/3"));
        Phone.settle();
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("Bäckerei List: Fresh rolls are out of the wood oven.", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)
                + ": " + shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue(GeofencingClient.performTransition(Geofence.GEOFENCE_TRANSITION_DWELL, "Geofence/31/3"));
        Phone.settle();
        assertEquals(1, notifications().size());
        // Replaying the notification's saved intent on the running activity plays the user's tap.
        Phone.newIntent(activity, shadowOf(shown.get(0).contentIntent).getSavedIntent());
        assertEquals(StoreFragment.class, Phone.screen(activity).getClass());
        // The store screen must receive store id 3 in its arguments, the store of the fence that
        // was dwelt in.
        assertEquals(3, Phone.screen(activity).getArguments().getLong("com.dranotro.android.STORE_ID"));

        // In Linden the café is nearer than the bakery: leaving the user region registers the fences anew.
        Location linden = new Location(LocationManager.GPS_PROVIDER);
        linden.setLatitude(52.3655);
        linden.setLongitude(9.7102);
        linden.setTime(System.currentTimeMillis());
        // The fix is simulated before the exit transition, so the re-registration that follows
        // already sees the new position.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(linden);
        assertTrue(GeofencingClient.performTransition(Geofence.GEOFENCE_TRANSITION_EXIT, "UserRegion"));
        Phone.settle();
        // The same three ids as at start, with only the two store fences swapped, so
        // re-registering replaces the set instead of adding to it.
        assertEquals(Arrays.asList("Geofence/30/1", "Geofence/31/3", "UserRegion"), GeofencingClient.getRegisteredIds());
    }

    /**
     * Reads every notification currently posted, through Robolectric's shadow of the notification
     * service.
     */
    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
