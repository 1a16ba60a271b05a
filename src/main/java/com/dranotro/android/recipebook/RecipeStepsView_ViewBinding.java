package com.dranotro.android.recipebook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;

/**
 * Binds the empty text and the recycler of the recipe_steps layout inflated into RecipeStepsView.
 * Both views are required.
 */
public class RecipeStepsView_ViewBinding implements Unbinder {
  private RecipeStepsView target;

  @UiThread
  public RecipeStepsView_ViewBinding(RecipeStepsView target) {
    // The layout is inflated into the view itself, so the view is its own lookup root.
    this(target, target);
  }

  @UiThread
  public RecipeStepsView_ViewBinding(RecipeStepsView target, View source) {
    this.target = target;

    target.mEmpty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mEmpty'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipeStepsView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmpty = null;
    target.mRecycler = null;
  }
}
