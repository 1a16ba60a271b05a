// Stand-in for Google Play services (play-services-vision): Tracker, told by a MultiProcessor about one item:
// first seen, and seen (again).
package com.google.android.gms.vision;

public class Tracker<T> {
    public void onNewItem(int id, T item) {
    }

    public void onUpdate(Detector.Detections<T> detections, T item) {
    }
}
