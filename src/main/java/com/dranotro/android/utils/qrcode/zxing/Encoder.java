package com.dranotro.android.utils.qrcode.zxing;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * Encodes text as a QR code with zxing.
 */
public final class Encoder {
    private Encoder() {
    }

    /**
     * Uses error correction level L, zxing's default, which keeps the code coarsest for a given
     * size. Text too long for any QR version throws IllegalArgumentException.
     */
    public static ByteMatrix encode(String content) {
        try {
            return new ByteMatrix(com.google.zxing.qrcode.encoder.Encoder.encode(content, ErrorCorrectionLevel.L).getMatrix());
        } catch (WriterException e) {
            throw new IllegalArgumentException("Could not encode QR code", e);
        }
    }
}
