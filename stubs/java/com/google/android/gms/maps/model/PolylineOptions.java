// Stand-in for Google Play services (play-services-maps): PolylineOptions, what GoogleMap.addPolyline makes a
// line from. The stand-in's lines need none of it.
package com.google.android.gms.maps.model;

public final class PolylineOptions {
    public PolylineOptions addAll(Iterable<LatLng> points) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }
}
