package com.dranotro.android.utils.backend.content;

public class PolylineJson {
    /**
     * The encoded polyline. Lowercase, unlike the capitalized fields of the other classes.
     */
    public String points;
}
