/*
 * Connects BaseHomeFragment's widget, news and button fields to views in its layout and routes
 * payment QR taps to onFabPaymentQrClick. The parent binding runs first and handles the toolbar.
 * unbind reverses every assignment and then lets the parent clear its own field.
 */
package com.dranotro.android;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.utils.widgets.fab.FloatingActionsMenu;
import com.dranotro.android.utils.widgets.home.HomescreenWidgetView;
import com.dranotro.android.utils.widgets.home.NewsWidgetView;

public class BaseHomeFragment_ViewBinding extends DrawerFragment_ViewBinding {
  private BaseHomeFragment target;

  /**
   * Kept separately because unbind nulls the target's field before it removes the listener.
   */
  private View fabPaymentQrView;

  @UiThread
  public BaseHomeFragment_ViewBinding(final BaseHomeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mHomescreenWidget = Utils.findRequiredViewAsType(source, R.id.homescreen_widget, "field 'mHomescreenWidget'", HomescreenWidgetView.class);
    target.mNewsWidget = Utils.findRequiredViewAsType(source, R.id.news_widget, "field 'mNewsWidget'", NewsWidgetView.class);
    // The optional lookup leaves the field null instead of throwing when the layout lacks this
    // view, which is why the fragment null-checks it.
    target.mFabUnlock = Utils.findOptionalViewAsType(source, R.id.fab_unlock, "field 'mFabUnlock'", FloatingActionsMenu.class);
    view = Utils.findRequiredView(source, R.id.fab_payment_qr, "field 'mFabPaymentQr' and method 'onFabPaymentQrClick'");
    target.mFabPaymentQr = view;
    fabPaymentQrView = view;
    // Debouncing wrapper, so a rapid double tap does not open the payment screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFabPaymentQrClick();
      }
    });
  }

  @Override
	public void unbind() {
    BaseHomeFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomescreenWidget = null;
    target.mNewsWidget = null;
    target.mFabUnlock = null;
    target.mFabPaymentQr = null;

    // Removes the listener so the detached view no longer calls back into the fragment.
    fabPaymentQrView.setOnClickListener(null);
    fabPaymentQrView = null;

    // Called last so the parent clears its toolbar field after this class's fields.
    super.unbind();
  }
}
