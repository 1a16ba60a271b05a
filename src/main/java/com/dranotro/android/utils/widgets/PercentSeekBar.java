/*
 * Seek bar that draws its progress, multiplied by a settable factor, as a percent label centred on
 * the thumb.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.dranotro.android.R;

public class PercentSeekBar extends AppCompatSeekBar {

    private final Paint mPaint;
    @BindDimen(R.dimen.seekbar_percent_text) int mTextSize;
    private Drawable mThumb;
    private int mFactor;

    public PercentSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Binding must come first, since the paint's text size below reads mTextSize.
        ButterKnife.bind(this);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mTextSize);
        mFactor = 1;
    }

    @Override public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        // Kept because onDraw positions the label from this thumb's bounds, so a thumb must be set
        // before the first draw.
        mThumb = thumb;
    }

    public int getFactor() {
        return mFactor;
    }

    public void setFactor(int factor) {
        mFactor = factor;
    }

    @Override protected synchronized void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = mThumb.getBounds();
        // Thumb bounds are relative to the padded track, so the left padding minus the thumb
        // offset maps them to view coordinates; adding a third of the text size to y lowers the
        // baseline so the digits look centred on the thumb.
        float x = bounds.exactCenterX() + (getPaddingLeft() - getThumbOffset());
        float y = bounds.exactCenterY() + mPaint.getTextSize() / 3;
        // With progress 25 and factor 4 the label reads 100%.
        canvas.drawText(getProgress() * mFactor + "%", x, y, mPaint);
    }

}
