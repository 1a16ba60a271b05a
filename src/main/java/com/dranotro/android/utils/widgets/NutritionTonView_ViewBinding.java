/*
 * Supplies a NutritionTonView with its name, value and percent text views and its grey and accent
 * colours, and clears the view references on unbind. Views are found under the source by id and
 * type-checked. The colours are resolved from the source's context, and the target's constructor
 * reads them to build its paints, so this runs from its bind call before those paints exist.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class NutritionTonView_ViewBinding implements Unbinder {
  private NutritionTonView target;

  @UiThread
  public NutritionTonView_ViewBinding(NutritionTonView target) {
    this(target, target);
  }

  @UiThread
  public NutritionTonView_ViewBinding(NutritionTonView target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.nutrition_ton_name, "field 'mName'", TextView.class);
    target.mValue = Utils.findRequiredViewAsType(source, R.id.nutrition_ton_value, "field 'mValue'", TextView.class);
    target.mPercent = Utils.findRequiredViewAsType(source, R.id.nutrition_ton_percent, "field 'mPercent'", TextView.class);

    Context context = source.getContext();
    target.mColorGrey = ContextCompat.getColor(context, R.color.grey_light);
    target.mColorAccent = ContextCompat.getColor(context, R.color.accent);
  }

  @Override
  @CallSuper public void unbind() {
    NutritionTonView target = this.target;
    // A second unbind throws, because the first call nulls target. The colour ints are left as
    // they were.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mValue = null;
    target.mPercent = null;
  }
}
