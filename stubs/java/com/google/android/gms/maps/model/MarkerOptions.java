// Stand-in for Google Play services (play-services-maps): MarkerOptions, what GoogleMap.addMarker makes a
// marker from. The stand-in's markers only need the position.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng mPosition;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }
}
