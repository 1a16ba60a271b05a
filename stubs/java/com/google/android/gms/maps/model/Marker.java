// Stand-in for Google Play services (play-services-maps): Marker, a pin on a GoogleMap. Nothing shows it here:
// it has its position and remembers whether its info window is to be shown.
package com.google.android.gms.maps.model;

public final class Marker {
    private LatLng mPosition;
    private boolean mInfoWindowShown;

    /** The stand-in's own: made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        mPosition = options.mPosition;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }
}
