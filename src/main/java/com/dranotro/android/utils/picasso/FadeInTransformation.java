package com.dranotro.android.utils.picasso;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Fades the image in from the left: transparent at the left edge, fully opaque from the middle
 * on. Text on the left of the card stays readable over the picture's (right-aligned) subject.
 */
public final class FadeInTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        final int width = source.getWidth();
        final int height = source.getHeight();
        final Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        canvas.drawBitmap(source, 0, 0, null);

        // DST_IN keeps the image where the gradient is opaque and scales its alpha elsewhere.
        final Paint mask = new Paint();
        mask.setShader(new LinearGradient(0, 0, width / 2f, 0, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, 0, width, height, mask);

        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "fadeIn()";
    }
}
