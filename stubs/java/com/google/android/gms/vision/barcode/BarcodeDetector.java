// Stand-in for Google Play services (play-services-vision): BarcodeDetector. Play services' native detector is
// not here; the stand-in looks for a QR code (the one format the app asks for; setBarcodeFormats is not read)
// in the frame's grey values with ZXing. A frame gives at most one barcode; its id is the hash of its text, so
// the same code keeps its id from frame to frame.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.ByteBuffer;

public final class BarcodeDetector extends Detector<Barcode> {
    private final QRCodeReader mReader = new QRCodeReader();

    BarcodeDetector() {
    }

    @Override
    public synchronized SparseArray<Barcode> detect(Frame frame) {
        final int width = frame.getMetadata().getWidth();
        final int height = frame.getMetadata().getHeight();
        final byte[] data = new byte[width * height];
        final ByteBuffer buffer = frame.getGrayscaleImageData().duplicate();
        buffer.rewind();
        buffer.get(data);

        final SparseArray<Barcode> barcodes = new SparseArray<>();
        try {
            final Barcode barcode = new Barcode();
            barcode.rawValue = mReader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)))).getText();
            barcodes.put(barcode.rawValue.hashCode(), barcode);
        } catch (ReaderException e) {
            // No readable QR code in this frame.
        }
        return barcodes;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
