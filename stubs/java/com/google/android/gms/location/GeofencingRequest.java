// Stand-in for Google Play services (play-services-location): GeofencingRequest, the fences to add. No location
// service watches them here; the request keeps the fences for GeofencingClient.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingRequest {
    final List<Geofence> mGeofences;

    GeofencingRequest(List<Geofence> geofences) {
        mGeofences = geofences;
    }

    public static final class Builder {
        private final List<Geofence> mGeofences = new ArrayList<>();

        public Builder setInitialTrigger(int initialTrigger) {
            return this;
        }

        public Builder addGeofence(Geofence geofence) {
            mGeofences.add(geofence);
            return this;
        }

        public GeofencingRequest build() {
            return new GeofencingRequest(new ArrayList<>(mGeofences));
        }
    }
}
