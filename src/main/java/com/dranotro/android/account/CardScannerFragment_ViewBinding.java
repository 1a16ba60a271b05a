/*
 * Binds CardScannerFragment's hint text view on top of the parent's scanner bindings, and sends
 * debounced taps on it to onHintClick. unbind clears the field and listener, can succeed only
 * once, and then unbinds the parent.
 */
package com.dranotro.android.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;
import com.dranotro.android.qnipser.ScannerFragment_ViewBinding;

public class CardScannerFragment_ViewBinding extends ScannerFragment_ViewBinding {
  private CardScannerFragment target;

  private View viewScannerHint;

  @UiThread
  public CardScannerFragment_ViewBinding(final CardScannerFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One view is both the mHint field and the click target, so it is found once and then cast;
    // castView fails if the view is not a TextView.
    target.mHint = Utils.castView(view = Utils.findRequiredView(source, R.id.scanner_hint, "field \'mHint\' and method \'onHintClick\'"), R.id.scanner_hint, "field \'mHint\'", TextView.class);
    viewScannerHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHintClick();
      }
    });
  }

  @Override
  public void unbind() {
    CardScannerFragment target = this.target;
    // Throws on a repeated unbind, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHint = null;

    viewScannerHint.setOnClickListener(null);
    viewScannerHint = null;

    super.unbind();
  }
}
