package com.dranotro.android.utils.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Cuts the bottom right corner off the image along a diagonal edge. The legs of the cut triangle
 * are a quarter of the shorter side; the cut part is transparent.
 */
public final class EdgeTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        final int width = source.getWidth();
        final int height = source.getHeight();
        final float edge = Math.min(width, height) / 4f;
        final Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height - edge);
        path.lineTo(width - edge, height);
        path.lineTo(0, height);
        path.close();

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);

        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "edge()";
    }
}
