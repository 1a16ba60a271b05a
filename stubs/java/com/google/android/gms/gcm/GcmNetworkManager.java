// Stand-in for Google Play services (play-services-gcm): GcmNetworkManager. Without Play services the tasks
// are run by this stand-in within the app: schedule() starts the task's GcmTaskService at the start of the
// task's execution window with an intent of action GcmTaskService.SERVICE_ACTION_EXECUTE_TASK carrying the
// task's tag and extras; the service runs only tasks that are still pending here, so cancelAllTasks stops
// what has not run yet. A task whose run asks for RESULT_RESCHEDULE is scheduled again after an exponential
// back-off (30 s, doubled per attempt, at most an hour). Network and charging requirements are not waited
// for: a task that needs a network it lacks fails and asks to be rescheduled. Nothing survives the process.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    private static final long INITIAL_BACKOFF_SECONDS = 30;
    private static final long MAX_BACKOFF_SECONDS = 60 * 60;

    private static GcmNetworkManager sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Scheduled tasks that have not started running, by service name and tag. */
    private final Map<String, Pending> mPending = new HashMap<>();
    /** Reschedules so far, by service name and tag. */
    private final Map<String, Integer> mAttempts = new HashMap<>();

    private final class Pending implements Runnable {
        final Task mTask;

        Pending(Task task) {
            mTask = task;
        }

        @Override
        public void run() {
            final Intent intent = new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK)
                    .setClassName(mContext, mTask.getServiceName())
                    .putExtra(GcmTaskService.EXTRA_TAG, mTask.getTag())
                    .putExtra(GcmTaskService.EXTRA_EXTRAS, mTask.getExtras());
            mContext.startService(intent);
        }
    }

    private GcmNetworkManager(Context context) {
        mContext = context;
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (sInstance == null) {
            final Context appContext = context.getApplicationContext();
            sInstance = new GcmNetworkManager(appContext != null ? appContext : context);
        }
        return sInstance;
    }

    private static String key(String serviceName, String tag) {
        return serviceName + "/" + tag;
    }

    /**
     * A pending task with the same tag is replaced when the new one is set to update current, and kept (the
     * new one dropped) otherwise.
     */
    public void schedule(Task task) {
        final long windowStart = task instanceof OneoffTask ? ((OneoffTask) task).getWindowStart() : 0;
        schedule(task, windowStart, true);
    }

    private synchronized void schedule(Task task, long delaySeconds, boolean resetAttempts) {
        final String key = key(task.getServiceName(), task.getTag());
        final Pending existing = mPending.get(key);
        if (existing != null) {
            if (!task.isUpdateCurrent()) return;
            mHandler.removeCallbacks(existing);
        }
        if (resetAttempts) mAttempts.remove(key);

        final Pending pending = new Pending(task);
        mPending.put(key, pending);
        if (delaySeconds <= 0) {
            pending.run();
        } else {
            mHandler.postDelayed(pending, delaySeconds * 1000);
        }
    }

    public synchronized void cancelAllTasks(Class<? extends GcmTaskService> gcmTaskService) {
        final String prefix = gcmTaskService.getName() + "/";
        final Iterator<Map.Entry<String, Pending>> iterator = mPending.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, Pending> entry = iterator.next();
            if (entry.getKey().startsWith(prefix)) {
                mHandler.removeCallbacks(entry.getValue());
                iterator.remove();
            }
        }
        final Iterator<String> attempts = mAttempts.keySet().iterator();
        while (attempts.hasNext()) {
            if (attempts.next().startsWith(prefix)) attempts.remove();
        }
    }

    /** Called by GcmTaskService: the pending task it is to run, now no longer pending, or null when cancelled. */
    synchronized Task take(String serviceName, String tag) {
        final Pending pending = mPending.remove(key(serviceName, tag));
        if (pending == null) return null;
        mHandler.removeCallbacks(pending);
        return pending.mTask;
    }

    /** Called by GcmTaskService once the task ran. A task scheduled anew in the meantime wins over a reschedule. */
    synchronized void onTaskFinished(Task task, int result) {
        final String key = key(task.getServiceName(), task.getTag());
        if (result != RESULT_RESCHEDULE) {
            mAttempts.remove(key);
            return;
        }
        if (mPending.containsKey(key)) return;

        final Integer previous = mAttempts.get(key);
        final int attempts = previous == null ? 1 : previous + 1;
        mAttempts.put(key, attempts);
        final long backoff = Math.min(INITIAL_BACKOFF_SECONDS << Math.min(attempts - 1, 20), MAX_BACKOFF_SECONDS);
        schedule(task, backoff, false);
    }
}
