// Stand-in for Google Play services (play-services-vision): BarcodeDetector. Play services' native detector is
// not here; the stand-in decodes the frame's grey values with ZXing, for QR codes or, with ALL_FORMATS, for
// every format ZXing reads. A frame gives at most one barcode; its id is the hash of its text, so the same code
// keeps its id from frame to frame.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public final class BarcodeDetector extends Detector<Barcode> {
    private final MultiFormatReader mReader = new MultiFormatReader();

    BarcodeDetector(int formats) {
        final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if ((formats & Barcode.QR_CODE) != 0) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
        mReader.setHints(hints);
    }

    @Override
    public synchronized SparseArray<Barcode> detect(Frame frame) {
        final SparseArray<Barcode> barcodes = new SparseArray<>();
        final int width = frame.getMetadata().getWidth();
        final int height = frame.getMetadata().getHeight();
        final ByteBuffer buffer = frame.getGrayscaleImageData();
        final byte[] data;
        if (buffer.hasArray() && buffer.arrayOffset() == 0) {
            data = buffer.array();
        } else {
            data = new byte[width * height];
            final ByteBuffer copy = buffer.duplicate();
            copy.rewind();
            copy.get(data);
        }

        final PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            final Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            final Barcode barcode = new Barcode(toFormat(result.getBarcodeFormat()), result.getText());
            barcodes.put(barcode.rawValue.hashCode(), barcode);
        } catch (NotFoundException e) {
            // No barcode in this frame.
        } finally {
            mReader.reset();
        }
        return barcodes;
    }

    private static int toFormat(BarcodeFormat format) {
        return format == BarcodeFormat.QR_CODE ? Barcode.QR_CODE : Barcode.ALL_FORMATS;
    }

    public static class Builder {
        private int mFormats = Barcode.ALL_FORMATS;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            mFormats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(mFormats);
        }
    }
}
