// Stand-in for Google Play services (play-services-gcm): GcmListenerService, the app's service that receives
// GCM messages. No GCM connection exists here; a message is an intent of action ACTION_RECEIVE
// ("com.google.android.c2dm.intent.RECEIVE") whose extras are the message data plus the sender under "from",
// as Play services delivers it. onMessageReceived runs on a worker thread.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GcmListenerService extends Service {
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mRunning;
    private int mLastStartId;

    /** The data holds the message's key/value pairs; from is the sender id or topic. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLastStartId = startId;
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            final Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            final String from = data.getString("from");
            data.remove("from");
            mRunning++;
            sExecutor.execute(() -> {
                onMessageReceived(from, data);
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
