/*
 * Connects a CategoryViewHolder to the views of its row and disconnects it again. The constructor
 * fills the holder's image and name as required views and its products and preorder fields as
 * optional ones, then makes the whole row pass debounced clicks to the holder's onClick. unbind
 * reverses this once, clearing the fields and the row's listener.
 */
package com.dranotro.android.stores.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class StoreMenuAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private StoreMenuAdapter.CategoryViewHolder target;

  /**
   * Kept so that unbind can remove the click listener set on the row view.
   */
  private View viewSource;

  @UiThread
  public StoreMenuAdapter$CategoryViewHolder_ViewBinding(final StoreMenuAdapter.CategoryViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mImage = Utils.findRequiredViewAsType(source, R.id.menu_category_image, "field 'mImage'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.menu_category_name, "field 'mName'", TextView.class);
    target.mProducts = Utils.findOptionalViewAsType(source, R.id.menu_category_products, "field 'mProducts'", TextView.class);
    target.mPreorder = source.findViewById(R.id.menu_category_preorder);
    view = source;
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreMenuAdapter.CategoryViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching the
    // released row view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mName = null;
    target.mProducts = null;
    target.mPreorder = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
