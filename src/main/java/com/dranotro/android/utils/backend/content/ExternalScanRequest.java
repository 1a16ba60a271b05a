/*
 * Carries scanned content with its scan date as an int, not a Date.
 */
package com.dranotro.android.utils.backend.content;

public class ExternalScanRequest {
    public String ScanContent;
    public int ScanDate;
}
