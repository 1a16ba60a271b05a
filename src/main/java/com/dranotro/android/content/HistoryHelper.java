/*
 * Writes scan history rows into the "qnipsscans" table of the shared Database and posts a
 * DranotroScansUpdateEvent on the bus after each insert so listeners can refresh. Callers either
 * pass raw fields with optional BarcodeScan details, or pass a DranotroScan that maps its own
 * columns.
 */
package com.dranotro.android.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.BarcodeScan;
import com.dranotro.android.utils.backend.content.DranotroScan;
import com.dranotro.android.utils.moshi.Lexi;
import com.dranotro.android.utils.otto.DranotroScansUpdateEvent;

public final class HistoryHelper {

    private HistoryHelper() {
    }

    /**
     * Insert an entry
     */
    public static long insert(Context context, long timestamp, int type, String content, BarcodeScan barcodeScan) {
        ContentValues values = new ContentValues();

        values.put("timestamp", timestamp);
        values.put("content", content);
        values.put("type", type);

        // Without a BarcodeScan only timestamp, content and type are written. With one, selected
        // fields get their own columns and the whole object is also kept as JSON in scan_result.
        if (barcodeScan != null) {
            values.put("barcode_submission_id", barcodeScan.BarcodeSubmissionId);
            values.put("lp_name", barcodeScan.LoyaltyProgramName);
            values.put("picture_url", barcodeScan.PictureUrl);
            values.put("is_promo", barcodeScan.IsPromo);
            values.put("amount", barcodeScan.BillTotalValue);
            values.put("action_points", barcodeScan.IssuedActionPoints);
            values.put("scan_result", Lexi.Moshi.adapter(BarcodeScan.class).toJson(barcodeScan));
        }

        SQLiteDatabase db = Database.getInstance(context).getWritableDatabase();
        // insert returns the new row id, or -1 if the insert fails. The event is posted in either
        // case.
        long id = db.insert("qnipsscans", null, values);

        Utils.getBus().post(new DranotroScansUpdateEvent());

        return id;
    }

    /**
     * Insert an entry
     *
     * @param dranotroScan Dranotro scan object
     */
    public static long insert(Context context, DranotroScan dranotroScan) {
        ContentValues values = new ContentValues();
        // Column mapping is left entirely to the DranotroScan object.
        dranotroScan.fillContentValues(values);

        SQLiteDatabase db = Database.getInstance(context).getWritableDatabase();
        long id = db.insert("qnipsscans", null, values);

        Utils.getBus().post(new DranotroScansUpdateEvent());

        return id;
    }
}
