// Stand-in for Google Play services (play-services-base): PendingResult. The stand-ins finish their work when
// the call is made, so a PendingResult is already complete; its callback is posted to the main thread, where
// Play services delivers it too.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {
    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(mResult));
    }
}
