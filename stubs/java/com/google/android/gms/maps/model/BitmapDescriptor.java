// Stand-in for Google Play services (play-services-maps): BitmapDescriptor, the image of a marker. The stand-in's
// map draws no markers, so it carries nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
