/*
 * Manages a persistent work queue. Each job is a row in QueueProvider's table plus a one-off
 * GcmNetworkManager task that runs QueueTaskService and is tagged with the row id. insert stores
 * the type, the content, an optional reference id and the current auth value, then schedules the
 * task. insertScan first records a history row and queues a NEW_BARCODE_SCAN job that references
 * it. insertGcmTasks schedules tasks again for existing rows that match a filter. clear removes
 * every row and cancels every QueueTaskService task.
 */
package com.dranotro.android.content;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.Task;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.BackendException;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class QueueHelper {

    /**
     * Each task may run any time from scheduling up to 300 seconds later (5 minutes in seconds).
     */
    private static final long sWindowStartDelay = 0;
    private static final long sWindowEndDelay = TimeUnit.MINUTES.toSeconds(5);

    private QueueHelper() {
    }

    public static long insertScan(Context context, long timestamp, String content) {
        // History type 0 marks a scan that has only been queued; its row id becomes the queue
        // job's reference_id.
        long scanId = HistoryHelper.insert(context, timestamp, 0, content, null);
        insert(context, QueueProvider.TYPE_NEW_BARCODE_SCAN, content, scanId);

        return scanId;
    }

    public static void insert(Context context, String type, String content) {
        // A reference id of 0 means the job points at no other row.
        insert(context, type, content, 0);
    }

    public static void insert(Context context, String type, String content, long referenceId) {
        ContentValues values = new ContentValues();
        values.put(QueueProvider.Element.TYPE, type);
        values.put(QueueProvider.Element.CONTENT, content);
        values.put(QueueProvider.Element.REFERENCE_ID, referenceId);

        // If the auth value cannot be read, the error is logged and the row is still inserted
        // without an authorization value.
        try {
            values.put(QueueProvider.Element.AUTHORIZATION, Utils.getBackend(context).getAuth());
        } catch (BackendException e) {
            L.e("Could not insert Authorization header", e);
        }

        Uri uri = context.getContentResolver().insert(QueueProvider.CONTENT_URI, values);
        // The new queue row id is parsed from the returned URI and used as the task tag and the
        // QUEUE_ID extra.
        long id = ContentUris.parseId(uri);

        insertGcmTask(context, GcmNetworkManager.getInstance(context), id, type);
    }

    public static void clear(@NonNull Context context) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(QueueProvider.CONTENT_URI, null, null);
        GcmNetworkManager.getInstance(context).cancelAllTasks(QueueTaskService.class);
    }

    public static void insertGcmTasks(@NonNull Context context, String where, String[] args) {
        L.d("GCMNetworkManager – insertGcmTasks: " + where + " " + Arrays.toString(args));
        // The filter is passed through to the provider, so a null where selects every queued row.
        try (Cursor cursor = context.getContentResolver().query(QueueProvider.CONTENT_URI, null, where, args, null)) {
            if (cursor == null)
                return;

            GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(context);

            // Column indexes are looked up once, before the loop.
            int idIndex = cursor.getColumnIndex(QueueProvider.Element.ID);
            int typeIndex = cursor.getColumnIndex(QueueProvider.Element.TYPE);

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String type = cursor.getString(typeIndex);
                insertGcmTask(context, gcmNetworkManager, id, type);
            }
        }
    }

    private static void insertGcmTask(@NonNull Context context, GcmNetworkManager gcmNetworkManager, long id, String type) {
        L.d("GCMNetworkManager – insertGcmTask: " + id + " " + type);

        // Only image posts wait for an unmetered network, and only when the user has turned off
        // mobile uploads. The preference defaults to true, so by default any connection will do.
        boolean isLowPriorityTask = type.equals(QueueProvider.TYPE_QUESTION_IMAGE_POST) &&
                !Utils.getPreferences(context).getBoolean("com.dranotro.android.UPLOAD_WITH_MOBILE", true);

        Bundle extras = new Bundle(1);
        extras.putLong("com.dranotro.android.QUEUE_ID", id);

        // The tag is the row id and setUpdateCurrent is on, so scheduling the same id again
        // replaces the pending task. This lets insertGcmTasks run repeatedly without creating
        // duplicates. setPersisted keeps the task across device restarts.
        Task task = new OneoffTask.Builder()
                .setService(QueueTaskService.class)
                .setTag(String.valueOf(id))
                .setUpdateCurrent(true)
                .setExtras(extras)
                .setPersisted(true)
                .setExecutionWindow(sWindowStartDelay, sWindowEndDelay)
                .setRequiredNetwork(isLowPriorityTask ?
                        Task.NETWORK_STATE_UNMETERED :
                        Task.NETWORK_STATE_CONNECTED)
                .setRequiresCharging(false)
                .build();

        gcmNetworkManager.schedule(task);
    }
}
