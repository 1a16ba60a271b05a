/*
 * Holds scanned content as a string with the Date it was scanned.
 */
package com.dranotro.android.utils.backend.content;

import java.util.Date;

public class ExternalScan {
    public String ScanContent;
    public Date ScanDate;
}
