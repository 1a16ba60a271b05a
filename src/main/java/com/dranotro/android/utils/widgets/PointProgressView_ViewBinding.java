/*
 * Connects the four fields of PointProgressView to the views with matching ids under a source
 * view, checking each view's type, and clears them on unbind. The one-argument constructor uses
 * the target itself as the source. A lookup throws with the quoted field name when an id is
 * missing. unbind throws on a second call, because the first call nulls the stored target.
 */
package com.dranotro.android.utils.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class PointProgressView_ViewBinding implements Unbinder {
  private PointProgressView target;

  @UiThread
  public PointProgressView_ViewBinding(PointProgressView target) {
    this(target, target);
  }

  @UiThread
  public PointProgressView_ViewBinding(PointProgressView target, View source) {
    this.target = target;

    target.mBullets = Utils.findRequiredViewAsType(source, R.id.point_progress_bullets, "field 'mBullets'", LinearLayout.class);
    target.mBarBackground = Utils.findRequiredView(source, R.id.point_progress_bar_background, "field 'mBarBackground'");
    target.mBar = Utils.findRequiredViewAsType(source, R.id.point_progress_bar, "field 'mBar'", ProgressBar.class);
    target.mPremium = Utils.findRequiredViewAsType(source, R.id.point_progress_premium, "field 'mPremium'", PointProgressPremiumPassView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointProgressView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBullets = null;
    target.mBarBackground = null;
    target.mBar = null;
    target.mPremium = null;
  }
}
