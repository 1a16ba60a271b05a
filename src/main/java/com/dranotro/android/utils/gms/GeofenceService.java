/*
 * Receives geofence transitions through the PendingIntent that Geofences.restart registers. It
 * forwards each triggering fence to Geofences.handleEvent as an enter or an exit, then
 * re-registers the fence set around the new position.
 */
package com.dranotro.android.utils.gms;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.dranotro.android.utils.L;

import java.util.List;

public class GeofenceService extends IntentService {
	public GeofenceService() {
		super("GeofenceService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final GeofencingEvent event = GeofencingEvent.fromIntent(intent);
		// On an error event no fence is handled and the fences are not re-registered.
		if (event.hasError()) {
			final GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
			L.e("GeofenceService: Transition Error: " + availability.getErrorString(event.getErrorCode()));
			return;
		}

		final List<Geofence> triggered = event.getTriggeringGeofences();
		final int count = triggered.size();
		for (int i = 0; i < count; i++) {
			final String id = triggered.get(i).getRequestId();

			L.d("GeofenceService: Triggered " + id);
			// Geofences.restart registers the stores' fences for DWELL (after the loitering delay),
			// which counts as entering.
			switch (event.getGeofenceTransition()) {
				case Geofence.GEOFENCE_TRANSITION_DWELL:
				case Geofence.GEOFENCE_TRANSITION_ENTER:
					Geofences.handleEvent(this, id, true);
					break;
				case Geofence.GEOFENCE_TRANSITION_EXIT:
					Geofences.handleEvent(this, id, false);
					break;
			}
		}

		// Runs after every event, including an exit from the UserRegion fence, whose id
		// handleEvent ignores, so the registered store fences keep following the device.
		Geofences.restart(this);
	}
}
