/*
 * Binds a VerboseRatingBar's rating bar and label by id inside a source view, and loads the rating
 * string array into mRatings. unbind clears the two view references once and throws on any later
 * call.
 */
package com.dranotro.android.utils.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class VerboseRatingBar_ViewBinding implements Unbinder {
  private VerboseRatingBar target;

  @UiThread
  public VerboseRatingBar_ViewBinding(VerboseRatingBar target) {
    this(target, target);
  }

  @UiThread
  public VerboseRatingBar_ViewBinding(VerboseRatingBar target, View source) {
    this.target = target;

    target.mRating = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRating'", RatingBar.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.rating_bar_text, "field 'mText'", TextView.class);
    // The array is loaded from resources when binding happens, and unbind leaves mRatings set.
    target.mRatings = source.getContext().getResources().getStringArray(R.array.rating);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerboseRatingBar target = this.target;
    // The first unbind nulls target, so calling it a second time throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRating = null;
    target.mText = null;
  }
}
