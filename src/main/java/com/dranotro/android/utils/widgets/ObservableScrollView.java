/*
 * A scroll view that passes each scroll position change to one optional listener, after the normal
 * ScrollView handling. It also has helpers that size or pad its single content child.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
  private OnScrollChangedListener mListener;

  public ObservableScrollView(Context context) {
    super(context);
  }

  public ObservableScrollView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);

    if (mListener != null) {
      // The arguments are the new and previous horizontal and vertical scroll offsets, passed
      // through unchanged.
      mListener.onScrollChanged(l, t, oldl, oldt);
    }
  }

  public void setOnScrollChangedListener(OnScrollChangedListener listener) {
    mListener = listener;
  }

  /**
   * Call this only once the content child has been added.
   */
  public void setMinimumContentHeight(int height) {
    getChildAt(0).setMinimumHeight(height);
  }

  public void setTopPadding(int padding) {
    // This replaces all four paddings of the child, so left, right and bottom become zero.
    getChildAt(0).setPadding(0, padding, 0, 0);
  }

  public interface OnScrollChangedListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
  }
}
