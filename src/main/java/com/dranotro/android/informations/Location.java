package com.dranotro.android.informations;

/**
 * One choice in the location list: a store row or the fallback place. LocationFragment stores the
 * chosen one's id, name and coordinates in the LOCATION_* preferences.
 */
public class Location {
    /**
     * Store _id, or 0 for the fallback place. LocationAdapter uses it as the stable item id.
     */
    public long Id;
    public String Name;
    public String Address;
    public String PictureUrl;
    public double Lat;
    public double Lng;
}
