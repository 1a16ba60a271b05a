package com.dranotro.android.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.ContentReferenceView;
import com.dranotro.android.utils.widgets.RatioImageView;
import com.dranotro.android.utils.widgets.StoreTeaserView;

/**
 * Binds the five news_details views to the activity fields. Each one is required, so a missing id
 * or wrong view type fails binding.
 */
public class NewsActivity_ViewBinding implements Unbinder {
  private NewsActivity target;

  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target) {
    // The window's decor view is the lookup root; LoadingActivity binds after inflating the stub.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.news_image, "field 'mImage'", RatioImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'mTitle'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.news_message, "field 'mMessage'", TextView.class);
    target.mReference = Utils.findRequiredViewAsType(source, R.id.news_reference, "field 'mReference'", ContentReferenceView.class);
    target.mStores = Utils.findRequiredViewAsType(source, R.id.news_stores, "field 'mStores'", StoreTeaserView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsActivity target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mTitle = null;
    target.mMessage = null;
    target.mReference = null;
    target.mStores = null;
  }
}
