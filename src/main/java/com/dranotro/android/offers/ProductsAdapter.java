/*
 * Shows each product name as the text of a row inflated from products_adapter, using the project's
 * generic ArrayAdapter.
 */
package com.dranotro.android.offers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.utils.adapters.ArrayAdapter;

public class ProductsAdapter extends ArrayAdapter<String> {

  public ProductsAdapter(@NonNull Context context, String[] keys) {
    super(context, R.layout.products_adapter, keys);
  }

  /**
   * Assumes the row layout's root is itself a TextView, otherwise the cast throws
   * ClassCastException.
   */
  @Override
  protected void fillView(Context context, View view, String product) {
    ((TextView) view).setText(product);
  }
}
