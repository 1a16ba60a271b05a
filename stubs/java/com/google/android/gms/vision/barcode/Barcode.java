// Stand-in for Google Play services (play-services-vision): Barcode, one detected barcode with its format and
// raw text.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int ALL_FORMATS = 0;
    public static final int QR_CODE = 256;

    public int format;
    public String rawValue;

    public Barcode() {
    }

    public Barcode(int format, String rawValue) {
        this.format = format;
        this.rawValue = rawValue;
    }
}
