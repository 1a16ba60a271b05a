/*
 * Lays out its children as equal squares in a grid, with 12dp gaps, fitting as many columns of at
 * least 80dp as the padded width allows. onMeasure works out the column count and cell size,
 * measures every child to that exact square, and sets its own height from the row count. onLayout
 * reuses those fields, so it relies on a measure pass having run first.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dranotro.android.utils.Utils;

public class ImageGridView extends ViewGroup {
  private final int mSpacing;
  private final int mMinWidth;
  private int mColumnCount;
  private int mSize;

  public ImageGridView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);

    mSpacing = Utils.dipToPx(context, 12);
    mMinWidth = Utils.dipToPx(context, 80);
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    super.onMeasure(widthSpec, heightSpec);

    final int wSize = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

    // n columns need only n-1 gaps, so one gap is added to the width before dividing. For example,
    // with a 12px gap, an 80px minimum and a 400px width: 412/92 gives 4 columns, and the cell is
    // (400-36)/4 = 91px.
    mColumnCount = Math.max(1, (mSpacing + wSize) / (mMinWidth + mSpacing));
    mSize = (wSize - (mColumnCount - 1) * mSpacing) / mColumnCount;

    final int heightSize = MeasureSpec.makeMeasureSpec(mSize, MeasureSpec.EXACTLY);

    for (int i = 0; i < getChildCount(); i++) {
      View v = getChildAt(i);
      v.measure(heightSize, heightSize);
    }

    // Rows round up, so a partly filled last row still gets its height. With no children, rows is
    // 0 and only the padding remains.
    final int rows = (int) Math.ceil((double) getChildCount() / (double) mColumnCount);
    setMeasuredDimension(getMeasuredWidth(), mSize * rows + Math.max(0, rows - 1) * mSpacing + getPaddingTop() + getPaddingBottom());
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    for (int i = 0; i < getChildCount(); i++) {
      final int col = i % mColumnCount;
      final int row = i / mColumnCount;

      int left = col * (mSize + mSpacing) + getPaddingLeft();
      int top = row * (mSize + mSpacing) + getPaddingTop();

      View v = getChildAt(i);
      v.layout(left, top, left + mSize, top + mSize);
    }
  }
}
