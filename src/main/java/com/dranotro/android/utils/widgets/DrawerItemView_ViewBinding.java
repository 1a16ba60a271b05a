/*
 * Assigns a DrawerItemView's three child views and three colour ints from the source view and its
 * context, and clears them on unbind. The single-argument constructor binds the target to itself.
 * unbind nulls only the view fields, leaves the colours as they are, and throws if it is called a
 * second time.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class DrawerItemView_ViewBinding implements Unbinder {
  private DrawerItemView target;

  @UiThread
  public DrawerItemView_ViewBinding(DrawerItemView target) {
    this(target, target);
  }

  @UiThread
  public DrawerItemView_ViewBinding(DrawerItemView target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.drawer_item_icon, "field 'mIcon'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.drawer_item_text, "field 'mText'", TextView.class);
    target.mBadge = Utils.findRequiredViewAsType(source, R.id.drawer_item_badge, "field 'mBadge'", TextView.class);

    // Colours are resolved through the source view's context, so that context's resources and
    // configuration decide the values.
    Context context = source.getContext();
    target.mColorSelected = ContextCompat.getColor(context, R.color.bg_drawer_item_selected);
    target.mColorAccent = ContextCompat.getColor(context, R.color.accent);
    target.mColorGreyMiddle = ContextCompat.getColor(context, R.color.grey_middle);
  }

  @Override
  @CallSuper public void unbind() {
    DrawerItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mText = null;
    target.mBadge = null;
  }
}
