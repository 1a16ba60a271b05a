package com.dranotro.android.utils.qrcode.zxing;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The modules of an encoded QR code, drawable onto a canvas.
 */
public final class ByteMatrix {
    private final com.google.zxing.qrcode.encoder.ByteMatrix mMatrix;

    ByteMatrix(com.google.zxing.qrcode.encoder.ByteMatrix matrix) {
        mMatrix = matrix;
    }

    /**
     * Draws the dark modules with the paint into the largest centred square of the area of the
     * given width and height at the canvas' origin: a view's own area, as a canvas that draws a
     * whole window in software is larger. The margin is the quiet zone in modules on each side (4
     * is the QR standard); it is left undrawn. Module edges are rounded to whole pixels so
     * neighbours meet without gaps.
     */
    public void draw(Canvas canvas, int canvasWidth, int canvasHeight, Paint paint, int margin) {
        final int width = mMatrix.getWidth();
        final int height = mMatrix.getHeight();
        final int size = Math.min(canvasWidth, canvasHeight);
        final float module = (float) size / (Math.max(width, height) + 2 * margin);
        final float left = (canvasWidth - size) / 2f + margin * module;
        final float top = (canvasHeight - size) / 2f + margin * module;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (mMatrix.get(x, y) == 1) {
                    canvas.drawRect(Math.round(left + x * module), Math.round(top + y * module),
                            Math.round(left + (x + 1) * module), Math.round(top + (y + 1) * module), paint);
                }
            }
        }
    }
}
