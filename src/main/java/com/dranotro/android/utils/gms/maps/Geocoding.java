/*
 * Moshi model of a Geocoding API response, filled by MapUtils.getGeocoding, with address and
 * coordinates per result.
 */
package com.dranotro.android.utils.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class Geocoding {

    public String status;
    public Result[] results;

    public static class Result {
        public String formatted_address;
        public Geometry geometry;

        public static class Geometry {
            public LatLng location;
        }
    }
}
