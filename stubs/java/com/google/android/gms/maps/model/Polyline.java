// Stand-in for Google Play services (play-services-maps): Polyline, a line drawn on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline {
    private final List<LatLng> mPoints;
    private final float mWidth;
    private final int mColor;

    /** The stand-in's own: made by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        mPoints = Collections.unmodifiableList(new ArrayList<>(options.getPoints()));
        mWidth = options.getWidth();
        mColor = options.getColor();
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public float getWidth() {
        return mWidth;
    }

    public int getColor() {
        return mColor;
    }
}
