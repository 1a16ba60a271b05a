// Stand-in for Google Play services (play-services-maps): CameraUpdateFactory. Zoom levels are those of Google
// Maps' Web Mercator tiles (the world is 256 dp wide at zoom 0 and doubles per level) and are kept within
// [2, 21]. As in Play services, newLatLngBounds needs a map that has been laid out.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate(map -> cameraPosition);
    }

    /** Tilt and bearing stay as they are. */
    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(map -> {
            final CameraPosition current = map.getCameraPosition();
            return new CameraPosition(latLng, GoogleMap.clampZoom(zoom), current.tilt, current.bearing);
        });
    }

    /**
     * The largest zoom at which the bounds fit into the map less the padding (in pixels) on every side,
     * centred; tilt and bearing become 0.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(map -> {
            final int width = map.getMapWidth();
            final int height = map.getMapHeight();
            if (width == 0 || height == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0."
                        + " Most likely, layout has not yet occured for the map view.");
            }
            final double west = GoogleMap.mercatorX(bounds.southwest.longitude);
            double east = GoogleMap.mercatorX(bounds.northeast.longitude);
            if (east < west) east += 1;
            final double north = GoogleMap.mercatorY(bounds.northeast.latitude);
            final double south = GoogleMap.mercatorY(bounds.southwest.latitude);

            final double worldAtZoom0 = map.getWorldSize(0);
            final double zoomX = east > west
                    ? log2(Math.max(1, width - 2 * padding) / ((east - west) * worldAtZoom0)) : Double.MAX_VALUE;
            final double zoomY = south > north
                    ? log2(Math.max(1, height - 2 * padding) / ((south - north) * worldAtZoom0)) : Double.MAX_VALUE;
            final float zoom = GoogleMap.clampZoom((float) Math.min(zoomX, zoomY));
            final LatLng center = new LatLng(GoogleMap.latitudeOf((north + south) / 2),
                    GoogleMap.longitudeOf((west + east) / 2));
            return new CameraPosition(center, zoom, 0f, 0f);
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
