/*
 * Routes row clicks of a NewsWidgetView to its onItemClick with the clicked position, and unbind
 * removes that listener again. The source view must be an AdapterView for the cast, and unbind
 * throws if called twice.
 */
package com.dranotro.android.utils.widgets.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;

public class NewsWidgetView_ViewBinding implements Unbinder {
  private NewsWidgetView target;

  private View viewSource;

  @UiThread
  public NewsWidgetView_ViewBinding(NewsWidgetView target) {
    this(target, target);
  }

  @UiThread
  public NewsWidgetView_ViewBinding(final NewsWidgetView target, View source) {
    this.target = target;

    viewSource = source;
    ((AdapterView<?>) source).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is forwarded; the row view and the id are dropped.
        target.onItemClick(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsWidgetView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ((AdapterView<?>) viewSource).setOnItemClickListener(null);
    viewSource = null;
  }
}
