/*
 * Loads two colors and the divider drawable into PointProgressPremiumPassView from a context's
 * resources, without looking up any views. The View-based constructor only takes that view's
 * context. unbind does nothing, because the fields hold resource values and not views.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.dranotro.android.R;

public class PointProgressPremiumPassView_ViewBinding implements Unbinder {

  @UiThread
  public PointProgressPremiumPassView_ViewBinding(PointProgressPremiumPassView target) {
    this(target, target.getContext());
  }

  @Deprecated
  @UiThread
  public PointProgressPremiumPassView_ViewBinding(PointProgressPremiumPassView target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public PointProgressPremiumPassView_ViewBinding(PointProgressPremiumPassView target, Context context) {
    // These fields are set when the widget's constructor calls ButterKnife.bind(this), which comes
    // before setDividerDrawable reads mDivider.
    target.mColorTint = ContextCompat.getColor(context, R.color.offer_premium_pass);
    target.mColorGrey = ContextCompat.getColor(context, R.color.grey_middle);
    target.mDivider = ContextCompat.getDrawable(context, R.drawable.divider_premium_pass);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
