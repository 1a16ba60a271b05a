/*
 * Renders a string as a QR code in a square view. setContent encodes the string into a matrix and
 * requests a redraw. onDraw hands the matrix the view size and a black paint, and null content
 * leaves the view blank.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.qrcode.zxing.ByteMatrix;
import com.dranotro.android.utils.qrcode.zxing.Encoder;

public class QrCodeView extends View {

    @BindDimen(R.dimen.max_qr_size)
    int mMaxSize;
    private final Paint mPaint;
    private ByteMatrix mMatrix;

    public QrCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this);

        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
    }

    /**
     * be sure to simply call this from the main thread only
     *
     * @param content the content to be displayed or null to hide the view contents
     */
    public void setContent(String content) {
        if (content != null) {
            L.d("Display QR-Code for " + content);
            // Encoding runs on the calling thread inside this call, before invalidate schedules
            // onDraw.
            mMatrix = Encoder.encode(content);
        } else {
            mMatrix = null;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The square's side is the smaller measured dimension, capped at max_qr_size: 800 by 600
        // with a cap of 500 gives 500 by 500.
        final int minSize = Math.min(Math.min(getMeasuredWidth(), getMeasuredHeight()), mMaxSize);
        setMeasuredDimension(minSize, minSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMatrix != null) mMatrix.draw(canvas, getWidth(), getHeight(), mPaint, 4);
    }

}
