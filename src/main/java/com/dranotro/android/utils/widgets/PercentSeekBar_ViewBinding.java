/*
 * Fills PercentSeekBar's text size from resources; it holds no views, so unbinding has nothing to
 * release.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.dranotro.android.R;

public class PercentSeekBar_ViewBinding implements Unbinder {
  @UiThread
  public PercentSeekBar_ViewBinding(PercentSeekBar target) {
    // Both shorter constructors only pick a context and delegate to the context constructor.
    this(target, target.getContext());
  }

  @Deprecated @UiThread
  public PercentSeekBar_ViewBinding(PercentSeekBar target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public PercentSeekBar_ViewBinding(PercentSeekBar target, Context context) {
    Resources res = context.getResources();
    // The dimension is converted to whole pixels, as Paint.setTextSize expects pixels.
    target.mTextSize = res.getDimensionPixelSize(R.dimen.seekbar_percent_text);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
