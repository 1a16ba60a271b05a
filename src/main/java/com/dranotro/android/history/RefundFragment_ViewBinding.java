/*
 * Binds RefundFragment.mQrCode to the required qr_code view, cast to QrCodeView. unbind clears the
 * field and the target, and throws if called a second time.
 */
package com.dranotro.android.history;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.QrCodeView;

public class RefundFragment_ViewBinding extends DrawerFragment_ViewBinding {
  private RefundFragment target;

  @UiThread
  public RefundFragment_ViewBinding(RefundFragment target, View source) {
    super(target, source);

    this.target = target;

    // A missing qr_code view, or one of the wrong type, fails at bind time with a message naming
    // mQrCode.
    target.mQrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'mQrCode'", QrCodeView.class);
  }

  @Override
  public void unbind() {
    RefundFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQrCode = null;

    super.unbind();
  }
}
