/*
 * Binds NewsFragment's detail views to its fields and clears them again. The constructor lets the
 * parent binding run first. It then looks up each required view by id and type, and fails with the
 * field's name in the message when a view is missing.
 */
package com.dranotro.android.news;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.ContentReferenceView;
import com.dranotro.android.utils.widgets.RatioImageView;
import com.dranotro.android.utils.widgets.StoreTeaserView;

public class NewsFragment_ViewBinding extends DrawerFragment_ViewBinding {
  private NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.news_image, "field 'mImage'", RatioImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'mTitle'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.news_message, "field 'mMessage'", TextView.class);
    target.mReference = Utils.findRequiredViewAsType(source, R.id.news_reference, "field 'mReference'", ContentReferenceView.class);
    target.mStores = Utils.findRequiredViewAsType(source, R.id.news_stores, "field 'mStores'", StoreTeaserView.class);
  }

  /**
   * Clears the five fields before the parent unbinds. A second call throws, since target was
   * already set to null by the first.
   */
  @Override
  public void unbind() {
    NewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
    target.mMessage = null;
    target.mReference = null;
    target.mStores = null;

    super.unbind();
  }
}
