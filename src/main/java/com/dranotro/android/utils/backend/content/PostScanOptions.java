/*
 * Parceler-serialisable post-scan options; AllowShare is true only when SharingOptions exists and
 * has SharingAllowed set.
 */
package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

@Parcel
public class PostScanOptions {
    public SharingOptions SharingOptions;
    public boolean AllowCallback;

    public boolean AllowShare() {
        return SharingOptions != null && SharingOptions.SharingAllowed;
    }
}
