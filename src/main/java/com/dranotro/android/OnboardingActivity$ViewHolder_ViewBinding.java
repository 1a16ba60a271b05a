/*
 * Connects each view field of an OnboardingActivity.ViewHolder to the view with the matching id
 * under a root view, and clears those fields again in unbind. The constructor runs on the UI
 * thread and fills every field at once, so the holder is complete as soon as construction returns.
 * unbind may be called only once for each binding.
 */
package com.dranotro.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OnboardingActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a second unbind is detected.
   */
  private OnboardingActivity.ViewHolder target;

  @UiThread
  public OnboardingActivity$ViewHolder_ViewBinding(OnboardingActivity.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing under source; the
    // typed variant also fails when the view found is not of the given class.
    target.mImageContainer = Utils.findRequiredView(source, R.id.onboarding_image_container, "field 'mImageContainer'");
    target.mImage = Utils.findRequiredViewAsType(source, R.id.onboarding_image, "field 'mImage'", ImageView.class);
    target.mIcons = Utils.findRequiredView(source, R.id.onboarding_icons, "field 'mIcons'");
    target.mIconOne = Utils.findRequiredViewAsType(source, R.id.onboarding_icon_one, "field 'mIconOne'", ImageView.class);
    target.mIconTwo = Utils.findRequiredViewAsType(source, R.id.onboarding_icon_two, "field 'mIconTwo'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.onboarding_title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.onboarding_description, "field 'mDescription'", TextView.class);
    target.mCustom = Utils.findRequiredViewAsType(source, R.id.onboarding_custom, "field 'mCustom'", LinearLayout.class);
    target.mButtonAction = Utils.findRequiredViewAsType(source, R.id.onboarding_button_action, "field 'mButtonAction'", Button.class);
    target.mButtonNext = Utils.findRequiredViewAsType(source, R.id.onboarding_button_next, "field 'mButtonNext'", Button.class);
    target.mButtonTertiary = Utils.findRequiredViewAsType(source, R.id.onboarding_button_tertiary, "field 'mButtonTertiary'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling target before touching the fields makes any second call throw at once
    // instead of clearing again.
    OnboardingActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field leaves the holder with no reference to any view of the bound layout.
    target.mImageContainer = null;
    target.mImage = null;
    target.mIcons = null;
    target.mIconOne = null;
    target.mIconTwo = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mCustom = null;
    target.mButtonAction = null;
    target.mButtonNext = null;
    target.mButtonTertiary = null;
  }
}
