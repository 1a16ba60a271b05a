// Stand-in for Google Play services (play-services-maps): Polyline, a line on a GoogleMap. The stand-in's map
// draws no lines, so it carries nothing.
package com.google.android.gms.maps.model;

public final class Polyline {
}
