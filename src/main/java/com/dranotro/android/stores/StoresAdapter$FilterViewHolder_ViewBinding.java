/*
 * Connects a filter row's holder to its layout. The constructor finds the edit_filter view, stores
 * it as the holder's text field, and sends its clicks to the holder's filter handler. unbind
 * undoes all of this and can run only once.
 */
package com.dranotro.android.stores;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class StoresAdapter$FilterViewHolder_ViewBinding implements Unbinder {
  private StoresAdapter.FilterViewHolder target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View viewEditFilter;

  @UiThread
  public StoresAdapter$FilterViewHolder_ViewBinding(StoresAdapter.FilterViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit_filter, "field 'mEditFilter' and method 'onEditFilterClick'");
    target.mEditFilter = Utils.castView(view, R.id.edit_filter, "field 'mEditFilter'", TextView.class);
    viewEditFilter = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding one to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditFilterClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoresAdapter.FilterViewHolder target = this.target;
    // A second unbind call fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditFilter = null;

    viewEditFilter.setOnClickListener(null);
    viewEditFilter = null;
  }
}
