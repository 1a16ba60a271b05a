// Stand-in for Google Play services (play-services-vision): Frame, one camera image handed to a Detector. The
// stand-in takes image data in ImageFormat.NV21 (or another format whose first width*height bytes are the
// grey values), as the camera preview gives it.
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

    /** The grey values (the Y plane), width * height bytes. */
    public ByteBuffer getGrayscaleImageData() {
        return mData;
    }

    public static class Metadata {
        private final int mWidth;
        private final int mHeight;
        private final int mFormat;

        Metadata(int width, int height, int format) {
            mWidth = width;
            mHeight = height;
            mFormat = format;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        public int getFormat() {
            return mFormat;
        }
    }

    public static class Builder {
        private ByteBuffer mData;
        private int mWidth;
        private int mHeight;
        private int mFormat;

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            if (data == null || data.capacity() < width * height) {
                throw new IllegalArgumentException("Invalid image data size.");
            }
            mData = data;
            mWidth = width;
            mHeight = height;
            mFormat = format;
            return this;
        }

        public Frame build() {
            if (mData == null) throw new IllegalStateException("Missing image data.");
            return new Frame(new Metadata(mWidth, mHeight, mFormat), mData);
        }
    }
}
