// Stand-in for Google Play services (play-services-gcm): GcmTaskService, the app's service that runs the tasks
// scheduled with GcmNetworkManager. An intent of action SERVICE_ACTION_EXECUTE_TASK (sent by the stand-in's
// GcmNetworkManager) runs onRunTask on a worker thread with the intent's extras; a result of RESULT_RESCHEDULE
// has GcmNetworkManager schedule the task again. onInitializeTasks is called by Play services after an update,
// which does not happen here.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {
    public static final String SERVICE_ACTION_EXECUTE_TASK = "com.google.android.gms.gcm.ACTION_TASK_READY";

    static final String EXTRA_TAG = "tag";
    static final String EXTRA_EXTRAS = "extras";

    public abstract int onRunTask(TaskParams params);

    public void onInitializeTasks() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || !SERVICE_ACTION_EXECUTE_TASK.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String tag = intent.getStringExtra(EXTRA_TAG);
        final Bundle extras = intent.getBundleExtra(EXTRA_EXTRAS);
        new Thread(() -> {
            if (onRunTask(new TaskParams(extras != null ? extras : new Bundle())) == GcmNetworkManager.RESULT_RESCHEDULE) {
                GcmNetworkManager.getInstance(this).schedule(getClass().getName(), tag, extras,
                        GcmNetworkManager.RESCHEDULE_DELAY_SECONDS);
            }
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }
}
