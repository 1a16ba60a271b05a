// Stand-in for android-maps-utils (0.5): ClusterItem, an item that a ClusterManager puts on the map.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    /** The marker's title, or null. */
    String getTitle();

    /** The marker's snippet, or null. */
    String getSnippet();
}
