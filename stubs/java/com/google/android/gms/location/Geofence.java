// Stand-in for Google Play services (play-services-location): Geofence, a circular region watched for
// transitions. The stand-in's fences are instances of Geofence.Circle, whose getters let a test that plays
// the location service see what was registered.
package com.google.android.gms.location;

public interface Geofence {
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    int GEOFENCE_TRANSITION_DWELL = 4;

    long NEVER_EXPIRE = -1L;

    String getRequestId();

    final class Builder {
        private String mRequestId;
        private double mLatitude;
        private double mLongitude;
        private float mRadius;
        private int mTransitionTypes;
        private int mLoiteringDelay;
        private long mExpirationDuration;

        public Builder setRequestId(String requestId) {
            mRequestId = requestId;
            return this;
        }

        /** The radius is in metres. */
        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            mLatitude = latitude;
            mLongitude = longitude;
            mRadius = radius;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            mTransitionTypes = transitionTypes;
            return this;
        }

        /** In milliseconds; it matters for GEOFENCE_TRANSITION_DWELL. */
        public Builder setLoiteringDelay(int loiteringDelayMs) {
            mLoiteringDelay = loiteringDelayMs;
            return this;
        }

        /** In milliseconds, or NEVER_EXPIRE. */
        public Builder setExpirationDuration(long durationMillis) {
            mExpirationDuration = durationMillis;
            return this;
        }

        public Geofence build() {
            if (mRequestId == null) throw new IllegalArgumentException("Request ID not set.");
            return new Circle(this);
        }
    }

    final class Circle implements Geofence {
        private final String mRequestId;
        private final double mLatitude;
        private final double mLongitude;
        private final float mRadius;
        private final int mTransitionTypes;
        private final int mLoiteringDelay;
        private final long mExpirationDuration;

        Circle(Builder builder) {
            mRequestId = builder.mRequestId;
            mLatitude = builder.mLatitude;
            mLongitude = builder.mLongitude;
            mRadius = builder.mRadius;
            mTransitionTypes = builder.mTransitionTypes;
            mLoiteringDelay = builder.mLoiteringDelay;
            mExpirationDuration = builder.mExpirationDuration;
        }

        @Override
        public String getRequestId() {
            return mRequestId;
        }

        public double getLatitude() {
            return mLatitude;
        }

        public double getLongitude() {
            return mLongitude;
        }

        public float getRadius() {
            return mRadius;
        }

        public int getTransitionTypes() {
            return mTransitionTypes;
        }

        public int getLoiteringDelay() {
            return mLoiteringDelay;
        }

        public long getExpirationDuration() {
            return mExpirationDuration;
        }

        @Override
        public String toString() {
            return "Geofence[" + mRequestId + " " + mLatitude + "," + mLongitude + " r=" + mRadius
                    + " transitions=" + mTransitionTypes + "]";
        }
    }
}
