package com.dranotro.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the toolbar every drawer screen has. The bindings of the subclasses extend this one, so
 * their super(target, source) binds mToolbar before their own fields.
 */
public class DrawerFragment_ViewBinding implements Unbinder {
  private DrawerFragment target;

  @UiThread
  public DrawerFragment_ViewBinding(DrawerFragment target, View source) {
    this.target = target;

    // Required: a fragment layout without a toolbar throws here, naming the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerFragment target = this.target;
    // The subclasses call this last; a second call throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
