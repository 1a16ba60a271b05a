// Stand-in for Google Play services (play-services-iid): InstanceIDListenerService, the app's service told when
// its instance id tokens must be fetched anew. The stand-in's tokens never change by themselves; an intent of
// action ACTION_INSTANCE_ID ("com.google.android.gms.iid.InstanceID"), as Play services sends it, calls
// onTokenRefresh on a worker thread.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InstanceIDListenerService extends Service {
    public static final String ACTION_INSTANCE_ID = "com.google.android.gms.iid.InstanceID";

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mRunning;
    private int mLastStartId;

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLastStartId = startId;
        if (intent != null && ACTION_INSTANCE_ID.equals(intent.getAction())) {
            mRunning++;
            sExecutor.execute(() -> {
                onTokenRefresh();
                mMainHandler.post(() -> {
                    mRunning--;
                    stopIfIdle();
                });
            });
        }
        stopIfIdle();
        return START_NOT_STICKY;
    }

    private void stopIfIdle() {
        if (mRunning == 0) stopSelf(mLastStartId);
    }
}
