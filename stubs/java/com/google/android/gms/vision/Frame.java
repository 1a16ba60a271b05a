// Stand-in for Google Play services (play-services-vision): Frame, one camera image handed to a Detector. The
// stand-in's BarcodeDetector reads the first width*height bytes of the image data as grey values, as
// ImageFormat.NV21 has them.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {
    private final Metadata mMetadata;
    private final ByteBuffer mData;

    Frame(Metadata metadata, ByteBuffer data) {
        mMetadata = metadata;
        mData = data;
    }

    public Metadata getMetadata() {
        return mMetadata;
    }

    public ByteBuffer getGrayscaleImageData() {
        return mData;
    }

    public static class Metadata {
        private final int mWidth;
        private final int mHeight;

        Metadata(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }

    public static class Builder {
        private ByteBuffer mData;
        private int mWidth;
        private int mHeight;

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            mData = data;
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Frame build() {
            return new Frame(new Metadata(mWidth, mHeight), mData);
        }
    }
}
