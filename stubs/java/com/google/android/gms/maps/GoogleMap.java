// Stand-in for Google Play services (play-services-maps): GoogleMap. Nothing is drawn here: the map holds the
// markers, polylines, camera position, listeners and UI settings that the app gives it. A camera move takes
// effect at once (animateCamera does not animate) and calls no listener. There is no my-location layer, so the
// location source and setMyLocationEnabled change nothing. An info window is what the info window adapter gives
// when the marker shows it. performMapClick, performMarkerClick, performInfoWindowClick and performMarkerDrag are
// the stand-in's own entries for a test that plays the user tapping the map, a pin or a pin's info window, or
// dragging a pin; getMarkers lists the pins.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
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
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 2f);

    private OnMapClickListener mOnMapClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMarkerDragListener mOnMarkerDragListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private OnCameraIdleListener mOnCameraIdleListener;
    private InfoWindowAdapter mInfoWindowAdapter;

    GoogleMap() {
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = new CameraPosition(update.mTarget,
                Float.isNaN(update.mZoom) ? mCameraPosition.zoom : update.mZoom);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options, this);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        final Polyline polyline = new Polyline();
        mPolylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and polyline. */
    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
    }

    public void setLocationSource(LocationSource source) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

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

    /** The stand-in's own: the markers on the map, in the order added. */
    public List<Marker> getMarkers() {
        return mMarkers;
    }

    /** The stand-in's own: asked by a marker showing its info window; null without an adapter. */
    public View getInfoWindow(Marker marker) {
        if (mInfoWindowAdapter == null) return null;
        final View window = mInfoWindowAdapter.getInfoWindow(marker);
        return window != null ? window : mInfoWindowAdapter.getInfoContents(marker);
    }

    /** The stand-in's own entry: a tap on the map away from the pins. */
    public void performMapClick(LatLng point) {
        if (mOnMapClickListener != null) mOnMapClickListener.onMapClick(point);
    }

    /** The stand-in's own entry: a tap on the marker's info window. */
    public void performInfoWindowClick(Marker marker) {
        if (mOnInfoWindowClickListener != null && marker.isInfoWindowShown()) mOnInfoWindowClickListener.onInfoWindowClick(marker);
    }

    /**
     * The stand-in's own entry: a tap on the marker. Unless the marker click listener handles it, the map centres
     * the marker and marks its info window shown.
     */
    public void performMarkerClick(Marker marker) {
        if (mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker)) return;
        mCameraPosition = new CameraPosition(marker.getPosition(), mCameraPosition.zoom);
        marker.showInfoWindow();
    }

    /** The stand-in's own entry: the user drags the marker to a new position and lets go. */
    public void performMarkerDrag(Marker marker, LatLng to) {
        if (mOnMarkerDragListener != null) mOnMarkerDragListener.onMarkerDragStart(marker);
        marker.setPosition(to);
        if (mOnMarkerDragListener != null) {
            mOnMarkerDragListener.onMarkerDrag(marker);
            mOnMarkerDragListener.onMarkerDragEnd(marker);
        }
    }
}
