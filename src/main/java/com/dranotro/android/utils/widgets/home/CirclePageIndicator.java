package com.dranotro.android.utils.widgets.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.dranotro.android.R;

/**
 * Draws circles (one for each view). The current view position is filled and
 * others are only stroked.
 */
@ViewPager.DecorView
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * The page paint fills every circle, the stroke paint outlines each one, and the fill paint
     * marks the current position.
     */
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private int mCurrentPage;
    private int mScrollState;
    private float mPageOffset;

    @BindColor(R.color.circle_indicator_page_color) int mColorPage;
    @BindColor(R.color.circle_indicator_stroke_color) int mColorStroke;
    @BindColor(R.color.circle_indicator_fill_color) int mColorFill;
    @BindDimen(R.dimen.circle_indicator_stroke_width) float mWidthStroke;
    @BindDimen(R.dimen.circle_indicator_radius) float mRadius;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Binding first loads the resource colors and dimensions into the fields, which then act
        // as defaults for the XML attributes read below. Binding after reading would overwrite the
        // XML values.
        ButterKnife.bind(this);

        // Styleable indices: 0 fill color, 1 page color, 2 radius, 3 stroke color, 4 stroke width
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
        mColorPage = array.getColor(1, mColorPage);
        mColorStroke = array.getColor(3, mColorStroke);
        mColorFill = array.getColor(0, mColorFill);
        mWidthStroke = array.getDimension(4, mWidthStroke);
        mRadius = array.getDimension(2, mRadius);
        array.recycle();

        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintPage.setColor(mColorPage);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(mColorStroke);
        mPaintStroke.setStrokeWidth(mWidthStroke);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(mColorFill);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        final int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }

        // If the adapter shrank below the current page, this moves to the last page and skips this
        // frame. setCurrentItem invalidates, so a redraw follows.
        if (mCurrentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        int width = getWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();

        // Circle centers are three radii apart: one diameter plus a gap of one radius. With a
        // radius of 4, the centers are 12 apart.
        final float diameter = mRadius * 3;
        final float allHeight = mRadius;
        // Example: width 100, no padding, radius 4, count 3 gives 4 + 50 - 18 = 36, so the centers
        // are at 36, 48 and 60.
        float offsetX = paddingLeft + mRadius + (width - paddingLeft - paddingRight) / 2.0f -
                count * diameter / 2.0f;
        // Circles sit at the top of the content area, touching the top padding.
        float cy = paddingTop + allHeight;

        // The stroke is centered on mRadius, so the fill is inset by half the stroke width to stay
        // inside it. Radius 4 with stroke 2 gives a fill radius of 3.
        float pageRadius = mRadius;
        if (mPaintStroke.getStrokeWidth() > 0) {
            pageRadius -= mPaintStroke.getStrokeWidth() / 2.0f;
        }

        // Draw stroked circles
        for (int i = 0; i < count; i++) {
            float cx = offsetX + i * diameter;
            // Only paint fill if not completely transparent
            if (mPaintPage.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, pageRadius, mPaintPage);
            }

            // Only paint stroke if a stroke width was non-zero
            if (pageRadius != mRadius) {
                canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
            }
        }

        // Draw the filled circle according to the current scroll
        float cx = offsetX + (mCurrentPage * diameter) + (mPageOffset * diameter);
        canvas.drawCircle(cx, cy, mRadius, mPaintFill);
    }

    /**
     * Set the current ViewPager that is used to populate views.
     */
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager returns early so the listener is not added twice. view must be
        // non-null, since a listener is added to it unconditionally.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }

        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        invalidate();
    }

    /**
     * This requires a bound pager. It moves the pager and the indicator together.
     */
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    /**
     * When the data set of the bound ViewPager changes,
     * call this method to redraw the views.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // This is kept only so onPageSelected can tell a settled selection from one reported
        // mid-scroll.
        mScrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While scrolling, onPageScrolled already tracks the position and offset. Only selections
        // made while idle, such as programmatic ones, update it here.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width fits the row of circles and the height fits one circle.
        setMeasuredDimension(measureLong(widthMeasureSpec), measureShort(heightMeasureSpec));
    }

    /**
     * Determines the optimal length of this view based on the number of circles.
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The view length, based on {@link MeasureSpec} assuming
     * that both {@code MeasureSpec.getSize()} and
     * {@code MeasureSpec.getMode()} are supported.
     */
    private int measureLong(int measureSpec) {
        final int mode = MeasureSpec.getMode(measureSpec);
        int measuredSize = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            // The parent has mandated an exact size, so accept it without trying to split.
        } else if (mViewPager != null && mViewPager.getAdapter() != null) {
            // The indicator can choose an optimal size given the available width.
            final int count = mViewPager.getAdapter().getCount();
            // This is count circles of 2r plus count - 1 gaps of r, plus padding, plus 1 to offset
            // truncation. Count 3 with radius 4 gives 24 + 8 + 1 = 33, plus padding.
            final int desiredSize = (int) (
                    getPaddingLeft() +
                            getPaddingRight() +
                            count * 2 * mRadius +
                            (count - 1) * mRadius + 1);
            if (mode == MeasureSpec.AT_MOST) {
                //noinspection SuspiciousNameCombination
                measuredSize = Math.min(desiredSize, measuredSize);
            } else {
                measuredSize = desiredSize;
            }
        }
        return measuredSize;
    }

    /**
     * Determines the optimal thickness of this view based on the stroke width.
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The view thickness, based on {@link MeasureSpec} assuming
     * that both {@code MeasureSpec.getSize()} and
     * {@code MeasureSpec.getMode()} are supported.
     */
    private int measureShort(int measureSpec) {
        final int mode = MeasureSpec.getMode(measureSpec);
        int measuredSize = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            // We were told how big to be.
        } else {
            // Measure the height based on 2 times the radius (which includes a circle).
            final int desiredSize = (int) (
                    2.0f * mRadius +
                            getPaddingTop() +
                            getPaddingBottom() + 1);
            if (mode == MeasureSpec.AT_MOST) {
                //noinspection SuspiciousNameCombination
                measuredSize = Math.min(desiredSize, measuredSize);
            } else {
                measuredSize = desiredSize;
            }
        }
        return measuredSize;
    }
}
