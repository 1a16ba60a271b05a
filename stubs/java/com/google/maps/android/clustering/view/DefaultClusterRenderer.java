// Stand-in for android-maps-utils (0.5): DefaultClusterRenderer. Nothing is clustered here: render, the
// stand-in's own call from ClusterManager.cluster(), adds one marker per item to the map, with the options that
// onBeforeClusterItemRendered sets, and keeps which marker shows which item. The markers of an earlier render
// stay until GoogleMap.clear().
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private final GoogleMap mMap;
    private final Map<T, Marker> mItemMarkers = new HashMap<>();
    private final Map<Marker, T> mMarkerItems = new HashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        mMap = map;
    }

    /** The stand-in's own: called by ClusterManager.cluster() with all its items. */
    public void render(Collection<T> items) {
        mItemMarkers.clear();
        mMarkerItems.clear();
        for (T item : items) {
            final MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
            onBeforeClusterItemRendered(item, markerOptions);
            final Marker marker = mMap.addMarker(markerOptions);
            mItemMarkers.put(item, marker);
            mMarkerItems.put(marker, item);
        }
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /** The colour of a cluster's icon; no cluster is drawn here, so it is never asked for. */
    protected int getColor(int clusterSize) {
        return 0;
    }

    /** The marker of the item, or null while the item is not on the map. */
    public Marker getMarker(T item) {
        return mItemMarkers.get(item);
    }

    public T getClusterItem(Marker marker) {
        return mMarkerItems.get(marker);
    }
}
