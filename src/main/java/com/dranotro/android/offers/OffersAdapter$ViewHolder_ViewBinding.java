/*
 * Wires an OffersAdapter.ViewHolder to the views inside one inflated offer row. The constructor
 * looks up each required child by id and stores it in the holder's fields. It also attaches
 * debounced click listeners that send taps on the circle to onCircleClick and taps on the whole
 * row to onClick. unbind reverses this by clearing the fields and detaching both listeners; it
 * works once only, because a second call finds target null and throws.
 */
package com.dranotro.android.offers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.OfferCircleView;
import com.dranotro.android.utils.widgets.PointProgressView;
import com.dranotro.android.utils.widgets.StoreTeaserView;

public class OffersAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it also serves as the flag that the bindings were already cleared.
   */
  private OffersAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the row's click listener again.
   */
  private View viewSource;

  private View offerCircleView;

  @UiThread
  public OffersAdapter$ViewHolder_ViewBinding(final OffersAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // A missing id in the layout makes this lookup fail, and the quoted text names the field in
    // that error.
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.offer_picture, "field 'mPicture'", ImageView.class);
    // One lookup serves both the field and the click binding, so the same view is cast into the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.offer_circle, "field 'mOfferCircle' and method 'onCircleClick'");
    target.mOfferCircle = Utils.castView(view, R.id.offer_circle, "field 'mOfferCircle'", OfferCircleView.class);
    offerCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCircleClick();
      }
    });
    target.mNormal = Utils.findRequiredView(source, R.id.offer_normal, "field 'mNormal'");
    target.mName = Utils.findRequiredViewAsType(source, R.id.offer_name, "field 'mName'", TextView.class);
    target.mPointProgress = Utils.findRequiredViewAsType(source, R.id.offer_point_progress, "field 'mPointProgress'", PointProgressView.class);
    target.mStore = Utils.findRequiredViewAsType(source, R.id.offer_store, "field 'mStore'", StoreTeaserView.class);
    target.mActivation = Utils.findRequiredView(source, R.id.offer_activation, "field 'mActivation'");
    target.mActivationName = Utils.findRequiredViewAsType(source, R.id.offer_activation_name, "field 'mActivationName'", TextView.class);
    target.mActivationHint = Utils.findRequiredViewAsType(source, R.id.offer_activation_hint, "field 'mActivationHint'", TextView.class);
    target.mIsNew = Utils.findRequiredView(source, R.id.offer_is_new, "field 'mIsNew'");
    viewSource = source;
    // The row listener sits on the inflated root itself; the debouncing listener drops taps that
    // arrive in quick succession.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OffersAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are nulled, so any repeat call stops at the exception above.
    this.target = null;

    target.mPicture = null;
    target.mOfferCircle = null;
    target.mNormal = null;
    target.mName = null;
    target.mPointProgress = null;
    target.mStore = null;
    target.mActivation = null;
    target.mActivationName = null;
    target.mActivationHint = null;
    target.mIsNew = null;

    // Detaching the listeners stops these views from calling back into a holder whose fields are
    // now null.
    offerCircleView.setOnClickListener(null);
    offerCircleView = null;
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
