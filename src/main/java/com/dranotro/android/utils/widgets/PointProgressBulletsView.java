/*
 * Draws a grid of numbered bullets: bullets up to oldPoints use one drawable, the next newPoints
 * another, and the rest a third. Filled bullets carry a white star, empty ones their number in
 * grey, and the last bullet a finish bitmap when one is given. setProgress stores the counts,
 * works out the grid shape and pixel size, and requests layout and a redraw; onMeasure reports
 * that size and onDraw centres the grid in the canvas. When the Setup flag tested in onDraw is
 * true, only the bullet drawables appear.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindBitmap;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.Setup;

public class PointProgressBulletsView extends View {

    /**
     * Upper limit per row; setProgress spreads bullets evenly over the rows rather than filling
     * each row to six.
     */
    private static final int sBulletsPerRow = 6;
    private final int mRadius;
    private final Paint mPaintIcon;
    private final Paint mPaintText;
    private final ColorFilter mColorFilterWhite;
    private final ColorFilter mColorFilterGrey;
    private final Rect mTextBounds = new Rect();
    @BindColor(R.color.grey_middle) int mColorGrey;
    @BindDimen(R.dimen.point_progress_bullets_padding) int mPadding;
    @BindDimen(R.dimen.point_progress_bullets_size) int mSize;
    @BindDimen(R.dimen.textsize_point_progress_bullets) int mTextSize;
    @BindDrawable(R.drawable.ic_point_large_old) Drawable mDrawableOld;
    @BindDrawable(R.drawable.ic_point_large_new) Drawable mDrawableNew;
    @BindDrawable(R.drawable.ic_point_large_missing) Drawable mDrawableMissing;
    @BindBitmap(R.drawable.ic_bullet_star) Bitmap mBitmapStar;
    private int mNumRows;
    private int mNumColumns;
    private int mOldPoints;
    private int mNewPoints;
    private int mMaxPoints;
    private int mWidth;
    private int mHeight;
    private Bitmap mBitmapFinish;

    public PointProgressBulletsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this);

        // Depends on mSize, so it must follow the bind call.
        mRadius = mSize / 2;

        mPaintIcon = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setColor(mColorGrey);
        mPaintText.setSubpixelText(true);
        mPaintText.setTextSize(mTextSize);

        // SRC_ATOP recolours only the opaque pixels of the star or finish bitmap.
        mColorFilterWhite = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        mColorFilterGrey = new PorterDuffColorFilter(mColorGrey, PorterDuff.Mode.SRC_ATOP);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The grid size from setProgress is the wanted size, which resolveSize fits to the
        // parent's constraints; before setProgress it is zero.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override protected int getSuggestedMinimumWidth() {
        return mWidth;
    }

    @Override protected int getSuggestedMinimumHeight() {
        return mHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the grid using the pixel size from setProgress, not the view's own size.
        canvas.translate((canvas.getWidth() - mWidth) / 2, (canvas.getHeight() - mHeight) / 2);

        for (int i = 0; i < mNumRows; i++) {
            // Bullet centres lie one radius in from the top-left, one size plus padding apart.
            final int y = i * (mSize + mPadding) + mRadius;
            for (int j = 0; j < mNumColumns; j++) {
                // n is the 1-based bullet number, counting row by row.
                int n = j + i * mNumColumns + 1;
                // The last row may be short, so drawing stops at the first number past the
                // maximum.
                if (n > mMaxPoints) return;

                final int x = j * (mSize + mPadding) + mRadius;
                Drawable drawable;
                // With 3 old and 2 new points out of 10, bullets 1-3 are old, 4-5 new and 6-10
                // missing.
                if (n <= mOldPoints) {
                    drawable = mDrawableOld;
                } else if (n <= mOldPoints + mNewPoints) {
                    drawable = mDrawableNew;
                } else {
                    drawable = mDrawableMissing;
                }
                drawable.setBounds(x - mRadius, y - mRadius, x + mRadius, y + mRadius);
                drawable.draw(canvas);

                if (Setup.IS_BACKWERK) continue;

                final String text;
                if (n <= mOldPoints + mNewPoints) {
                    mPaintIcon.setColorFilter(mColorFilterWhite);

                    // The finish bitmap replaces the star only on the final bullet and only when
                    // setProgress was given a resource.
                    if (n == mMaxPoints && mBitmapFinish != null) {
                        canvas.drawBitmap(mBitmapFinish, x - mBitmapFinish.getWidth() / 2f, y - mBitmapFinish.getHeight() / 2f, mPaintIcon);
                    } else {
                        canvas.drawBitmap(mBitmapStar, x - mBitmapStar.getWidth() / 2f, y - mBitmapStar.getHeight() / 2f, mPaintIcon);
                    }

                } else {
                    mPaintIcon.setColorFilter(mColorFilterGrey);

                    if (n == mMaxPoints && mBitmapFinish != null) {
                        canvas.drawBitmap(mBitmapFinish, x - mBitmapFinish.getWidth() / 2f, y - mBitmapFinish.getHeight() / 2f, mPaintIcon);
                    } else {
                        text = String.valueOf(n);
                        mPaintText.getTextBounds(text, 0, text.length(), mTextBounds);
                        // Text is centred horizontally by its measured width and vertically by
                        // adding half its bounds height to the centre for the baseline.
                        canvas.drawText(text, x - mPaintText.measureText(text) / 2, y + mTextBounds.height() / 2f, mPaintText);
                    }

                }
            }
        }
    }

    public void setProgress(int oldPoints, int newPoints, int maxPoints, @DrawableRes Integer finishDrawableRes) {
        mOldPoints = oldPoints;
        mNewPoints = newPoints;
        mMaxPoints = maxPoints;
        // Rows hold at most six, and columns split the bullets evenly over them: 10 points give (9
        // / 6) + 1 = 2 rows and (9 / 2) + 1 = 5 columns, two rows of five rather than six and
        // four; 7 points give 2 rows of 4.
        mNumRows = ((mMaxPoints - 1) / sBulletsPerRow) + 1;
        mNumColumns = ((mMaxPoints - 1) / mNumRows) + 1;
        // Padding lies only between bullets, so one gap fewer than bullets is counted in each
        // direction.
        mWidth = (mNumColumns * (mSize + mPadding)) - mPadding;
        mHeight = (mNumRows * (mSize + mPadding)) - mPadding;
        // Decoded again on each call; a null resource turns the finish bitmap off.
        mBitmapFinish = finishDrawableRes != null ? BitmapFactory.decodeResource(getResources(), finishDrawableRes) : null;
        // Layout is needed because the size may change, a redraw because the counts did.
        requestLayout();
        invalidate();
    }

}
