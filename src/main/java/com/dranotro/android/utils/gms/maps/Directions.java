/*
 * Moshi model of a Directions API response, filled by MapUtils.getDirections; getLatLngs turns it
 * into one path.
 */
package com.dranotro.android.utils.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.dranotro.android.utils.moshi.Polyline;

import java.util.ArrayList;
import java.util.List;

public class Directions {

    public String status;
    public Route[] routes;

    /**
     * Returns null unless status is "OK". Otherwise it appends the step polylines of the first leg
     * of the first route in step order; any other routes and legs are ignored.
     */
    public List<LatLng> getLatLngs() {
        if (!"OK".equals(status)) return null;
        final List<LatLng> latLngs = new ArrayList<>();
        for (Route.Leg.Step step : routes[0].legs[0].steps) {
            latLngs.addAll(step.polyline);
        }
        return latLngs;
    }

    public static class Route {
        public Bounds bounds;
        public Leg[] legs;

        public static class Bounds {
            public LatLng northeast;
            public LatLng southwest;
        }

        public static class Leg {
            public String end_address;
            public LatLng end_location;
            public String start_address;
            public LatLng start_location;
            public Step[] steps;

            public static class Step {
                @Polyline
                public List<LatLng> polyline;
            }
        }
    }
}
