// Stand-in for Google Play services (play-services-maps): LocationSource, a source of the position that the
// map's my-location layer shows instead of the device's. The stand-in's map has no such layer and never
// activates it.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
