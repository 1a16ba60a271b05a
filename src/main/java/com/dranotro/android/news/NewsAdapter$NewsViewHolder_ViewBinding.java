/*
 * Wires a NewsViewHolder to its inflated row. Five required views are looked up by id and stored
 * in the holder's fields. The overlay view is kept so that its debounced click can call
 * onOverlayClick. unbind clears the holder's fields and removes the overlay's listener. Because
 * target is nulled first, unbind can run only once.
 */
package com.dranotro.android.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class NewsAdapter$NewsViewHolder_ViewBinding implements Unbinder {
  private NewsAdapter.NewsViewHolder target;

  private View view2131296650;

  @UiThread
  public NewsAdapter$NewsViewHolder_ViewBinding(final NewsAdapter.NewsViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the layout lacks the id, so every one of these
    // ids must exist in the inflated row.
    target.mIconLarge = Utils.findRequiredViewAsType(source, R.id.news_icon_large, "field 'mIconLarge'", ImageView.class);
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.news_picture, "field 'mPicture'", ImageView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.news_icon, "field 'mIcon'", ImageView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.news_type, "field 'mType'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'mTitle'", TextView.class);
    // The overlay view is held in this binding's own field because unbind must reach it again to
    // clear its click listener.
    view2131296650 = Utils.findRequiredView(source, R.id.news_overlay, "method 'onOverlayClick'");
    view2131296650.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOverlayClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.NewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the views makes any repeated unbind call throw above.
    this.target = null;

    target.mIconLarge = null;
    target.mPicture = null;
    target.mIcon = null;
    target.mType = null;
    target.mTitle = null;

    view2131296650.setOnClickListener(null);
    view2131296650 = null;
  }
}
