// Stand-in for Google Play services (play-services-maps): OnMapReadyCallback, told on the main thread that a
// MapView's GoogleMap can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
