/*
 * An image view that paints an extra foreground drawable, read from attribute index 0, over its
 * image. The drawable uses this view as its callback and follows the view's pressed and other
 * states, state jumps, and touch hotspot. Layout and size changes set a flag, and draw resizes the
 * foreground to the full view only when that flag is set, then paints it after the image.
 */
package com.dranotro.android.utils.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dranotro.android.R;

public class ForegroundImageView extends AppCompatImageView {
  private final Rect mSelfBounds = new Rect();
  private Drawable mForeground;
  private boolean mForegroundBoundsChanged = false;

  public ForegroundImageView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public ForegroundImageView(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);

    // This makes sure draw runs, so the foreground gets painted.
    setWillNotDraw(false);

    TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.ForegroundImageView, defStyle, 0);

    mForeground = a.getDrawable(0);
    if (mForeground != null) {
      // With this view as its callback, the drawable can request redraws, and verifyDrawable below
      // must accept it for those requests to take effect.
      mForeground.setCallback(this);
      mForeground.setState(getDrawableState());
    }

    a.recycle();
  }

  @Override
  protected boolean verifyDrawable(@NonNull Drawable drawable) {
    // Accepting the foreground lets its own invalidations and animations redraw this view.
    return super.verifyDrawable(drawable) || (drawable == mForeground);
  }

  @Override
  public void jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState();

    if (mForeground != null) {
      mForeground.jumpToCurrentState();
    }
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();

    if (mForeground != null) {
      mForeground.setState(getDrawableState());
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public void drawableHotspotChanged(float x, float y) {
    super.drawableHotspotChanged(x, y);

    if (mForeground != null) {
      mForeground.setHotspot(x, y);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // The OR keeps a pending change set until draw consumes it.
    mForegroundBoundsChanged = changed | mForegroundBoundsChanged;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
    super.onSizeChanged(w, h, oldWidth, oldHeight);
    mForegroundBoundsChanged = true;
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    super.draw(canvas);

    if (mForeground != null) {
      final Drawable foreground = mForeground;

      // The flag keeps setBounds from running on every frame. It is cleared here and set again by
      // onLayout or onSizeChanged.
      if (mForegroundBoundsChanged) {
        mForegroundBoundsChanged = false;

        // Reusing the one Rect field avoids an allocation during draw.
        final Rect selfBounds = mSelfBounds;

        selfBounds.set(0, 0, getWidth(), getHeight());

        foreground.setBounds(selfBounds);
      }

      foreground.draw(canvas);
    }
  }
}
