// Stand-in for Google Play services (play-services-vision): MultiProcessor, which gives every detected item id
// its own Tracker from the factory. An id missing from a frame is reported missing; after as many frames as
// the maximum gap, or on release, its tracker is done. Unlike Play services, Factory.create takes the item as
// Object: with the item typed T, an implicitly typed lambda such as CameraPreview's
// `new MultiProcessor.Builder<>(barcode -> new Tracker<Barcode>() {...})` leaves T to be inferred as Object
// before the tracker it returns is seen, and does not compile.
package com.google.android.gms.vision;

import android.util.SparseArray;
import android.util.SparseIntArray;

public class MultiProcessor<T> implements Detector.Processor<T> {
    public interface Factory<T> {
        /** The item is the T first seen under a new id. */
        Tracker<T> create(Object item);
    }

    public static class Builder<T> {
        private final Factory<T> mFactory;
        private int mMaxGapFrames = 3;

        public Builder(Factory<T> factory) {
            if (factory == null) throw new IllegalArgumentException("No factory supplied.");
            mFactory = factory;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<>(mFactory, mMaxGapFrames);
        }
    }

    private final Factory<T> mFactory;
    private final int mMaxGapFrames;
    private final SparseArray<Tracker<T>> mTrackers = new SparseArray<>();
    private final SparseIntArray mMissedFrames = new SparseIntArray();

    MultiProcessor(Factory<T> factory, int maxGapFrames) {
        mFactory = factory;
        mMaxGapFrames = maxGapFrames;
    }

    @Override
    public synchronized void receiveDetections(Detector.Detections<T> detections) {
        final SparseArray<T> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            final int id = items.keyAt(i);
            final T item = items.valueAt(i);
            mMissedFrames.delete(id);
            Tracker<T> tracker = mTrackers.get(id);
            if (tracker == null) {
                tracker = mFactory.create(item);
                mTrackers.put(id, tracker);
                tracker.onNewItem(id, item);
            }
            tracker.onUpdate(detections, item);
        }

        for (int i = mTrackers.size() - 1; i >= 0; i--) {
            final int id = mTrackers.keyAt(i);
            if (items.indexOfKey(id) >= 0) continue;
            final Tracker<T> tracker = mTrackers.valueAt(i);
            final int missed = mMissedFrames.get(id) + 1;
            if (missed > mMaxGapFrames) {
                mTrackers.removeAt(i);
                mMissedFrames.delete(id);
                tracker.onDone();
            } else {
                mMissedFrames.put(id, missed);
                tracker.onMissing(detections);
            }
        }
    }

    @Override
    public synchronized void release() {
        for (int i = 0; i < mTrackers.size(); i++) {
            mTrackers.valueAt(i).onDone();
        }
        mTrackers.clear();
        mMissedFrames.clear();
    }
}
