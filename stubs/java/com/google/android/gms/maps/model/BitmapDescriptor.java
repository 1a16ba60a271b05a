// Stand-in for Google Play services (play-services-maps): BitmapDescriptor, the image of a marker: a bitmap, a
// drawable resource, or the default pin in a hue. getBitmap is the stand-in's own, used by its MapView to draw.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class BitmapDescriptor {
    private Bitmap mBitmap;
    private final int mResourceId;
    private final float mHue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        mBitmap = bitmap;
        mResourceId = resourceId;
        mHue = hue;
    }

    /** The stand-in's own: the image, decoded or drawn on first use. */
    public synchronized Bitmap getBitmap(Context context) {
        if (mBitmap == null) {
            if (mResourceId != 0) {
                mBitmap = BitmapFactory.decodeResource(context.getResources(), mResourceId);
            }
            if (mBitmap == null) {
                mBitmap = drawDefaultMarker(context, mHue);
            }
        }
        return mBitmap;
    }

    /** A pin: a round head in the hue with a dark dot, narrowing to its point at the bottom centre. */
    private static Bitmap drawDefaultMarker(Context context, float hue) {
        final float density = context.getResources().getDisplayMetrics().density;
        final int width = Math.max(1, Math.round(22 * density));
        final int height = Math.max(1, Math.round(40 * density));
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final float radius = width / 2f - density;

        final Path path = new Path();
        path.addArc(new RectF(width / 2f - radius, density, width / 2f + radius, density + 2 * radius), 150, 240);
        path.lineTo(width / 2f, height);
        path.close();
        paint.setColor(Color.HSVToColor(new float[]{hue, 0.85f, 0.9f}));
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.HSVToColor(new float[]{hue, 0.85f, 0.5f}));
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(width / 2f, density + radius, radius / 3f, paint);
        return bitmap;
    }
}
