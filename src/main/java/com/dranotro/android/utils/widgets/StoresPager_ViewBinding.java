/*
 * Binds a StoresPager's header and ViewPager by id inside a source view, and resolves the
 * stores_pager_overlap dimension into mOverlap. unbind clears the two view references and can only
 * be called once.
 */
package com.dranotro.android.utils.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class StoresPager_ViewBinding implements Unbinder {
  private StoresPager target;

  @UiThread
  public StoresPager_ViewBinding(StoresPager target) {
    this(target, target);
  }

  @UiThread
  public StoresPager_ViewBinding(StoresPager target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.stores_pager_header, "field 'mHeader'", TextView.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.stores_pager_pager, "field 'mPager'", ViewPager.class);
    // The dimension is converted to whole pixels. Being a primitive, mOverlap is left unchanged by
    // unbind.
    target.mOverlap = source.getContext().getResources().getDimensionPixelSize(R.dimen.stores_pager_overlap);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoresPager target = this.target;
    // The binding is single-use: once target is nulled, any further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mPager = null;
  }
}
