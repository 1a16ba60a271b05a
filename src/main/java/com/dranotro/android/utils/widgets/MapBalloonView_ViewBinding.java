/*
 * Connects a MapBalloonView to its three child views and two pixel dimensions, and releases the
 * view references on unbind. Views are found under the source by id and checked against their
 * expected types. The dimensions come from the source context's resources. The single-argument
 * constructor uses the target as its own source.
 */
package com.dranotro.android.utils.widgets;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class MapBalloonView_ViewBinding implements Unbinder {
  private MapBalloonView target;

  @UiThread
  public MapBalloonView_ViewBinding(MapBalloonView target) {
    this(target, target);
  }

  @UiThread
  public MapBalloonView_ViewBinding(MapBalloonView target, View source) {
    this.target = target;

    target.mPicture = Utils.findRequiredViewAsType(source, R.id.balloon_picture, "field 'mPicture'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.balloon_title, "field 'mTitle'", TextView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.balloon_distance, "field 'mDistance'", TextView.class);

    Resources resources = source.getContext().getResources();
    // getDimensionPixelSize rounds to whole pixels and gives at least 1 for any non-zero
    // dimension, which matches the int fields.
    target.mMinWidth = resources.getDimensionPixelSize(R.dimen.balloon_min_width);
    target.mImageSize = resources.getDimensionPixelSize(R.dimen.balloon_image_size);
  }

  @Override
  @CallSuper public void unbind() {
    MapBalloonView target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicture = null;
    target.mTitle = null;
    target.mDistance = null;
  }
}
