/*
 * Fills a point row holder's name text, progress view and offer circle from the inflated row by
 * id, and nulls them again in unbind. It is created by ButterKnife.bind in the holder's
 * constructor, with the row view as the source. A second unbind throws because the target was
 * already cleared.
 */
package com.dranotro.android.qnipser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.OfferCircleView;
import com.dranotro.android.utils.widgets.PointProgressView;

public class RedemptionAdapter$PointViewHolder_ViewBinding implements Unbinder {
  private RedemptionAdapter.PointViewHolder target;

  @UiThread
  public RedemptionAdapter$PointViewHolder_ViewBinding(RedemptionAdapter.PointViewHolder target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.point_name, "field 'mName'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.point_progress, "field 'mProgress'", PointProgressView.class);
    target.mCircle = Utils.findRequiredViewAsType(source, R.id.point_circle, "field 'mCircle'", OfferCircleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedemptionAdapter.PointViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference first lets the guard above detect a repeated unbind.
    this.target = null;

    target.mName = null;
    target.mProgress = null;
    target.mCircle = null;
  }
}
