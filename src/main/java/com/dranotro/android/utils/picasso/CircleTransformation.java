package com.dranotro.android.utils.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Cuts the largest centred circle out of the image; outside it is transparent. With a border
 * width above 0, a ring of that width and colour is drawn inside the circle's edge.
 */
public final class CircleTransformation implements Transformation {
    private final int mBorderWidth;
    private final int mBorderColor;

    public CircleTransformation() {
        this(0, 0);
    }

    public CircleTransformation(int borderWidth, int borderColor) {
        mBorderWidth = borderWidth;
        mBorderColor = borderColor;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        final int size = Math.min(source.getWidth(), source.getHeight());
        final Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final float radius = size / 2f;

        // The shader is shifted so the centre square of the source is drawn.
        final BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        final Matrix matrix = new Matrix();
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        canvas.drawCircle(radius, radius, radius, paint);

        if (mBorderWidth > 0) {
            final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(mBorderWidth);
            border.setColor(mBorderColor);
            canvas.drawCircle(radius, radius, radius - mBorderWidth / 2f, border);
        }

        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "circle(" + mBorderWidth + "," + mBorderColor + ")";
    }
}
