package com.dranotro.android.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

  private final int mMargin;
  private final int mDivider;

  public GridDividerItemDecoration(Context context) {
    // 24 dp on the outer edges, 12 dp between items.
    mMargin = Utils.dipToPx(context, 24);
    mDivider = Utils.dipToPx(context, 12);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.setEmpty();

    final int position = parent.getChildAdapterPosition(view);
    // Items fill two columns row by row, e.g. position 5 is row 2, column 1.
    final int row = position / 2;
    final int column = position % 2;

    // Set top margin for the first row
    if (row == 0) {
      outRect.top = mMargin;
    } else {
      // For all other rows the top margin is just the divider to the other row
      outRect.top = mDivider;
    }

    // Set bottom margin for the last row
    if (row == (parent.getAdapter().getItemCount() - 1) / 2) {
      outRect.bottom = mMargin;
    }

    // Tricky math with a 2-column grid layout.
    // The goal is that the first column always has a start margin of mMargin
    // and the second column always has an end margin of mMargin.
    // Both get mDivider in-between.
    if (column == 0) {
      // First column gets a big start margin and a small end margin
      outRect.left = mMargin;
      // Each side gets half the divider, so the gap between columns totals mDivider, e.g. 6+6 for
      // 12 px.
      outRect.right = mDivider / 2;
    } else {
      // Second column gets a small start margin and a big end margin
      outRect.left = mDivider / 2;
      outRect.right = mMargin;
    }
  }
}
