/*
 * Draws every MapItem marker with the item's own icon, and every cluster, whatever its size, in
 * the accent color resolved once in the constructor.
 */
package com.dranotro.android.utils.gms.maps;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.dranotro.android.R;

public class ClusterRenderer extends DefaultClusterRenderer<MapItem> {

    private final int mColorAccent;

    public ClusterRenderer(Context context, GoogleMap map,
                           com.google.maps.android.clustering.ClusterManager<MapItem> clusterManager) {
        super(context, map, clusterManager);

        mColorAccent = ContextCompat.getColor(context, R.color.accent);
    }

    @Override
    protected void onBeforeClusterItemRendered(MapItem item, MarkerOptions markerOptions) {
        // The default options are applied first, so the item's icon overrides any icon they set.
        super.onBeforeClusterItemRendered(item, markerOptions);
        markerOptions.icon(item.getIcon());
    }

    @Override
    protected int getColor(int clusterSize) {
        return mColorAccent;
    }
}
