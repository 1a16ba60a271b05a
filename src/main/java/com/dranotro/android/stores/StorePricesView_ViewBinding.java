/*
 * Connects StorePricesView's annotated fields to the views found by id, and wires the reload
 * button to onErrorReloadClick. unbind clears those fields and the click listener again. It must
 * run only once.
 */
package com.dranotro.android.stores;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class StorePricesView_ViewBinding implements Unbinder {
  private StorePricesView target;

  private View loadingErrorReloadView;

  @UiThread
  public StorePricesView_ViewBinding(StorePricesView target) {
    // The view acts as its own root, so ids are searched among its own children.
    this(target, target);
  }

  @UiThread
  public StorePricesView_ViewBinding(final StorePricesView target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field name when the id is missing from the inflated
    // layout.
    target.mLoading = Utils.findRequiredView(source, R.id.prices_loading, "field 'mLoading'");
    target.mError = Utils.findRequiredView(source, R.id.prices_error, "field 'mError'");
    target.mEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mEmpty'", TextView.class);
    target.mContent = Utils.findRequiredView(source, R.id.prices_content, "field 'mContent'");
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mDates = Utils.findRequiredViewAsType(source, R.id.prices_dates, "field 'mDates'", TextView.class);
    view = Utils.findRequiredView(source, R.id.loading_error_reload, "method 'onErrorReloadClick'");
    loadingErrorReloadView = view;
    // A debouncing listener drops rapid repeated taps, so one burst of clicks starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onErrorReloadClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StorePricesView target = this.target;
    // A second unbind call is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoading = null;
    target.mError = null;
    target.mEmpty = null;
    target.mContent = null;
    target.mRecycler = null;
    target.mDates = null;

    // Detaching the listener stops the button from calling back into the released view.
    loadingErrorReloadView.setOnClickListener(null);
    loadingErrorReloadView = null;
  }
}
