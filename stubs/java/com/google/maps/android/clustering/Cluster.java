// Stand-in for android-maps-utils (0.5): Cluster, items shown together at one position. The stand-in's
// ClusterManager forms none.
package com.google.maps.android.clustering;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    Collection<T> getItems();
}
