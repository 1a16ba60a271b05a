// Stand-in for Google Play services (play-services-maps): Marker, a pin on a GoogleMap. It tells the map that
// holds it (its Host, the stand-in's own link) when it moves, is removed or is to show its info window.
package com.google.android.gms.maps.model;

public final class Marker {
    /** The stand-in's own: the map side of a marker. */
    public interface Host {
        void onMarkerChanged(Marker marker);

        void removeMarker(Marker marker);

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    private final Host mHost;
    private LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private final float mZIndex;
    private final boolean mDraggable;
    private final String mTitle;
    private final String mSnippet;

    /** The stand-in's own: made by GoogleMap.addMarker. */
    public Marker(Host host, MarkerOptions options) {
        if (options.getPosition() == null) throw new IllegalArgumentException("no position");
        mHost = host;
        mPosition = options.getPosition();
        mIcon = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker();
        mZIndex = options.getZIndex();
        mDraggable = options.isDraggable();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        mPosition = position;
        mHost.onMarkerChanged(this);
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void showInfoWindow() {
        mHost.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        mHost.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return mHost.isInfoWindowShown(this);
    }

    public void remove() {
        mHost.removeMarker(this);
    }
}
