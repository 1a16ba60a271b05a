/*
 * Fills a coupon row holder's description, trigger text and offer circle from the row view by id,
 * and nulls them in unbind. There is only a two-argument constructor, because a holder has no
 * window. ButterKnife.bind in the holder's constructor passes the inflated row view as the source.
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

public class RedemptionAdapter$CouponViewHolder_ViewBinding implements Unbinder {
  private RedemptionAdapter.CouponViewHolder target;

  @UiThread
  public RedemptionAdapter$CouponViewHolder_ViewBinding(RedemptionAdapter.CouponViewHolder target, View source) {
    this.target = target;

    target.mDescription = Utils.findRequiredViewAsType(source, R.id.coupon_description, "field 'mDescription'", TextView.class);
    target.mTriggeredBy = Utils.findRequiredViewAsType(source, R.id.coupon_triggered_by, "field 'mTriggeredBy'", TextView.class);
    target.mCircle = Utils.findRequiredViewAsType(source, R.id.coupon_circle, "field 'mCircle'", OfferCircleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedemptionAdapter.CouponViewHolder target = this.target;
    // The target is cleared before the fields, so a repeated unbind fails here rather than nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescription = null;
    target.mTriggeredBy = null;
    target.mCircle = null;
  }
}
