// Stand-in for Google Play services (play-services-maps): GoogleMap. There are no tiles here; the map holds its
// markers, polylines, camera, listeners and settings, and its MapView draws the lines, the pins and the
// my-location dot on a plain ground in Web Mercator, shows info windows and reports taps and marker drags.
// A move of the camera takes effect at once (animateCamera does not animate) and is followed by the camera
// idle listener on the main thread. getMarkers, getPolylines and the perform* methods are the stand-in's own
// entry for a test that plays the user; the MapView's touch handling goes through them as well.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        /** True when the click was handled; false lets the map centre the marker and show its info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface InfoWindowAdapter {
        /** A whole info window, or null for the default frame around getInfoContents. */
        View getInfoWindow(Marker marker);

        /** The contents of the default frame, or null for the default title and snippet. */
        View getInfoContents(Marker marker);
    }

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final MapView mMapView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);

    private OnMapClickListener mOnMapClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMarkerDragListener mOnMarkerDragListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private OnCameraIdleListener mOnCameraIdleListener;
    private InfoWindowAdapter mInfoWindowAdapter;

    private LocationSource mLocationSource;
    private boolean mMyLocationEnabled;
    private Location mMyLocation;
    private Marker mInfoWindowMarker;

    private final LocationSource.OnLocationChangedListener mMyLocationListener = location -> {
        mMyLocation = location;
        invalidate();
    };

    private final Marker.Host mMarkerHost = new Marker.Host() {
        @Override
        public void onMarkerChanged(Marker marker) {
            if (marker == mInfoWindowMarker) mMapView.requestLayout();
            invalidate();
        }

        @Override
        public void removeMarker(Marker marker) {
            if (marker == mInfoWindowMarker) hideInfoWindow(marker);
            mMarkers.remove(marker);
            invalidate();
        }

        @Override
        public void showInfoWindow(Marker marker) {
            if (!mMarkers.contains(marker)) return;
            View window = mInfoWindowAdapter != null ? mInfoWindowAdapter.getInfoWindow(marker) : null;
            View contents = null;
            if (window == null) {
                contents = mInfoWindowAdapter != null ? mInfoWindowAdapter.getInfoContents(marker) : null;
                if (contents == null) {
                    if (marker.getTitle() == null) return;
                    contents = mMapView.makeDefaultInfoContents(marker);
                }
            }
            mInfoWindowMarker = marker;
            mMapView.showInfoWindow(marker, window != null ? window : contents, window == null);
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (marker != mInfoWindowMarker) return;
            mInfoWindowMarker = null;
            mMapView.hideInfoWindow();
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return marker == mInfoWindowMarker;
        }
    };

    GoogleMap(MapView mapView) {
        mMapView = mapView;
    }

    // Camera
    //--------------------

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.apply(this);
        mMapView.requestLayout();
        invalidate();
        mMainHandler.post(() -> {
            if (mOnCameraIdleListener != null) mOnCameraIdleListener.onCameraIdle();
        });
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    // Shapes
    //--------------------

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(mMarkerHost, options);
        mMarkers.add(marker);
        invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        final Polyline polyline = new Polyline(options);
        mPolylines.add(polyline);
        invalidate();
        return polyline;
    }

    /** Removes every marker and polyline. */
    public void clear() {
        if (mInfoWindowMarker != null) mMarkerHost.hideInfoWindow(mInfoWindowMarker);
        mMarkers.clear();
        mPolylines.clear();
        invalidate();
    }

    /** The stand-in's own: the markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(mMarkers));
    }

    /** The stand-in's own: the polylines on the map, in the order they were added. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(mPolylines));
    }

    // My location
    //--------------------

    public void setLocationSource(LocationSource source) {
        if (mLocationSource != null && mMyLocationEnabled) mLocationSource.deactivate();
        mLocationSource = source;
        if (mMyLocationEnabled) activateMyLocation();
    }

    /**
     * Shows the position from the location source, or without one the newest last known fix of the device's
     * location providers (which needs the location permission).
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == mMyLocationEnabled) return;
        mMyLocationEnabled = enabled;
        if (enabled) {
            activateMyLocation();
        } else {
            if (mLocationSource != null) mLocationSource.deactivate();
            mMyLocation = null;
            invalidate();
        }
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    private void activateMyLocation() {
        if (mLocationSource != null) {
            mLocationSource.activate(mMyLocationListener);
            return;
        }
        final LocationManager locationManager =
                (LocationManager) mMapView.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : locationManager.getAllProviders()) {
            final Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
        }
        mMyLocationListener.onLocationChanged(newest);
    }

    Location getMyLocation() {
        return mMyLocation;
    }

    // Settings and listeners
    //--------------------

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        mOnMarkerDragListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mOnCameraIdleListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    // The user, as the MapView's touch handling or a test plays it
    //--------------------

    /** The stand-in's own: a tap on the marker. Unless the listener handles it, the map centres the marker and shows its info window. */
    public void performMarkerClick(Marker marker) {
        if (mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker)) return;
        moveCamera(new CameraUpdate(map -> new CameraPosition(marker.getPosition(), mCameraPosition.zoom,
                mCameraPosition.tilt, mCameraPosition.bearing)));
        marker.showInfoWindow();
    }

    /** The stand-in's own: a tap on the map outside any marker. It closes the open info window. */
    public void performMapClick(LatLng point) {
        if (mInfoWindowMarker != null) mMarkerHost.hideInfoWindow(mInfoWindowMarker);
        if (mOnMapClickListener != null) mOnMapClickListener.onMapClick(point);
    }

    /** The stand-in's own: a tap on the open info window of the marker. */
    public void performInfoWindowClick(Marker marker) {
        if (mOnInfoWindowClickListener != null) mOnInfoWindowClickListener.onInfoWindowClick(marker);
    }

    /** The stand-in's own: a whole drag of a draggable marker to the position. */
    public void performMarkerDrag(Marker marker, LatLng position) {
        if (!marker.isDraggable()) return;
        onMarkerDragStart(marker);
        onMarkerDrag(marker, position);
        onMarkerDragEnd(marker);
    }

    void onMarkerDragStart(Marker marker) {
        if (mInfoWindowMarker != null) mMarkerHost.hideInfoWindow(mInfoWindowMarker);
        if (mOnMarkerDragListener != null) mOnMarkerDragListener.onMarkerDragStart(marker);
    }

    void onMarkerDrag(Marker marker, LatLng position) {
        marker.setPosition(position);
        if (mOnMarkerDragListener != null) mOnMarkerDragListener.onMarkerDrag(marker);
    }

    void onMarkerDragEnd(Marker marker) {
        if (mOnMarkerDragListener != null) mOnMarkerDragListener.onMarkerDragEnd(marker);
    }

    // Projection (Web Mercator, bearing and tilt not drawn)
    //--------------------

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** The longitude as a share of the world's width, from 0 at 180° W. */
    static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** The latitude as a share of the world's height, from 0 at about 85° N. */
    static double mercatorY(double latitude) {
        final double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitudeOf(double x) {
        return x * 360 - 180;
    }

    static double latitudeOf(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    /** The world's width in pixels at the zoom. */
    double getWorldSize(float zoom) {
        return 256 * mMapView.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    int getMapWidth() {
        return mMapView.getWidth();
    }

    int getMapHeight() {
        return mMapView.getHeight();
    }

    PointF toScreenLocation(LatLng point) {
        final double worldSize = getWorldSize(mCameraPosition.zoom);
        double dx = mercatorX(point.longitude) - mercatorX(mCameraPosition.target.longitude);
        if (dx > 0.5) dx -= 1;
        if (dx < -0.5) dx += 1;
        final double dy = mercatorY(point.latitude) - mercatorY(mCameraPosition.target.latitude);
        return new PointF((float) (dx * worldSize + getMapWidth() / 2.0), (float) (dy * worldSize + getMapHeight() / 2.0));
    }

    LatLng fromScreenLocation(float x, float y) {
        final double worldSize = getWorldSize(mCameraPosition.zoom);
        final double mx = mercatorX(mCameraPosition.target.longitude) + (x - getMapWidth() / 2.0) / worldSize;
        final double my = mercatorY(mCameraPosition.target.latitude) + (y - getMapHeight() / 2.0) / worldSize;
        return new LatLng(latitudeOf(Math.max(0, Math.min(1, my))), longitudeOf(mx));
    }

    /** Markers in drawing order: by z-index, then in the order they were added. */
    List<Marker> getMarkersInDrawingOrder() {
        final List<Marker> markers = new ArrayList<>(mMarkers);
        Collections.sort(markers, (a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        return markers;
    }

    List<Polyline> getPolylinesInternal() {
        return mPolylines;
    }

    Marker getInfoWindowMarker() {
        return mInfoWindowMarker;
    }

    void onDestroy() {
        if (mLocationSource != null && mMyLocationEnabled) mLocationSource.deactivate();
    }

    private void invalidate() {
        mMapView.postInvalidate();
    }
}
