package com.dranotro.android.utils.gms.vision;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the preview of one camera on a surface and hands its frames to a detector. Frames are
 * processed one at a time on a worker thread; a frame that arrives while the previous one is still
 * being processed is dropped, so detection never lags behind the preview. Unlike the Play services
 * class this one can switch the flash mode.
 */
@SuppressWarnings("deprecation")
public class CameraSource {

    private final Context mContext;
    private final Detector<?> mDetector;
    private final int mFacing;
    private final int mRequestedPreviewWidth;
    private final int mRequestedPreviewHeight;
    private final float mRequestedFps;
    private final boolean mAutoFocusEnabled;

    // Guards the camera, the worker and the busy flag, which the preview callback and the worker
    // share with start() and release().
    private final Object mCameraLock = new Object();
    private Camera mCamera;
    private ExecutorService mFrameExecutor;
    private boolean mProcessing;
    private Size mPreviewSize;

    public static class Builder {
        private final Context mContext;
        private final Detector<?> mDetector;
        private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        private int mRequestedPreviewWidth = 1024;
        private int mRequestedPreviewHeight = 768;
        private float mRequestedFps = 30.0f;
        private boolean mAutoFocusEnabled;

        public Builder(Context context, Detector<?> detector) {
            mContext = context;
            mDetector = detector;
        }

        /**
         * One of Camera.CameraInfo.CAMERA_FACING_BACK (0) and CAMERA_FACING_FRONT (1).
         */
        public Builder setFacing(int facing) {
            mFacing = facing;
            return this;
        }

        /**
         * The supported preview size nearest to this one is used, in the camera's own (landscape)
         * orientation.
         */
        public Builder setRequestedPreviewSize(int width, int height) {
            mRequestedPreviewWidth = width;
            mRequestedPreviewHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            mRequestedFps = fps;
            return this;
        }

        /**
         * Continuous focus, where the camera supports it.
         */
        public Builder setAutoFocusEnabled(boolean enabled) {
            mAutoFocusEnabled = enabled;
            return this;
        }

        public CameraSource build() {
            return new CameraSource(this);
        }
    }

    CameraSource(Builder builder) {
        mContext = builder.mContext;
        mDetector = builder.mDetector;
        mFacing = builder.mFacing;
        mRequestedPreviewWidth = builder.mRequestedPreviewWidth;
        mRequestedPreviewHeight = builder.mRequestedPreviewHeight;
        mRequestedFps = builder.mRequestedFps;
        mAutoFocusEnabled = builder.mAutoFocusEnabled;
    }

    /**
     * The size of the frames in the camera's orientation, or null before the first start.
     */
    public Size getPreviewSize() {
        return mPreviewSize;
    }

    /**
     * Opens the camera and starts its preview on the surface. Does nothing while already started.
     *
     * @throws IOException when there is no such camera or the surface cannot take the preview
     * @throws RuntimeException when the camera cannot be opened, for example while another app
     * uses it
     */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        synchronized (mCameraLock) {
            if (mCamera != null) return this;

            final int cameraId = findCamera(mFacing);
            if (cameraId < 0) throw new IOException("No camera facing " + mFacing);

            final Camera camera = Camera.open(cameraId);
            try {
                final Camera.Parameters parameters = camera.getParameters();
                final Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
                parameters.setPreviewSize(size.width, size.height);
                final int[] fpsRange = chooseFpsRange(parameters.getSupportedPreviewFpsRange());
                if (fpsRange != null) {
                    parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                            fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                }
                parameters.setPreviewFormat(ImageFormat.NV21);
                final List<String> focusModes = parameters.getSupportedFocusModes();
                if (mAutoFocusEnabled && focusModes != null
                        && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                camera.setParameters(parameters);
                camera.setDisplayOrientation(getDisplayOrientation(cameraId));

                // Two buffers: one is filled by the camera while the worker reads the other.
                final int bufferSize = size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 + 1;
                camera.addCallbackBuffer(new byte[bufferSize]);
                camera.addCallbackBuffer(new byte[bufferSize]);
                camera.setPreviewCallbackWithBuffer(new FrameCallback(size.width, size.height));

                camera.setPreviewDisplay(holder);
                camera.startPreview();

                mPreviewSize = new Size(size.width, size.height);
            } catch (IOException | RuntimeException e) {
                camera.release();
                throw e;
            }

            mCamera = camera;
            mProcessing = false;
            mFrameExecutor = Executors.newSingleThreadExecutor();
        }
        return this;
    }

    /**
     * Closes the camera and releases the detector with its processor. A frame still being
     * processed finishes, but nothing reaches the processor any more.
     */
    public void release() {
        synchronized (mCameraLock) {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.release();
                mCamera = null;
            }
            if (mFrameExecutor != null) {
                mFrameExecutor.shutdown();
                mFrameExecutor = null;
            }
        }
        mDetector.release();
    }

    /**
     * One of the Camera.Parameters.FLASH_MODE_ values. False while the camera is closed or when it
     * does not support the mode.
     */
    public boolean setFlashMode(String mode) {
        synchronized (mCameraLock) {
            if (mCamera == null || mode == null) return false;
            final Camera.Parameters parameters = mCamera.getParameters();
            final List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes == null || !flashModes.contains(mode)) return false;
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
            return true;
        }
    }

    private static int findCamera(int facing) {
        final Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) return i;
        }
        return -1;
    }

    /**
     * The supported size with the least difference in width plus height to the requested one.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            final int diff = Math.abs(size.width - mRequestedPreviewWidth) + Math.abs(size.height - mRequestedPreviewHeight);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * The supported range nearest to the requested rate at both ends; ranges are in frames per
     * 1000 seconds.
     */
    private int[] chooseFpsRange(List<int[]> ranges) {
        if (ranges == null) return null;
        final int requested = (int) (mRequestedFps * 1000.0f);
        int[] best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (int[] range : ranges) {
            final int diff = Math.abs(requested - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(requested - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (diff < bestDiff) {
                best = range;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * The clockwise rotation that makes the preview upright on the current display.
     */
    private int getDisplayOrientation(int cameraId) {
        final WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        final Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's preview is mirrored.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private class FrameCallback implements Camera.PreviewCallback {
        private final int mWidth;
        private final int mHeight;

        FrameCallback(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        @Override
        public void onPreviewFrame(final byte[] data, final Camera camera) {
            final ExecutorService executor;
            synchronized (mCameraLock) {
                if (mProcessing || mFrameExecutor == null) {
                    // Busy or stopping: the buffer goes straight back to the camera.
                    camera.addCallbackBuffer(data);
                    return;
                }
                mProcessing = true;
                executor = mFrameExecutor;
            }

            executor.execute(() -> {
                mDetector.receiveFrame(new Frame.Builder()
                        .setImageData(ByteBuffer.wrap(data), mWidth, mHeight, ImageFormat.NV21)
                        .build());
                synchronized (mCameraLock) {
                    mProcessing = false;
                    if (mCamera == camera) camera.addCallbackBuffer(data);
                }
            });
        }
    }
}
