// Stand-in for Google Play services (play-services-gcm): GcmTaskService, the app's service that runs the tasks
// scheduled with GcmNetworkManager. An intent of action SERVICE_ACTION_EXECUTE_TASK (sent by the stand-in's
// GcmNetworkManager) runs onRunTask on a worker thread of AsyncTask's pool with the intent's extras; a result of
// RESULT_RESCHEDULE has GcmNetworkManager schedule the task again. onInitializeTasks is called by Play services
// after an update, which dropped the waiting tasks; a test that plays such an update calls it.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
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
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (onRunTask(new TaskParams(extras != null ? extras : new Bundle())) == GcmNetworkManager.RESULT_RESCHEDULE) {
                    GcmNetworkManager.getInstance(GcmTaskService.this).schedule(GcmTaskService.this.getClass().getName(),
                            tag, extras, GcmNetworkManager.RESCHEDULE_DELAY_SECONDS);
                }
                stopSelf(startId);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return START_NOT_STICKY;
    }
}
