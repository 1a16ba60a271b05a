// Stand-in for Google Play services (play-services-gcm): GcmNetworkManager. Without Play services the tasks are
// run by this stand-in within the app: at the start of a task's execution window it starts the task's
// GcmTaskService with an intent of action GcmTaskService.SERVICE_ACTION_EXECUTE_TASK carrying the task's tag and
// extras. A task scheduled under the tag of one still waiting for its window replaces it; cancelAllTasks drops
// the waiting tasks of a service. A run that asks for RESULT_RESCHEDULE is scheduled again 30 seconds later.
// Network and charging requirements are not waited for, and nothing survives the process.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    static final long RESCHEDULE_DELAY_SECONDS = 30;

    /** A token for each task that waits for its window, by service name and tag. */
    private static final Map<String, Object> sWaiting = Collections.synchronizedMap(new HashMap<>());

    private final Context mContext;

    private GcmNetworkManager(Context context) {
        mContext = context;
    }

    public static GcmNetworkManager getInstance(Context context) {
        return new GcmNetworkManager(context.getApplicationContext());
    }

    public void schedule(Task task) {
        final long windowStart = task instanceof OneoffTask ? ((OneoffTask) task).mWindowStart : 0;
        schedule(task.mServiceName, task.mTag, task.mExtras, windowStart);
    }

    void schedule(String serviceName, String tag, Bundle extras, long delaySeconds) {
        final String key = serviceName + "/" + tag;
        final Intent intent = new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK)
                .setClassName(mContext, serviceName)
                .putExtra(GcmTaskService.EXTRA_TAG, tag)
                .putExtra(GcmTaskService.EXTRA_EXTRAS, extras);
        if (delaySeconds <= 0) {
            sWaiting.remove(key);
            mContext.startService(intent);
            return;
        }
        final Object waiting = new Object();
        sWaiting.put(key, waiting);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (sWaiting.remove(key, waiting)) mContext.startService(intent);
        }, delaySeconds * 1000);
    }

    public void cancelAllTasks(Class<? extends GcmTaskService> gcmTaskService) {
        synchronized (sWaiting) {
            sWaiting.keySet().removeIf(key -> key.startsWith(gcmTaskService.getName() + "/"));
        }
    }
}
