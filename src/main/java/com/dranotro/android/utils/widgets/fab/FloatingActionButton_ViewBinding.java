/*
 * Binds the label and icon views of a FloatingActionButton by id for the ButterKnife.bind call in
 * its constructor, and clears them on unbind.
 */
package com.dranotro.android.utils.widgets.fab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class FloatingActionButton_ViewBinding implements Unbinder {
  private FloatingActionButton target;

  @UiThread
  public FloatingActionButton_ViewBinding(FloatingActionButton target) {
    this(target, target);
  }

  @UiThread
  public FloatingActionButton_ViewBinding(FloatingActionButton target, View source) {
    this.target = target;

    // Throws if either view is missing or has the wrong type, naming the field in the message.
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatingActionButton target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mFab = null;
  }
}
