/*
 * Binds the news list's views on top of the toolbar binding. The constructor lets
 * DrawerFragment_ViewBinding bind mToolbar first, then fills the fragment's own fields. unbind
 * clears those fields before handing off to the parent's unbind, which clears the toolbar.
 */
package com.dranotro.android.news;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

/**
 * Binds the recycler and empty-state views to the fragment fields. Each one is required, so a
 * missing id or wrong type fails binding.
 */
public class MyNewsFragment_ViewBinding extends DrawerFragment_ViewBinding {
  /**
   * Separate from the parent's private target; each class checks and clears its own.
   */
  private MyNewsFragment target;

  @UiThread
  public MyNewsFragment_ViewBinding(MyNewsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Looked up as a plain View, so any view type with this id is accepted.
    target.mEmpty = Utils.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmptyIcon = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'mEmptyIcon'", ImageView.class);
    target.mEmptyHeader = Utils.findRequiredViewAsType(source, R.id.empty_header, "field 'mEmptyHeader'", TextView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyNewsFragment target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmpty = null;
    target.mEmptyIcon = null;
    target.mEmptyHeader = null;
    target.mEmptyText = null;
    target.mRecycler = null;

    // Called last so the parent still clears mToolbar and its own target, which only it can reach.
    super.unbind();
  }
}
