// Stand-in for Google Play services (play-services-vision): MultiProcessor, which gives every detected item id
// its own Tracker from the factory and tells it when the id is first seen and each time it is seen. Unlike Play
// services, Factory.create takes the item as Object: with the item typed T, an implicitly typed lambda such as
// CameraPreview's `new MultiProcessor.Builder<>(barcode -> new Tracker<Barcode>() {...})` leaves T to be
// inferred as Object before the tracker it returns is seen, and does not compile.
package com.google.android.gms.vision;

import android.util.SparseArray;

public class MultiProcessor<T> implements Detector.Processor<T> {
    public interface Factory<T> {
        /** The item is the T first seen under a new id. */
        Tracker<T> create(Object item);
    }

    public static class Builder<T> {
        private final Factory<T> mFactory;

        public Builder(Factory<T> factory) {
            mFactory = factory;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<>(mFactory);
        }
    }

    private final Factory<T> mFactory;
    private final SparseArray<Tracker<T>> mTrackers = new SparseArray<>();

    MultiProcessor(Factory<T> factory) {
        mFactory = factory;
    }

    @Override
    public synchronized void receiveDetections(Detector.Detections<T> detections) {
        final SparseArray<T> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            final int id = items.keyAt(i);
            final T item = items.valueAt(i);
            Tracker<T> tracker = mTrackers.get(id);
            if (tracker == null) {
                tracker = mFactory.create(item);
                mTrackers.put(id, tracker);
                tracker.onNewItem(id, item);
            }
            tracker.onUpdate(detections, item);
        }
    }
}
