/*
 * Extends the drawer fragment binding so that ProductsFragment's list field is also bound to the
 * loading_content view.
 */
package com.dranotro.android.offers;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class ProductsFragment_ViewBinding extends DrawerFragment_ViewBinding {

  private ProductsFragment target;

  @UiThread
  public ProductsFragment_ViewBinding(ProductsFragment target, View source) {
    super(target, source);
    this.target = target;

    // Runs after the super constructor, so the inherited bindings are already in place.
    target.mList = Utils.findRequiredViewAsType(source, R.id.loading_content, "field 'mList'", ListView.class);
  }

  @Override
  public void unbind() {
    ProductsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The own field is cleared before super.unbind clears the inherited bindings, and a second
    // unbind throws at this class's check first.
    target.mList = null;

    super.unbind();
  }
}
