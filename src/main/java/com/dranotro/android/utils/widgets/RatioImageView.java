/*
 * Image view that keeps a width-to-height ratio. When exactly one dimension is match_parent, it
 * takes that dimension from the measure spec and derives the other from the ratio; in every other
 * case it measures normally. The ratio comes from the RatioImageView attributes, or from setRatio,
 * and defaults to 1:1.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dranotro.android.R;

public class RatioImageView extends AppCompatImageView {
    private int mWidth;
    private int mHeight;


    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // Styleable index 1 is read as the width and index 0 as the height, both defaulting to 1.
        mWidth = a.getInteger(1, 1);
        mHeight = a.getInteger(0, 1);
        a.recycle();
    }

    public void setRatio(int width, int height) {
        mWidth = width;
        mHeight = height;
        // Requests a new layout so the next measure pass uses the new ratio.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean widthExpanded = getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT;
        boolean heightExpanded = getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT;
        // If both dimensions or neither are match_parent, there is no single free side to derive,
        // so normal measurement applies.
        if (widthExpanded != heightExpanded) {
            if (widthExpanded) {
                int imageWidth = MeasureSpec.getSize(widthMeasureSpec);
                // Integer arithmetic rounds down. For example, a 16:9 ratio at width 1080 gives
                // 9*1080/16 = 607.
                setMeasuredDimension(imageWidth, mHeight * imageWidth / mWidth);
            } else {
                int imageHeight = MeasureSpec.getSize(heightMeasureSpec);
                setMeasuredDimension(mWidth * imageHeight / mHeight, imageHeight);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
