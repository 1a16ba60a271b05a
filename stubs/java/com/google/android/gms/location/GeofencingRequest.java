// Stand-in for Google Play services (play-services-location): GeofencingRequest, the fences to add. No location
// service watches them here, so the request keeps nothing.
package com.google.android.gms.location;

public class GeofencingRequest {
    GeofencingRequest() {
    }

    public static final class Builder {
        public Builder setInitialTrigger(int initialTrigger) {
            return this;
        }

        public Builder addGeofence(Geofence geofence) {
            return this;
        }

        public GeofencingRequest build() {
            return new GeofencingRequest();
        }
    }
}
