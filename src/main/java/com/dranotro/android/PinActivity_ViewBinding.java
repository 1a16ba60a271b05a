/*
 * Binds PinActivity's toolbar, fingerprint text, hint text and PIN input views to its fields and
 * nulls those fields on unbind; a second unbind call throws because the target is cleared first.
 */
package com.dranotro.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.utils.widgets.PinInputView;

public class PinActivity_ViewBinding implements Unbinder {
  private PinActivity target;

  @UiThread
  public PinActivity_ViewBinding(PinActivity target) {
    // With only the activity given, views are found in its window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PinActivity_ViewBinding(PinActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the ID is missing from the layout or the view has another
    // type, naming the field from the quoted text in the error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFingerprint = Utils.findRequiredViewAsType(source, R.id.pin_fingerprint, "field 'mFingerprint'", TextView.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.pin_hint, "field 'mHint'", TextView.class);
    target.mPinInput = Utils.findRequiredViewAsType(source, R.id.pin_input, "field 'mPinInput'", PinInputView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mFingerprint = null;
    target.mHint = null;
    target.mPinInput = null;
  }
}
