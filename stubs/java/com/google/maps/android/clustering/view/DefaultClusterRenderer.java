// Stand-in for android-maps-utils (0.5): DefaultClusterRenderer, which puts a ClusterManager's clusters on the
// map: a cluster of more than four items as one round marker in getColor's colour with its (bucketed) size, a
// smaller one as a marker per item. An item drawn alone in two renderings in a row keeps its marker; the
// markers can be mapped back to their items and clusters. Unlike the library it renders at once, without
// animation.
package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.SparseArray;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private static final int MIN_CLUSTER_SIZE = 4;
    private static final int[] BUCKETS = {10, 20, 50, 100, 200, 500, 1000};

    private final GoogleMap mMap;
    private final float mDensity;
    private final SparseArray<BitmapDescriptor> mIcons = new SparseArray<>();

    private final Map<T, Marker> mItemMarkers = new IdentityHashMap<>();
    private final Map<Marker, T> mMarkerItems = new IdentityHashMap<>();
    private final Map<Cluster<T>, Marker> mClusterMarkers = new IdentityHashMap<>();
    private final Map<Marker, Cluster<T>> mMarkerClusters = new IdentityHashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        mMap = map;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Called by ClusterManager with the clusters to show. An item that was drawn alone and still is keeps its
     * marker (moved if need be), as long as the marker is still on the map; all other markers are made anew.
     */
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        final Set<Marker> onMap = Collections.newSetFromMap(new IdentityHashMap<>());
        onMap.addAll(mMap.getMarkers());
        final Map<T, Marker> oldItemMarkers = new IdentityHashMap<>(mItemMarkers);
        final List<Marker> oldClusterMarkers = new ArrayList<>(mMarkerClusters.keySet());
        mItemMarkers.clear();
        mMarkerItems.clear();
        mClusterMarkers.clear();
        mMarkerClusters.clear();

        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                final MarkerOptions markerOptions = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, markerOptions);
                final Marker marker = mMap.addMarker(markerOptions);
                mClusterMarkers.put(cluster, marker);
                mMarkerClusters.put(marker, cluster);
            } else {
                for (T item : cluster.getItems()) {
                    Marker marker = oldItemMarkers.remove(item);
                    if (marker == null || !onMap.contains(marker)) {
                        final MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
                        onBeforeClusterItemRendered(item, markerOptions);
                        marker = mMap.addMarker(markerOptions);
                    } else if (!marker.getPosition().equals(item.getPosition())) {
                        marker.setPosition(item.getPosition());
                    }
                    mItemMarkers.put(item, marker);
                    mMarkerItems.put(marker, item);
                }
            }
        }

        for (Marker marker : oldItemMarkers.values()) marker.remove();
        for (Marker marker : oldClusterMarkers) marker.remove();
    }

    /** Called by ClusterManager when this renderer is replaced: its markers leave the map. */
    public void onRemove() {
        for (Marker marker : mMarkerItems.keySet()) marker.remove();
        for (Marker marker : mMarkerClusters.keySet()) marker.remove();
        mItemMarkers.clear();
        mMarkerItems.clear();
        mClusterMarkers.clear();
        mMarkerClusters.clear();
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > MIN_CLUSTER_SIZE;
    }

    /** Sets the item's title and snippet. */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        if (item.getTitle() != null) markerOptions.title(item.getTitle());
        if (item.getSnippet() != null) markerOptions.snippet(item.getSnippet());
    }

    /** Sets the round icon with the cluster's bucketed size. */
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        final int bucket = getBucket(cluster.getSize());
        BitmapDescriptor icon = mIcons.get(bucket);
        if (icon == null) {
            icon = BitmapDescriptorFactory.fromBitmap(drawClusterIcon(getColor(bucket),
                    bucket < BUCKETS[0] ? String.valueOf(bucket) : bucket + "+"));
            mIcons.put(bucket, icon);
        }
        markerOptions.icon(icon);
    }

    /** From blue for small clusters to red for clusters of 300 and more. */
    protected int getColor(int clusterSize) {
        final float hueRange = 220;
        final float sizeRange = 300;
        final float size = Math.min(clusterSize, sizeRange);
        final float hue = (sizeRange - size) * (sizeRange - size) / (sizeRange * sizeRange) * hueRange;
        return Color.HSVToColor(new float[]{hue, 1f, .6f});
    }

    /** The marker of the item, or null while the item is in a cluster or not on the map. */
    public Marker getMarker(T item) {
        return mItemMarkers.get(item);
    }

    public T getClusterItem(Marker marker) {
        return mMarkerItems.get(marker);
    }

    public Marker getMarker(Cluster<T> cluster) {
        return mClusterMarkers.get(cluster);
    }

    public Cluster<T> getCluster(Marker marker) {
        return mMarkerClusters.get(marker);
    }

    /** The size itself below 10, else the largest of 10, 20, 50, 100, 200, 500, 1000 not above it. */
    private static int getBucket(int size) {
        if (size < BUCKETS[0]) return size;
        for (int i = 0; i < BUCKETS.length - 1; i++) {
            if (size < BUCKETS[i + 1]) return BUCKETS[i];
        }
        return BUCKETS[BUCKETS.length - 1];
    }

    private Bitmap drawClusterIcon(int color, String text) {
        final int size = Math.max(1, Math.round(40 * mDensity));
        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x80ffffff);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - 3 * mDensity, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(14 * mDensity);
        canvas.drawText(text, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return bitmap;
    }
}
