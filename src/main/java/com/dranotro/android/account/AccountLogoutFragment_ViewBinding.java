/*
 * Binds the account logout screen's views to an AccountLogoutFragment. The constructor finds the
 * username text view and the password and logout buttons in the inflated view. It routes debounced
 * button clicks to the fragment's onPasswordClick and onLogoutClick. unbind undoes this, and can
 * succeed only once per binding.
 */
package com.dranotro.android.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class AccountLogoutFragment_ViewBinding extends DrawerFragment_ViewBinding {
  private AccountLogoutFragment target;

  private View viewAccountPasswordButton,viewAccountLogoutButton;

  @UiThread
  public AccountLogoutFragment_ViewBinding(final AccountLogoutFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.account_username, "field \'mUsername\'", TextView.class);
    // The password button is set on the fragment and also kept in this class so unbind can detach
    // its listener; findRequiredView throws if the id is missing from the layout.
    target.mPassword = view = Utils.findRequiredView(source, R.id.account_password_button, "field \'mPassword\' and method \'onPasswordClick\'");
    viewAccountPasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPasswordClick();
      }
    });
    // The logout button has no fragment field, so this class holds the only reference used to
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.account_logout_button, "method \'onLogoutClick\'");
    viewAccountLogoutButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    AccountLogoutFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsername = null;
    target.mPassword = null;

    viewAccountPasswordButton.setOnClickListener(null);
    viewAccountPasswordButton = null;
    viewAccountLogoutButton.setOnClickListener(null);
    viewAccountLogoutButton = null;

    super.unbind();
  }
}
