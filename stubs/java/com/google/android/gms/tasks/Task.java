// Stand-in for Google Play services (play-services-tasks): Task. The stand-ins do their work when called and
// it does not fail, so every Task is made complete and successful; listeners are posted to the main thread,
// where Play services calls them too.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    public boolean isSuccessful() {
        return true;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
