package com.dranotro.android.utils.otto;

/**
 * Posted when a push reports a new scan. Url is null for a balance transaction; DranotroScanId is
 * 0 for a payment scan, which has no history row.
 */
public final class GcmNewScanEvent {
    public final String Text;
    public final String Url;
    public final long DranotroScanId;

    public GcmNewScanEvent(String text, String url, long dranotroScanId) {
        Text = text;
        Url = url;
        DranotroScanId = dranotroScanId;
    }
}
