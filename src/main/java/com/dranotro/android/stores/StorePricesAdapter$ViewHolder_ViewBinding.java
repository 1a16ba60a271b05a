/*
 * Called with a holder and its inflated row, it looks up the icon, name and price views.
 * findRequiredViewAsType throws if any is missing or of another type. unbind drops the three
 * references once.
 */
package com.dranotro.android.stores;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;

/**
 * Fills the holder's view fields from a store_prices_adapter row. The rows take no clicks.
 */
public class StorePricesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StorePricesAdapter.ViewHolder target;

  @UiThread
  public StorePricesAdapter$ViewHolder_ViewBinding(StorePricesAdapter.ViewHolder target, View source) {
    this.target = target;

    // The icon must be an ImageView, and name and price must be TextViews.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StorePricesAdapter.ViewHolder target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the fields, so the check above rejects a second call.
    this.target = null;

    target.mIcon = null;
    target.mName = null;
    target.mPrice = null;
  }
}
