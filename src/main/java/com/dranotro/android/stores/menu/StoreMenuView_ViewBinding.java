/*
 * Binds StoreMenuView's fields to the child views found by id in the source view and routes clicks
 * on the reload view to onErrorReloadClick. The one-argument constructor uses the target itself as
 * the source. unbind reverses the binding: it nulls the fields, detaches the click listener and
 * drops the target, so a second call throws. The click goes through DebouncingOnClickListener,
 * which ignores a click that follows too closely on the one before.
 */
package com.dranotro.android.stores.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.WeekPager;

public class StoreMenuView_ViewBinding implements Unbinder {
  private StoreMenuView target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View errorReloadView;

  @UiThread
  public StoreMenuView_ViewBinding(StoreMenuView target) {
    this(target, target);
  }

  @UiThread
  public StoreMenuView_ViewBinding(final StoreMenuView target, View source) {
    this.target = target;

    View view;
    target.mWeekPager = Utils.findRequiredViewAsType(source, R.id.menu_week_pager, "field 'mWeekPager'", WeekPager.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.menu_title, "field 'mTitle'", TextView.class);
    target.mLoading = Utils.findRequiredView(source, R.id.menu_loading, "field 'mLoading'");
    target.mError = Utils.findRequiredView(source, R.id.menu_error, "field 'mError'");
    target.mEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mEmpty'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.loading_error_reload, "method 'onErrorReloadClick'");
    errorReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onErrorReloadClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreMenuView target = this.target;
    // Clearing the target first makes a repeated unbind fail instead of doing the work twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeekPager = null;
    target.mTitle = null;
    target.mLoading = null;
    target.mError = null;
    target.mEmpty = null;
    target.mRecycler = null;

    errorReloadView.setOnClickListener(null);
    errorReloadView = null;
  }
}
