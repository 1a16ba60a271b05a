// Stand-in for Google Play services (play-services-maps): Marker, a pin on a GoogleMap. Nothing shows it here:
// it has its position and, while its info window is shown, the view that the map's info window adapter gave.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private LatLng mPosition;
    private final GoogleMap mMap;
    private boolean mInfoWindowShown;
    private View mInfoWindow;

    /** The stand-in's own: made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options, GoogleMap map) {
        mPosition = options.mPosition;
        mMap = map;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
        mInfoWindow = mMap.getInfoWindow(this);
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
        mInfoWindow = null;
    }

    /** The stand-in's own: the info window's view while it is shown, as the adapter gave it. */
    public View getInfoWindow() {
        return mInfoWindow;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }
}
