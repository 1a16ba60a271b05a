/*
 * A camera viewfinder view that scans for QR codes and reports the first decoded value to a
 * listener. Calling start() builds a barcode detector and camera source, and it opens the camera
 * only once the child SurfaceView has a surface. If there is no surface yet, mStartRequested
 * records the request, and surfaceCreated or onLayout retries it. onLayout scales the surface to
 * the preview's aspect ratio and draws a centred square on top. Each detected barcode goes to
 * onBarcode, which accepts only the first one per start(). It plays a sound, vibrates, and posts
 * the raw value to the listener.
 */
package com.dranotro.android.utils.gms.vision;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.dranotro.android.R;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;

public class CameraPreview extends ViewGroup implements SurfaceHolder.Callback {
    // The border color used to draw the overlay
    @BindColor(R.color.camera_viewfinder_border) int mBorderColor;
    // The border width used to draw the overlay, in pixel
    @BindDimen(R.dimen.camera_viewfinder_border) float mBorderWidth;

    // The duration for vibrating after successfully scanning a barcode
    private static final long VIBRATE_DURATION_MS = 200;

    // The square drawn on top of the camera preview.
    private final Rect mOverlayFrame;
    private final Paint mOverlayPaint;

    private final SurfaceView mSurfaceView;

    /**
     * Built lazily by start() and set back to null by stop(), so the next start() builds a fresh
     * detector and source.
     */
    private CameraSource mCameraSource;
    private boolean mHasSurface;
    /**
     * Set when start() was called but the camera could not be opened yet, so that surfaceCreated
     * or onLayout calls start() again.
     */
    private boolean mStartRequested;
    /**
     * Set by the first barcode and cleared by each start(), so one listener call at most happens
     * per start.
     */
    private boolean mDecoded;
    // A scanned barcode confirmation sound
    private final MediaActionSound mMediaSound;

    public interface OnDecodeListener {
        void onDecode(String rawValue);
    }

    OnDecodeListener mListener;

    public CameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreview(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must run before the paint setup, because it fills mBorderColor and mBorderWidth, which
        // are otherwise zero.
        ButterKnife.bind(this);
        mOverlayFrame = new Rect();
        mOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOverlayPaint.setColor(mBorderColor);
        mOverlayPaint.setStrokeWidth(mBorderWidth);
        mOverlayPaint.setStyle(Paint.Style.STROKE);
        mMediaSound = new MediaActionSound();
        mMediaSound.load(MediaActionSound.SHUTTER_CLICK);
        // Layout components
        mSurfaceView = new SurfaceView(context); // The Camera Preview
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView);
        // ViewGroups skip their own drawing by default, and the overlay square in draw() needs it.
        setWillNotDraw(false); // Allow a draw() in this view group
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent's measure specs allow, with the suggested minimum as a
        // fallback.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int layoutWidth = getWidth();
        int layoutHeight = getHeight();
        int surfaceWidth = layoutWidth, surfaceHeight = layoutHeight;

        if (changed) {
            // The overlay is a square half the shorter side, centred. For a 1080x1920 view, size
            // is 540 and offset is 270, which gives the rect (270, 690, 810, 1230).
            int size = Math.min(layoutWidth, layoutHeight) / 2;
            int offset = (layoutWidth - size) / 2;
            mOverlayFrame.set(offset, (layoutHeight - size) / 2, offset + size,
                    ((layoutHeight - size) / 2) + size);
        }
        if (mCameraSource != null && mCameraSource.getPreviewSize() != null) {
            Size size = mCameraSource.getPreviewSize();
            // The surface is enlarged along one axis to keep the preview's proportions, so the
            // other axis overflows the view and is cropped evenly. For a 1600x1024 preview the
            // ratio is 0.64. With a 1080x1920 view, 0.5625 is not above 0.64, so the width becomes
            // 1228 and the surface spans -74 to 1154 horizontally.
            float aspectRatio = (float) size.getHeight() / size.getWidth();
            // if screen is broader than camera aspect, scale up by width
            // else scale up by height
            if ((float) layoutWidth / layoutHeight > aspectRatio)
                surfaceHeight = (int) (layoutWidth / aspectRatio);
            else
                surfaceWidth = (int) (layoutHeight * aspectRatio);
            // Center the child SurfaceView within the parent
            mSurfaceView.layout((layoutWidth - surfaceWidth) / 2, (layoutHeight - surfaceHeight) / 2,
                    (layoutWidth + surfaceWidth) / 2, (layoutHeight + surfaceHeight) / 2);
            // Retries a start that was requested but has not yet opened the camera.
            if (mStartRequested)
                try {
                    start();
                } catch (CameraException e) {
                    L.e("Could not start camera preview", e);
                }
        } else {
            L.d("CameraSource or PreviewSize is empty. Delay proper layout…");
            // Until a preview size is known, the surface simply fills the view.
            mSurfaceView.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw so the square sits above the camera surface.
        canvas.drawRect(mOverlayFrame, mOverlayPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        mMediaSound.release();
        super.onDetachedFromWindow();
    }

    public void setTorchState(boolean requested) {
        if (mCameraSource != null) {
            if (requested) {
                mCameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                mCameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
        }
    }

    /**
     * @throws CameraException in case of an error when starting the camera
     */
    public void start() throws CameraException {
        if (mCameraSource == null) {
            BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(getContext())
                    .setBarcodeFormats(Barcode.QR_CODE).build();
            barcodeDetector.setProcessor(
                    new MultiProcessor.Builder<>(barcode -> new Tracker<Barcode>() {
                        @Override
                        public void onNewItem(int id, Barcode barcode) {
                            onBarcode(barcode);
                        }

                        @Override
                        public void onUpdate(Detector.Detections<Barcode> detections, Barcode barcode) {
                            onBarcode(barcode);
                        }
                    }).build());

            if (!barcodeDetector.isOperational()) {
                // The detector cannot detect barcodes yet
                L.w("Detector dependencies are not yet available.");

                // Warn the user if the device storage is low
                IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
                boolean hasLowStorage = getContext().registerReceiver(null, lowstorageFilter) != null;
                if (hasLowStorage) {
                    L.e("Low device storage!");
                    Toast.makeText(getContext(), R.string.scanner_error_low_storage, Toast.LENGTH_LONG).show();
                }
            }
            mCameraSource = new CameraSource.Builder(getContext().getApplicationContext(), barcodeDetector)
                    .setFacing(0)
                    .setRequestedPreviewSize(1600, 1024)
                    .setRequestedFps(15.0f)
                    .setAutoFocusEnabled(true)
                    .build();
        }
        mStartRequested = true;
        mDecoded = false;
        // Without a surface, the camera open is deferred, and mStartRequested stays true for
        // surfaceCreated to pick up. If the open fails, the flag also stays true.
        if (mHasSurface) {
            try {
                mCameraSource.start(mSurfaceView.getHolder());
            } catch (Exception e) {
                // Camera could not be opened.
                throw new CameraException(e);
            }
            // A new layout lets onLayout size the surface using the now available preview size.
            requestLayout();
            mStartRequested = false;
        }
    }

    public void stop() {
        mStartRequested = false;
        if (mCameraSource != null) {
            // After release, the source is dropped, and setTorchState does nothing until the next
            // start().
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    public void setOnDecodeListener(OnDecodeListener listener) {
        mListener = listener;
    }

    /**
     * Called from both onNewItem and onUpdate for every tracked barcode. The mDecoded guard makes
     * only the first one per start() count.
     */
    void onBarcode(Barcode barcode) {
        if (mDecoded) return;
        mDecoded = true;
        // Indicate successful scanning, so the user knows it worked…
        mMediaSound.play(MediaActionSound.SHUTTER_CLICK);
        Vibrator vibrator = (Vibrator) Utils.getService(getContext(), Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_DURATION_MS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(VIBRATE_DURATION_MS);
        }
        // post() runs the listener on the view's UI thread.
        if (mListener != null)
            post(() -> mListener.onDecode(barcode.rawValue));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        if (mStartRequested)
            try {
                start();
            } catch (CameraException e) {
                L.e("Could not start camera preview", e);
            }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag. The camera keeps running until stop() is called.
        mHasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
}
