/*
 * Wires a FloatingActionsMenu for ButterKnife: a click anywhere on the menu view calls its
 * no-argument onClick, and the dim colour and divider drawable are loaded from resources before
 * the menu's constructor uses them. unbind removes the click listener and throws if called a
 * second time.
 */
package com.dranotro.android.utils.widgets.fab;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dranotro.android.R;

public class FloatingActionsMenu_ViewBinding implements Unbinder {
  private FloatingActionsMenu target;

  private View viewSource;

  @UiThread
  public FloatingActionsMenu_ViewBinding(FloatingActionsMenu target) {
    this(target, target);
  }

  @UiThread
  public FloatingActionsMenu_ViewBinding(final FloatingActionsMenu target, View source) {
    this.target = target;

    View view;
    view = source;
    viewSource = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    Context context = source.getContext();
    // Loaded here because the menu's constructor reads both right after binding.
    target.mDimBackground = ContextCompat.getColor(context, R.color.fab_dim_background);
    target.mDivider = ContextCompat.getDrawable(context, R.drawable.divider_16dp);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatingActionsMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
