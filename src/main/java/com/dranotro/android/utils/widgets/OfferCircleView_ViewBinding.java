/*
 * Connects an OfferCircleView to its three text views and the accent colour, and releases the view
 * references again on unbind.
 */
package com.dranotro.android.utils.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class OfferCircleView_ViewBinding implements Unbinder {
  private OfferCircleView target;

  @UiThread
  public OfferCircleView_ViewBinding(OfferCircleView target) {
    // With a single argument the view itself is the root searched for its children.
    this(target, target);
  }

  @UiThread
  public OfferCircleView_ViewBinding(OfferCircleView target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view is not a TextView, so a layout
    // without these ids cannot be bound.
    target.mPrefix = Utils.findRequiredViewAsType(source, R.id.offer_circle_prefix, "field 'mPrefix'", TextView.class);
    target.mHead = Utils.findRequiredViewAsType(source, R.id.offer_circle_head, "field 'mHead'", TextView.class);
    target.mSubHead = Utils.findRequiredViewAsType(source, R.id.offer_circle_subhead, "field 'mSubHead'", TextView.class);
    target.mColorAccent = ContextCompat.getColor(source.getContext(), R.color.accent);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfferCircleView target = this.target;
    // A second unbind is rejected; clearing target right after the check is what makes the check
    // work next time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrefix = null;
    target.mHead = null;
    target.mSubHead = null;
  }
}
