// Stand-in for android-maps-utils (0.5): ClusterManager. No clustering is done here: the manager keeps its
// items, and cluster() has its renderer put one marker per item on the map. As the map's marker click listener
// it hands a tap on an item's marker to the cluster item click listener. No cluster forms, so the cluster click
// listener is never called, and a camera move gives nothing to do.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        /** True when the click was handled. */
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        /** True when the click was handled. */
        boolean onClusterItemClick(T item);
    }

    private final List<T> mItems = new ArrayList<>();
    private DefaultClusterRenderer<T> mRenderer;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        mRenderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        mRenderer = renderer;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
    }

    public void clearItems() {
        mItems.clear();
    }

    public void addItems(Collection<T> items) {
        mItems.addAll(items);
    }

    public void cluster() {
        mRenderer.render(mItems);
    }

    @Override
    public void onCameraIdle() {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        final T item = mRenderer.getClusterItem(marker);
        return item != null && mOnClusterItemClickListener != null
                && mOnClusterItemClickListener.onClusterItemClick(item);
    }
}
