/*
 * Finds UpdatesActivity's pager and page indicator in its view tree and reads the updates string
 * array from resources into the activity, and unbind later releases the two views.
 */
package com.dranotro.android;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.utils.widgets.home.CirclePageIndicator;

public class UpdatesActivity_ViewBinding implements Unbinder {
  private UpdatesActivity target;

  @UiThread
  public UpdatesActivity_ViewBinding(UpdatesActivity target) {
    // With no root given, the window's decor view is searched, so the content view must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatesActivity_ViewBinding(UpdatesActivity target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);

    Context context = source.getContext();
    Resources resources = context.getResources();
    // The array comes from resources rather than the view tree, so unbind leaves it in place.
    target.mUpdates = resources.getStringArray(R.array.updates);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatesActivity target = this.target;
    // A second unbind throws, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mIndicator = null;
  }
}
