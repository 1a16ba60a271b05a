/*
 * Wires the nine view fields of TransactionsAdapter.ViewHolder to their views in a row layout
 * using Butter Knife, then nulls them again on unbind. The constructor looks up each id under the
 * row's root view and assigns it straight into the holder's package-private fields. unbind may run
 * only once per binding, because the stored target is what marks the binding as live.
 */
package com.dranotro.android.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class TransactionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TransactionsAdapter.ViewHolder target;

  @UiThread
  public TransactionsAdapter$ViewHolder_ViewBinding(TransactionsAdapter.ViewHolder target, View source) {
    // The holder is kept so unbind can clear the same fields later.
    this.target = target;

    // Each required lookup throws if the id is missing from the layout, or if the found view is
    // not the requested class. The field name string is only used in that error message.
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.scan_picture, "field 'mPicture'", ImageView.class);
    target.mPictureDummy = Utils.findRequiredViewAsType(source, R.id.scan_picture_dummy, "field 'mPictureDummy'", ImageView.class);
    target.mTimestamp = Utils.findRequiredViewAsType(source, R.id.scan_timestamp, "field 'mTimestamp'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.scan_type, "field 'mType'", TextView.class);
    target.mStore = Utils.findRequiredViewAsType(source, R.id.scan_store, "field 'mStore'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.scan_amount, "field 'mAmount'", TextView.class);
    target.mActionPoints = Utils.findRequiredViewAsType(source, R.id.scan_action_points, "field 'mActionPoints'", TextView.class);
    // mIsNew and mLoading are typed as plain View, so no cast is needed.
    target.mIsNew = Utils.findRequiredView(source, R.id.scan_is_new, "field 'mIsNew'");
    target.mLoading = Utils.findRequiredView(source, R.id.scan_loading, "field 'mLoading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionsAdapter.ViewHolder target = this.target;
    // A second unbind fails fast here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are cleared, so the check above catches any
    // repeated call.
    this.target = null;

    target.mPicture = null;
    target.mPictureDummy = null;
    target.mTimestamp = null;
    target.mType = null;
    target.mStore = null;
    target.mAmount = null;
    target.mActionPoints = null;
    target.mIsNew = null;
    target.mLoading = null;
  }
}
