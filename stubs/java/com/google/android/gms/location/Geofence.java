// Stand-in for Google Play services (play-services-location): Geofence, a circular region watched for
// transitions. No location service watches it here, so a stand-in fence keeps only its request id and the
// transitions it is watched for, which GeofencingClient's own entry reads.
package com.google.android.gms.location;

public interface Geofence {
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    int GEOFENCE_TRANSITION_DWELL = 4;

    long NEVER_EXPIRE = -1L;

    String getRequestId();

    final class Builder {
        private String mRequestId;
        private int mTransitionTypes;

        public Builder setRequestId(String requestId) {
            mRequestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            mTransitionTypes = transitionTypes;
            return this;
        }

        public Builder setLoiteringDelay(int loiteringDelayMs) {
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            return this;
        }

        public Geofence build() {
            return new Fence(mRequestId, mTransitionTypes);
        }
    }

    /** The stand-in's own: a fence with the transitions it is watched for. */
    final class Fence implements Geofence {
        private final String mRequestId;
        final int mTransitionTypes;

        Fence(String requestId, int transitionTypes) {
            mRequestId = requestId;
            mTransitionTypes = transitionTypes;
        }

        @Override
        public String getRequestId() {
            return mRequestId;
        }
    }
}
