// Stand-in for Google Play services (play-services-maps): CameraUpdate, a camera move made by
// CameraUpdateFactory: the new target, and the new zoom or NaN to keep the map's zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng mTarget;
    final float mZoom;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }
}
