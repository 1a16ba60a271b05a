/*
 * Adapts an array of PaymentProvider objects for a list that also has a drop-down. Each row shows
 * the provider's icon, loaded from its IconUrl, and its Name. Item ids come from each provider's
 * Identifier and are declared stable. Drop-down rows use their own layout but are filled by the
 * same fillView as normal rows.
 */
package com.dranotro.android.payment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.ArrayAdapter;
import com.dranotro.android.utils.backend.content.PaymentProvider;

public class PaymentProviderAdapter extends ArrayAdapter<PaymentProvider> {

  public PaymentProviderAdapter(Context context, PaymentProvider[] objects) {
    super(context, R.layout.payment_provider, objects);
  }

  @Override
  public final long getItemId(int position) {
    PaymentProvider provider = getItem(position);

    // A null item at this position yields -1 instead of an Identifier. Because hasStableIds
    // returns true, Identifier must stay the same for a provider across data changes.
    return provider == null ? -1 : provider.Identifier;
  }

  @Override
  public final boolean hasStableIds() {
    return true;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    // Reuses convertView when it is given. Otherwise it inflates the drop-down layout, which is
    // separate from the R.layout.payment_provider handed to the superclass.
    if (convertView == null)
      convertView = mInflater.inflate(R.layout.payment_provider_dropdown, parent, false);

    fillView(mContext, convertView, getItem(position));

    return convertView;
  }

  @Override
  protected void fillView(Context mContext, View view, PaymentProvider paymentProvider) {
    ImageView imageView = view.findViewById(R.id.provider_icon);
    Utils.loadImage(imageView, paymentProvider.IconUrl);

    TextView textView = view.findViewById(R.id.provider_name);
    // The name view is optional, so a layout without provider_name still gets its icon filled.
    if (textView != null)
      textView.setText(paymentProvider.Name);
  }
}
