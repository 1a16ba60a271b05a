package com.dranotro.android.utils.backend.content;

/**
 * A callback request after a scan. It is queued as JSON when it cannot be sent at once.
 */
public class Callback {
    public long BarcodeSubmissionId;
    public String Email;
    public String Telefon;
}
