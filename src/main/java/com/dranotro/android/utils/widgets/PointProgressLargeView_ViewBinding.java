/*
 * Connects the twelve fields of PointProgressLargeView to the views with matching ids under a
 * source view, and clears them again on unbind. The one-argument constructor uses the target
 * itself as the source, which is how ButterKnife.bind(this) reaches this class after inflation.
 * The target is kept only so unbind can null its fields, and it is dropped on the first unbind.
 */
package com.dranotro.android.utils.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class PointProgressLargeView_ViewBinding implements Unbinder {
  private PointProgressLargeView target;

  @UiThread
  public PointProgressLargeView_ViewBinding(PointProgressLargeView target) {
    this(target, target);
  }

  @UiThread
  public PointProgressLargeView_ViewBinding(PointProgressLargeView target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name when the id is missing, and the typed form
    // also checks the view's class. A layout change that drops or retypes a view therefore fails
    // at bind time.
    target.mPointLabel = Utils.findRequiredViewAsType(source, R.id.point_label, "field 'mPointLabel'", TextView.class);
    target.mPointProgressBarContainer = Utils.findRequiredView(source, R.id.point_progress_bar_container, "field 'mPointProgressBarContainer'");
    target.mPointProgressBar = Utils.findRequiredViewAsType(source, R.id.point_progress_bar, "field 'mPointProgressBar'", ProgressBar.class);
    target.mPointProgressBullets = Utils.findRequiredView(source, R.id.point_progress_bullets, "field 'mPointProgressBullets'");
    target.mPointProgressBulletsProgress = Utils.findRequiredViewAsType(source, R.id.point_progress_bullets_progress, "field 'mPointProgressBulletsProgress'", PointProgressBulletsView.class);
    target.mPointProgressBulletsLabel = Utils.findRequiredViewAsType(source, R.id.point_progress_bullets_label, "field 'mPointProgressBulletsLabel'", TextView.class);
    target.mPointProgressOverflow = Utils.findRequiredViewAsType(source, R.id.point_progress_overflow, "field 'mPointProgressOverflow'", TextView.class);
    target.mPointPremiumPass = Utils.findRequiredView(source, R.id.point_premium_pass, "field 'mPointPremiumPass'");
    target.mPointPremiumPassProgress = Utils.findRequiredViewAsType(source, R.id.point_premium_pass_progress, "field 'mPointPremiumPassProgress'", PointProgressPremiumPassView.class);
    target.mPointPremiumPassValue = Utils.findRequiredViewAsType(source, R.id.point_premium_pass_value, "field 'mPointPremiumPassValue'", TextView.class);
    target.mPointPremiumPassCarryover = Utils.findRequiredView(source, R.id.point_premium_pass_carryover, "field 'mPointPremiumPassCarryover'");
    target.mPointPremiumPassCarryoverValue = Utils.findRequiredViewAsType(source, R.id.point_premium_pass_carryover_value, "field 'mPointPremiumPassCarryoverValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointProgressLargeView target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views go; the widget's setters must not run after this, since
    // they use these fields directly.
    target.mPointLabel = null;
    target.mPointProgressBarContainer = null;
    target.mPointProgressBar = null;
    target.mPointProgressBullets = null;
    target.mPointProgressBulletsProgress = null;
    target.mPointProgressBulletsLabel = null;
    target.mPointProgressOverflow = null;
    target.mPointPremiumPass = null;
    target.mPointPremiumPassProgress = null;
    target.mPointPremiumPassValue = null;
    target.mPointPremiumPassCarryover = null;
    target.mPointPremiumPassCarryoverValue = null;
  }
}
