/*
 * Connects a tag row holder's icon and name fields to the views in its row, and clears them again
 * on unbind.
 */
package com.dranotro.android.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dranotro.android.R;

public class TagsFilterDialog$TagCursorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TagsFilterDialog.TagCursorAdapter.ViewHolder target;

  @UiThread
  public TagsFilterDialog$TagCursorAdapter$ViewHolder_ViewBinding(TagsFilterDialog.TagCursorAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and names
    // the field in its message.
    target.mIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagsFilterDialog.TagCursorAdapter.ViewHolder target = this.target;
    // Clearing target below makes a second unbind fail with this exception instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mName = null;
  }
}
