// Stand-in for Google Play services (play-services-base): ResultCallback, called on the main thread with the
// outcome of a PendingResult.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
