/*
 * Background IntentService that enriches a stored scan with details from the backend. load()
 * starts it with a qnipsscans row id. onHandleIntent reads that row on the service's worker
 * thread. Only for type 2 or 5 does it fetch the BarcodeScan by barcode_submission_id, store it as
 * JSON in scan_result and change the type: 2 becomes 3 and 5 becomes 1. Missing rows and other
 * types are left untouched.
 */
package com.dranotro.android.content;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.content.BarcodeScan;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.moshi.Lexi;

public class HistoryService extends IntentService {

    /**
     * Load additional scan details
     *
     * @param dranotroScanId Dranotro scan ID
     */
    public static void load(Context context, long dranotroScanId) {
        Intent intent = new Intent(context, HistoryService.class);
        intent.putExtra("com.dranotro.android.DRANOTRO_SCAN_ID", dranotroScanId);
        context.startService(intent);
    }

    public HistoryService() {
        super("HistoryService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without the extra looks up _id 0.
        long dranotroScanId = intent.getLongExtra("com.dranotro.android.DRANOTRO_SCAN_ID", 0);
        String sql = "SELECT * FROM qnipsscans WHERE _id = ?";
        String[] args = {String.valueOf(dranotroScanId)};

        try (Cursor cursor = DatabaseHelper.query(this, sql, args)) {
            if (cursor.moveToFirst()) {
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                // Only these two states trigger a backend fetch. After a successful update the row
                // moves to 3 or 1, so a repeated load for the same id does nothing.
                if (type == 2 || type == 5) {
                    long barcodeSubmissionId = cursor.getLong(cursor.getColumnIndex("barcode_submission_id"));
                    try {
                        // On a BackendException the row is not written, so its type stays 2 or 5
                        // and a later load can try again.
                        BarcodeScan scanDetails = Api.unwrap(Utils.getApi(this).getScans(barcodeSubmissionId));

                        SQLiteDatabase db = Database.getInstance(this).getWritableDatabase();
                        ContentValues values = new ContentValues();

                        // Type 2 becomes 3 and type 5 becomes 1; the type and the fetched JSON are
                        // written in one update.
                        if (type == 2) {
                            values.put("type", 3);
                        } else {
                            values.put("type", 1);
                        }

                        values.put("scan_result", Lexi.Moshi.adapter(BarcodeScan.class).toJson(scanDetails));
                        DatabaseHelper.updateDranotroScan(db, dranotroScanId, values);

                        L.d("Enhance ScanDetails for " + barcodeSubmissionId);

                    } catch (BackendException e) {
                        L.e("HistoryService: Error occurred", e);
                    }
                }
            }
        }
    }
}
