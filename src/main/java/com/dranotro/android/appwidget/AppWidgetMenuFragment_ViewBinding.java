/*
 * Binds AppWidgetMenuFragment's empty view and StoreMenuView on top of the bindings made by
 * DrawerFragment_ViewBinding, and on unbind clears both fields before the parent unbinds.
 */
package com.dranotro.android.appwidget;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;
import com.dranotro.android.stores.menu.StoreMenuView;

public class AppWidgetMenuFragment_ViewBinding extends DrawerFragment_ViewBinding {
  private AppWidgetMenuFragment target;

  @UiThread
  public AppWidgetMenuFragment_ViewBinding(AppWidgetMenuFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mEmpty = Utils.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mMenu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'mMenu'", StoreMenuView.class);
  }

  @Override
  public void unbind() {
    AppWidgetMenuFragment target = this.target;
    // A second unbind throws, since the target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmpty = null;
    target.mMenu = null;

    super.unbind();
  }
}
