/*
 * Binds the scans fragment's empty-state views and list by id, and forwards list item clicks to
 * onListItemClick with the clicked item's id. unbind clears these fields and the click listener
 * before handing over to the DrawerFragment binding's unbind.
 */
package com.dranotro.android.history;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class DranotroScansFragment_ViewBinding extends DrawerFragment_ViewBinding {
  private DranotroScansFragment target;

  /**
   * Keeps the list view so that unbind can remove the click listener after mList has been nulled.
   */
  private View view16908298;

  @UiThread
  public DranotroScansFragment_ViewBinding(final DranotroScansFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEmpty = Utils.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmptyIcon = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'mEmptyIcon'", ImageView.class);
    target.mEmptyHeader = Utils.findRequiredViewAsType(source, R.id.empty_header, "field 'mEmptyHeader'", TextView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    view = Utils.findRequiredView(source, android.R.id.list, "field 'mList' and method 'onListItemClick'");
    target.mList = Utils.castView(view, android.R.id.list, "field 'mList'", ListView.class);
    view16908298 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the item id p3 is passed on; the clicked view and position are ignored.
        target.onListItemClick(p3);
      }
    });
  }

  @Override
  public void unbind() {
    DranotroScansFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmpty = null;
    target.mEmptyIcon = null;
    target.mEmptyHeader = null;
    target.mEmptyText = null;
    target.mList = null;

    ((AdapterView<?>) view16908298).setOnItemClickListener(null);
    view16908298 = null;

    // The parent unbind runs last, after this class's fields are cleared.
    super.unbind();
  }
}
