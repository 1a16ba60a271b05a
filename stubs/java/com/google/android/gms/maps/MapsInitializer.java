// Stand-in for Google Play services (play-services-maps): MapsInitializer. The stand-in's maps need nothing set
// up, so initialising always succeeds (ConnectionResult.SUCCESS, 0).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return 0;
    }
}
