/*
 * Wires a HeaderViewHolder to its inflated row. The constructor looks up the required image view
 * into the holder's mImage. It also makes a click anywhere on the row call the holder's onClick
 * through a debouncing listener. unbind reverses both steps and can run only once.
 */
package com.dranotro.android.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class NewsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private NewsAdapter.HeaderViewHolder target;

  private View viewSource;

  @UiThread
  public NewsAdapter$HeaderViewHolder_ViewBinding(NewsAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    viewSource = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.HeaderViewHolder target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
