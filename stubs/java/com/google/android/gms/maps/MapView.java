// Stand-in for Google Play services (play-services-maps): MapView, the view of a GoogleMap. No tiles can be had
// here: it draws a plain ground with the map's polylines, pins and my-location dot, shows the open info window
// above its marker, and turns taps into marker, info window and map clicks and a drag of a draggable marker
// into drag events. The lifecycle calls have nothing to start or stop; the camera is kept in the saved state.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "com.google.android.gms.maps.MapView.CAMERA";

    private final GoogleMap mMap;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mDensity;
    private final int mTouchSlop;

    private FrameLayout mInfoWindow;
    private View mInfoWindowContent;

    private float mDownX;
    private float mDownY;
    private Marker mTouchedMarker;
    private boolean mDragging;
    private boolean mMoved;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        mDensity = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMap = new GoogleMap(this);
    }

    // Lifecycle
    //--------------------

    public void onCreate(Bundle savedInstanceState) {
        final double[] camera = savedInstanceState != null ? savedInstanceState.getDoubleArray(KEY_CAMERA) : null;
        if (camera != null) {
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(camera[0], camera[1]), (float) camera[2], (float) camera[3], (float) camera[4])));
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        mMap.onDestroy();
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        final CameraPosition camera = mMap.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{camera.target.latitude, camera.target.longitude,
                camera.zoom, camera.tilt, camera.bearing});
    }

    /** The callback comes on the main thread, after the current message. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        mMainHandler.post(() -> callback.onMapReady(mMap));
    }

    // Info window
    //--------------------

    View makeDefaultInfoContents(Marker marker) {
        final LinearLayout contents = new LinearLayout(getContext());
        contents.setOrientation(LinearLayout.VERTICAL);
        final TextView title = new TextView(getContext());
        title.setText(marker.getTitle());
        title.setTextColor(Color.BLACK);
        title.setTypeface(title.getTypeface(), android.graphics.Typeface.BOLD);
        contents.addView(title);
        if (marker.getSnippet() != null) {
            final TextView snippet = new TextView(getContext());
            snippet.setText(marker.getSnippet());
            snippet.setTextColor(Color.DKGRAY);
            contents.addView(snippet);
        }
        return contents;
    }

    /** Framed: the content goes into the default white frame. */
    void showInfoWindow(final Marker marker, View content, boolean framed) {
        hideInfoWindow();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        final FrameLayout window = new FrameLayout(getContext());
        if (framed) {
            final GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.WHITE);
            frame.setCornerRadius(4 * mDensity);
            frame.setStroke(Math.max(1, Math.round(mDensity)), Color.LTGRAY);
            window.setBackground(frame);
            final int padding = Math.round(8 * mDensity);
            window.setPadding(padding, padding, padding, padding);
        }
        window.addView(content);
        window.setOnClickListener(v -> mMap.performInfoWindowClick(marker));
        mInfoWindow = window;
        mInfoWindowContent = content;
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void hideInfoWindow() {
        if (mInfoWindow == null) return;
        mInfoWindow.removeView(mInfoWindowContent);
        removeView(mInfoWindow);
        mInfoWindow = null;
        mInfoWindowContent = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final Marker marker = mMap.getInfoWindowMarker();
        if (mInfoWindow != null && marker != null) {
            final PointF point = mMap.toScreenLocation(marker.getPosition());
            final int iconHeight = marker.getIcon().getBitmap(getContext()).getHeight();
            final int width = mInfoWindow.getMeasuredWidth();
            final int height = mInfoWindow.getMeasuredHeight();
            final int windowLeft = Math.round(point.x - width / 2f);
            final int windowTop = Math.round(point.y) - iconHeight - height;
            mInfoWindow.layout(windowLeft, windowTop, windowLeft + width, windowTop + height);
        }
    }

    // Drawing
    //--------------------

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xffe5e3df);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline polyline : mMap.getPolylinesInternal()) {
            final List<LatLng> points = polyline.getPoints();
            if (points.isEmpty()) continue;
            mPath.reset();
            for (int i = 0; i < points.size(); i++) {
                final PointF point = mMap.toScreenLocation(points.get(i));
                if (i == 0) mPath.moveTo(point.x, point.y);
                else mPath.lineTo(point.x, point.y);
            }
            mPaint.setColor(polyline.getColor());
            mPaint.setStrokeWidth(polyline.getWidth());
            canvas.drawPath(mPath, mPaint);
        }

        mPaint.setStyle(Paint.Style.FILL);
        for (Marker marker : mMap.getMarkersInDrawingOrder()) {
            final Bitmap icon = marker.getIcon().getBitmap(getContext());
            final PointF point = mMap.toScreenLocation(marker.getPosition());
            canvas.drawBitmap(icon, point.x - icon.getWidth() / 2f, point.y - icon.getHeight(), mPaint);
        }

        final Location myLocation = mMap.getMyLocation();
        if (myLocation != null) {
            final PointF point = mMap.toScreenLocation(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(point.x, point.y, 9 * mDensity, mPaint);
            mPaint.setColor(0xff4285f4);
            canvas.drawCircle(point.x, point.y, 7 * mDensity, mPaint);
        }
    }

    // Touch
    //--------------------

    /** The topmost marker whose pin covers the point, or null. */
    private Marker findMarker(float x, float y) {
        final List<Marker> markers = mMap.getMarkersInDrawingOrder();
        for (int i = markers.size() - 1; i >= 0; i--) {
            final Marker marker = markers.get(i);
            final Bitmap icon = marker.getIcon().getBitmap(getContext());
            final PointF point = mMap.toScreenLocation(marker.getPosition());
            if (x >= point.x - icon.getWidth() / 2f && x <= point.x + icon.getWidth() / 2f
                    && y >= point.y - icon.getHeight() && y <= point.y) {
                return marker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMoved = false;
                mDragging = false;
                mTouchedMarker = findMarker(mDownX, mDownY);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                    if (mTouchedMarker != null && mTouchedMarker.isDraggable()) {
                        mDragging = true;
                        mMap.onMarkerDragStart(mTouchedMarker);
                    }
                }
                if (mDragging) {
                    mMap.onMarkerDrag(mTouchedMarker, mMap.fromScreenLocation(event.getX(), event.getY()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mMap.onMarkerDragEnd(mTouchedMarker);
                } else if (!mMoved) {
                    performClick();
                    if (mTouchedMarker != null) {
                        mMap.performMarkerClick(mTouchedMarker);
                    } else {
                        mMap.performMapClick(mMap.fromScreenLocation(event.getX(), event.getY()));
                    }
                }
                mDragging = false;
                mTouchedMarker = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) mMap.onMarkerDragEnd(mTouchedMarker);
                mDragging = false;
                mTouchedMarker = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
