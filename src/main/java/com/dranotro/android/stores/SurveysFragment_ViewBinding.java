/*
 * Binds the empty-state views and the recycler of a SurveysFragment layout onto the fragment's
 * fields, on top of the bindings the DrawerFragment superclass makes, and releases them again in
 * unbind.
 */
package com.dranotro.android.stores;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class SurveysFragment_ViewBinding extends DrawerFragment_ViewBinding {
  private SurveysFragment target;

  @UiThread
  public SurveysFragment_ViewBinding(SurveysFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is absent, so the fragment's layout must contain all five ids.
    target.mEmpty = Utils.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmptyIcon = Utils.findRequiredView(source, R.id.empty_icon, "field 'mEmptyIcon'");
    target.mEmptyHeader = Utils.findRequiredViewAsType(source, R.id.empty_header, "field 'mEmptyHeader'", TextView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SurveysFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmpty = null;
    target.mEmptyIcon = null;
    target.mEmptyHeader = null;
    target.mEmptyText = null;
    target.mRecycler = null;

    // The superclass is unbound last, after this class has dropped its own references; a second
    // unbind throws before reaching it.
    super.unbind();
  }
}
