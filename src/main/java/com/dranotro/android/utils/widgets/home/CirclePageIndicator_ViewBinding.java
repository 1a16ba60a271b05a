/*
 * Fills the indicator's colour and dimension fields from app resources when the indicator binds
 * itself in its constructor. Those values then act as fallbacks, which the styled attributes read
 * afterwards in that constructor can override. Each constructor funnels into the Context one, and
 * unbind has nothing to release.
 */
package com.dranotro.android.utils.widgets.home;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.dranotro.android.R;

public class CirclePageIndicator_ViewBinding implements Unbinder {
  @UiThread
  public CirclePageIndicator_ViewBinding(CirclePageIndicator target) {
    this(target, target.getContext());
  }

  @Deprecated
  @UiThread
  public CirclePageIndicator_ViewBinding(CirclePageIndicator target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public CirclePageIndicator_ViewBinding(CirclePageIndicator target, Context context) {
    Resources res = context.getResources();
    target.mColorPage = ContextCompat.getColor(context, R.color.circle_indicator_page_color);
    target.mColorStroke = ContextCompat.getColor(context, R.color.circle_indicator_stroke_color);
    target.mColorFill = ContextCompat.getColor(context, R.color.circle_indicator_fill_color);
    target.mWidthStroke = res.getDimension(R.dimen.circle_indicator_stroke_width);
    target.mRadius = res.getDimension(R.dimen.circle_indicator_radius);
  }

  /**
   * Nothing to undo: the constructor only copied resource values into fields and registered no
   * listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
