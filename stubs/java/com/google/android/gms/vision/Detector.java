// Stand-in for Google Play services (play-services-vision): Detector. receiveFrame runs the subclass's detect
// on a frame and hands what it found to the processor. deliver is the stand-in's own entry for a test that
// plays the camera: it hands items to the processor as if a frame had shown them.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> mDetectedItems;

        Detections(SparseArray<T> detectedItems) {
            mDetectedItems = detectedItems;
        }

        /** The items by id; an id stays with the same item from frame to frame. */
        public SparseArray<T> getDetectedItems() {
            return mDetectedItems;
        }
    }

    private volatile Processor<T> mProcessor;

    public abstract SparseArray<T> detect(Frame frame);

    public boolean isOperational() {
        return true;
    }

    public void setProcessor(Processor<T> processor) {
        mProcessor = processor;
    }

    public void receiveFrame(Frame frame) {
        deliver(detect(frame));
    }

    /** The stand-in's own entry: hands the items, by id, to the processor. Nothing happens after release. */
    public void deliver(SparseArray<T> detectedItems) {
        final Processor<T> processor = mProcessor;
        if (processor != null) processor.receiveDetections(new Detections<>(detectedItems));
    }

    public void release() {
        mProcessor = null;
    }
}
