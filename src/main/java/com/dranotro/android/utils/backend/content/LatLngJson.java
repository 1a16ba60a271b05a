/*
 * Latitude and longitude as two public doubles with lower-case names.
 */
package com.dranotro.android.utils.backend.content;

public class LatLngJson {
    public double lat, lng;
}
