package com.dranotro.android.utils.picasso;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.squareup.picasso.Transformation;
import com.squareup.pollexor.ThumborUrlBuilder;

/**
 * A marker for PollexorRequestTransformer: the Thumbor crop keeps the given side of the image
 * instead of the centre. The bitmap itself passes unchanged. A null alignment keeps Thumbor's
 * default for that axis.
 */
public final class ThumborAlignTransformation implements Transformation {
    @Nullable final ThumborUrlBuilder.VerticalAlign mVertical;
    @Nullable final ThumborUrlBuilder.HorizontalAlign mHorizontal;

    public ThumborAlignTransformation(@Nullable ThumborUrlBuilder.VerticalAlign vertical, @Nullable ThumborUrlBuilder.HorizontalAlign horizontal) {
        mVertical = vertical;
        mHorizontal = horizontal;
    }

    @Override
    public Bitmap transform(@NonNull Bitmap source) {
        return source;
    }

    @Override
    public String key() {
        return "thumborAlign(" + mVertical + "," + mHorizontal + ")";
    }
}
