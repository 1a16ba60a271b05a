/*
 * Clustering manager for MapItem markers that installs its own ClusterRenderer and exposes that
 * renderer's lookups in both directions between items and the markers drawn for them.
 */
package com.dranotro.android.utils.gms.maps;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class ClusterManager extends com.google.maps.android.clustering.ClusterManager<MapItem> {

    private final ClusterRenderer mRenderer;

    public ClusterManager(@NonNull Context context, GoogleMap map) {
        super(context, map);
        mRenderer = new ClusterRenderer(context, map, this);
        setRenderer(mRenderer);
    }

    public Marker toMarker(MapItem item) {
        return mRenderer.getMarker(item);
    }

    public MapItem toMapItem(Marker marker) {
        return mRenderer.getClusterItem(marker);
    }
}
