/*
 * Fills a DetailView's mText and mHint by finding dv_text and dv_hint under a source view, and
 * nulls them again on unbind. The one-argument constructor uses the target as its own source.
 */
package com.dranotro.android.utils.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class DetailView_ViewBinding implements Unbinder {
  private DetailView target;

  @UiThread
  public DetailView_ViewBinding(DetailView target) {
    this(target, target);
  }

  @UiThread
  public DetailView_ViewBinding(DetailView target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.dv_text, "field 'mText'", TextView.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.dv_hint, "field 'mHint'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    DetailView target = this.target;
    // Only one unbind is allowed, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mHint = null;
  }
}
