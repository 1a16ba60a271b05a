package com.dranotro.android.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

  private final View mFromView;
  private final View mToView;
  private final boolean mForward;
  private final Camera mCamera;
  private float mCenterX;
  private float mCenterY;
  private boolean mFlipped;

  public FlipAnimation(View fromView, View toView, boolean forward) {
    mFromView = fromView;
    mToView = toView;
    mForward = forward;

    // Set additional properties
    mCamera = new Camera();
    mCamera.setLocation(0, 0, -25f);
    // One flip lasts 700 ms.
    setDuration(700);
    setInterpolator(new OvershootInterpolator(1f));
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight) {
    // Reset on each start so a reused animation swaps the views again.
    super.initialize(width, height, parentWidth, parentHeight);

    // Reset the flip state
    mFlipped = false;

    // Calculate center values
    mCenterX = width / 2.0f;
    mCenterY = height / 2.0f;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    // Rotation goes from 0 to 180 degrees. The overshoot interpolator briefly pushes time past 1,
    // so the angle goes slightly beyond the end.
    float degrees = 180.0f * interpolatedTime;

    // At the halfway point the view is edge-on. The second half runs from -90 back to 0 so the new
    // view is not mirrored, e.g. t=0.75 gives 135, then -45.
    if (interpolatedTime >= 0.5f) {
      // Finish the remaining degrees
      degrees -= 180f;
      // The visibility swap happens once per run, not on every frame after halfway.
      if (!mFlipped) {
        mFlipped = true;

        // Switch to the new view
        mFromView.setVisibility(View.INVISIBLE);
        mToView.setVisibility(View.VISIBLE);
      }
    }

    // Rotate in the correct direction
    if (mForward) {
      degrees = -degrees;
    }

    // Don't make any change at the beginning, the tiny rotation can cause some unwanted ui changes
    if (Math.abs(degrees) < 0.2f) {
      // Angles near zero leave the transformation untouched.
      return;
    }

    // Setup matrix
    final Matrix matrix = t.getMatrix();
    mCamera.save();
    mCamera.rotateY(degrees);
    mCamera.getMatrix(matrix);
    mCamera.restore();
    // Pre-translate to re-center the rotation
    matrix.preTranslate(-mCenterX, -mCenterY);
    matrix.postTranslate(mCenterX, mCenterY);
  }
}
