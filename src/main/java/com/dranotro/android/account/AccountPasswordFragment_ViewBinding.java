/*
 * Connects AccountPasswordFragment to its layout. The constructor finds the old and new password
 * fields and the change button, and sets the fields on the fragment. Debounced button clicks go to
 * onPasswordChangeClick. unbind clears those references and the listener, then defers to the
 * parent binding.
 */
package com.dranotro.android.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class AccountPasswordFragment_ViewBinding extends DrawerFragment_ViewBinding {
  private AccountPasswordFragment target;

  /**
   * Only the button is kept here, since unbind must remove its click listener; the two text fields
   * live on the fragment.
   */
  private View viewAccountPasswordChange;

  @UiThread
  public AccountPasswordFragment_ViewBinding(final AccountPasswordFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mPasswordOld = Utils.findRequiredViewAsType(source, R.id.account_password_old, "field \'mPasswordOld\'", EditText.class);
    target.mPasswordNew = Utils.findRequiredViewAsType(source, R.id.account_password_new, "field \'mPasswordNew\'", EditText.class);
    view = Utils.findRequiredView(source, R.id.account_password_change, "method \'onPasswordChangeClick\'");
    viewAccountPasswordChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPasswordChangeClick();
      }
    });
  }

  @Override
  public void unbind() {
    AccountPasswordFragment target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordOld = null;
    target.mPasswordNew = null;

    viewAccountPasswordChange.setOnClickListener(null);
    viewAccountPasswordChange = null;

    super.unbind();
  }
}
