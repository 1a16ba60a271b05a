/*
 * Loads the max_qr_size dimension into the mMaxSize field of QrCodeView from a context's
 * resources; the View-based constructor only uses that view's context. unbind does nothing,
 * because no views are held.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.dranotro.android.R;

public class QrCodeView_ViewBinding implements Unbinder {

  @UiThread
  public QrCodeView_ViewBinding(QrCodeView target) {
    this(target, target.getContext());
  }

  @Deprecated
  @UiThread
  public QrCodeView_ViewBinding(QrCodeView target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public QrCodeView_ViewBinding(QrCodeView target, Context context) {
    Resources res = context.getResources();
    // getDimensionPixelSize converts the dimension to whole pixels, and a nonzero size gives at
    // least one pixel.
    target.mMaxSize = res.getDimensionPixelSize(R.dimen.max_qr_size);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
