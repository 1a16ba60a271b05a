/*
 * Makes an unlock row's whole item view clickable and routes its clicks to the holder's onClick.
 * unbind removes that listener and throws if it is called a second time.
 */
package com.dranotro.android.stores;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class StoresAdapter$UnlockViewHolder_ViewBinding implements Unbinder {
  private StoresAdapter.UnlockViewHolder target;

  private View viewSource;

  @UiThread
  public StoresAdapter$UnlockViewHolder_ViewBinding(StoresAdapter.UnlockViewHolder target,
      View source) {
    this.target = target;

    View view;
    // No child views are bound; the only binding is the click on the root view.
    view = source;
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoresAdapter.UnlockViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
