/*
 * ButterKnife binding for CustomSpinner's id-less @OnClick. The spinner itself gets a debounced
 * listener that calls onClick, and unbind removes it, throwing if called twice.
 */
package com.dranotro.android.utils.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class CustomSpinner_ViewBinding implements Unbinder {
  private CustomSpinner target;

  private View viewSource;

  @UiThread
  public CustomSpinner_ViewBinding(CustomSpinner target) {
    this(target, target);
  }

  @UiThread
  public CustomSpinner_ViewBinding(final CustomSpinner target, View source) {
    this.target = target;

    View view;
    // With no id on @OnClick, the listener goes on the source view itself.
    view = source;
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomSpinner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
