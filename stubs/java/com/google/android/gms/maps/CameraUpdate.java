// Stand-in for Google Play services (play-services-maps): CameraUpdate, a camera move made by
// CameraUpdateFactory. It works out the new CameraPosition from the map it is applied to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Target {
        CameraPosition apply(GoogleMap map);
    }

    private final Target mTarget;

    CameraUpdate(Target target) {
        mTarget = target;
    }

    CameraPosition apply(GoogleMap map) {
        return mTarget.apply(map);
    }
}
