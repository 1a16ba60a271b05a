// Stand-in for Google Play services (play-services-vision): Tracker, told by a MultiProcessor about one item
// across frames: first seen, seen again, not seen, gone for good.
package com.google.android.gms.vision;

public class Tracker<T> {
    public void onNewItem(int id, T item) {
    }

    public void onUpdate(Detector.Detections<T> detections, T item) {
    }

    public void onMissing(Detector.Detections<T> detections) {
    }

    public void onDone() {
    }
}
