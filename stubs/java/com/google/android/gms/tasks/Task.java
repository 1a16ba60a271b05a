// Stand-in for Google Play services (play-services-tasks): Task. The stand-ins do their work when called and
// it does not fail, so every Task is already complete and successful; listeners are posted to the main
// thread, where Play services calls them too.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult mResult;

    Task(TResult result) {
        mResult = result;
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return true;
    }

    public TResult getResult() {
        return mResult;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
