// Stand-in for Google Play services (play-services-gcm): GcmTaskService, the app's service that runs the tasks
// scheduled with GcmNetworkManager. An intent of action SERVICE_ACTION_EXECUTE_TASK (sent by the stand-in's
// GcmNetworkManager) runs onRunTask on a worker thread with the intent's tag and extras, if the task is still
// pending, and hands the result back to GcmNetworkManager, which honours RESULT_RESCHEDULE. An intent of action
// SERVICE_ACTION_INITIALIZE calls onInitializeTasks; Play services sends it after an update of the app or of
// Play services, which here has no sender but a test that plays the host.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GcmTaskService extends Service {
    public static final String SERVICE_ACTION_EXECUTE_TASK = "com.google.android.gms.gcm.ACTION_TASK_READY";
    public static final String SERVICE_ACTION_INITIALIZE = "com.google.android.gms.gcm.SERVICE_ACTION_INITIALIZE";

    static final String EXTRA_TAG = "tag";
    static final String EXTRA_EXTRAS = "extras";

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mRunning;
    private int mLastStartId;

    public abstract int onRunTask(TaskParams params);

    /** Called when the scheduled tasks were lost and need scheduling again. */
    public void onInitializeTasks() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLastStartId = startId;
        final String action = intent != null ? intent.getAction() : null;
        if (SERVICE_ACTION_EXECUTE_TASK.equals(action)) {
            final String tag = intent.getStringExtra(EXTRA_TAG);
            final Bundle extras = intent.getBundleExtra(EXTRA_EXTRAS);
            final GcmNetworkManager manager = GcmNetworkManager.getInstance(this);
            final Task task = manager.take(getClass().getName(), tag);
            if (task != null) {
                mRunning++;
                sExecutor.execute(() -> {
                    final int result = onRunTask(new TaskParams(tag, extras != null ? extras : new Bundle()));
                    manager.onTaskFinished(task, result);
                    mMainHandler.post(() -> {
                        mRunning--;
                        stopIfIdle();
                    });
                });
            }
        } else if (SERVICE_ACTION_INITIALIZE.equals(action)) {
            onInitializeTasks();
        }
        stopIfIdle();
        return START_NOT_STICKY;
    }

    private void stopIfIdle() {
        if (mRunning == 0) stopSelf(mLastStartId);
    }
}
