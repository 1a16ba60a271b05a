// Stand-in for Google Play services (play-services-maps): CameraPosition, where the map looks: the target at
// the centre and the zoom level. The stand-in's map has no tilt or bearing.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
