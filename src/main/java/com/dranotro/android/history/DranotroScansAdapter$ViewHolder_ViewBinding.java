/*
 * Fills a scan row holder's view fields by looking each one up in the row view by resource id, and
 * empties them again on unbind. The constructor must run after the row layout is inflated, because
 * every lookup is required and fails if the layout lacks that id.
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

public class DranotroScansAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private DranotroScansAdapter.ViewHolder target;

  @UiThread
  public DranotroScansAdapter$ViewHolder_ViewBinding(DranotroScansAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mPicture = Utils.findRequiredViewAsType(source, R.id.scan_picture, "field 'mPicture'", ImageView.class);
    target.mPictureDummy = Utils.findRequiredViewAsType(source, R.id.scan_picture_dummy, "field 'mPictureDummy'", ImageView.class);
    // Bound as a plain View with no cast, matching the holder field's declared type; mHints below
    // is handled the same way.
    target.mIsNew = Utils.findRequiredView(source, R.id.scan_is_new, "field 'mIsNew'");
    target.mTimestamp = Utils.findRequiredViewAsType(source, R.id.scan_timestamp, "field 'mTimestamp'", TextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.scan_text, "field 'mText'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.scan_description, "field 'mDescription'", TextView.class);
    target.mHints = Utils.findRequiredView(source, R.id.scan_hints, "field 'mHints'");
    target.mHintCoupons = Utils.findRequiredViewAsType(source, R.id.scan_hint_coupons, "field 'mHintCoupons'", TextView.class);
    target.mHintPoints = Utils.findRequiredViewAsType(source, R.id.scan_hint_points, "field 'mHintPoints'", TextView.class);
    target.mHintPayment = Utils.findRequiredViewAsType(source, R.id.scan_hint_payment, "field 'mHintPayment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DranotroScansAdapter.ViewHolder target = this.target;
    // A second call throws instead of passing silently, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicture = null;
    target.mPictureDummy = null;
    target.mIsNew = null;
    target.mTimestamp = null;
    target.mText = null;
    target.mDescription = null;
    target.mHints = null;
    target.mHintCoupons = null;
    target.mHintPoints = null;
    target.mHintPayment = null;
  }
}
