/*
 * Frame container that can size itself to a fixed width-to-height ratio, follows a scroll offset,
 * and lays a black scrim over itself that darkens as the offset grows. setScrollOffset is the
 * entry point: it stores the offset, derives an image shift and a scrim darkness, moves the view
 * and requests a redraw. onLayout reapplies the stored offset after each layout, and draw
 * translates the content back by half the offset, so the content moves at half speed, then paints
 * the scrim.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dranotro.android.R;
import com.dranotro.android.Setup;

public class ParallaxLayout extends FrameLayout {

    private static final int SCRIM_COLOR = 0xFF000000;
    private static final int SCRIM_ALPHA_MAX = 180;
    private static final int SCRIM_ALPHA_MIN = 20;
    /**
     * Scrim alpha runs from 20 at darkness 0 to 180 at darkness 1.
     */
    private static final int SCRIM_ALPHA_DIFF = SCRIM_ALPHA_MAX - SCRIM_ALPHA_MIN;

    private final Paint mScrimPaint;
    private final int mWidth;
    private final int mHeight;
    private float mScrimDarkness;
    private int mScrollOffset;
    private int mImageOffset;

    public ParallaxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // Ratio parts come from the RatioImageView attributes, width at index 1 and height at
        // index 0; a zero in either turns ratio sizing off.
        mWidth = a.getInteger(1, 0);
        mHeight = a.getInteger(0, 0);
        a.recycle();

        mScrimPaint = new Paint();
        mScrimPaint.setColor(Color.TRANSPARENT);
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only when exactly one side is MATCH_PARENT is the other derived: a 16:9 ratio measured
        // 1080 wide gives 1080 * 9 / 16 = 607 high, truncated, and the second super call measures
        // the children at that size.
        if ((mWidth > 0) && (mHeight > 0)) {
            boolean preWidth = (getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT);
            boolean preHeight = (getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT);
            if (preWidth != preHeight) {
                if (preWidth) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec((getMeasuredWidth() * mHeight) / mWidth, MeasureSpec.EXACTLY);
                } else {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() * mWidth / mHeight, MeasureSpec.EXACTLY);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout pass resets the top position, so the stored scroll offset is applied again.
        if (mScrollOffset != 0) {
            int offsetDiff = mScrollOffset - getTop();
            offsetTopAndBottom(offsetDiff);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!Setup.IS_PRIMUS) {
            // Darkness 0.5 gives alpha 160 * 0.5 + 20 = 100. When the Setup flag is set the paint
            // keeps the transparent colour from the constructor, so no scrim shows.
            mScrimPaint.setColor(ColorUtils.setAlphaComponent(SCRIM_COLOR, (int) (SCRIM_ALPHA_DIFF * mScrimDarkness) + SCRIM_ALPHA_MIN));
        }
        if (mImageOffset != 0) {
            canvas.save();
            {
                canvas.translate(0, mImageOffset);
                //noinspection SuspiciousNameCombination
                canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight() + mImageOffset + 1);
                super.draw(canvas);
                canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mScrimPaint);
            }
            canvas.restore();

        } else {
            super.draw(canvas);
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mScrimPaint);
        }
    }

    public void setScrollOffset(int offset) {
        mScrollOffset = offset;

        // Integer division truncates toward zero, so an offset of -201 gives an image shift of
        // 100.
        int imageOffset = -offset / 2;

        mImageOffset = imageOffset;
        // Darkness is the offset as a share of the view's height, capped at 1: an offset of -200
        // on a 400-pixel view gives 0.5.
        mScrimDarkness = Math.min(Math.abs((float) offset / getHeight()), 1);

        // Moves the view so that its top equals the offset.
        int offsetDiff = offset - getTop();
        offsetTopAndBottom(offsetDiff);
        ViewCompat.postInvalidateOnAnimation(this);
    }

}
