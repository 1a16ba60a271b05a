package com.dranotro.android.utils.gms.maps;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One store on a clustered map. The index is the store's row in the cursor the items were built from,
 * which doubles as its adapter position; the position may be moved by MapUtils.unclusterMarker.
 */
public class MapItem implements ClusterItem {

    private final int mIndex;
    private final long mId;
    private LatLng mPosition;
    private final BitmapDescriptor mIcon;

    public MapItem(int index, long id, LatLng position, BitmapDescriptor icon) {
        mIndex = index;
        mId = id;
        mPosition = position;
        mIcon = icon;
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * The store id.
     */
    public long getId() {
        return mId;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    /**
     * No title: the info window shows a MapBalloonView instead.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }
}
