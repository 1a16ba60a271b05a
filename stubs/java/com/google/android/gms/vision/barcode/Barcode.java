// Stand-in for Google Play services (play-services-vision): Barcode, one detected barcode with its raw text.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int QR_CODE = 256;

    public String rawValue;
}
