/*
 * Binds a StoreTeaserView's icon, name and distance fields by finding their ids inside a source
 * view, and clears them again in unbind. The one-argument constructor passes the target as its own
 * source, so the teaser must already contain those child views when it is bound.
 */
package com.dranotro.android.utils.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class StoreTeaserView_ViewBinding implements Unbinder {
  private StoreTeaserView target;

  @UiThread
  public StoreTeaserView_ViewBinding(StoreTeaserView target) {
    this(target, target);
  }

  @UiThread
  public StoreTeaserView_ViewBinding(StoreTeaserView target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type under the id, or binding fails with the
    // quoted field name.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'mDistance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreTeaserView target = this.target;
    // The first unbind nulls target, so a second call throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mName = null;
    target.mDistance = null;
  }
}
