// Stand-in for Google Play services (play-services-tasks): OnCompleteListener, told on the main thread that a
// Task has finished.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
