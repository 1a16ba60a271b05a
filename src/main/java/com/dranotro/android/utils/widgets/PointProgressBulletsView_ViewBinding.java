/*
 * Loads the bullets view's star bitmap, grey colour, sizes and three bullet drawables from
 * resources when the view binds itself, so all of them are set before its constructor goes on to
 * use them.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.dranotro.android.R;

public class PointProgressBulletsView_ViewBinding implements Unbinder {
  @UiThread
  public PointProgressBulletsView_ViewBinding(PointProgressBulletsView target) {
    // Both shorter constructors only choose a context and delegate to the context constructor.
    this(target, target.getContext());
  }

  @Deprecated @UiThread
  public PointProgressBulletsView_ViewBinding(PointProgressBulletsView target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public PointProgressBulletsView_ViewBinding(PointProgressBulletsView target, Context context) {
    Resources res = context.getResources();
    // The star is decoded to a Bitmap because onDraw draws it with drawBitmap through a
    // colour-filtered paint.
    target.mBitmapStar = BitmapFactory.decodeResource(res, R.drawable.ic_bullet_star);
    target.mColorGrey = ContextCompat.getColor(context, R.color.grey_middle);
    // Dimensions become whole pixels, which the grid arithmetic in setProgress works with as ints.
    target.mPadding = res.getDimensionPixelSize(R.dimen.point_progress_bullets_padding);
    target.mSize = res.getDimensionPixelSize(R.dimen.point_progress_bullets_size);
    target.mTextSize = res.getDimensionPixelSize(R.dimen.textsize_point_progress_bullets);
    target.mDrawableOld = ContextCompat.getDrawable(context, R.drawable.ic_point_large_old);
    target.mDrawableNew = ContextCompat.getDrawable(context, R.drawable.ic_point_large_new);
    target.mDrawableMissing = ContextCompat.getDrawable(context, R.drawable.ic_point_large_missing);
  }

  /**
   * No view references are held, so there is nothing to release.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
