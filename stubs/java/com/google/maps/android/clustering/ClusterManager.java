// Stand-in for android-maps-utils (0.5): ClusterManager, which groups its items by their distance on the screen
// at the map's zoom and has its renderer put the groups on the map. Items closer than 100 dp (a square around
// the first item of a group, in the order added) form one cluster. Unlike the library it clusters and renders
// at once on the calling thread, and again when the camera stops at another zoom. As the map's marker click
// listener it hands taps on its markers to the cluster and cluster item listeners.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener {

    private static final int MAX_DISTANCE_AT_ZOOM = 100;

    public interface OnClusterClickListener<T extends ClusterItem> {
        /** True when the click was handled. */
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        /** True when the click was handled. */
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap mMap;
    private final List<T> mItems = new ArrayList<>();
    private DefaultClusterRenderer<T> mRenderer;
    private OnClusterClickListener<T> mOnClusterClickListener;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;
    private float mClusteredZoom = Float.NaN;

    public ClusterManager(Context context, GoogleMap map) {
        mMap = map;
        mRenderer = new DefaultClusterRenderer<>(context, map, this);
    }

    /** The old renderer's markers are removed and the items drawn anew. */
    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        mRenderer.onRemove();
        mRenderer = renderer;
        cluster();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mOnClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
    }

    /** The map keeps its markers until the next cluster(). */
    public void clearItems() {
        mItems.clear();
    }

    public void addItems(Collection<T> items) {
        mItems.addAll(items);
    }

    public void cluster() {
        mClusteredZoom = mMap.getCameraPosition().zoom;
        mRenderer.onClustersChanged(computeClusters((int) mClusteredZoom));
    }

    @Override
    public void onCameraIdle() {
        if (mMap.getCameraPosition().zoom != mClusteredZoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        final Cluster<T> cluster = mRenderer.getCluster(marker);
        if (cluster != null) {
            return mOnClusterClickListener != null && mOnClusterClickListener.onClusterClick(cluster);
        }
        final T item = mRenderer.getClusterItem(marker);
        if (item != null) {
            return mOnClusterItemClickListener != null && mOnClusterItemClickListener.onClusterItemClick(item);
        }
        return false;
    }

    private Set<Cluster<T>> computeClusters(int zoom) {
        // The world is 1 wide here; a span of 100 dp at a zoom where the world is 256 * 2^zoom dp wide.
        final double halfSpan = MAX_DISTANCE_AT_ZOOM / Math.pow(2, zoom) / 256 / 2;
        final Map<T, Boolean> clustered = new IdentityHashMap<>();
        final Set<Cluster<T>> clusters = new LinkedHashSet<>();
        for (T item : mItems) {
            if (clustered.containsKey(item)) continue;
            final double x = x(item.getPosition());
            final double y = y(item.getPosition());
            final StaticCluster<T> cluster = new StaticCluster<>(item.getPosition());
            for (T other : mItems) {
                if (clustered.containsKey(other)) continue;
                double dx = Math.abs(x(other.getPosition()) - x);
                dx = Math.min(dx, 1 - dx);
                if (dx <= halfSpan && Math.abs(y(other.getPosition()) - y) <= halfSpan) {
                    cluster.mItems.add(other);
                    clustered.put(other, Boolean.TRUE);
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    private static double x(LatLng position) {
        return position.longitude / 360 + 0.5;
    }

    private static double y(LatLng position) {
        final double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(position.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng mPosition;
        final List<T> mItems = new ArrayList<>();

        StaticCluster(LatLng position) {
            mPosition = position;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public Collection<T> getItems() {
            return Collections.unmodifiableList(mItems);
        }

        @Override
        public int getSize() {
            return mItems.size();
        }
    }
}
