/*
 * Binds the single PayPal entry field of CashbackSettingsPayPalFragment on construction and clears
 * it on unbind, before the base class clears its own bindings; unbinding twice throws.
 */
package com.dranotro.android.cashback;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class CashbackSettingsPayPalFragment_ViewBinding extends DrawerFragment_ViewBinding {
  private CashbackSettingsPayPalFragment target;

  @UiThread
  public CashbackSettingsPayPalFragment_ViewBinding(CashbackSettingsPayPalFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.mPayPal = Utils.findRequiredViewAsType(source, R.id.cashback_paypal_mail, "field 'mPayPal'", EditText.class);
  }

  @Override
  public void unbind() {
    CashbackSettingsPayPalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPayPal = null;

    super.unbind();
  }
}
