/*
 * Binds InputDialog's message and input fields to views found by id, and clears them again on
 * unbind.
 */
package com.dranotro.android.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dranotro.android.R;

public class InputDialog_ViewBinding implements Unbinder {

  private InputDialog target;

  @UiThread
  public InputDialog_ViewBinding(InputDialog target) {
    // Uses the dialog window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputDialog_ViewBinding(InputDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has another type, and its error
    // message names the quoted field.
    target.mMessage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'",
        TextView.class);
    target.mInput = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.input, "field 'mInput'",
        EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputDialog target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mMessage = null;
    target.mInput = null;
  }
}
