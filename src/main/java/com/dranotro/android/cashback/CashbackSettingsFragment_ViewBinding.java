/*
 * Connects CashbackSettingsFragment to its layout. The constructor finds each view by id and fails
 * if a view is missing or of the wrong type. It assigns each view to the fragment's field and
 * routes checked changes and clicks to the fragment's handler methods. Views that received
 * listeners are also kept in the view fields so unbind can detach them. unbind clears the
 * fragment's view references and listeners, then calls the base class; calling it a second time
 * throws.
 */
package com.dranotro.android.cashback;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class CashbackSettingsFragment_ViewBinding extends DrawerFragment_ViewBinding {
  private CashbackSettingsFragment target;

  private View view371;

  private View view366;

  private View view369;

  private View view363;

  private View view376;

  @UiThread
  public CashbackSettingsFragment_ViewBinding(final CashbackSettingsFragment target,
      View source) {
    // The base class binds what the parent fragment type declares before this class binds its own
    // fields.
    super(target, source);

    this.target = target;

    View view;
    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.cashback_firstname, "field 'mFirstName'", EditText.class);
    target.mSurname = Utils.findRequiredViewAsType(source, R.id.cashback_surname, "field 'mSurname'", EditText.class);
    target.mStreet = Utils.findRequiredViewAsType(source, R.id.cashback_street, "field 'mStreet'", EditText.class);
    target.mPostCode = Utils.findRequiredViewAsType(source, R.id.cashback_postcode, "field 'mPostCode'", EditText.class);
    target.mCity = Utils.findRequiredViewAsType(source, R.id.cashback_city, "field 'mCity'", EditText.class);
    // The description string is used in the exception message if the view is missing.
    view = Utils.findRequiredView(source, R.id.cashback_paypal, "field 'mPayPal' and method 'onPaypalCheckedChanged'");
    target.mPayPal = Utils.castView(view, R.id.cashback_paypal, "field 'mPayPal'", RadioButton.class);
    view371 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPaypalCheckedChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cashback_paypal_info, "field 'mPayPalInfo' and method 'onPaypalInfoClick'");
    target.mPayPalInfo = Utils.castView(view, R.id.cashback_paypal_info, "field 'mPayPalInfo'", TextView.class);
    view366 = view;
    // DebouncingOnClickListener lets a quick double tap on the row run its handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaypalInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cashback_banking, "field 'mBanking' and method 'onBankingCheckedChanged'");
    target.mBanking = Utils.castView(view, R.id.cashback_banking, "field 'mBanking'", RadioButton.class);
    view369 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onBankingCheckedChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cashback_banking_info, "field 'mBankingInfo' and method 'onBankingInfoClick'");
    target.mBankingInfo = Utils.castView(view, R.id.cashback_banking_info, "field 'mBankingInfo'", TextView.class);
    view363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBankingInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cashback_save, "field 'mSave' and method 'onSaveClick'");
    target.mSave = Utils.castView(view, R.id.cashback_save, "field 'mSave'", TextView.class);
    view376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    CashbackSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstName = null;
    target.mSurname = null;
    target.mStreet = null;
    target.mPostCode = null;
    target.mCity = null;
    target.mPayPal = null;
    target.mPayPalInfo = null;
    target.mBanking = null;
    target.mBankingInfo = null;
    target.mSave = null;

    ((CompoundButton) view371).setOnCheckedChangeListener(null);
    view371 = null;
    view366.setOnClickListener(null);
    view366 = null;
    ((CompoundButton) view369).setOnCheckedChangeListener(null);
    view369 = null;
    view363.setOnClickListener(null);
    view363 = null;
    view376.setOnClickListener(null);
    view376 = null;

    // Base bindings are cleared last, after this class's own.
    super.unbind();
  }
}
