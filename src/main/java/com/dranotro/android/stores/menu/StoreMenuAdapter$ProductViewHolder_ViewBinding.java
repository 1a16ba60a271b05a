/*
 * Connects a ProductViewHolder to the views of a product row. The constructor looks up the image
 * and name as required views and the rest as optional ones, so those holder fields stay null when
 * the layout lacks them. Only the preorder view gets a click listener, and only if it exists; its
 * debounced click calls onPreorderClick. unbind nulls every field, removes that listener if one
 * was set, and throws if it is called a second time.
 */
package com.dranotro.android.stores.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.AllergensView;
import com.dranotro.android.utils.widgets.TagLayout;

public class StoreMenuAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private StoreMenuAdapter.ProductViewHolder target;

  /**
   * Set only when a preorder view was found and given a listener, so unbind knows whether there is
   * one to remove.
   */
  private View view2131296607;

  @UiThread
  public StoreMenuAdapter$ProductViewHolder_ViewBinding(final StoreMenuAdapter.ProductViewHolder target, View source) {
    this.target = target;

    View view;
    target.mImage = Utils.findRequiredViewAsType(source, R.id.menu_product_image, "field 'mImage'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.menu_product_name, "field 'mName'", TextView.class);
    target.mCustomTags = Utils.findOptionalViewAsType(source, R.id.menu_product_custom_tags, "field 'mCustomTags'", TagLayout.class);
    target.mAllergens = Utils.findOptionalViewAsType(source, R.id.menu_product_allergens, "field 'mAllergens'", AllergensView.class);
    target.mDailyAllergens = Utils.findOptionalViewAsType(source, R.id.menu_product_daily_allergens, "field 'mDailyAllergens'", TextView.class);
    target.mAmpel = Utils.findOptionalViewAsType(source, R.id.menu_product_ampel, "field 'mAmpel'", ImageView.class);
    view = source.findViewById(R.id.menu_product_preorder);
    target.mPreorder = view;
    // With no preorder view in this layout, mPreorder stays null and no click is wired.
    if (view != null) {
      view2131296607 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPreorderClick();
        }
      });
    }
    target.mPreorderQuantity = Utils.findOptionalViewAsType(source, R.id.menu_product_preorder_quantity, "field 'mPreorderQuantity'", TextView.class);
    target.mPrices = Utils.findOptionalViewAsType(source, R.id.menu_product_prices, "field 'mPrices'", ViewGroup.class);
    target.mOverlay = source.findViewById(R.id.menu_product_overlay);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreMenuAdapter.ProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mName = null;
    target.mCustomTags = null;
    target.mAllergens = null;
    target.mDailyAllergens = null;
    target.mAmpel = null;
    target.mPreorder = null;
    target.mPreorderQuantity = null;
    target.mPrices = null;
    target.mOverlay = null;

    // Null when the layout had no preorder view, leaving nothing to detach.
    if (view2131296607 != null) {
      view2131296607.setOnClickListener(null);
      view2131296607 = null;
    }
  }
}
