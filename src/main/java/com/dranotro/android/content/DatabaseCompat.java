/*
 * Performs one-time migrations away from two older local databases. migrateMaster deletes the
 * legacy "master_db" file if it exists and queues an async "Me" refresh. migrateHistory is guarded
 * by a preference flag. It copies QR code rows from the old history database into "externalscans"
 * and collects them as ExternalScanRequest objects. It copies unsent receipt rows into
 * "qnipsscans" and points matching queue entries at the new rows. Then it deletes the old
 * database, submits the collected requests and queues an async "Scans" refresh. HistoryCompat
 * describes the old schema only so that it can be opened and read.
 */
package com.dranotro.android.content;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.ExternalScanRequest;

import java.io.File;

import de.triplet.simpleprovider.Column;
import de.triplet.simpleprovider.SimpleSQLHelper;
import de.triplet.simpleprovider.Table;

public final class DatabaseCompat {

    /**
     * Preference flag; once it is true, migrateHistory returns at once.
     */
    private static final String KEY_COMPAT_HISTORY = "com.dranotro.android.COMPAT_HISTORY";

    private DatabaseCompat() {
    }

    /**
     * Deletes old Master DB and triggers a refresh of the cached Me response
     */
    public static void migrateMaster(Context context) {
        File dbFile = context.getDatabasePath("master_db");

        // With no old file there is nothing to delete, and no "Me" refresh is queued either.
        if (!dbFile.exists())
            return;

        L.d("Deleting old Master database");
        context.deleteDatabase("master_db");

        L.d("Refresh the cached Me response to catch the latest structure changes…");
        AsyncService.async(context, "Me");
    }

    /**
     * Migrate data to new database and delete old
     */
    public static void migrateHistory(Context context) {
        SharedPreferences preferences = Utils.getPreferences(context);
        if (preferences.getBoolean(KEY_COMPAT_HISTORY, false))
            return;

        // The flag is saved before any database work, and even when no old database exists. A
        // failure midway is therefore never retried, so the migration runs at most once per
        // preferences store.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_COMPAT_HISTORY, true);
        editor.apply();

        File dbFile = context.getDatabasePath(HistoryCompat.DB_NAME);

        // Without the old file the method ends here, so no "Scans" refresh is queued.
        if (!dbFile.exists())
            return;

        SQLiteDatabase db = Database.getInstance(context).getWritableDatabase();
        // One ContentValues is reused for every insert and update, so it is cleared before each
        // row.
        ContentValues values = new ContentValues();
        ExternalScanRequest[] requests;

        HistoryCompat oldDao = new HistoryCompat(context);
        SQLiteDatabase oldDb = oldDao.getReadableDatabase();

        try (Cursor cursor = oldDb.rawQuery("SELECT * FROM elements WHERE type = 'QR_CODE'", null)) {
            // The array is sized to the row count and filled by cursor position, which runs from 0
            // to count - 1, so every slot gets a request.
            requests = new ExternalScanRequest[cursor.getCount()];

            while (cursor.moveToNext()) {
                long timestamp = cursor.getLong(cursor.getColumnIndex(HistoryCompat.Element.TIMESTAMP));
                String content = cursor.getString(cursor.getColumnIndex(HistoryCompat.Element.CONTENT));

                values.clear();
                values.put("timestamp", timestamp);
                values.put("content", content);

                db.insert("externalscans", null, values);

                ExternalScanRequest request = new ExternalScanRequest();
                // Milliseconds become whole seconds by integer division, e.g. 1500000000123 / 1000
                // = 1500000000, which fits in an int.
                request.ScanDate = (int) (timestamp / 1000);
                request.ScanContent = content;
                requests[cursor.getPosition()] = request;
            }
        }

        try (Cursor cursor = oldDb.rawQuery("SELECT * FROM elements WHERE type = 'RECEIPT_NOT_SENT'", null)) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex(HistoryCompat.Element.ID));
                long timestamp = cursor.getLong(cursor.getColumnIndex(HistoryCompat.Element.TIMESTAMP));
                String content = cursor.getString(cursor.getColumnIndex(HistoryCompat.Element.CONTENT));

                values.clear();
                values.put("timestamp", timestamp);
                values.put("content", content);
                // Type 0 is the same value QueueHelper.insertScan gives to newly scanned entries.
                values.put("type", 0);

                long dranotroScanId = db.insert("qnipsscans", null, values);

                values.clear();
                // Queue rows whose reference_id held the old history _id are rewritten to the new
                // qnipsscans row id, so queued work keeps pointing at the migrated entry.
                values.put(QueueProvider.Element.REFERENCE_ID, dranotroScanId);
                context.getContentResolver().update(QueueProvider.CONTENT_URI,
                        values,
                        QueueProvider.Element.REFERENCE_ID + " = ?",
                        new String[]{String.valueOf(id)});
            }
        }

        // The helper is closed before its database file is deleted.
        oldDao.close();

        L.d("Deleting old HistoryProvider database");
        context.deleteDatabase(HistoryCompat.DB_NAME);

        // The batch is sent only when at least one QR code row was copied.
        if (requests.length > 0) {
            DatabaseHelper.insertExternalScan(context, requests);
        }

        AsyncService.async(context, "Scans");
    }

    private static class HistoryCompat extends SimpleSQLHelper {
        /**
         * File name of the old database; migrateHistory checks it for existence and deletes it.
         */
        static final String DB_NAME = "com.dranotro.android.content.historyprovider.db";

        static final int SCHEMA = 4;

        /**
         * Column layout of the old "elements" table, used only to look up cursor column names.
         */
        @Table
        public static final class Element {
            @Column(value = Column.FieldType.INTEGER, primaryKey = true)
            public static final String ID = "_id";
            @Column(Column.FieldType.INTEGER)
            public static final String TIMESTAMP = "timestamp";
            @Column(Column.FieldType.TEXT)
            public static final String CONTENT = "content";
            @Column(Column.FieldType.TEXT)
            public static final String TYPE = "type";
        }

        public HistoryCompat(Context context) {
            super(context, DB_NAME, SCHEMA);
        }
    }
}
