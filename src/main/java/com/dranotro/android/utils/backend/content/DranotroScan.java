/*
 * Holds one scan record and copies it into Android ContentValues for a database row, choosing the
 * row type by whether a balance transaction came with the scan.
 */
package com.dranotro.android.utils.backend.content;

import android.content.ContentValues;

import com.dranotro.android.utils.moshi.Lexi;

import java.util.Date;

public class DranotroScan {
    public Date ScanDate;
    public String ScanUrl;
    public Long BarcodeSubmissionId;
    public String LoyaltyProgramName;
    public String PictureUrl;
    public boolean IsPromo;
    public double Amount;
    public Integer IssuedActionPoints;
    public BalanceTransaction BalanceTransaction;

    public void fillContentValues(ContentValues cv) {
        // ScanDate must be set, because its epoch milliseconds are read directly.
        cv.put("timestamp", ScanDate.getTime());
        cv.put("content", ScanUrl);
        cv.put("barcode_submission_id", BarcodeSubmissionId);
        cv.put("lp_name", LoyaltyProgramName);
        cv.put("picture_url", PictureUrl);
        cv.put("is_promo", IsPromo);
        cv.put("amount", Amount);
        cv.put("action_points", IssuedActionPoints);
        // With a transaction the row gets type 4, the transaction id and the whole transaction as
        // JSON from Lexi.Moshi; without one only type 2 is set and those columns are left out.
        if (BalanceTransaction != null) {
            cv.put("type", 4);
            cv.put("balance_transaction_id", BalanceTransaction.Id);
            cv.put("scan_result", Lexi.Moshi.adapter(BalanceTransaction.class).toJson(BalanceTransaction));
        } else {
            cv.put("type", 2);
        }
    }
}
